/*
 * Shows the workout log as a pager of week or month pages: each page is a child fragment that
 * loads its weeks in the background and draws one cell per day, and the user acts on a chosen day
 * through a log menu, a quick action menu and dialogs. Taps on day cells go from the page to this
 * parent fragment, which records the selected day in its TimeRangePageManager and opens the log
 * menu. Dialog answers arrive as bus events and are dispatched through the event queue built in
 * onCreate. Day and week copy, move, paste, clear and delete are carried out by WeekDataManager,
 * after which the current page, any visible page holding the source data and the options menu are
 * redrawn. The page fragments read shared state from this parent (its time range, current date and
 * weekday names), so they rely on being its children.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.QuickActionMenuManager;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.RCardio;
import com.michaelflisar.androfit.db.dao.RExercise;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;
import com.michaelflisar.androfit.db.dao.WCardio;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.db.helper.RWorkoutObject;
import com.michaelflisar.androfit.db.helper.WWorkoutObject;
import com.michaelflisar.androfit.db.helper.WeekDataManager;
import com.michaelflisar.androfit.fragments.dialogs.custom.LogMenuFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutInfoDialog;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.fragments.taskdataholders.WeekDataHolder;
import com.michaelflisar.androfit.fragments.taskdataholders.WeekOrMonthDataWrapper;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.TimeRangePageManager;
import com.michaelflisar.androfit.general.comparators.ComparatorRoutine;
import com.michaelflisar.androfit.jobs.LoadLogWeekDataJob;
import com.michaelflisar.androfit.jobs.events.LogWeekDataLoaded;
import com.michaelflisar.androfit.otto.events.EndEditWorkoutEvent;
import com.michaelflisar.androfit.otto.events.EndWorkoutEvent;
import com.michaelflisar.androfit.otto.events.StartWorkoutEvent;
import com.michaelflisar.androfit.preferences.PrefManager;
import com.michaelflisar.androfit.utils.WorkoutExImporter;
import com.michaelflisar.androfit.views.PopupRoutineSorting;
import com.michaelflisar.androknife.cache.SimpleCache;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.fragments.SimpleListDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife.tools.ImageTools;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.JodaTools;
import com.michaelflisar.androknife.tools.SnackbarManager;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.holders.ViewHolder;
import com.michaelflisar.pagermanager.IPagerDataProvider;
import com.michaelflisar.pagermanager.MFragStatePagerAdapter;
import com.michaelflisar.pagermanager.MPagerManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Parent fragment of the log and the listener for all user input from its pages. It is the click
 * and long-click listener of every day cell, the page-selected callback of the pager manager and
 * the item listener of the quick action menu, so every tap and page change on a page ends up in
 * its methods.
 */
