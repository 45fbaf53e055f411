/*
 * A dialog that shows, edits or creates one exercise with its base exercise, muscle group,
 * equipment, secondary equipment, executions, variations and three comments. initData reads the
 * mode and either an exercise id or a muscle group id from the arguments into the data fields.
 * saveState and restoreState round-trip those fields as DAO ids. createContentView builds editable
 * widgets or read-only text from the fields, and edits flow back through text watchers, the
 * spinner listener and child-dialog results from the bus. onButtonClicked writes the fields to the
 * database and posts a DialogEvent carrying the exercise.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import babushkatext.BabushkaText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.views.MultiSelectionSpinner;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BaseExercise;
import com.michaelflisar.androfit.db.dao.BaseExerciseDao;
import com.michaelflisar.androfit.db.dao.Equipment;
import com.michaelflisar.androfit.db.dao.Equipment2;
import com.michaelflisar.androfit.db.dao.Execution;
import com.michaelflisar.androfit.db.dao.Exercise1;
import com.michaelflisar.androfit.db.dao.Exercise2;
import com.michaelflisar.androfit.db.dao.Exercise2Equipment2ManyToMany;
import com.michaelflisar.androfit.db.dao.Exercise3;
import com.michaelflisar.androfit.db.dao.Exercise3ExecutionManyToMany;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Exercise4VariationManyToMany;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.Variation;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.fragments.dialogs.custom.BaseExerciseDialogFragment.Mode;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.classes.ExtendedTextWatcher;
import com.michaelflisar.androfit.internet.ImageAndVideoManager;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.ParcelBundleUtils;
import com.michaelflisar.androfit.utils.ViewGroupUtils;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.NewInstanceBundleCreator;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.holders.ViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/**
 * Registers itself as the item listener of the base exercise spinner, so that selections update
 * baseExercise and the category labels.
 */
public class ExerciseDialogFragment extends BaseDialogFragment implements AdapterView.OnItemSelectedListener
{
    // Views
    @InjectView(R.id.ivImageStart) ImageView ivImageStart;
    @InjectView(R.id.ivImageMiddle) ImageView ivImageMiddle;
    @InjectView(R.id.ivImageEnd) ImageView ivImageEnd;

    @InjectView(R.id.btCreateBaseExercise) ImageButton btCreateBaseExercise;

    /**
     * Declared as View because createContentView swaps it for a Button in edit modes, while INFO
     * mode casts it to TextView.
     */
    @InjectView(R.id.tvBaseExerciseMusclegroup) View tvBaseExerciseMusclegroup;
    @InjectView(R.id.tvBaseExercise) View tvBaseExercise;

    @InjectView(R.id.cbAutoName) CheckBox cbAutoName;
    @InjectView(R.id.tvExerciseAuto) BabushkaText tvExerciseAuto;
    /**
     * In edit modes it is replaced by an EditText that holds the manual name. INFO mode hides it.
     */
    @InjectView(R.id.tvExerciseMan) View tvExerciseMan;

    @InjectView(R.id.tvCommentPreparation) View tvCommentPreparation;
    @InjectView(R.id.tvCommentExecution) View tvCommentExecution;
    @InjectView(R.id.tvComment) View tvComment;

    @InjectView(R.id.tvEquipment) View tvEquipment;
    @InjectView(R.id.tvEquipment2) View tvEquipment2;

    @InjectView(R.id.tvExecution) View tvExecution;
    @InjectView(R.id.tvVariation) View tvVariation;

    @InjectView(R.id.tvMusclegroup) View tvMusclegroup;
    @InjectView(R.id.tvCat1) View tvCat1;
    @InjectView(R.id.tvCat2) View tvCat2;
    @InjectView(R.id.tvCat3) View tvCat3;

    // Daten
    private Mode mode;

