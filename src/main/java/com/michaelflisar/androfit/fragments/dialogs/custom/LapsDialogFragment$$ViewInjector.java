/*
 * Binds the four views of LapsDialogFragment. inject finds the picker, the list and both step
 * buttons by id in the source and casts them into the target's fields, and reset sets those fields
 * to null. The fragment reaches these methods through ButterKnife.inject in createContentView and
 * ButterKnife.reset in onDestroyView.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class LapsDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.dialogs.custom.LapsDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.npSets, "field 'npSets'");
    target.npSets = (NumberPicker) view;
    view = finder.findRequiredView(source, R.id.lvSets, "field 'lvSets'");
    target.lvSets = (ListView) view;
    view = finder.findRequiredView(source, R.id.btPlu10, "field 'btPlu10'");
    target.btPlu10 = (Button) view;
    view = finder.findRequiredView(source, R.id.btMin10, "field 'btMin10'");
    target.btMin10 = (Button) view;
  }
  public static void reset(com.michaelflisar.androfit.fragments.dialogs.custom.LapsDialogFragment target) {
    target.npSets = null;
    target.lvSets = null;
    target.btPlu10 = null;
    target.btMin10 = null;
  }
}
