/*
 * Binds the routine-sorting layout's seven radio buttons to a PopupRoutineSorting and sends every
 * check change to its onCheckedChanged. inject must run on the inflated layout before the target
 * reads the fields, and reset clears them again.
 */
package com.michaelflisar.androfit.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class PopupRoutineSorting$$ViewInjector {
  /**
   * Looks up the five sort-mode buttons and the two direction buttons in source and stores each in
   * the target field of the same name. findRequiredView fails with the quoted description when the
   * layout lacks one of the ids.
   */
  public static void inject(ButterKnife.Finder finder, final PopupRoutineSorting target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rbName, "field 'rbName' and method 'onCheckedChanged'");
    target.rbName = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // The listener passes the button through unchanged, so the target decides from the
        // buttons' checked states rather than from which one fired. Setting it replaces any
        // earlier check listener on that button.
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.rbDayCount, "field 'rbDayCount' and method 'onCheckedChanged'");
    target.rbDayCount = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.rbChangingDate, "field 'rbChangingDate' and method 'onCheckedChanged'");
    target.rbChangingDate = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.rbCreationDate, "field 'rbCreationDate' and method 'onCheckedChanged'");
    target.rbCreationDate = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.rbSystem, "field 'rbSystem' and method 'onCheckedChanged'");
    target.rbSystem = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    // The ascending and descending buttons use the same handler as the sort-mode buttons, so
    // changing the direction also rewrites the stored sort mode.
    view = finder.findRequiredView(source, R.id.rbAsc, "field 'rbAsc' and method 'onCheckedChanged'");
    target.rbAsc = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.rbDesc, "field 'rbDesc' and method 'onCheckedChanged'");
    target.rbDesc = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
  }

  /**
   * Drops the target's references to all seven buttons; the listeners stay attached to the views
   * themselves.
   */
  public static void reset(PopupRoutineSorting target) {
    target.rbName = null;
    target.rbDayCount = null;
    target.rbChangingDate = null;
    target.rbCreationDate = null;
    target.rbSystem = null;
    target.rbAsc = null;
    target.rbDesc = null;
  }
}
