/*
 * Shows the selected workout object's cardio settings (target lap count, cardio system and
 * comment) and edits each one through a dialog. The host activity supplies the workout data
 * through IWorkoutDataProvider, which is checked in onAttach. A row tap opens a number picker, a
 * list of the cardio systems loaded in onCreate, or a text prompt, and uses the row's id as the
 * request code. onDialogResultReceived matches that code, writes the result to the selected
 * WCardio and refreshes the matching row. A static PauseStoreHandler, returned through
 * getPauseHandler, can also refresh the system and comment rows.
 */
package com.michaelflisar.androfit.fragments.sub;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.PromptDialogFragment;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.db.dao.CardioSystem;
import com.michaelflisar.androfit.db.dao.WCardio;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.db.helper.WWorkoutObject;
import com.michaelflisar.androfit.fragments.BaseFragment;
import com.michaelflisar.androfit.fragments.dialogs.general.NumberPickerDialogFragment;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.interfaces.IWorkoutDataProvider;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.otto.events.queued.workout.WObjectTargetSetsOrLapsChanged;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.fragments.SimpleListDialogFragment;
import com.michaelflisar.androknife.handlers.PauseHandler;
import com.michaelflisar.androknife.handlers.PauseStoreHandler;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.List;

/** Subfragment, welches die Workoutinformationen eines Cardiotrainings anzeigt und bearbeitet */
public class WorkoutInfoSubCardioFragment extends BaseFragment implements View.OnClickListener
{
    // ------------------------
    // Views
    // ------------------------

    @InjectView(R.id.tvTargetLaps)
    TextView tvTargetLaps;

    @InjectView(R.id.tvCardioSystems)
    TextView tvCardioSystems;

    @InjectView(R.id.tvComment)
    TextView tvComment;

    // ------------------------
    // Fields
    // ------------------------

    private List<CardioSystem> cardioSystems;
    /**
     * Set in onAttach; every update, click and dialog-result method reads the selected workout
     * object through it.
     */
    private IWorkoutDataProvider dataProvider = null;

    // ------------------------
    // Handler
    // ------------------------

    private static MyHandler handler = new  MyHandler();

    /**
     * Static and shared by all instances, and given to the base class through getPauseHandler.
     * processMessage takes the fragment to refresh from payload.
     */
    static class MyHandler extends PauseStoreHandler
    {
        @Override
        protected final void processMessage(Message msg)
        {
            WorkoutInfoSubCardioFragment fragment = (WorkoutInfoSubCardioFragment)payload;
            switch (msg.what)
            {
                // refresh the cardio system and the comment
                case 1:
                {
                    fragment.updateCardioSystem();
                    fragment.updateComment();
                    break;
                }
            }
        }
    }

    // ------------------------
    // override methods
    // ------------------------

    @Override
    protected final PauseHandler getPauseHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        enableBus();
        super.onCreate(savedInstanceState);

        // Loads every cardio system once per fragment creation; this list is the fixed set of
        // choices for the system dialog.
        cardioSystems = DBQueryBuilder.cardioSystemQuery().build().list();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement IWorkoutDataProvider; otherwise the cast fails and
            // is rethrown with a message saying so.
            dataProvider = (IWorkoutDataProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity implementiert das nötige Interface nicht!");
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slidingmenu_workout_sub_cardio, container, false);
        ButterKnife.inject(this, view);

        // Fills all three rows right after injection. Each update leaves its row untouched when
        // the selection is not a cardio object.
        updateTargetLaps();
        updateCardioSystem();
        updateComment();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    // ------------------------
    // private methods
    // ------------------------

    private void updateTargetLaps()
    {
        WWorkoutObject wobject = dataProvider.getWorkoutData().getSelectedObject();
        // With no selection or a non-cardio selection, only a debug message is logged and the text
        // keeps its previous value.
        if (wobject == null || wobject.hasCardio() == false)
            L.logDebug(this, "updateCardioTargetSets mit falschem Objekt aufgerufen!");
        else
        {
            WCardio wcardio = wobject.getCardio();
            // The row shows how many target laps exist; for example, a list of five laps shows 5.
            tvTargetLaps.setText(String.valueOf(wcardio.getWTargetLaps().size()));
        }
    }

    private void updateCardioSystem()
    {
        WWorkoutObject wobject = dataProvider.getWorkoutData().getSelectedObject();
        if (wobject == null || wobject.hasCardio() == false)
            L.logDebug(this, "updateCardioSystem mit falschem Objekt aufgerufen!");
        else
        {
            tvCardioSystems.setText(wobject.getCardio().getSystem().getLabel());
        }
    }

