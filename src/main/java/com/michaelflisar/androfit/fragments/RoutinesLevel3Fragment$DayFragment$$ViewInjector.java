/*
 * Binds the five views of a day page to the matching DayFragment fields by resource id, and clears
 * them again. inject must run on an inflated layout before any of the fields is read, and reset
 * nulls them once that view is gone.
 */
package com.michaelflisar.androfit.fragments;

import android.support.v7.widget.CardView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;
import com.mobeta.android.dslv.DragSortListView;

public class RoutinesLevel3Fragment$DayFragment$$ViewInjector
{
    /**
     * Each found view is cast to its field's type, and the last argument names the field it is
     * for. The list field lvExercise is filled from the view whose id is lvExercises.
     */
    public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.RoutinesLevel3Fragment.DayFragment target, Object source)
    {
        target.rlInfo = (RelativeLayout) finder.findRequiredView(source, R.id.rlInfo, "field 'rlInfo'");
        target.cvInfo = (CardView) finder.findRequiredView(source, R.id.cvInfo, "field 'cvInfo'");
        target.tvExpandInfo = (TextView) finder.findRequiredView(source, R.id.tvExpandInfo, "field 'tvExpandInfo'");
        target.etComment = (EditText) finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
        target.lvExercise = (DragSortListView) finder.findRequiredView(source, R.id.lvExercises, "field 'lvExercise'");
    }

    /**
     * Sets every bound field back to null, so the fragment keeps no views after its view is
     * destroyed.
     */
    public static void reset(com.michaelflisar.androfit.fragments.RoutinesLevel3Fragment.DayFragment target)
    {
        target.rlInfo = null;
        target.cvInfo = null;
        target.tvExpandInfo = null;
        target.etComment = null;
        target.lvExercise = null;
    }
}
