/*
 * Drives the statistics settings panel: one section per stat type, of which only the section for
 * the current page is shown, each writing the user's choices into the StatisticsData held by the
 * host activity. Workout-day, stacked and distribution choices post a stat-changed event at once,
 * while manual-stat choices are only stored until the OK button posts the Manual change. The
 * manual section loads a muscle group's exercises from the database and derives the set numbers
 * and weights offered as filters. Dialogs report back over the bus to onDialogResultReceived,
 * matched by request code.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import babushkatext.BabushkaText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.adapters.AdapterExercise4;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.WExerciseDao;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.fragments.dialogs.custom.MuscleSelectorDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutObjectSelectorDialogFragment;
import com.michaelflisar.androfit.fragments.shared.StatisticsData;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.classes.MappedResourceArray;
import com.michaelflisar.androfit.interfaces.IStatisticsDataProvider;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.otto.events.ManualAchievementExercisesChangedEvent;
import com.michaelflisar.androfit.otto.events.StatisticsPageChangedEvent;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterResourceValueMapping;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.ParcelBundleUtils;
import com.michaelflisar.androfit.utils.PrefUtils;
import com.michaelflisar.androknife.activities.BaseActivity;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.classes.ObjectTextFormat;
import com.michaelflisar.androknife.fragments.SimpleListDialogFragment;
import com.michaelflisar.androknife.fragments.SimpleMultiselectListDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.recyclerview.adapters.SuperAdapter;
import com.michaelflisar.androknife.tools.SupportTools;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.utils.ListenerUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StatisticsSettingsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Assigned in onAttach; createView and every handler dereference it without a null check, so
     * they rely on onAttach having run first.
     */
    IStatisticsDataProvider statisticsProvider = null;

    @InjectView(R.id.tvUnused)
    TextView tvUnused;
    @InjectView(R.id.svMain)
    ScrollView svMain;

    // Achievements
    @InjectView(R.id.llAchievements)
    LinearLayout llAchievements;
    @InjectView(R.id.btAchievementsAddExercise)
    Button btAchievementsAddExercise;
    @InjectView(R.id.tvAchievementsFeedback)
    TextView tvAchievementsFeedback;

    // WorkoutDays Distribution Stats
    @InjectView(R.id.llWorkoutDays)
    LinearLayout llWorkoutDays;
    @InjectView(R.id.rvWorkoutDayStatType)
    RecyclerView rvWorkoutDayStatType;
    /**
     * Built in onCreate from two parallel array resources; its values array supplies the rows of
     * rvWorkoutDayStatType, and the chosen row's position is stored as selectedStat.
     */
    private MappedResourceArray workoutDayTypes;
    @InjectView(R.id.cbWorkoutDayStatShowStacked)
    CheckBox cbWorkoutDayStatShowStacked;

    // Distribution Stats
    @InjectView(R.id.llDistribution)
    LinearLayout llDistribution;
    @InjectView(R.id.rvDistributions)
    RecyclerView rvDistributions;
    @InjectView(R.id.rgPercentages)
    RadioGroup rgPercentages;
    @InjectView(R.id.rbPercentages)
    RadioButton rbPercentages;
    @InjectView(R.id.rbValues)
    RadioButton rbValues;
    /**
     * Supplies the rows of rvDistributions; the chosen row's position is stored in
     * StatisticsData.yearIndex.
     */
    private MappedResourceArray distributionTypes;

    // Manual Stats
    @InjectView(R.id.llManualStat)
    LinearLayout llManualStat;
    @InjectView(R.id.btManualStatMusclegroups)
    Button btManualStatMusclegroups;
    @InjectView(R.id.tvManualStatCountExercises)
    TextView tvManualStatCountExercises;
    @InjectView(R.id.btManualStatExercises)
    BabushkaText btManualStatExercises;
    @InjectView(R.id.btManualStatSets)
    Button btManualStatSets;
    @InjectView(R.id.btManualStatWeights)
    Button btManualStatWeights;
    @InjectView(R.id.spManualStatType)
    Spinner spManualStatType = null;
    @InjectView(R.id.cbManualStatCombineSets)
    CheckBox cbManualStatCombineSets = null;
    /**
     * Supplies the entries of spManualStatType; the selected position is stored as exerciseIndex.
     */
    private MappedResourceArray manualTypes;

    /**
     * Muscle group whose exercises fill the manual section; saveState stores it by id and
     * createView restores it.
     */
    private Musclegroup selectedMusclegroup = null;
    /**
     * Every distinct weight, converted to the current unit and sorted, logged for the selected
     * exercise; these are the options of the weights dialog, while the chosen subset lives in
     * StatisticsData.values.
     */
    private List<Double> weightValues = new ArrayList<>();
    /**
     * Set numbers 1 to n, where n is the largest set count of any logged entry of the exercise;
     * the chosen subset lives in StatisticsData.counts.
     */
    private List<Integer> setValues = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        enableBus();
        super.onCreate(savedInstanceState);

        workoutDayTypes = new MappedResourceArray(getActivity(), R.array.stat_workout_days_types, R.array.stat_workout_days_type_values);
        distributionTypes = new MappedResourceArray(getActivity(), R.array.stat_dist_types, R.array.stat_dist_type_values);
        manualTypes = new MappedResourceArray(getActivity(), R.array.stat_man_types, R.array.stat_man_type_values);

        // The anonymous subscribers hand both event types to dispatch instead of acting directly;
        // the view changes themselves happen in onEventDeliveration.
        eventQueue = new EventQueue()
        {
            @Override
            public void onEventDeliveration(Object event) {
                if (event instanceof StatisticsPageChangedEvent) {
                    StatisticsPageChangedEvent e = (StatisticsPageChangedEvent) event;
                    // Exactly one of the four sections is shown for the page's stat type, and a
                    // type other than these four hides all of them; tvUnused is shown whenever
                    // isSpecialStatType returns false for the type.
                    llWorkoutDays.setVisibility(e.statType == BasicDefinitions.StatType.WorkoutDays ? View.VISIBLE : View.GONE);
                    llManualStat.setVisibility(e.statType == BasicDefinitions.StatType.Manual ? View.VISIBLE : View.GONE);
                    llDistribution.setVisibility(e.statType == BasicDefinitions.StatType.Distribution ? View.VISIBLE : View.GONE);
                    llAchievements.setVisibility(e.statType == BasicDefinitions.StatType.Achievements ? View.VISIBLE : View.GONE);
                    tvUnused.setVisibility(!BasicDefinitions.isSpecialStatType(e.statType) ? View.VISIBLE : View.GONE);
                } else if (event instanceof ManualAchievementExercisesChangedEvent) {
                    // Refreshes the selection count text after the stored achievement exercise ids
                    // change.
                    updateAchievementsFeedback();
                }
            }

            @Subscribe
            public void onStatisticsPageChangedEvent(StatisticsPageChangedEvent event)
            {
                dispatch(event);
            }

            @Subscribe
            public void onManualAchievementExercisesChangedEvent(ManualAchievementExercisesChangedEvent event)
            {
                dispatch(event);
            }
        };
    }

    @Override
    final public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be injected before any of the setup below touches a view field.
        View view = inflater.inflate(R.layout.slidingmenu_statistic, container, false);
        ButterKnife.inject(this, view);

        // RV Type
        LinearLayoutManager statTypeLayoutManager = new LinearLayoutManager(getActivity());
        statTypeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWorkoutDayStatType.setLayoutManager(statTypeLayoutManager);

        // Filled right away, because the change event only covers later edits to the stored ids.
        updateAchievementsFeedback();
        // RV Type
        LinearLayoutManager distributionsLayoutManager = new LinearLayoutManager(getActivity());
        distributionsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDistributions.setLayoutManager(distributionsLayoutManager);

        // SLIDING MENU 2: WORKOUT DAYS DISTRIBUTION
        // RV Type
        final AdapterResourceValueMapping rvWDType = new AdapterResourceValueMapping((BaseActivity) getActivity(), Arrays.asList(workoutDayTypes.values));
        // Marks the row at the stored selectedStat position as selected, so the list opens showing
        // the current choice.
        rvWDType.multiSelector.setSelected(statisticsProvider.getStatisticsData().selectedStat, 0, true);
        rvWDType.itemClickListener = new SuperAdapter.ItemClickListener() {
            @Override
            public final void onItemClick(SuperAdapter.ViewHolder holder, Object item, int layoutPosition) {
                // The clicked position is stored before the WorkoutDays change is posted, so
                // whatever handles that event reads the new selection.
                statisticsProvider.getStatisticsData().selectedStat = layoutPosition;
                rvWDType.selectItem(holder);
                rvWDType.notifyDataSetChanged();
                MainActivity.closeSlider();
                StatisticsData.postStatChanged(BasicDefinitions.StatType.WorkoutDays);
            }
        };
        rvWorkoutDayStatType.setAdapter(rvWDType);
        // Show stacked
        com.michaelflisar.androknife.tools.Functions.setCheckBoxChecked(cbWorkoutDayStatShowStacked, statisticsProvider.getStatisticsData().filterEnabled);
        // Attached only after the box was set from filterEnabled, so restoring the stored state
        // does not post a WorkoutDays change.
        com.michaelflisar.androknife.tools.Functions.setCheckBoxListener(cbWorkoutDayStatShowStacked, this);

        // SLIDING MENU 3: DISTRIBUTION
        // RV Type
        final AdapterResourceValueMapping rvDType = new AdapterResourceValueMapping((BaseActivity) getActivity(), Arrays.asList(distributionTypes.values));
        rvDType.multiSelector.setSelected(statisticsProvider.getStatisticsData().yearIndex, 0, true);
        rvDType.itemClickListener = new SuperAdapter.ItemClickListener() {
            @Override
            public final void onItemClick(SuperAdapter.ViewHolder holder, Object item, int layoutPosition) {
                // The distribution type's position is kept in yearIndex and stored before the
                // Distribution change is posted.
                statisticsProvider.getStatisticsData().yearIndex = layoutPosition;
                rvDType.selectItem(holder);
                rvDType.notifyDataSetChanged();
                MainActivity.closeSlider();
                StatisticsData.postStatChanged(BasicDefinitions.StatType.Distribution);
            }
        };
        rvDistributions.setAdapter(rvDType);
        // Percentages
        boolean showAverage = statisticsProvider.getStatisticsData().showAverage;
        (showAverage ? rbValues : rbPercentages).setChecked(true);
        // Attached only after the check above, which selects rbValues when showAverage is true and
        // rbPercentages when it is false, so the restore posts nothing.
        com.michaelflisar.androknife.tools.Functions.setRadioGroupListener(rgPercentages, this);

        // SLIDING MENU 4: ADVANCED STATS
        ArrayAdapter<?> manualStatTypeAdapter = SupportTools.createAdapter(getActivity(), manualTypes.values);
        spManualStatType.setAdapter(manualStatTypeAdapter);
        // Restores the stored exerciseIndex into the spinner; onItemSelected writes later
        // selections back.
        com.michaelflisar.androknife.tools.Functions.setSpinnerSelection(spManualStatType, statisticsProvider.getStatisticsData().exerciseIndex);
        ListenerUtil.setSpinnerListener(spManualStatType, this);
        // Combine sets, restored and listened to like show stacked above.
        com.michaelflisar.androknife.tools.Functions.setCheckBoxChecked(cbManualStatCombineSets, statisticsProvider.getStatisticsData().weighted);
        com.michaelflisar.androknife.tools.Functions.setCheckBoxListener(cbManualStatCombineSets, this);

        // A fresh start takes the muscle group last used in the exercise dialog from the
        // preferences; a restore reads the group whose id saveState stored under the same key.
        if (savedInstanceState == null)
        {
            long dialogExerciseLastMGId = MainApp.getMainPrefs().dialogExerciseLastMGId();
            selectedMusclegroup = MainApp.getDaoSession().musclegroupDao.load(dialogExerciseLastMGId);
        }
        else
        {
            selectedMusclegroup = ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Musclegroup.class, "mSelectedMusclegroup");
        }

        btManualStatMusclegroups.setText(selectedMusclegroup.getLabel());

        // A fresh start passes true, which picks the first exercise and selects every set and
        // weight; a restore passes false, so once hasDetails is set the stored exercise and
        // filters are kept.
        if (savedInstanceState == null)
            loadMusclegroupExercises(selectedMusclegroup, true);
        else
        {
            // Wiederhergestellter Zustand: Muskelgruppe erneut laden, ohne die Auswahl zurückzusetzen
            selectMusclegroup(false, selectedMusclegroup);
            loadMusclegroupExercises(selectedMusclegroup, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields; they stay null until the next createView injects them
        // again.
        ButterKnife.reset(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement IStatisticsDataProvider; otherwise attaching fails
            // with a ClassCastException that carries its own message.
            statisticsProvider = (IStatisticsDataProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity implementiert das nötige Interface nicht!");
        }
    }

    @Override
    public final void saveState(Bundle outState)
    {
        // Only the muscle group's id is saved; createView reads it back with getDaoFromBundle
        // under the same key.
        ParcelBundleUtils.putDaoId(outState, "mSelectedMusclegroup", selectedMusclegroup);
    }

    private void updateAchievementsFeedback()
    {
        List<Long> ids = PrefUtils.getManualAchievementExerciseIds();
        int count = ids.size();
        // The count is passed both to pick the plural form and as the format argument; with no
        // stored ids it is 0.
        tvAchievementsFeedback.setText(MainApp.getInstance().getResources().getQuantityString(R.plurals.manual_selection_count, count, count));
    }

    /**
     * Stores the group and updates the button label; with loadExercises true it also reloads the
     * group's exercises and resets the exercise and filter selection.
     */
    private void selectMusclegroup(boolean loadExercises, Musclegroup group)
    {
        selectedMusclegroup = group;
        btManualStatMusclegroups.setText(selectedMusclegroup.getLabel());
        if (loadExercises)
            loadMusclegroupExercises(selectedMusclegroup, true);
    }

    /**
     * Replaces exerciseList with the group's exercises and decides whether the selected exercise
     * and filters are reset: that happens when updateStats is true or hasDetails is still false.
     * For example, a restore with hasDetails already true and updateStats false keeps the previous
     * exercise and filters. A reset picks the first exercise, or null for an empty group, which
     * leaves the exercise label empty.
     */
    private void loadMusclegroupExercises(Musclegroup mg, boolean updateStats)
    {
        StatisticsData data = statisticsProvider.getStatisticsData();
        data.exerciseList = DBMan.queryExercise4sByMusclegroup(mg, null);
        boolean reset = updateStats || !data.hasDetails;
        // Set after reset has been computed, so only the first fill of this data forces a reset on
        // its own.
        data.hasDetails = true;
        if (reset)
        {
            if (statisticsProvider.getStatisticsData().exerciseList.size() > 0)
                statisticsProvider.getStatisticsData().exercise = statisticsProvider.getStatisticsData().exerciseList.get(0);
            else
                statisticsProvider.getStatisticsData().exercise = null;
        }

        if (statisticsProvider.getStatisticsData().exercise != null)
            statisticsProvider.getStatisticsData().exercise.buildText(btManualStatExercises);
        else
            btManualStatExercises.setText("");

        // The same flag decides whether the set and weight filters are overwritten with all
        // options.
        updateManualStatistics(reset);
    }

    /**
     * Rebuilds the offered set numbers and weights from every logged entry of the selected
     * exercise. Example: one entry with 3 sets weighing 60, 60, 70 and one with 5 sets all at 70
     * give setValues [1, 2, 3, 4, 5] and weightValues [60, 70], each value after conversion to the
     * current unit. With no exercise both option lists stay empty and the labels and count keep
     * their old text.
     */
    private void updateManualStatistics(boolean updateExistingOptions)
    {
        Exercise4 exercise = statisticsProvider.getStatisticsData().exercise;

        setValues.clear();
        weightValues.clear();
        if (exercise != null) {
            statisticsProvider.getStatisticsData().exercises.clear();
            // Replaces the shared exercises list with every logged entry whose exercise foreign
            // key equals this exercise's id.
            statisticsProvider.getStatisticsData().exercises.addAll(DBQueryBuilder.wExerciseQuery().where(WExerciseDao.Properties.fkExercise4Property.eq(exercise.getId())).build().list());

            int maxSets = 0;
            for (int i = 0; i < statisticsProvider.getStatisticsData().exercises.size(); i++)
            {
                int sets = statisticsProvider.getStatisticsData().exercises.get(i).getSets().size();
                maxSets = Math.max(maxSets, sets);

                for (int j = 0; j < sets; ++j)
                {
                    double weight = Formatter.convertToCurrentUnit(EditTextPicker.PickerType.BARWEIGHT, statisticsProvider.getStatisticsData().exercises.get(i).getWSets().get(j).weight);
                    // Weights are compared by value, so each one is added only once.
                    if (!weightValues.contains(weight))
                        weightValues.add(weight);
                }

                // Only the numbers past the current size are appended, so setValues grows to 1 to
                // maxSets without duplicates.
                for (int j = setValues.size(); j < maxSets; ++j)
                    setValues.add(j+1);
            }
            Collections.sort(setValues);
            Collections.sort(weightValues);

            // On a reset the chosen filters become all options; otherwise the user's earlier
            // choice stays and only the labels are refreshed.
            if (updateExistingOptions)
            {
                statisticsProvider.getStatisticsData().counts.clear();
                statisticsProvider.getStatisticsData().counts.addAll(setValues);
                statisticsProvider.getStatisticsData().values.clear();
                statisticsProvider.getStatisticsData().values.addAll(weightValues);
            }

            // These labels show the chosen filters, not all options.
            btManualStatSets.setText(Functions.joinList(statisticsProvider.getStatisticsData().counts));
            btManualStatWeights.setText(Functions.joinList(statisticsProvider.getStatisticsData().values));

            // Shows the number of logged entries found for the exercise.
            tvManualStatCountExercises.setText(String.valueOf(statisticsProvider.getStatisticsData().exercises.size()));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id)
    {
        // Only stores the index and posts nothing; it takes effect when OK posts the Manual
        // change.
        if (adapter == spManualStatType)
        {
            statisticsProvider.getStatisticsData().exerciseIndex = pos;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if (group == rgPercentages)
        {
            // rbPercentages means showAverage false; any other checked id, which here is rbValues,
            // means true.
            statisticsProvider.getStatisticsData().showAverage = checkedId == R.id.rbPercentages ? false : true;
            StatisticsData.postStatChanged(BasicDefinitions.StatType.Distribution);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == cbManualStatCombineSets)
        {
            // Stored without posting, like the spinner choice; the OK button applies it.
            statisticsProvider.getStatisticsData().weighted = isChecked;
        } else if (buttonView == cbWorkoutDayStatShowStacked)
        {
            // Unlike combine sets, this posts the WorkoutDays change at once.
            statisticsProvider.getStatisticsData().filterEnabled = isChecked;
            StatisticsData.postStatChanged(BasicDefinitions.StatType.WorkoutDays);
        }
    }

    @OnClick({ R.id.btManualStatOk, R.id.btManualStatMusclegroups, R.id.btManualStatSets, R.id.btManualStatWeights, R.id.btManualStatExercises, R.id.btAchievementsAddExercise })
    @Override
    public void onClick(View view)
    {
        // Each dialog is shown with a request code, R.string.musclegroup or the button's own id,
        // which onDialogResultReceived uses to route the result back here.
        if (view.getId() == R.id.btManualStatOk) {
            StatisticsData.postStatChanged(BasicDefinitions.StatType.Manual);
        } else if (view.getId() == R.id.btManualStatMusclegroups)
        {
            MuscleSelectorDialogFragment.newInstance(selectedMusclegroup.getId()).showDialog(getActivity(), R.string.musclegroup, null);
        } else if (view.getId() == R.id.btManualStatSets)
        {
            SimpleMultiselectListDialogFragment dlg = new SimpleMultiselectListDialogFragment<>(R.string.sets, setValues, new ObjectTextFormat(getString(R.string.set) + " %s"));
            // The dialog offers every value in setValues, refuses an empty choice and preselects
            // the current counts; the weights dialog below works the same way.
            dlg.allowEmptySelection = false;
            dlg.restoreSelection(statisticsProvider.getStatisticsData().counts);
            dlg.showDialog(getActivity(), R.id.btManualStatSets, null);
        } else if (view.getId() == R.id.btManualStatWeights)
        {
            SimpleMultiselectListDialogFragment dlg = new SimpleMultiselectListDialogFragment<>(R.string.weights, weightValues, new ObjectTextFormat("%s " + getString(R.string.unit_kg)));
            dlg.allowEmptySelection = false;
            dlg.restoreSelection(statisticsProvider.getStatisticsData().values);
            dlg.showDialog(getActivity(), R.id.btManualStatWeights, null);
        } else if (view.getId() == R.id.btManualStatExercises)
        {
            // Lists the exercises that loadMusclegroupExercises loaded for the selected muscle
            // group.
            SimpleListDialogFragment dlg = new ExerciseListDialogFragment(statisticsProvider.getStatisticsData().exerciseList);
            dlg.showDialog(getActivity(), R.id.btManualStatExercises, null);
        }
        else if (view.getId() == R.id.btAchievementsAddExercise)
        {
            // onDialogResultReceived has no branch for this request code; the count label is
            // refreshed through ManualAchievementExercisesChangedEvent instead.
            WorkoutObjectSelectorDialogFragment.newInstance(WorkoutObjectSelectorDialogFragment.Mode.EXERCISE_ONLY, null, R.string.select_exercise, WorkoutObjectSelectorDialogFragment.MultiMode.NoFeedback).showDialog(getActivity(), R.id.btAchievementsAddExercise, null);
        }
    }

    @Subscribe
    public void onDialogResultReceived(DialogEvent dialogEvent)
    {
        if (dialogEvent.hasRequestCode(R.string.musclegroup))
        {
            // Picking a group reloads its exercises and resets the exercise and filters.
            selectMusclegroup(true, (Musclegroup) dialogEvent.getFirstData());
        }
        else if (dialogEvent.hasRequestCode(R.id.btManualStatSets))
        {
            // The chosen set numbers replace counts; as with the weights below, nothing is posted
            // until OK.
            List<Integer> list = (List<Integer>) dialogEvent.getFirstData();
            statisticsProvider.getStatisticsData().counts.clear();
            statisticsProvider.getStatisticsData().counts.addAll(list);
            btManualStatSets.setText(Functions.joinList(list));
        }
        else if (dialogEvent.hasRequestCode(R.id.btManualStatWeights))
        {
            List<Double> list = (List<Double>) dialogEvent.getFirstData();
            statisticsProvider.getStatisticsData().values.clear();
            statisticsProvider.getStatisticsData().values.addAll(list);
            btManualStatWeights.setText(Functions.joinList(list));
        }
        else if (dialogEvent.hasRequestCode(R.id.btManualStatExercises))
        {
            // A newly picked exercise rebuilds the options and selects all of them; the label then
            // shows the exercise name, or empty text for null.
            statisticsProvider.getStatisticsData().exercise = (Exercise4) dialogEvent.getFirstData();
            updateManualStatistics(true);
            btManualStatExercises.setText(statisticsProvider.getStatisticsData().exercise != null ? statisticsProvider.getStatisticsData().exercise.getName() : "");
        }
    }

    @Override
    final public FragmentTitle getFragmentTitle() {
        return null;
    }

    /** The exercise list; a named public static class, so the fragment manager can add and recreate it. */
    public static class ExerciseListDialogFragment extends SimpleListDialogFragment<Exercise4>
    {
        public ExerciseListDialogFragment() { }

        /**
         * Used by onClick; hands the exercise list to the base list dialog.
         */
        ExerciseListDialogFragment(List<Exercise4> exercises)
        {
            super(R.string.exercise, null, exercises, false);
        }

        /**
         * Each row of the list is built by AdapterExercise4 from the given exercises.
         */
        @Override
        protected final ListAdapter createAdapter(Context context, List<Exercise4> items) {
            return new AdapterExercise4(context, items);
        }
    }
}
