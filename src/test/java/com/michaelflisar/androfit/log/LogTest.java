/*
 * Drives the training log through its UI under Robolectric and checks both the stored rows and the
 * texts in the day cells. Static helpers seed days and workouts through DBMan and DBDataManager
 * and open the log from the navigation drawer. Other helpers find day cells by their key_day tag,
 * pick entries from the long-click log menu, popups and list dialogs, and reload rows after
 * clearing the shared DAO session. Most tests follow the same order: seed data, open the log, act
 * on the current page, then check the database and the redrawn cells.
 */
package com.michaelflisar.androfit.log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.PromptDialogFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.TimePickerDialogFragment;
import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.DaoSession;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WDayDao;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WLap;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.adapters.AdapterTargetLap;
import com.michaelflisar.androfit.db.dao.WTargetLap;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.fragments.EditWorkoutFragment;
import com.michaelflisar.androfit.fragments.LogFragment;
import com.michaelflisar.androfit.fragments.WorkoutFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.LapsDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.LogMenuFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutObjectSelectorDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.workout.WorkoutTest;
import com.michaelflisar.androfit.editdata.EditDataTest;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.fragments.SimpleListDialogFragment;
import com.michaelflisar.androknife.managers.TimeRangePageManager;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.pagermanager.MFragStatePagerAdapter;
import com.mobeta.android.dslv.DragSortListView;
import com.nispok.snackbar.Snackbar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

/** The training log: browsing weeks and months, day and week actions, routines, sharing, planning, reminders. */
public class LogTest extends AppTest {

    /** Writes a day at the date's midnight. */
    static WDay writeDay(Joda date) {
        // zeroTime makes all days of one date share the same stored timestamp, which dayAt queries
        // with an exact match.
        WDay day = DBMan.createWDay(date.zeroTime());
        DBDataManager.updateWithDependencies(day);
        return day;
    }

    /** Adds a workout of one exercise and one cardio to the day; started, it has a set and a lap of 10 minutes. */
    static WWorkout writeWorkout(WDay day, boolean started) {
        DaoSession session = MainApp.getDaoSession();
        // The new workout is also added to the day's cached list, so the day object matches the
        // stored rows until the session is cleared.
        WWorkout workout = DBMan.createWWorkout(day);
        DBDataManager.updateWithDependencies(workout);
        day.getWorkouts().add(workout);
        // The first catalog exercise goes to slot 0 and the first catalog cardio to slot 1. This
        // relies on the catalog being seeded with at least one of each.
        workout.addExercise(0, session.exercise4Dao.loadAll().get(0));
        workout.addCardio(1, session.cardioDao.loadAll().get(0));
        if (started) {
            session.wSetDao.insert(DBMan.createWSet(BasicDefinitions.SetType.NORMAL, 0, workout.getExercises().get(0).getId()));
            WLap lap = DBMan.createWLap(workout.getCardios().get(0).getId(), 0);
            // 600 seconds is 10 minutes, which the share test expects to find as "10min".
            lap.duration = 600;
            session.wLapDao.insert(lap);
        }
        // Clearing the session drops the cached entities, so later reads come from the database
        // and not from the objects built here.
        session.clear();
        return workout;
    }

    static LogFragment openLog(MainActivity activity) throws InterruptedException {
        // Drawer item 0 is the log. idle() runs the fragment transaction, and loaded() waits for
        // its pages to fill.
        activity.navigationDrawerFragment.selectItem(0);
        idle();
        loaded();
        return (LogFragment) activity.getMainFragment();
    }

    static LogFragment.PageFragment page(LogFragment log) {
        // Returns the fragment the adapter holds for the pager's current item, so it follows any
        // page change made before the call.
        ViewPager pager = (ViewPager) log.getView().findViewById(R.id.pager);
        return (LogFragment.PageFragment) ((MFragStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The cell of a page for a zero-based day index (weekday in week view, day of month in month view). */
    static View cell(LogFragment.PageFragment page, int index) {
        return find(page.getView(), index);
    }

    private static View find(View v, int index) {
        // Searches the tree depth first for the first view tagged with this day index.
        // Integer.equals gives false on an untagged view and does not throw.
        if (Integer.valueOf(index).equals(v.getTag(R.id.key_day)))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), index);
                if (found != null)
                    return found;
            }
        return null;
    }

