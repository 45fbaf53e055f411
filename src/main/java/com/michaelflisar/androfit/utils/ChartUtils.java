/*
 * Builds and places chart and statistics views, and turns workout, exercise and body-log records
 * into chart data. Each setup method removes the view passed in from the layout, creates and
 * configures a fresh one, attaches the given data if it is not null and adds the new view back, so
 * callers must keep the returned view and pass it in on the next call. The create methods query
 * the database and count or collect values into ChartValuesData series keyed by x position. They
 * return BarData, LineData or PieData built by ChartValuesDataSet, and several report extra
 * results back through holder arguments. Negative x values mean days or weeks before the end date,
 * and the nested formatters turn those offsets back into readable age labels.
 */
package com.michaelflisar.androfit.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BodyLogEntry;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WDayDao;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.fragments.shared.StatisticsData;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.classes.PrevExerciseData;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.objects.LongHolder;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterBodyLogData;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterStatistics;
import com.michaelflisar.androfit.views.MyMarkerView;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife2.holders.DoubleHolder;
import com.michaelflisar.androknife2.holders.IntHolder;
import com.michaelflisar.androknife2.utils.DateTimeTools;
import com.michaelflisar.androknife2.utils.NumberTools;
import com.michaelflisar.androknife2.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * ChartUtils keeps no static state of its own; every helper works only on its arguments, the app
 * instance and the database.
 */
public class ChartUtils
{
    /**
     * Replaces the previous list in the layout with a new RecyclerView on a grid of itemCount
     * columns. The adapter wraps data directly, and each item's span decides how many columns it
     * covers, so a row can hold one wide item or several narrow ones.
     */
    public static RecyclerView setupStatList(Activity activity, final LinearLayout layout, RecyclerView recyclerView, List<AdapterStatistics.StatData> data, int itemCount)
    {
        // On the first call recyclerView is null and nothing is removed. Later calls must pass the
        // previous return value, or the old list stays in the layout beside the new one.
        if (recyclerView != null)
            layout.removeView(recyclerView);

        recyclerView = new RecyclerView(activity);

        // Final so the anonymous span lookup below can read items from it.
        final AdapterStatistics adapter = new AdapterStatistics(data);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, itemCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Each item spans as many columns as its span. A span larger than itemCount
                // makes GridLayoutManager throw.
                return ((AdapterStatistics.StatData) adapter.getItem(position)).span;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(recyclerView, params);

        return recyclerView;
    }

    // -----------------
    // Charts
    // -----------------


    public static BarChart setupBarChart(Activity activity, final LinearLayout layout, BarChart chart, ChartData data, double avgValue)
    {
        // 1. Chart neu instanzieren
        if (chart != null)
            layout.removeView(chart);

        // A new chart instance is made every time, so no settings or data from an earlier chart
        // carry over. Touch, drag and pinch zoom are on and highlighting is off. The right axis is
        // kept but shows no labels or grid lines.
        chart = new BarChart(activity);
        chart.setDescription("");
        chart.setNoDataText(MainApp.getInstance().getString(R.string.no_data_available));
        chart.getPaint(Chart.PAINT_INFO).setColor(Color.RED);
        chart.setDrawValueAboveBar(true);
        chart.setHighlightEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().hideLabels();
        // The left-axis label count is avgValue rounded and clamped to 2..15. For example, 7.4
        // gives 7 labels, 40 gives 15, and 1.2 rounds to 1 and is raised to 2.
        chart.getAxisLeft().labelCount = (Math.min((int)Math.round(avgValue), 15) >= 2 ? Math.min((int)Math.round(avgValue), 15) : 2);
        // Axis labels are whole numbers, and zero is still printed because showZero is true.
        chart.getAxisLeft().setValueFormatter(new ValueFormatterNoComma(true));
        chart.getXAxis().position = XAxis.XAxisPosition.BOTTOM;
        chart.getAxisLeft().setTextColor(Tools.getTextColor(activity));
        chart.getXAxis().setTextColor(Tools.getTextColor(activity));
        chart.setDrawGridBackground(false);
        // Cleared before any data is set, so a null data argument leaves an empty chart that shows
        // the red no-data text.
        chart.clear();

        // data must really be BarData or the cast fails. The legend is styled only when there is
        // data.
        if (data != null)
        {
            // 2. Daten setzen
            chart.setData((BarData)data);

            // 3. Effekte etc. setzen
            chart.getLegend().setTextColor(Tools.getTextColor(activity));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(chart, params);

        return chart;
    }

    /**
     * Unlike the setup methods, this removes nothing from the layout, so each call adds another
     * chart. It builds a static bar with all touch handling off and every axis line and label
     * hidden; only the right axis draws grid lines.
     */
    public static HorizontalBarChart createHorizontalBarChart(Activity activity, final LinearLayout layout, ChartData data, float avgValue)
    {
        HorizontalBarChart chart = new HorizontalBarChart(activity);
        chart.setDescription("");
        chart.setNoDataText(MainApp.getInstance().getString(R.string.no_data_available));
        chart.getPaint(Chart.PAINT_INFO).setColor(Color.RED);
        chart.setHighlightEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawValueAboveBar(true);
        chart.getAxisRight().setDrawGridLines(true);
        chart.getAxisRight().hideAxisLine();
        chart.getAxisRight().hideLabels();
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().hideAxisLine();
        chart.getAxisLeft().hideLabels();
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().hideAxisLine();
        chart.getXAxis().hideLabels();
        chart.getXAxis().position = XAxis.XAxisPosition.BOTTOM;
        // Both value axes end at avgValue, so bar length is relative to it. With avgValue 100, a
        // value of 25 covers about a quarter of the width.
        chart.getAxisLeft().setAxisMaxValue(avgValue);
        chart.getAxisRight().setAxisMaxValue(avgValue);
        chart.getAxisRight().setTextColor(Tools.getTextColor(activity));
        chart.getXAxis().setTextColor(Tools.getTextColor(activity));
        chart.setDrawGridBackground(false);
        chart.clear();

        if (data != null)
        {
            // 2. Daten setzen
            chart.setData((BarData) data);

            // 3. Effekte etc. setzen
            chart.getLegend().disable();
        }

        // Fixed height of 50dp converted to pixels, at full width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.convertDpToPixel(50, activity));
        layout.addView(chart, params);

        return chart;
    }

    /**
     * Follows the same replace-and-return pattern as setupBarChart. Neither y axis is forced to
     * start at zero, so both fit the data range instead of always including 0.
     */
    public static LineChart setupLineChart(Activity activity, final LinearLayout layout, LineChart chart, ChartData data, Integer heightDp, Integer minDp, boolean legend)
    {
        // 1. Chart neu instanzieren
        if (chart != null)
            layout.removeView(chart);

        chart = new LineChart(activity);
        chart.setDescription("");
        chart.setNoDataText(MainApp.getInstance().getString(R.string.no_data_available));
        chart.getPaint(Chart.PAINT_INFO).setColor(Color.RED);
        // Highlighting is on here, unlike the bar charts, so touching a point can select it for
        // the marker view set below.
        chart.setHighlightEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);
        chart.getAxisLeft().disableStartAtZero();
        chart.getAxisRight().disableStartAtZero();
        chart.getAxisRight().setDrawGridLines(false);
        chart.getXAxis().position = XAxis.XAxisPosition.BOTTOM;
        chart.getAxisLeft().setTextColor(Tools.getTextColor(activity));
        chart.getXAxis().setTextColor(Tools.getTextColor(activity));
        chart.setDrawGridBackground(false);
        chart.clear();
        chart.setMarkerView(new MyMarkerView(activity));

        if (data != null)
        {
            // 2. Daten setzen
            chart.setData((LineData) data);

            // 3. Effekte etc. setzen
            if(legend)
                chart.getLegend().setTextColor(Tools.getTextColor(activity));
            else
                chart.getLegend().disable();
        }

        // A null heightDp makes the chart fill the parent. Otherwise an empty chart gets minDp and
        // a chart with data gets heightDp; for example, heightDp 200 and minDp 60 give 60dp when
        // there is nothing to draw. minDp is unboxed only on the empty branch, so a null minDp
        // throws only when the chart is empty.
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (heightDp != null)
            height = chart.isEmpty() ? Tools.convertDpToPixel(minDp, activity) : Tools.convertDpToPixel(heightDp, activity);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layout.addView(chart, params);

        return chart;
    }

