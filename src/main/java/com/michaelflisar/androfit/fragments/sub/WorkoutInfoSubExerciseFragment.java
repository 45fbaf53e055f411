/*
 * Shows and edits the exercise selected in the workout that the host activity supplies: its target
 * set count, comment, pause time and intensity technic. A click on one of the four rows opens a
 * dialog whose request code identifies that row. The result comes back as a DialogEvent on the
 * Otto bus to onDialogResultReceived, which writes the value into the selected exercise, saves it
 * or posts a change event, and redraws through updateView. onAttach must run before the view is
 * created, because updateView reads the data provider. The technic list is loaded once in onCreate
 * and reused by every technic dialog.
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
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.TimePickerDialogFragment;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;
import com.michaelflisar.androfit.db.helper.DBMan;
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

import java.io.Serializable;
import java.util.List;

public class WorkoutInfoSubExerciseFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.tvTargetSets)
    TextView tvTargetSets;
    @InjectView(R.id.tvCommentExercise)
    TextView tvCommentExercise;
    @InjectView(R.id.tvPauseTime)
    TextView tvPauseTime;
    @InjectView(R.id.tvExerciseTechnicInfo)
    TextView tvExerciseTechnicInfo;

    /**
     * Filled in onCreate and passed unchanged as the item list of the intensity technic dialog.
     */
    private List<IntensityTechnic> technics = null;
    /**
     * Static, so every instance of the fragment shares one handler; the message payload decides
     * which fragment gets refreshed.
     */
    private static MyHandler handler = new MyHandler();
    /**
     * Assigned in onAttach from the host activity; every read of workout data goes through it.
     */
    private IWorkoutDataProvider dataProvider = null;

    @Override
    protected final PauseHandler getPauseHandler()
    {
        return handler;
    }

    /**
     * Nothing is stored, because all shown values are read again from the provider and the
     * database.
     */
    @Override
    protected final void saveState(Bundle savedInstanceState)
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        enableBus();
        super.onCreate(savedInstanceState);
        // Queried once per creation, so technics added while the fragment lives are not offered
        // until it is created again.
        technics = DBQueryBuilder.intensityTechnicQuery().build().list();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(R.layout.slidingmenu_workout_sub_exercise, container, false);
        // Injection must come before updateView, which writes into the injected text views.
        ButterKnife.inject(this, result);
        updateView();

        return result;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the view fields after the layout is gone; updateView must not run again until the
        // next createView.
        ButterKnife.reset(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement IWorkoutDataProvider fails here, with the cast error
        // rethrown under its own message.
        try {
            dataProvider = (IWorkoutDataProvider)activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity implementiert das nötige Interface nicht!");
        }
    }

    /**
     * Four cases: with no workout data, it only logs; with no selected object, it clears every
     * field; with a selected exercise, it fills the fields; with any other selected object, it
     * only logs.
     */
    private void updateView()
    {
        if (dataProvider.getWorkoutData() == null)
            L.logDebug(this, "mProvider.getWorkoutData() == null!");
        else {
            WWorkoutObject obj = dataProvider.getWorkoutData().getSelectedObject();
            // A selected object without an exercise leaves the text views as they were.
            if (obj == null || obj.hasExercise()) {
                if (obj == null) {
                    tvTargetSets.setText("");
                    tvPauseTime.setText("");
                    tvExerciseTechnicInfo.setText("");
                    tvCommentExercise.setText("");
                    tvTargetSets.setText("");
                } else {
                    // Shows the number of target set entries; for example, three entries display
                    // "3".
                    tvTargetSets.setText("" + obj.getExercise().getWTargetSets().size());
                    tvCommentExercise.setText(obj.getExercise().comment);
                    int pauseTime = obj.getExercise().pauseTime;
                    // A pause time of -1 means none is set, and the not_definied string is shown
                    // instead of a duration.
                    if (pauseTime != -1)
                        tvPauseTime.setText(Formatter.formatDuration(pauseTime, false, true));
                    else
                        tvPauseTime.setText(R.string.not_definied);
                    tvExerciseTechnicInfo.setText(obj.getExercise().getIntensityTechnic().getLabel());
                }
            } else
                L.logDebug(this, "update mit falschem Objekt aufgerufen!");
        }
    }

    /**
     * Each branch does nothing while objectIndex is -1, which keeps the dialogs from opening when
     * no object is selected.
     */
    @Override
    @OnClick({ R.id.llTechnic, R.id.llTargetSets, R.id.llCommentExercise, R.id.llPauseTime })
    public void onClick(View v) {
        if (v.getId() == R.id.llTechnic) {
            // The request code R.string.intensity_technic is matched in onDialogResultReceived;
            // the object index goes along as extra data.
            if (dataProvider.getWorkoutData().objectIndex != -1)
                new SimpleListDialogFragment<>(R.string.intensity_technic, null, technics, false).showDialog(getActivity(), R.string.intensity_technic, dataProvider.getWorkoutData().objectIndex);
        } else if (v.getId() == R.id.llTargetSets)
        {
            if (dataProvider.getWorkoutData().objectIndex != -1)
            {
                // The current count is the picker's start value, and the picker is limited to 0
                // through the max_sets integer resource.
                int targetSets = dataProvider.getWorkoutData().getSelectedObject().getExercise().getWTargetSets().size();
                NumberPickerDialogFragment
                        .newInstanceWithUnit(EditTextPicker.PickerType.INTEGER, Formatter.getSetUnit(), targetSets, R.string.target_sets, null, 0, getResources().getInteger(R.integer.max_sets), false)
                        .showDialog(getActivity(), R.id.llTargetSets, null);
            }
        }
        else if (v.getId() == R.id.llCommentExercise) {
            if (dataProvider.getWorkoutData().objectIndex != -1)
            {
                String comment = dataProvider.getWorkoutData().getSelectedObject().getExercise().comment;
                // A null comment becomes an empty string so the prompt opens with an empty field.
                if (comment == null) comment = "";
                PromptDialogFragment dialog = new PromptDialogFragment(comment, R.string.comment, null, R.string.ok, true);
                // The double cast lets the exercise name list be used as the Serializable
                // suggestion list; the element types are not checked.
                dialog.suggestions = (List<Serializable>) (List) DBMan.queryExerciseNames();
                dialog.multilines = false;
                dialog.clearButton = true;
                dialog.showDialog(getActivity(), R.id.llCommentExercise, null);
            }
        } else if (v.getId() == R.id.llPauseTime) {
            // Opens with the current pause time under request code R.string.pause_time, the same
            // code the result handler checks.
            if (dataProvider.getWorkoutData().objectIndex != -1)
                new TimePickerDialogFragment(R.string.pause_time, null, dataProvider.getWorkoutData().getSelectedObject().getExercise().pauseTime, -1, true, true).showDialog(getActivity(), R.string.pause_time, null);
        }
    }

    /**
     * Each branch matches a request code used in onClick. Any other event returns early, with no
     * save and no redraw.
     */
    @Subscribe
    public void onDialogResultReceived(DialogEvent e) {
        if (e.matchesRequest(R.string.pause_time, true)) {
            int time = (Integer) e.getFirstData();
            dataProvider.getWorkoutData().getSelectedObject().getExercise().pauseTime = time;
            dataProvider.getWorkoutData().getSelectedObject().getExercise().save();
        } else if (e.hasRequestCode(R.id.llCommentExercise)) {
            // The comment is read from data index 1, not from the first data entry as in the other
            // branches.
            String comment = (String) e.getDataAt(1);
            dataProvider.getWorkoutData().getSelectedObject().getExercise().comment = comment;
            dataProvider.getWorkoutData().getSelectedObject().getExercise().save();
        } else if (e.hasRequestCode(R.id.llTargetSets)) {
            Number targetSets = (Number) e.getFirstData();
            // This branch does not call save; instead WObjectTargetSetsOrLapsChanged tells other
            // bus subscribers that the set count changed.
            dataProvider.getWorkoutData().getSelectedObject().getExercise().setSetChecked(targetSets.intValue(), true);
            BusProvider.getBus().post(new WObjectTargetSetsOrLapsChanged());
        } else if (e.hasRequestCode(R.string.intensity_technic)) {
            IntensityTechnic technic = (IntensityTechnic) e.getFirstData();
            dataProvider.getWorkoutData().getSelectedObject().getExercise().setIntensityTechnic(technic);
            dataProvider.getWorkoutData().getSelectedObject().getExercise().save();
        }
        else
            return;
        // Reached only after one of the four results was applied, so the rows show the new value.
        updateView();
    }

    @Override
    public final FragmentTitle getFragmentTitle() {
        // Returns no title.
        return null;
    }

    /**
     * Turns stored messages into calls on the fragment held in payload.
     */
    static class MyHandler extends PauseStoreHandler
    {
        @Override
        protected final void processMessage(Message msg)
        {
            WorkoutInfoSubExerciseFragment fragment = (WorkoutInfoSubExerciseFragment) payload;
            switch (msg.what)
            {
                // Code 1 redraws the fragment; any other code is ignored.
                case 1:
                    fragment.updateView();
                    break;
            }
        }
    }


}
