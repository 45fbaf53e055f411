/*
 * Lets the user pick a duration as hours, minutes and seconds in number pickers, with an optional
 * check box meaning "not defined", and posts the result on the Otto bus when a dialog button is
 * pressed. A value of -1 stands for "not defined" in the constructor argument, in saved state and
 * in the posted value. Inside the fragment that case is carried by the notDefined flag, while
 * seconds stays non-negative. createContentView splits seconds into the three pickers,
 * getTotalSeconds joins them back, and saveState reads the live views whenever a content view
 * exists.
 */
package com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.R;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.general.GlobalData;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.Functions;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.squareup.otto.Bus;

/**
 * The fragment listens to its own check box, so toggling "not defined" enables or disables every
 * input at once.
 */
public class TimePickerDialogFragment extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener {

    // *************
    // * VARIABLEN *
    // *************

    public int seconds;
    private boolean notDefined = false; // -1 in seconds
    /**
     * Upper bound of the hour picker. A value of 0 or less hides the hour picker and its unit
     * label, and getTotalSeconds then counts hours as 0.
     */
    private int maxHours;
    /**
     * When false, the check box and its divider are hidden. The box still takes the initial
     * notDefined value but cannot be changed by the user.
     */
    private boolean notDefinedEnabled = false;
    /**
     * Makes the four preset buttons set seconds instead of minutes, to 0, 15, 30 or 45, and hides
     * the fifth button.
     */
    private boolean showButtonsForSecondsInsteadOfMinutes = false;

    // Views
    private NumberPicker hourPicker = null;
    private NumberPicker minutePicker = null;
    private NumberPicker secondPicker = null;
    private TextView unitHourView = null;
    private View notDefinedDivider = null;
    private CheckBox notDefinedCheckBox = null;
    private Button cust1Button = null;
    private Button cust2Button = null;
    private Button cust3Button = null;
    private Button cust4Button = null;
    private View cust5Divider = null;
    private Button cust5Button = null;

    // ********************
    // * LIFECYCLE-METHOD *
    // ********************

    public TimePickerDialogFragment()
    {
    }

    /**
     * Title and message go through Functions.toText with the global context. Save and cancel
     * become the positive and negative button texts.
     */
    public TimePickerDialogFragment(Object title, Object message, int seconds, int maxHours, boolean notDefinedEnabled, boolean showButtonsForSecondsInsteadOfMinutes)
    {
        this.title = Functions.toText(GlobalData.getContext(), title);
        subtitle = Functions.toText(GlobalData.getContext(), message);
        positiveText = Functions.toText(GlobalData.getContext(), R.string.save);
        negativeText = Functions.toText(GlobalData.getContext(), R.string.cancel);
        // A seconds value of -1 becomes the notDefined flag with seconds 0, so the pickers show
        // 0:00:00 if the box is later unchecked.
        notDefined = seconds == -1;
        this.seconds = seconds != -1 ? seconds : 0;
        this.maxHours = maxHours;
        this.notDefinedEnabled = notDefinedEnabled;
        this.showButtonsForSecondsInsteadOfMinutes = showButtonsForSecondsInsteadOfMinutes;
    }

    // ************************************
    // * LIFECYCLE-CALLBACKS & INITIALIZE *
    // ************************************

    @Override
    public final void restoreState(Bundle savedInstanceState)
    {
        // Saved as -1 while the box was checked (notDefined brings that back); as in the
        // constructor, the pickers then start from 0.
        seconds = Math.max(savedInstanceState.getInt("mSeconds"), 0);
        maxHours = savedInstanceState.getInt("mMaxHours");
        notDefinedEnabled = savedInstanceState.getBoolean("mNotDefinedEnabled");
        notDefined = savedInstanceState.getBoolean("mNotDefined");
        showButtonsForSecondsInsteadOfMinutes = savedInstanceState.getBoolean("mShowButtonsForSecondsInsteadOfMinutes");
    }

