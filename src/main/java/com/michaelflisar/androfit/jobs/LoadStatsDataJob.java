/*
 * Computes one statistic or chart dataset from the database in a background job and returns it
 * wrapped in an event that carries the job key. The constructor stores the stat type, its
 * argument, the date range and the chart count, and compute() branches on the type (and for
 * overviews on the subtype) to query DAOs directly or delegate to ChartUtils builders. The job id
 * and queue group are both derived from the type ordinal, so jobs of one stat type share a group
 * while the id also includes the argument. The static helpers build the row lists shown by the
 * statistics and achievement adapters, using the same type and subtype values that compute() reads
 * back.
 */
package com.michaelflisar.androfit.jobs;

import android.app.Activity;

import com.github.mikephil.charting.data.BarData;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Exercise4Dao;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WSetDao;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.dao.WWorkoutDao;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.fragments.shared.StatisticsData;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.jobs.events.BaseStatsDataLoadedEvent;
import com.michaelflisar.androfit.jobs.events.StatsAchievementsDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsBodyDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsDistributionDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsManualDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsOverviewDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsWorkoutDaysDataLoaded;
import com.michaelflisar.androfit.objects.LongHolder;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterStatistics;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterStatisticsAchievement;
import com.michaelflisar.androfit.utils.ChartUtils;
import com.michaelflisar.androfit.utils.PrefUtils;
import com.michaelflisar.androfit.utils.RMCalculator;
import com.michaelflisar.androknife.jobs.ExtendedJob;
import com.path.android.jobqueue.Params;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoadStatsDataJob extends ExtendedJob
{

    /**
     * Selects the branch taken in compute(); for Overview the argument must be a StatSubType, for
     * Achievements a String cloud id or a Long exercise id, and the other branches ignore it.
     */
    private BasicDefinitions.StatType statType;
    private Object statArg;
    /**
     * Passed unchanged to the ChartUtils builders together with the date range and chart count;
     * the Overview and Achievements branches do not use the dates.
     */
    private StatisticsData statisticsData;
    private Date startDate;
    private Date endDate;
    private int chartCount;

    /**
     * Returns null when statType matches no branch, and an event whose data field is left unset
     * when an overview subtype has no case here or when an achievement exercise cannot be found.
     */
    @Override
    public final Object compute()
    {
        BaseStatsDataLoadedEvent event = null;
        if (statType == BasicDefinitions.StatType.Overview)
        {
            // A statArg of any other class makes this cast throw ClassCastException.
            BasicDefinitions.StatSubType type = (BasicDefinitions.StatSubType) statArg;
            StatsOverviewDataLoaded e = new StatsOverviewDataLoaded(getKey(), type);
            if (type == BasicDefinitions.StatSubType.Overview1)
            {
                // data counts every workout, while extraData counts only the workouts whose
                // duration is greater than zero.
                e.data = MainApp.getDaoSession().wWorkoutDao.count();

                e.extraData = QueryBuilder.internalCreate(MainApp.getDaoSession().wWorkoutDao).where(WWorkoutDao.Properties.duration.gt(0)).count();
            }
            else if (type == BasicDefinitions.StatSubType.Overview2)
            {
                // Only sets with a positive reps-or-duration value are counted.
                e.data = QueryBuilder.internalCreate(MainApp.getDaoSession().wSetDao).where(WSetDao.Properties.repsOrDurationColumn.gt(0)).count();
            }
            else if (type == BasicDefinitions.StatSubType.Overview3)
            {
                // Moved weight is value times weight summed over normal sets; for example three
                // sets of 10 at 50 give 10*50*3 = 1500.
                double sum = 0;
                // load all normal wsets
                List<WSet> wsets = QueryBuilder.internalCreate(MainApp.getDaoSession().wSetDao).where(WSetDao.Properties.setTypeColumn.eq(BasicDefinitions.SetType.NORMAL.ordinal())).build().list();
                for (int i = 0; i < wsets.size(); i++)
                {
                    sum += wsets.get(i).value * wsets.get(i).weight;
                }
                e.data = sum;
            }
            else if (type == BasicDefinitions.StatSubType.Overview4)
            {
                // Durations are summed as a long over all workouts, with no filter on zero
                // durations.
                long sum = 0;
                List<WWorkout> workouts = MainApp.getDaoSession().wWorkoutDao.loadAll();
                for (int i = 0; i < workouts.size(); i++)
                {
                    sum += workouts.get(i).duration;
                }
                e.data = sum;
            }
            else if (type == BasicDefinitions.StatSubType.Overview5)
            {
                // Ordering by weight descending with limit 1 yields the heaviest normal set;
                // unique() gives null when there are no normal sets.
                WSet bestSet = QueryBuilder.internalCreate(MainApp.getDaoSession().wSetDao)
                        .where(WSetDao.Properties.setTypeColumn.eq(BasicDefinitions.SetType.NORMAL.ordinal()))
                        .orderDesc(WSetDao.Properties.weightColumn).limit(1).build().unique();
                double weight = 0;
                Exercise4 ex = null;
                // With no set found, the event reports weight 0 and a null exercise.
                if (bestSet != null)
                {
                    weight = bestSet.weight;
                    ex = bestSet.getExercise().getExercise();
                }
                e.data = weight;
                e.extraData = ex;
            }
            else if (type == BasicDefinitions.StatSubType.Overview6)
            {
                List<WWorkout> workouts = MainApp.getDaoSession().wWorkoutDao.loadAll();
                // Counts the sets with a value above zero in each workout and keeps the largest
                // count; workouts with 12 and 18 such sets give 18, and an empty database gives 0.
                int maxSetsInWorkout = 0;
                for (int w = 0; w < workouts.size(); w++)
                {
                    // calculate set count for the workout [only done ones]
                    int wSets = 0;
                    for (int e1 = 0; e1 < workouts.get(w).getExercises().size(); e1++)
                    {
                        for (int s = 0; s < workouts.get(w).getExercises().get(e1).getWSets().size(); s++)
                        {
                            if (workouts.get(w).getExercises().get(e1).getWSets().get(s).value > 0)
                                wSets++;
                        }
                    }
                    // check if the set count for the workout is a record
                    maxSetsInWorkout = Math.max(maxSetsInWorkout, wSets);
                }
                e.data = maxSetsInWorkout;
            }
            else if (type == BasicDefinitions.StatSubType.Overview7)
            {
                List<WWorkout> workouts = MainApp.getDaoSession().wWorkoutDao.loadAll();
                // Same per-workout walk as the set record, but summing value times weight over
                // normal sets only and keeping the largest workout total.
                double maxWeightMovedInWorkout = 0;
                for (int w = 0; w < workouts.size(); w++)
                {
                    // calculate moved weight for the workout [only normal sets]
                    double wSum = 0;
                    for (int e1 = 0; e1 < workouts.get(w).getExercises().size(); e1++)
                    {
                        for (int s = 0; s < workouts.get(w).getExercises().get(e1).getWSets().size(); s++)
                        {
                            if (workouts.get(w).getExercises().get(e1).getWSets().get(s).getSetType() == BasicDefinitions.SetType.NORMAL)
                            {
                                double value = workouts.get(w).getExercises().get(e1).getWSets().get(s).value;
                                wSum += value * workouts.get(w).getExercises().get(e1).getWSets().get(s).weight;
                            }
                        }
                    }
                    // check if the moved weight for the workout is a record
                    maxWeightMovedInWorkout = Math.max(maxWeightMovedInWorkout, wSum);
                }
                e.data = maxWeightMovedInWorkout;
            }
            else if (type == BasicDefinitions.StatSubType.Overview8)
            {
                // The size of the returned exercise list is reported as the count.
                List<Exercise4> list = DBMan.queryExercise4sByMusclegroup(null, null);
                int count = list.size();
                e.data = count;
            }
            else if (type == BasicDefinitions.StatSubType.Overview9)
            {
                // Exercises are queried only when the count is positive; otherwise extraData stays
                // null and data is 0 or less.
                int max = DBMan.getMostUsedExerciseCount();

                List<Exercise4> exercises = null;
                if (max > 0)
                    exercises = DBMan.queryExercise4sByMusclegroup(null, max);

                e.data = max;
                e.extraData = exercises;
            }


            event = e;
        }
        else if (statType == BasicDefinitions.StatType.Achievements)
        {
            StatsAchievementsDataLoaded e = new StatsAchievementsDataLoaded(getKey(), statArg);
            // The bar value formatter is labelled with the kg or lbs unit string according to the
            // current weight unit setting.
            ChartUtils.ValueFormatterDouble vft = new ChartUtils.ValueFormatterDouble(MainApp.getInstance().getString(Formatter.getWeightUnit() == Formatter.WeightUnit.KG ? R.string.unit_kg : R.string.unit_lbs));
            if (statArg instanceof String)
            {
                // default achievement
                String objectId = (String) statArg;
                // The position in the default id list becomes the bar index, so default
                // achievements occupy indices 0 to size-1.
                int index = BasicDefinitions.defaultObjectIds.indexOf(objectId);

                // Looks up the exercise by its cloud id; unique() returns null when nothing
                // matches.
                Exercise4 ex = QueryBuilder.internalCreate(MainApp.getDaoSession().exercise4Dao).where(Exercise4Dao.Properties.CloudId.eq(objectId)).build().unique();
                // If no exercise matches, data keeps no chart data and the event is still
                // returned.
                if (ex != null)
                {
                    RMCalculator.RMData rmData = RMCalculator.calculateRMForExercise(ex);
                    BarData barData = ChartUtils.createSingleBarData(chartCount, (float) rmData.oneRepMax, ex.getName(), index, vft);
                    StatsAchievementsDataLoaded.AchievementData achievementData = new StatsAchievementsDataLoaded.AchievementData(barData, rmData, ex);
                    e.data = achievementData;
                }
            }
            else
            {
                // manual achievement
                Long exerciseId = (Long) statArg;
                // Manual achievements are indexed after all defaults; with four default ids and
                // this id at position 1 of the manual list, the index is 4 + 1 = 5.
                int index = BasicDefinitions.defaultObjectIds.size() + PrefUtils.getManualAchievementExerciseIds().indexOf(exerciseId);

                // load() returns null for an unknown id, which leaves data unset.
                Exercise4 ex = MainApp.getDaoSession().exercise4Dao.load(exerciseId);
                if (ex != null)
                {
                    RMCalculator.RMData rmData = RMCalculator.calculateRMForExercise(ex);
                    BarData barData = ChartUtils.createSingleBarData(chartCount, (float) rmData.oneRepMax, ex.getName(), index, vft);
                    StatsAchievementsDataLoaded.AchievementData achievementData = new StatsAchievementsDataLoaded.AchievementData(barData, rmData, ex);
                    e.data = achievementData;
                }
            }

            event = e;
        }
        else if (statType == BasicDefinitions.StatType.WorkoutDays)
        {
            StatsWorkoutDaysDataLoaded e = new StatsWorkoutDaysDataLoaded(getKey());
            // e.summary and e.extras are handed to the builder together with the chart count and
            // date range.
            e.data = ChartUtils.createWorkoutBarData(chartCount, statisticsData, startDate, endDate, e.summary, e.extras);
            event = e;
        }
        else if (statType == BasicDefinitions.StatType.Distribution)
        {
            StatsDistributionDataLoaded e = new StatsDistributionDataLoaded(getKey());
            e.data = ChartUtils.createDistributionData(statisticsData, startDate, endDate);
            event = e;
        }
        else if (statType == BasicDefinitions.StatType.Manual)
        {
            StatsManualDataLoaded e = new StatsManualDataLoaded(getKey());
            LongHolder id1 = new LongHolder();
            LongHolder id2 = new LongHolder();
            // The two holders and e.info and e.extras are passed to the builder along with the
            // filter data and date range.
            e.data = ChartUtils.createExerciseLineData(chartCount, statisticsData, id1, id2, e.info, e.extras, startDate, endDate);
            event = e;
        }
        else if (statType == BasicDefinitions.StatType.Body)
        {
            StatsBodyDataLoaded e = new StatsBodyDataLoaded(getKey());
            LongHolder totalCount = new LongHolder();
            LongHolder removedCount = new LongHolder();
            // The count holders are created fresh for each run and passed to the body log builder
            // with e.info.
            e.data = ChartUtils.createBodyLogData(chartCount, totalCount, removedCount, e.info, startDate, endDate);
            event = e;
        }
        // Callers receive null for an unmatched type, so a null result must be handled.
        return event;
    }

    /**
     * Two jobs with the same type and argument get the same id, because buildJobId uses only those
     * two values.
     */
    public LoadStatsDataJob(BasicDefinitions.StatType type, Object statArg, StatisticsData statisticsData, Date startDate, Date endDate, int chartCount)
    {
        super(buildJobId(type, statArg), createParams(type));

        this.statType = type;
        this.statArg = statArg;
        this.statisticsData = statisticsData;
        this.startDate = startDate;
        this.endDate = endDate;
        this.chartCount = chartCount;
    }

    private static Params createParams(BasicDefinitions.StatType type)
    {
        // 5 is the job priority; the group id includes the type ordinal, so the job queue runs
        // jobs of one stat type one after another rather than in parallel.
        Params p = new Params(5);
        p.setGroupId(LoadStatsDataJob.class.getName() + "|" + type.ordinal());
        return p;
    }

    /**
     * Builds four sections (total, average, best values, misc), each starting with a header row
     * spanning count columns so it fills a whole grid row, followed by overview rows tagged with
     * their subtype.
     */
    public static List<AdapterStatistics.StatData> buildStatList(Activity activity, int count)
    {
        // Weight rows get the kg or lbs icon attribute matching the current unit; the other rows
        // use count, time or favorite icons.
        int iconWeight = Formatter.getWeightUnit() == Formatter.WeightUnit.KG ? R.attr.weight_kg : R.attr.weight_lbs;

        List<AdapterStatistics.StatData> list = new ArrayList<>();
        AdapterStatistics.StatData header = new AdapterStatistics.StatData(R.string.total, null);
        header.span = count;
        list.add(header);
        list.add(new AdapterStatistics.StatData(R.string.total, R.string.stat_done_exercises).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview1).setIconResource(activity, R.attr.ic_count));
        list.add(new AdapterStatistics.StatData(R.string.total, R.string.stat_done_sets).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview2).setIconResource(activity, R.attr.ic_count));
        list.add(new AdapterStatistics.StatData(R.string.total, R.string.stat_moved_weight).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview3).setIconResource(activity, iconWeight));
        list.add(new AdapterStatistics.StatData(R.string.total, R.string.stat_workout_duration).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview4).setIconResource(activity, R.attr.ic_time));

        header = new AdapterStatistics.StatData(R.string.average, null);
        header.span = count;
        list.add(header);
        // The average rows use the subtypes Overview2_1, Overview3_1 and Overview4_1, which have
        // no case of their own in compute().
        list.add(new AdapterStatistics.StatData(R.string.average, R.string.stat__sets_per_te).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview2_1).setIconResource(activity, R.attr.ic_count));
        list.add(new AdapterStatistics.StatData(R.string.average, R.string.stat_weight_per_te).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview3_1).setIconResource(activity, iconWeight));
        list.add(new AdapterStatistics.StatData(R.string.average, R.string.stat_duration_per_te).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview4_1).setIconResource(activity, R.attr.ic_time));


        header = new AdapterStatistics.StatData(R.string.best_values, null);
        header.span = count;
        list.add(header);
        // The header variable is reused here for a data row, not a section header, so that its
        // span can be set to 2 before adding it.
        header = new AdapterStatistics.StatData(R.string.best_values, R.string.stat_max_weight).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview5).setIconResource(activity, iconWeight);
        header.span = 2;
        list.add(header);
        list.add(new AdapterStatistics.StatData(R.string.best_values, R.string.stat_max_sets_in_te).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview6).setIconResource(activity, R.attr.ic_count));
        list.add(new AdapterStatistics.StatData(R.string.best_values, R.string.stat_max_moved_weight_in_te).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview7).setIconResource(activity, iconWeight));

        header = new AdapterStatistics.StatData(R.string.misc, null);
        header.span = count;
        list.add(header);
        list.add(new AdapterStatistics.StatData(R.string.misc, R.string.stat_count_already_used_exercises).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview8).setIconResource(activity, R.attr.ic_count));
        // Like the max weight row, the favorite exercise row spans two columns.
        header = new AdapterStatistics.StatData(R.string.misc, R.string.stat_fav_exercise).setType(BasicDefinitions.StatType.Overview, BasicDefinitions.StatSubType.Overview9).setIconResource(activity, R.attr.ic_favorite);
        header.span = 2;
        list.add(header);

        return list;
    }

    /**
     * Emits one entry per default cloud id in list order, then either one entry per manual
     * exercise id or, when none are stored, a single entry made with no argument.
     */
    public static List<AdapterStatisticsAchievement.StatData> buildAchievementList()
    {
        List<AdapterStatisticsAchievement.StatData> list = new ArrayList<>();
        for (int i = 0; i < BasicDefinitions.defaultObjectIds.size(); i++)
        {
            list.add(new AdapterStatisticsAchievement.StatData(BasicDefinitions.defaultObjectIds.get(i)));
        }

        // The raw preference string is tested for emptiness here, while the non-empty case parses
        // it with PrefUtils.
        if (MainApp.getMainPrefs().manualAchievementExercisesId().length() == 0)
        {
            list.add(new AdapterStatisticsAchievement.StatData());
        }
        else
        {
            List<Long> ids = PrefUtils.getManualAchievementExerciseIds();

            for (int i = 0; i < ids.size(); i++)
            {
                list.add(new AdapterStatisticsAchievement.StatData(ids.get(i)));
            }
        }

        return list;
    }

    /**
     * Joins the class name, the type ordinal and the argument's toString() with pipes; for a type
     * with ordinal 1 and argument "abc" this gives
     * "com.michaelflisar.androfit.jobs.LoadStatsDataJob|1|abc", and a null argument drops the last
     * part.
     */
    public static String buildJobId(BasicDefinitions.StatType type, Object statArg)
    {
        return LoadStatsDataJob.class.getName() + "|" + type.ordinal() + ((statArg != null) ? ("|" + statArg.toString()) : "");
    }
}
