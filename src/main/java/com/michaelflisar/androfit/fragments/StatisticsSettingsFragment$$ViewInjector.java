/*
 * Binds the views of StatisticsSettingsFragment's layout to its fields and wires its clickable
 * views to its onClick; ButterKnife.inject and ButterKnife.reset call into this class. inject
 * looks up each view by resource id in source, casts it to the field's type and stores it on the
 * target. The six clickable views all get a listener that forwards to the same target.onClick,
 * which tells them apart by view id. reset clears the stored fields again.
 */
package com.michaelflisar.androfit.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class StatisticsSettingsFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. Each findRequiredView call
   * fails, with the given description in its message, when the id is not found in source, so the
   * layout must contain every view listed here. A cast throws ClassCastException if the view's
   * class in the layout does not match the field type.
   */
  public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.StatisticsSettingsFragment target, Object source) {
    target.tvUnused = (android.widget.TextView) finder.findRequiredView(source, R.id.tvUnused, "field 'tvUnused'");
    target.svMain = (android.widget.ScrollView) finder.findRequiredView(source, R.id.svMain, "field 'svMain'");
    target.llAchievements = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llAchievements, "field 'llAchievements'");
    // Reused for each clickable view, because the looked-up view is needed twice: for the field
    // assignment and for setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.btAchievementsAddExercise, "field 'btAchievementsAddExercise' and method 'onClick'");
    target.btAchievementsAddExercise = (android.widget.Button) view;
    // The debouncing listener calls doClick for a tap but drops further taps that arrive in quick
    // succession, so one burst of taps does not run onClick several times.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.tvAchievementsFeedback = (android.widget.TextView) finder.findRequiredView(source, R.id.tvAchievementsFeedback, "field 'tvAchievementsFeedback'");
    target.llWorkoutDays = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llWorkoutDays, "field 'llWorkoutDays'");
    target.rvWorkoutDayStatType = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.rvWorkoutDayStatType, "field 'rvWorkoutDayStatType'");
    target.cbWorkoutDayStatShowStacked = (android.widget.CheckBox) finder.findRequiredView(source, R.id.cbWorkoutDayStatShowStacked, "field 'cbWorkoutDayStatShowStacked'");
    target.llDistribution = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llDistribution, "field 'llDistribution'");
    target.rvDistributions = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.rvDistributions, "field 'rvDistributions'");
    target.rgPercentages = (android.widget.RadioGroup) finder.findRequiredView(source, R.id.rgPercentages, "field 'rgPercentages'");
    target.rbPercentages = (android.widget.RadioButton) finder.findRequiredView(source, R.id.rbPercentages, "field 'rbPercentages'");
    target.rbValues = (android.widget.RadioButton) finder.findRequiredView(source, R.id.rbValues, "field 'rbValues'");
    target.llManualStat = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llManualStat, "field 'llManualStat'");
    view = finder.findRequiredView(source, R.id.btManualStatMusclegroups, "field 'btManualStatMusclegroups' and method 'onClick'");
    target.btManualStatMusclegroups = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.tvManualStatCountExercises = (android.widget.TextView) finder.findRequiredView(source, R.id.tvManualStatCountExercises, "field 'tvManualStatCountExercises'");
    view = finder.findRequiredView(source, R.id.btManualStatExercises, "field 'btManualStatExercises' and method 'onClick'");
    // This clickable view is cast to BabushkaText rather than Button, matching the field's
    // declared type.
    target.btManualStatExercises = (babushkatext.BabushkaText) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btManualStatSets, "field 'btManualStatSets' and method 'onClick'");
    target.btManualStatSets = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btManualStatWeights, "field 'btManualStatWeights' and method 'onClick'");
    target.btManualStatWeights = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.spManualStatType = (android.widget.Spinner) finder.findRequiredView(source, R.id.spManualStatType, "field 'spManualStatType'");
    target.cbManualStatCombineSets = (android.widget.CheckBox) finder.findRequiredView(source, R.id.cbManualStatCombineSets, "field 'cbManualStatCombineSets'");
    // The OK button only gets a listener and is stored in no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btManualStatOk, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Sets to null each of the 21 fields that inject assigned, so the fragment no longer references
   * the old view hierarchy; the click listeners stay attached to the views themselves.
   */
  public static void reset(com.michaelflisar.androfit.fragments.StatisticsSettingsFragment target) {
    target.tvUnused = null;
    target.svMain = null;
    target.llAchievements = null;
    target.btAchievementsAddExercise = null;
    target.tvAchievementsFeedback = null;
    target.llWorkoutDays = null;
    target.rvWorkoutDayStatType = null;
    target.cbWorkoutDayStatShowStacked = null;
    target.llDistribution = null;
    target.rvDistributions = null;
    target.rgPercentages = null;
    target.rbPercentages = null;
    target.rbValues = null;
    target.llManualStat = null;
    target.btManualStatMusclegroups = null;
    target.tvManualStatCountExercises = null;
    target.btManualStatExercises = null;
    target.btManualStatSets = null;
    target.btManualStatWeights = null;
    target.spManualStatType = null;
    target.cbManualStatCombineSets = null;
  }
}