    private void updateComment()
    {
        WWorkoutObject wobject = dataProvider.getWorkoutData().getSelectedObject();
        if (wobject == null || wobject.hasCardio() == false)
            L.logDebug(this, "updateComment mit falschem Objekt aufgerufen!");
        else
        {
            WCardio wcardio = wobject.getCardio();
            tvComment.setText(wcardio.comment);
        }
    }

    // ------------------------
    // Interface methods
    // ------------------------

    @Override
    @OnClick({R.id.llTargetLaps, R.id.llCardioSystem, R.id.llComment})
    public void onClick(View v) {
        // Each branch opens its dialog only when objectIndex is not -1, and passes the row id as
        // the request code that onDialogResultReceived matches.
        if (v.getId() == R.id.llTargetLaps)
        {
            // The picker starts at the current lap count and allows 0 up to the max_laps integer
            // resource.
            if (dataProvider.getWorkoutData().objectIndex != -1)
                NumberPickerDialogFragment.newInstanceWithUnit(EditTextPicker.PickerType.INTEGER, Formatter.getSetUnit(), dataProvider.getWorkoutData().getSelectedObject().getCardio().getWTargetLaps().size(), R.string.target_laps, null, 0, getResources().getInteger(R.integer.max_laps), false).showDialog(getActivity(), R.id.llTargetLaps, null);
        }
        else if (v.getId() == R.id.llCardioSystem)
        {
            // The list offers the cardio systems loaded in onCreate, and objectIndex is handed to
            // the dialog along with it.
            if (dataProvider.getWorkoutData().objectIndex != -1)
                (new SimpleListDialogFragment<>(R.string.cardio_system, null, cardioSystems, false)).showDialog(getActivity(), R.id.llCardioSystem, dataProvider.getWorkoutData().objectIndex);
        }
        else if (v.getId() == R.id.llComment)
        {
            // Like the laps row, the comment row does nothing while selectedPosition is -1. The
            // system row behaves the same.
            if (dataProvider.getWorkoutData().objectIndex != -1) {
                // A null comment opens the prompt with empty text.
                WCardio wcardio = dataProvider.getWorkoutData().getSelectedObject().getCardio();
                (new PromptDialogFragment(wcardio.comment != null ? wcardio.comment : "", R.string.comment, null, R.string.ok, true)).showDialog(getActivity(), R.id.llComment, null);
            }
        }
    }

    @Subscribe
    public void onDialogResultReceived(DialogEvent event) {
        // Results are applied to whatever object is selected when they arrive, so the selection is
        // assumed unchanged since the dialog opened.
        if (event.hasRequestCode(R.id.llTargetLaps))
        {
            Number value = (Number) event.getFirstData();
            // The picked count goes to setLapActive with true. Subscribers learn of the change
            // through WObjectTargetSetsOrLapsChanged before this row is redrawn.
            dataProvider.getWorkoutData().getSelectedObject().getCardio().setLapActive(value.intValue(), true);
            BusProvider.getBus().post(new WObjectTargetSetsOrLapsChanged());
            updateTargetLaps();
        }
        else if (event.hasRequestCode(R.id.llComment))
        {
            // The entered text is read from the prompt result's data index 1.
            String text = (String) event.getDataAt(1);
            WCardio wcardio = dataProvider.getWorkoutData().getSelectedObject().getCardio();
            wcardio.comment = text;
            // clearLaps() only stores the cardio's row, which saves the comment; the laps stay.
            dataProvider.getWorkoutData().getSelectedObject().getCardio().clearLaps();
            updateComment();
        }
        else if (event.hasRequestCode(R.id.llCardioSystem))
        {
            CardioSystem cardioSystem = (CardioSystem) event.getFirstData();
            // The new system is set, then clearLaps is called as in the comment branch, and only
            // then is the row label refreshed.
            dataProvider.getWorkoutData().getSelectedObject().getCardio().setSystem(cardioSystem);
            dataProvider.getWorkoutData().getSelectedObject().getCardio().clearLaps();
            updateCardioSystem();
        }
    }

    /**
     * Stores nothing, because createView rebuilds every row from the data provider.
     */
    @Override
    protected final void saveState(Bundle outState) {
    }

    @Override
    public final FragmentTitle getFragmentTitle() {
        return null;
    }
}