    /**
     * Replaces the pie chart the same way as the other setup methods. It uses a transparent hole,
     * center text in the theme text color, and the given listener registered for value selection.
     */
    public static PieChart setupPieChart(Activity activity, final LinearLayout layout, PieChart chart, ChartData data, final OnChartValueSelectedListener listener)
    {
        // 1. Chart neu instanzieren
        if (chart != null)
            layout.removeView(chart);

        chart = new PieChart(activity);
        chart.setDescription("");
        chart.setNoDataText(MainApp.getInstance().getString(R.string.no_data_available));
        chart.getPaint(Chart.PAINT_INFO).setColor(Color.RED);
        chart.setHoleColorTransparent(true);
        // The hole radius is passed as pixels converted from 30dp.
        chart.setHoleRadius(Tools.convertDpToPixel(30, activity));
        chart.setDrawMarkerViews(true);
        chart.setDrawCenterText(true);
        chart.setCenterTextColor(Tools.getTextColor(activity));
        chart.setHighlightEnabled(true);
        chart.setTouchEnabled(true);
        chart.setOnChartValueSelectedListener(listener);
        chart.clear();

        if (data != null)
        {
            // 2. Daten setzen
            chart.setData((PieData)data);

            // 3. Effekte etc. setzen
            chart.getLegend().disable();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(chart, params);

        return chart;
    }

    // -----------------
    // Funktionen zum befüllen und einsetzen der Data-Klassen
    // -----------------

    public static PieData createDistributionData(StatisticsData statisticsData, Date dateStart, Date dateEnd)
    {
        // All slices go into this single series.
        ChartValuesData chartData = new ChartValuesData("Verteilung");
        ChartValuesDataSet chartDataSet = new ChartValuesDataSet();

        // Days inside the inclusive range, newest first; the counting below does not depend on
        // this order.
        List<WDay> days = DBQueryBuilder.wDayQuery().where(WDayDao.Properties.date.ge(dateStart), WDayDao.Properties.date.le(dateEnd)).orderDesc(WDayDao.Properties.date).build().list();
        // Every muscle group is loaded and checked against every logged exercise in the range, so
        // the work grows with groups times logged exercises.
        List<Musclegroup> musclegroups = MainApp.getDaoSession().musclegroupDao.loadAll();

        // Float keys, to match the float x positions given to the slices; a lookup must use the
        // same float value.
        HashMap<Float, String> labels = new HashMap<>();
        L.logDebug(ChartUtils.class, "statisticsData.selectedDistributionTypeIndex: " + statisticsData.yearIndex);
        // yearIndex picks what is counted: 0 counts exercises per muscle group, 1 counts sets per
        // muscle group, and 2 counts sets per exercise. Any other value adds no slices, so the pie
        // data has no values.
        switch (statisticsData.yearIndex)
        {
            case 0: // Musklegroups
            case 1: // Musklegroups (all sets)
                List<Pair<Musclegroup, Integer>> pairs = new ArrayList<>();
                for (int i = 0; i < musclegroups.size(); i++)
                {
                    Musclegroup musclegroup = musclegroups.get(i);
                    int num = 0;
                    for (int d = 0; d < days.size(); d++)
                    {
                        WDay day = days.get(d);
                        for (int w = 0; w < day.getWorkouts().size(); w++)
                        {
                            WWorkout workout = day.getWorkouts().get(w);
                            for (int e = 0; e < workout.getExercises().size(); e++)
                            {
                                WExercise exercise = workout.getExercises().get(e);
                                // Matches on the id of the logged exercise's muscle group, so that
                                // exercise, its group and the id must not be null.
                                if (exercise.getExercise().getMusclegroup().getId().longValue() == musclegroup.getId())
                                {
                                    // Example: one exercise with set values 10, 0 and 8 adds 1 in
                                    // mode 0, because the break stops after the first non-zero
                                    // set, and adds 2 in mode 1. A set with value 0 never counts.
                                    if (statisticsData.yearIndex == 0)
                                    {
                                        // Wenn ein Satz Wiederholungen hat -> gilt die Übung bereits als absolviert
                                        for (int s = 0; s < exercise.getWSets().size(); s++)
                                        {
                                            if (exercise.getWSets().get(s).value > 0)
                                            {
                                                num++;
                                                break; // 1x pro übung
                                            }
                                        }
                                    }
                                    else
                                    {
                                        for (int s = 0; s < exercise.getWSets().size(); s++)
                                        {
                                            if (exercise.getWSets().get(s).value > 0)
                                            {
                                                num++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Groups with nothing counted are left out, so they get no zero-size slice.
                    if (num > 0)
                        pairs.add(new Pair<>(musclegroup, num));
                }
                // Sorted largest count first. Collections.sort is stable, so equal counts keep the
                // order that loadAll returned.
                Collections.sort(pairs, new Comparator<Pair<Musclegroup, Integer>>()
                {
                    public int compare(Pair<Musclegroup, Integer> one, Pair<Musclegroup, Integer> other)
                    {
                        return (one.second.compareTo(other.second)) * -1;
                    }
                });

                // Slices take x positions 0, 1, 2 and so on in sorted order, and labels maps that
                // same index, as a float, to the group label.
                for (int i = 0; i < pairs.size(); i++)
                {
                    chartData.addValue(pairs.get(i).second, i);
                    labels.put((float)i, pairs.get(i).first.getLabel());
                }
                break;

            case 2: // Exercises
                // Loads every exercise (both filter arguments are null) and, for each one, counts
                // its sets with a value above 0 over the range.
                List<Exercise4> exercises = DBMan.queryExercise4sByMusclegroup(null, null);
                List<Pair<Exercise4, Integer>> list = new ArrayList<>();
                for (int i = 0; i < exercises.size(); i++)
                {
                    Exercise4 exercise = exercises.get(i);
                    int num = 0;
                    for (int d = 0; d < days.size(); d++)
                    {
                        WDay day = days.get(d);
                        for (int w = 0; w < day.getWorkouts().size(); w++)
                        {
                            WWorkout workout = day.getWorkouts().get(w);
                            for (int e = 0; e < workout.getExercises().size(); e++)
                            {
                                WExercise workoutExercise = workout.getExercises().get(e);
                                if (workoutExercise.getExercise().getId().longValue() == exercise.getId())
                                {
                                    for (int s = 0; s < workoutExercise.getWSets().size(); s++)
                                    {
                                        if (workoutExercise.getWSets().get(s).value > 0)
                                            num++;
                                    }
                                }
                            }
                        }
                    }
                    if (num > 0)
                        list.add(new Pair<>(exercise, num));
                }

                Collections.sort(list, new Comparator<Pair<Exercise4, Integer>>()
                {
                    public int compare(Pair<Exercise4, Integer> one, Pair<Exercise4, Integer> other)
                    {
                        return (one.second.compareTo(other.second)) * -1;
                    }
                });

                // Only the ten largest exercises get their own slice, at x 0..9.
                for (int i = 0; i < 10 && i < list.size(); i++)
                {
                    chartData.addValue(list.get(i).second, i);
                    labels.put((float)i, list.get(i).first.getName());
                }
                // All later exercises are summed into one slice at x 10, labeled with how many
                // exercises it covers. Example: 14 counted exercises give ten single slices plus
                // one rest slice for 4 exercises. With 10 or fewer, total stays 0 and no rest
                // slice is added.
                int total = 0;
                for (int i = 10; i < list.size(); i++)
                    total += list.get(i).second;
                if (total > 0)
                {
                    chartData.addValue(total, 10.0f);
                    labels.put(10f, MainApp.getInstance().getString(R.string.rest_exercises, String.valueOf(list.size() - 10)));
                }
                break;
        }

        // The series is added only after all its values are in.
        chartDataSet.addDataSet(chartData);

        // showAverage shows slice values as counts with the repetition symbol; otherwise the
        // percentage formatter is used.
        PieData data = chartDataSet.createPieData(labels, statisticsData.showAverage ? new CountFormatter() : new PercentageFormatter());
        return data;
    }

    /**
     * Counts workouts (selectedStat 0) or exercises (selectedStat 1) per week of the range, as
     * finished, started and not started bars. Week keys run from -1 for the newest week down to
     * -weekcount for the oldest. maxValue is only ever raised, so it must start below the counts
     * it should report.
     */
    public static BarData createWorkoutBarData(int colorCount, StatisticsData statisticsData, Date dateStart, Date dateEnd, DoubleHolder maxValue, IntHolder weekcount)
    {
        // Number of week buckets, counting the partial weeks: floor(days / 7) + 1, days counted up
        // to the Sunday that ends dateEnd's week (set below). The value is returned to the caller
        // through weekcount.
        List<WDay> days = DBQueryBuilder.wDayQuery()
                .where(WDayDao.Properties.date.ge(dateStart), WDayDao.Properties.date.le(dateEnd))
                .orderDesc(WDayDao.Properties.date)
                .build()
                .list();
        // Starts at dateEnd; once the day of week is set below, it holds the reference Sunday used
        // for every week number in this method.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateEnd);
        // 1 is Calendar.SUNDAY. The reference day is the Sunday that ends the Monday-based week
        // containing dateEnd, whatever the locale's first day of week. Week buckets are measured
        // from this day, not from dateEnd itself.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, 1);
        // Example: if daysBetween gives 20 days from dateStart to the reference Sunday, 20 / 7
        // rounds down to 2 and weekcount becomes 3.
        weekcount.setValue((int)Math.floor(DateTimeTools.daysBetween(dateStart, cal.getTime()) / 7) + 1);

        // TreeMap keys ascend, so iteration runs from the oldest week (-weekcount) to the newest
        // (-1), which puts the bars in time order. Every bucket is pre-filled, so a week with no
        // days still produces zero bars.
        TreeMap<Long, DayData> weekList = new TreeMap<>();
        for (int i = 0; i < weekcount.value; i++)
            weekList.put((i+1) * -1L, new DayData());

        // Wochen berechnen
        for (int i = 0; i < days.size(); i++)
        {
            WDay day = days.get(i);
            // -1 falls die Tage vor dem Ende liegen
            long week2 = -1L * (long)(Math.floor(DateTimeTools.daysBetween(cal.getTime(), day.date) / 7) + 1);
            // Example for week2: a day for which daysBetween gives 3 falls into bucket -1, and one
            // that gives 10 falls into -2. The bucket lookups below expect week2 to be one of the
            // pre-filled keys.
            DayData data = new DayData();

            // Each day's counters start at zero and are added to the week's running totals further
            // down.
            if (statisticsData.selectedStat == 0) // Trainings
            {
                for (int w = 0; w < day.getWorkouts().size(); w++)
                {
                    BasicDefinitions.Status workoutStatus = day.getWorkouts().get(w).getStatus();
                    // Finished workouts count on any day in the range. Started and other workouts
                    // count only on days whose time is before dateEnd's, so on later days they are
                    // left out.
                    if (workoutStatus == BasicDefinitions.Status.FINISHED)
                        data.finished++;
                    else if (day.date.getTime() < dateEnd.getTime()) // Tage, welche vor dem Beenden des Statistik-Zeitraums liegen zählen noch als not_started oder started
                    {
                        if (workoutStatus == BasicDefinitions.Status.STARTED)
                            data.started++;
                        else
                            data.notStarted++;
                    }
                }
            }
            else if (statisticsData.selectedStat == 1) // Exercises
            {
                for (int w = 0; w < day.getWorkouts().size(); w++)
                {
                    WWorkout workout = day.getWorkouts().get(w);
                    for (int e = 0; e < workout.getExercises().size(); e++)
                    {
                        WExercise exercise = workout.getExercises().get(e);
                        // An exercise counts as finished once it has at least as many logged sets
                        // as target sets, as started when it has fewer, and as not started when it
                        // has none. Example: 3 of 4 target sets is started, and 4 or 5 of 4 is
                        // finished. With no targets, any logged set counts as finished.
                        if (exercise.getWSets().size() > 0)
                        {
                            // Evtl. muss hier noch Wiederholungen beachtet werden?
                            if (exercise.getWSets().size() >= exercise.getWTargetSets().size())
                                data.finished++;
                            else
                                data.started++;
                        }
                        else
                            data.notStarted++;
                    }
                }
            }

            // The day's counts are added to the bucket's totals and the sum is stored back, so
            // after the loop each bucket holds its week's totals.
            data.finished += weekList.get(week2).finished;
            data.notStarted += weekList.get(week2).notStarted;
            data.started += weekList.get(week2).started;
            // maxValue tracks the largest running total of any one counter in any bucket.
            if (data.finished > maxValue.value)
                maxValue.setValue(data.finished);
            if (data.notStarted > maxValue.value)
                maxValue.setValue(data.notStarted);
            if (data.started > maxValue.value)
                maxValue.setValue(data.started);

            weekList.put(week2, data);
        }

        // The series must be added in the order finished, started, not started to match
        // getDataSet(0), (1) and (2) below. With any selectedStat other than 0 or 1, no series are
        // added for those calls to read.
        ChartValuesDataSet set = new ChartValuesDataSet();
        if (statisticsData.selectedStat == 0) // Trainings
        {
            set.addDataSet(new ChartValuesData(AppContextTools.getString(R.string.finished_workouts)));
            set.addDataSet(new ChartValuesData(AppContextTools.getString(R.string.started_workouts)));
            set.addDataSet(new ChartValuesData(AppContextTools.getString(R.string.not_started_workouts)));
        }
        else if (statisticsData.selectedStat == 1) // Exercises
        {
            set.addDataSet(new ChartValuesData(AppContextTools.getString(R.string.finished_exercises)));
            // Evtl. muss hier noch Wiederholungen beachtet werden?
            set.addDataSet(new ChartValuesData(AppContextTools.getString(R.string.started_exercises)));
            set.addDataSet(new ChartValuesData(AppContextTools.getString(R.string.not_started_exercises)));
        }
        // Each bar group's x is its week key, from -weekcount up to -1.
        for (Map.Entry<Long, DayData> entry : weekList.entrySet())
        {
            set.getDataSet(0).addValue(entry.getValue().finished, entry.getKey());
            set.getDataSet(1).addValue(entry.getValue().started, entry.getKey());
            set.getDataSet(2).addValue(entry.getValue().notStarted, entry.getKey());
        }
        // The week formatter turns a key such as -3 into a label for three weeks before dateEnd.
        // The no-comma formatter hides zero values while filterEnabled is set.
        BarData data = set.createBarData(colorCount, new ValueFormatterWeek(Joda.ofDate(dateEnd, true)), new ValueFormatterNoComma(!statisticsData.filterEnabled), statisticsData.filterEnabled, 0);
        return data;
    }

    /**
     * Counters used both for a single day and for a week's running total.
     */
    public static class DayData
    {
        public int finished = 0;
        public int started = 0;
        public int notStarted = 0;
    }


    /**
     * One series, named label, holding value at x 0. decimalsSpecial and formatterNormal go
     * straight to createBarData, together with a no-comma formatter that shows zero.
     */
    public static BarData createSingleBarData(int colorCount, float value, String label, int decimalsSpecial, ValueFormatter formatterNormal)
    {
        ChartValuesDataSet set = new ChartValuesDataSet();
        set.addDataSet(new ChartValuesData(label));
        set.getDataSet(0).addValue(value, 0);
        BarData data = set.createBarData(colorCount, new ValueFormatterNoComma(true), formatterNormal, false, decimalsSpecial);
        return data;
    }

    /**
     * Builds line data for each body measurement: weight, body fat and fifteen girth measurements,
     * in the fixed order of labels below. firstEntryDate and lastEntryDate are reset to -1 here.
     * dataCounts must arrive empty, or the index lookups at the end would read holders that were
     * already in it.
     */
    public static List<AdapterBodyLogData.StatBodyLogData> createBodyLogData(int colorID, LongHolder firstEntryDate, LongHolder lastEntryDate, List<IntHolder> dataCounts, Date dateStart, Date dateEnd)
    {
        firstEntryDate.setValue(-1);
        lastEntryDate.setValue(-1);

        List<AdapterBodyLogData.StatBodyLogData> bodyLogList = new ArrayList<>();
        List<ChartValuesDataSet> dataSets = new ArrayList<>();
        // Label order decides which series each entry field goes to: index 0 is weight, 1 is body
        // fat, then neck to calves follow. Left and right sides sit next to each other at 8/9,
        // 10/11, 13/14 and 15/16.
        List<Integer> labels = new ArrayList<Integer>(){{
            add(R.string.bodyweight);
            add(R.string.bodyfat);
            add(R.string.neck);add(R.string.shoulder);add(R.string.chest);add(R.string.underchest);add(R.string.belly);add(R.string.hip);add(R.string.arm);add(R.string.arm);add(R.string.forearm);add(R.string.forearm);add(R.string.butt);add(R.string.thigh);add(R.string.thigh);add(R.string.calve);add(R.string.calve);
        }};

        for (int i = 0; i < labels.size(); i++)
        {
            // Each measurement gets the same day count, the length of the range, which later sets
            // the left end of its x axis.
            dataCounts.add(new IntHolder((int)DateTimeTools.daysBetween(dateStart, dateEnd)));
            dataSets.add(new ChartValuesDataSet());
            // Paired labels get a side suffix. The arm label at 8 equals its successor and gets
            // the left suffix; the arm label at 9 equals its predecessor and gets the right
            // suffix. The second check runs last, so a third equal label in a row would also be
            // marked right.
            String postFix = "";
            if (i < labels.size() - 1 && labels.get(i).equals(labels.get(i + 1)))
                postFix = " " + MainApp.getInstance().getString(R.string.left);
            if (i > 0 && labels.get(i).equals(labels.get(i - 1)))
                postFix = " " + MainApp.getInstance().getString(R.string.right);
            // The series label is the resource string plus the optional side suffix.
            dataSets.get(i).addDataSet(new ChartValuesData(MainApp.getInstance().getString(labels.get(i)) + postFix));
        }
        // Oldest first: the line charts take their points in x order.
        List<BodyLogEntry> entries = DBQueryBuilder.bodyLogEntryQuery().orderAsc(com.michaelflisar.androfit.db.dao.BodyLogEntryDao.Properties.date).build().list();
        // Entries outside dateStart..dateEnd, both ends inclusive, are skipped after loading.
        for (int i = 0; i < entries.size(); i++)
        {
            if (entries.get(i).date.getTime() >= dateStart.getTime() && entries.get(i).date.getTime() <= dateEnd.getTime())
            {
                long tmp = entries.get(i).date.getTime();
                // -1, da die älteren sich nach links bewegen sollen
                long x = -1 * DateTimeTools.daysBetween(entries.get(i).date, dateEnd);

                // Only values above zero are plotted, so a field left at 0 adds no point rather
                // than a drop to zero. Example: an entry with weight 80 and body fat 0 adds a
                // point only to series 0.
                if (entries.get(i).weight > 0)
                    dataSets.get(0).getDataSet(0).addValue((float)entries.get(i).weight, x);
                if (entries.get(i).bodyFat > 0)
                    dataSets.get(1).getDataSet(0).addValue((float)entries.get(i).bodyFat, x);
                if (entries.get(i).neck > 0)
                    dataSets.get(2).getDataSet(0).addValue((float)entries.get(i).neck, x);
                if (entries.get(i).shoulder > 0)
                    dataSets.get(3).getDataSet(0).addValue((float)entries.get(i).shoulder, x);
                if (entries.get(i).chest > 0)
                    dataSets.get(4).getDataSet(0).addValue((float)entries.get(i).chest, x);
                if (entries.get(i).underchest > 0)
                    dataSets.get(5).getDataSet(0).addValue((float)entries.get(i).underchest, x);
                if (entries.get(i).belly > 0)
                    dataSets.get(6).getDataSet(0).addValue((float)entries.get(i).belly, x);
                if (entries.get(i).hip > 0)
                    dataSets.get(7).getDataSet(0).addValue((float)entries.get(i).hip, x);
                if (entries.get(i).armLeft > 0)
                    dataSets.get(8).getDataSet(0).addValue((float)entries.get(i).armLeft, x);
                if (entries.get(i).armRight > 0)
                    dataSets.get(9).getDataSet(0).addValue((float)entries.get(i).armRight, x);
                if (entries.get(i).forearmLeft > 0)
                    dataSets.get(10).getDataSet(0).addValue((float)entries.get(i).forearmLeft, x);
                if (entries.get(i).forearmRight > 0)
                    dataSets.get(11).getDataSet(0).addValue((float)entries.get(i).forearmRight, x);
                if (entries.get(i).butt > 0)
                    dataSets.get(12).getDataSet(0).addValue((float)entries.get(i).butt, x);
                if (entries.get(i).thighLeft > 0)
                    dataSets.get(13).getDataSet(0).addValue((float)entries.get(i).thighLeft, x);
                if (entries.get(i).thighRight > 0)
                    dataSets.get(14).getDataSet(0).addValue((float)entries.get(i).thighRight, x);
                if (entries.get(i).calveLeft > 0)
                    dataSets.get(15).getDataSet(0).addValue((float)entries.get(i).calveLeft, x);
                if (entries.get(i).calveRight > 0)
                    dataSets.get(16).getDataSet(0).addValue((float)entries.get(i).calveRight, x);
            }
        }

        // Each set of series becomes LineData whose x runs from minus the day count up to 0, with
        // day-age labels measured from dateEnd. The series label is passed along with it.
        for (int i = 0; i < dataSets.size(); i++)
            bodyLogList.add(new AdapterBodyLogData.StatBodyLogData(dataSets.get(i).createLineData(colorID, new ValueFormatterDayAge(Joda.ofDate(dateEnd, false)), -1 * dataCounts.get(i).value), dataSets.get(i).getDataSet(0).label));

        return bodyLogList;
    }

    /**
     * Plots the stored weight of each set of earlier sessions of one exercise, with one line per
     * set position and x as days before today. previousList must not be empty, because its first
     * element's count sets the day span.
     */
    public static LineData createPrevExerciseData(int colorID, List<PrevExerciseData> previousList, LongHolder firstEntryDate, LongHolder lastEntryDate, IntHolder dataCount)
    {
        firstEntryDate.setValue(-1);
        lastEntryDate.setValue(-1);
        // endTime is today with the time cleared, and startTime lies count days before it, so
        // dataCount is that span as measured by daysBetween.
        Calendar calendar = Calendar.getInstance();
        DateTimeTools.clearTime(calendar);
        Date endTime = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, previousList.get(0).count * -1);
        Date startTime = calendar.getTime();

        ChartValuesDataSet dataSet = new ChartValuesDataSet();
        dataCount.setValue((int)DateTimeTools.daysBetween(startTime, endTime));
        for (int i = 0; i < previousList.size(); i++)
        {
            long tmp = previousList.get(i).exercise.getWorkout().getDay().date.getTime();
            long x = DateTimeTools.daysBetween(previousList.get(i).exercise.getWorkout().getDay().date, endTime) * -1;
            for (int s = 0; s < previousList.get(i).exercise.getWSets().size(); s++)
            {
                WSet set = previousList.get(i).exercise.getWSets().get(s);
                // A series is created the first time a set position appears. Example: if the first
                // session has 3 sets and a later one has 5, series for sets 4 and 5 are added at
                // that later session. Because s grows by one and series are only ever appended
                // here, index s always exists when getDataSet(s) is called.
                if (s >= dataSet.dataSets.size())
                    dataSet.addDataSet(new ChartValuesData(AppContextTools.getString(R.string.set) + (s + 1)));
                // The weight is plotted as stored, with no unit conversion here.
                dataSet.getDataSet(s).addValue((float)set.weight, x);
            }
        }
        return dataSet.createLineData(colorID, new ValueFormatterDayAge(Joda.ofDate(endTime, false)), -1 * dataCount.value);
    }

    /**
     * Plots one exercise's logged sets over a date range as weight, repetitions or volume.
     * exerciseIndex selects the value (0 weight, 1 repetitions, 2 weight times repetitions), and
     * weighted selects one summed line instead of one line per chosen set. dataCount, maxValue and
     * the first and last entry dates are passed back through the holders.
     */
    public static LineData createExerciseLineData(int colorID, StatisticsData statisticsData, LongHolder firstEntryDate, LongHolder lastEntryDate, IntHolder dataCount, DoubleHolder maxValue, Date dateStart, Date dateEnd)
    {
        firstEntryDate.setValue(-1);
        lastEntryDate.setValue(-1);

        ChartValuesDataSet dataSet = new ChartValuesDataSet();
        // The default x span is the length of the range in days; it is replaced at the end when
        // dateStart is 0.
        dataCount.setValue((int)DateTimeTools.daysBetween(dateStart, dateEnd));

        // With an empty exerciseList no series are added at all.
        if (statisticsData.exerciseList.size() > 0)
        {
            int setCount = statisticsData.exerciseIndex;
            boolean accumulate = statisticsData.weighted;
            // sort by day
            Collections.sort(statisticsData.exercises, new Comparator<WExercise>()
            {
                @Override
                public int compare(WExercise lhs, WExercise rhs)
                {
                    return lhs.getWorkout().getDay().date.compareTo(rhs.getWorkout().getDay().date);
                }
            });

            float value = 0.0f;
            // The list sorted above is reordered in place, oldest day first, so points are added
            // in date order and the caller sees the new order too.
            for (int i = 0; i < statisticsData.exercises.size(); i++)
            {
                // The workout and day are reloaded through the DAOs by key for each exercise, and
                // both are expected to exist.
                WWorkout workout = MainApp.getDaoSession().wWorkoutDao.load(statisticsData.exercises.get(i).workoutKey);
                WDay day = MainApp.getDaoSession().wDayDao.load(workout.fkDay);

                // Days outside the inclusive range are skipped before any series or entry date is
                // touched.
                if (day.date.getTime() < dateStart.getTime() || day.date.getTime() > dateEnd.getTime())
                    continue;

                long tmp = day.date.getTime();
                // x is minus the number of days from the session day to dateEnd, so dateEnd itself
                // is x 0 and older sessions lie to the left.
                long x = DateTimeTools.daysBetween(day.date, dateEnd) * -1;
                boolean valueFound = false;
                double weight = 0;
                int count = 0;
                float combinedValue = 0;

                // counts lists the chosen 1-based set numbers, and series c collects the values of
                // the c-th entry in that list. In per-set mode a series is made for every
                // position, even one that never gets a point.
                for (int c = 0; c < statisticsData.counts.size(); c++)
                {
                    if (c >= dataSet.dataSets.size() && !accumulate)
                        dataSet.addDataSet(new ChartValuesData(AppContextTools.getString(R.string.set) + (c + 1)));

                    // counts holds 1-based set numbers. For example, a count of 3 reads
                    // getWSets().get(2).
                    int setIndex = statisticsData.counts.get(c) - 1;

                    // Sessions with fewer sets than the chosen set number are passed over for that
                    // position; for example, set number 5 on a session with 4 sets.
                    if (setIndex < statisticsData.exercises.get(i).getWSets().size())
                    {
                        WSet set = statisticsData.exercises.get(i).getWSets().get(setIndex);
                        if (set != null)
                        {
                            // The weight is converted into the current unit before the lookup
                            // below, so values must hold weights in that unit.
                            weight = Formatter.convertToCurrentUnit(EditTextPicker.PickerType.BARWEIGHT, set.weight);
                            count = set.value;
                            // Only sets whose converted weight is one of the selected values are
                            // used.
                            if (statisticsData.values.contains(weight))
                            {
                                // Example: a set of 60 in weight and 8 repetitions gives 60 in
                                // mode 0, 8 in mode 1 and 480 in mode 2.
                                if (setCount == 0) // nur Gewicht
                                    value = (float) weight;
                                else if (setCount == 1) // Wiederholungen
                                    value = (float) count;
                                else if (setCount == 2) // Volumen
                                    value = (float) (weight * count);

                                // Wenn Wiederholungen 0 sind -> überspringen
                                // Werte von 0 werden nur beim reinen Gewicht angezeigt
                                if (count != 0 && !(value == 0 && setCount != 0))
                                {
                                    // Example: a set with 0 repetitions is always skipped. A set
                                    // of weight 0 and 10 repetitions is plotted as 0 in mode 0 but
                                    // skipped in mode 2, where its volume is 0.
                                    valueFound = true;

                                    // In per-set mode maxValue follows single values; in summed
                                    // mode it follows the per-session sums below.
                                    if (!accumulate) // dann werden die einzelnen Sätze dargestellt
                                    {
                                        if (value > maxValue.value)
                                            maxValue.setValue(value);

                                        // The point goes into the series that matches its position
                                        // in counts.
                                        dataSet.getDataSet(c).addValue(value, x);
                                    }
                                    else // dann die Summe über alle Sätze
                                        combinedValue += value;

                                    // firstEntryDate and lastEntryDate hold the earliest and
                                    // latest day times, in milliseconds, of any plotted set; -1
                                    // means none has been found yet.
                                    if (firstEntryDate.value == -1)
                                    {
                                        firstEntryDate.setValue(tmp);
                                        lastEntryDate.setValue(tmp);
                                    }
                                    else
                                    {
                                        if (tmp < firstEntryDate.value)
                                            firstEntryDate.setValue(tmp);
                                        if (tmp > lastEntryDate.value)
                                            lastEntryDate.setValue(tmp);
                                    }
                                }
                            }
                        }
                    }
                }

                // A summed point is added only for sessions where at least one set passed the
                // filters, so a session with nothing counted leaves no zero point. The combined
                // series is created once and is always at index 0.
                if (accumulate && valueFound)
                {
                    if (dataSet.dataSets.size() == 0)
                        dataSet.addDataSet(new ChartValuesData(AppContextTools.getString(R.string.combined_sets)));

                    if (combinedValue > maxValue.value)
                        maxValue.setValue(combinedValue);

                    dataSet.getDataSet(0).addValue(combinedValue, x);
                }
            }

            // A dateStart of 0 milliseconds would make the span reach back to the epoch, so the
            // span is measured from the first plotted day to dateEnd instead.
            if (dateStart.getTime() == 0)
                dataCount.setValue((int)DateTimeTools.daysBetween(new Date(firstEntryDate.value), dateEnd));
        }

        // -1, da die älteren sich nach links bewegen sollen
        return dataSet.createLineData(colorID, new ValueFormatterDayAge(Joda.ofDate(dateEnd, false)), -1 * dataCount.value);
    }

    // -----------------
    // Formatter
    // -----------------

    public static class ValueFormatterNoComma implements ValueFormatter
    {
        /**
         * When false, an exact 0 is shown as an empty string instead of a number.
         */
        private boolean showZero;

        public ValueFormatterNoComma(boolean showZero)
        {
            this.showZero = showZero;
        }

        @Override
        public String getFormattedValue(float value)
        {
            if (value == 0 && !showZero)
                return "";
            // No decimal places; the separator follows the app setting.
            return NumberTools.formatDecimal(value, 0, BasicDefinitions.getDecimalSeparator());
        }
    }

    /**
     * Shows two decimal places and always shows zero, since only suffix is set from outside. The
     * suffix is appended when it is not null.
     */
    public static class ValueFormatterDouble implements ValueFormatter
    {
        private boolean showZero = true;
        private int decimals = 2;
        private String suffix;

        public ValueFormatterDouble(String suffix)
        {
            this.suffix = suffix;
        }

        @Override
        public String getFormattedValue(float value)
        {
            if (value == 0  && !showZero)
                return "";
            return NumberTools.formatDecimal(value, decimals, BasicDefinitions.getDecimalSeparator()) + (suffix != null ? suffix : "");
        }
    }

    public static class PercentageFormatter implements ValueFormatter
    {
        @Override
        public String getFormattedValue(float value)
        {
            // Whole number with a fixed ',' separator, followed by a percent sign. The value is
            // printed as given, not multiplied.
            return NumberTools.formatDecimal(value, 0, ',') + "%";
        }
    }

    public static class CountFormatter implements ValueFormatter
    {
        @Override
        public String getFormattedValue(float value)
        {
            // Whole number followed by the repetition symbol string.
            return NumberTools.formatDecimal(value, 0, BasicDefinitions.getDecimalSeparator()) + MainApp.getInstance().getString(R.string.rep_symbol);
        }
    }

    /**
     * Turns a negative week offset into an age label of years and weeks before the end date.
     */
    public static class ValueFormatterWeek implements ValueFormatter
    {
        private Joda date;

        public ValueFormatterWeek(Joda endDate)
        {
            // The end date is copied and normalised once in the constructor, and every label is
            // measured from it.
            date = Joda.copyOf(endDate).toUtcMidnight();
        }

        @Override
        public String getFormattedValue(float value)
        {
            // abs takes the offset's size and the cast drops any fraction, so -3 and -3.9 both
            // mean 3 weeks back.
            Joda startdate = Joda.ofDateTime(date.dateTime.plusWeeks((int)Math.abs(value) * -1));
            // Example: 60 weeks back is 420 days, which splits into 1 year and 7 weeks plus a few
            // days, giving the year prefix with 1 followed by the week prefix with 7. Three weeks
            // back has no year part and shows only the week prefix with 3. Leftover days are not
            // shown.
            Period p = new Interval(startdate.toLocal(), date.toLocal()).toPeriod(PeriodType.yearWeekDay());
            int years = p.getYears();
            int weeks = p.getWeeks();
            String disp = MainApp.getInstance().getString(R.string.week_short_prefix) + weeks;
            if (years > 0)
                disp = MainApp.getInstance().getString(R.string.year_short_prefix) + years + disp;

            return disp;
        }
    }

    /**
     * The same idea per day: a negative day offset becomes years, months and days back from the
     * end date.
     */
    public static class ValueFormatterDayAge implements ValueFormatter
    {
        private Joda date;

        public ValueFormatterDayAge(Joda endDate)
        {
            date = Joda.copyOf(endDate).toUtcMidnight();
        }

        @Override
        public String getFormattedValue(float value)
        {
            Joda startdate = Joda.ofDateTime(date.dateTime.plusDays((int)Math.abs(value) * -1));
            // Example: offset 0 shows only the day prefix with 0. Once years is above 0 the month
            // part is always included, so a year and a few days shows a zero month between the
            // year and the day.
            Period p = new Interval(startdate.toLocal(), date.toLocal()).toPeriod(PeriodType.yearMonthDay());
            int years = p.getYears();
            int months = p.getMonths();
            int days = p.getDays();
            // Days are always shown; months appear from one month or one year on.
            String disp = MainApp.getInstance().getString(R.string.day_short_prefix) + days;
            if (months > 0 || years > 0)
                disp = MainApp.getInstance().getString(R.string.month_short_prefix) + months + disp;
            if (years > 0)
                disp = MainApp.getInstance().getString(R.string.year_short_prefix) + years + disp;

            return disp;
        }
    }
}