    /**
     * Stays null in CREATE mode until the positive button builds the rows. In EDITABLE and INFO it
     * is the exercise loaded from the arguments and changed in place on save.
     */
    private Exercise4 exercise = null;
    /**
     * True means the exercise's format holds nameManual as its name. The cbAutoName checkbox
     * always shows the inverse of this flag.
     */
    private boolean nameManualEnabled = false;
    private String nameManual = null;
    private Musclegroup musclegroup = null;
    private BaseExercise baseExercise = null;
    /**
     * These four lists hold the current selections. initData or restoreState fill them, and
     * saveState reads their sizes, so they must be set before state is saved.
     */
    private List<Equipment> equipments = null;
    private List<Equipment2> equipments2 = null;
    private List<Execution> executions = null;
    private List<Variation> variations = null;
    private String commentPreparation = null;
    private String commentExecution = null;
    private String comment = null;
    /**
     * Its pending callbacks and messages are dropped in onDestroyView.
     */
    private Handler handler = new Handler();

    public ExerciseDialogFragment()
    {
        super();

        // Both settings are made in the constructor so that they exist before any lifecycle
        // callback. eventQueue receives results from the child dialogs this one opens.
        useBus = true;

        eventQueue = new EventQueue()
        {
            @Override
            public void onEventDeliveration(Object o)
            {
                // Each event is routed by the request id that onViewClicked passed to the child
                // dialog. That id is the id of the view that opened it.
                DialogEvent event = (DialogEvent)o;
                if (event.matchesRequest(R.id.tvBaseExerciseMusclegroup, true))
                {
                    // A new muscle group invalidates the base exercise. The spinner is refilled
                    // with that group's base exercises.
                    musclegroup = (Musclegroup) event.getFirstData();
                    ((Button)tvBaseExerciseMusclegroup).setText(musclegroup.getLabel());

                    // da sich die Muskelgruppe geändert hat, muss auch die Übung angepasst werden
                    List<BaseExercise> exercises = DBQueryBuilder.baseExerciseQuery().where(BaseExerciseDao.Properties.fkMusclegroupProperty.eq(musclegroup.getId())).build().list();

                    ((ArrayAdapter)((Spinner)tvBaseExercise).getAdapter()).clear();
                    ((ArrayAdapter)((Spinner)tvBaseExercise).getAdapter()).addAll(exercises);
                    ((ArrayAdapter)((Spinner)tvBaseExercise).getAdapter()).notifyDataSetChanged();

                    // Falls back to the first base exercise of the new group, or to null when the
                    // group has none. Example: a group with three base exercises selects the
                    // first, while an empty group leaves null, and the labels then show only the
                    // group name.
                    baseExercise = null;
                    if (exercises.size() > 0)
                        baseExercise = exercises.get(0);
                    updateCategoryLabels();
                }
                else if (event.matchesRequest(R.id.btCreateBaseExercise, true))
                {
                    // A base exercise created in the child dialog is appended and then selected.
                    // Example: 4 items after the add selects index 3, and onItemSelected then sets
                    // baseExercise and the labels again.
                    baseExercise = (BaseExercise)event.getFirstData();

                    final Spinner spinner = (Spinner)tvBaseExercise;
                    ((ArrayAdapter)spinner.getAdapter()).add(baseExercise);
                    spinner.setSelection(spinner.getCount() - 1);
                }
                else if (event.matchesRequest(R.id.tvEquipment, true))
                {
                    // Each multi-selection result replaces the whole list and is mirrored into its
                    // spinner, so field and widget stay in step.
                    equipments = (List<Equipment>) event.getFirstData();
                    ((MultiSelectionSpinner)tvEquipment).setSelection(equipments);
                }
                else if (event.matchesRequest(R.id.tvEquipment2, true))
                {
                    equipments2 = (List<Equipment2>) event.getFirstData();
                    ((MultiSelectionSpinner)tvEquipment2).setSelection(equipments2);
                }
                else if (event.matchesRequest(R.id.tvExecution, true))
                {
                    executions = (List<Execution>) event.getFirstData();
                    ((MultiSelectionSpinner)tvExecution).setSelection(executions);
                }
                else if (event.matchesRequest(R.id.tvVariation, true))
                {
                    variations = (List<Variation>) event.getFirstData();
                    ((MultiSelectionSpinner)tvVariation).setSelection(variations);
                }
            }

            @Subscribe
            public void onDialogEventReceiver(DialogEvent e)
            {
                // Every DialogEvent posted on the bus arrives here and is handed to the queue.
                dispatch(e);
            }
        };
    }

