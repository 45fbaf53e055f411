/*
 * A dialog fragment for choosing either one number or a from/to pair, using two NumberPickers,
 * editable text fields, plus/minus step buttons and up to four custom buttons. Subclasses supply
 * the number logic: buildNumbers turns picker positions into values, computeLimits turns values
 * back into picker positions, and formatNumber produces display text. The current value lives in
 * value1/value2, the range in minHolder/maxHolder, and the layout choices in pickerData. These
 * fields are saved to and restored from a Bundle, and pickerData must be set before
 * createContentView because every setup step dereferences it. On the positive button the text
 * fields are parsed, checked, and posted on the Otto bus as a DialogEvent carrying {value1,
 * value2}.
 */
package com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.michaelflisar.activitiesfragmentsdialogslibrary.R;
import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.NumberPickerData;
import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.NumberPickerNumbers;
import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.RepeatListener;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.Functions;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.holders.IntHolder;
import com.squareup.otto.Bus;

/**
 * The fragment registers itself as listener for the checkbox, both pickers and the four custom
 * buttons; onViewClicked tells the step and custom buttons apart by their view id.
 */
public abstract class NumberPickerDialogFragment extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener, NumberPicker.OnValueChangeListener
{
    /**
     * Selects which amount calcAfterButtonPressed adds: lowerBound, upperBound, offset or
     * precision; NONE means the pressed view was not a custom button.
     */
    public enum CustomButtonType { CUST_1, CUST_2, CUST_3, CUST_4, NONE}
    /**
     * Maps each plus/minus pair to an amount: LITTLE to minValue, MEDIUM to maxValue, MUCH to
     * stepValue; the direction comes separately from the view id.
     */
    public enum ButtonType { LITTLE, MEDIUM, MUCH, NONE}

    /**
     * Package-private; onButtonClicked reads its checked state to decide whether the text fields
     * are parsed at all.
     */
    CheckBox notDefinedCheckBox;
    private View notDefinedDivider;
    private EditText number1Edit;
    private EditText number2Edit;
    private TextView unitText;
    private TextView toText;
    private TextView signBetweenText;
    private NumberPicker numberPicker1;
    private NumberPicker numberPicker2;
    private LinearLayout extraButtonsLayout;
    private View extraDivider;
    private LinearLayout minusButtonsLayout;
    private Button minLittleButton;
    private Button minMediumButton;
    private Button minMuchButton;
    private LinearLayout plusButtonsLayout;
    private Button pluLittleButton;
    private Button pluMediumButton;
    private Button pluMuchButton;
    private Button custButton1;
    private Button custButton2;
    private Button custButton3;
    private Button custButton4;

    /**
     * Typed as Object because restoreState stores Strings, applyValues stores Doubles and
     * updateFields stores whatever buildNumbers returns; every reader goes through toString and
     * Double.parseDouble, so any of these works as long as its text parses.
     */
    public Object value1 = null;
    public Object value2 = null;
    /**
     * True means the checkbox is checked and the inputs are disabled; saveState refreshes it from
     * the checkbox.
     */
    public boolean notDefined = false;
    /**
     * Inclusive bounds that applyValues checks converted values against; within this class they
     * are only written by restoreState.
     */
    public IntHolder minHolder = new IntHolder(), maxHolder = new IntHolder();

    public NumberPickerData pickerData = null;
    /**
     * Shown between the two pickers when pickerData.hasMaxLimit is set.
     */
    public String commaSign = null;

    /**
     * Called by updateFields after a picker moves; its firstValue and secondValue replace value1
     * and value2.
     */
    public abstract NumberPickerNumbers buildNumbers(int pickerValue1, int pickerValue2);
    /**
     * Receives values that have already passed through convertValue; its result becomes the text
     * of the edit fields.
     */
    public abstract String formatNumber(double number);
    /**
     * Inverse of buildNumbers; in this signature the two holders are outputs for the positions of
     * picker1 and picker2, not the range fields of the same name.
     */
    public abstract void computeLimits(Double number1, Double number2, IntHolder minHolder, IntHolder maxHolder);

