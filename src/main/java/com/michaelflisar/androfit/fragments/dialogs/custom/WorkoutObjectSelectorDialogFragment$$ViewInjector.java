/*
 * Binds the views of WorkoutObjectSelectorDialogFragment to its package-private fields and clears
 * them again. inject looks up each id in source through the ButterKnife finder and casts the
 * result to the field's type. reset nulls the same twenty fields. The fragment calls inject on its
 * inflated content view and reset in onDestroyView, so the fields hold views only between those
 * two calls.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.michaelflisar.androfit.R;

public class WorkoutObjectSelectorDialogFragment$$ViewInjector {
  /**
   * findRequiredView fails with the given field description when the id is not in source. Each
   * assignment is independent, so their order does not matter.
   */
  public static void inject(ButterKnife.Finder finder, final WorkoutObjectSelectorDialogFragment target, Object source) {
    target.tvInfoFilter = (TextView) finder.findRequiredView(source, R.id.tvInfoFilter, "field 'tvInfoFilter'");
    target.btMusclegroup = (Button) finder.findRequiredView(source, R.id.btMusclegroups, "field 'btMusclegroup'");
    target.spBaseExercise = (Spinner) finder.findRequiredView(source, R.id.spBaseExercise, "field 'spBaseExercise'");
    // The four filter placeholders are stored without a cast because their fields are typed View.
    // The fragment later swaps them for multi-selection spinners.
    target.spEquipment = finder.findRequiredView(source, R.id.spEquipment, "field 'spEquipment'");
    target.spEquipment2 = finder.findRequiredView(source, R.id.spEquipment2, "field 'spEquipment2'");
    target.spExecution = finder.findRequiredView(source, R.id.spExecution, "field 'spExecution'");
    target.spVariation = finder.findRequiredView(source, R.id.spVariation, "field 'spVariation'");
    target.tvEquipment = (TextView) finder.findRequiredView(source, R.id.tvEquipment, "field 'tvEquipment'");
    target.tvEquipment2 = (TextView) finder.findRequiredView(source, R.id.tvEquipment2, "field 'tvEquipment2'");
    target.tvExecution = (TextView) finder.findRequiredView(source, R.id.tvExecution, "field 'tvExecution'");
    target.tvVariation = (TextView) finder.findRequiredView(source, R.id.tvVariation, "field 'tvVariation'");
    target.rvExercises = (RecyclerView) finder.findRequiredView(source, R.id.rvExercises, "field 'rvExercises'");
    target.tvFeedback = (TextView) finder.findRequiredView(source, R.id.tvFeedback, "field 'tvFeedback'");
    target.tvInfo = (TextView) finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'");
    // These two lookups are optional, so the fields become null when the layout lacks the ids. The
    // fragment checks btExpandCollapse for null before touching either view.
    target.btExpandCollapse = (ImageButton) finder.findOptionalView(source, R.id.btExpandCollapse);
    target.llExtendedTopFilter = (LinearLayout) finder.findOptionalView(source, R.id.llExtendedTopFilter);
    target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.indicator = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.pageExercise = (LinearLayout) finder.findRequiredView(source, R.id.pageExercise, "field 'pageExercise'");
    target.pageCardio = (ListView) finder.findRequiredView(source, R.id.pageCardio, "field 'pageCardio'");
  }

  /**
   * Drops every view reference so the fragment no longer points into the destroyed view tree. Any
   * field read after this call is null.
   */
  public static void reset(WorkoutObjectSelectorDialogFragment target) {
    target.tvInfoFilter = null;
    target.btMusclegroup = null;
    target.spBaseExercise = null;
    target.spEquipment = null;
    target.spEquipment2 = null;
    target.spExecution = null;
    target.spVariation = null;
    target.tvEquipment = null;
    target.tvEquipment2 = null;
    target.tvExecution = null;
    target.tvVariation = null;
    target.rvExercises = null;
    target.tvFeedback = null;
    target.tvInfo = null;
    target.btExpandCollapse = null;
    target.llExtendedTopFilter = null;
    target.pager = null;
    target.indicator = null;
    target.pageExercise = null;
    target.pageCardio = null;
  }
}
