/*
 * A dialog that lets the user pick an exercise or a cardio entry, with exercises filtered by
 * muscle group, base exercise and four multi-select filters. Filter changes from the spinners, the
 * muscle-group sub-dialog and the bus go to loadExercises. loadExercises cancels the previous
 * LoadExercisesJob keyed by TAG and submits a new one. Its result comes back as an
 * ExercisesLoadedEvent and refills the exercise adapter. Bus events reach the eventQueue built in
 * the constructor and are handled in onEventDeliveration. Picking an item posts a positive
 * DialogEvent carrying it, and MultiMode decides whether the dialog then closes.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.astuetz.PagerSlidingTabStrip;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.ExpandUtils;
import com.michaelflisar.activitiesfragmentsdialogslibrary.views.MultiSelectionSpinner;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BaseExercise;
import com.michaelflisar.androfit.db.dao.BaseExerciseDao;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.Equipment;
import com.michaelflisar.androfit.db.dao.Equipment2;
import com.michaelflisar.androfit.db.dao.Execution;
import com.michaelflisar.androfit.db.dao.Exercise3;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.Variation;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.jobs.LoadExercisesJob;
import com.michaelflisar.androfit.jobs.events.ExercisesLoadedEvent;
import com.michaelflisar.androfit.otto.events.ExerciseFilterChangedEvent;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterExercises3;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.ParcelBundleUtils;
import com.michaelflisar.androfit.utils.TutorialManager;
import com.michaelflisar.androfit.utils.ViewGroupUtils;
import com.michaelflisar.androfit.views.PopupExerciseFilter;
import com.michaelflisar.androknife.cache.SimpleCache;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.recyclerview.adapters.SuperAdapter;
import com.michaelflisar.androknife.recyclerview.decorators.DividerItemDecoration;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.ListenerUtil;
import com.michaelflisar.androknife2.utils.Tools;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class WorkoutObjectSelectorDialogFragment extends BaseDialogFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = WorkoutObjectSelectorDialogFragment.class.getName();

    /**
     * Packs the launch options for onCreate. mode and multiSelect are stored by ordinal, so
     * multiSelect must not be null. A missing exercise is stored as -1L, and the title is
     * formatted to display text up front.
     */
    protected static Bundle createArguments(Mode mode, Exercise4 exercise, Object title, WorkoutObjectSelectorDialogFragment.MultiMode multiSelect, List<Long> excludedExerciseIds) {
        Bundle args = new Bundle();
        args.putInt("KEY_MODE", mode.ordinal());
        args.putLong("KEY_EXERCISE", exercise != null ? exercise.getId() : -1L);
        args.putString("KEY_TITLE", title != null ? Functions.formatForDisplay(title) : null);
        args.putInt("KEY_MULTISELECT", multiSelect.ordinal());
        ParcelBundleUtils.putSerializableList(args, "KEY_EXCLUDED_EX_IDS", excludedExerciseIds);

        return args;
    }

    public static WorkoutObjectSelectorDialogFragment newInstance(Mode mode, Exercise4 exercise, Object title, WorkoutObjectSelectorDialogFragment.MultiMode multiSelect) {
        WorkoutObjectSelectorDialogFragment f = new WorkoutObjectSelectorDialogFragment();
        // This entry point never excludes exercises, so KEY_EXCLUDED_EX_IDS is written with a null
        // list.
        Bundle args = createArguments(mode, exercise, title, multiSelect, null);
        f.setArguments(args);
        return f;
    }

    /**
     * Decides which pager pages exist. ALL shows exercise at index 0 and cardio at index 1; the
     * other two modes show a single page.
     */
    public enum Mode {
        ALL,
        EXERCISE_ONLY,
        CARDIO_ONLY
    }

    /**
     * Controls what happens after a pick. None dismisses the dialog, NoFeedback keeps it open
     * silently, and Feedback keeps it open and briefly shows a confirmation text.
     */
    public enum MultiMode {
        None,
        NoFeedback,
        Feedback;
    }

    // ---------------------
    // Settings
    // ---------------------
    private Mode mode = Mode.ALL;
    /**
     * startWithCardio only has an effect in ALL mode, because index 1 exists only there.
     * isTopFilterExpanded is saved and restored so the collapsible filter area keeps its state.
     */
    private MultiMode multiMode = MultiMode.None;
    public boolean startWithCardio = false;
    private boolean isTopFilterExpanded = false;

    /**
     * Total count reported by the last ExercisesLoadedEvent. updateInfoText shows it next to the
     * adapter's item count.
     */
    private int totalExerciseCount;
    private List<Long> excludedExerciseIds = null;

    /**
     * Every query here is scoped by this group's id, so it must be non-null from onCreate onward.
     */
    private Musclegroup selectedMusclegroup;

    // ---------------------
    // Subfragments
    // ---------------------
    private ExerciseDialogFragment exerciseDialog = null;
    /**
     * Sub-dialogs are reused when an instance already exists in the activity, so their results
     * still arrive after recreation.
     */
    private MuscleSelectorDialogFragment muscleSelectorDialog = null;

    /**
     * For each of the four filters there is a full item list loaded for the current muscle group,
     * the chosen subset, and a match type. The match type starts at AT_LEAST_ALL, which matches
     * the ">=" label set in createContentView.
     */
    private ArrayAdapter<Cardio> cardioAdapter = null;
    private AdapterExercises3 exerciseAdapter = null;
    private List<Equipment> selectedEquipments = null;
    private List<Equipment2> selectedEquipments2 = null;
    private List<Execution> selectedExecutions = null;
    private List<Variation> selectedVariations = null;
    private BasicDefinitions.DB_IN_TYPE equipmentMultiType = BasicDefinitions.DB_IN_TYPE.AT_LEAST_ALL;
    private BasicDefinitions.DB_IN_TYPE equipment2MultiType = BasicDefinitions.DB_IN_TYPE.AT_LEAST_ALL;
    private BasicDefinitions.DB_IN_TYPE executionMultiType = BasicDefinitions.DB_IN_TYPE.AT_LEAST_ALL;
    private BasicDefinitions.DB_IN_TYPE variationMultiType = BasicDefinitions.DB_IN_TYPE.AT_LEAST_ALL;
    private List<Equipment> equipmentItems = null;
    private List<Equipment2> equipment2Items = null;
    private List<Execution> executionItems = null;
    private List<Variation> variationItems = null;

    // ---------------------
    // Views
    // ---------------------
    @InjectView(R.id.tvInfoFilter)
    TextView tvInfoFilter;
    /**
     * Injected by the generated ViewInjector between ButterKnife.inject and ButterKnife.reset in
     * onDestroyView.
     */
    @InjectView(R.id.btMusclegroups)
    Button btMusclegroup;
    @InjectView(R.id.spBaseExercise)
    Spinner spBaseExercise;
    /**
     * Declared as View because the layout holds placeholders. createContentView reassigns each one
     * to the MultiSelectionSpinner that replaces it, and the later casts rely on that.
     */
    @InjectView(R.id.spEquipment)
    View spEquipment;
    @InjectView(R.id.spEquipment2)
    View spEquipment2;
    @InjectView(R.id.spExecution)
    View spExecution;
    @InjectView(R.id.spVariation)
    View spVariation;
    @InjectView(R.id.tvEquipment)
    TextView tvEquipment;
    @InjectView(R.id.tvEquipment2)
    TextView tvEquipment2;
    @InjectView(R.id.tvExecution)
    TextView tvExecution;
    @InjectView(R.id.tvVariation)
    TextView tvVariation;
    @InjectView(R.id.rvExercises)
    RecyclerView rvExercises;
    @InjectView(R.id.tvFeedback)
    TextView tvFeedback;
    @InjectView(R.id.tvInfo)
    TextView tvInfo;

    /**
     * Present only in some layouts. When absent, the expand/collapse wiring is skipped.
     */
    @InjectView(R.id.btExpandCollapse)
    @Optional
    ImageButton btExpandCollapse;
    @InjectView(R.id.llExtendedTopFilter)
    @Optional
    LinearLayout llExtendedTopFilter;

    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.indicator)
    PagerSlidingTabStrip indicator;

    @InjectView(R.id.pageExercise)
    LinearLayout pageExercise;
    @InjectView(R.id.pageCardio)
    ListView pageCardio;

    /**
     * Runs the delayed feedback hide and the deferred filter reload. All of its pending callbacks
     * are removed in onDestroyView.
     */
    private final Handler handler = new Handler();
    WeakHashMap<View, Integer> viewPositions = new WeakHashMap<>();

    // ---------------------
    // Initialization
    // ---------------------
    public WorkoutObjectSelectorDialogFragment() {
        // Bus subscribers live on this queue rather than on the fragment. Each @Subscribe method
        // hands the event to dispatch, which delivers it to onEventDeliveration.
        eventQueue = new EventQueue() {
            @Override
            public void onEventDeliveration(Object o) {
                if (o instanceof DialogEvent) {
                    DialogEvent e = (DialogEvent) o;
                    // For each filter, the returned list becomes the selection, and the event code
                    // picks the match type and label. A code of -1 gives EXACT_ALL and "==", -3
                    // gives AT_LEAST_ALL and ">=", and any other code gives ONE_OF_ALL and "||".
                    // For example, code -3 labels the equipment filter "Equipment (>=)".
                    if (e.matchesRequest(R.id.spEquipment, false)) {
                        selectedEquipments = (List<Equipment>) e.getFirstData();
                        equipmentMultiType = e.code == -1 ? BasicDefinitions.DB_IN_TYPE.EXACT_ALL
                                : e.code == -3 ? BasicDefinitions.DB_IN_TYPE.AT_LEAST_ALL : BasicDefinitions.DB_IN_TYPE.ONE_OF_ALL;
                        tvEquipment.setText(getString(R.string.equipment) + " (" + getOperatorSymbol(e.code) + ")");
                        ((MultiSelectionSpinner) spEquipment).setSelection(selectedEquipments);
                        loadExercises(null);
                    } else if (e.matchesRequest(R.id.spEquipment2, false)) {
                        selectedEquipments2 = (List<Equipment2>) e.getFirstData();
                        equipment2MultiType = e.code == -1 ? BasicDefinitions.DB_IN_TYPE.EXACT_ALL
                                : e.code == -3 ? BasicDefinitions.DB_IN_TYPE.AT_LEAST_ALL : BasicDefinitions.DB_IN_TYPE.ONE_OF_ALL;
                        tvEquipment2.setText(getString(R.string.equipment2) + " (" + getOperatorSymbol(e.code) + ")");
                        ((MultiSelectionSpinner) spEquipment2).setSelection(selectedEquipments2);
                        loadExercises(null);
                    } else if (e.matchesRequest(R.id.spExecution, false)) {
                        selectedExecutions = (List<Execution>) e.getFirstData();
                        executionMultiType = e.code == -1 ? BasicDefinitions.DB_IN_TYPE.EXACT_ALL
                                : e.code == -3 ? BasicDefinitions.DB_IN_TYPE.AT_LEAST_ALL : BasicDefinitions.DB_IN_TYPE.ONE_OF_ALL;
                        tvExecution.setText(getString(R.string.execution) + " (" + getOperatorSymbol(e.code) + ")");
                        ((MultiSelectionSpinner) spExecution).setSelection(selectedExecutions);
                        loadExercises(null);
                    } else if (e.matchesRequest(R.id.spVariation, false)) {
                        selectedVariations = (List<Variation>) e.getFirstData();
                        variationMultiType = e.code == -1 ? BasicDefinitions.DB_IN_TYPE.EXACT_ALL
                                : e.code == -3 ? BasicDefinitions.DB_IN_TYPE.AT_LEAST_ALL : BasicDefinitions.DB_IN_TYPE.ONE_OF_ALL;
                        tvVariation.setText(getString(R.string.variation) + " (" + getOperatorSymbol(e.code) + ")");
                        ((MultiSelectionSpinner) spVariation).setSelection(selectedVariations);
                        loadExercises(null);
                    } else if (e.hasRequestCode(R.id.btMusclegroups)) {
                        Musclegroup mg = (Musclegroup) e.getFirstData();
                        if (mg != selectedMusclegroup) {
                            selectedMusclegroup = mg;
                            btMusclegroup.setText(selectedMusclegroup.getLabel());
                            loadSpinnerItems();
                            MainApp.getMainPrefs().dialogExerciseLastMGId(selectedMusclegroup.getId());
                            loadExercises(null);
                        }
                    } else {
                        // This request code belongs to the create-exercise dialog opened from
                        // onButtonClicked, so a newly created exercise shows up after a reload.
                        if (e.hasRequestCode(R.string.create_new_exercise)) {
                            loadExercises(null);
                        }
                    }
                } else if (o instanceof ExercisesLoadedEvent) {
                    ExercisesLoadedEvent e = (ExercisesLoadedEvent) o;
                    // The adapter's grouping state is cleared and expandedPosition reset to -1 so
                    // nothing stays expanded from the old list. The list then scrolls to the top
                    // and the loading indicator is hidden.
                    totalExerciseCount = e.totalCount;
                    exerciseAdapter.allExercises = e.allExercises;
                    exerciseAdapter.items = e.groups;
                    exerciseAdapter.attachHeaders(rvExercises);
                    AdapterExercises3 adapter = exerciseAdapter;
                    adapter.groupedExercises.clear();
                    adapter.groupCounts.clear();
                    adapter.expandedPosition = -1;
                    exerciseAdapter.notifyDataSetChanged();
                    rvExercises.getLayoutManager().scrollToPosition(0);
                    updateInfoText();
                    tvInfoFilter.setVisibility(e.filterActive ? View.VISIBLE : View.GONE);
                    hideLoading();
                } else if (o instanceof ExerciseFilterChangedEvent) {
                    // The reload is posted to the handler rather than run inline, so it executes
                    // later on the main thread. It is dropped if the view is destroyed first.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadExercises(null);
                        }
                    });

                }
            }

            @Subscribe
            public void onDialogEventReceiver(DialogEvent event) {
                dispatch(event);
            }

            @Subscribe
            public void onExercisesLoadedEvent(ExercisesLoadedEvent event) {
                dispatch(event);
            }

            @Subscribe
            public void onExerciseFilterChangedEvent(ExerciseFilterChangedEvent event) {
                dispatch(event);
            }
        };
    }

    /**
     * The arguments are read before super.onCreate, so selectedMusclegroup is set before
     * loadSpinnerItems, which dereferences it. An exercise id other than -1 takes that exercise's
     * group. Otherwise the last remembered group id is used, or the default group when that id is
     * 0 or less.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ---------------------
        // Get all arguments and saved values
        // ---------------------
        mode = Mode.values()[getArguments().getInt("KEY_MODE")];
        multiMode = MultiMode.values()[getArguments().getInt("KEY_MULTISELECT")];
        excludedExerciseIds = ParcelBundleUtils.getSerializableList(getArguments(), "KEY_EXCLUDED_EX_IDS");
        long exerciseId = getArguments().getLong("KEY_EXERCISE");
        String title = getArguments().getString("KEY_TITLE");
        if (exerciseId != -1) {
            selectedMusclegroup = MainApp.getDaoSession().exercise4Dao.load(exerciseId).getMusclegroup();
        } else {
            long lastMgId = MainApp.getMainPrefs().dialogExerciseLastMGId();
            lastMgId = lastMgId > 0 ? lastMgId : DBMan.getDefaultId(DBMan.DEF_ID.MUSCLEGROUP);
            selectedMusclegroup = MainApp.getDaoSession().musclegroupDao.load(lastMgId);
        }
        super.onCreate(savedInstanceState);

        // On recreation, restoreState fills the lists instead. Loading them here too would reset
        // the restored selections to empty.
        if (savedInstanceState == null) {
            loadSpinnerItems();
        }

        // ---------------------
        // Init custom stuff
        // ---------------------
        useToolbar = true;
        sizeMode = SizeMode.BigInLandscapeOnly;
        menuResId = R.menu.menu_dialog_workout_object_selector;
        if (title == null) {
            this.title = Functions.formatForDisplay(R.string.select_exercise);
        } else {
            this.title = Functions.formatForDisplay(title);
        }
        negativeText = Functions.formatForDisplay(R.string.back);
    }

    /**
     * Queries the four item lists for the current muscle group and resets each selection to empty.
     * Before the view exists the spinner fields are null, so only the data is prepared, and
     * createContentView passes it to the new spinners.
     */
    private void loadSpinnerItems() {
        equipmentItems = DBMan.queryEquipments(selectedMusclegroup.getId());
        selectedEquipments = new ArrayList<>();
        if (spEquipment != null) {
            ((MultiSelectionSpinner) spEquipment).setItems(equipmentItems);
            ((MultiSelectionSpinner) spEquipment).setSelection(selectedEquipments);
        }

        equipment2Items = DBMan.queryEquipment2s(selectedMusclegroup.getId());
        selectedEquipments2 = new ArrayList<>();
        if (spEquipment2 != null) {
            ((MultiSelectionSpinner) spEquipment2).setItems(equipment2Items);
            ((MultiSelectionSpinner) spEquipment2).setSelection(selectedEquipments2);
        }

        executionItems = DBMan.queryExecutions(selectedMusclegroup.getId());
        selectedExecutions = new ArrayList<>();
        if (spExecution != null) {
            ((MultiSelectionSpinner) spExecution).setItems(executionItems);
            ((MultiSelectionSpinner) spExecution).setSelection(selectedExecutions);
        }

        variationItems = DBMan.queryVariations(selectedMusclegroup.getId());
        selectedVariations = new ArrayList<>();
        if (spVariation != null) {
            ((MultiSelectionSpinner) spVariation).setItems(variationItems);
            ((MultiSelectionSpinner) spVariation).setSelection(selectedVariations);
        }
    }

    /**
     * A null v falls back to the fragment's view, and the loading indicator is shown only when a
     * view exists. Removing jobs with key TAG first ensures only the newest query runs, and its
     * result returns through the bus as an ExercisesLoadedEvent.
     */
    private void loadExercises(View v) {
        if (v == null)
            v = getView();
        if (v != null)
            showLoading();
        MainApp.getJobManager().removeByKey(TAG);
        LoadExercisesJob job = new LoadExercisesJob(TAG, selectedMusclegroup.getId(), excludedExerciseIds, getSelectedBaseExerciseId(), selectedEquipments, selectedEquipments2, selectedExecutions, selectedVariations, equipmentMultiType, equipment2MultiType, executionMultiType, variationMultiType);
        job.prepare(false).submit();
    }

    // -1: exact match, -3: contains all, anything else: contains one of
    private static String getOperatorSymbol(int operator) {
        // Maps an operator code to its label. For example, -1 gives "==", -3 gives ">=", and 5
        // gives "||".
        return operator == -1 ? "==" : operator == -3 ? ">=" : "||";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is on the bus only between onResume and onPause.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Override
    protected final void saveState(Bundle outState) {
        // Each selection list is stored as a size plus one dao id per index, under keys such as
        // "mEquipments0" and "mEquipments1". All four lists must be non-null here, which
        // loadSpinnerItems and restoreState ensure.
        ParcelBundleUtils.putSerializableList(outState, "mExcludedExerciseIds", excludedExerciseIds);
        outState.putInt("mMultiSelect", multiMode.ordinal());
        outState.putInt("mMode", mode.ordinal());
        outState.putLong("mSelectedMusclegroup", selectedMusclegroup.getId());
        outState.putBoolean("mStartWithCardio", startWithCardio);
        outState.putBoolean("mIsTopFilterExpanded", isTopFilterExpanded);

        outState.putInt("mEquipments.size", selectedEquipments.size());
        for (int i = 0; i < selectedEquipments.size(); i++) {
            ParcelBundleUtils.putDaoId(outState, "mEquipments" + i, selectedEquipments.get(i));
        }
        outState.putInt("mEquipments2.size", selectedEquipments2.size());
        for (int i = 0; i < selectedEquipments2.size(); i++) {
            ParcelBundleUtils.putDaoId(outState, "mEquipments2" + i, selectedEquipments2.get(i));
        }
        outState.putInt("mExecutions.size", selectedExecutions.size());
        for (int i = 0; i < selectedExecutions.size(); i++) {
            ParcelBundleUtils.putDaoId(outState, "mExecutions" + i, selectedExecutions.get(i));
        }
        outState.putInt("mVariations.size", selectedVariations.size());
        for (int i = 0; i < selectedVariations.size(); i++) {
            ParcelBundleUtils.putDaoId(outState, "mVariations" + i, selectedVariations.get(i));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        excludedExerciseIds = ParcelBundleUtils.getSerializableList(savedInstanceState, "mExcludedExerciseIds");
        multiMode = MultiMode.values()[savedInstanceState.getInt("mMultiSelect")];
        mode = Mode.values()[savedInstanceState.getInt("mMode")];
        selectedMusclegroup = MainApp.getDaoSession().musclegroupDao.load(savedInstanceState.getLong("mSelectedMusclegroup"));
        startWithCardio = savedInstanceState.getBoolean("mStartWithCardio");
        isTopFilterExpanded = savedInstanceState.getBoolean("mIsTopFilterExpanded");
        loadSpinnerItems();

        // An entry whose dao cannot be read back is replaced by the first item of the matching
        // list. For example, with a saved size of 2 and "mEquipments1" unreadable, the second
        // entry becomes equipmentItems.get(0).
        int count = savedInstanceState.getInt("mEquipments.size");
        selectedEquipments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Equipment m = ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Equipment.class, "mEquipments" + i);
            if (m != null)
                selectedEquipments.add(m);
            else
                selectedEquipments.add(equipmentItems.get(0));
        }
        count = savedInstanceState.getInt("mEquipments2.size");
        selectedEquipments2 = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Equipment2 m = ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Equipment2.class, "mEquipments2" + i);
            if (m != null)
                selectedEquipments2.add(m);
            else
                selectedEquipments2.add(equipment2Items.get(0));
        }
        count = savedInstanceState.getInt("mExecutions.size");
        selectedExecutions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Execution m = ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Execution.class, "mExecutions" + i);
            if (m != null)
                selectedExecutions.add(m);
            else
                selectedExecutions.add(executionItems.get(0));
        }
        count = savedInstanceState.getInt("mVariations.size");
        selectedVariations = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Variation m = ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Variation.class, "mVariations" + i);
            if (m != null)
                selectedVariations.add(m);
            else
                selectedVariations.add(variationItems.get(0));
        }
    }

    // ---------------------
    // View creation
    // ---------------------
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init the dialog
        if (muscleSelectorDialog == null)
            muscleSelectorDialog = BaseDialogFragment.findDialog(getActivity(), MuscleSelectorDialogFragment.class);
        // The muscle selector is created with the current group only when none exists in the
        // activity. exerciseDialog may stay null until onButtonClicked creates one.
        if (muscleSelectorDialog == null)
            muscleSelectorDialog = MuscleSelectorDialogFragment.newInstance(selectedMusclegroup.getId());
        if (exerciseDialog == null)
            exerciseDialog = BaseDialogFragment.findDialog(getActivity(), ExerciseDialogFragment.class);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.dialog_select_workout_object, null);

        // The injected fields are used from here on. Only tvInfoFilter starts hidden, and cached
        // results may show it again below.
        ButterKnife.inject(this, v);

        tvInfoFilter.setVisibility(View.GONE);

        // A duration of 0 restores the saved expanded or collapsed state without animation. Clicks
        // then toggle the area with a 250 ms animation and flip isTopFilterExpanded.
        if (btExpandCollapse != null) {
            if (isTopFilterExpanded) {
                ExpandUtils.expand(llExtendedTopFilter, 0);
                btExpandCollapse.setImageResource(Tools.getResourceIdFromAttr(v.getContext(), R.attr.ic_collapse));
            } else {
                ExpandUtils.collapse(llExtendedTopFilter, 0);
                btExpandCollapse.setImageResource(Tools.getResourceIdFromAttr(v.getContext(), R.attr.ic_expand));
            }
            btExpandCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTopFilterExpanded) {
                        ExpandUtils.collapse(llExtendedTopFilter, 250);
                        btExpandCollapse.setImageResource(Tools.getResourceIdFromAttr(v.getContext(), R.attr.ic_expand));
                        isTopFilterExpanded = false;
                    } else {
                        ExpandUtils.expand(llExtendedTopFilter, 250);
                        btExpandCollapse.setImageResource(Tools.getResourceIdFromAttr(v.getContext(), R.attr.ic_collapse));
                        isTopFilterExpanded = true;
                    }
                }
            });
        }

        // The base-exercise spinner starts with an empty list. getSelectedBaseExerciseId fills it
        // later, once it sees fewer than two items.
        spBaseExercise = ViewGroupUtils.replaceWithSpinner(spBaseExercise, inflater.getContext(), new ArrayList(), null, null);
        // Each placeholder is replaced by a multi-selection spinner built from the lists prepared
        // in onCreate or restoreState. The field is reassigned to the spinner so the eventQueue
        // can cast it and update its selection. The three button texts correspond to the exact,
        // and, and or match types.
        MultiSelectionSpinner spEq = ViewGroupUtils.createAndPlaceMultiSelectionSpinner(R.string.equipment, spEquipment, inflater.getContext(), equipmentItems, selectedEquipments)
                .setButtonTexts(R.string.filter_button_contains_exact, R.string.filter_button_contains_and, R.string.filter_button_contains_or);
        spEq.allowDialogClose = true;
        spEquipment = spEq.enableSelectAll();
        MultiSelectionSpinner spEq2 = ViewGroupUtils.createAndPlaceMultiSelectionSpinner(R.string.equipment2, spEquipment2, inflater.getContext(), equipment2Items, selectedEquipments2)
                .setButtonTexts(R.string.filter_button_contains_exact, R.string.filter_button_contains_and, R.string.filter_button_contains_or);
        spEq2.allowDialogClose = true;
        spEquipment2 = spEq2.enableSelectAll();
        MultiSelectionSpinner spExe = ViewGroupUtils.createAndPlaceMultiSelectionSpinner(R.string.execution, spExecution, inflater.getContext(), executionItems, selectedExecutions)
                .setButtonTexts(R.string.filter_button_contains_exact, R.string.filter_button_contains_and, R.string.filter_button_contains_or);
        spExe.allowDialogClose = true;
        spExecution = spExe.enableSelectAll();
        MultiSelectionSpinner spVar = ViewGroupUtils.createAndPlaceMultiSelectionSpinner(R.string.variation, spVariation, inflater.getContext(), variationItems, selectedVariations)
                .setButtonTexts(R.string.filter_button_contains_exact, R.string.filter_button_contains_and, R.string.filter_button_contains_or);
        spVar.allowDialogClose = true;
        spVariation = spVar.enableSelectAll();
        // Every label starts with the ">=" symbol, matching the AT_LEAST_ALL default of the
        // match-type fields.
        tvEquipment.setText(getString(R.string.equipment) + " (" + getOperatorSymbol(-3) + ")");
        tvEquipment2.setText(getString(R.string.equipment2) + " (" + getOperatorSymbol(-3) + ")");
        tvExecution.setText(getString(R.string.execution) + " (" + getOperatorSymbol(-3) + ")");
        tvVariation.setText(getString(R.string.variation) + " (" + getOperatorSymbol(-3) + ")");

        // In ALL mode, page 0 is titled exercise and page 1 cardio. In a single-page mode,
        // position 0 takes the title of that mode's page.
        final Mode pageMode = mode;
        PagerAdapter pagerAdapter = new ViewPagerAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                if ((pageMode == Mode.ALL && position == 0) || (pageMode == Mode.EXERCISE_ONLY)) {
                    return getString(R.string.exercise);
                } else if ((pageMode == Mode.ALL && position == 1) || (pageMode == Mode.CARDIO_ONLY)) {
                    return getString(R.string.cardio);
                }
                return null;
            }
        };
        pager.setAdapter(pagerAdapter);
        // The tab strip appears only when there are two pages. The filter menu item is hidden for
        // cardio-only dialogs and, in ALL mode, shown only while page 0 is selected.
        if (mode != Mode.ALL) {
            indicator.setVisibility(View.GONE);
            if (mode == Mode.CARDIO_ONLY) {
                toolbar.findViewById(R.id.menu_filter).setVisibility(View.GONE);
            }
        } else {
            indicator.setShouldExpand(true);
            indicator.setViewPager(pager);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public final void onPageSelected(final int position) {
                    toolbar.findViewById(R.id.menu_filter).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                }
            });
        }

        // Base-exercise selections reach onItemSelected, and cardio taps reach onItemClick. Both
        // ids are checked there against these views.
        btMusclegroup.setOnClickListener(this);
        ListenerUtil.setSpinnerListener(spBaseExercise, this);
        pageCardio.setOnItemClickListener(this);

        rvExercises.addItemDecoration(new DividerItemDecoration(getActivity()));
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvExercises.setLayoutManager(llm);

        // Cardio entries are queried synchronously and are not affected by any filter.
        cardioAdapter = new ArrayAdapter<Cardio>(inflater.getContext(), android.R.layout.simple_list_item_1, DBQueryBuilder.cardioQuery().build().list());

        List<Exercise3> groups = new ArrayList<Exercise3>();
        List<Exercise4> all = new ArrayList<Exercise4>();

        // On a fresh creation the cached result under TAG is dropped, so only recreation reuses a
        // previous query. A cache hit fills the adapter directly and skips the reload further
        // down.
        if (savedInstanceState == null)
            SimpleCache.getInstance().remove(TAG);
        boolean foundInCache = false;
        if (SimpleCache.getInstance().contains(TAG)) {
            ExercisesLoadedEvent e = (ExercisesLoadedEvent) SimpleCache.getInstance().get(TAG);
            groups = e.groups;
            all = e.allExercises;
            totalExerciseCount = e.totalCount;
            tvInfoFilter.setVisibility(e.filterActive ? View.VISIBLE : View.GONE);
            foundInCache = true;
        }
        exerciseAdapter = new AdapterExercises3(groups, AdapterExercises3.Grouping.Exercise1);
        exerciseAdapter.allExercises = all;
        // Tapping a row toggles which single row is expanded. For example, with row 3 expanded,
        // tapping row 5 expands 5 and refreshes rows 3 and 5. Tapping 5 again sets
        // expandedPosition to -1 and refreshes 5.
        exerciseAdapter.itemClickListener = new SuperAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SuperAdapter.ViewHolder holder, Object o, int position) {
                AdapterExercises3 adapter = exerciseAdapter;
                int prevPos = adapter.expandedPosition;
                if (position != -1 && position != prevPos) {
                    adapter.expandedPosition = position;
                    if (prevPos != -1)
                        adapter.notifyItemChanged(prevPos);
                    adapter.notifyItemChanged(adapter.expandedPosition);
                } else {
                    adapter.expandedPosition = -1;
                    adapter.notifyItemChanged(prevPos);
                }
            }
        };
        // The second click listener picks the exercise, while a long press only opens it read-only
        // in INFO mode as a child dialog.
        exerciseAdapter.itemClickListener2 = new SuperAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SuperAdapter.ViewHolder holder, Object o, int position) {
                Exercise4 ex = (Exercise4) o;
                onObjectSelected(ex);
            }
        };
        exerciseAdapter.itemLongClickListener2 = new SuperAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(SuperAdapter.ViewHolder holder, Object o) {
                Exercise4 ex = (Exercise4) o;
                // VIEW Exercise
                ExerciseDialogFragment d = ExerciseDialogFragment.newInstance(BaseExerciseDialogFragment.Mode.INFO, ex);
                d.showDialog(getChildFragmentManager(), R.string.exercise, -1);
            }
        };
        exerciseAdapter.attachHeaders(rvExercises);

        pageCardio.setAdapter(cardioAdapter);
        rvExercises.setAdapter(exerciseAdapter);

        // Index 1 is the cardio page only in ALL mode.
        if (startWithCardio) {
            pager.setCurrentItem(1);
        }

        // Called for its side effect: on first use it fills the base-exercise spinner for the
        // current group.
        getSelectedBaseExerciseId();
        btMusclegroup.setText(selectedMusclegroup.getLabel());

        // With no cached result, the first query starts here. With a cached result, only the count
        // text is refreshed.
        if (!foundInCache) {
            loadExercises(v);
        } else {
            updateInfoText();
        }

        TutorialManager.showTutorials(getActivity(), savedInstanceState, this, false);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Callbacks are removed before the views are reset, so no posted runnable touches a nulled
        // view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Returns the selected base exercise's id only when the spinner already belongs to the current
     * group. Position 1 holds the first real base exercise, since index 0 is the "ALL" entry with
     * a null id. Otherwise the spinner is refilled for the group, reset to "ALL", and null is
     * returned. For example, if the spinner holds group 5's entries and the group is now 7, it is
     * rebuilt and null means no base-exercise filter.
     */
    private Long getSelectedBaseExerciseId() {
        Long id = null;
        BaseExercise b = (BaseExercise) spBaseExercise.getSelectedItem();
        Long mgId = spBaseExercise.getAdapter().getCount() > 1 ? ((BaseExercise) spBaseExercise.getItemAtPosition(1)).getFkMusclegroup().getId() : null;
        if (b != null && mgId != null && mgId.equals(selectedMusclegroup.getId())) {
            id = b.getId();
        } else {
            List<BaseExercise> list = DBQueryBuilder.baseExerciseQuery().where(BaseExerciseDao.Properties.fkMusclegroupProperty.eq(selectedMusclegroup.getId())).build().list();
            list.add(0, new BaseExercise(null, getString(R.string.all).toUpperCase(), getString(R.string.all).toUpperCase(), 0L, 0L, 0L, 0L, null));
            ((ArrayAdapter) spBaseExercise.getAdapter()).clear();
            ((ArrayAdapter) spBaseExercise.getAdapter()).addAll(list);
            spBaseExercise.setSelection(0);
        }
        return id;
    }

    private void updateInfoText() {
        // Shows the adapter's item count against the total count from the last load.
        tvInfo.setText(getString(R.string.exercises_of_exercises_filtered, exerciseAdapter.getItemCount(), totalExerciseCount));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected boolean onButtonClicked(int which) {
        // The positive button opens the create-exercise dialog for the current group. Its result
        // comes back with request code create_new_exercise and triggers a reload in the
        // eventQueue.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            exerciseDialog = ExerciseDialogFragment.newInstance(BaseExerciseDialogFragment.Mode.CREATE, selectedMusclegroup);
            exerciseDialog.showDialog(getActivity(), R.string.create_new_exercise, null);
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps in the cardio list are handled. Exercise rows use the adapter's own listeners.
        if (parent.getId() == R.id.pageCardio) {
            onObjectSelected(cardioAdapter.getItem(position));
        }
    }

    /**
     * Posts a positive DialogEvent with the item as its only data, then dismisses the dialog when
     * multiMode is None. In the other modes the dialog stays open, and Feedback mode shows the
     * added item for 5000 ms.
     */
    protected void onObjectSelected(Object item) {
        Bus bus = BusProvider.getBus();
        DialogEvent event = new DialogEvent(this, DialogInterface.BUTTON_POSITIVE);
        event.data = new Object[]{item};
        bus.post(event);
        if (multiMode != MultiMode.None) {
            String type;
            String label;
            if (item instanceof Cardio) {
                type = getActivity().getString(R.string.cardio);
                label = ((Cardio) item).getLabel();
            } else {
                type = getActivity().getString(R.string.exercise);
                label = ((Exercise4) item).getName();
            }
            if (multiMode == MultiMode.Feedback) {
                // Clearing the handler restarts the 5-second timer on each pick. This also removes
                // every other pending callback on the handler, including a queued filter reload.
                handler.removeCallbacksAndMessages(null);
                tvFeedback.setText(type + " \"" + label + "\" " + getActivity().getString(R.string.added));
                tvFeedback.setVisibility(View.VISIBLE);
                tvFeedback.setSelected(true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvFeedback.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        } else {
            dismissDialog();
        }
    }

    @Override
    public final void onViewClicked(View v) {
        // The selector's result returns with request code R.id.btMusclegroups and is handled in
        // the eventQueue.
        if (v == btMusclegroup)
            muscleSelectorDialog.showDialog(getActivity(), R.id.btMusclegroups, null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections that fire before the view exists are ignored, because onCreate's setup and
        // the first load in createContentView already cover them.
        if (this.getView() != null)
            loadExercises(null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // ---------------------
    // Binding
    // ---------------------
    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Hands out the pages already inflated in the layout instead of creating views, so
         * isViewFromObject compares by identity. For example, in CARDIO_ONLY mode there is one
         * page, and position 0 returns pageCardio.
         */
        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public final int getCount() {
            return mode == Mode.ALL ? 2 : 1;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            if (mode == Mode.ALL && position == 0 || (mode == Mode.EXERCISE_ONLY)) {
                return pageExercise;
            } else if (mode == Mode.ALL && position == 1 || (mode == Mode.CARDIO_ONLY)) {
                return pageCardio;
            }
            return null;
        }
    }

    @Override
    protected final boolean onMenuItemSelected(MenuItem item) {
        // The filter item opens an exercise filter popup anchored under the menu button and
        // returns true. The tutorial item replays the tutorials, and it and any other item return
        // false.
        if (item.getItemId() == R.id.menu_filter) {
            PopupExerciseFilter f = new PopupExerciseFilter(getActivity());
            f.showAsDropDown(getView().findViewById(R.id.menu_filter));
        } else {
            if (item.getItemId() == R.id.menu_tutorial) {
                TutorialManager.showTutorials(getActivity(), null, this, true);
            }
            return false;
        }
        return true;
    }
}