    @Override
    public void restoreState(Bundle savedInstanceState)
    {
        // Values come back as Strings because saveState stores them with toString. Missing int
        // keys read as 0.
        pickerData = savedInstanceState.getParcelable("mNumberPickerData");
        commaSign = savedInstanceState.getString("mCommaSign");
        minHolder.setValue(savedInstanceState.getInt("mMinValue"));
        maxHolder.setValue(savedInstanceState.getInt("mMaxValue"));
        value1  = savedInstanceState.getString("mValue1");
        // value2 is only saved when non-null, so without the key it keeps its current value.
        if (savedInstanceState.containsKey("mValue2"))
            value2  = savedInstanceState.getString("mValue2");
        notDefined = savedInstanceState.getBoolean("mNotDefined");
    }

    @Override
    public void saveState(Bundle outState)
    {
        // When a dialog exists, the checkbox's live state overrides the field, so a toggle made
        // since the last change is not lost.
        if (dialog != null)
            notDefined = ((CheckBox)dialog.findViewById(R.id.cbNotDefined)).isChecked();
        outState.putParcelable("mNumberPickerData", pickerData);
        outState.putString("mCommaSign", commaSign);
        // value1 must be non-null here, since its text is always stored.
        outState.putString("mValue1", value1.toString());
        if (value2 != null)
            outState.putString("mValue2", value2.toString());
        outState.putBoolean("mNotDefined", notDefined);
        outState.putInt("mMinValue", minHolder.value);
        outState.putInt("mMaxValue", maxHolder.value);
    }

    @Override
    final protected View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = layoutInflater.inflate(R.layout.dialog_number_picker, null);
        notDefinedCheckBox = ButterKnife.findById(view, R.id.cbNotDefined);
        number1Edit = ButterKnife.findById(view, R.id.etNumber1);
        toText = ButterKnife.findById(view, R.id.tvTo);
        number2Edit = ButterKnife.findById(view, R.id.etNumber2);
        unitText = ButterKnife.findById(view, R.id.tvUnit);
        notDefinedDivider = ButterKnife.findById(view, R.id.vNotDefinedDivider);
        numberPicker1 = ButterKnife.findById(view, R.id.npNumber1);
        numberPicker2 = ButterKnife.findById(view, R.id.npNumber2);
        pluLittleButton = ButterKnife.findById(view, R.id.btPluLittle);
        pluMediumButton = ButterKnife.findById(view, R.id.btPluMedium);
        pluMuchButton = ButterKnife.findById(view, R.id.btPluMuch);
        minLittleButton = ButterKnife.findById(view, R.id.btMinLittle);
        minMediumButton = ButterKnife.findById(view, R.id.btMinMedium);
        minMuchButton = ButterKnife.findById(view, R.id.btMinMuch);
        custButton1 = ButterKnife.findById(view, R.id.btCust1);
        custButton2 = ButterKnife.findById(view, R.id.btCust2);
        custButton3 = ButterKnife.findById(view, R.id.btCust3);
        custButton4 = ButterKnife.findById(view, R.id.btCust4);
        signBetweenText = ButterKnife.findById(view, R.id.tvSignBetweenNumberPickers);
        extraButtonsLayout = ButterKnife.findById(view, R.id.llExtraButtons);
        minusButtonsLayout = ButterKnife.findById(view, R.id.llMinusButtons);
        plusButtonsLayout = ButterKnife.findById(view, R.id.llPlusButtons);
        extraDivider = ButterKnife.findById(view, R.id.vExtraDivider);

        // 1. Set up number pickers
        initializeNumberPicker(pickerData, numberPicker1, numberPicker2, number1Edit, number2Edit, toText, unitText, signBetweenText, commaSign);

        // 2. Set up Buttons
        initializeMinusAndPlusButtons(pickerData, minusButtonsLayout, plusButtonsLayout, minLittleButton, minMediumButton, minMuchButton, pluLittleButton, pluMediumButton, pluMuchButton);
        initializeExtraButtons(pickerData, extraButtonsLayout, extraDivider, custButton1, custButton2, custButton3, custButton4);

