/*
 * Fills a statistics page's view fields from the source through the finder: the content layout,
 * the segmented range group, its six range toggles, and the title and info text views. reset nulls
 * the same fields, so the page holds none of its old views once the view is torn down.
 */
package com.michaelflisar.androfit.fragments;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class StatisticsFragment$StatFragment$$ViewInjector
{
  /**
   * Every lookup is required, so the finder throws, naming the field, when an id is absent from
   * the inflated layout; each cast assumes the layout's view type for that id.
   */
  public static void inject(ButterKnife.Finder finder, StatisticsFragment.StatFragment fragment, Object source)
  {
    fragment.llLayout = ((LinearLayout)finder.findRequiredView(source, R.id.layout, "field 'llLayout'"));
    fragment.rgButtons = ((SegmentedGroup)finder.findRequiredView(source, R.id.rgButtons, "field 'rgButtons'"));
    fragment.tbt1W = ((RadioButton)finder.findRequiredView(source, R.id.tbt1W, "field 'tbt1W'"));
    fragment.tbt1M = ((RadioButton)finder.findRequiredView(source, R.id.tbt1M, "field 'tbt1M'"));
    fragment.tbt3M = ((RadioButton)finder.findRequiredView(source, R.id.tbt3M, "field 'tbt3M'"));
    fragment.tbt6M = ((RadioButton)finder.findRequiredView(source, R.id.tbt6M, "field 'tbt6M'"));
    fragment.tbt1Y = ((RadioButton)finder.findRequiredView(source, R.id.tbt1Y, "field 'tbt1Y'"));
    fragment.tbtTotal = ((RadioButton)finder.findRequiredView(source, R.id.tbtTotal, "field 'tbtTotal'"));
    fragment.tvTitle = ((TextView)finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"));
    fragment.tvInfo = ((TextView)finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'"));
  }

  /**
   * Must clear every field that inject sets; the page reaches this through ButterKnife.reset in
   * its onDestroyView.
   */
  public static void reset(StatisticsFragment.StatFragment fragment)
  {
    fragment.llLayout = null;
    fragment.rgButtons = null;
    fragment.tbt1W = null;
    fragment.tbt1M = null;
    fragment.tbt3M = null;
    fragment.tbt6M = null;
    fragment.tbt1Y = null;
    fragment.tbtTotal = null;
    fragment.tvTitle = null;
    fragment.tvInfo = null;
  }
}
