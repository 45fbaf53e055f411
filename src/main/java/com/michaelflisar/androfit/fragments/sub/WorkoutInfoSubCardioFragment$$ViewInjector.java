/*
 * Wires the cardio info layout to WorkoutInfoSubCardioFragment. inject binds three text views to
 * its fields and gives three clickable rows (comment, cardio system, target laps) click listeners
 * that forward the clicked view to onClick, which tells the rows apart by id. reset clears only
 * the text view fields.
 */
package com.michaelflisar.androfit.fragments.sub;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.michaelflisar.androfit.R;

public class WorkoutInfoSubCardioFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WorkoutInfoSubCardioFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTargetLaps, "field 'tvTargetLaps'");
    target.tvTargetLaps = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCardioSystems, "field 'tvCardioSystems'");
    target.tvCardioSystems = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = (TextView) view;
    // DebouncingOnClickListener passes a click on to doClick but drops further clicks that arrive
    // before it re-enables itself, so a quick double tap reaches onClick once.
    view = finder.findRequiredView(source, R.id.llComment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llCardioSystem, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llTargetLaps, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * The row click listeners set by inject are not removed here.
   */
  public static void reset(WorkoutInfoSubCardioFragment target) {
    target.tvTargetLaps = null;
    target.tvCardioSystems = null;
    target.tvComment = null;
  }
}
