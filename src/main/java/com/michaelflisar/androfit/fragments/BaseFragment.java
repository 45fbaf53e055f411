/*
 * Connects the tutorial display to the library base fragment's startTutorial hook, passing the
 * saved state and false, where BackupFragment's menu passes null and true.
 */
package com.michaelflisar.androfit.fragments;

import android.os.Bundle;

import com.michaelflisar.androfit.utils.TutorialManager;

public abstract class BaseFragment extends com.michaelflisar.androknife.fragments.BaseFragment
{
  @Override
  protected void startTutorial(Bundle savedInstanceState)
  {
    TutorialManager.showTutorials(getActivity(), savedInstanceState, this, false);
  }
}