    public static ExerciseDialogFragment newInstance(Mode mode, Exercise4 exercise)
    {
        ExerciseDialogFragment fragment = new ExerciseDialogFragment();
        // -1 marks the unused muscle group id. initData branches on whether KEY_EXERCISE is -1.
        return NewInstanceBundleCreator.create().put("KEY_MODE", mode.ordinal())
                .put("KEY_EXERCISE", exercise.getId())
                .put("KEY_MG", -1l)
                .attachTo(fragment);
    }

    public static ExerciseDialogFragment newInstance(Mode mode, Musclegroup mg)
    {
        ExerciseDialogFragment fragment = new ExerciseDialogFragment();
        // -1 for the exercise sends initData into the muscle group branch, which accepts only
        // CREATE mode.
        return NewInstanceBundleCreator.create().put("KEY_MODE", mode.ordinal())
                .put("KEY_EXERCISE", -1l)
                .put("KEY_MG", mg.getId())
                .attachTo(fragment);
    }

    @Override
    public final void initData(Bundle savedInstanceState)
    {
        // The mode travels as its ordinal, so Mode.values() must keep the same order between
        // writing and reading.
        mode = Mode.values()[getArguments().getInt("KEY_MODE")];
        long exerciseID = getArguments().getLong("KEY_EXERCISE");
        long mgID = getArguments().getLong("KEY_MG");

        // An existing exercise is loaded. In CREATE mode it only serves as a template, while the
        // other modes edit or show it.
        if (exerciseID != -1)
        {
            Exercise4 exercise = MainApp.getDaoSession().exercise4Dao.load(exerciseID);
            musclegroup = exercise.getMusclegroup();
            // Each comment is taken in the language that BasicDefinitions reports, with German or
            // else English.
            commentPreparation = BasicDefinitions.getNameLanguage() == BasicDefinitions.NameLanguage.German ?
                    exercise.commentPreparationGerman : exercise.commentPreparationEnglish;
            commentExecution = BasicDefinitions.getNameLanguage() == BasicDefinitions.NameLanguage.German ?
                    exercise.commentExecutionGerman : exercise.commentExecutionEnglish;
            comment = BasicDefinitions.getNameLanguage() == BasicDefinitions.NameLanguage.German ?
                    exercise.commentGerman : exercise.commentEnglish;

            // Copies the template's group, comments and selections, but clears this.exercise so
            // that saving creates new rows. The get(0) call expects the group to have at least one
            // base exercise and throws on an empty list.
            if (mode == Mode.CREATE)
            {
                nameManual = "";
                nameManualEnabled = false;
                title = MainApp.getInstance().getString(R.string.create_new_exercise);
                baseExercise = DBQueryBuilder.baseExerciseQuery().where(BaseExerciseDao.Properties.fkMusclegroupProperty.eq(musclegroup.getId())).build().list().get(0);
                this.exercise = null;
            }
            else
            {
                if (mode == Mode.EDITABLE)
                    title = MainApp.getInstance().getString(R.string.edit_exercise);
                else
                {
                    // In INFO mode the base exercise label is the title and the rest of the name
                    // is the subtitle. Example: name "Bench Press | Barbell" with title "Bench
                    // Press" becomes " | Barbell", then " Barbell", then "Barbell". Pattern.quote
                    // keeps regex characters in the label literal.
                    title = exercise.getBaseExercise().getLabel();
                    subtitle = exercise.getName().replaceFirst(Pattern.quote(title), "").replaceFirst("\\|", "").trim();
                }

                // A non-null format means a manual name is stored, so the name is shown as manual
                // and the checkbox as unchecked.
                if (exercise.format != null)
                {
                    nameManual = exercise.getName();
                    nameManualEnabled = true;
                }
                else
                {
                    nameManual = "";
                    nameManualEnabled = false;
                }

                this.exercise = exercise;
                baseExercise = exercise.getBaseExercise();
            }
            // Loaded for both branches above, so CREATE starts from the template's selections.
            equipments = exercise.getEquipment(BasicDefinitions.GroupSortMode.GROUP_AND_NAME);
            equipments2 = exercise.getSecondaryEquipment(BasicDefinitions.GroupSortMode.GROUP_AND_NAME);
            executions = exercise.getExecutions(BasicDefinitions.GroupSortMode.GROUP_AND_NAME);
            variations = exercise.getSortedVariations(null, BasicDefinitions.GroupSortMode.GROUP_AND_NAME);
        }
        else
        {
            // Without an exercise there is nothing to edit or show, so only CREATE is allowed.
            if (mode != Mode.CREATE)
                throw new RuntimeException("initWithMusclegroup nur im CREATE Modus möglich");
            // Starts empty: blank manual name, empty lists and empty comments.
            musclegroup = MainApp.getDaoSession().musclegroupDao.load(mgID);
            nameManual = "";
            nameManualEnabled = false;
            title = MainApp.getInstance().getString(R.string.create_new_exercise);
            equipments = new ArrayList<>();
            equipments2 = new ArrayList<>();
            executions = new ArrayList<>();
            variations = new ArrayList<>();
            commentPreparation = "";
            commentExecution = "";
            comment = "";
            List<BaseExercise> baseExercises = DBQueryBuilder.baseExerciseQuery().where(BaseExerciseDao.Properties.fkMusclegroupProperty.eq(musclegroup.getId())).build().list();
            // An empty group leaves baseExercise null. onButtonClicked then refuses the positive
            // button until one is chosen.
            baseExercise = baseExercises.isEmpty() ? null : baseExercises.get(0);
            this.exercise = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mode is read here after super.onCreate, so it must be set by then. EDITABLE gets Save
        // and Back, CREATE gets Add and Cancel (the return skips Back), and INFO gets only Back.
        if (mode == Mode.EDITABLE)
        {
            positiveText = Functions.formatForDisplay(R.string.save);
        }
        else if (mode == Mode.CREATE)
        {
            positiveText = Functions.formatForDisplay(R.string.add);
            negativeText = Functions.formatForDisplay(R.string.cancel);
            return;
        }
        negativeText = Functions.formatForDisplay(R.string.back);
    }

    @Override
    protected final void saveState(Bundle outState)
    {
        // Lists are stored as a count plus one id per index key. Example: two executions write
        // "mExecutions.size"=2, "mExecutions0" and "mExecutions1". exercise and mode are not saved
        // here, since they come from the arguments.
        outState.putString("mNameManual", nameManual);
        outState.putBoolean("mNameManualEnabled", nameManualEnabled);
        ParcelBundleUtils.putDaoId(outState, "mMg", musclegroup);
        ParcelBundleUtils.putDaoId(outState, "mBaseExercise", baseExercise);
        outState.putInt("mEquipments.size", equipments.size());
        for (int i = 0; i < equipments.size(); i++)
            ParcelBundleUtils.putDaoId(outState, "mEquipments" + i, equipments.get(i));
        outState.putInt("mEquipments2.size", equipments2.size());
        for (int i = 0; i < equipments2.size(); i++)
            ParcelBundleUtils.putDaoId(outState, "mEquipments2" + i, equipments2.get(i));
        outState.putInt("mExecutions.size", executions.size());
        for (int i = 0; i < executions.size(); i++)
            ParcelBundleUtils.putDaoId(outState, "mExecutions" + i, executions.get(i));
        outState.putInt("mVariations.size", variations.size());
        for (int i = 0; i < variations.size(); i++)
            ParcelBundleUtils.putDaoId(outState, "mVariations" + i, variations.get(i));
        outState.putString("mCommentPreparation", commentPreparation);
        outState.putString("mCommentExecution", commentExecution);
        outState.putString("mComment", comment);
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState)
    {
        // Mirrors saveState key for key. Each list is rebuilt by loading one DAO per stored index
        // from 0 to size-1.
        nameManual = savedInstanceState.getString("mNameManual");
        nameManualEnabled = savedInstanceState.getBoolean("mNameManualEnabled");
        musclegroup = ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Musclegroup.class, "mMg");
        baseExercise = ParcelBundleUtils.getDaoFromBundle(savedInstanceState, BaseExercise.class, "mBaseExercise");
        int size = savedInstanceState.getInt("mEquipments.size");
        equipments = new ArrayList<>();
        for (int i = 0; i < size; i++)
            equipments.add(ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Equipment.class, "mEquipments" + i));
        size = savedInstanceState.getInt("mEquipments2.size");
        equipments2 = new ArrayList<>();
        for (int i = 0; i < size; i++)
            equipments2.add(ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Equipment2.class, "mEquipments2" + i));
        size = savedInstanceState.getInt("mExecutions.size");
        executions = new ArrayList<>();
        for (int i = 0; i < size; i++)
            executions.add(ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Execution.class, "mExecutions" + i));
        size = savedInstanceState.getInt("mVariations.size");
        variations = new ArrayList<>();
        for (int i = 0; i < size; i++)
            variations.add(ParcelBundleUtils.getDaoFromBundle(savedInstanceState, Variation.class, "mVariations" + i));

        commentPreparation = savedInstanceState.getString("mCommentPreparation");
        commentExecution = savedInstanceState.getString("mCommentExecution");
        comment = savedInstanceState.getString("mComment");
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent. The base class places the result in the dialog.
        View v = inflater.inflate(R.layout.dialog_exercise_info, null);

        ButterKnife.inject(this, v);
        Context context = inflater.getContext();

        // Both edit modes swap the placeholder views for input widgets, and each widget writes
        // back into its field on change.
        if (mode == Mode.EDITABLE || mode == Mode.CREATE)
        {
            btCreateBaseExercise.setOnClickListener(this);

            cbAutoName.setChecked(!nameManualEnabled);
            // This listener reads tvExerciseMan when it fires. By then the field refers to the
            // EditText created below.
            cbAutoName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    nameManualEnabled = !isChecked;
                    tvExerciseMan.setEnabled(nameManualEnabled);
                }
            });

            // The replacement is written back to the field so that later code reaches the EditText
            // and not the placeholder.
            tvExerciseMan = ViewGroupUtils.replaceWithEditText(v.findViewById(R.id.tvExerciseMan), context);
            ((EditText) tvExerciseMan).setText(nameManual);
            ((EditText) tvExerciseMan).addTextChangedListener(new ExtendedTextWatcher()
            {
                @Override
                protected final void onAfterTextChanged(Editable s)
                {
                    nameManual = s.toString();
                }
            });
            tvExerciseMan.setEnabled(nameManualEnabled);

            // CREATE has no stored exercise to build the automatic name from, so that text is
            // hidden.
            if (mode == Mode.CREATE)
                tvExerciseAuto.setVisibility(View.GONE);
            else
                exercise.buildText(tvExerciseAuto);

            // Each comment editor starts from its field and updates the field after every change,
            // so saveState and the save path see the current text.
            tvCommentPreparation = ViewGroupUtils.replaceWithEditText(v.findViewById(R.id.tvCommentPreparation), context);
            ((EditText) tvCommentPreparation).setText(commentPreparation);
            ((EditText) tvCommentPreparation).addTextChangedListener(new ExtendedTextWatcher()
            {
                @Override
                protected final void onAfterTextChanged(Editable s)
                {
                    commentPreparation = s.toString();
                }
            });
            tvCommentExecution = ViewGroupUtils.replaceWithEditText(v.findViewById(R.id.tvCommentExecution), context);
            ((EditText) tvCommentExecution).setText(commentExecution);
            ((EditText) tvCommentExecution).addTextChangedListener(new ExtendedTextWatcher()
            {
                @Override
                protected final void onAfterTextChanged(Editable s)
                {
                    commentExecution = s.toString();
                }
            });
            tvComment = ViewGroupUtils.replaceWithEditText(v.findViewById(R.id.tvComment), context);
            ((EditText) tvComment).setText(comment);
            ((EditText) tvComment).addTextChangedListener(new ExtendedTextWatcher()
            {
                @Override
                protected final void onAfterTextChanged(Editable s)
                {
                    comment = s.toString();
                }
            });

            // The spinner choices are the base exercises of the current muscle group, with
            // baseExercise preselected.
            List<BaseExercise> exercises = DBQueryBuilder.baseExerciseQuery().where(BaseExerciseDao.Properties.fkMusclegroupProperty.eq(musclegroup.getId())).build().list();

            // Passing this as listener sends clicks to onViewClicked, and the spinner reports
            // selections to onItemSelected.
            tvBaseExerciseMusclegroup = ViewGroupUtils.replaceWithButton(v.findViewById(R.id.tvBaseExerciseMusclegroup), context, musclegroup, this);
            tvBaseExercise = ViewGroupUtils.replaceWithSpinner(v.findViewById(R.id.tvBaseExercise), context, exercises, baseExercise, this);

            // Each spinner offers all rows of its table as choices, with the matching field as the
            // current selection.
            tvEquipment = ViewGroupUtils.createAndPlaceMultiSelectionSpinner(R.string.equipments, v.findViewById(R.id.tvEquipment), context, DBQueryBuilder.equipmentQuery(false).build().list(), equipments);
            tvEquipment2 = ViewGroupUtils.createAndPlaceMultiSelectionSpinner(R.string.equipments2, v.findViewById(R.id.tvEquipment2), context, DBQueryBuilder.equipment2Query(false).build().list(), equipments2);
            tvExecution = ViewGroupUtils.createAndPlaceMultiSelectionSpinner(R.string.executions, v.findViewById(R.id.tvExecution), context, DBQueryBuilder.executionQuery(false).build().list(), executions);
            tvVariation = ViewGroupUtils.createAndPlaceMultiSelectionSpinner(R.string.variations, v.findViewById(R.id.tvVariation), context, DBQueryBuilder.variationQuery(false).build().list(), variations);
        }
        else if (mode == Mode.INFO)
        {
            // INFO hides the editing controls and writes joined names from the exercise's chain of
            // levels into the text views.
            btCreateBaseExercise.setVisibility(View.GONE);
            v.findViewById(R.id.tableRowBaseExerciseMusclegroup).setVisibility(View.GONE);
            cbAutoName.setVisibility(View.GONE);
            tvExerciseMan.setVisibility(View.GONE);
            exercise.buildText(tvExerciseAuto);
            ((TextView) tvBaseExercise).setText(baseExercise.getLabel());
            ((TextView) tvEquipment).setText(exercise.getExercise3().getExercise2().getExercise1().joinEquipmentNames(BasicDefinitions.getNameDisplay(), BasicDefinitions.GroupSortMode.GROUP_AND_NAME));
            ((TextView) tvEquipment2).setText(exercise.getExercise3().getExercise2().joinEquipmentNames(BasicDefinitions.getNameDisplay(), BasicDefinitions.GroupSortMode.GROUP_AND_NAME));
            ((TextView) tvExecution).setText(exercise.getExercise3().joinExecutionNames(BasicDefinitions.getNameDisplay(), BasicDefinitions.GroupSortMode.GROUP_AND_NAME));
            ((TextView) tvVariation).setText(exercise.getVariationsText(BasicDefinitions.getNameDisplay(), BasicDefinitions.GroupSortMode.GROUP_AND_NAME));
            ((TextView) tvCommentPreparation).setText(commentPreparation);
            ((TextView) tvCommentExecution).setText(commentExecution);
            ((TextView) tvComment).setText(comment);
        }

        // baseExercise may be null when the musclegroup has no base exercises yet.
        updateCategoryLabels();

        // In CREATE mode exercise is null here and is passed to the media loaders as it is. The
        // header and each image are hidden when the loader reports nothing to show.
        boolean videoExists = ImageAndVideoManager.showYoutubeVideo(getChildFragmentManager(), exercise);
        ViewHolder.findCachedView(v, R.id.youtubeLayoutHeader).setVisibility(videoExists ? View.VISIBLE : View.GONE);

        boolean hasImage = ImageAndVideoManager.loadImage(exercise, ImageAndVideoManager.ImageType.Start, ivImageStart, null);
        ivImageStart.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        hasImage = ImageAndVideoManager.loadImage(exercise, ImageAndVideoManager.ImageType.Middle, ivImageMiddle, null);
        ivImageMiddle.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        hasImage = ImageAndVideoManager.loadImage(exercise, ImageAndVideoManager.ImageType.End, ivImageEnd, null);
        ivImageEnd.setVisibility(hasImage ? View.VISIBLE : View.GONE);

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void updateCategoryLabels()
    {
        // Without a base exercise the dialog's own muscle group is shown and the three category
        // labels are blanked.
        if (baseExercise == null)
        {
            ((TextView)tvMusclegroup).setText(musclegroup.getLabel());
            ((TextView)tvCat1).setText("");
            ((TextView)tvCat2).setText("");
            ((TextView)tvCat3).setText("");
            return;
        }
        ((TextView)tvMusclegroup).setText(baseExercise.getFkMusclegroup().getLabel());
        ((TextView)tvCat1).setText(baseExercise.getFkCategory1Type().getLabel());
        ((TextView)tvCat2).setText(baseExercise.getFkCategory2FunctionalityType().getLabel());
        ((TextView)tvCat3).setText(baseExercise.getFkCategory3DirectionOfForce().getLabel());
    }

    @Override
    public void onDestroyView()
    {
        // Pending handler work is dropped and the bound views are cleared before the base class
        // tears the view down.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    protected final boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    /**
     * The return value decides whether the dialog closes: false keeps it open and true lets it
     * close.
     */
    @Override
    protected final boolean onButtonClicked(int which)
    {
        // A musclegroup without base exercises leaves baseExercise null; the dialog then stays
        // open until one is created or selected.
        if (which == Dialog.BUTTON_POSITIVE && mode != Mode.INFO && baseExercise == null)
            return false;
        // EDITABLE save writes every field back into the existing rows of the exercise chain, then
        // persists it.
        if (mode == Mode.EDITABLE && which == Dialog.BUTTON_POSITIVE)
        {
            // name setzen...
            exercise.format = nameManualEnabled && nameManual.length() > 0 ? nameManual : null;
            // Basisübung setzen
            exercise.getExercise3().getExercise2().getExercise1().setBaseExercise(baseExercise);

            // equipments setzen
            exercise.updateEquipment(equipments);

            // Executions setzen
            Exercise3 ex3 = exercise.getExercise3();
            // Diff of old and new execution ids. An old id missing from the new list has its link
            // at the same index queued as removed, which relies on getExecutionLinks following
            // getExecutions' order. Example: old [5,7] and new [7,9] queue the link at index 0 (id
            // 5) and add a link with a null id for 9, while 7 is kept.
            List<Execution> newExecutions = executions;
            List<Long> oldIDs = Functions.getIds(ex3.getExecutions());
            List<Long> newIDs = Functions.getIds(newExecutions);
            for (int i = 0; i < oldIDs.size(); i++) {
                if (!newIDs.contains(oldIDs.get(i))) {
                    ex3.removedExecutionLinks.add(ex3.getExecutionLinks().get(i));
                }
            }
            // Ids that are only in the new selection get a new link row with a null id. newIDs has
            // the same order as newExecutions, so index i addresses the same execution in both.
            for (int i = 0; i < newIDs.size(); i++) {
                if (!oldIDs.contains(newIDs.get(i))) {
                    Exercise3ExecutionManyToMany link = new Exercise3ExecutionManyToMany(null,
                            ex3.getId(), newExecutions.get(i).getId());
                    ex3.getExecutionLinks().add(link);
                }
            }

            // Variations setzen
            Exercise4 ex4 = exercise;
            // Same diff for variations on the Exercise4 row, using ex4.id as the owner.
            List<Variation> newVariations = variations;
            oldIDs = Functions.getIds(ex4.getVariations());
            newIDs = Functions.getIds(newVariations);
            for (int i = 0; i < oldIDs.size(); i++) {
                if (!newIDs.contains(oldIDs.get(i))) {
                    ex4.removedVariationLinks.add(ex4.getVariationLinks().get(i));
                }
            }
            for (int i = 0; i < newIDs.size(); i++) {
                if (!oldIDs.contains(newIDs.get(i))) {
                    Exercise4VariationManyToMany link = new Exercise4VariationManyToMany(null,
                            ex4.id, newVariations.get(i).getId());
                    ex4.getVariationLinks().add(link);
                }
            }

            // equipments setzen
            exercise.updateEquipment(equipments);

            // secondary Equipments setzen
            Exercise2 ex = exercise.getExercise3().getExercise2();
            // Same diff for secondary equipment on the Exercise2 row and its equipment links.
            List<Equipment2> ls2_ = equipments2;
            oldIDs = Functions.getIds(ex.getEquipments());
            newIDs = Functions.getIds(ls2_);
            for (int i = 0; i < oldIDs.size(); i++) {
                if (!newIDs.contains(oldIDs.get(i))) {
                    ex.removedEquipment2Links.add(ex.getEquipmentLinks().get(i));
                }
            }
            for (int i = 0; i < newIDs.size(); i++) {
                if (!oldIDs.contains(newIDs.get(i))) {
                    Exercise2Equipment2ManyToMany link = new Exercise2Equipment2ManyToMany(null,
                            ex.getId(), ls2_.get(i).getId());
                    ex.getEquipmentLinks().add(link);
                }
            }

            // Comments setzen
            exercise.setComment(comment);
            exercise.setCommentPreparation(commentPreparation);
            exercise.setCommentExecution(commentExecution);

            // Daten updaten
            DBDataManager.updateWithDependencies(exercise);

            {
                // Pass the selected data to the listener
                DialogEvent event = new DialogEvent(this, which);
                // Listeners receive the saved exercise as the event's single data item.
                event.data = new Object[]{exercise};
                BusProvider.getBus().post(event);
            }
        }
        else if (mode == Mode.CREATE && which == Dialog.BUTTON_POSITIVE)
        {
            // The four levels are built in one transaction, and each call takes the id of the
            // level before it. The guard above ensures that baseExercise is not null here.
            MainApp.runInTransaction(new Callable()
            {
                @Override
                public Object call()
                {
                    // neue 4 zeilen erstellen!
                    Exercise1 e1 = DBMan.getOrCreateExercise1(baseExercise.getId(), equipments);
                    Exercise2 e2 = DBMan.getOrCreateExercise2(e1.getId(), equipments2);
                    Exercise3 e3 = DBMan.getOrCreateExercise3(e2.getId(), executions);
                    exercise = DBMan.getOrCreateExercise4(e3.getId(), variations);

                    // Name setzen
                    exercise.format = nameManualEnabled && nameManual.length() > 0  ? nameManual : null;

                    // Comments setzen
                    exercise.setComment(comment);
                    exercise.setCommentPreparation(commentPreparation);
                    exercise.setCommentExecution(commentExecution);

                    // Daten updaten
                    DBDataManager.updateWithDependencies(exercise);
                    return true;
                }
            });

            {
                // Pass the selected data to the listener
                DialogEvent event = new DialogEvent(this, which);
                // Posted after the transaction returns, so exercise holds the row assigned inside
                // call().
                event.data = new Object[]{exercise};
                BusProvider.getBus().post(event);
            }
        }
        // Every other case closes the dialog, including the negative button in every mode.
        return true;
    }

    @Override
    public final void onViewClicked(View v)
    {
        // The view id doubles as the request id, and eventQueue uses it to match the child
        // dialog's result.
        if (v.getId() == R.id.tvBaseExerciseMusclegroup)
        {
            MuscleSelectorDialogFragment fragment = MuscleSelectorDialogFragment.newInstance(musclegroup.getId());
            fragment.showDialog(getActivity(), R.id.tvBaseExerciseMusclegroup, -1);
        }
        else if (v.getId() == R.id.btCreateBaseExercise)
        {
            // The new base exercise is created for the current muscle group. Its result is
            // appended to the spinner in eventQueue.
            BaseExerciseDialogFragment fragment = BaseExerciseDialogFragment.createForMusclegroup(Mode.CREATE, musclegroup, false);
            fragment.showDialog(getActivity(), R.id.btCreateBaseExercise, -1);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Only the base exercise spinner drives state here. The category labels follow the new
        // selection.
        if (parent.getId() == R.id.tvBaseExercise)
        {
            baseExercise = (BaseExercise) parent.getSelectedItem();
            updateCategoryLabels();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
