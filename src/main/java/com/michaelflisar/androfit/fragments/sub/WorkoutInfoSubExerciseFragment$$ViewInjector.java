/*
 * Binds the fragment's four text views and four clickable rows from an inflated layout. inject
 * looks up each id in source through the finder and stores the text views in the target's fields.
 * It routes clicks on the four rows to the target's single onClick, which tells them apart by view
 * id. reset clears only the text view fields; the click listeners stay attached to their views.
 */
package com.michaelflisar.androfit.fragments.sub;

import android.view.View;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

// Generated code from Butter Knife. Do not modify!
public class WorkoutInfoSubExerciseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.sub.WorkoutInfoSubExerciseFragment target, Object source) {
    View view;
    // findRequiredView does not return quietly when the id is missing from source; the description
    // string names the field in the error it raises.
    view = finder.findRequiredView(source, R.id.tvTargetSets, "field 'tvTargetSets'");
    target.tvTargetSets = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvCommentExercise, "field 'tvCommentExercise'");
    target.tvCommentExercise = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvPauseTime, "field 'tvPauseTime'");
    target.tvPauseTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvExerciseTechnicInfo, "field 'tvExerciseTechnicInfo'");
    target.tvExerciseTechnicInfo = (android.widget.TextView) view;
    // All four rows share target.onClick, so the request codes used later depend on the clicked
    // view's id, not on which listener fired.
    view = finder.findRequiredView(source, R.id.llTechnic, "method 'onClick'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap does not open two dialogs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public final void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llTargetSets, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public final void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llCommentExercise, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public final void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llPauseTime, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public final void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Called from the fragment's onDestroyView, so the fragment does not keep references to views of
   * a destroyed layout.
   */
  public static void reset(com.michaelflisar.androfit.fragments.sub.WorkoutInfoSubExerciseFragment target) {
    target.tvTargetSets = null;
    target.tvCommentExercise = null;
    target.tvPauseTime = null;
    target.tvExerciseTechnicInfo = null;
  }
}
