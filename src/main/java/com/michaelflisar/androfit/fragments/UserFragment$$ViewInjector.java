/*
 * Binds the fields of UserFragment to views found by id in a layout, and sends clicks from five of
 * those views to the fragment's single onClick. The five are the two login cards, the birth and
 * body size fields and the add-studio button. inject looks up each view with findRequiredView and
 * stores it, after a cast, in the matching field. reset sets the same nineteen fields back to
 * null. The fragment calls ButterKnife.inject in createView and ButterKnife.reset in
 * onDestroyView, so the fields only hold views while the fragment's view exists.
 */
package com.michaelflisar.androfit.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.michaelflisar.androfit.R;

public class UserFragment$$ViewInjector {
  /**
   * source is the object the finder searches for ids, here the inflated layout. The local view is
   * reused for each clickable view, so the same object is stored in the field and also receives
   * the listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.UserFragment target, Object source) {
    View view;
    // The description string names the field and method, so a missing id produces an error that
    // says which binding failed.
    view = finder.findRequiredView(source, R.id.cvFacebook, "field 'cvFacebook' and method 'onClick'");
    target.cvFacebook = (CardView) view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so a
    // fast double tap on the card opens one dialog, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public final void doClick(
          View clickedView
        ) {
          // Every clickable view forwards to the same target.onClick, which tells the views apart
          // by id.
          target.onClick(clickedView);
        }
      });
    // Each cast assumes the layout uses this widget type for the id. A different type throws
    // ClassCastException during inject.
    target.tvStatusFacebook = (TextView) finder.findRequiredView(source, R.id.tvStatusFacebook, "field 'tvStatusFacebook'");
    target.pbStatusFacebook = (ProgressBar) finder.findRequiredView(source, R.id.pbStatusFacebook, "field 'pbStatusFacebook'");
    target.ivStatusFacebookLoggedIn = (ImageView) finder.findRequiredView(source, R.id.ivStatusFacebookLoggedIn, "field 'ivStatusFacebookLoggedIn'");
    view = finder.findRequiredView(source, R.id.cvAndroFit, "field 'cvAndroFit' and method 'onClick'");
    target.cvAndroFit = (CardView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public final void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.tvStatusAndroFit = (TextView) finder.findRequiredView(source, R.id.tvStatusAndroFit, "field 'tvStatusAndroFit'");
    target.pbStatusAndroFit = (ProgressBar) finder.findRequiredView(source, R.id.pbStatusAndroFit, "field 'pbStatusAndroFit'");
    target.ivStatusAndroFitLoggedIn = (ImageView) finder.findRequiredView(source, R.id.ivStatusAndroFitLoggedIn, "field 'ivStatusAndroFitLoggedIn'");
    target.etName = (EditText) finder.findRequiredView(source, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etBirth, "field 'etBirth' and method 'onClick'");
    target.etBirth = (EditText) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public final void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.etBodysize, "field 'etBodysize' and method 'onClick'");
    target.etBodysize = (EditText) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public final void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.rbMale = (RadioButton) finder.findRequiredView(source, R.id.rbMale, "field 'rbMale'");
    target.rbFemale = (RadioButton) finder.findRequiredView(source, R.id.rbFemale, "field 'rbFemale'");
    target.rgGender = (RadioGroup) finder.findRequiredView(source, R.id.rgGender, "field 'rgGender'");
    target.spStudio = (Spinner) finder.findRequiredView(source, R.id.spStudio, "field 'spStudio'");
    view = finder.findRequiredView(source, R.id.btAddStudio, "field 'btAddStudio' and method 'onClick'");
    target.btAddStudio = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public final void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.tvLastLogAge = (TextView) finder.findRequiredView(source, R.id.tvLastLogAge, "field 'tvLastLogAge'");
    target.tvLastBodyweight = (TextView) finder.findRequiredView(source, R.id.tvLastBodyweight, "field 'tvLastBodyweight'");
    target.tvLastBodyfat = (TextView) finder.findRequiredView(source, R.id.tvLastBodyfat, "field 'tvLastBodyfat'");
  }

  /**
   * Clears exactly the fields that inject set, in the same order. It does not detach the click
   * listeners that inject added.
   */
  public static void reset(com.michaelflisar.androfit.fragments.UserFragment target) {
    target.cvFacebook = null;
    target.tvStatusFacebook = null;
    target.pbStatusFacebook = null;
    target.ivStatusFacebookLoggedIn = null;
    target.cvAndroFit = null;
    target.tvStatusAndroFit = null;
    target.pbStatusAndroFit = null;
    target.ivStatusAndroFitLoggedIn = null;
    target.etName = null;
    target.etBirth = null;
    target.etBodysize = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.rgGender = null;
    target.spStudio = null;
    target.btAddStudio = null;
    target.tvLastLogAge = null;
    target.tvLastBodyweight = null;
    target.tvLastBodyfat = null;
  }
}
