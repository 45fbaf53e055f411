/*
 * Looks up the required pager view in the source through the finder and stores it in the
 * fragment's mPager field; reset sets that field back to null.
 */
package com.michaelflisar.androfit.fragments;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class StatisticsFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, StatisticsFragment fragment, Object source)
  {
    fragment.mPager = ((ViewPager)finder.findRequiredView(source, R.id.pager, "field 'mPager'"));
  }

  public static void reset(StatisticsFragment fragment)
  {
    fragment.mPager = null;
  }
}
