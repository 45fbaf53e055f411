/*
 * Binds the views of WorkoutFragment's layout to its fields and sends their clicks to its onClick.
 * inject looks up each id with findRequiredView, casts and assigns the five fields, and gives each
 * clickable view a DebouncingOnClickListener that forwards to target.onClick. reset sets the same
 * five fields back to null.
 */
package com.michaelflisar.androfit.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.michaelflisar.androfit.R;

public class WorkoutFragment$$ViewInjector
{

 /**
  * Run through ButterKnife.reset from onDestroyView, so the fields stop pointing at views of a
  * destroyed hierarchy; the click listeners stay on those views.
  */
 public static void reset(WorkoutFragment target)
 {
  target.tpi = null;
  target.pager = null;
  target.tvBigStopwatch = null;
  target.bigStopwatchOverlay = null;
  target.rlMainStopwatch = null;
 }

 /**
  * source is the inflated root. Each lookup is required, and its description string names the
  * field or method it serves.
  */
 public static void inject(ButterKnife.Finder finder, final WorkoutFragment target, Object source)
 {
  target.tpi = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.indicator, "field 'tpi'");
  target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
  // view is reused for the views that need both a field and a click listener.
  View view;
  view = finder.findRequiredView(source, R.id.tvBigStopwatch, "field 'tvBigStopwatch' and method 'onClick'");
  target.tvBigStopwatch = (TextView) view;
  view.setOnClickListener(new DebouncingOnClickListener()
  {
   @Override
   public void doClick(View clickedView)
   {
    target.onClick(clickedView);
   }
  });
  target.bigStopwatchOverlay = (RelativeLayout) finder.findRequiredView(source, R.id.bigStopwatchOverlay, "field 'bigStopwatchOverlay'");
  view = finder.findRequiredView(source, R.id.rlMainStopwatch, "field 'rlMainStopwatch' and method 'onClick'");
  target.rlMainStopwatch = (RelativeLayout) view;
  view.setOnClickListener(new DebouncingOnClickListener()
  {
   @Override
   public void doClick(View clickedView)
   {
    target.onClick(clickedView);
   }
  });
  // These four views only get a listener; no field holds them.
  view = finder.findRequiredView(source, R.id.ivSettings, "method 'onClick'");
  view.setOnClickListener(new DebouncingOnClickListener()
  {
   @Override
   public void doClick(View clickedView)
   {
    target.onClick(clickedView);
   }
  });
  view = finder.findRequiredView(source, R.id.tvBigStopwatchInfo, "method 'onClick'");
  view.setOnClickListener(new DebouncingOnClickListener()
  {
   @Override
   public void doClick(View clickedView)
   {
    target.onClick(clickedView);
   }
  });
  view = finder.findRequiredView(source, R.id.btStart, "method 'onClick'");
  view.setOnClickListener(new DebouncingOnClickListener()
  {
   @Override
   public void doClick(View clickedView)
   {
    target.onClick(clickedView);
   }
  });
  view = finder.findRequiredView(source, R.id.btStop, "method 'onClick'");
  view.setOnClickListener(new DebouncingOnClickListener()
  {
   @Override
   public void doClick(View clickedView)
   {
    target.onClick(clickedView);
   }
  });
  view = finder.findRequiredView(source, R.id.btReset, "method 'onClick'");
  view.setOnClickListener(new DebouncingOnClickListener()
  {
   @Override
   public void doClick(View clickedView)
   {
    target.onClick(clickedView);
   }
  });
 }
}
