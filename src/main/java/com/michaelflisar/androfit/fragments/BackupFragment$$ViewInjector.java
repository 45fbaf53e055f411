/*
 * Binds the list view with id lvBackups into a BackupFragment's lvBackups field, failing if it is
 * absent, and sets that field back to null on reset.
 */
package com.michaelflisar.androfit.fragments;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class BackupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.BackupFragment target, Object source) {
    target.lvBackups = (android.widget.ListView) finder.findRequiredView(source, R.id.lvBackups, "field 'lvBackups'");
  }

  public static void reset(com.michaelflisar.androfit.fragments.BackupFragment target) {
    target.lvBackups = null;
  }
}
