/*
 * Binds the views of the inflated exercise-filter layout to a PopupExerciseFilter. inject looks up
 * each id in source through the ButterKnife finder and stores the radio buttons, segmented groups
 * and table rows in the target's package-private fields. It routes every radio button's check
 * changes to target.onCheckedChanged and the reset button's clicks to target.onClick. reset later
 * clears the same fields. inject has to run before the target touches any of these fields;
 * PopupExerciseFilter's constructor calls it through ButterKnife.inject right after inflating the
 * layout.
 */
package com.michaelflisar.androfit.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.michaelflisar.androfit.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class PopupExerciseFilter$$ViewInjector {
  /**
   * source is what the finder searches, here the inflated popup root. The method keeps no state of
   * its own, so calling it on a new root simply rebinds the fields and listeners.
   */
  public static void inject(ButterKnife.Finder finder, final PopupExerciseFilter target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field and
    // method that needed it, so a layout missing favorites_all breaks at injection rather than
    // later with a null field.
    view = finder.findRequiredView(source, R.id.favorites_all, "field 'rbFavoritesAll' and method 'onCheckedChanged'");
    target.rbFavoritesAll = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Each radio button gets its own listener that only forwards to the target, so all nine
        // buttons share one handler that can tell them apart only by buttonView. Setting it
        // replaces any check listener the button had before.
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.favorites, "field 'rbFavorites' and method 'onCheckedChanged'");
    target.rbFavorites = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.not_favorites, "field 'rbNotFavorites' and method 'onCheckedChanged'");
    target.rbNotFavorites = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.user_all, "field 'rbUserAll' and method 'onCheckedChanged'");
    target.rbUserAll = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.user_already_used, "field 'rbUserAlreadyUsed' and method 'onCheckedChanged'");
    target.rbUserAlreadyUsed = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.user_exercises, "field 'rbUserExercises' and method 'onCheckedChanged'");
    target.rbUserExercises = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.all_exercises, "field 'rbAllExercises' and method 'onCheckedChanged'");
    target.rbAllExercises = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.strength_exercises, "field 'rbStrengthExercises' and method 'onCheckedChanged'");
    target.rbStrengthExercises = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.stretch_exercises, "field 'rbStretchExercises' and method 'onCheckedChanged'");
    target.rbStretchExercises = (RadioButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    // The three segmented groups and three rows are only stored, with no listeners; the target
    // reads the groups' checked ids itself and adds its spinners to the rows.
    target.rgUserExercises = (SegmentedGroup) finder.findRequiredView(source, R.id.group_user_exercises, "field 'rgUserExercises'");
    target.rgFavorites = (SegmentedGroup) finder.findRequiredView(source, R.id.group_favorites, "field 'rgFavorites'");
    target.rgExerciseTypes = (SegmentedGroup) finder.findRequiredView(source, R.id.group_exercise_type, "field 'rgExerciseTypes'");
    target.trCat1 = (TableRow) finder.findRequiredView(source, R.id.trCat1, "field 'trCat1'");
    target.trCat2 = (TableRow) finder.findRequiredView(source, R.id.trCat2, "field 'trCat2'");
    target.trCat3 = (TableRow) finder.findRequiredView(source, R.id.trCat3, "field 'trCat3'");
    // The reset button is wired up but not kept in a field. DebouncingOnClickListener ignores
    // further clicks until the main thread has handled the first, so a quick double tap resets
    // only once.
    view = finder.findRequiredView(source, R.id.btResetFilter, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public final void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Nulls every field that inject assigned, so the target stops holding the views. The listeners
   * attached to the views stay in place, and the reset button has no field to clear.
   */
  public static void reset(PopupExerciseFilter target) {
    target.rbFavoritesAll = null;
    target.rbFavorites = null;
    target.rbNotFavorites = null;
    target.rbUserAll = null;
    target.rbUserAlreadyUsed = null;
    target.rbUserExercises = null;
    target.rbAllExercises = null;
    target.rbStrengthExercises = null;
    target.rbStretchExercises = null;
    target.rgUserExercises = null;
    target.rgFavorites = null;
    target.rgExerciseTypes = null;
    target.trCat1 = null;
    target.trCat2 = null;
    target.trCat3 = null;
  }
}
