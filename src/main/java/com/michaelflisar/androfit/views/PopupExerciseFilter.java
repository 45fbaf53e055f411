/*
 * Shows a popup that narrows the exercise list by ownership, favourite status, exercise type and
 * three database categories, and saves and broadcasts each change. The constructor loads the
 * category lists, prepends an "all" entry to each, binds the layout and adds one spinner per
 * category row. It then restores the saved FilterData while initializing is true, so the resulting
 * callbacks are ignored. Afterwards, radio and spinner changes call applyFilter, which copies the
 * controls into filterData, stores it in the main preferences and posts an
 * ExerciseFilterChangedEvent; the reset button rewrites filterData and reselects the controls.
 */
package com.michaelflisar.androfit.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Category1Type;
import com.michaelflisar.androfit.db.dao.Category2FunctionalityType;
import com.michaelflisar.androfit.db.dao.Category3DirectionOfForce;
import com.michaelflisar.androfit.db.dao.Equipment;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.objects.FilterData;
import com.michaelflisar.androfit.otto.events.ExerciseFilterChangedEvent;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

public class PopupExerciseFilter extends PopupWindow implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.favorites_all)
    RadioButton rbFavoritesAll;

    @InjectView(R.id.favorites)
    RadioButton rbFavorites;

    @InjectView(R.id.not_favorites)
    RadioButton rbNotFavorites;

    @InjectView(R.id.user_all)
    RadioButton rbUserAll;

    @InjectView(R.id.user_already_used)
    RadioButton rbUserAlreadyUsed;

    @InjectView(R.id.user_exercises)
    RadioButton rbUserExercises;

    @InjectView(R.id.all_exercises)
    RadioButton rbAllExercises;

    @InjectView(R.id.strength_exercises)
    RadioButton rbStrengthExercises;

    @InjectView(R.id.stretch_exercises)
    RadioButton rbStretchExercises;

    @InjectView(R.id.group_user_exercises)
    SegmentedGroup rgUserExercises;

    @InjectView(R.id.group_favorites)
    SegmentedGroup rgFavorites;

    @InjectView(R.id.group_exercise_type)
    SegmentedGroup rgExerciseTypes;

    @InjectView(R.id.trCat1)
    TableRow trCat1;
    @InjectView(R.id.trCat2)
    TableRow trCat2;
    @InjectView(R.id.trCat3)
    TableRow trCat3;

    /**
     * These spinners are built in code and added to trCat1 to trCat3 rather than bound by
     * ButterKnife. Position 0 of each holds the "all" entry with a null id.
     */
    private Spinner spinnerCat1;
    private Spinner spinnerCat2;
    private Spinner spinnerCat3;

    /**
     * Holds the filter the popup shows: restoreFilter reads it into the controls, applyFilter
     * writes the controls back into it, and the same instance goes into every posted event.
     */
    private FilterData filterData;

    /**
     * Stays true until the constructor has restored the saved filter. While it holds, check and
     * selection callbacks caused by restoreFilter skip applyFilter, so opening the popup neither
     * saves nor broadcasts.
     */
    private boolean initializing = true;

    public PopupExerciseFilter(Context context) {
        super(context);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // PopupWindow handles outside touches only when it has a background, so an empty drawable
        // is set to let setOutsideTouchable dismiss the popup on a tap outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);


        List<Equipment> listE = DBQueryBuilder.equipmentQuery(false).build().list();
        List<Category1Type> listC1 = DBQueryBuilder.category1TypeQuery().build().list();
        List<Category2FunctionalityType> listC2 = DBQueryBuilder.category2FunctionalityTypeQuery().build().list();
        List<Category3DirectionOfForce> listC3 = DBQueryBuilder.category3DirectionOfForceQuery().build().list();

        // add "all" null elements!
        String text = context.getString(R.string.all).toUpperCase();
        listE.add(0, new Equipment(null, text, text, text, text, -1, null));
        // The inserted entries carry a null id and sit at position 0, which is why restoreFilter
        // searches from index 1 and applyFilter maps position 0 to no category.
        listC1.add(0, new Category1Type(null, text, text, null));
        listC2.add(0, new Category2FunctionalityType(null, text, text, null));
        listC3.add(0, new Category3DirectionOfForce(null, text, text, null));

        View view = LayoutInflater.from(context).inflate(R.layout.popup_exercise_filter, null);
        ButterKnife.inject(this, view);

        rgUserExercises.setTintColor(Tools.getThemeColor(context, R.attr.colorPrimary));
        rgFavorites.setTintColor(Tools.getThemeColor(context, R.attr.colorPrimary));
        rgExerciseTypes.setTintColor(Tools.getThemeColor(context, R.attr.colorPrimary));

        spinnerCat1 = Functions.createSpinner(context, listC1, this);
        spinnerCat2 = Functions.createSpinner(context, listC2, this);
        spinnerCat3 = Functions.createSpinner(context, listC3, this);

        trCat1.addView(spinnerCat1);
        trCat2.addView(spinnerCat2);
        trCat3.addView(spinnerCat3);

        // Adding the spinner to a TableRow gives it TableRow.LayoutParams, which makes this cast
        // hold. Width 0 with weight 1 lets each spinner take the row's free width instead of
        // sizing to its widest entry.
        TableRow.LayoutParams lp = (TableRow.LayoutParams)spinnerCat1.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        spinnerCat1.setLayoutParams(lp);

        lp = (TableRow.LayoutParams)spinnerCat2.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        spinnerCat2.setLayoutParams(lp);

        lp = (TableRow.LayoutParams)spinnerCat3.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        spinnerCat3.setLayoutParams(lp);

        // The saved filter must be restored before initializing is cleared, or the restore's
        // callbacks would write it straight back and post an event.
        filterData = FilterData.load();
        restoreFilter();

        initializing = false;

        setContentView(view);
    }

    /**
     * Copies filterData into the controls. Each enum ordinal is used as a child index in its
     * segmented group, so the radio buttons must appear in the layout in enum order; userExercises
     * at ordinal 1 checks the second child of rgUserExercises.
     */
    private void restoreFilter()
    {
        ((RadioButton)rgUserExercises.getChildAt(filterData.userExercises.ordinal())).setChecked(true);
        ((RadioButton)rgFavorites.getChildAt(filterData.favorites.ordinal())).setChecked(true);
        ((RadioButton)rgExerciseTypes.getChildAt(filterData.exerciseTypes.ordinal())).setChecked(true);

        // A value of -1 means no category and selects the "all" entry. Otherwise the loop starts
        // at 1 to skip that entry's null id, and if no item has the saved id the spinner keeps its
        // current selection.
        if (filterData.category1Id != -1) {
            for (int i = 1; i < spinnerCat1.getCount(); i++)
            {
                if (((Category1Type)spinnerCat1.getItemAtPosition(i)).getId() == filterData.category1Id)
                {
                    spinnerCat1.setSelection(i);
                    break;
                }
            }
        } else {
            spinnerCat1.setSelection(0);
        }

        if (filterData.category2Id != -1) {
            for (int i = 1; i < spinnerCat2.getCount(); i++)
            {
                if (((Category2FunctionalityType)spinnerCat2.getItemAtPosition(i)).getId() == filterData.category2Id)
                {
                    spinnerCat2.setSelection(i);
                    break;
                }
            }
        } else {
            spinnerCat2.setSelection(0);
        }

        if (filterData.category3Id != -1) {
            for (int i = 1; i < spinnerCat3.getCount(); i++)
            {
                if (((Category3DirectionOfForce)spinnerCat3.getItemAtPosition(i)).getId() == filterData.category3Id)
                {
                    spinnerCat3.setSelection(i);
                    break;
                }
            }
        } else {
            spinnerCat3.setSelection(0);
        }
    }

    /**
     * Reads the controls into filterData, persists it as a string in the main preferences and
     * posts it on the bus. A group with no checked button returns -1, which matches no case and
     * leaves that field as it was.
     */
    private void applyFilter()
    {
        switch (rgUserExercises.getCheckedRadioButtonId())
        {
            case R.id.user_all:
                filterData.userExercises = FilterData.UserExercises.ALL;
                break;
            case R.id.user_already_used:
                filterData.userExercises = FilterData.UserExercises.ALREADY_USED;
                break;
            case R.id.user_exercises:
                filterData.userExercises = FilterData.UserExercises.USER;
                break;
        }

        switch (rgFavorites.getCheckedRadioButtonId())
        {
            case R.id.favorites_all:
                filterData.favorites = FilterData.Favorites.ALL;
                break;
            case R.id.favorites:
                filterData.favorites = FilterData.Favorites.FAVS;
                break;
            case R.id.not_favorites:
                filterData.favorites = FilterData.Favorites.NON_FAVS;
                break;
        }

        switch (rgExerciseTypes.getCheckedRadioButtonId())
        {
            case R.id.all_exercises:
                filterData.exerciseTypes = FilterData.ExerciseTypes.ALL;
                break;
            case R.id.strength_exercises:
                filterData.exerciseTypes = FilterData.ExerciseTypes.STRENGTH;
                break;
            case R.id.stretch_exercises:
                filterData.exerciseTypes = FilterData.ExerciseTypes.STRETCH;
                break;
        }

        // Position 0 is the inserted "all" entry, so it clears the category instead of storing the
        // placeholder's null id.
        if (spinnerCat1.getSelectedItemPosition() == 0)
            filterData.setCategory1((Category1Type) null);
        else
            filterData.setCategory1((Category1Type)spinnerCat1.getSelectedItem());

        if (spinnerCat2.getSelectedItemPosition() == 0)
            filterData.setCategory2((Category2FunctionalityType)null);
        else
            filterData.setCategory2((Category2FunctionalityType)spinnerCat2.getSelectedItem());

        if (spinnerCat3.getSelectedItemPosition() == 0)
            filterData.setCategory3((Category3DirectionOfForce)null);
        else
            filterData.setCategory3((Category3DirectionOfForce)spinnerCat3.getSelectedItem());

        MainApp.getMainPrefs().filterData(filterData.toString());
        BusProvider.getBus().post(new ExerciseFilterChangedEvent(filterData));
    }

    @Override
    @OnCheckedChanged(value = {R.id.favorites_all, R.id.favorites, R.id.not_favorites, R.id.user_all, R.id.user_already_used, R.id.user_exercises, R.id.all_exercises, R.id.strength_exercises, R.id.stretch_exercises})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The callback fires for both the newly checked button and the one being unchecked, and
        // isChecked is not tested, so one switch can run applyFilter twice. Posting to the
        // button's queue reads the group's checked id only after the current check change has been
        // handled.
        if (!initializing)
            buttonView.post(new Runnable() {
                @Override
                public void run() {
                    applyFilter();
                }
            });
    }

    @Override
    @OnClick(R.id.btResetFilter)
    public void onClick(View v)
    {
        // Resets filterData to the unfiltered state and lets restoreFilter push it into the
        // controls. Nothing is saved here directly: saving comes from the check and selection
        // callbacks these changes trigger, and a control already at its default triggers none.
        filterData.userExercises = FilterData.UserExercises.ALL;
        filterData.favorites = FilterData.Favorites.ALL;
        filterData.exerciseTypes = FilterData.ExerciseTypes.ALL;
        filterData.category1Id = -1;
        filterData.category2Id = -1;
        filterData.category3Id = -1;

        restoreFilter();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Spinner selections are applied at once, without posting, since the spinner's selected
        // position already holds the new value when this runs.
        if (!initializing)
        {
            applyFilter();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
