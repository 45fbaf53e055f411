/*
 * Wires six buttons of a MainOverviewFragment's view to its onClick method. inject looks up each
 * button by id in the source and attaches a debouncing listener that passes the clicked view to
 * target.onClick, so all six buttons share one handler. reset does nothing because no field of the
 * target is set.
 */
package com.michaelflisar.androfit.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.michaelflisar.androfit.R;

public class MainOverviewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainOverviewFragment target, Object source) {
    View view;
    // The description string names this binding in the error ButterKnife raises when no view with
    // this id exists in the source.
    view = finder.findRequiredView(source, R.id.btWorkout, "method 'onClick'");
    // The debouncing listener suppresses repeated clicks that arrive in quick succession before
    // doClick forwards the view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btRoutins, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btBodylog, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btStatistiks, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btEditData, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btUser, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nothing to clear: inject stores no reference on the target, and the listeners live on the
   * views.
   */
  public static void reset(MainOverviewFragment target) {
  }
}