        // 3. Listeners setzen
        numberPicker1.setOnValueChangedListener(this);
        numberPicker2.setOnValueChangedListener(this);
        // The six step buttons share a single RepeatListener built with this fragment, while the
        // custom buttons get plain click listeners.
        RepeatListener listener = new RepeatListener(this);
        minLittleButton.setOnTouchListener(listener);
        minMediumButton.setOnTouchListener(listener);
        minMuchButton.setOnTouchListener(listener);
        pluLittleButton.setOnTouchListener(listener);
        pluMediumButton.setOnTouchListener(listener);
        pluMuchButton.setOnTouchListener(listener);
        custButton1.setOnClickListener(this);
        custButton2.setOnClickListener(this);
        custButton3.setOnClickListener(this);
        custButton4.setOnClickListener(this);

        // 4. Wert setzen
        notDefinedCheckBox.setVisibility(pickerData.hasDefault ? View.VISIBLE : View.GONE);
        notDefinedDivider.setVisibility(pickerData.hasDefault ? View.VISIBLE : View.GONE);

        // When not defined, minHolder.value (an Integer) is used instead of value1. For example,
        // with a range of 0..100 the pickers move to the minimum and value1 becomes 0.0. The
        // boolean result is ignored, so an out-of-range saved value leaves the pickers and fields
        // untouched. updateFields then fills the text fields from value1/value2.
        isValidValue(notDefined ? minHolder.value : value1, value2);
        updateFields(false, true);

        // 5. Aktion für NotDefinedCheckbox anlegen
        notDefinedCheckBox.setChecked(notDefined);
        setInputsEnabled(notDefined);

        notDefinedCheckBox.setOnCheckedChangeListener(this);

