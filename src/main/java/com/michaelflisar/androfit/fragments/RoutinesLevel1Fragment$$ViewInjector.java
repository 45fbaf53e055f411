/*
 * Binds the rvRoutines RecyclerView of a RoutinesLevel1Fragment in inject and sets that field back
 * to null in reset, so the field holds a view only between the two calls.
 */
package com.michaelflisar.androfit.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class RoutinesLevel1Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RoutinesLevel1Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvRoutines, "field 'rvRoutines'");
    target.rvRoutines = (RecyclerView) view;
  }

  public static void reset(RoutinesLevel1Fragment target) {
    target.rvRoutines = null;
  }
}