public class LogFragment
        extends BaseFragment
        implements View.OnClickListener, View.OnLongClickListener, MPagerManager.OnPageSelectedCallback, QuickAction.OnActionItemClickListener
{
    //-----------------------------
    // Members & States
    //-----------------------------

    private boolean mCheckForTodayWorkout = true;

    // Struktur Objekte
    private TimeRangePageManager mTimeRange;
    /**
     * Current date, taken once in onCreate. Every "today" check compares against this value: the
     * go-to-today item state, the today highlight and the start-today prompt. It does not advance
     * while the fragment lives.
     */
    private Joda mNow;
    /**
     * Long weekday names from resources, indexed from 0. The page fragments read this array
     * through their parent to label each day.
     */
    private String[] weekDayNames;

    // Aktueller Zustand
    private final int mNewWorkoutIndex = 0;
    /**
     * Action id of the "whole day" entry in the quick action menu. It is below mDayOffset, so it
     * cannot clash with the id of a workout entry.
     */
    private final int mWholeDayIndex = 3;
    /**
     * Workout entries in the quick action menu get action ids mDayOffset + index, so action id 12
     * means workout index 2 of the day. Action id 0 (mNewWorkoutIndex) stands for a new workout.
     */
    private final int mDayOffset = 10;
    /**
     * Id of the WDay marked by the copy day or move day item, or null when no day is marked. The
     * day is reloaded from the DAO each time a paste runs. clearCopyMoveState drops the mark once
     * that day is gone or has no workouts.
     */
    private Long mDayToCopyOrMoveID = null;
    /**
     * Week number and year marked by copy week or move week. A value of -1 in either means no week
     * is marked, which keeps both paste week items disabled in updateMenuItems.
     */
    private int mWeekToCopyOrMoveNumber = -1;
    private int mWeekToCopyOrMoveYear = -1;
    /**
     * True when pasting the marked day should move it rather than copy it. The value is passed to
     * WeekDataManager.pasteDay and pasteWorkout.
     */
    private boolean mDoMove = false;
    /**
     * Same choice as mDoMove, but for the marked week; it is passed to WeekDataManager.loadWeek.
     */
    private boolean mDoMoveWeek = false;

    /**
     * Routine picked in the routine dialog for "insert workout from routine". showQuickActionMenu
     * lists its days and onActionItemClick copies the chosen day from it, so it must be set before
     * either runs for that menu id.
     */
    private RWorkout mSelectedRoutine = null;

    /**
     * Created in createView. Every method that reaches the current page goes through it, so those
     * methods need the view to exist.
     */
    private MPagerManager pagerManager = null;
    private MFragStatePagerAdapter pagerAdapter = null;
    /**
     * The quick action menu that was last built, if any. showQuickActionMenu replaces it, and
     * onActionItemClick reads the menu id it was built for, then dismisses it and sets the field
     * back to null.
     */
    private QuickActionMenuManager mQuickActionMenu = null;
    /**
     * The log menu dialog that is open. dismissLogMenu closes it and clears the field, and
     * onCreate looks it up again after recreation.
     */
    private LogMenuFragment mLogMenu = null;

    /**
     * Menu items kept from onCreateOptionsMenu so that updateMenuItems can enable, disable and
     * retitle them. They stay null until the options menu exists, which updateMenuItems checks
     * through goToTodayItem.
     */
    private MenuItem goToTodayItem = null;
    private MenuItem weekMenuItem = null;
    private MenuItem copyWeekItem = null;
    private MenuItem moveWeekItem = null;
    private MenuItem pasteWeekItem = null;
    private MenuItem pasteAndClearWeekItem = null;
    private MenuItem clearWeekItem = null;
    private MenuItem deleteWeekItem = null;

    //-----------------------------
    // Init
    //-----------------------------

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        enableBus();
        super.onCreate(savedInstanceState);

        // The time range manager is built from the saved bundle. On a fresh start, the branch
        // below then fills in mode, year, week or month and the selected day.
        mTimeRange = new TimeRangePageManager(savedInstanceState);

        weekDayNames = getResources().getStringArray(R.array.week_days_long);
        mNow = Joda.now();

        if (savedInstanceState == null)
        {
            // The mode comes from the stored preference index. The week view and month view
            // options write that index as the mode's ordinal.
            mTimeRange.mMode = TimeRangePageManager.Mode.values()[MainApp.getMainPrefs().indexLogView()];
            // Year of today as returned by getWeekYear for the chosen mode. In CW mode it is
            // paired with today's week of the weekyear just below.
            mTimeRange.mSelectedYear = mNow.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW);

            if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
            {
                mTimeRange.setWeekOrMonth(mNow.dateTime.getWeekOfWeekyear());
            }
            else if (mTimeRange.mMode == TimeRangePageManager.Mode.MONTH)
            {
                mTimeRange.setWeekOrMonth(mNow.dateTime.getMonthOfYear());
            }

            // No day is selected at start; a mode switch in onOptionsItemSelected sets the same
            // -1.
            mTimeRange.setSelectedDay(-1);
        }
        else
        {
            // On recreation, the prompt flag and the copy/move marks come back from the keys
            // written by saveState. The day id key is only written when a day was marked, so when
            // it is absent the field stays null.
            mCheckForTodayWorkout = savedInstanceState.getBoolean("mCheckForTodayWorkout");
            // A log menu dialog that survived recreation is found again, so dismissLogMenu can
            // still close it.
            mLogMenu = BaseDialogFragment.findDialog(getActivity(), LogMenuFragment.class);

            // PopUpMenu
            if (savedInstanceState.containsKey("dayToCopyOrMoveID"))
                mDayToCopyOrMoveID = savedInstanceState.getLong("dayToCopyOrMoveID");
            mWeekToCopyOrMoveNumber = savedInstanceState.getInt("weekToCopyOrMoveNumber");
            mWeekToCopyOrMoveYear = savedInstanceState.getInt("weekToCopyOrMoveYear");

            mDoMove = savedInstanceState.getBoolean("doMove");
            mDoMoveWeek = savedInstanceState.getBoolean("doMoveWeek");
        }

        // Bus events reach the @Subscribe method at the end of this queue, which hands them to
        // dispatch; onEventDeliveration then sorts them by request code. Only DialogEvent objects
        // are handled here.
        eventQueue = new EventQueue()
        {
            @Override
            public void onEventDeliveration(Object object)
            {
                if (object instanceof DialogEvent)
                {
                    final DialogEvent dialogEvent = (DialogEvent) object;

                    // 1.) mögliche Fragen des Week Menus
                    if (dialogEvent.matchesRequest(R.id.paste_and_clear_week, true) || dialogEvent.matchesRequest(R.id.paste_week, true))
                    {
                        // Both paste week answers go through pasteWeek, and the request code tells
                        // whether the target week is cleared first. They arrive here only after
                        // the user confirmed the dialog shown in onOptionsItemSelected.
                        pasteWeek(dialogEvent.getRequestCode() == R.id.paste_and_clear_week);
                    }
                    else if (dialogEvent.matchesRequest(R.id.clear_week, true))
                    {
                        // Clear and delete week both act on the first week of the current page's
                        // data; the second argument is false for clear and true for delete. The
                        // page is then redrawn, the day mark is dropped if its day is now gone or
                        // empty, and the menu is updated.
                        WeekDataManager.clearWeek(currentPage().getDataWrapper().getFirstWeek(), false);
                        refreshCurrentPage();
                        clearCopyMoveState();
                        updateMenuItems(null);
                    }
                    else if (dialogEvent.matchesRequest(R.id.delete_week, true))
                    {
                        WeekDataManager.clearWeek(currentPage().getDataWrapper().getFirstWeek(), true);
                        refreshCurrentPage();
                        clearCopyMoveState();
                        updateMenuItems(null);
                    }
                    // 2.) mögliche Antworten von einem Tag Menu
                    else if (dialogEvent.matchesRequest(R.id.tag_dlg_move_day, true) || dialogEvent.matchesRequest(R.id.tag_dlg_move_and_clear_day, true))
                    {
                        // The marked source day is loaded again by its id. Its date gives the week
                        // to redraw afterwards, because that week may be on a neighbouring page.
                        WDay dayToRestore = MainApp.getDaoSession().wDayDao.load(mDayToCopyOrMoveID);
                        Joda dayToRestoreJoda = Joda.ofDate(dayToRestore.date, false);

                        WDay selectedDay = getSelectedDay(false);
                        Context context = LogFragment.this.getActivity();
                        // moveDay gets the source day, the selected day (which may be null) and
                        // the selected date; the last flag is true for "move and clear". Pages are
                        // redrawn only when it reports success.
                        if (WeekDataManager.moveDay(
                                dayToRestore,
                                selectedDay,
                                selectedDate(),
                                dialogEvent.getRequestCode() == R.id.tag_dlg_move_and_clear_day
                        ))
                        {
                            refreshCurrentPage();
                            // The source day's week is redrawn only if it is not the selected page
                            // and lies within one page of it (see updateWeekData).
                            updateWeekData(dayToRestoreJoda.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW), dayToRestoreJoda.dateTime.getWeekOfWeekyear(), true);
                            clearCopyMoveState();
                            updateMenuItems(null);
                        }
                    }
                    else if (dialogEvent.matchesRequest(R.id.tag_dlg_paste_day, true) || dialogEvent.matchesRequest(R.id.tag_dlg_paste_and_clear_day, true))
                    {
                        WDay dayToRestore = MainApp.getDaoSession().wDayDao.load(mDayToCopyOrMoveID);
                        Joda dayToRestoreJoda = Joda.ofDate(dayToRestore.date, false);

                        WDay selectedDay = getSelectedDay(false);
                        Context context = LogFragment.this.getActivity();
                        // Same flow as the move case above, but copyDay leaves the source day in
                        // place.
                        if (WeekDataManager.copyDay(
                                dayToRestore,
                                selectedDay,
                                selectedDate(),
                                dialogEvent.getRequestCode() == R.id.tag_dlg_paste_and_clear_day
                        ))
                        {
                            refreshCurrentPage();
                            updateWeekData(dayToRestoreJoda.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW), dayToRestoreJoda.dateTime.getWeekOfWeekyear(), true);
                            clearCopyMoveState();
                            updateMenuItems(null);
                        }
                    }
                    // 3.) Auswahl einer Routine für neuen Workout vom LogMenu
                    else if (dialogEvent.hasRequestCode(R.id.menu_insert_workout_from_routine))
                    {
                        // The first data item is the chosen routine, and the item at index 2 is
                        // the view the quick action menu is anchored to. The menu lists the
                        // routine's days and is shown over the routine dialog.
                        mSelectedRoutine = (RWorkout) dialogEvent.getFirstData();
                        View v = (View) dialogEvent.getDataAt(2);
                        showQuickActionMenu(R.id.menu_insert_workout_from_routine);
                        mQuickActionMenu.show(getActivity(), PrefManager.getAppThemeStyle(), LogFragment.this, v, ((BaseDialogFragment) dialogEvent.fragment).dialog);
                    }
                    // 4.) mögliche Antworten von einem Woche Menu
                    else if (dialogEvent.hasRequestCode(R.id.week_actions))
                    {
                        // Week action results carry the anchor view at index 0, the id of the
                        // clicked item at 1 and the menu item id at 2.
                        View v = (View) dialogEvent.getDataAt(0);
                        int clickedItemID = (Integer) dialogEvent.getDataAt(1);
                        int menuItemID = (Integer) dialogEvent.getDataAt(2);

                        // Copy day and move day only mark the selected day, which must exist here;
                        // the actual work happens later, when a paste is chosen on another day.
                        if (menuItemID == R.id.menu_copy_day)
                        {
                            mDoMove = false;
                            mDayToCopyOrMoveID = getSelectedDay(false).getId();
                            dismissLogMenu();

                            Snackbar snackbar = SnackbarManager.create();
                            snackbar.text(R.string.day_selected_for_copy).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                            SnackbarManager.show(snackbar);
                        }
                        else if (menuItemID == R.id.menu_move_day)
                        {
                            mDoMove = true;
                            mDayToCopyOrMoveID = getSelectedDay(false).getId();
                            dismissLogMenu();

                            Snackbar snackbar = SnackbarManager.create();
                            snackbar.text(R.string.day_selected_for_move).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                            SnackbarManager.show(snackbar);
                        }
                        else if (menuItemID == R.id.menu_extended_menu)
                        {
                            dismissLogMenu();
                            // Switching between the extended and contracted menus closes the
                            // current log menu and opens the other kind with the same clicked item
                            // id.
                            mLogMenu = createLogMenu(true);
                            mLogMenu.showDialog(getActivity(), Integer.valueOf(R.id.week_actions), Integer.valueOf(clickedItemID));
                        }
                        else if (menuItemID == R.id.menu_contracted_menu)
                        {
                            dismissLogMenu();
                            mLogMenu = createLogMenu(false);
                            mLogMenu.showDialog(getActivity(), Integer.valueOf(R.id.week_actions), Integer.valueOf(clickedItemID));
                        }
                        // 5.) mögliche MenuItems des LogMenus, welche eine Anwort als Dialog benötigen und ein Fragment anzeigen
                        else if (menuItemID == R.id.menu_insert_workout_from_routine)
                        {
                            dismissLogMenu();

                            // Opens the routine picker. Its result comes back as a DialogEvent
                            // with request code menu_insert_workout_from_routine and is handled in
                            // case 3 above.
                            createRoutineDialog(R.string.insert_workout_from_routine_title, R.string.insert_workout_from_routine_subtitle, true).showDialog(getActivity(), Integer.valueOf(R.id.menu_insert_workout_from_routine), Integer.valueOf(clickedItemID));
                        }
                        else if (menuItemID == R.id.menu_add_to_day)
                        {
                            dismissLogMenu();
                            WDay wDay = getSelectedDay(false);
                            // Add to day starts editing a new workout appended after the day's
                            // existing workouts, or at index 0 when the day does not exist yet.
                            startWorkout(wDay != null ? wDay.getWorkouts().size() : 0, true);
                        }
                        else
                        {
                            // Every other menu item first builds its quick action menu, so the
                            // number of entries is known before deciding whether to show the menu
                            // at all.
                            showQuickActionMenu(menuItemID);

                            // Menüs, deren Auswahl eindeutig ist, direkt ausführen statt anzeigen
                            boolean showQuickActionMenu = true;

                            // With a single entry the choice is already made, so the action runs
                            // at once. Example: start day on a day with no workouts holds only
                            // "start new workout" (action id 0); on a day with one workout it
                            // holds only action id 10.
                            if (mQuickActionMenu.getItemCount() == 1)
                            {
                                if (menuItemID == R.id.menu_start_day || menuItemID == R.id.menu_edit_day || menuItemID == R.id.menu_day_info || menuItemID == R.id.menu_add_workout_to_routine || menuItemID == R.id.menu_share_as_text || menuItemID == R.id.menu_share_as_html_table || menuItemID == R.id.menu_share_as_bbcode_table)
                                {
                                    LogFragment.this.onActionItemClick(mQuickActionMenu.getFirstItem().actionId);
                                    showQuickActionMenu = false;
                                }
                            }
                            else if (mQuickActionMenu.getItemCount() == 2)
                            {
                                // Clear and delete day add the whole-day entry ahead of the
                                // workout entries, so two entries mean the day holds one workout.
                                // In that case the action of getFirstItem runs without showing the
                                // menu.
                                if (menuItemID == R.id.menu_delete_day || menuItemID == R.id.menu_clear_day)
                                {
                                    showQuickActionMenu = false;
                                    LogFragment.this.onActionItemClick(mQuickActionMenu.getFirstItem().actionId);
                                }

                                // For paste, the two entries are the whole-day entry and the
                                // single workout of the marked day. The menu is skipped only when
                                // the target day is missing or empty, so pasting onto a day that
                                // has workouts still shows the choice.
                                if (menuItemID == R.id.menu_paste_and_clear_day || menuItemID == R.id.menu_paste_day)
                                {
                                    WDay wDay = getSelectedDay(false);
                                    if (wDay == null || wDay.getWorkouts().size() == 0)
                                    {
                                        showQuickActionMenu = false;
                                        LogFragment.this.onActionItemClick(mQuickActionMenu.getFirstItem().actionId);
                                    }
                                }
                            }

                            // The menu is shown over the log menu dialog, which is still open
                            // here; onActionItemClick dismisses both.
                            if (showQuickActionMenu)
                                mQuickActionMenu.show(getActivity(), PrefManager.getAppThemeStyle(), LogFragment.this, v, mLogMenu.dialog);
                        }
                    }
                    // 6.) Auswahl einer Routine für neuen Tag der Routine vom QuickActionMenu
                    else if (dialogEvent.hasRequestCode(R.id.menu_add_workout_to_routine))
                    {
                        // The first data item is the routine picked in the routine dialog. The
                        // result code is used as the index of the workout on the selected day.
                        final RWorkout r = (RWorkout) dialogEvent.getFirstData();

                        L.logDebug(this, "Workout " + dialogEvent.getResultCode() + " zu Routine " + r + " hinzufügen");

                        // The new routine day and every exercise and cardio unit copied into it
                        // are written in one transaction.
                        MainApp.runInTransaction(new Callable()
                        {
                            @Override
                            public Object call()
                            {
                                WWorkout wWorkout = getSelectedDay(false).getWorkouts().get(dialogEvent.getResultCode());

                                // The new routine day gets position r.getDays().size(), so it is
                                // appended after the existing days. For example, a routine with
                                // days 0 to 2 gets a new day at position 3.
                                RWorkoutDay rWorkoutDay = DBMan.createRWorkoutDay(r, r.getDays().size());
                                // The day is saved with its dependencies before the exercise and
                                // cardio rows are created from it, and saved again after the loop
                                // once they have been added.
                                DBDataManager.updateWithDependencies(rWorkoutDay);
                                rWorkoutDay.getWorkoutObjects();
                                for (int i = 0; i < wWorkout.getWorkoutObjects().getSize(); i++)
                                {
                                    WWorkoutObject workoutObject = wWorkout.getWorkoutObjects().getItem(i);
                                    // Each workout object is either an exercise or a cardio unit;
                                    // an object with neither is skipped.
                                    if (workoutObject.hasExercise())
                                    {
                                        RExercise rExercise = DBMan.createRExerciseFromWExercise(rWorkoutDay, workoutObject.getExercise());
                                        rWorkoutDay.addWorkoutObject(new RWorkoutObject(rExercise));
                                    }
                                    else if (workoutObject.hasCardio())
                                    {
                                        RCardio rCardio = DBMan.createRCardioFromWCardio(rWorkoutDay, workoutObject.getCardio());
                                        rWorkoutDay.addWorkoutObject(new RWorkoutObject(rCardio));
                                    }
                                }
                                // The routine's in-memory day list is updated too, so the routine
                                // object shows the new day without a reload.
                                r.getDays().add(rWorkoutDay);
                                DBDataManager.updateWithDependencies(rWorkoutDay);

                                Snackbar snackbar = SnackbarManager.create();
                                snackbar.type(SnackbarType.MULTI_LINE);
                                snackbar.text(R.string.workout_added_to_routine).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                                SnackbarManager.showInFragment(snackbar, LogFragment.this);

                                return true;
                            }
                        });
                    }
                }
            }

            // Receives dialog results from the bus and passes them to the queue instead of
            // handling them directly.
            @Subscribe
            public void onDialogResultReceived(DialogEvent event)
            {
                dispatch(event);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Enables the options menu, so onCreateOptionsMenu and onOptionsItemSelected run for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the pager layout and connects the tab strip, the adapter and the pager manager;
        // createFragment creates the pages themselves when the pager asks for them.
        View view = inflater.inflate(R.layout.view_log_week, container, false);
        ButterKnife.inject(this, view);

        // Setup Views
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        tabs.setDividerColorResource(R.color.transparent);

        // Setup Manager
        IPagerDataProvider pagerData = new IPagerDataProvider()
        {
            @Override
            public final String getTitle(int position)
            {
                // Data-provider titles join the mode name and the position, for example "CW|5".
                return String.valueOf(mTimeRange.mMode.name() + "|" + position);
            }

            @Override
            public final int getCount()
            {
                // MONTH mode always has 14 pages: December of the year before, the 12 months, and
                // January of the year after.
                if (mTimeRange.mMode == TimeRangePageManager.Mode.MONTH)
                    return 14;
                // CW mode has one page per week plus a boundary page on each side. A year with 52
                // weeks therefore has 54 pages, positions 0 to 53.
                return JodaTools.getWeeksInYear(mTimeRange.mSelectedYear) + 2;
            }
        };
        pagerAdapter = new MFragStatePagerAdapter(savedInstanceState, getChildFragmentManager(), pagerData)
        {
            @Override
            public final Fragment createFragment(int pagerPosition)
            {
                // Maps a pager position to the page's own year and number. Positions 1 to N map to
                // themselves in the selected year. Position 0 is the last week (or December) of
                // the year before, e.g. year - 1 and week 52 when that year has 52 weeks. The last
                // position is week 1 (or January) of the year after.
                int year = mTimeRange.mSelectedYear;
                int num = pagerPosition;
                if (pagerPosition == 0)
                {
                    year--;
                    if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
                        num = JodaTools.getWeeksInYear(mTimeRange.mSelectedYear - 1);
                    else if (mTimeRange.mMode == TimeRangePageManager.Mode.MONTH)
                        num = 12;
                }
                else if (mTimeRange.mMode == TimeRangePageManager.Mode.CW && pagerPosition == JodaTools.getWeeksInYear(mTimeRange.mSelectedYear) + 1)
                {
                    year++;
                    num = 1;
                }
                else if (mTimeRange.mMode == TimeRangePageManager.Mode.MONTH && pagerPosition == 13)
                {
                    year++;
                    num = 1;
                }

                // The page gets mode, year and number as arguments, so the fragment manager can
                // recreate it from them.
                return PageFragment.newInstance(mTimeRange.mMode, year, num);
            }

            @Override
            public final CharSequence getPageTitle(int position)
            {
                // Tab titles follow the same position mapping as createFragment. In CW mode a
                // label string is followed by the week number. In MONTH mode the title is
                // "month/year", so position 0 for selected year Y shows 12/(Y-1).
                if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
                {
                    if (position == 0)
                        return AppContextTools.getString(R.string.KW) + JodaTools.getWeeksInYear(mTimeRange.mSelectedYear - 1);
                    else if (position == JodaTools.getWeeksInYear(mTimeRange.mSelectedYear) + 1)
                        return AppContextTools.getString(R.string.KW) + "1";
                    else
                        return AppContextTools.getString(R.string.KW) + position;
                }
                else if (mTimeRange.mMode == TimeRangePageManager.Mode.MONTH)
                {
                    if (position == 0)
                        return "12/" + (mTimeRange.mSelectedYear - 1);
                    if (position == 13)
                        return "1/" + (mTimeRange.mSelectedYear + 1);
                    return position + "/" + mTimeRange.mSelectedYear;
                }
                else
                    return null;
            }
        };

        // The manager ties the pager and the tabs to the adapter. The callback is attached only
        // after the first positioning, the same order reloadPages uses.
        pagerManager = new MPagerManager(pager, tabs, pagerAdapter);

        pagerManager.setCurrentPage(currentPageIndex(), true);
        pagerManager.pageSelectedCallback = this;

        return view;
    }

    private int currentPageIndex()
    {
        // Pager position of the selected week or month, computed by the time range manager from
        // the selected year and number.
        return mTimeRange.normalizeDay(mTimeRange.mSelectedYear, mTimeRange.getWeekOrMonth());
    }

    private PageFragment currentPage()
    {
        // The page the pager manager holds at the selected position.
        return ((PageFragment) pagerManager.getFragment(currentPageIndex()));
    }

    private Joda selectedDate()
    {
        // Date of the selected day: a week date in CW mode, a year/month/day date in MONTH mode,
        // and null for any other mode.
        if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
            return Joda.ofWeekDate(mTimeRange.mSelectedYear, mTimeRange.mSelectedWeek, mTimeRange.mSelectedDay);
        else if (mTimeRange.mMode == TimeRangePageManager.Mode.MONTH)
            return Joda.ofYmd(mTimeRange.mSelectedYear, mTimeRange.mSelectedMonth, mTimeRange.mSelectedDay);
        else
            return null;
    }

    private WDay getSelectedDay(boolean createIfNotExist)
    {
        PageFragment fragment = currentPage();
        // The page data is indexed with mSelectedDay - 1. With createIfNotExist true a missing day
        // is created, which startWorkout and the pastes rely on. The page's data must have loaded,
        // because getDataWrapper returns null until every week is cached.
        return fragment.getDataWrapper().getDay(mTimeRange.mSelectedDay - 1, createIfNotExist);
    }

    @Override
    public final void saveState(Bundle outState)
    {
        // The time range fields are written directly, under the prefix of the androknife manager
        // class; onCreate passes this same bundle to the TimeRangePageManager constructor.
        outState.putBoolean("mCheckForTodayWorkout", mCheckForTodayWorkout);
        com.michaelflisar.androknife.managers.TimeRangePageManager manager = mTimeRange;
        outState.putInt(com.michaelflisar.androknife.managers.TimeRangePageManager.PREFIX + "mMode", manager.mMode.ordinal());
        outState.putInt(com.michaelflisar.androknife.managers.TimeRangePageManager.PREFIX + "mSelectedYear", manager.mSelectedYear);
        outState.putInt(com.michaelflisar.androknife.managers.TimeRangePageManager.PREFIX + "mSelectedWeek", manager.mSelectedWeek);
        outState.putInt(com.michaelflisar.androknife.managers.TimeRangePageManager.PREFIX + "mSelectedMonth", manager.mSelectedMonth);
        outState.putInt(com.michaelflisar.androknife.managers.TimeRangePageManager.PREFIX + "mSelectedDay", manager.mSelectedDay);

        // The day mark is written only when it is set, matching the containsKey check in onCreate.
        if (mDayToCopyOrMoveID != null)
            outState.putLong("dayToCopyOrMoveID", mDayToCopyOrMoveID);
        outState.putInt("weekToCopyOrMoveNumber", mWeekToCopyOrMoveNumber);
        outState.putInt("weekToCopyOrMoveYear", mWeekToCopyOrMoveYear);
        outState.putBoolean("doMove", mDoMove);
        outState.putBoolean("doMoveWeek", mDoMoveWeek);

        // The pager's page states are saved too when the adapter exists, since createView builds
        // the adapter from the same bundle.
        if (pagerAdapter != null)
            pagerAdapter.putSavedStates(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Items are taken by position, so the order in the menu resource matters. Item 0 is go to
        // today and item 2 is the week submenu, whose items 0 to 5 are copy, move, paste, paste
        // and clear, clear and delete.
        inflater.inflate(R.menu.abs_week_view, menu);

        // Go to Today
        goToTodayItem = menu.getItem(0);

        // Week Menu
        weekMenuItem = menu.getItem(2);
        copyWeekItem = weekMenuItem.getSubMenu().getItem(0);
        moveWeekItem = weekMenuItem.getSubMenu().getItem(1);
        pasteWeekItem = weekMenuItem.getSubMenu().getItem(2);
        pasteAndClearWeekItem = weekMenuItem.getSubMenu().getItem(3);
        clearWeekItem = weekMenuItem.getSubMenu().getItem(4);
        deleteWeekItem = weekMenuItem.getSubMenu().getItem(5);

        updateMenuItems(null);
    }

    /**
     * Sets the options menu for the current mode. A page passes itself when its data finishes
     * loading, and the call is then ignored unless that page is the one selected in the parent.
     * This way, background loads of neighbouring pages leave the menu alone.
     */
    private void updateMenuItems(PageFragment fragment)
    {
        boolean enabled;
        // Prüfen ob Tab derzeit selektiert ist:
        if (fragment != null)
        {
            LogFragment parent = (LogFragment) fragment.getParentFragment();
            if (parent == null || parent.mTimeRange.mMode != fragment.mMode || !parent.mTimeRange.isSelected(fragment.mYear, fragment.mWeekOrMonth))
                return;
        }

        // Nothing is set before the options menu exists, or while the page's data is not loaded
        // yet.
        if (goToTodayItem != null)
        {
            WeekOrMonthDataWrapper data = null;
            if (fragment == null)
                fragment = currentPage();
            if (fragment != null && fragment.isAdded())
                data = fragment.getDataWrapper();
            if (data != null)
            {
                int selectedYear = mTimeRange.mSelectedYear;
                int curYear = mNow.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW);
                int curKW = mNow.dateTime.getWeekOfWeekyear();
                int curMonth = mNow.dateTime.getMonthOfYear();

                // Auswahlmöglichkeiten für Wochen item setzen
                if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
                {
                    weekMenuItem.setVisible(true);
                    weekMenuItem.setEnabled(true);
                    goToTodayItem.setTitle(R.string.go_to_today_week);
                    // Go to today is disabled when the selected week and year are today's.
                    if (mTimeRange.getWeekOrMonth() == curKW && selectedYear == curYear)
                        ImageTools.setMenuItemEnabled(goToTodayItem, false);
                    else
                        ImageTools.setMenuItemEnabled(goToTodayItem, true);
                    // The variable enabled is true when the current week holds no data, and then
                    // copy, move, clear and delete week are disabled. Paste needs both the marked
                    // week number and the marked year.
                    enabled = data.getFirstWeek() == null || data.getFirstWeek().isEmpty();
                    boolean pasteEnabled = mWeekToCopyOrMoveNumber != -1 && mWeekToCopyOrMoveYear != -1;
                    ImageTools.setMenuItemEnabled(copyWeekItem, !enabled);
                    ImageTools.setMenuItemEnabled(moveWeekItem, !enabled);
                    ImageTools.setMenuItemEnabled(pasteWeekItem, pasteEnabled);
                    ImageTools.setMenuItemEnabled(pasteAndClearWeekItem, pasteEnabled);
                    ImageTools.setMenuItemEnabled(clearWeekItem, !enabled);
                    ImageTools.setMenuItemEnabled(deleteWeekItem, !enabled);
                }
                else
                {
                    // The week submenu is hidden outside CW mode, and the go-to-today item
                    // switches to its month title.
                    weekMenuItem.setVisible(false);
                    weekMenuItem.setEnabled(false);
                    goToTodayItem.setTitle(R.string.go_to_today_month);
                    if (mTimeRange.getWeekOrMonth() == curMonth && selectedYear == curYear)
                        ImageTools.setMenuItemEnabled(goToTodayItem, false);
                    else
                        ImageTools.setMenuItemEnabled(goToTodayItem, true);
                }
            }
        }
    }

    //-----------------------------
    // Startmethode direkt für ein Workout
    //-----------------------------

    private void startWorkout(int index, boolean asEdit)
    {
        // The selected day is created if it is missing, because the workout must belong to a day.
        // The result comes back as an EndWorkoutEvent or EndEditWorkoutEvent, which the page
        // fragments handle.
        WDay wday = getSelectedDay(true);
        BusProvider.getBus().post(new StartWorkoutEvent(asEdit ? StartWorkoutEvent.Mode.START_EDIT : StartWorkoutEvent.Mode.START, wday, index));
    }

    private void clearCopyMoveState()
    {
        // Drops the marks once the marked day has nothing left to paste: if the day is missing the
        // marks are just cleared, and if it exists but is empty it is deleted first. It runs after
        // each change to day data, for example after a move empties the source day. The week mark
        // is reset only here, and only in this case.
        if (mDayToCopyOrMoveID != null)
        {
            WDay day = MainApp.getDaoSession().wDayDao.load(mDayToCopyOrMoveID);
            if (day == null || day.getWorkouts().isEmpty())
            {
                if (day != null)
                    DBDataManager.delete(day);
                // auf null setzen, da nichts mehr zu kopieren ist
                mDayToCopyOrMoveID = null;
                mWeekToCopyOrMoveNumber = -1;
                mWeekToCopyOrMoveYear = -1;
            }
        }
    }

    //-----------------------------
    // Quick Action Menu
    //-----------------------------

    @Override
    public final void onActionItemClick(int actionId)
    {
        // The menu id the quick action menu was built for decides what the action does. actionId
        // is mNewWorkoutIndex, mWholeDayIndex, or mDayOffset plus a workout index.
        int date = mQuickActionMenu.selectedId;
        Dialog dialog = null;
        if (mQuickActionMenu != null)
        {
            // The anchor dialog is kept before the menu is dismissed, because the
            // insert-from-routine case closes it later. The quick action menu and the log menu are
            // both closed before any action runs.
            dialog = mQuickActionMenu.quickAction != null ? mQuickActionMenu.quickAction.dialog : null;
            mQuickActionMenu.dismiss();
            mQuickActionMenu = null;
        }
        dismissLogMenu();
        int index = actionId;

        WDay wDay = getSelectedDay(false);

        if (date == R.id.menu_start_day)
        {
            // Action 0 starts a new workout appended after the existing ones. Any other id starts
            // the workout at id minus 10; for example, id 11 starts workout 1.
            if (index == mNewWorkoutIndex)
                startWorkout(wDay != null ? wDay.getWorkouts().size() : 0, false);
            else if (index - mDayOffset < wDay.getWorkouts().size())
                startWorkout(index - mDayOffset, false);
        }
        else if (date == R.id.menu_day_info)
        {
            int actualIndex = index - mDayOffset;
            if (actualIndex < wDay.getWorkouts().size())
                WorkoutInfoDialog.newInstance(actualIndex, wDay.getWorkouts().get(actualIndex), false).showDialog(getActivity(), Integer.valueOf(R.id.menu_day_info), null);
        }
        else if (date == R.id.menu_edit_day || date == R.id.menu_add_to_day)
        {
            if (index == mNewWorkoutIndex)
            {
                startWorkout(wDay != null ? wDay.getWorkouts().size() : 0, true);
            }
            else
            {
                if (index - mDayOffset < wDay.getWorkouts().size())
                    startWorkout(index - mDayOffset, true);
            }
        }
        else if (date == R.id.menu_delete_day || date == R.id.menu_clear_day)
        {
            // The whole-day entry deletes or clears the day itself: delete when the menu was
            // menu_delete_day, clear otherwise. Any other entry removes a single workout, passed
            // as a one-element index list.
            if (index == mWholeDayIndex)
            {
                if (WeekDataManager.deleteDay(getSelectedDay(false), date == R.id.menu_delete_day))
                {
                    refreshCurrentPage();
                    clearCopyMoveState();
                    updateMenuItems(null);
                }
            }
            else
            {
                ArrayList<Integer> workoutIndizes = new ArrayList<>();
                workoutIndizes.add(index - mDayOffset);
                if (WeekDataManager.deleteWorkouts(getSelectedDay(false), workoutIndizes, date == R.id.menu_delete_day))
                {
                    refreshCurrentPage();
                    clearCopyMoveState();
                    updateMenuItems(null);
                }
            }
        }
        else if (date == R.id.menu_paste_day || date == R.id.menu_paste_and_clear_day)
        {
            // Pasting needs a marked day; without one, nothing happens.
            if (mDayToCopyOrMoveID != null)
            {
                WDay dayToRestore = MainApp.getDaoSession().wDayDao.load(mDayToCopyOrMoveID);
                Joda dayToRestoreJoda = Joda.ofDate(dayToRestore.date, false);

                if (index == mWholeDayIndex)
                {
                    // The whole-day entry pastes the marked day onto the selected day and date.
                    // mDoMove moves instead of copying, and the last flag clears the target first.
                    if (WeekDataManager.pasteDay(
                            (MainActivity) getActivity(),
                            dayToRestore,
                            wDay,
                            selectedDate(),
                            mDoMove,
                            date == R.id.menu_paste_and_clear_day
                    ))
                    {
                        refreshCurrentPage();
                        updateWeekData(dayToRestoreJoda.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW), dayToRestoreJoda.dateTime.getWeekOfWeekyear(), true);
                        clearCopyMoveState();
                        updateMenuItems(null);
                    }
                }
                else
                {
                    // Workout entries were built from the marked day's workouts, so the index
                    // normally lies below their count. An index at or above the count is reduced
                    // by it: with 2 source workouts, action id 13 gives 3 and then 1.
                    int actualIndex = index - mDayOffset;
                    if (actualIndex >= dayToRestore.getWorkouts().size())
                        actualIndex = actualIndex - dayToRestore.getWorkouts().size();

                    // The target day is created if missing, so a single workout can be pasted into
                    // it.
                    WDay selectedDay = getSelectedDay(true);
                    Context context = LogFragment.this.getActivity();
                    if (WeekDataManager.pasteWorkout(
                            dayToRestore,
                            actualIndex,
                            selectedDay,
                            mDoMove,
                            date == R.id.menu_paste_and_clear_day
                    ))
                    {
                        refreshCurrentPage();
                        updateWeekData(dayToRestoreJoda.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW), dayToRestoreJoda.dateTime.getWeekOfWeekyear(), true);
                        clearCopyMoveState();
                        updateMenuItems(null);
                    }
                }
            }
        }
        else if (date == R.id.menu_add_workout_to_routine)
        {
            // 1. Routine auswählen
            createRoutineDialog(R.string.add_workout_to_routine_title, R.string.add_workout_to_routine_subtitle, false).showDialog(getActivity(), Integer.valueOf(R.id.menu_add_workout_to_routine), Integer.valueOf(index - mDayOffset));
        }
        else if (date == R.id.menu_insert_workout_from_routine)
        {
            // The routine day index is the action id minus 10, taken from mSelectedRoutine as
            // picked in the routine dialog. That dialog, which sits behind the menu, is dismissed
            // first.
            final int selectedRoutineDayIndex = index - mDayOffset;
            dialog.dismiss();

            L.logDebug(this, "Routinentag " + selectedRoutineDayIndex + " zu Workout hinzufügen");
            MainApp.runInTransaction(new Callable()
            {
                @Override
                public Object call()
                {
                    // Inside the transaction, the selected day is created if needed, a new workout
                    // is added to it and then filled from the routine day.
                    WDay wDay = getSelectedDay(true);

                    WWorkout wWorkout = DBMan.createWWorkout(wDay);
                    // The workout is saved once before its objects are created from it, and again
                    // after the loop with them attached.
                    DBDataManager.updateWithDependencies(wWorkout);
                    // The new workout takes the workout system of the routine it was built from.
                    wWorkout.fkWorkoutSystem = mSelectedRoutine.fkWorkoutSystem;
                    wWorkout.getWorkoutObjects();
                    wDay.getWorkouts().add(wWorkout);

                    List<RWorkoutObject> workoutObjects = mSelectedRoutine.getDays().get(selectedRoutineDayIndex).getWorkoutObjects().items;
                    for (int i = 0; i < workoutObjects.size(); i++)
                    {
                        // Exercise Object erstellen
                        if (workoutObjects.get(i).hasExercise())
                        {
                            // Each copied object gets its position i from the routine day.
                            WExercise wExercise = DBMan.createWExerciseFromRExercise(wWorkout, i, workoutObjects.get(i).getExercise());
                            wWorkout.addWorkoutObject(new WWorkoutObject(wExercise));
                        }
                        // Cardio Object hinzufügen
                        else if (workoutObjects.get(i).hasCardio())
                        {
                            WCardio wCardio = DBMan.createWCardioFromRCardio(wWorkout, i, workoutObjects.get(i).getCardio());
                            wWorkout.addWorkoutObject(new WWorkoutObject(wCardio));
                        }
                    }
                    DBDataManager.updateWithDependencies(wWorkout);

                    Snackbar snackbar = SnackbarManager.create();
                    snackbar.type(SnackbarType.MULTI_LINE);
                    snackbar.text(R.string.routine_added_to_day).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                    SnackbarManager.showInFragment(snackbar, LogFragment.this);
                    return true;
                }
            });
            // Redraws the page after the transaction; the Callable's return value is not used.
            refreshCurrentPage();
        }
        else if (date == R.id.menu_share_as_text || date == R.id.menu_share_as_html_table || date == R.id.menu_share_as_bbcode_table)
        {
            // Shares the workout at action id minus 10 in the format chosen by the menu id: text,
            // an HTML table, or BB for the remaining share id.
            if (index - mDayOffset < wDay.getWorkouts().size())
                WorkoutExImporter.shareWorkout(getActivity(), wDay.getWorkouts().get(index - mDayOffset), date == R.id.menu_share_as_text ? WorkoutExImporter.ExportType.Text : (date == R.id.menu_share_as_html_table ? WorkoutExImporter.ExportType.HTML : WorkoutExImporter.ExportType.BB));
        }
    }

    /**
     * Closing and clearing the field together lets this be called any number of times.
     */
    private void dismissLogMenu()
    {
        if (mLogMenu != null)
        {
            mLogMenu.dismissDialog();
            mLogMenu = null;
        }
    }

    /**
     * Builds the quick action menu for one log menu item but does not show it; the caller shows it
     * or runs an entry directly. Any earlier menu is dismissed first, so only one exists at a
     * time.
     */
    private void showQuickActionMenu(int menuItemID)
    {
        if (mQuickActionMenu != null)
        {
            mQuickActionMenu.dismiss();
            mQuickActionMenu = null;
        }

        // Icon for the entries, or -1 when the menu id has none; the entries then get no drawable.
        int iconId = -1;
        if (menuItemID == R.id.menu_start_day)
            iconId = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.ic_play);
        else if (menuItemID == R.id.menu_edit_day)
            iconId = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.ic_edit);
        else if (menuItemID == R.id.menu_day_info)
            iconId = R.drawable.holo_dark_action_about;
        else if (menuItemID == R.id.menu_paste_day || menuItemID == R.id.menu_paste_and_clear_day)
            iconId = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.ic_paste);
        else if (menuItemID == R.id.menu_clear_day)
            iconId = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.ic_remove);
        else if (menuItemID == R.id.menu_delete_day)
            iconId = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.ic_discard);
        else if (menuItemID == R.id.menu_add_workout_to_routine)
            iconId = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.ic_forward);
        else if (menuItemID == R.id.menu_insert_workout_from_routine)
            iconId = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.ic_back);
        else if (menuItemID  == R.id.menu_share_as_text || menuItemID == R.id.menu_share_as_html_table || menuItemID == R.id.menu_share_as_bbcode_table)
            iconId = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.ic_share);

        mQuickActionMenu = new QuickActionMenuManager();
        mQuickActionMenu.selectedId = menuItemID;

        WDay wDay = getSelectedDay(false);
        boolean hasWorkouts = wDay != null && wDay.getWorkouts().size() > 0;

        // For start day, a day without workouts offers only "start new workout", under action id
        // 0.
        if (menuItemID == R.id.menu_start_day && !hasWorkouts)
        {
            String savePath = getString(R.string.start_new_workout);
            ActionItem actionItem = new ActionItem(0, savePath, getResources().getDrawable(PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.ic_new)));
            mQuickActionMenu.addItem(0, false, actionItem);
        }

        // Paste, clear and delete get a whole-day entry with id mWholeDayIndex ahead of the
        // workout entries.
        if (menuItemID == R.id.menu_paste_day || menuItemID == R.id.menu_paste_and_clear_day || menuItemID == R.id.menu_clear_day || menuItemID == R.id.menu_delete_day)
        {
            String text = getString(R.string.whole_day_4);
            ActionItem actionItem = new ActionItem(mWholeDayIndex, text, iconId != -1 ? getResources().getDrawable(iconId) : null);
            mQuickActionMenu.addItem(0, false, actionItem);
        }

        boolean containWorkouts = menuItemID == R.id.menu_start_day
                || menuItemID == R.id.menu_day_info
                || menuItemID == R.id.menu_edit_day
                || menuItemID == R.id.menu_paste_day
                || menuItemID == R.id.menu_paste_and_clear_day
                || menuItemID == R.id.menu_clear_day
                || menuItemID == R.id.menu_delete_day
                || menuItemID == R.id.menu_add_workout_to_routine
                || menuItemID == R.id.menu_insert_workout_from_routine
                || menuItemID == R.id.menu_share_as_text
                || menuItemID == R.id.menu_share_as_html_table
                || menuItemID == R.id.menu_share_as_bbcode_table;

        List<String> listItems = null;
        List<Boolean> enabled = null;
        if (containWorkouts)
        {
            // Most menus list the selected day's workout names. Insert from routine lists the
            // chosen routine's days instead, and paste lists the workouts of the marked day.
            if (wDay != null && (menuItemID == R.id.menu_start_day || menuItemID == R.id.menu_day_info || menuItemID == R.id.menu_edit_day || menuItemID == R.id.menu_clear_day || menuItemID == R.id.menu_delete_day || menuItemID == R.id.menu_add_workout_to_routine || menuItemID == R.id.menu_share_as_text || menuItemID == R.id.menu_share_as_html_table || menuItemID == R.id.menu_share_as_bbcode_table))
            {
                listItems = wDay.getWorkoutUnitNames();
            }
            else if (menuItemID == R.id.menu_insert_workout_from_routine)
            {
                enabled = new ArrayList<>();
                listItems = new ArrayList<>();
                for (int i = 1; i <= mSelectedRoutine.getDays().size(); i++)
                {
                    String comment = mSelectedRoutine.getDays().get(i - 1).comment;
                    // Labels are 1-based ("day 1" for index 0) and include the comment when it is
                    // not empty. The enabled flag is false for routine days with no objects.
                    listItems.add(comment.length() == 0 ? getString(R.string.day_x, i) : getString(R.string.day_x_and_comment, i, comment));
                    enabled.add(mSelectedRoutine.getDays().get(i - 1).getWorkoutObjects().getSize() > 0);
                }
            }
            else if (mDayToCopyOrMoveID != null && (menuItemID == R.id.menu_paste_and_clear_day || menuItemID == R.id.menu_paste_day))
            {
                WDay dayToRestore = MainApp.getDaoSession().wDayDao.load(mDayToCopyOrMoveID);
                listItems = dayToRestore.getWorkoutUnitNames();
            }
            if (listItems != null)
            {
                for (int i = 0; i < listItems.size(); i++)
                {
                    // Entry ids are mDayOffset + i, matching the subtraction in onActionItemClick.
                    // Entries for empty routine days go into group 1, which is then disabled; all
                    // others go into group 0.
                    ActionItem actionItem = new ActionItem(mDayOffset + i, listItems.get(i).toString(), iconId != -1 ? getResources().getDrawable(iconId) : null);
                    // leere Routinentage landen in der deaktivierten Gruppe
                    mQuickActionMenu.addItem(enabled != null && !enabled.get(i) ? 1 : 0, false, actionItem);
                }
                mQuickActionMenu.setState(0, QuickActionMenuManager.State.ENABLED);
                mQuickActionMenu.setState(1, QuickActionMenuManager.State.DISABLED);
            }
        }

    }

    //-----------------------------
    // Routinen Dialog
    //-----------------------------

    private SimpleListDialogFragment<RWorkout> createRoutineDialog(int titleID, int subTitleID, boolean hasEmptyOption)
    {
        // Lists every routine, sorted by ComparatorRoutine in name mode. hasEmptyOption is passed
        // to the dialog unchanged.
        List<RWorkout> workouts = DBQueryBuilder.rWorkoutQuery().build().list();
        Collections.sort(workouts, new ComparatorRoutine(PopupRoutineSorting.SortMode.Name, true));
        return new RoutineListDialogFragment(titleID, subTitleID, workouts, hasEmptyOption);
    }

    /** The routine list; a named public static class, so the fragment manager can recreate it. */
    public static class RoutineListDialogFragment extends SimpleListDialogFragment<RWorkout>
    {
            public RoutineListDialogFragment() { }

            RoutineListDialogFragment(int titleID, int subTitleID, List<RWorkout> workouts, boolean hasEmptyOption)
            {
                super(titleID, subTitleID, workouts, hasEmptyOption);
            }

            @Override
            protected final ListAdapter createAdapter(Context context, List<RWorkout> items)
            {
                return new ArrayAdapter<RWorkout>(context, R.layout.row_routine_list, items)
                {
                    @Override
                    public View getView(int position, View cv, ViewGroup parent)
                    {
                        // A recycled row is reused when one is given; the text views are looked up
                        // through ViewHolder.findCachedView.
                        if (cv == null)
                        {
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            cv = inflater.inflate(R.layout.row_routine_list, null);
                        }
                        TextView tvRoutine = (TextView) ViewHolder.findCachedView(cv, R.id.tvRoutine);
                        TextView tvDays = (TextView) ViewHolder.findCachedView(cv, R.id.tvRoutineDays);

                        tvRoutine.setText(getItem(position).name);
                        // The second line shows the routine's day count followed by the plural
                        // form for that count.
                        tvDays.setText(getItem(position).getDays().size() + " " + MainApp.getInstance().getResources().getQuantityString(R.plurals.days, getItem(position).getDays().size()));

                        return cv;
                    }
                };

            }
    }

    //-----------------------------
    // Log Menu
    //-----------------------------

    private String getSelectionLabel()
    {
        // Title of the log menu: the weekday name in CW mode, or the selected date in long format
        // otherwise.
        String label;
        if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
            label = weekDayNames[mTimeRange.mSelectedDay - 1];
        else
        {
            Joda selectedDate = selectedDate();
            label = selectedDate.print(Formatter.getLongDateFormatter());
        }
        return label;
    }

    private LogMenuFragment createLogMenu(boolean extended)
    {
        String title = getSelectionLabel();

        // newInstance gets 0 for the contracted menu and 1 for the extended one, plus whether the
        // selected day exists and whether a day is marked for copy or move.
        if (!extended)
            return LogMenuFragment.newInstance(title, 0, getSelectedDay(false) != null, mDayToCopyOrMoveID != null);

        else
            return LogMenuFragment.newInstance(title, 1, getSelectedDay(false) != null, mDayToCopyOrMoveID != null);
    }

    //-----------------------------
    // Day Selection per mouse
    //-----------------------------

    @Override
    public void onClick(View v)
    {
        // A tap on a week row or month cell selects its day from the key_day tag, which
        // updateDayViews sets to the day's index on the page. It then opens the contracted log
        // menu, whose answers arrive as week_actions events.
        if (v.getId() == R.id.row_monday
                || v.getId() == R.id.row_tuesday
                || v.getId() == R.id.row_wednesday
                || v.getId() == R.id.row_thursday
                || v.getId() == R.id.row_friday
                || v.getId() == R.id.row_saturday
                || v.getId() == R.id.row_sunday

                || v.getId() == R.id.cell1
                || v.getId() == R.id.cell2
                || v.getId() == R.id.cell3
                || v.getId() == R.id.cell4
                || v.getId() == R.id.cell5
                || v.getId() == R.id.cell6
                || v.getId() == R.id.cell7
                )
        {
            mTimeRange.setSelectedDay((Integer) v.getTag(R.id.key_day));

            mLogMenu = createLogMenu(false);
            mLogMenu.showDialog(getActivity(), Integer.valueOf(R.id.week_actions), null);

        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        if (v.getId() == R.id.row_monday
                || v.getId() == R.id.row_tuesday
                || v.getId() == R.id.row_wednesday
                || v.getId() == R.id.row_thursday
                || v.getId() == R.id.row_friday
                || v.getId() == R.id.row_saturday
                || v.getId() == R.id.row_sunday

                || v.getId() == R.id.cell1
                || v.getId() == R.id.cell2
                || v.getId() == R.id.cell3
                || v.getId() == R.id.cell4
                || v.getId() == R.id.cell5
                || v.getId() == R.id.cell6
                || v.getId() == R.id.cell7
                )
        {
            // A long click selects the day the same way but opens the extended menu and consumes
            // the event; any other view returns false.
            mTimeRange.setSelectedDay((Integer) v.getTag(R.id.key_day));
            mLogMenu = createLogMenu(true);
            mLogMenu.showDialog(getActivity(), Integer.valueOf(R.id.week_actions), null);
            return true;
        }
        return false;
    }

    //-----------------------------
    // Page Selection per mouse
    //-----------------------------

    @Override
    public final void onPageSelected(int pagerPosition)
    {
        L.logDebug(this, "onPageSelected=" + pagerPosition);

        // Boundary pages move the selection into the neighbouring year, and setSelectedYear then
        // rebuilds the pager around it. In MONTH mode, page 0 first sets the number to the
        // previous year's week count, for example 52; setSelectedYear then caps it to 12, so
        // December is selected.
        if (pagerPosition == 0)
        {
            mTimeRange.setWeekOrMonth(JodaTools.getWeeksInYear(mTimeRange.mSelectedYear - 1));
            setSelectedYear(mTimeRange.mSelectedYear - 1);
        }
        else if (mTimeRange.mMode == TimeRangePageManager.Mode.CW && pagerPosition == JodaTools.getWeeksInYear(mTimeRange.mSelectedYear) + 1)
        {
            // The page after the last week is week 1 of the next year; in MONTH mode, position 13
            // is January of the next year.
            mTimeRange.setWeekOrMonth(1);
            setSelectedYear(mTimeRange.mSelectedYear + 1);
        }
        else if (mTimeRange.mMode == TimeRangePageManager.Mode.MONTH && pagerPosition == 13)
        {
            mTimeRange.setWeekOrMonth(1);
            setSelectedYear(mTimeRange.mSelectedYear + 1);
        }
        else
        {
            mTimeRange.setWeekOrMonth(pagerPosition);
        }

        // Week Menu aktualisieren
        updateMenuItems(null);
    }

    private void setSelectedYear(int year)
    {
        // Years outside 0 to 10000 are ignored, and so is the year already selected, so no reload
        // happens in either case.
        if (year < 0 || year > 10000)
            return;
        if (mTimeRange.mSelectedYear != year)
        {
            mTimeRange.mSelectedYear = year;

            // The kept week or month is capped to what the new year has: week 53 becomes 52 in a
            // year with 52 weeks, and month numbers above 12 become 12.
            if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
            {
                int weeks = JodaTools.getWeeksInYear(mTimeRange.mSelectedYear);
                if (mTimeRange.getWeekOrMonth() > weeks)
                    mTimeRange.setWeekOrMonth(weeks);
            }
            else
            {
                if (mTimeRange.getWeekOrMonth() > 12)
                    mTimeRange.setWeekOrMonth(12);
            }
            reloadPages(false);
        }
    }

    private void reloadPages(boolean switchTabs)
    {
        // The page callback is detached while the adapter is rebuilt and repositioned, so these
        // changes made by code do not run onPageSelected; it is attached again right after.
        pagerManager.pageSelectedCallback = null;
        pagerManager.notifyDataChanged();
        pagerManager.setCurrentPage(currentPageIndex(), true);
        pagerManager.pageSelectedCallback = this;

        // With switchTabs false (a change of year), the current page and the pages before and
        // after it are redrawn. A mode switch passes true and skips this step.
        if (!switchTabs)
        {
            refreshCurrentPage();
            updateMenuItems(null);
            if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
            {
                // The next page is found one week after the first day of the selected week, or on
                // the first of the next month, together with the year getWeekYear gives for that
                // date.
                Joda next = Joda.ofDateTime(Joda.ofWeekDate(mTimeRange.mSelectedYear, mTimeRange.getWeekOrMonth(), 1).dateTime.plusWeeks(1));
                updateWeekData(next.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW), next.dateTime.getWeekOfWeekyear(), false);
            }
            else
            {
                Joda next = Joda.ofDateTime(Joda.ofYmd(mTimeRange.mSelectedYear, mTimeRange.getWeekOrMonth(), 1).dateTime.plusMonths(1));
                updateWeekData(next.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW), next.dateTime.getMonthOfYear(), false);
            }

            if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
            {
                Joda previous = Joda.ofDateTime(Joda.ofWeekDate(mTimeRange.mSelectedYear, mTimeRange.getWeekOrMonth(), 1).dateTime.plusWeeks(-1));
                updateWeekData(previous.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW), previous.dateTime.getWeekOfWeekyear(), false);
            }
            else
            {
                // The previous month is found as the day before the selected month's first day,
                // which is the last day of the previous month.
                Joda previous = Joda.ofDateTime(Joda.ofYmd(mTimeRange.mSelectedYear, mTimeRange.getWeekOrMonth(), 1).dateTime.plusDays(-1));
                updateWeekData(previous.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW), previous.dateTime.getMonthOfYear(), false);
            }
        }

        ((MainActivity) getActivity()).addFragment(this);
        ((MainActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    private void refreshCurrentPage()
    {
        // Gives the current page the selected year, which rebuilds its loaders only when the year
        // differs, and then redraws its days from the cached data.
        PageFragment fragment = currentPage();
        fragment.setYear(mTimeRange.mSelectedYear);
        refreshPage(fragment);
    }

    private void updateWeekData(int year, int weekOrMonth, boolean checkIfUsed)
    {
        // With checkIfUsed true, the selected page is skipped because callers have already redrawn
        // it. A page is redrawn only when it lies at most one position from the current one, e.g.
        // positions 9 to 11 when 10 is current. Other pages are left alone, and so are dates with
        // no page (index -1).
        if (!checkIfUsed || !mTimeRange.isSelected(year, weekOrMonth))
        {
            int index = mTimeRange.normalizeDay(year, weekOrMonth);
            if (index != -1)
            {
                if (Math.abs(index - currentPageIndex()) <= 1)
                {
                    PageFragment fragment = (PageFragment) pagerManager.getFragment(index);
                    fragment.setYear(year);
                    refreshPage(fragment);
                }
                else
                    L.logDebug(this, "updateWeek ignoriert, Fragment derzeit nicht sichtbar!, " + "year: " + year + ", " + "weekOrMonth: " + weekOrMonth);
            }
            else
                L.logDebug(this, "updateWeek: UPDATE NICHT möglich (Fragment für Datum existiert nicht!), " + "year: " + year + ", " + "weekOrMonth: " + weekOrMonth);

        }
    }

    private void refreshPage(PageFragment fragment)
    {
        // A null page is only logged; otherwise its day views are redrawn from its data.
        if (fragment == null)
            L.logDebug(this, "updateWeek: UPDATE NICHT möglich (Fragment == null!)");
        else
        {
            L.logDebug(this, "updateWeek: UPDATE OBJECT, " + "mode: " + fragment.mMode.name() + ", " + "year: " + fragment.mYear + ", " + "weekOrMonth: " + fragment.mWeekOrMonth);
            fragment.updateDayViews();
        }
    }

    // WOCHEN MENÜ
    private void pasteWeek(boolean clearWeek)
    {
        // Loads the marked week into the first week of the current page; mDoMoveWeek moves instead
        // of copying, and clearWeek clears the target first. On success, the current page is
        // redrawn, and so is the source week's page if it is visible and not selected.
        if (WeekDataManager.loadWeek(
                mWeekToCopyOrMoveYear,
                mWeekToCopyOrMoveNumber,
                mDoMoveWeek,
                clearWeek,
                currentPage().getDataWrapper().getFirstWeek()
        ))
        {
            refreshCurrentPage();
            updateWeekData(mWeekToCopyOrMoveYear, mWeekToCopyOrMoveNumber, true);
            clearCopyMoveState();
            updateMenuItems(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Opening the week submenu refreshes the states of its items.
        if (item.getItemId() == R.id.week_actions)
        {
            updateMenuItems(null);
            return true;
        }
        else if (item.getItemId() == R.id.week_view)
        {
            // Switching mode stores the choice and jumps to today in the new mode with no day
            // selected. It then rebuilds the pager with switchTabs true, which skips redrawing the
            // neighbouring pages.
            TimeRangePageManager.Mode newMode = TimeRangePageManager.Mode.CW;
            if (newMode != mTimeRange.mMode)
            {
                MainApp.getMainPrefs().indexLogView(newMode.ordinal());

                int curYear = mNow.getWeekYear(newMode == TimeRangePageManager.Mode.CW);
                int curKW = mNow.dateTime.getWeekOfWeekyear();
                int curMonth = mNow.dateTime.getMonthOfYear();

                mTimeRange.mMode = newMode;
                mTimeRange.mSelectedYear = curYear;
                mTimeRange.setWeekOrMonth(newMode == TimeRangePageManager.Mode.MONTH ? curMonth : curKW);
                mTimeRange.setSelectedDay(-1);

                reloadPages(true);
            }
            return true;
        }
        else if (item.getItemId() == R.id.month_view)
        {
            // Same steps as the week view case, with MONTH mode.
            TimeRangePageManager.Mode newMode = TimeRangePageManager.Mode.MONTH;
            if (newMode != mTimeRange.mMode)
            {
                MainApp.getMainPrefs().indexLogView(newMode.ordinal());

                int curYear = mNow.getWeekYear(newMode == TimeRangePageManager.Mode.CW);
                int curKW = mNow.dateTime.getWeekOfWeekyear();
                int curMonth = mNow.dateTime.getMonthOfYear();

                mTimeRange.mMode = newMode;
                mTimeRange.mSelectedYear = curYear;
                mTimeRange.setWeekOrMonth(newMode == TimeRangePageManager.Mode.MONTH ? curMonth : curKW);
                mTimeRange.setSelectedDay(-1);

                reloadPages(true);
            }
            return true;
        }
        else if (item.getItemId() == R.id.go_to_today_week)
        {
            goToToday();
            return true;
        }
        else if (item.getItemId() == R.id.copy_week)
        {
            // Marks the selected week and year as the source; updateMenuItems then enables paste.
            mWeekToCopyOrMoveNumber = mTimeRange.getWeekOrMonth();
            mWeekToCopyOrMoveYear = mTimeRange.mSelectedYear;
            mDoMoveWeek = false;
            updateMenuItems(null);

            Snackbar snackbar = SnackbarManager.create();
            snackbar.text(R.string.week_selected_for_copy).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
            SnackbarManager.show(snackbar);
            return true;
        }
        else if (item.getItemId() == R.id.move_week)
        {
            mWeekToCopyOrMoveNumber = mTimeRange.getWeekOrMonth();
            mWeekToCopyOrMoveYear = mTimeRange.mSelectedYear;
            mDoMoveWeek = true;
            updateMenuItems(null);

            Snackbar snackbar = SnackbarManager.create();
            snackbar.text(R.string.week_selected_for_move).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
            SnackbarManager.show(snackbar);
            return true;
        }
        else if (item.getItemId() == R.id.paste_week || item.getItemId() == R.id.paste_and_clear_week)
        {
            // Pasting onto a week that has data asks first, and the yes answer comes back as a
            // DialogEvent whose request code is this item's id, which runs pasteWeek from the
            // event queue. An empty week is pasted at once, and a page without loaded data does
            // nothing.
            WeekOrMonthDataWrapper data = currentPage().getDataWrapper();
            if (data == null)
                return true;
            boolean currentWeekIsEmpty = data.getFirstWeek() == null || data.getFirstWeek().isEmpty();
            if (!currentWeekIsEmpty)
            {
                SimpleDialogFragment dlg = SimpleDialogFragment.create(true, item.getItemId() == R.id.paste_week ? R.string.paste_week : R.string.paste_and_clear_week, R.string.ask_if_user_wants_to_paste_week, R.string.yes, null, R.string.cancel);
                dlg.showDialog(getActivity(), Integer.valueOf(item.getItemId()), null);
            }
            else
                pasteWeek(item.getItemId() == R.id.paste_and_clear_week);
            return true;
        }
        else if (item.getItemId() == R.id.clear_week)
        {
            // Clear and delete always ask first and are carried out in the event queue once
            // confirmed.
            SimpleDialogFragment dlg = SimpleDialogFragment.create(true, R.string.clear_week, R.string.ask_if_user_wants_to_clear_week, R.string.yes, null, R.string.cancel);
            dlg.showDialog(getActivity(), Integer.valueOf(item.getItemId()), null);
            return true;
        }
        else if (item.getItemId() == R.id.delete_week)
        {
            SimpleDialogFragment dlg = SimpleDialogFragment.create(true, R.string.delete_week, R.string.ask_if_user_wants_to_delete_week, R.string.yes, null, R.string.cancel);
            dlg.showDialog(getActivity(), Integer.valueOf(item.getItemId()), null);
            return true;
        }

        return false;
    }

    private void goToToday()
    {
        // Sets the number to today's week or month. If the year differs, setSelectedYear also
        // reloads and repositions the pager; otherwise only the pager page is moved.
        int curYear = mNow.getWeekYear(mTimeRange.mMode == TimeRangePageManager.Mode.CW);
        int curKW = mNow.dateTime.getWeekOfWeekyear();
        int curMonth = mNow.dateTime.getMonthOfYear();

        // Meine Zustands Infos anpassen
        if (mTimeRange.mMode == TimeRangePageManager.Mode.CW)
            mTimeRange.setWeekOrMonth(curKW);
        else
            mTimeRange.setWeekOrMonth(curMonth);
        if (mTimeRange.mSelectedYear != curYear)
            setSelectedYear(curYear);
        else
            pagerManager.setCurrentPage(currentPageIndex(), true);
    }

    @Override
    public final FragmentTitle getFragmentTitle()
    {
        // The second part of the title is the selected year.
        return new FragmentTitle(getString(R.string.workout_log), String.valueOf(mTimeRange.mSelectedYear));
    }

    //-----------------------------------------
    // Page Fragment
    //-----------------------------------------

    public static class PageFragment extends BaseFragment
    {
        /**
         * Mode, year and week or month of this page, read from the arguments in onCreate; setYear
         * can change the year later.
         */
        com.michaelflisar.androknife.managers.TimeRangePageManager.Mode mMode;
        int mYear;
        int mWeekOrMonth;

        /**
         * Cache keys, loaded flags and loaders, one entry per week shown: one week in CW mode,
         * several in MONTH mode. The three arrays share their indices.
         */
        private String[] mDataIDs = null;
        private Boolean[] mDataLoaded = null;
        private LoadLogWeekDataJob[] mDataLoaders = null;
        /**
         * Day views in page order, index 0 being the first day shown; setupDayViews rebuilds the
         * list.
         */
        private List<RelativeLayout> mDays = new ArrayList<>();

        static PageFragment newInstance(com.michaelflisar.androknife.managers.TimeRangePageManager.Mode mode, int year, int weekOrMonth)
        {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("mode", mode.ordinal());
            args.putInt("year", year);
            args.putInt("weekOrMonth", weekOrMonth);
            fragment.setArguments(args);
            return fragment;
        }

        public final void setYear(int year)
        {
            // Does nothing when the year is unchanged. Otherwise the keys and loaders are rebuilt
            // exactly as in onCreate, all flags are reset, and a page that has a view rebuilds its
            // layout.
            if (mYear != year)
            {
                mYear = year;

                // IDs und Loader anpassen
                if ( mMode == com.michaelflisar.androknife.managers.TimeRangePageManager.Mode.CW) {
                    mDataIDs = new String[1];
                    mDataLoaders = new LoadLogWeekDataJob[1];
                    mDataLoaded = new Boolean[1];
                    mDataIDs[0] = WeekDataManager.cacheKey(mYear, mWeekOrMonth);
                    mDataLoaders[0] = new LoadLogWeekDataJob(mDataIDs[0], mYear, mWeekOrMonth);
                } else {
                    // In MONTH mode there is one loader per calendar week the month touches,
                    // starting at firstCW.
                    int weekCount = TimeRangePageManager.getWeekNumber(mMode, mYear, mWeekOrMonth);
                    mDataIDs = new String[weekCount];
                    mDataLoaders = new LoadLogWeekDataJob[weekCount];
                    mDataLoaded = new Boolean[weekCount];

                    int firstCW = JodaTools.getFirstWeekOfMonth(mYear, mWeekOrMonth);
                    int weeksInYear = JodaTools.getWeeksInMonth(mYear, mWeekOrMonth);

                    for (int index = 0; index < weekCount; index++) {
                        int loaderYear = mYear;
                        int loaderWeek = firstCW + index;
                        if (firstCW > weeksInYear) {
                            // a January that opens in the last week of the year before: that week, then weeks 1, 2, ...
                            loaderYear = index == 0 ? mYear - 1 : mYear;
                            loaderWeek = index == 0 ? firstCW : index;
                        } else if (loaderWeek > weeksInYear) {
                            loaderYear++;
                            loaderWeek -= weeksInYear;
                        }
                        mDataIDs[index] = WeekDataManager.cacheKey(loaderYear, loaderWeek);
                        mDataLoaders[index] = new LoadLogWeekDataJob(mDataIDs[index], loaderYear, loaderWeek);
                    }
                }
                for (int i = 0; i < mDataLoaded.length; i++)
                    mDataLoaded[i] = false;

	            if (getView() != null)
	            {
	                refresh(true);
	            }
            }
        }

        public PageFragment() { }

        //-----------------------------
        // Init
        //-----------------------------

        @Override
        protected final void saveState(Bundle savedInstanceState) {}

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            // Missing arguments fall back to the first mode, year 0 and number 0.
            mMode = com.michaelflisar.androknife.managers.TimeRangePageManager.Mode.values()[getArguments() != null ? getArguments().getInt("mode") : 0];
            mYear = getArguments() != null ? getArguments().getInt("year") : 0;
            mWeekOrMonth = getArguments() != null ? getArguments().getInt("weekOrMonth") : 0;

            if ( mMode == com.michaelflisar.androknife.managers.TimeRangePageManager.Mode.CW) {
                mDataIDs = new String[1];
                mDataLoaders = new LoadLogWeekDataJob[1];
                mDataLoaded = new Boolean[1];
                mDataIDs[0] = WeekDataManager.cacheKey(mYear, mWeekOrMonth);
                mDataLoaders[0] = new LoadLogWeekDataJob(mDataIDs[0], mYear, mWeekOrMonth);
            } else {
                int weekCount = TimeRangePageManager.getWeekNumber(mMode, mYear, mWeekOrMonth);
                mDataIDs = new String[weekCount];
                mDataLoaders = new LoadLogWeekDataJob[weekCount];
                mDataLoaded = new Boolean[weekCount];

                int firstCW =  JodaTools.getFirstWeekOfMonth(mYear, mWeekOrMonth);
                int weeksInYear = JodaTools.getWeeksInMonth(mYear, mWeekOrMonth);

                for (int index = 0; index < weekCount; index++) {
                    int loaderYear = mYear;
                    int loaderWeek = firstCW + index;
                    if (firstCW > weeksInYear) {
                        // a January that opens in the last week of the year before: that week, then weeks 1, 2, ...
                        loaderYear = index == 0 ? mYear - 1 : mYear;
                        loaderWeek = index == 0 ? firstCW : index;
                    } else if (loaderWeek > weeksInYear) {
                        loaderYear++;
                        loaderWeek -= weeksInYear;
                    }
                    mDataIDs[index] = WeekDataManager.cacheKey(loaderYear, loaderWeek);
                    mDataLoaders[index] = new LoadLogWeekDataJob(mDataIDs[index], loaderYear, loaderWeek);
                }
            }
            for (int i = 0; i < mDataLoaded.length; i++)
                mDataLoaded[i] = false;

            L.logDebug(this, "Mode:" + mMode.name() + ", Year: " + mYear + ", Week/Month: " + mWeekOrMonth + ", " + this);
            super.onCreate(savedInstanceState);

            // Handles loader results and the end of a started workout; the @Subscribe methods
            // below pass bus events to dispatch.
            eventQueue = new EventQueue()
            {
                @Override
                public void onEventDeliveration(final Object object)
                {
                    if (object instanceof LogWeekDataLoaded)
                    {
                        LogWeekDataLoaded event = (LogWeekDataLoaded) object;

                        // The event is matched by cache key. Events for weeks this page does not
                        // show leave weekID at -1 and are ignored.
                        int weekID = -1;
                        for (int i = 0;i < mDataIDs.length; i++)
                            if (event.id.equals(mDataIDs[i])) {
	                            weekID = i;
	                            break;
                            }

                        if ( weekID != -1) {
                            mDataLoaded[weekID] = true;

                            boolean oneNotLoaded = false;
                            for (int i = 0; i < mDataLoaded.length; i++) {
                                if ( !mDataLoaded[i]) {
                                    oneNotLoaded = true;
                                    break;
                                }
                            }
                            // The page is redrawn with data and the loading indicator hidden only
                            // once every week of the page has reported, so a month page waits for
                            // all its weeks.
                            if (!oneNotLoaded) {
                                refresh(false);

                                hideLoading();
                            }
                        }


                    }
                    else if (object instanceof EndWorkoutEvent || object instanceof EndEditWorkoutEvent)
                    {
                        LogFragment parent = (LogFragment) getParentFragment();
                        WDay wDay = object instanceof EndWorkoutEvent ? ((EndWorkoutEvent) object).day : ((EndEditWorkoutEvent) object).day;

                        if (parent.currentPage() != null)
                        {
                            if (parent.currentPage().getDataWrapper() != null)
                            {
                                WDay selectedDay = parent.getSelectedDay(false);
                                // A null day means the workout was cancelled, and the selected day
                                // is then deleted if it exists.
                                if (wDay == null)
                                {
                                    // STORNO
                                    if (selectedDay != null)
                                        WeekDataManager.deleteDay(selectedDay, true);
                                }
                                else
                                {
                                    // Ergebnis in de Daten speichern
                                    WeekOrMonthDataWrapper wrapper = parent.currentPage().getDataWrapper();
                                    // The selected day's index on the page is split into a week of
                                    // the wrapper and a day within that week, and the returned day
                                    // replaces that slot.
                                    int dateIndex = parent.mTimeRange.mSelectedDay - 1;

                                    // in den Wochen dateIndex der passenden Woche den neuen Tag rein machen
                                    wrapper.weeks[wrapper.getWeekIndex(dateIndex)].setDay(wrapper.getDayIndex(dateIndex), wDay);
                                }

                                // aktuelle Seite aktualisieren
	                            parent.refreshCurrentPage();
								parent.clearCopyMoveState();
	                            parent.updateMenuItems(null);
                            }
                            else
                            {
                                // das darf nicht sein!!!
                                L.logDebug(this, "subActivityOrDialogFinished: data = null");
                            }
                        }
                    }
                }

                @Subscribe
                public void onLoaderDataReceiver(LogWeekDataLoaded event)
                {
                    dispatch(event);
                }

                @Subscribe
                public void EndWorkoutEventReceived(EndWorkoutEvent event)
                {
                    dispatch(event);
                }

                @Subscribe
                public void EndEditWorkoutEventReceived(EndEditWorkoutEvent event)
                {
                    dispatch(event);
                }

            };
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);

            // Paired with hideLoading, which runs once all loaders have reported.
            showLoading();

            // Each time the activity is created, the flags are reset and every loader is submitted
            // again; each loader reports back with a LogWeekDataLoaded event.
            for (int i = 0; i < mDataLoaded.length; i++)
                mDataLoaded[i] = false;
            for (int i = 0;i < mDataLoaders.length; i++)
            {
                mDataLoaders[i].prepare(true).submit();
            }
        }

        @Override
        public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            LogFragment parent = (LogFragment) getParentFragment();

            View pageView = null;
            // CW pages use the week layout and MONTH pages the month grid, which is then trimmed
            // to fit the month.
            if (mMode == TimeRangePageManager.Mode.CW)
            {
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_log_week, null);
            }
            else if (mMode == TimeRangePageManager.Mode.MONTH)
            {
                pageView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_log_month, null);
            }

            // Rows entfernen
            TimeRangePageManager manager = parent.mTimeRange;
            TimeRangePageManager.Mode pageMode = mMode;
            int pageYear = mYear;
            int pageWeekOrMonth = mWeekOrMonth;
            if (pageMode != TimeRangePageManager.Mode.CW)
            {
                Joda date = Joda.ofYmd(pageYear, pageWeekOrMonth, 1);
                Joda dateLastDayOfMonth = Joda.ofDateTime(date.dateTime.plusMonths(1).plusDays(-1));

                // dayOfWeekIndex gives the grid column of a date; with firstDayIndex 2, the first
                // two cells of row 0 are hidden.
                int firstDayIndex = date.dayOfWeekIndex();
                int lastDayIndex = dateLastDayOfMonth.dayOfWeekIndex();

                int weekCount = TimeRangePageManager.getWeekNumber(pageMode, pageYear, pageWeekOrMonth);

                // Zellen vor dem ersten Tag des Monats verstecken
                for (int i = 0; i < firstDayIndex; i++)
                {
                    View containerRow = pageView.findViewById(manager.weekRowIds[0]);
                    View cell = containerRow.findViewById(manager.cellIds[i]);
                    cell.setVisibility(View.INVISIBLE);
                }

                // nicht benötigte Wochen Rows entfernen
                for (int i = weekCount + 1 - 1; i < manager.weekRowIds.length; i++)
                {
                    // Rows from index weekCount onwards are removed from the layout, so a month
                    // spread over 5 weeks keeps rows 0 to 4.
                    pageView.findViewById(manager.weekRowIds[i]).setVisibility(View.GONE);
                }

                // Zellen nach dem letzten Tag des Monats verstecken
                for (int i = lastDayIndex+1; i < 7; i++)
                {
                    // In the last row used, the cells after the month's last day are hidden but
                    // keep their space.
                    View containerRow = pageView.findViewById(manager.weekRowIds[weekCount-1]);
                    View cell = containerRow.findViewById(manager.cellIds[i]);
                    cell.setVisibility(View.INVISIBLE);
                }
            }

            setupDayViews(parent, pageView);

            return pageView;
        }

        private void setupDayViews(LogFragment parent, View pageView)
        {
	        // Tage zum View hinzufügen und Listener setzen
	        int count = TimeRangePageManager.getDayCount(mMode, mYear, mWeekOrMonth);
            L.logDebug(this, "Count = " + count);

	        // One pass per day: find its view, store it in mDays at index i, and make the parent
	        // its click and long-click listener.
	        for (int i = 0; i < count; i++)
	        {
		        // Finde TagsView
                TimeRangePageManager manager = parent.mTimeRange;
                TimeRangePageManager.Mode pageMode = mMode;
                int pageYear = mYear;
                int pageWeekOrMonth = mWeekOrMonth;
                View dayView = null;
                if (pageMode == TimeRangePageManager.Mode.CW)
                    dayView = pageView.findViewById(manager.dayRowIds[i]);
                else
                {
                    // Tage der ersten Woche fangen oft nicht am Montag an
                    Joda date = Joda.ofYmd(pageYear, pageWeekOrMonth, 1);
                    int firstDayIndex = date.dayOfWeekIndex();

                    // In MONTH mode, day i sits at row (firstDayIndex + i) / 7 and column
                    // (firstDayIndex + i) % 7; with firstDayIndex 2, day 10 is row 1, column 5.
                    int rowIndex = (firstDayIndex + i) / 7;
                    int colIndex = (firstDayIndex + i) % 7;

                    View containerRow = pageView.findViewById(manager.weekRowIds[rowIndex]);
                    dayView = containerRow.findViewById(manager.cellIds[colIndex]);
                }

		        // Tag View der Liste hinzufügen
		        if (mDays.size() <= i)
			        mDays.add((RelativeLayout) dayView);
		        else
			        mDays.set(i, (RelativeLayout) dayView);

		        // View anpassen
		        TextView tvDate = (TextView) ViewHolder.findCachedView(mDays.get(i), R.id.tvDate);
		        TextView tvDay = (TextView) ViewHolder.findCachedView(mDays.get(i), R.id.tvDayName);
		        TextView tvInfo = (TextView) ViewHolder.findCachedView(mDays.get(i), R.id.tvWorkoutCount);
		        // Only layouts that have a day-name view get the weekday name.
		        if (tvDay != null)
			        tvDay.setText(parent.weekDayNames[i]);

		        // CW pages show the date with isoDateFormatter; MONTH pages show only the day of
		        // the month.
		        if (mMode == TimeRangePageManager.Mode.CW)
                    tvDate.setText(Joda.ofWeekDate(mYear, mWeekOrMonth, i + 1).print(Formatter.isoDateFormatter));
                else
                    tvDate.setText(Joda.ofYmd(mYear, mWeekOrMonth, i + 1).print(Formatter.dayOfMonthFormatter));

		        tvInfo.setText("");
		        mDays.get(i).setOnClickListener(parent);
		        mDays.get(i).setOnLongClickListener(parent);
	        }
	        // Views beyond count are dropped, so mDays never holds more entries than the page has
	        // days.
	        while (mDays.size() > count)
		        mDays.remove(mDays.size() - 1);
        }

        /**
         * Fills each day view from the page data: workout count, exercise and cardio counts, a
         * status icon and the today background. Days with no data, and pages whose data has not
         * loaded yet, get empty texts and hidden icons.
         */
        public final void updateDayViews()
        {
            final LogFragment parent = (LogFragment) getParentFragment();

            int count = TimeRangePageManager.getDayCount(mMode, mYear, mWeekOrMonth);
            for (int i = 0 ; i < count; i++)
            {
                // The tag carries the day index that onClick passes to setSelectedDay.
                mDays.get(i).setTag(R.id.key_day, i);

                WeekOrMonthDataWrapper dataWrapper = getDataWrapper();

                TextView tvWorkoutCount = (TextView) ViewHolder.findCachedView(mDays.get(i), R.id.tvWorkoutCount);
                ImageView ivStatus = (ImageView) ViewHolder.findCachedView(mDays.get(i), R.id.ivStatus);
                ImageView ivCardio = (ImageView) ViewHolder.findCachedView(mDays.get(i), R.id.ivCardio);
                ImageView ivWorkout = (ImageView) ViewHolder.findCachedView(mDays.get(i), R.id.ivWorkout);
                TextView tvExerciseCount = (TextView) ViewHolder.findCachedView(mDays.get(i), R.id.tvExerciseCount);
                TextView tvCardio = (TextView) ViewHolder.findCachedView(mDays.get(i), R.id.tvCardio);
                TextView tvComment = (TextView) ViewHolder.findCachedView(mDays.get(i), R.id.tvComment);

                int sets = 0;
                int cardio = 0;
                int cardioTime = 0;
                int workoutCount = 0;

                WDay wDay = null;
                if (dataWrapper != null)
                {
	                wDay = dataWrapper.getDay(i, false);
	                if (wDay != null)
	                {
		                workoutCount = wDay.getWorkouts().size();

		                if (workoutCount > 0)
		                {
			                tvWorkoutCount.setText(workoutCount + AppContextTools.getQuantityString(R.plurals.workout_units_short, workoutCount));
			                sets = wDay.getExerciseCount();
			                cardio = wDay.getCardioCount();
			                cardioTime = wDay.getTotalLapValue();
			                if (sets > 0)
			                {
				                ivWorkout.setVisibility(View.VISIBLE);
				                if (tvExerciseCount != null)
					                tvExerciseCount.setText(sets + " " + AppContextTools.getQuantityString(R.plurals.exercises, sets));
			                }
			                if (cardio > 0)
			                {
				                ivCardio.setVisibility(View.VISIBLE);
				                if (tvCardio != null)
					                tvCardio.setText(cardio + " " + AppContextTools.getQuantityString(R.plurals.cardio_units_short, cardio) + " (" + Formatter.formatDuration(cardioTime, false, true) + ")");
			                }
			                if (tvComment != null)
				                tvComment.setVisibility(View.GONE);
		                }
	                }
                }


                // The day's status combines the statuses of all its workouts, starting from EMPTY.
                BasicDefinitions.Status status = BasicDefinitions.Status.EMPTY;
                if (wDay != null)
                {
	                for (int n = 0; n < wDay.getWorkouts().size(); n++)
		                status = DBMan.combineStatus(status, wDay.getWorkouts().get(n).getStatus());
                }

                boolean hasEvaluation = false;
                boolean isCurrentDay = false;

                int curYear = parent.mNow.getWeekYear(parent.mTimeRange.mMode == TimeRangePageManager.Mode.CW);
                int curKW = parent.mNow.dateTime.getWeekOfWeekyear();
                int curMonth = parent.mNow.dateTime.getMonthOfYear();
                final int curDayCW = parent.mNow.dayOfWeekIndex();
                final int curDayInMonth = parent.mNow.dayOfMonthIndex();

                if (parent.mTimeRange.mMode == TimeRangePageManager.Mode.CW)
                {
                    // Days before today count as evaluated: earlier years, earlier weeks or months
                    // of this year, and, in the current week or month, days with a lower index
                    // than today's (e.g. indices 0 to 2 when today is index 3). The check uses the
                    // parent's mode.
                    hasEvaluation = (mYear == curYear && mWeekOrMonth == curKW && i < curDayCW) || (mYear < curYear) || (mYear == curYear && mWeekOrMonth < curKW);
                    isCurrentDay = mYear == curYear && mWeekOrMonth == curKW && i == curDayCW;
                }
                else if (parent.mTimeRange.mMode == TimeRangePageManager.Mode.MONTH)
                {
                    hasEvaluation = (mYear == curYear && mWeekOrMonth == curMonth && i < curDayInMonth) || (mYear < curYear) || (mYear == curYear && mWeekOrMonth < curMonth);
                    isCurrentDay = mYear == curYear && mWeekOrMonth == curMonth && i == curDayInMonth;
                }

                // Past days with workouts show error for not started, warning for started and ok
                // otherwise. Today shows only ok for finished or warning for started, and every
                // other day hides the icon.
                if (status != BasicDefinitions.Status.EMPTY && wDay != null && hasEvaluation)
                {
                    // vergangene Tage
                    if (status == BasicDefinitions.Status.NOT_STARTED)
                        ivStatus.setImageResource(R.drawable.error);
                    else if (status == BasicDefinitions.Status.STARTED)
                        ivStatus.setImageResource(R.drawable.warning);
                    else
                        ivStatus.setImageResource(R.drawable.ok);
                    ivStatus.setVisibility(View.VISIBLE);
                }
                else if (status != BasicDefinitions.Status.EMPTY && wDay != null && (status == BasicDefinitions.Status.FINISHED || status == BasicDefinitions.Status.STARTED) && isCurrentDay)
                {
                    // Aktueller Tag
                    if (status == BasicDefinitions.Status.FINISHED)
                    {
                        ivStatus.setImageResource(R.drawable.ok);
                    }
                    else
                    {
                        ivStatus.setImageResource(R.drawable.warning);
                    }
                    ivStatus.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Verstecken
                    ivStatus.setVisibility(View.INVISIBLE);
                }


                // Counts that stayed zero clear their texts and hide their icons, so a reused view
                // loses the values of an earlier draw.
                if (workoutCount == 0)
                    tvWorkoutCount.setText("");
                if (sets == 0)
                {
                    if (tvExerciseCount != null)
                        tvExerciseCount.setText("");
                    ivWorkout.setVisibility(View.INVISIBLE);
                }
                if (cardio == 0)
                {
                    if (tvCardio != null)
                        tvCardio.setText("");
                    ivCardio.setVisibility(View.INVISIBLE);
                }

                int buttonDayID = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.button_week);
                int buttonDayTodayID = PrefManager.getThemeAttributeResourceId(getActivity(), R.attr.button_week_today);

                if (isCurrentDay)
                    mDays.get(i).setBackgroundResource(buttonDayTodayID);
                else
                    mDays.get(i).setBackgroundResource(buttonDayID);

                // falls heute ein noch nicht gestarteter Workout existiert
                // -> hinweisen, dass ein Workout gestartet werden kann!
                if (parent.mCheckForTodayWorkout)
                {
                    // The prompt is checked once per fragment. On today's cell with workouts, it
                    // looks for the first workout not yet started and offers to start it. The flag
                    // is switched off after this check whether or not a snackbar appears, and
                    // saveState keeps it across recreation.
                    if ( wDay != null && wDay.getWorkouts().size() > 0 && isCurrentDay)
                    {
                        int selectWorkout = -1;
                        for (int w = 0; w < wDay.getWorkouts().size(); w++)
                            if (wDay.getWorkouts().get(w).getStatus() == BasicDefinitions.Status.NOT_STARTED) {
	                            selectWorkout = w;
	                            break;
                            }
                        if (selectWorkout != -1) {
	                        // The workout number is shown 1-based, so index 0 reads "1".
	                        String workoutText = String.valueOf(selectWorkout + 1);
	                        final int workoutIndex = selectWorkout;

	                        Snackbar snackbar = SnackbarManager.create();
	                        snackbar.text(getString(R.string.ask_to_start_todays_workout, workoutText));
	                        Snackbar snackbar1 = snackbar.actionLabel(R.string.ok);
	                        snackbar1.actionListener(new ActionClickListener()
	                        {
		                        @Override
		                        public final void onActionClicked(Snackbar clicked)
		                        {
			                        // The action jumps to today, selects today's day and starts
			                        // the workout by its index.
			                        parent.goToToday();
			                        parent.mTimeRange.setSelectedDay(parent.mTimeRange.mMode == TimeRangePageManager.Mode.CW ? curDayCW : curDayInMonth);
			                        parent.startWorkout(workoutIndex, false);
		                        }
	                        });
	                        snackbar1.duration(Snackbar.SnackbarDuration.LENGTH_LONG);
	                        SnackbarManager.showInFragment(snackbar, this);
                        }
                        parent.mCheckForTodayWorkout = false;
                    }
                }

            }

        }

        /**
         * Always rebuilds the day views; with forceUpdateDayViews false it also fills them with
         * data and updates the parent's menu for this page. setYear passes true, and the
         * loaded-data path passes false.
         */
        public final void refresh(boolean forceUpdateDayViews)
        {
            // Daten updaten!
	        LogFragment parent = (LogFragment) getParentFragment();
	        setupDayViews(parent, getView());

	        if (!forceUpdateDayViews)
	        {
		        updateDayViews();
		        parent.updateMenuItems(this);
	        }

        }

        @Override
        public final FragmentTitle getFragmentTitle()
        {
            return null;
        }

        /**
         * Builds the page data from the cached loader results stored under the page's keys. It
         * returns null as long as any week is missing, so a month page has data only once all its
         * weeks are cached.
         */
        public final WeekOrMonthDataWrapper getDataWrapper()
        {
            WeekOrMonthDataWrapper data = null;

            WeekDataHolder[] wrappers = new WeekDataHolder[mDataIDs.length];
            for (int i = 0; i < mDataIDs.length; i++)
            {
	            LogWeekDataLoaded eventCacheData = (LogWeekDataLoaded) SimpleCache.getInstance().get(mDataIDs[i]);
                wrappers[i] = eventCacheData != null ? eventCacheData.data : null;
            }

            boolean oneNotLoaded = false;
            for (int i = 0; i < wrappers.length; i++) {
                if (wrappers[i] == null) {
                    oneNotLoaded = true;
                    break;
                }
            }
            if (!oneNotLoaded) {
                data = new WeekOrMonthDataWrapper(wrappers);
            }

            return data;
        }

    }

}