    static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    static View withText(View v, String text) {
        // Depth-first search for the first TextView whose text matches exactly; it returns null if
        // none does.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Long-clicks a day of the shown page (the extended log menu) and picks an entry of the menu's page (0 or 1). */
    static void dayMenu(LogFragment log, int day, int menuPage, int position) {
        // A long click opens LogMenuFragment. The menu's own pager is turned to the wanted page
        // first, and the grid for that page is then clicked at the position, which is passed as
        // both the position and the id.
        cell(page(log), day).performLongClick();
        idle();
        LogMenuFragment menu = BaseDialogFragment.findDialog(log.getActivity(), LogMenuFragment.class);
        ((ViewPager) menu.getDialog().findViewById(R.id.pager)).setCurrentItem(menuPage);
        GridView grid = (GridView) menu.getDialog().findViewById(menuPage == 0 ? R.id.pageMenu1 : R.id.pageMenu2);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /**
     * Back from the workout editor: the first Back closes the slider, whose animation never ends under Robolectric
     * (the pane is moved in draw passes); the second runs popBackstack(null), called here directly.
     */
    static void back(MainActivity activity) {
        activity.popBackstack(null);
        idle();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The down and up events carry the same time at point (0,0), so the view sees a plain tap
        // with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // it clicks 100 ms after the touch
    }

    /** Clicks the entry with this text in the quick action popup that is showing. */
    static void quickAction(String text) {
        ((View) withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text).getParent()).performClick();
        idle();
    }

    /** Taps a row of the list dialog that is showing and returns its item. */
    static Object pickFromList(MainActivity activity, Class<? extends SimpleListDialogFragment> type, int position) {
        SimpleListDialogFragment<?> dialog = BaseDialogFragment.findDialog(activity, type);
        // The item is read before the click, because the click can close the dialog.
        Object item = dialog.items.get(position);
        dialog.listView.performItemClick(dialog.listView.getChildAt(position), position, position);
        idle();
        return item;
    }

    static WDay dayAt(Joda date) {
        // The session is cleared first so the query sees rows written by the UI. unique() gives
        // null when no day is stored, and the tests use that to check that a day was deleted.
        MainApp.getDaoSession().clear();
        return DBQueryBuilder.wDayQuery().where(WDayDao.Properties.date.eq(date.zeroTime().dateTime.toDate())).unique();
    }

    /** The date of a weekday (0 = Monday) of the current week. */
    static Joda weekday(int index) {
        // Offsets today by the gap between the weekdays. For example, on a Thursday (index 3),
        // index 1 goes back 2 days to Tuesday; a larger index can land later in the current week.
        Joda today = Joda.now().zeroTime();
        return Joda.ofDateTime(today.dateTime.plusDays(index - today.dayOfWeekIndex()));
    }

    static TextView withEditText(View v) {
        // Returns the first EditText found depth first, typed as TextView so that setText can be
        // used directly.
        if (v instanceof android.widget.EditText)
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withEditText(((ViewGroup) v).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    protected static Snackbar snackbar(View v) {
        // Children are searched from last to first, so the most recently added snackbar is found
        // before older ones.
        if (v instanceof Snackbar)
            return (Snackbar) v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                Snackbar found = snackbar(((ViewGroup) v).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void browseWeekAndMonthShowsTheDaysAndOffersTodaysWorkout() throws Exception {
        MainActivity activity = startAccepted();
        Joda today = Joda.now().zeroTime();
        // Today gets two workouts. Only the first has a set and a lap, so the cell shows the
        // started-status icon.
        WDay written = writeDay(today);
        writeWorkout(written, true);
        writeWorkout(written, false);
        LogFragment log = openLog(activity);

        View day = cell(page(log), today.dayOfWeekIndex());
        assertEquals("2x", text(day, R.id.tvWorkoutCount));
        assertEquals("2 exercises", text(day, R.id.tvExerciseCount));
        assertEquals(View.VISIBLE, day.findViewById(R.id.ivCardio).getVisibility());
        assertTrue(text(day, R.id.tvCardio).startsWith("2 cardio"));
        assertEquals(View.VISIBLE, day.findViewById(R.id.ivStatus).getVisibility()); // today: one workout started
        Snackbar ask = snackbar(activity.getWindow().getDecorView());
        // The snackbar asks to start today's workout. Its message is formatted with "2".
        assertEquals(activity.getString(R.string.ask_to_start_todays_workout, "2"), ask.getText().toString());

        // Switching to month view is stored as the mode's ordinal. Cells in this view are keyed by
        // day of month and not by weekday.
        shadowOf(activity).clickMenuItem(R.id.month_view);
        loaded();
        assertEquals(TimeRangePageManager.Mode.MONTH.ordinal(), MainApp.getMainPrefs().indexLogView());
        day = cell(page(log), today.dayOfMonthIndex());
        assertEquals("2x", text(day, R.id.tvWorkoutCount));
        ViewPager pager = (ViewPager) log.getView().findViewById(R.id.pager);
        // Going back one page and then using go_to_today_week must bring back today's month with
        // the same counts.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        loaded();
        shadowOf(activity).clickMenuItem(R.id.go_to_today_week);
        loaded();
        assertEquals("2x", text(cell(page(log), today.dayOfMonthIndex()), R.id.tvWorkoutCount));

        // Pressing OK in the start prompt replaces the log with WorkoutFragment.
        withText(ask, activity.getString(R.string.ok)).performClick();
        idle();
        assertTrue(activity.getMainFragment() instanceof WorkoutFragment);
    }

    @Test
    public void copyMovePasteClearAndDeleteDaysAndWeeks() throws Exception {
        MainActivity activity = startAccepted();
        writeWorkout(writeDay(weekday(0)), true);
        LogFragment log = openLog(activity);

        dayMenu(log, 0, 1, 0); // copy Monday
        assertEquals(activity.getString(R.string.day_selected_for_copy), snackbar(activity.getWindow().getDecorView()).getText().toString());
        // Wednesday is empty, so no choice is offered; the copied workout keeps its one set.
        dayMenu(log, 2, 1, 2); // paste on the empty Wednesday: the whole day goes without asking
        assertEquals("1x", text(cell(page(log), 2), R.id.tvWorkoutCount));
        assertEquals(1, dayAt(weekday(0)).getWorkouts().size());
        assertEquals(1, dayAt(weekday(2)).getWorkouts().get(0).getExercises().get(0).getWSets().size());

        dayMenu(log, 2, 1, 1); // move Wednesday
        dayMenu(log, 4, 1, 3); // paste and clear on Friday
        // Moving takes every workout off Wednesday, so its empty day row is deleted as well.
        assertNull(dayAt(weekday(2)));
        assertEquals("", text(cell(page(log), 2), R.id.tvWorkoutCount));
        assertEquals("1x", text(cell(page(log), 4), R.id.tvWorkoutCount));
        // Paste and clear copies the workout but not its results: the exercise arrives with no
        // sets.
        assertEquals(0, dayAt(weekday(4)).getWorkouts().get(0).getExercises().get(0).getWSets().size());

        dayMenu(log, 0, 1, 4); // clear Monday: the workout stays, its results go
        assertEquals(0, dayAt(weekday(0)).getWorkouts().get(0).getExercises().get(0).getWSets().size());
        dayMenu(log, 0, 1, 5); // delete Monday
        assertNull(dayAt(weekday(0)));
        assertEquals("", text(cell(page(log), 0), R.id.tvWorkoutCount));

        // At this point only Friday of the current week holds data, because Monday was deleted and
        // Wednesday was moved.
        shadowOf(activity).clickMenuItem(R.id.copy_week);
        ViewPager pager = (ViewPager) log.getView().findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        loaded();
        shadowOf(activity).clickMenuItem(R.id.paste_week);
        Joda nextFriday = Joda.ofDateTime(weekday(4).dateTime.plusWeeks(1));
        assertEquals(1, dayAt(nextFriday).getWorkouts().size());
        assertEquals("1x", text(cell(page(log), 4), R.id.tvWorkoutCount));

        // Deleting a week asks first; the positive button removes only the shown week's Friday,
        // and the earlier week's Friday remains.
        shadowOf(activity).clickMenuItem(R.id.delete_week);
        idle();
        press(BaseDialogFragment.findDialog(activity, SimpleDialogFragment.class), R.id.btPositive);
        assertNull(dayAt(nextFriday));
        assertEquals("", text(cell(page(log), 4), R.id.tvWorkoutCount));
        assertNotNull(dayAt(weekday(4)));
    }

    @Test
    public void logWorkoutGoesToARoutineAndARoutineDayIntoTheLog() throws Exception {
        MainActivity activity = startAccepted();
        DaoSession session = MainApp.getDaoSession();
        // The routine starts with one day holding the catalog's second exercise. Any new routine
        // day is appended after it.
        RWorkout routine = DBMan.createRWorkout("Plan", "", false);
        DBDataManager.updateWithDependencies(routine);
        RWorkoutDay routineDay = DBMan.createRWorkoutDay(routine, 0);
        DBDataManager.updateWithDependencies(routineDay);
        long exercise4 = session.exercise4Dao.loadAll().get(1).getId();
        DBMan.createRExercise(routineDay.getId(), exercise4, 0, -1);
        writeWorkout(writeDay(weekday(1)), true);
        LogFragment log = openLog(activity);

        // On menu page 0, entry 4 adds the day's workout to a routine. It becomes a second routine
        // day with the workout's one exercise and one cardio.
        dayMenu(log, 1, 0, 4); // add Tuesday's workout to a routine
        pickFromList(activity, LogFragment.RoutineListDialogFragment.class, 0);
        session.clear();
        routine = session.rWorkoutDao.load(routine.getId());
        assertEquals(2, routine.getDays().size());
        assertEquals(1, routine.getDays().get(1).getExercises().size());
        assertEquals(1, routine.getDays().get(1).getCardios().size());

        // Entry 5 inserts a routine day. After the routine is picked, a quick action chooses its
        // first day, and that day's exercise arrives on Thursday as one workout.
        dayMenu(log, 3, 0, 5); // insert a routine day into Thursday
        pickFromList(activity, LogFragment.RoutineListDialogFragment.class, 0);
        quickAction(activity.getString(R.string.day_x, 1));
        WWorkout inserted = dayAt(weekday(3)).getWorkouts().get(0);
        assertEquals(1, inserted.getExercises().size());
        assertEquals(exercise4, inserted.getExercises().get(0).getExercise().getId().longValue());
        assertEquals("1x", text(cell(page(log), 3), R.id.tvWorkoutCount));
    }

    @Test
    public void shareAWorkoutAsTextHtmlAndBbcode() throws Exception {
        MainActivity activity = startAccepted();
        writeWorkout(writeDay(weekday(1)), true);
        String exercise = MainApp.getDaoSession().exercise4Dao.loadAll().get(0).getName();
        LogFragment log = openLog(activity);

        int[] items = {R.id.menu_share_as_text, R.id.menu_share_as_html_table, R.id.menu_share_as_bbcode_table};
        // The plain-text form has no fixed prefix, so its check is met by any text. The table
        // forms start with their markup.
        String[] starts = {"", "<table", "[table"};
        for (int i = 0; i < items.length; i++) {
            // A short click on a day opens the log menu, and its toolbar carries the share
            // actions. The menu is opened again in every round.
            cell(page(log), 1).performClick();
            idle();
            LogMenuFragment menu = BaseDialogFragment.findDialog(activity, LogMenuFragment.class);
            menu.toolbar.getMenu().performIdentifierAction(items[i], 0);
            idle();
            // Each share action starts an ACTION_SEND intent. Its text must name the exercise, the
            // word for a set and the 10-minute lap.
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith(starts[i]));
            assertTrue(text, text.contains(exercise));
            assertTrue(text, text.contains(activity.getString(R.string.set)));
            assertTrue(text, text.contains("10min"));
        }
    }

    @Test
    public void planAWorkoutThatIsNotRunning() throws Exception {
        MainActivity activity = startAccepted();
        WWorkout workout = writeWorkout(writeDay(weekday(1)), false);
        LogFragment log = openLog(activity);
        // Entry 1 of menu page 0 opens EditWorkoutFragment for the day's workout.
        dayMenu(log, 1, 0, 1); // edit Tuesday's workout
        assertTrue(activity.getMainFragment() instanceof EditWorkoutFragment);
        DragSortListView list = (DragSortListView) activity.getMainFragment().getView().findViewById(R.id.lvExercises);

        shadowOf(activity).clickMenuItem(R.id.add_workout_object);
        idle();
        WorkoutObjectSelectorDialogFragment selector = BaseDialogFragment.findDialog(activity, WorkoutObjectSelectorDialogFragment.class);
        ListView cardios = (ListView) selector.getDialog().findViewById(R.id.pageCardio);
        // Second cardio of the selector's cardio page; its id is kept to identify it after saving.
        long cardio = ((Cardio) cardios.getAdapter().getItem(1)).getId();
        // The list now holds the exercise, the old cardio and the new cardio, in that order.
        cardios.performItemClick(cardios.getChildAt(1), 1, 1);
        selector.dismissDialog();
        idle();

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        quickAction(activity.getString(R.string.technic));
        IntensityTechnic technic = (IntensityTechnic) pickFromList(activity, SimpleListDialogFragment.class, 1);
        // Moving row 2 to the top gives new cardio, exercise, old cardio. Removing row 2 then
        // drops the old cardio.
        list.moveItem(2, 0); // the new cardio first
        idle();
        list.removeItem(2); // the first cardio goes
        idle();
        list.performItemClick(list.getChildAt(0), 0, 0); // the new cardio's target laps
        idle();
        quickAction(activity.getString(R.string.target_laps));
        LapsDialogFragment laps = BaseDialogFragment.findDialog(activity, LapsDialogFragment.class);
        // btPlu10 adds ten target laps, which the saved cardio must show.
        tap(laps.getDialog().findViewById(R.id.btPlu10)); // a repeat button: it acts on touch
        loaded(); // the laps are sized on a background thread

        press(laps, R.id.btPositive);

        // The comment row opens a prompt, and its text field receives the comment.
        activity.findViewById(R.id.llComment).performClick();
        idle();
        PromptDialogFragment prompt = BaseDialogFragment.findDialog(activity, PromptDialogFragment.class);
        withEditText(prompt.getDialog().getWindow().getDecorView()).setText("legs");
        press(prompt, R.id.btPositive);

        back(activity);
        assertTrue(activity.getMainFragment() instanceof LogFragment);
        MainApp.getDaoSession().clear();
        workout = MainApp.getDaoSession().wWorkoutDao.load(workout.getId());
        assertEquals("legs", workout.comment);
        // After saving, the workout keeps two objects: the new cardio first, with ten target laps,
        // and the exercise with the chosen technic.
        assertEquals(2, workout.getWorkoutObjects().getSize());
        assertEquals(cardio, workout.getWorkoutObjects().getItem(0).getCardio().getCardio().getId().longValue());
        assertEquals(10, workout.getCardios().get(0).getWTargetLaps().size());
        assertEquals(technic.getId(), workout.getExercises().get(0).getIntensityTechnic().getId());
        assertEquals("1 exercise", text(cell(page(log), 1), R.id.tvExerciseCount));
        assertTrue(text(cell(page(log), 1), R.id.tvCardio).startsWith("1 cardio"));
    }

    @Test
    public void aTargetLapsDistanceEditedInTheLapsDialogIsStoredAsDistance() throws Exception {
        MainActivity activity = startAccepted();
        WWorkout workout = writeWorkout(writeDay(weekday(1)), false);
        // Gives the workout's cardio one target lap, so the laps dialog has a first row with a
        // distance field.
        MainApp.getDaoSession().wTargetLapDao.insert(DBMan.createWTargetLap(workout.getCardios().get(0).getId(), 0));
        MainApp.getDaoSession().clear();
        LogFragment log = openLog(activity);
        dayMenu(log, 1, 0, 1); // edit Tuesday's workout
        DragSortListView list = (DragSortListView) activity.getMainFragment().getView().findViewById(R.id.lvExercises);
        list.performItemClick(list.getChildAt(1), 1, 1); // the cardio
        idle();
        quickAction(activity.getString(R.string.target_laps));
        LapsDialogFragment laps = BaseDialogFragment.findDialog(activity, LapsDialogFragment.class);
        loaded();
        ListView rows = (ListView) laps.getDialog().findViewById(R.id.lvSets);
        EditTextPicker distance = (EditTextPicker) rows.getChildAt(0).findViewById(R.id.etDistance);
        ((AdapterTargetLap) rows.getAdapter()).onTextChanged(distance, 1500.0, null); // as the picker reports a pick
        press(laps, R.id.btPositive);

        MainApp.getDaoSession().clear();
        WTargetLap lap = MainApp.getDaoSession().wWorkoutDao.load(workout.getId()).getCardios().get(0).getWTargetLaps().get(0);
        // The value must be stored as distance; speed stays at 0.
        assertEquals(1500.0, lap.distance, 0.001);
        assertEquals(0.0, lap.speed, 0.001);
    }

    @Test
    public void theEditorAddsAndReplacesAnExerciseThroughThePicker() throws Exception {
        MainActivity activity = startAccepted();
        WWorkout workout = writeWorkout(writeDay(weekday(1)), false);
        LogFragment log = openLog(activity);
        dayMenu(log, 1, 0, 1); // edit Tuesday's workout
        DragSortListView list = (DragSortListView) activity.getMainFragment().getView().findViewById(R.id.lvExercises);
        Exercise4 current = workout.getExercises().get(0).getExercise();
        // Exercises the selector would offer for the last-used muscle group, and for the current
        // exercise's group, as WorkoutTest.offered computes them.
        List<Exercise4> added = WorkoutTest.offered(MainApp.getMainPrefs().dialogExerciseLastMGId(), current);
        List<Exercise4> replaced = WorkoutTest.offered(current.getMusclegroup().getId(), current);

        shadowOf(activity).clickMenuItem(R.id.add_workout_object);
        idle();
        WorkoutObjectSelectorDialogFragment selector = BaseDialogFragment.findDialog(activity, WorkoutObjectSelectorDialogFragment.class);
        // The added exercise goes behind the cardio. Replacing row 0 keeps its slot and swaps only
        // the exercise.
        EditDataTest.pick(selector, added.get(0));
        selector.dismissDialog();
        idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        quickAction(activity.getString(R.string.change_exercise));
        EditDataTest.pick(BaseDialogFragment.findDialog(activity, WorkoutObjectSelectorDialogFragment.class), replaced.get(replaced.size() - 1));

        back(activity);
        MainApp.getDaoSession().clear();
        workout = MainApp.getDaoSession().wWorkoutDao.load(workout.getId());
        // Three objects in order: the replacement exercise, the cardio and the added exercise,
        // which makes two exercises.
        assertEquals(3, workout.getWorkoutObjects().getSize());
        assertEquals(replaced.get(replaced.size() - 1).getId(), workout.getWorkoutObjects().getItem(0).getExercise().getExercise().getId());
        assertTrue(workout.getWorkoutObjects().getItem(1).hasCardio());
        assertEquals(added.get(0).getId(), workout.getWorkoutObjects().getItem(2).getExercise().getExercise().getId());
        assertEquals(2, workout.getExercises().size());
    }

    @Test
    public void aPlannedStartSchedulesTheReminderWhoseNotificationOpensTheWorkout() throws Exception {
        MainActivity activity = startAccepted();
        // The workout lies next Tuesday, so the log is paged one week ahead before it is edited.
        WWorkout workout = writeWorkout(writeDay(Joda.ofDateTime(weekday(1).dateTime.plusWeeks(1))), false);
        LogFragment log = openLog(activity);
        ViewPager pager = (ViewPager) log.getView().findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        loaded();
        dayMenu(log, 1, 0, 1); // edit next week's Tuesday

        activity.findViewById(R.id.llStartTime).performClick();
        idle();
        TimePickerDialogFragment picker = BaseDialogFragment.findDialog(activity, TimePickerDialogFragment.class);
        View content = picker.getDialog().getWindow().getDecorView();
        ((CheckBox) content.findViewById(R.id.cbNotDefined)).setChecked(false);
        ((NumberPicker) content.findViewById(R.id.npHour)).setValue(18);
        press(picker, R.id.btPositive);
        back(activity);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm is expected at 17:00 local time, one hour before the 18:00 start that was
        // picked.
        Joda planned = Joda.ofDateTime(weekday(1).dateTime.plusWeeks(1).withHourOfDay(17));
        assertEquals(planned.dateTime.toLocalDateTime().toDateTime().getMillis(), alarm.triggerAtTime);
        // Firing the alarm's pending intent must post notification 4. Its content intent opens
        // MainActivity on WorkoutFragment for this workout.
        alarm.operation.send();
        idle();

        Notification reminder = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
        assertNotNull(reminder);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        idle();
        assertTrue(opened.getMainFragment() instanceof WorkoutFragment);
        assertEquals(workout.getId(), opened.getWorkoutData().workout.getId());
    }

    @Test
    public void weekAndMonthPagesReachAcrossTheYearsEnd() throws Exception {
        // today is Wednesday 2027-01-06; January 1 to 3 belong to week 53 of 2026
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2027, 1, 6, 12, 0, DateTimeZone.UTC).getMillis());
        try {
            MainActivity activity = startAccepted();
            // December 31, 2026 is a Thursday, so it falls in week 53 of 2026 along with January 1
            // to 3, 2027. One page back from today's week therefore shows both days.
            writeWorkout(writeDay(Joda.ofYmd(2026, 12, 31)), true);
            writeWorkout(writeDay(Joda.ofYmd(2027, 1, 2)), true);
            LogFragment log = openLog(activity);
            ViewPager pager = (ViewPager) log.getView().findViewById(R.id.pager);
            pager.setCurrentItem(pager.getCurrentItem() - 1); // week 53 of 2026
            loaded();
            assertEquals("1x", text(cell(page(log), 3), R.id.tvWorkoutCount)); // Thursday, December 31
            assertEquals("1x", text(cell(page(log), 5), R.id.tvWorkoutCount)); // Saturday, January 2

            shadowOf(activity).clickMenuItem(R.id.month_view); // January 2027
            loaded();
            // Going back from January 2027 to December 2026 crosses the year, so the subtitle
            // changes to 2026. Cell 30 is December 31, and cell 29 (December 30) is empty.
            pager.setCurrentItem(pager.getCurrentItem() - 1); // back into December 2026: the pager turns to 2026
            loaded();
            assertEquals("2026", log.getFragmentTitle().subtitle);
            assertEquals("1x", text(cell(page(log), 30), R.id.tvWorkoutCount));
            assertEquals("", text(cell(page(log), 29), R.id.tvWorkoutCount));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void pasteOverADayWithWorkoutsAsksForTheWholeDayAndAppendsASingleWorkout() throws Exception {
        MainActivity activity = startAccepted();
        writeWorkout(writeDay(weekday(0)), true);
        WWorkout target = writeWorkout(writeDay(weekday(2)), false);
        LogFragment log = openLog(activity);
        // whole_day_4 pastes every copied workout. The "1" entry pastes only the first copied
        // workout.
        String wholeDay = activity.getString(R.string.whole_day_4);
        String firstWorkout = activity.getString(R.string.workout_unit_short) + " 1";

        dayMenu(log, 0, 1, 0); // copy Monday
        dayMenu(log, 2, 1, 2); // paste on Wednesday, which has a workout: a choice
        quickAction(wholeDay);
        // The negative answer cancels the whole-day paste, so Wednesday keeps its own workout.
        press(BaseDialogFragment.findDialog(activity, SimpleDialogFragment.class), R.id.btNegative);
        assertEquals(target.getId(), dayAt(weekday(2)).getWorkouts().get(0).getId());

        dayMenu(log, 2, 1, 2);
        quickAction(wholeDay);
        // Confirming replaces Wednesday's workout with a copy of Monday's, set included.
        press(BaseDialogFragment.findDialog(activity, SimpleDialogFragment.class), R.id.btPositive);
        WDay wednesday = dayAt(weekday(2));
        assertEquals(1, wednesday.getWorkouts().size()); // Monday's workout in place of Wednesday's
        assertEquals(1, wednesday.getWorkouts().get(0).getExercises().get(0).getWSets().size());

        dayMenu(log, 2, 1, 2); // one workout is added behind the day's own
        quickAction(firstWorkout);
        // A single pasted workout is appended with dayOrder 1. Copying leaves Monday's workout in
        // place.
        assertEquals(2, dayAt(weekday(2)).getWorkouts().size());
        assertEquals(1, dayAt(weekday(2)).getWorkouts().get(1).dayOrder);
        assertEquals(1, dayAt(weekday(0)).getWorkouts().size());
        assertEquals("2x", text(cell(page(log), 2), R.id.tvWorkoutCount));
    }

    @Test
    public void movingAWorkoutOrAWeekKeepsItsRowsAndEmptiesTheSource() throws Exception {
        MainActivity activity = startAccepted();
        WDay monday = writeDay(weekday(0));
        WWorkout first = writeWorkout(monday, true);
        writeWorkout(monday, false);
        LogFragment log = openLog(activity);
        String firstWorkout = activity.getString(R.string.workout_unit_short) + " 1";

        // Unlike a copy, a move pastes the workout row itself, so its id stays the same.
        dayMenu(log, 0, 1, 1); // move Monday
        dayMenu(log, 1, 1, 2); // paste its first workout on Tuesday
        quickAction(firstWorkout);
        assertEquals(1, dayAt(weekday(0)).getWorkouts().size());
        // The workout left on Monday is renumbered to dayOrder 0. That makes it the "1" entry the
        // next paste picks.
        assertEquals(0, dayAt(weekday(0)).getWorkouts().get(0).dayOrder);
        assertEquals(first.getId(), dayAt(weekday(1)).getWorkouts().get(0).getId());
        dayMenu(log, 1, 1, 2); // and the other one: Monday is left empty and goes
        quickAction(firstWorkout);
        // With its last workout moved away, Monday's day row is deleted.
        assertNull(dayAt(weekday(0)));
        assertEquals(2, dayAt(weekday(1)).getWorkouts().size());

        ViewPager pager = (ViewPager) log.getView().findViewById(R.id.pager);
        Joda nextTuesday = Joda.ofDateTime(weekday(1).dateTime.plusWeeks(1));
        shadowOf(activity).clickMenuItem(R.id.move_week);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        loaded();
        // Pasting a moved week deletes the source week's days and keeps the workout ids.
        shadowOf(activity).clickMenuItem(R.id.paste_week); // a moved week leaves its own empty, with the same rows
        assertNull(dayAt(weekday(1)));
        assertEquals(first.getId(), dayAt(nextTuesday).getWorkouts().get(0).getId());
        assertEquals("2x", text(cell(page(log), 1), R.id.tvWorkoutCount));
    }

    @Test
    public void supersetLinksJoinAndSplitNeighbouringExercises() throws Exception {
        MainActivity activity = startAccepted();
        DaoSession session = MainApp.getDaoSession();
        WDay day = writeDay(weekday(1));
        WWorkout workout = DBMan.createWWorkout(day);
        DBDataManager.updateWithDependencies(workout);
        // Adds the first three catalog exercises to one workout. Each starts in its own superset,
        // as the first check shows: 0, 0, 2.
        for (int i = 0; i < 3; i++)
            workout.addExercise(i, session.exercise4Dao.loadAll().get(i));
        session.clear();
        LogFragment log = openLog(activity);
        dayMenu(log, 1, 0, 1); // edit Tuesday's workout
        DragSortListView list = (DragSortListView) activity.getMainFragment().getView().findViewById(R.id.lvExercises);
        // The superset mode switch shows each row's link button.
        shadowOf(activity).clickMenuItem(R.id.ss_mode_switch);
        idle();

        link(list, 1);
        assertArrayEquals(new int[]{0, 0, 2}, supersets(workout));
        link(list, 2);
        assertArrayEquals(new int[]{0, 0, 0}, supersets(workout));
        link(list, 1); // split: the exercise and the one linked behind it form their own superset
        assertArrayEquals(new int[]{0, 1, 1}, supersets(workout));
        link(list, 0); // the first exercise has nothing above it
        assertArrayEquals(new int[]{0, 1, 1}, supersets(workout));
    }

    private static void link(DragSortListView list, int row) {
        // Clicks the button that links the row to the one above it, or unlinks them if they are
        // already linked.
        list.getChildAt(row).findViewById(R.id.btLinkUnlinkAbove).performClick();
        idle();
    }

    private static int[] supersets(WWorkout workout) {
        // Reloads the workout with the session cleared and returns each exercise's ssIndex in list
        // order.
        MainApp.getDaoSession().clear();
        List<WExercise> exercises = MainApp.getDaoSession().wWorkoutDao.load(workout.getId()).getExercises();
        int[] indexes = new int[exercises.size()];
        for (int i = 0; i < indexes.length; i++)
            indexes[i] = exercises.get(i).ssIndex;
        return indexes;
    }
}
