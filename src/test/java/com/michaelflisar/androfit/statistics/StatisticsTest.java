/*
 * Robolectric tests of the statistics screen. They seed the database with workouts and body
 * weights counted back from today, open the screen, switch pages through the options menu, and
 * read the pages back as list rows of text or chart data as "x=value" strings. Helpers reach a
 * page's chart or list after a range toggle. week and monday recompute the expected Monday-based
 * week buckets, so the assertions hold on whichever weekday the tests run. The panel tests change
 * a page through the slider fragment's controls and then read the same page again, calling
 * loaded() after every change.
 */
package com.michaelflisar.androfit.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BodyLogEntry;
import com.michaelflisar.androfit.db.dao.DaoSession;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.fragments.StatisticsFragment;
import com.michaelflisar.androfit.fragments.StatisticsSettingsFragment;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.pagermanager.MFragStatePagerAdapter;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The statistics (drawer item 3): six pages computed from the log and the body log, each over a chosen range. */
public class StatisticsTest extends AppTest {

    /**
     * Captured once when the class loads. The expected buckets are computed from it while the data
     * is written relative to Joda.now(), so both are expected to fall on the same day.
     */
    static final LocalDate TODAY = LocalDate.now();

    /**
     * The ids used below must be present in the database the tests start with.
     */
    static Exercise4 exercise(long id) {
        return MainApp.getDaoSession().exercise4Dao.load(id);
    }

    /** Writes a day some days back with one workout; each exercise row is {Exercise4, {weight, reps}, ...}. */
    static void workout(int daysAgo, long duration, Object[]... exercises) {
        DaoSession session = MainApp.getDaoSession();
        // Days count back from midnight today, so 2 means the day before yesterday whatever the
        // time is.
        WDay day = DBMan.createWDay(Joda.ofDateTime(Joda.now().zeroTime().dateTime.minusDays(daysAgo)));
        // The day is stored first and the workout second, both through updateWithDependencies,
        // before any exercise row refers to the workout's id.
        DBDataManager.updateWithDependencies(day);
        WWorkout workout = DBMan.createWWorkout(day);
        workout.duration = duration;
        DBDataManager.updateWithDependencies(workout);
        for (int e = 0; e < exercises.length; e++) {
            // Each exercise row is stored with its position e in the workout and the default
            // technique; its other constructor values are the same for every row.
            WExercise wex = new WExercise(null, workout.getId(), ((Exercise4) exercises[e][0]).getId(), DBMan.getDefaultId(DBMan.DEF_ID.TECHNIC), e, "", -1, 90);
            session.wExerciseDao.insert(wex);
            // Index 0 of a row is the exercise, so the sets start at index 1 and are numbered from
            // 0. The weight goes to set.weight and the reps, cast to int, to set.value.
            for (int s = 1; s < exercises[e].length; s++) {
                WSet set = DBMan.createWSet(BasicDefinitions.SetType.NORMAL, s - 1, wex.getId());
                set.weight = ((double[]) exercises[e][s])[0];
                set.value = (int) ((double[]) exercises[e][s])[1];
                session.wSetDao.insert(set);
            }
        }
        session.clear();
    }

    static void bodyWeight(int daysAgo, double weight) {
        // Like the workout days, the entry falls on midnight of the day daysAgo back.
        BodyLogEntry entry = DBMan.createBodyLogEntry(Joda.ofDateTime(Joda.now().zeroTime().dateTime.minusDays(daysAgo)));
        entry.weight = weight;
        MainApp.getDaoSession().insert(entry);
    }

    /** The log of these tests: bench press and biceps curls 2 days ago, bench press 40 days ago (1 h). */
    static void writeLog() {
        // Together these make 4 sets of 2 distinct exercises, 3 of them bench press. The weight
        // moved is 100x8 + 110x6 + 50x10 = 1,960 kg two days ago and 120x5 = 600 kg forty days
        // ago.
        workout(2, 0, new Object[]{exercise(1), new double[]{100, 8}, new double[]{110, 6}}, new Object[]{exercise(9), new double[]{50, 10}});
        workout(40, 3600, new Object[]{exercise(1), new double[]{120, 5}});
    }

