/*
 * Binds the dialog's method spinner and body fat picker from the inflated layout by view id, and
 * clears both fields again when the view is torn down.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.objects.EditTextPicker;

public class CalcBodyFatDialogFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout without spMethod or etBodyfat fails here and not later on
   * a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.dialogs.custom.CalcBodyFatDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spMethod, "field 'spMethod'");
    target.spMethod = (Spinner) view;
    view = finder.findRequiredView(source, R.id.etBodyfat, "field 'etBodyfat'");
    target.etBodyfat = (EditTextPicker) view;
  }

  /**
   * Called from onDestroyView through ButterKnife.reset, so the fragment holds no view references
   * after its view is gone.
   */
  public static void reset(com.michaelflisar.androfit.fragments.dialogs.custom.CalcBodyFatDialogFragment target) {
    target.spMethod = null;
    target.etBodyfat = null;
  }
}
