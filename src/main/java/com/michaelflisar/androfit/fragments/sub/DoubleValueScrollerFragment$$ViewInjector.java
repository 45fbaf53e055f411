/*
 * Binds the four views of the two-list scroller layout to DoubleValueScrollerFragment's fields and
 * clears them again. inject looks up each view by id and casts it. reset nulls the same fields so
 * the fragment holds no views of a destroyed layout.
 */
package com.michaelflisar.androfit.fragments.sub;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class DoubleValueScrollerFragment$$ViewInjector {
  /**
   * The description passed to findRequiredView names the field, and it is reported if the id is
   * absent from source. Each cast assumes the layout uses the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final DoubleValueScrollerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvSelector1, "field 'lvSelector1'");
    target.lvSelector1 = (ListView) view;
    view = finder.findRequiredView(source, R.id.lvSelector2, "field 'lvSelector2'");
    target.lvSelector2 = (ListView) view;
    view = finder.findRequiredView(source, R.id.tvTitleSelector1, "field 'tvTitleSelector1'");
    target.tvTitleSelector1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTitleSelector2, "field 'tvTitleSelector2'");
    target.tvTitleSelector2 = (TextView) view;
  }

  public static void reset(DoubleValueScrollerFragment target) {
    target.lvSelector1 = null;
    target.lvSelector2 = null;
    target.tvTitleSelector1 = null;
    target.tvTitleSelector2 = null;
  }
}
