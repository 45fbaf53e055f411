/*
 * Binds the cardio page's views from a layout source onto a CardioFragment's fields, wires its
 * click handlers, and clears the fields again on reset. inject looks up each view with the
 * finder's findRequiredView, so a missing id fails at that call, with the description string
 * naming the field. etCardio, btMinus and btPlus also get debounced listeners that forward clicks
 * to the fragment's own methods. reset nulls every bound field, so the fragment keeps no view
 * references after its view is gone.
 */
package com.michaelflisar.androfit.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.michaelflisar.androfit.R;

public class RoutinesLevel4Fragment$CardioFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RoutinesLevel4Fragment.CardioFragment target, Object source) {
    target.ivCardio = (ImageView) finder.findRequiredView(source, R.id.ivCardio, "field 'ivCardio'");
    target.tvCardio = (TextView) finder.findRequiredView(source, R.id.tvCardio, "field 'tvCardio'");
    View view;
    // etCardio is both stored and made clickable; a click opens the cardio chooser through
    // OnChangeExerciseClicked.
    view = finder.findRequiredView(source, R.id.etCardio, "field 'etCardio' and method 'OnChangeExerciseClicked'");
    target.etCardio = (EditText) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnChangeExerciseClicked(v);
        }
      });
    target.llTargetValues = (LinearLayout) finder.findRequiredView(source, R.id.llTarget, "field 'llTargetValues'");
    target.spCardioSystem = (Spinner) finder.findRequiredView(source, R.id.spCardioSystem, "field 'spCardioSystem'");
    target.tvLaps = (TextView) finder.findRequiredView(source, R.id.tvLaps, "field 'tvLaps'");
    target.etComment = (EditText) finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    // btMinus and btPlus share one handler, which tells the two buttons apart by their view id.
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
   * Called through ButterKnife.reset from the fragment's onDestroyView; it clears only the fields
   * and leaves the listeners set on the views.
   */
  public static void reset(RoutinesLevel4Fragment.CardioFragment target) {
    target.ivCardio = null;
    target.tvCardio = null;
    target.etCardio = null;
    target.llTargetValues = null;
    target.spCardioSystem = null;
    target.tvLaps = null;
    target.etComment = null;
    target.btMinus = null;
    target.btPlus = null;
  }
}
