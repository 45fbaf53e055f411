/*
 * Binds the exercise page's views onto an ExerciseFragment's fields and connects its clickable
 * views to the fragment's methods. The icon click goes to onClick, the exercise label goes to
 * OnChangeExerciseClicked, and the minus and plus buttons share OnPlusMinusClicked. All other
 * views are plain field assignments, each cast to the type the fragment declares. reset nulls all
 * eleven bound fields again.
 */
package com.michaelflisar.androfit.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import babushkatext.BabushkaText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.objects.EditTextPicker;

public class RoutinesLevel4Fragment$ExerciseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RoutinesLevel4Fragment.ExerciseFragment target, Object source) {
    View view;
    // A click on ivExercise reaches the fragment's onClick, which opens the info dialog for the
    // current exercise.
    view = finder.findRequiredView(source, R.id.ivExercise, "field 'ivExercise' and method 'onClick'");
    target.ivExercise = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    target.tvExercise = (BabushkaText) finder.findRequiredView(source, R.id.tvExercise, "field 'tvExercise'");
    view = finder.findRequiredView(source, R.id.btExercises, "field 'btExercises' and method 'OnChangeExerciseClicked'");
    // btExercises is a BabushkaText that acts as a button; clicking it opens the dialog that swaps
    // the exercise.
    target.btExercises = (BabushkaText) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnChangeExerciseClicked(v);
        }
      });
    target.tlTargetValues = (TableLayout) finder.findRequiredView(source, R.id.tlTargetValues, "field 'tlTargetValues'");
    target.spTechnic = (Spinner) finder.findRequiredView(source, R.id.spTechnic, "field 'spTechnic'");
    target.tvSets = (TextView) finder.findRequiredView(source, R.id.tvSets, "field 'tvSets'");
    target.cbNotDefined = (CheckBox) finder.findRequiredView(source, R.id.cbNotDefined, "field 'cbNotDefined'");
    // The cast means the layout must place an EditTextPicker at etPauseTime, or inject throws
    // ClassCastException.
    target.etPauseTime = (EditTextPicker) finder.findRequiredView(source, R.id.etPauseTime, "field 'etPauseTime'");
    target.etComment = (EditText) finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.btMinus, "field 'btMinus' and method 'OnPlusMinusClicked'");
    target.btMinus = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnPlusMinusClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btPlus, "field 'btPlus' and method 'OnPlusMinusClicked'");
    target.btPlus = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnPlusMinusClicked(v);
        }
      });
  }

  /**
   * Called from the fragment's onDestroyView; afterwards any use of these fields before the next
   * inject throws NullPointerException.
   */
  public static void reset(RoutinesLevel4Fragment.ExerciseFragment target) {
    target.ivExercise = null;
    target.tvExercise = null;
    target.btExercises = null;
    target.tlTargetValues = null;
    target.spTechnic = null;
    target.tvSets = null;
    target.cbNotDefined = null;
    target.etPauseTime = null;
    target.etComment = null;
    target.btMinus = null;
    target.btPlus = null;
  }
}
