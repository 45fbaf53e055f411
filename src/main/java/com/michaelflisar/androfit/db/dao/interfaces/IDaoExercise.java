package com.michaelflisar.androfit.db.dao.interfaces;

import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;

import java.util.List;

/**
 * Exercise entry holding performed sets and target sets; set methods take a position into those
 * lists.
 */
public interface IDaoExercise extends IDaoBase {
    void removeSet(int position);
    void setSetChecked(int position, boolean value);
    void setIntensityTechnic(IntensityTechnic intensityTechnic);
    int getSetCount();
    void setSetCount(int count);
    int getTargetCount();
    IDaoTargetSet getTargetSet(int position);
    int getOrder();
    Exercise4 getExercise();
    IntensityTechnic getIntensityTechnic();
    void clearSets();
    List<IDaoSet> getSets();
    List<IDaoTargetSet> getTargetSets();
    @Override
    void save();
}
