/*
 * Shows a popup for choosing how routines are sorted and in which direction, backed by two values
 * in the main preferences. The constructor binds the radio buttons, checks the ones matching the
 * stored sort-mode ordinal and ascending flag, then clears initializing. From then on, each check
 * change writes both values back and calls onSortChanged, which a subclass implements.
 */
package com.michaelflisar.androfit.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;

public abstract class PopupRoutineSorting extends PopupWindow implements CompoundButton.OnCheckedChangeListener {

    /**
     * The preferences store these ordinals, so reordering or inserting constants changes which
     * mode a saved value selects.
     */
    public enum SortMode
    {
        Name,
        DayCount,
        ChangingDate,
        CreationDate,
        System
    }

    @InjectView(R.id.rbName)
    RadioButton rbName;
    @InjectView(R.id.rbDayCount)
    RadioButton rbDayCount;
    @InjectView(R.id.rbChangingDate)
    RadioButton rbChangingDate;
    @InjectView(R.id.rbCreationDate)
    RadioButton rbCreationDate;
    @InjectView(R.id.rbSystem)
    RadioButton rbSystem;

    @InjectView(R.id.rbAsc)
    RadioButton rbAsc;
    @InjectView(R.id.rbDesc)
    RadioButton rbDesc;

    private boolean initializing = true;

    public PopupRoutineSorting(Context context) {
        super(context);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.popup_routine_sorting, null);
        ButterKnife.inject(this, view);


        // A stored ordinal that matches no constant leaves every sort-mode button unchecked.
        int mode = MainApp.getMainPrefs().indexRoutineSortMode();
        if (mode == SortMode.Name.ordinal())
            rbName.setChecked(true);
        else if (mode == SortMode.DayCount.ordinal())
            rbDayCount.setChecked(true);
        else if (mode == SortMode.CreationDate.ordinal())
            rbCreationDate.setChecked(true);
        else if (mode == SortMode.ChangingDate.ordinal())
            rbChangingDate.setChecked(true);
        else if (mode == SortMode.System.ordinal())
            rbSystem.setChecked(true);

        if (MainApp.getMainPrefs().sortRoutinesAsc())
            rbAsc.setChecked(true);
        else
            rbDesc.setChecked(true);

        initializing = false;

        setContentView(view);
    }

    @Override
    @OnCheckedChanged(value = {R.id.rbName, R.id.rbDayCount, R.id.rbCreationDate, R.id.rbChangingDate, R.id.rbSystem, R.id.rbAsc, R.id.rbDesc})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Skips the callbacks caused by the constructor's own setChecked calls. After that, the
        // first checked button in this order wins; if none is checked, the stored mode is left as
        // it was while the direction is still saved.
        if (!initializing) {
            if (rbName.isChecked())
            {
                MainApp.getMainPrefs().indexRoutineSortMode(SortMode.Name.ordinal());
            }
            else if (rbDayCount.isChecked())
            {
                MainApp.getMainPrefs().indexRoutineSortMode(SortMode.DayCount.ordinal());
            }
            else if (rbCreationDate.isChecked())
            {
                MainApp.getMainPrefs().indexRoutineSortMode(SortMode.CreationDate.ordinal());
            }
            else if (rbChangingDate.isChecked())
            {
                MainApp.getMainPrefs().indexRoutineSortMode(SortMode.ChangingDate.ordinal());
            }
            else if (rbSystem.isChecked())
            {
                MainApp.getMainPrefs().indexRoutineSortMode(SortMode.System.ordinal());
            }

            MainApp.getMainPrefs().sortRoutinesAsc(rbAsc.isChecked());

            onSortChanged();
        }
    }

    /**
     * Called after both preferences have been written, once per check-change callback, so an
     * implementation can read the new values from the main preferences.
     */
    public abstract void onSortChanged();
}
