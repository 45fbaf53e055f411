/*
 * Looks up seven required views in the given source through the finder, casts each to its widget
 * type and assigns it to the matching field of the fragment. reset sets the same seven fields back
 * to null, so the fragment holds no views once its view is gone.
 */
package com.michaelflisar.androfit.fragments;

import android.support.v7.widget.CardView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;
import com.mobeta.android.dslv.DragSortListView;

public class RoutinesLevel2Fragment$$ViewInjector {
  /**
   * The string passed with each lookup names the field in the error raised when a required view is
   * missing, so each of these ids must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.RoutinesLevel2Fragment target, Object source) {
    target.lvDays = (DragSortListView) finder.findRequiredView(source, R.id.lvDays, "field 'lvDays'");
    target.rlInfo = (RelativeLayout) finder.findRequiredView(source, R.id.rlInfo, "field 'rlInfo'");
    target.cvInfo = (CardView) finder.findRequiredView(source, R.id.cvInfo, "field 'cvInfo'");
    target.tvExpandInfo = (TextView) finder.findRequiredView(source, R.id.tvExpandInfo, "field 'tvExpandInfo'");
    target.etName = (EditText) finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etDescription = (EditText) finder.findRequiredView(source, R.id.etDescription, "field 'etDescription'");
    target.spWorkoutSystem = (Spinner) finder.findRequiredView(source, R.id.spWorkoutSystem, "field 'spWorkoutSystem'");
  }

  /**
   * This is called from the fragment's onDestroyView, after which any access to these fields fails
   * until inject runs again.
   */
  public static void reset(com.michaelflisar.androfit.fragments.RoutinesLevel2Fragment target) {
    target.lvDays = null;
    target.rlInfo = null;
    target.cvInfo = null;
    target.tvExpandInfo = null;
    target.etName = null;
    target.etDescription = null;
    target.spWorkoutSystem = null;
  }
}
