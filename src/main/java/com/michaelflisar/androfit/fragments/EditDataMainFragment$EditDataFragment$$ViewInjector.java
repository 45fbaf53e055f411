/*
 * Binds the fields of an EditDataMainFragment.EditDataFragment to views looked up by id in a given
 * source, and routes the muscle-group checkbox's check changes to the fragment's own
 * onCheckedChanged. Call inject after the fragment's layout is inflated, so that every field is
 * set before it is used. Call reset when that view goes away: it clears the same fields so the
 * fragment no longer holds views from a destroyed layout.
 */
package com.michaelflisar.androfit.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andraskindler.quickscroll.QuickScroll;
import com.michaelflisar.androfit.R;

public class EditDataMainFragment$EditDataFragment$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks one of these ids fails here
   * instead of leaving a field null. The quoted text names the field, and the method where there
   * is one, for that failure.
   */
  public static void inject(ButterKnife.Finder finder, final EditDataMainFragment.EditDataFragment target, Object source) {
    target.pbLoading = (ProgressBar) finder.findRequiredView(source, R.id.pbLoading, "field 'pbLoading'");
    target.lvData = (ListView) finder.findRequiredView(source, R.id.lvData, "field 'lvData'");
    target.llMusclegroup = (LinearLayout) finder.findRequiredView(source, R.id.llMusclegroup, "field 'llMusclegroup'");
    target.btMusclegroups = (Button) finder.findRequiredView(source, R.id.btMusclegroups, "field 'btMusclegroups'");
    View view;
    // This one view is both stored and given a listener, so its description names the field and
    // the method.
    view = finder.findRequiredView(source, R.id.cbActivateMusclegroups, "field 'cbActivateMusclegroups' and method 'onCheckedChanged'");
    target.cbActivateMusclegroups = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton button,
          boolean isChecked
        ) {
          target.onCheckedChanged(button, isChecked);
        }
      });
    target.tvInfo = (TextView) finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'");
    target.tvInfoFilter = (TextView) finder.findRequiredView(source, R.id.tvInfoFilter, "field 'tvInfoFilter'");
    target.quickscroll = (QuickScroll) finder.findRequiredView(source, R.id.quickscroll, "field 'quickscroll'");
  }

  /**
   * Runs from ButterKnife.reset in the fragment's onDestroyView and nulls the same eight fields
   * that inject sets.
   */
  public static void reset(EditDataMainFragment.EditDataFragment target) {
    target.pbLoading = null;
    target.lvData = null;
    target.llMusclegroup = null;
    target.btMusclegroups = null;
    target.cbActivateMusclegroups = null;
    target.tvInfo = null;
    target.tvInfoFilter = null;
    target.quickscroll = null;
  }
}
