package com.michaelflisar.androfit.general.classes;

import com.michaelflisar.androfit.db.dao.interfaces.IDaoCardio;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoExercise;
import com.michaelflisar.androfit.db.helper.BaseWorkoutObject;

import java.util.ArrayList;
import java.util.List;

public class SSIndexData<ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio>
{
    public int ordinal;
    public ArrayList<Integer> ids;
    private int objectIndex;
    private int previousIndex;
    private int previousOrdinal;

    /**
     * ids gets the superset index of every exercise object, in list order. ordinal becomes the
     * current object's position among exercise objects. It is -1 if the current object has no
     * exercise, and it equals the exercise count if the object is not in the list.
     */
    public SSIndexData(List<BaseWorkoutObject<ExerciseClass, CardioClass>> objects, BaseWorkoutObject<ExerciseClass, CardioClass> currentObject)
    {
        boolean exerciseSelected = currentObject.hasExercise();
        objectIndex = -1;
        ordinal = exerciseSelected ? 0 : -1;
        previousIndex = -1;
        previousOrdinal = -1;
        ids = new ArrayList<>();

        boolean found = false;
        for (int i = 0; i < objects.size(); i++)
        {
            if (objects.get(i).hasExercise())
            {
                ids.add(objects.get(i).getExercise().getSsIndex());
                if (exerciseSelected && !found)
                {
                    if (objects.get(i) != currentObject)
                        ordinal++;
                    else
                    {
                        objectIndex = i;
                        found = true;
                    }
                }
            }
        }

        // Example: [E, C, E(current)] gives ordinal 1, objectIndex 2, previousIndex 0 and
        // previousOrdinal 0. Without an earlier exercise, previousIndex stays -1.
        if (objectIndex != -1)
        {
            previousOrdinal = ordinal - 1;
            for (int i = objectIndex - 1; i >= 0; i--)
            {
                if (objects.get(i).hasExercise()) {
                    previousIndex = i;
                    break;
                }
            }
        }
    }
}