        return view;
    }

    /**
     * Chooses one of three layouts, checked in order. hasMaxLimit gives one decimal field with
     * commaSign between the pickers. hasStep gives two integer fields joined by "-" and the "to"
     * label. Otherwise a single integer field is shown with no separator.
     */
    private void initializeNumberPicker(NumberPickerData data, NumberPicker picker1, NumberPicker picker2, EditText edit1, EditText edit2, TextView toText, TextView unitText, TextView signBetweenText, String commaSign)
    {
        picker1.setMinValue(data.startInt);
        picker1.setMaxValue(data.endInt);

        int visibility;
        if (data.hasMaxLimit)
        {
            signBetweenText.setText(commaSign);
            visibility = View.VISIBLE;
        }
        else if (data.hasStep)
        {
            signBetweenText.setText("-");
            visibility = View.VISIBLE;
        }
        else
        {
            visibility = data.hasMaxLimit ? View.VISIBLE : View.GONE;
        }
        signBetweenText.setVisibility(visibility);

        // The second picker is shown, with range stepInt..pageInt, only when stepInt is non-null.
        picker2.setVisibility(data.stepInt != null ? View.VISIBLE : View.GONE);
        if (data.stepInt != null)
        {
            picker2.setMinValue(data.stepInt);
            picker2.setMaxValue(data.pageInt);
        }


        // Without a formatUnit the unit label is blank.
        unitText.setText(data.formatUnit != null ? data.formatUnit.getDisplayText() : "");

        if (data.hasMaxLimit)
        {
            edit1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edit2.setVisibility(View.GONE);
            toText.setVisibility(View.GONE);
        }
        else if (data.hasStep)
        {
            edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit2.setVisibility(View.VISIBLE);
            toText.setVisibility(View.VISIBLE);
        }
        else
        {
            edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit2.setVisibility(View.GONE);
            toText.setVisibility(View.GONE);
        }
    }

    private void initializeMinusAndPlusButtons(NumberPickerData data, LinearLayout minusButtonsLayout, LinearLayout plusButtonsLayout, Button buttonM1, Button buttonM2, Button buttonM3, Button buttonP1, Button buttonP2, Button buttonP3)
    {
        // Both rows depend only on minValue; INVISIBLE keeps their space in the layout. When
        // shown, maxValue and stepValue are unboxed as well. The labels show the three amounts
        // onViewClicked adds, negated on the minus row.
        minusButtonsLayout.setVisibility(data.minValue != null ? View.VISIBLE : View.INVISIBLE);
        plusButtonsLayout.setVisibility(data.minValue != null ? View.VISIBLE : View.INVISIBLE);
        if (data.minValue != null)
        {
            buttonM1.setText(NumberPickerData.formatValue(-1.0 * data.minValue, data.valueFormatter));
            buttonM2.setText(NumberPickerData.formatValue(-1.0 * data.maxValue, data.valueFormatter));
            buttonM3.setText(NumberPickerData.formatValue(-1.0 * data.stepValue, data.valueFormatter));
            buttonP1.setText(NumberPickerData.formatValue(data.minValue, data.valueFormatter));
            buttonP2.setText(NumberPickerData.formatValue(data.maxValue, data.valueFormatter));
            buttonP3.setText(NumberPickerData.formatValue(data.stepValue, data.valueFormatter));
        }
    }

    private void initializeExtraButtons(NumberPickerData data, LinearLayout extraButtonsLayout, View extraDivider, Button button1, Button button2, Button button3, Button button4)
    {
        // The custom row depends only on lowerBound. Its labels are the four amounts
        // calcAfterButtonPressed adds, formatted with labelFormatter.
        extraButtonsLayout.setVisibility(data.lowerBound != null ? View.VISIBLE : View.GONE);
        extraDivider.setVisibility(data.lowerBound != null ? View.VISIBLE : View.GONE);
        if (data.lowerBound != null)
        {
            button1.setText(NumberPickerData.formatValue(data.lowerBound, data.labelFormatter));
            button2.setText(NumberPickerData.formatValue(data.upperBound, data.labelFormatter));
            button3.setText(NumberPickerData.formatValue(data.offset, data.labelFormatter));
            button4.setText(NumberPickerData.formatValue(data.precision, data.labelFormatter));
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the view references after the view hierarchy is gone.
        ButterKnife.reset(this);
    }

    @Override
    final protected boolean onButtonClicked(int button)
    {
        if (button == DialogInterface.BUTTON_POSITIVE)
        {
            Number value2 = null;
            // This -1 is what gets posted when the "not defined" checkbox is checked.
            Number value1 = -1;
            try
            {
            if (!notDefinedCheckBox.isChecked())
            {
                Number emptyValue = 0;
                // An empty field counts as 0. Text that doesn't parse keeps the dialog
                // open.
                value1 = normalize((number1Edit.getText().toString().length() > 0 ? parseNumber(number1Edit) : emptyValue).doubleValue());
                // Without hasMinLimit the value is truncated, so "12.7" posts 12.
                if (!pickerData.hasMinLimit)
                    value1 = value1.intValue();
                if (pickerData.hasStep)
                {
                    // an empty second field counts as 0, like the first one
                    value2 = normalize((number2Edit.getText().toString().length() > 0 ? parseNumber(number2Edit) : emptyValue).doubleValue());
                    if (!pickerData.hasMinLimit)
                        value2 = value2.intValue();

                    // check values
                    if (value2.doubleValue() < value1.doubleValue())
                    {
                        Toaster.create(getActivity()).show(R.string.error_number_picker_from_to);
                        return false;
                    }
                }
            }
            }
            catch (NumberFormatException e)
            {
                return false;
            }
            Bus bus = BusProvider.getBus();
            DialogEvent event = new DialogEvent(this, button);
            event.data = new Object[]{value1, value2};
            bus.post(event);
        }
        return true;
    }

    /**
     * Commas are treated as decimal points, so "3,5" gives 3.5 and "1,000" gives 1.0. Unparsable
     * text throws NumberFormatException, which onButtonClicked catches.
     */
    private static Double parseNumber(EditText edit)
    {
        return Double.parseDouble(edit.getText().toString().replace(",", "."));
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal)
    {
        boolean changeAfter = false;
        // A change on picker1 makes updateFields raise picker2 when the range inverts; a change on
        // picker2 lowers picker1 instead.
        if (numberPicker == numberPicker1)
            changeAfter = true;
        updateFields(true, changeAfter);
    }

    @Override
    final public void onViewClicked(View buttonView)
    {
        ButtonType type = ButtonType.NONE;
        CustomButtonType ctype = CustomButtonType.NONE;

        if (buttonView.getId() == R.id.btPluLittle || buttonView.getId() == R.id.btMinLittle)
            type = ButtonType.LITTLE;
        else if (buttonView.getId() == R.id.btPluMedium || buttonView.getId() == R.id.btMinMedium)
            type = ButtonType.MEDIUM;
        else if (buttonView.getId() == R.id.btPluMuch || buttonView.getId() == R.id.btMinMuch)
            type = ButtonType.MUCH;

        // Only the three minus ids step downward; plus ids and custom buttons add.
        boolean negative = buttonView.getId() == R.id.btMinLittle || buttonView.getId() == R.id.btMinMedium || buttonView.getId() == R.id.btMinMuch;
        // The current values pass through convertValue before stepping. Only v1 is changed by any
        // button; v2 is carried along unchanged for validation.
        double v1 = Double.parseDouble(value1.toString());
        v1 = convertValue(v1);

        Double v2 = null;
        if (value2 != null)
        {
            v2 = Double.parseDouble(value2.toString());
            v2 = convertValue(v2);
        }

        if (type != ButtonType.NONE)
        {
            if (negative)
            {
                NumberPickerData data = pickerData;
                switch (type)
                {
                    case LITTLE:
                        v1 -= data.minValue;
                        break;
                    case MEDIUM:
                        v1 -= data.maxValue;
                        break;
                    case MUCH:
                        v1 -= data.stepValue;
                        break;
                }
            }
            else
            {
                NumberPickerData data = pickerData;
                switch (type)
                {
                    case LITTLE:
                        v1 += data.minValue;
                        break;
                    case MEDIUM:
                        v1 += data.maxValue;
                        break;
                    case MUCH:
                        v1 += data.stepValue;
                        break;
                }
            }
        }
        else
        {
            // Eigene Buttons: Wert auf ein Vielfaches von scale abrunden und Button-Wert addieren
            if (buttonView.getId() == R.id.btCust1)
                ctype = CustomButtonType.CUST_1;
            else if (buttonView.getId() == R.id.btCust2)
                ctype = CustomButtonType.CUST_2;
            else if (buttonView.getId() == R.id.btCust3)
                ctype = CustomButtonType.CUST_3;
            else if (buttonView.getId() == R.id.btCust4)
                ctype = CustomButtonType.CUST_4;
            // An id matching none of the ten buttons leaves v1 unchanged but still runs validation
            // below.
            if (ctype != CustomButtonType.NONE)
            {
                v1 = calcAfterButtonPressed(v1, ctype);
            }
        }

        v1 = normalize(v1);

        // Out-of-range results are dropped entirely. For example, with a range of 0..10, a value
        // of 9 and minValue 2, LITTLE gives 11, so nothing changes. A valid result moves the
        // pickers and rewrites the text fields.
        if (isValidValue(v1, v2))
        {
            applyValues(v1, v2);
            number1Edit.setText(formatForDisplay(v1));
            if (pickerData.hasStep)
                number2Edit.setText(formatForDisplay(v2));
        }
    }

    /**
     * Rounds v1 down to a multiple of scale, then adds the selected amount. With scale 5, v1 17
     * and param 2: 17/5 = 3.4, floor gives 3, times 5 gives 15, plus 2 gives 17. With scale 1,
     * 17.6 becomes 17 + 2 = 19. Negative inputs throw an unchecked exception out of the click
     * handler.
     */
    private double calcAfterButtonPressed(double v1, CustomButtonType ctype)
    {
        NumberPickerData data = pickerData;
        double param = 0;
        double res = 0;
        switch (ctype)
        {
            case CUST_1:
                param = data.lowerBound;
                break;
            case CUST_2:
                param = data.upperBound;
                break;
            case CUST_3:
                param = data.offset;
                break;
            case CUST_4:
                param = data.precision;
                break;
        }

        // Diese Funktion kann ich NUR mit nicht negativen Parametern, bzw. Zahlen, verwenden
        if (param < 0 || v1 < 0)
            throw new RuntimeException("calcAfterButtonValue kann mit negativen Button-Werten oder negativem Wert nicht umgehen!");

        if (data.scale != 1)
            v1 /= data.scale.doubleValue();
        v1 = Math.floor(v1);
        if (data.scale != 1)
            v1 *= data.scale.doubleValue();
        res = v1 + param;

        return res;
    }

    /**
     * Returns its input unchanged; it is public and non-final, so a subclass can override it. It
     * is applied to parsed text-field values and to every button result.
     */
    public double normalize(double value)
    {
        return value;
    }

    /**
     * Returns its input unchanged; it is overridable. It is applied before bound checks, before
     * formatting, and to the values onViewClicked starts from.
     */
    public double convertValue(double value)
    {
        return value;
    }

    /**
     * Accepts an Integer, Double or String for v1 and returns false for anything else, including
     * null. A v2 of any other type becomes null. Besides checking, a true result means applyValues
     * has already stored the values and moved the pickers.
     */
    private boolean isValidValue(Object v1, Object v2)
    {
        if (v1 instanceof Integer || v1 instanceof Double || v1 instanceof String)
        {
            double dv1 = Double.parseDouble(v1.toString());
            Double dv2 = null;
            if (v2 instanceof Integer || v2 instanceof Double || v2 instanceof String)
            {
                dv2 = Double.parseDouble(v2.toString());
            }
            return applyValues(dv1, dv2);
        }
        return false;
    }

    /**
     * Bounds are inclusive: with min 0 and max 10, 10 is accepted and 10.5 rejected. With hasStep,
     * v2 must be in range too. The unconverted values are stored, and computeLimits derives the
     * picker positions.
     */
    private boolean applyValues(Double v1, Double v2)
    {
        double converted1 = convertValue(v1);

        if (!(converted1 < minHolder.value) && !(converted1 > maxHolder.value))
        {
            if (pickerData.hasStep)
            {
                double converted2 = convertValue(v2);

                if (converted2 < minHolder.value || converted2 > maxHolder.value)
                    return false;
            }

            // update Values
            value1 = v1;
            if (pickerData.hasStep)
                value2 = v2;

            // update pickers
            IntHolder np1 = new IntHolder();
            IntHolder np2 = new IntHolder();
            computeLimits(v1, v2, np1, np2);
            numberPicker1.setValue(np1.value);
            if (np2.value != null)
                numberPicker2.setValue(np2.value);

            return true;
        }
        return false;
    }

    private String formatForDisplay(Double value)
    {
        return formatNumber(convertValue(value));
    }

    /**
     * With updateValues set, the values are rebuilt from the picker positions through
     * buildNumbers; otherwise the stored value1/value2 are displayed as they are. bFrom decides
     * which picker yields when the range inverts.
     */
    private void updateFields(boolean updateValues, boolean bFrom)
    {
        number1Edit.clearFocus();
        number1Edit.setSelected(false);
        number2Edit.clearFocus();
        number2Edit.setSelected(false);

        if (updateValues)
        {
            NumberPickerNumbers np = buildNumbers(numberPicker1.getValue(), numberPicker2.getValue());
            value1 = np.firstValue;
            value2 = np.secondValue;
        }
        double v1 = Double.parseDouble(value1.toString());
        // Without a step, v2 simply mirrors v1 and the second field is left alone.
        double v2 = v1;
        if (pickerData.hasStep)
        {
            v2 = Double.parseDouble(value2.toString());

            if (pickerData.hasStep && v2 < v1)
            {
                // Example: v1 7, v2 5 and bFrom true moves picker2 to position 7 and shows 7 in
                // both fields. Only the pickers and the text are corrected; value1/value2 keep
                // what buildNumbers returned.
                if (bFrom)
                {
                    numberPicker2.setValue((int) v1);
                    v2 = v1;
                }
                else
                {
                    numberPicker1.setValue((int) v2);
                    v1 = v2;
                }
            }

            Functions.setEditTextText(number2Edit, formatForDisplay(v2));
        }
        Functions.setEditTextText(number1Edit, formatForDisplay(v1));
    }

    /**
     * The argument means "not defined", so true disables the pickers, step buttons and text
     * fields. The custom row is handled through its layout rather than button by button.
     */
    private void setInputsEnabled(boolean notDefined)
    {
        numberPicker1.setEnabled(!notDefined);
        numberPicker2.setEnabled(!notDefined);
        pluLittleButton.setEnabled(!notDefined);
        pluMediumButton.setEnabled(!notDefined);
        pluMuchButton.setEnabled(!notDefined);
        minLittleButton.setEnabled(!notDefined);
        minMediumButton.setEnabled(!notDefined);
        minMuchButton.setEnabled(!notDefined);
        number1Edit.setEnabled(!notDefined);
        number2Edit.setEnabled(!notDefined);
        extraButtonsLayout.setEnabled(!notDefined);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        // The checked state is passed straight through, so checking disables input. The notDefined
        // field is not updated here; saveState and onButtonClicked read the checkbox itself.
        setInputsEnabled(isChecked);
    }
}
