/*
 * Dialog that edits the body fat of one body log entry, either typed in directly or computed from
 * measurements by one of several formulas. It works on a separate copy of the entry, and the whole
 * copy is posted on the bus only when the positive button is pressed. Choosing a method reloads
 * the measurement pickers from the copy, shows only the rows that method uses and recomputes. Any
 * later edit in a picker recomputes too. calculateBodyFat writes every picker value back into the
 * copy and stores the result, either directly for simple formulas or through computeBodyFat, which
 * picks coefficients by method and by the user's sex.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BodyLogEntry;
import com.michaelflisar.androfit.db.dao.User;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.general.classes.MappedResourceArray;
import com.michaelflisar.androfit.general.classes.MappedResourceValue;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.NewInstanceBundleCreator;
import com.michaelflisar.androknife.tools.SupportTools;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalcBodyFatDialogFragment extends BaseDialogFragment implements AdapterView.OnItemSelectedListener,
        EditTextPicker.OnTextChangedListener
{
    /**
     * Bound by the generated view injector after the layout is inflated in createContentView; null
     * again after onDestroyView.
     */
    @InjectView(R.id.spMethod)
    Spinner spMethod;
    @InjectView(R.id.etBodyfat)
    EditTextPicker etBodyfat;

    /**
     * Kept so the delayed row-visibility task can invalidate the whole content view.
     */
    View view = null;
    /**
     * Parallel to pickers: entry i is the table row for IDX_FIELDS ordinal i, and it is hidden or
     * shown per method.
     */
    List<TableRow> rows = new ArrayList<>();
    /**
     * Entry i is the picker in column 1 of row i, so IDX_FIELDS.X.ordinal() indexes both lists.
     */
    private List<EditTextPicker> pickers = new ArrayList<>();
    /**
     * Spinner entries built from the Methods ordinals, so a spinner position equals a Methods
     * ordinal.
     */
    private MappedResourceArray methodArray = null;
    /**
     * Date of the edited entry; age is counted in whole years from the user's birthday up to this
     * date, not up to today.
     */
    private Joda logDate = null;

    /**
     * Working copy that collects every edit; the loaded database entry is never written to
     * directly.
     */
    private BodyLogEntry logEntry = null;
    User user = null;

    /**
     * Order must match the rows of the table layout, because both rows and pickers are filled by
     * child index and ordinal i + 1 is handed to each picker as a data id.
     */
    enum IDX_FIELDS
    {
        AGE,
        BODY_SIZE,
        BODY_WEIGHT,
        ABDOMINAL_GIRTH,
        NECK_GIRTH,
        HIP_GIRTH,
        BF_CHEST,
        BF_BELLY,
        BF_THIGH,
        BF_BLADEBONE,
        BF_TRIZEPS,
        BF_BIZEPS,
        BF_HIP,
        BF_SHOULDER,
        BF_ARMPIT,
        BF_CALVE,
        BF_LOWER_BACK
    }

    /**
     * Ordinals are stored in logEntry.methodIndex and used as spinner positions, so reordering or
     * inserting constants changes the meaning of saved entries.
     */
    enum Methods
    {
        MANUAL,
        JACKSON_POLLACK_3,
        LOHMANN_3,
        NATIONAL_HEALTH_4,
        JACKSON_POLLACK_7,
        PARILLO_9,
        NAVY,
        YMCA
    }

    /**
     * user is read again in onCreate; this early read means the field is set on any construction
     * path.
     */
    public CalcBodyFatDialogFragment()
    {
        user = DBMan.getCurrentUser();
    }

    /**
     * Only the entry id goes into the arguments; onCreate loads the entry again by that id.
     */
    public static CalcBodyFatDialogFragment newInstance(BodyLogEntry log)
    {
        CalcBodyFatDialogFragment frag = new CalcBodyFatDialogFragment();
        return NewInstanceBundleCreator.create().put("KEY_LOG_ID", log.getId()).attachTo(frag);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // Loaded before super.onCreate because the base class may call restoreState there, and
        // that must overwrite the fresh copy made below, not be overwritten by it.
        long id = getArguments().getLong("KEY_LOG_ID");
        BodyLogEntry log = MainApp.getDaoSession().bodyLogEntryDao.load(id);


        super.onCreate(savedInstanceState);

        // Copying into a new instance keeps the loaded entity untouched until the result is
        // posted.
        logEntry = new BodyLogEntry();
        logDate = Joda.ofDate(log.date, false);
        logEntry.copyFrom(log);

        user = DBMan.getCurrentUser();

        // set options
        title = Functions.formatForDisplay(R.string.bodyfat);
        positiveText = Functions.formatForDisplay(R.string.ok);
        negativeText = Functions.formatForDisplay(R.string.back);
    }

    /**
     * The working copy is saved whole, so measurements typed but not confirmed survive a
     * configuration change; the date is saved as epoch milliseconds.
     */
    @Override
    protected final void saveState(Bundle bundle)
    {
        bundle.putSerializable("mLogTmp", logEntry);
        bundle.putLong("mLogDate", logDate.dateTime.toDate().getTime());
    }

    /**
     * Rebuilds logDate from the milliseconds stored by saveState, with the same false flag that
     * onCreate passes to Joda.ofDate.
     */
    @Override
    protected final void restoreState(Bundle bundle)
    {
        logEntry = (BodyLogEntry) bundle.getSerializable("mLogTmp");
        logDate = Joda.ofMillis(bundle.getLong("mLogDate"), false);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.dialog_bodyfat, null);
        ButterKnife.inject(this, view);

        // find views
        TableLayout tl = (TableLayout) view.findViewById(R.id.tl);
        // Assumes the table holds at least one row per IDX_FIELDS constant, in enum order, with an
        // EditTextPicker as its second child; otherwise the cast or the lookup fails.
        for (int i = 0; i < IDX_FIELDS.values().length; i++)
        {
            rows.add((TableRow) tl.getChildAt(i));
            pickers.add((EditTextPicker) ((TableRow) tl.getChildAt(i)).getChildAt(1));
        }

        // init methods
        String[] methods = new String[Methods.values().length];
        // Each entry is the ordinal as a string, for example "6" for NAVY, and getSelectedMethod
        // parses it back.
        for (int i = 0; i < Methods.values().length; i++)
        {
            methods[i] = String.valueOf(Methods.values()[i].ordinal());
        }
        methodArray = new MappedResourceArray(inflater.getContext(), methods);
        ArrayAdapter adapter = SupportTools.createAdapter(getActivity(), methodArray.values);
        spMethod.setAdapter(adapter);
        // Restores the method last used for this entry; this works because spinner positions
        // follow the Methods order.
        spMethod.setSelection(logEntry.methodIndex);

        etBodyfat.setValue(logEntry.bodyFat);
        etBodyfat.setListener(this);

        // Fields are cleared here and filled from logEntry later in onItemSelected, once the
        // spinner reports its selection.
        for (int i = 0; i < IDX_FIELDS.values().length; i++)
        {
            // clear values
            pickers.get(i).setText("");

            // set types
            pickers.get(i).setDataIds(0, i + 1);
            // set listeners
            pickers.get(i).setListener(this);
        }
        // Registered last, after adapter, selection and pickers are ready, because onItemSelected
        // reads all of them.
        spMethod.setOnItemSelectedListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the injected views so a later view is bound freshly in createContentView.
        ButterKnife.reset(this);
    }

    @Override
    protected final boolean onButtonClicked(int which)
    {
        // Only the positive button publishes; the event carries the working copy as its single
        // data element.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            Bus bus = BusProvider.getBus();
            DialogEvent event = new DialogEvent(this, which);
            event.data = new Object[]{logEntry};
            bus.post(event);
        }
        // Returns true for every button, including negative.
        return true;
    }

    @Override
    protected final boolean onMenuItemSelected(MenuItem item)
    {
        // The dialog handles no menu items.
        return false;
    }

    @Override
    public final void onTextChanged(EditTextPicker view, Double valueInCurrentUnits, Double valueInDBUnits)
    {
        // Under MANUAL any change recomputes, so a typed body fat is stored. Under a formula
        // method only measurement changes count, because etBodyfat then just shows the computed
        // result.
        if (getSelectedMethod() == Methods.MANUAL || view != etBodyfat)
        {
            calculateBodyFat();
        }
    }

    private Methods getSelectedMethod()
    {
        // The item's value holds the ordinal string from createContentView, for example "4"
        // selects JACKSON_POLLACK_7.
        MappedResourceValue selectedItem = (MappedResourceValue) spMethod.getSelectedItem();
        Methods method = Methods.values()[Integer.parseInt(selectedItem.value)];
        return method;
    }

    private void calculateBodyFat()
    {
        Methods method = getSelectedMethod();
        // The method is recorded even under MANUAL, so reopening the dialog preselects it.
        logEntry.methodIndex = method.ordinal();

        // Every picker is read whatever the method, including hidden rows; values are taken in
        // database units, not display units.
        double weight = pickers.get(IDX_FIELDS.BODY_WEIGHT.ordinal()).getValueInDBUnits();
        double size = pickers.get(IDX_FIELDS.BODY_SIZE.ordinal()).getValueInDBUnits();
        double abdominalGirth = pickers.get(IDX_FIELDS.ABDOMINAL_GIRTH.ordinal()).getValueInDBUnits();
        double neckGirth = pickers.get(IDX_FIELDS.NECK_GIRTH.ordinal()).getValueInDBUnits();
        double hipGirth = pickers.get(IDX_FIELDS.HIP_GIRTH.ordinal()).getValueInDBUnits();
        double chest = pickers.get(IDX_FIELDS.BF_CHEST.ordinal()).getValueInDBUnits();
        double belly = pickers.get(IDX_FIELDS.BF_BELLY.ordinal()).getValueInDBUnits();
        double biceps = pickers.get(IDX_FIELDS.BF_BIZEPS.ordinal()).getValueInDBUnits();
        double bladebone = pickers.get(IDX_FIELDS.BF_BLADEBONE.ordinal()).getValueInDBUnits();
        double calve = pickers.get(IDX_FIELDS.BF_CALVE.ordinal()).getValueInDBUnits();
        double thigh = pickers.get(IDX_FIELDS.BF_THIGH.ordinal()).getValueInDBUnits();
        double hip = pickers.get(IDX_FIELDS.BF_HIP.ordinal()).getValueInDBUnits();
        double lowerBack = pickers.get(IDX_FIELDS.BF_LOWER_BACK.ordinal()).getValueInDBUnits();
        double shoulder = pickers.get(IDX_FIELDS.BF_SHOULDER.ordinal()).getValueInDBUnits();
        double armpit = pickers.get(IDX_FIELDS.BF_ARMPIT.ordinal()).getValueInDBUnits();
        double triceps = pickers.get(IDX_FIELDS.BF_TRIZEPS.ordinal()).getValueInDBUnits();

        // All measurements are copied into the working copy on each calculation, so switching
        // methods in onItemSelected reloads exactly what was entered.
        logEntry.weight = weight;
        logEntry.bodySize = size;
        logEntry.belly = abdominalGirth;
        logEntry.neck = neckGirth;
        logEntry.hip = hipGirth;
        logEntry.bfChest = chest;
        logEntry.bfBelly = belly;
        logEntry.bfBiceps = biceps;
        logEntry.bfBladebone = bladebone;
        logEntry.bfCalve = calve;
        logEntry.bfThigh = thigh;
        logEntry.bfHip = hip;
        logEntry.bfLowerBack = lowerBack;
        logEntry.bfShoulder = shoulder;
        logEntry.bfArmpit = armpit;
        logEntry.bfTriceps = triceps;

        // Stays 0.0 only if no case below matches; every Methods constant has a case.
        double result = 0.0;

        switch (method)
        {
            // Takes the value typed into etBodyfat, which onItemSelected enables only at position
            // 0, MANUAL.
            case MANUAL:
                result = etBodyfat.getValueInDBUnits();
                break;
            case JACKSON_POLLACK_3:
                // Men use the chest, belly and thigh folds, women use belly, triceps and hip; the
                // visible rows in onItemSelected follow the same split.
                if (user.male)
                    result = computeBodyFat(method, chest + belly + thigh, weight);
                else
                    result = computeBodyFat(method, belly + triceps + hip, weight);
                break;
            case LOHMANN_3:
                result = computeBodyFat(method, bladebone + triceps + belly, weight);
                break;
            case JACKSON_POLLACK_7:
                result = computeBodyFat(method, chest + bladebone + armpit + triceps + belly + hip + thigh,weight);
                break;
            case NATIONAL_HEALTH_4:
                result = computeBodyFat(method, chest + shoulder + armpit + belly, weight);
                break;
            case PARILLO_9:
                result = computeBodyFat(method, chest + bladebone + biceps + triceps + belly + hip + thigh + calve + lowerBack, weight);
                break;
            // Computed inline from girths and body size, with no skinfolds; women also use the hip
            // girth.
            case NAVY:
                if (user.male)
                    result = (495 / (1.0324 - 0.19077 * Math.log10(abdominalGirth - neckGirth) + 0.15456 * Math.log10(size))) - 450;
                else
                    result = (495 / (1.29579 - 0.35004 * Math.log10(abdominalGirth + hipGirth - neckGirth) + 0.22100 * Math.log10(size))) - 450;
                break;
            // Men and women share the expression apart from its leading constant; the result is
            // divided by weight.
            case YMCA:
                if (user.male)
                    result = (-98.42 + 4.15 / 2.54 * (abdominalGirth) - 0.082 / 0.4536 * (weight)) / weight * 0.4536 * 100;
                else
                    result = (-76.76 + 4.15 / 2.54 * (abdominalGirth) - 0.082 / 0.4536 * (weight)) / weight * 0.4536 * 100;
                break;
        }
        // 0 .. 100 check
        if (result < 0 || result > 100)
            result = -1;
        // round to two decimals
        result = Functions.roundToTwoDecimals(result);
        // update logEntry in DB units
        logEntry.bodyFat = result;
        // update result for display
        etBodyfat.setValue(result);

        // A result outside 0 to 100 was set to -1 above, for example 104.7 becomes -1. That
        // sentinel is stored in logEntry.bodyFat, and the field text is then replaced with a
        // message.
        if (result == -1)
            etBodyfat.setText(getString(R.string.bodyfat_invalid));
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id)
    {
        // update UI
        etBodyfat.setEnabled(position == 0);
        // Final so the posted runnable can read the selection that was current when this call ran.
        final MappedResourceValue selectedItem = (MappedResourceValue) spMethod.getSelectedItem();

        // update picker values
        this.pickers.get(IDX_FIELDS.AGE.ordinal()).setValue(Joda.ofDate(user.birthday, false).yearsUntil(logDate));
        // Refills every picker from the working copy, which calculateBodyFat keeps current, so
        // values typed under one method stay when switching to another. This must run before the
        // calculation below.
        this.pickers.get(IDX_FIELDS.BODY_WEIGHT.ordinal()).setValue(logEntry.weight);
        this.pickers.get(IDX_FIELDS.BODY_SIZE.ordinal()).setValue(logEntry.bodySize);
        this.pickers.get(IDX_FIELDS.ABDOMINAL_GIRTH.ordinal()).setValue(logEntry.belly);
        this.pickers.get(IDX_FIELDS.NECK_GIRTH.ordinal()).setValue(logEntry.neck);
        this.pickers.get(IDX_FIELDS.HIP_GIRTH.ordinal()).setValue(logEntry.hip);
        this.pickers.get(IDX_FIELDS.BF_ARMPIT.ordinal()).setValue(logEntry.bfArmpit);
        this.pickers.get(IDX_FIELDS.BF_BELLY.ordinal()).setValue(logEntry.bfBelly);
        this.pickers.get(IDX_FIELDS.BF_BIZEPS.ordinal()).setValue(logEntry.bfBiceps);
        this.pickers.get(IDX_FIELDS.BF_BLADEBONE.ordinal()).setValue(logEntry.bfBladebone);
        this.pickers.get(IDX_FIELDS.BF_CALVE.ordinal()).setValue(logEntry.bfCalve);
        this.pickers.get(IDX_FIELDS.BF_CHEST.ordinal()).setValue(logEntry.bfChest);
        this.pickers.get(IDX_FIELDS.BF_HIP.ordinal()).setValue(logEntry.bfHip);
        this.pickers.get(IDX_FIELDS.BF_LOWER_BACK.ordinal()).setValue(logEntry.bfLowerBack);
        this.pickers.get(IDX_FIELDS.BF_SHOULDER.ordinal()).setValue(logEntry.bfShoulder);
        this.pickers.get(IDX_FIELDS.BF_THIGH.ordinal()).setValue(logEntry.bfThigh);
        this.pickers.get(IDX_FIELDS.BF_TRIZEPS.ordinal()).setValue(logEntry.bfTriceps);

        // show/hide fields according to selection
        new Handler().postAtTime(new Runnable() {
            @Override
            public void run() {
                // Holds the rows the chosen method uses; any field not added is hidden.
                Set<IDX_FIELDS> enabled = new HashSet<>();

                // The same ordinal parsing as getSelectedMethod, applied to the item captured when
                // the selection changed.
                Methods method = Methods.values()[Integer.parseInt(selectedItem.value)];
                switch (method)
                {
                    // MANUAL adds nothing, so every measurement row is hidden and only the enabled
                    // body fat field stays editable.
                    case MANUAL:
                        break;
                    case JACKSON_POLLACK_3:
                        // idx
                        enabled.add(IDX_FIELDS.AGE);
                        // specific
                        if (user.male) {
                            enabled.add(IDX_FIELDS.BF_CHEST);
                            enabled.add(IDX_FIELDS.BF_BELLY);
                            enabled.add(IDX_FIELDS.BF_THIGH);
                        } else {
                            enabled.add(IDX_FIELDS.BF_BELLY);
                            enabled.add(IDX_FIELDS.BF_TRIZEPS);
                            enabled.add(IDX_FIELDS.BF_HIP);
                        }
                        break;
                    case LOHMANN_3:
                        // idx
                        enabled.add(IDX_FIELDS.AGE);
                        // specific
                        enabled.add(IDX_FIELDS.BF_BLADEBONE);
                        enabled.add(IDX_FIELDS.BF_TRIZEPS);
                        enabled.add(IDX_FIELDS.BF_BELLY);
                        break;
                    case JACKSON_POLLACK_7:
                        // idx
                        enabled.add(IDX_FIELDS.AGE);
                        // specific
                        enabled.add(IDX_FIELDS.BF_CHEST);
                        enabled.add(IDX_FIELDS.BF_BLADEBONE);
                        enabled.add(IDX_FIELDS.BF_ARMPIT);
                        enabled.add(IDX_FIELDS.BF_TRIZEPS);
                        enabled.add(IDX_FIELDS.BF_BELLY);
                        enabled.add(IDX_FIELDS.BF_HIP);
                        enabled.add(IDX_FIELDS.BF_THIGH);
                        break;
                    case NATIONAL_HEALTH_4:
                        // idx
                        enabled.add(IDX_FIELDS.AGE);
                        // specific
                        enabled.add(IDX_FIELDS.BF_SHOULDER);
                        enabled.add(IDX_FIELDS.BF_CHEST);
                        enabled.add(IDX_FIELDS.BF_ARMPIT);
                        enabled.add(IDX_FIELDS.BF_BELLY);
                        break;
                    case PARILLO_9:
                        // idx
                        enabled.add(IDX_FIELDS.AGE);
                        enabled.add(IDX_FIELDS.BODY_WEIGHT);
                        // specific
                        enabled.add(IDX_FIELDS.BF_CHEST);
                        enabled.add(IDX_FIELDS.BF_BLADEBONE);
                        enabled.add(IDX_FIELDS.BF_BIZEPS);
                        enabled.add(IDX_FIELDS.BF_TRIZEPS);
                        enabled.add(IDX_FIELDS.BF_BELLY);
                        enabled.add(IDX_FIELDS.BF_HIP);
                        enabled.add(IDX_FIELDS.BF_THIGH);
                        enabled.add(IDX_FIELDS.BF_CALVE);
                        enabled.add(IDX_FIELDS.BF_LOWER_BACK);
                        break;
                    case NAVY:
                        // idx
                        enabled.add(IDX_FIELDS.BODY_SIZE);
                        // specific
                        enabled.add(IDX_FIELDS.ABDOMINAL_GIRTH);
                        enabled.add(IDX_FIELDS.NECK_GIRTH);
                        // nur für frauen hüfte
                        if (!user.male)
                            enabled.add(IDX_FIELDS.HIP_GIRTH);
                        break;
                    case YMCA:
                        // specific
                        enabled.add(IDX_FIELDS.BODY_WEIGHT);
                        enabled.add(IDX_FIELDS.ABDOMINAL_GIRTH);
                        break;
                }
                // Relies on rows being indexed by IDX_FIELDS ordinal, as filled in
                // createContentView.
                for (int i = 0; i < IDX_FIELDS.values().length; i++)
                {
                    if (enabled.contains(IDX_FIELDS.values()[i]))
                        rows.get(i).setVisibility(View.VISIBLE);
                    else
                        rows.get(i).setVisibility(View.GONE);
                }
                // Redraws the whole dialog content after rows were removed or added.
                CalcBodyFatDialogFragment.this.view.invalidate();
            }
        },1000);

        // Recomputes right away with the reloaded values; only the row visibility is deferred.
        calculateBodyFat();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    /**
     * Handles the skinfold methods. sumf is the sum of the method's skinfolds and k is body
     * weight, which only PARILLO_9 uses. The returned value is range-checked and stored by
     * calculateBodyFat.
     */
    private double computeBodyFat(Methods method, double sumf, double k)
    {
        // Same whole-year age as shown in the AGE picker, measured up to the entry's date.
        double age = Joda.ofDate(user.birthday, false).yearsUntil(logDate);
        // Coefficients a to d are picked below per method and, for the Jackson Pollack methods,
        // per sex. Any not set stays 0, so LOHMANN_3 has no age term and PARILLO_9 uses a only.
        double a = 0, b = 0, c = 0, d = 0;
        // parameters for formula
        if (method == Methods.JACKSON_POLLACK_3)
        {
            if (user.male)
                a = 1.10938;
            else
                a = 1.089733;
        }
        else if (method == Methods.LOHMANN_3)
        {
            a = 1.0982;
        }
        else if (method == Methods.JACKSON_POLLACK_7)
        {
            if (user.male)
                a = 1.112;
            else
                a = 1.097;
        }
        else if (method == Methods.NATIONAL_HEALTH_4)
        {
            a = 277.84 * Math.pow(10, -3);
        }
        else if (method == Methods.PARILLO_9)
        {
            a = 12.258;
        }
        // Coefficient b is the linear skinfold term in the density formulas, and in
        // NATIONAL_HEALTH_4 it multiplies the squared sum.
        if (method == Methods.JACKSON_POLLACK_3)
        {
            if (user.male)
                b = 826.7 * Math.pow(10, -6);
            else
                b = 924.5 * Math.pow(10, -6);
        }
        else if (method == Methods.LOHMANN_3)
        {
            b = 815 * Math.pow(10, -6);
        }
        else if (method == Methods.JACKSON_POLLACK_7)
        {
            if (user.male)
                b = 434.99 * Math.pow(10, -6);
            else
                b = 469.71 * Math.pow(10, -6);
        }
        else if (method == Methods.NATIONAL_HEALTH_4)
        {
            b = 0.53 * Math.pow(10, -3);
        }
        // Coefficient c is the squared skinfold term in the density formulas, and in
        // NATIONAL_HEALTH_4 it multiplies age.
        if (method == Methods.JACKSON_POLLACK_3)
        {
            if (user.male)
                c = 1.6 * Math.pow(10, -6);
            else
                c = 2.5 * Math.pow(10, -6);
        }
        else if (method == Methods.LOHMANN_3)
        {
            c = 0.84 * Math.pow(10, -6);
        }
        else if (method == Methods.JACKSON_POLLACK_7)
        {
            if (user.male)
                c = 550 * Math.pow(10, -9);
            else
                c = 560 * Math.pow(10, -9);
        }
        else if (method == Methods.NATIONAL_HEALTH_4)
        {
            c = 124.37 * Math.pow(10, -3);
        }
        // Coefficient d multiplies age in the density formulas, and in NATIONAL_HEALTH_4 it is a
        // constant that is subtracted.
        if (method == Methods.JACKSON_POLLACK_3)
        {
            if (user.male)
                d = 257.4 * Math.pow(10, -6);
            else
                d = 97.9 * Math.pow(10, -6);
        }
        else if (method == Methods.LOHMANN_3)
        {
            // no age coefficient
        }
        else if (method == Methods.JACKSON_POLLACK_7)
        {
            if (user.male)
                d = 288.26 * Math.pow(10, -6);
            else
                d = 128.28 * Math.pow(10, -6);
        }
        else if (method == Methods.NATIONAL_HEALTH_4)
        {
            d = 3.28791;
        }
        // compute
        double density = 0;
        // MANUAL and NAVY never reach this method in calculateBodyFat, so they fall through and
        // return 0.
        switch (method)
        {
            case MANUAL:
                break;
            case JACKSON_POLLACK_3:
            case LOHMANN_3:
            case JACKSON_POLLACK_7:
                // Example for JACKSON_POLLACK_3, male, sumf 50, age 30: 1.10938 - 0.041335 + 0.004
                // - 0.007722 = 1.064323, then 495 / 1.064323 - 450 is about 15.08.
                density = 495 / (a - b * sumf + c * Math.pow(sumf, 2) - d * age) - 450;
                break;
            case NATIONAL_HEALTH_4:
                // Example with sumf 40 and age 30: 11.1136 - 0.848 + 3.7311 - 3.28791 = 10.70879.
                density = a * sumf - b * Math.pow(sumf, 2) + c * age - d;
                break;
            case PARILLO_9:
                // Example with sumf 50 and k 80: 12.258 * 50 / 80 = 7.66125. If k is 0 there is no
                // exception, because the division is in double arithmetic.
                density = a * sumf / k;
                break;
        }
        // Despite the variable name, this is the percentage value that calculateBodyFat checks
        // against 0 to 100.
        return density;
    }
}