    static StatisticsFragment open(MainActivity activity) throws InterruptedException {
        // Drawer item 3 is the statistics; idle() finishes the fragment switch, and loaded()
        // follows before the main fragment is read.
        activity.navigationDrawerFragment.selectItem(3);
        idle();
        loaded();
        return activity.getMainFragment();
    }

    /** Shows a page through its options item and, if given, picks a range toggle (tbt1W ... tbtTotal). */
    static View show(MainActivity activity, StatisticsFragment stats, int menuItem, int toggle) throws InterruptedException {
        // Clicking the options item moves the pager to that page, and the page's view is then
        // taken from the adapter's fragment at the current item.
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
        ViewPager pager = stats.getView().findViewById(R.id.pager);
        View page = ((MFragStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // A toggle of 0 keeps the range the page already has.
        if (toggle != 0)
            page.findViewById(toggle).performClick();
        loaded();
        return page;
    }

    static View content(View page) {
        // A page holds its chart or list as the first child of R.id.layout.
        return ((LinearLayout) page.findViewById(R.id.layout)).getChildAt(0);
    }

    static ChartData<?> chart(View page) {
        return ((Chart<?>) content(page)).getData();
    }

    /** The rows of a list page, laid out in full: each row's texts joined by "|". */
    static List<String> rows(View page) {
        RecyclerView list = (RecyclerView) content(page);
        // The list is measured and laid out by hand at an exact 1000 x 20000, so every row has
        // room and becomes a child. With a shorter height, rows cut off would be missing from the
        // result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(texts(list.getChildAt(i), new StringBuilder()).toString());
        return rows;
    }

    static StringBuilder texts(View v, StringBuilder out) {
        // Only visible TextViews count, in tree order, with "|" between their texts, so a card
        // with a label and a value gives e.g. "Sets done|4".
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
            out.append(out.length() > 0 ? "|" : "").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The values of a data set by x index ("x=value"), e.g. [0=1.0, 5=1.0]. */
    static List<String> values(DataSet<?> set) {
        List<String> out = new ArrayList<>();
        // Zero values are dropped unless the entry is a stacked bar, so entries 0=0.0 and 5=1.0
        // give [5=1.0]. A stacked bar prints all its parts, e.g. 0=[1.0, 0.0, 0.0].
        for (Entry e : set.getYVals())
            if (e.getVal() != 0 || e instanceof BarEntry && ((BarEntry) e).getVals() != null)
                out.add(e.getXIndex() + "=" + (e instanceof BarEntry && ((BarEntry) e).getVals() != null ? Arrays.toString(((BarEntry) e).getVals()) : String.valueOf(e.getVal())));
        return out;
    }

    static LocalDate monday(LocalDate date) {
        // previousOrSame keeps a Monday as it is, so any day maps to the Monday that opens its
        // week.
        return date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    /** The week bucket (0 = oldest) of a day some days back, for weeks from Monday to Sunday starting at start. */
    static int week(LocalDate start, int daysAgo) {
        // Both ends are Mondays, so the count of whole weeks is exact: Mondays 14 days apart give
        // bucket 2.
        return (int) ChronoUnit.WEEKS.between(monday(start), monday(TODAY.minusDays(daysAgo)));
    }

    @Test
    public void eachPageShowsTheLogAndTheBodyLog() throws Exception {
        writeLog();
        bodyWeight(1, 80);
        bodyWeight(60, 84);
        MainActivity activity = startAccepted();
        StatisticsFragment stats = open(activity);

        List<String> overview = rows(show(activity, stats, R.id.menu_stat_overview, 0));
        assertTrue(overview.toString(), overview.contains("Sets done|4"));
        List<String> achievements = rows(show(activity, stats, R.id.menu_stat_achievements, 0));
        assertTrue(achievements.get(0), achievements.get(0).startsWith("bench press"));
        ChartData<?> days = chart(show(activity, stats, R.id.menu_stat_workout_days, R.id.tbtTotal));
        // With Total, the range starts at the oldest workout 40 days back, so that day is in
        // bucket 0 and the workout 2 days back is in its own week's bucket; each week holds one
        // workout.
        assertEquals(Arrays.asList(week(TODAY.minusDays(40), 40) + "=1.0", week(TODAY.minusDays(40), 2) + "=1.0"), values(days.getDataSets().get(0)));
        ChartData<?> distribution = chart(show(activity, stats, R.id.menu_stat_distribution, R.id.tbtTotal));
        // Two muscle groups appear for the two logged exercises, Chest first.
        assertEquals(Arrays.asList("Chest", "Biceps"), distribution.getXVals());
        ChartData<?> manual = chart(show(activity, stats, R.id.menu_stat_manuell, R.id.tbtTotal));
        // x is the day count from the range start 40 days back: 0 for the 120 kg set, and 40 - 2 =
        // 38 for the workout two days ago. That workout shows 100, its first set's weight, not the
        // 110 of its second set.
        assertEquals(Arrays.asList("0=120.0", "38=100.0"), values(manual.getDataSets().get(0)));
        View body = show(activity, stats, R.id.menu_stat_body, R.id.tbtTotal);
        assertTrue(rows(body).get(0).startsWith("Body weight"));
        // The body page is a list whose first row holds the weight chart inside R.id.llContent.
        ChartData<?> weight = ((Chart<?>) ((ViewGroup) ((ViewGroup) ((RecyclerView) content(body)).getChildAt(0)).findViewById(R.id.llContent)).getChildAt(0)).getData();
        // For body weight, the range begins at the oldest entry 60 days back, so x counts days
        // from then: 0 for 84 kg and 60 - 1 = 59 for 80 kg.
        assertEquals(Arrays.asList("0=84.0", "59=80.0"), values(weight.getDataSets().get(0)));
    }

    /** Totals, averages per workout, best values and the favourite exercise over the whole log. */
    @Test
    public void theOverviewSumsTheLog() throws Exception {
        writeLog();
        MainActivity activity = startAccepted();
        List<String> cards = rows(show(activity, open(activity), R.id.menu_stat_overview, 0));
        // Weight moved is 2,560 = 1,960 + 600, and 2,560 / 2 = 1,280 per workout. The expected
        // average duration is 1 h, not the 30 min that 3,600 s over both workouts would give.
        // 1,960 kg and 3 sets belong to the workout two days back, and bench press has 3 of the 4
        // sets.
        assertEquals(Arrays.asList("Total", "Exercises done|2", "Sets done|4", "Weight moved|2,560kg", "Workout duration|1h 00min 00s",
                "Average", "Sets per workout|2", "Weight per workout|1,280kg", "Duration per workout|1h 00min 00s",
                "Best values", "Maximum weight|120kg|bench press", "Most sets in a workout|3", "Most weight moved in a workout|1,960kg",
                "Miscellaneous", "Exercises used|2", "Favourite exercise|bench press|3 sets done"), cards);
    }

    /** 1W, 1M and Total cut the log into Monday-based weeks, and the body log into days, from the range's start to today. */
    @Test
    public void theRangesCutTheLogIntoWeeksAndDays() throws Exception {
        writeLog();
        bodyWeight(1, 80);
        bodyWeight(20, 81);
        bodyWeight(60, 84);
        MainActivity activity = startAccepted();
        StatisticsFragment stats = open(activity);
        // For each range the chart must have one bucket per week, from the start's week to this
        // week, and show only the workouts on or after the start.
        int[] toggles = {R.id.tbt1W, R.id.tbt1M, R.id.tbtTotal};
        // 1W starts this Monday and 1M on the Monday of the week one month back; Total starts at
        // the oldest workout.
        LocalDate[] starts = {monday(TODAY), monday(TODAY.minusMonths(1)), TODAY.minusDays(40)};
        for (int i = 0; i < toggles.length; i++) {
            ChartData<?> days = chart(show(activity, stats, R.id.menu_stat_workout_days, toggles[i]));
            // week(start, 0) is this week's bucket, so adding 1 gives the bucket count; for 1W
            // that bucket is 0 and the chart has one bucket.
            assertEquals(week(starts[i], 0) + 1, days.getXVals().size());
            List<String> expected = new ArrayList<>();
            // The workout 40 days back is outside 1W and 1M. The one 2 days back is outside 1W
            // whenever it falls before this Monday, e.g. when today is a Monday.
            for (int daysAgo : new int[]{40, 2})
                if (!TODAY.minusDays(daysAgo).isBefore(starts[i]))
                    expected.add(week(starts[i], daysAgo) + "=1.0");
            assertEquals(expected, values(days.getDataSets().get(0)));
        }

        ChartData<?> month = chart(show(activity, stats, R.id.menu_stat_distribution, R.id.tbt1M));
        // Within one month only the workout two days back counts, one entry for each group. Within
        // three months the bench press from 40 days back adds one to the first group, which gives
        // 2.
        assertEquals("[0=1.0, 1=1.0]", values(month.getDataSets().get(0)).toString());
        ChartData<?> quarter = chart(show(activity, stats, R.id.menu_stat_distribution, R.id.tbt3M));
        assertEquals("[0=2.0, 1=1.0]", values(quarter.getDataSets().get(0)).toString());

        View body = show(activity, stats, R.id.menu_stat_body, R.id.tbt1M);
        ChartData<?> weight = ((Chart<?>) ((ViewGroup) ((ViewGroup) ((RecyclerView) content(body)).getChildAt(0)).findViewById(R.id.llContent)).getChildAt(0)).getData();
        LocalDate start = monday(TODAY.minusMonths(1));
        // On the body page 1M counts days, not weeks, from the same Monday to today inclusive; the
        // entry 60 days back lies outside and is left out.
        assertEquals(ChronoUnit.DAYS.between(start, TODAY) + 1, weight.getXVals().size());
        assertEquals(Arrays.asList(ChronoUnit.DAYS.between(start, TODAY.minusDays(20)) + "=81.0", ChronoUnit.DAYS.between(start, TODAY.minusDays(1)) + "=80.0"),
                values(weight.getDataSets().get(0)));
    }

    /** The panel beside the pages: workout-day type and stacking, distribution type and percentages, manual type and combined sets. */
    @Test
    public void theSettingsPanelChangesWhatAPageShows() throws Exception {
        writeLog();
        MainActivity activity = startAccepted();
        StatisticsFragment stats = open(activity);
        // The slider fragment holds the settings controls for whichever page is shown, so each
        // change applies to the page opened just before it.
        View panel = activity.getSliderFragment().getView();

        View page = show(activity, stats, R.id.menu_stat_workout_days, R.id.tbtTotal);
        // Row 1 of the type list switches to finished exercises: the old week had one, and the
        // recent week two.
        click(panel.findViewById(R.id.rvWorkoutDayStatType), 1);
        ChartData<?> days = chart(page);
        assertEquals("Finished exercises", days.getDataSets().get(0).getLabel());
        // old is 0 because the range starts on the day of the older workout itself.
        int old = week(TODAY.minusDays(40), 40), recent = week(TODAY.minusDays(40), 2);
        assertEquals(Arrays.asList(old + "=1.0", recent + "=2.0"), values(days.getDataSets().get(0)));
        panel.findViewById(R.id.cbWorkoutDayStatShowStacked).performClick();
        loaded();
        days = chart(page);
        assertEquals(1, days.getDataSets().size());
        // Stacked, the chart keeps one data set whose entries are bars of three parts. Since old
        // is 0 and stacked entries are never dropped, get(old) is the old week's entry.
        assertEquals(old + "=[1.0, 0.0, 0.0]", values(days.getDataSets().get(0)).get(old));

        page = show(activity, stats, R.id.menu_stat_distribution, R.id.tbtTotal);
        // Row 2 switches to exercises, which counts sets: bench press has 3 and biceps curls 1.
        click(panel.findViewById(R.id.rvDistributions), 2);
        ChartData<?> exercises = chart(page);
        assertEquals(Arrays.asList("bench press", "biceps curls"), exercises.getXVals());
        assertEquals("[0=3.0, 1=1.0]", values(exercises.getDataSets().get(0)).toString());
        panel.findViewById(R.id.rbPercentages).performClick();
        loaded();
        // With percentages the formatter adds a percent sign to the value it is given; 75 would be
        // 3 of the 4 sets.
        assertEquals("75%", chart(page).getDataSets().get(0).getValueFormatter().getFormattedValue(75));

        page = show(activity, stats, R.id.menu_stat_manuell, R.id.tbtTotal);
        ((android.widget.Spinner) panel.findViewById(R.id.spManualStatType)).setSelection(1);
        // Spinner row 1 shows reps, and combining sets adds up each workout's sets: 8 + 6 = 14 for
        // the recent workout and 5 for the old one. OK applies both changes.
        panel.findViewById(R.id.cbManualStatCombineSets).performClick();
        panel.findViewById(R.id.btManualStatOk).performClick();
        loaded();
        ChartData<?> reps = chart(page);
        // With the sets combined, a single data set remains.
        assertEquals(1, reps.getDataSets().size());
        assertEquals(Arrays.asList("0=5.0", "38=14.0"), values(reps.getDataSets().get(0)));
    }

    /** The manual statistic's exercise button lists the logged exercises of the group; the one picked becomes its exercise. */
    @Test
    public void theManualStatisticsExerciseIsPickedFromTheGroupsLoggedExercises() throws Exception {
        // Two exercises are logged, and the list is expected to hold both.
        workout(2, 0, new Object[]{exercise(1), new double[]{100, 8}}, new Object[]{exercise(5), new double[]{40, 12}});
        MainActivity activity = startAccepted();
        show(activity, open(activity), R.id.menu_stat_manuell, R.id.tbtTotal);
        View panel = activity.getSliderFragment().getView();
        panel.findViewById(R.id.btManualStatExercises).performClick();
        idle();
        StatisticsSettingsFragment.ExerciseListDialogFragment list = com.michaelflisar.androknife.fragments.BaseDialogFragment.findDialog(activity, StatisticsSettingsFragment.ExerciseListDialogFragment.class);
        assertEquals(2, list.items.size());
        // Picks the listed exercise that is not the current one, so the pick is a change whichever
        // item comes first.
        Exercise4 other = list.items.get(list.items.get(0).getId().equals(activity.getStatisticsData().exercise.getId()) ? 1 : 0);
        shadowOf(list.listView).performItemClick(list.items.indexOf(other));
        loaded();
        assertEquals(other.getId(), activity.getStatisticsData().exercise.getId());
        // The button's text must follow the pick.
        assertEquals(other.getName(), ((TextView) panel.findViewById(R.id.btManualStatExercises)).getText().toString());
    }

    /** Each achievement is the one-rep max (Epley) of the exercise's best set; an exercise never done shows 0. */
    @Test
    public void achievementsShowTheOneRepMaxOfTheBestSet() throws Exception {
        writeLog();
        MainActivity activity = startAccepted();
        View page = show(activity, open(activity), R.id.menu_stat_achievements, 0);
        List<String> rows = rows(page);
        // Of 100x8, 110x6 and 120x5, w x (1 + r/30) is highest for 120x5 (140, against 126.7 and
        // 132), so that set is named.
        assertTrue(rows.get(0), rows.get(0).startsWith("bench press|Based on 5x with 120kg"));
        RecyclerView list = (RecyclerView) content(page);
        float[] bars = new float[2];
        for (int i = 0; i < 2; i++) {
            // The chart is searched for in each of the first two rows, and its first bar value is
            // the computed maximum; the second row's exercise has no sets, so its value is 0.
            Chart<?> bar = findChart(list.getChildAt(i));
            bars[i] = bar.getData().getDataSets().get(0).getYVals().get(0).getVal();
        }
        assertEquals(120 * (1 + 5 / 30f), bars[0], 0.01);
        assertEquals(0, bars[1], 0);
    }

    static Chart<?> findChart(View v) {
        // The same depth-first walk as texts: the first Chart found, or null.
        if (v instanceof Chart)
            return (Chart<?>) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Chart<?> c = findChart(((ViewGroup) v).getChildAt(i));
                if (c != null)
                    return c;
            }
        return null;
    }

    /** Lays out a list of the panel and taps its row. */
    static void click(RecyclerView list, int row) throws InterruptedException {
        // The panel list is laid out at an exact 1000 x 5000, so the requested row exists as a
        // child before it is clicked. loaded() follows the click, as it follows every change in
        // these tests.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        list.getChildAt(row).performClick();
        loaded();
    }
}
