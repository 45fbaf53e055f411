/*
 * Binds CardioViewFragment's image, container and list fields by id from its inflated view, and
 * clears them again; inject runs in createView before the lap header is inserted, and reset runs
 * in onDestroyView.
 */
package com.michaelflisar.androfit.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class WorkoutFragment$CardioViewFragment$$ViewInjector
{

 public static void reset(WorkoutFragment.CardioViewFragment target)
 {
  target.ivImage = null;
  target.llSetsOrLapsContainer = null;
  target.lvSetsOrLaps = null;
 }

 public static void inject(ButterKnife.Finder finder, final WorkoutFragment.CardioViewFragment target, Object source)
 {
  target.ivImage = (ImageView) finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
  target.llSetsOrLapsContainer = (LinearLayout) finder.findRequiredView(source, R.id.llSetsOrLapsContainer,
    "field 'llSetsOrLapsContainer'");
  target.lvSetsOrLaps = (ListView) finder.findRequiredView(source, R.id.lvSetsOrLaps, "field 'lvSetsOrLaps'");
 }
}
