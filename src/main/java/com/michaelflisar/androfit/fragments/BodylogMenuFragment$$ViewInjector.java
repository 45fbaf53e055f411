/*
 * Binds the menu fragment's lvLogs field to the required list view with that id, and reset sets it
 * back to null so the fragment drops the view reference.
 */
package com.michaelflisar.androfit.fragments;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class BodylogMenuFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, BodylogMenuFragment target, Object source)
  {
    target.lvLogs = ((ListView)finder.findRequiredView(source, R.id.lvLogs, "field 'lvLogs'"));
  }

  public static void reset(BodylogMenuFragment target)
  {
    target.lvLogs = null;
  }
}