    @Override
    public final void saveState(Bundle outState)
    {
        // With a content view, the live check box and pickers override the fields, and a checked
        // box makes getTotalSeconds return -1. Without one, the constructor or restored values are
        // written back unchanged.
        if (contentView != null)
        {
            notDefined = notDefinedCheckBox.isChecked();
            seconds = getTotalSeconds();
        }
        outState.putBoolean("mNotDefined", notDefined);
        outState.putInt("mSeconds", seconds);
        outState.putInt("mMaxHours", maxHours);
        outState.putBoolean("mNotDefinedEnabled", notDefinedEnabled);
        outState.putBoolean("mShowButtonsForSecondsInsteadOfMinutes", showButtonsForSecondsInsteadOfMinutes);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LayoutInflater li = LayoutInflater.from(inflater.getContext());
        View v = li.inflate(R.layout.dialog_time_picker, null);

        hourPicker = (NumberPicker) v.findViewById(R.id.npHour);
        minutePicker = (NumberPicker) v.findViewById(R.id.npMinute);
        secondPicker = (NumberPicker) v.findViewById(R.id.npSecond);
        unitHourView = (TextView) v.findViewById(R.id.tvUnitHour);
        notDefinedDivider = v.findViewById(R.id.vNotDefinedDivider);
        notDefinedCheckBox = (CheckBox) v.findViewById(R.id.cbNotDefined);
        cust1Button = (Button) v.findViewById(R.id.btCust1);
        cust2Button = (Button) v.findViewById(R.id.btCust2);
        cust3Button = (Button) v.findViewById(R.id.btCust3);
        cust4Button = (Button) v.findViewById(R.id.btCust4);
        cust5Divider = v.findViewById(R.id.vDividerCust5);
        cust5Button = (Button) v.findViewById(R.id.btCust5);

        notDefinedDivider.setVisibility(notDefinedEnabled ? View.VISIBLE : View.GONE);
        notDefinedCheckBox.setVisibility(notDefinedEnabled ? View.VISIBLE : View.GONE);

        cust1Button.setOnClickListener(this);
        cust2Button.setOnClickListener(this);
        cust3Button.setOnClickListener(this);
        cust4Button.setOnClickListener(this);
        cust5Button.setOnClickListener(this);

        // In seconds mode the fifth button, which only clears the seconds, is hidden. The other
        // four are relabelled to the second values that onViewClicked sets.
        if (showButtonsForSecondsInsteadOfMinutes)
        {
            cust5Divider.setVisibility(View.GONE);
            cust5Button.setVisibility(View.GONE);

            cust1Button.setText(R.string.N0s);
            cust2Button.setText(R.string.N15s);
            cust3Button.setText(R.string.N30s);
            cust4Button.setText(R.string.N45s);
        }

        // The box is set before its listener is attached, so this initial state does not reach
        // onCheckedChanged. updateControls is called directly instead.
        notDefinedCheckBox.setChecked(notDefined);
        notDefinedCheckBox.setOnCheckedChangeListener(this);

        updateControls(notDefined);

        // Without a positive maxHours the hour picker keeps its layout defaults; updateControls
        // has already hidden it.
        if (maxHours > 0)
        {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(maxHours);
        }
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);

        // Example: 3725 seconds gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3600 - 120 =
        // 5.
        int hours = seconds / 60 / 60;
        int minutes = (seconds / 60) - hours * 60;
        int sec = (seconds) - hours * 60 * 60 - minutes * 60;

        // The hour value is only written when the hour picker is in use, since getTotalSeconds
        // ignores it otherwise.
        if (maxHours > 0)
            hourPicker.setValue(hours);
        minutePicker.setValue(minutes);
        secondPicker.setValue(sec);

        return v;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    // *********
    // * LOGIC *
    // *********

    private int getTotalSeconds()
    {
        // Returns -1 while the box is checked, whatever the pickers show. Otherwise it joins the
        // pickers: 1 h, 2 min and 5 s gives 3600 + 120 + 5 = 3725.
        if (notDefinedCheckBox.isChecked())
            return -1;
        else
        {
            int h = maxHours > 0 ? hourPicker.getValue() : 0;
            return h * 60 * 60 + minutePicker.getValue() * 60 + secondPicker.getValue();
        }
    }

    // ***************
    // * INTERFACES  *
    // ***************

    // --- OnClick ---

    @Override
    public final void onViewClicked(View v)
    {
        // Buttons 1 to 4 each set one picker and leave the others untouched; the seconds mode
        // decides which picker that is.
        if (v.getId() == R.id.btCust1)
        {
            if (showButtonsForSecondsInsteadOfMinutes)
                secondPicker.setValue(0);
            else
                minutePicker.setValue(0);
        }
        else if (v.getId() == R.id.btCust2)
        {
            if (showButtonsForSecondsInsteadOfMinutes)
                secondPicker.setValue(15);
            else
                minutePicker.setValue(15);
        }
        else if (v.getId() == R.id.btCust3)
        {
            if (showButtonsForSecondsInsteadOfMinutes)
                secondPicker.setValue(30);
            else
                minutePicker.setValue(30);
        }
        else if (v.getId() == R.id.btCust4)
        {
            if (showButtonsForSecondsInsteadOfMinutes)
                secondPicker.setValue(45);
            else
                minutePicker.setValue(45);
        }
        else if (v.getId() == R.id.btCust5)
        {
            // The fifth button clears only the seconds and is hidden in seconds mode, so the
            // minute branch never reaches it.
            secondPicker.setValue(0);
        }
    }

    // --- Events ---

    @Override
    protected final boolean onButtonClicked(int button)
    {
        // Every dialog button, save and cancel alike, posts a DialogEvent with the button and the
        // current total in data[0], or -1 for not defined. Receivers tell the buttons apart by the
        // event.
        Bus bus = BusProvider.getBus();
        DialogEvent event = new DialogEvent(this, button);
        event.data = new Object[]{getTotalSeconds()};
        bus.post(event);
        return true;
    }

    /**
     * Runs at view creation and on every check change. A checked box disables all three pickers
     * and all five preset buttons, but their values stay and come back into use when the box is
     * unchecked.
     */
    private void updateControls(boolean notDefined)
    {
        hourPicker.setVisibility(maxHours > 0 ? View.VISIBLE : View.GONE);
        unitHourView.setVisibility(maxHours > 0 ? View.VISIBLE : View.GONE);

        hourPicker.setEnabled(!notDefined);
        minutePicker.setEnabled(!notDefined);
        secondPicker.setEnabled(!notDefined);
        cust1Button.setEnabled(!notDefined);
        cust2Button.setEnabled(!notDefined);
        cust3Button.setEnabled(!notDefined);
        cust4Button.setEnabled(!notDefined);
        cust5Button.setEnabled(!notDefined);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        updateControls(isChecked);
    }

    @Override
    protected final boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

}
