/*
 * Binds the four view fields of LogMenuFragment to views found by ID in a source, and sets them
 * back to null; ButterKnife.inject and ButterKnife.reset in the fragment run these two methods.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.michaelflisar.androfit.R;

public class LogMenuFragment$$ViewInjector {
    /**
     * Each lookup is required, so a layout lacking one of these IDs fails here instead of leaving
     * a null field; the string names the field in that error.
     */
    public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.dialogs.custom.LogMenuFragment target, Object source) {
        target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.indicator = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.pageMenu1 = (GridView) finder.findRequiredView(source, R.id.pageMenu1, "field 'pageMenu1'");
        target.pageMenu2 = (GridView) finder.findRequiredView(source, R.id.pageMenu2, "field 'pageMenu2'");
    }

    public static void reset(com.michaelflisar.androfit.fragments.dialogs.custom.LogMenuFragment target) {
        target.pager = null;
        target.indicator = null;
        target.pageMenu1 = null;
        target.pageMenu2 = null;
    }
}
