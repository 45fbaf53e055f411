/*
 * Edits the target laps of a WCardio: a NumberPicker sets how many laps there are, a list adapter
 * holds each lap's values, and two buttons step the count by ten. newInstance keeps only the
 * cardio id, onCreate loads the cardio from the WCardio DAO, and createContentView fills the
 * picker and adapter from the cardio's existing laps. Each count change from the picker or the
 * step buttons goes through updateLaps, which resizes the adapter's lap list on the handler. On
 * Save, the values are copied into the cardio, saved, and announced as a DialogEvent on the bus.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.RepeatListener;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.adapters.AdapterTargetLap;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.RCardio;
import com.michaelflisar.androfit.db.dao.WCardio;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoCardio;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoTargetLap;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.NewInstanceBundleCreator;
import com.michaelflisar.androknife2.bus.BusProvider;

public class LapsDialogFragment extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener, NumberPicker.OnValueChangeListener {

    // -----------------------
    // Variablen
    // -----------------------

    // UI
    @InjectView(R.id.npSets) NumberPicker npSets;
    @InjectView(R.id.lvSets) ListView lvSets;
    @InjectView(R.id.btPlu10) Button btPlu10;
    @InjectView(R.id.btMin10) Button btMin10;

    // wichtige Daten
    private IDaoCardio cardio;
    /**
     * Holds the laps being edited. Its list grows and shrinks in updateLaps, and its values are
     * written back to cardio only on Save.
     */
    private AdapterTargetLap lapAdapter;

    // -----------------------
    // Vorbereitungen
    // -----------------------

    public LapsDialogFragment() {
        title = Functions.formatForDisplay(R.string.target_laps);
        positiveText = Functions.formatForDisplay(R.string.save);
        negativeText = Functions.formatForDisplay(R.string.back);
    }

    /**
     * Only a WCardio passes this check, because onCreate reloads the object from wCardioDao using
     * the id stored here.
     */
    public static LapsDialogFragment newInstance(IDaoCardio c) {
        if (!(c instanceof WCardio))
            throw new RuntimeException("Bisher funktioniert nur WCardio mit diesem Dialog (" + c.getClass().getName() + ")");

        LapsDialogFragment fragment = new LapsDialogFragment();
        fragment = NewInstanceBundleCreator.create().
                put("KEY_CARDIO_ID", c.getId()).
                attachTo(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -----------------------
        // Daten verbreiten
        // -----------------------

        long id = getArguments().getLong("KEY_CARDIO_ID");
        // The cast assumes the loaded row is a WCardio, matching the check in newInstance.
        cardio = (IDaoCardio) MainApp.getDaoSession().wCardioDao.load(id);
    }

    // -----------------------
    // BaseFragment Methoden
    // -----------------------

    @Override
    protected final void saveState(Bundle outState) {

    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // -----------------------
        // Daten holen
        // -----------------------

        int maxLaps = getActivity().getResources().getInteger(R.integer.max_laps);

        // -----------------------
        // Views erzeugen
        // -----------------------

        View view = inflater.inflate(R.layout.dialog_laps, null);

        // bind views
        ButterKnife.inject(this, view);

        // -----------------------
        // Views initialisieren
        // -----------------------

        lapAdapter = new AdapterTargetLap(cardio);
        lvSets.setAdapter(lapAdapter);
        // Each touch listener is given the fragment itself, and button presses arrive in onClick,
        // which tells the two buttons apart by view id.
        RepeatListener repeaterMin = new RepeatListener(this);
        btMin10.setOnTouchListener(repeaterMin);
        RepeatListener repeaterPlu = new RepeatListener(this);
        btPlu10.setOnTouchListener(repeaterPlu);
        // The bounds are set before the real count because setValue clamps to the current range.
        // For example, 3 existing laps with a max_laps of 20 show as 3 rather than being clipped
        // to the default maximum.
        npSets.setValue(0);
        npSets.setMinValue(0);
        npSets.setMaxValue(maxLaps);
        npSets.setValue(cardio.getTargetLaps().size());
        // setValue does not notify the listener, so the adapter is sized here by hand. The
        // listener is attached only afterwards, so these setup calls trigger nothing else.
        updateLaps(cardio.getTargetLaps().size());
        npSets.setOnValueChangedListener(this);

        return view;
    }

    // -----------------------
    // DIALOG Lifecycle
    // -----------------------

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    // -----------------------
    // ButtonClick Handler
    // -----------------------

    private Handler handler = new Handler();
    /**
     * Resizes adapter.laps on the handler's thread and refreshes the list at once. Removing
     * pending callbacks first merges rapid changes, such as held ±10 buttons, into one resize.
     */
    private void updateLaps(final int target) {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdapterTargetLap adapter = lapAdapter;
                // remove surplus laps from the end
                while (target < adapter.laps.size()) {
                    adapter.laps.remove(adapter.laps.size() - 1);
                }
                // append new laps matching the cardio type
                while (target > adapter.laps.size()) {
                    if (adapter.cardio instanceof WCardio) {
                        // Each new lap gets the cardio id and the current list size, so growing
                        // from 2 to 4 passes 2 and then 3.
                        adapter.laps.add(DBMan.createWTargetLap(adapter.cardio.getId().longValue(), adapter.laps.size()));
                        continue;
                    }
                    if (adapter.cardio instanceof RCardio) {
                        adapter.laps.add(DBMan.createRTargetLap(adapter.cardio.getId().longValue(), adapter.laps.size()));
                    }
                }
                // The handler belongs to the Looper of the thread that created the fragment, so
                // the resize and notifyDataSetChanged both run there, on the same thread as the list view.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected final boolean onButtonClicked(int which) {
        // The cardio's lap count is set from the picker first. The loop then copies speed,
        // duration, repetitions and heart rate from the adapter lap at each index into the
        // cardio's lap at that index.
        if (which == Dialog.BUTTON_POSITIVE) {
            // save changes
            int laps = npSets.getValue();
            cardio.setLapActive(laps, true);

            for (int i = 0; i < cardio.getTargetLaps().size(); i++) {
                IDaoTargetLap lap = lapAdapter.getLap(i);
                cardio.getTargetLap(i).setSpeed(lap.getSpeed());
                cardio.getTargetLap(i).setDuration(lap.getDuration());
                cardio.getTargetLap(i).setRepetitions(lap.getRepetitions());
                cardio.getTargetLap(i).setHeartRate(lap.getHeartRate());
            }
            cardio.save();

            // Event versenden
            DialogEvent event = new DialogEvent(this, which);
            // Bus listeners receive the saved cardio as the event's only data item.
            event.data = new Object[]{cardio};
            BusProvider.getBus().post(event);
        }
        // Every button returns true, including Back, which posts nothing and does not call save.
        return true;
    }

    @Override
    public final void onClick(View view) {
        // A step of 10 is applied only when the result stays strictly inside the range. With a max
        // of 20, 5 becomes 15 but 12 stays 12; with a min of 0, 10 stays 10.
        if (view.getId() == R.id.btPlu10) {
            if (npSets.getValue() + 10 < npSets.getMaxValue())
                npSets.setValue(npSets.getValue() + 10);
        } else if (view.getId() == R.id.btMin10) {
            if (npSets.getValue() - 10 > npSets.getMinValue())
                npSets.setValue(npSets.getValue() - 10);
        }
        // setValue does not fire onValueChange, so the adapter is resized here explicitly.
        updateLaps(npSets.getValue());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Scrolling the picker arrives here and resizes the adapter to the new count.
        updateLaps(newVal);
    }

    @Override
    protected final boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked button locks the picker so the lap count cannot change.
        npSets.setEnabled(!isChecked);
    }
}
