/*
 * Binds the five views that FacebookDialogFragment uses. inject looks up each view by id in the
 * given source and casts it into the matching field of the target, and reset sets those fields
 * back to null. The fragment reaches these methods through ButterKnife.inject, after the layout is
 * inflated, and ButterKnife.reset, when its view is destroyed.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class FacebookDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.dialogs.custom.FacebookDialogFragment target, Object source) {
    View view;
    // The quoted text names the field when the required id cannot be found, and each cast must
    // match the widget type in the layout.
    view = finder.findRequiredView(source, R.id.llMain, "field 'llMain'");
    target.llMain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.spPrivacy, "field 'spPrivacy'");
    target.spPrivacy = (Spinner) view;
    view = finder.findRequiredView(source, R.id.etInput, "field 'etInput'");
    target.etInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.llFeedback, "field 'llFeedback'");
    target.llFeedback = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
    target.tvStatus = (TextView) view;
  }
  public static void reset(com.michaelflisar.androfit.fragments.dialogs.custom.FacebookDialogFragment target) {
    target.llMain = null;
    target.spPrivacy = null;
    target.etInput = null;
    target.llFeedback = null;
    target.tvStatus = null;
  }
}
