/*
 * Keeps database edits to logged training days in step with the week holders cached per year and
 * week. Each edit (deleting a day or workouts, moving, copying or pasting a day or a workout,
 * clearing or loading a week) does its database work inside MainApp.runInTransaction. It then
 * looks up the cached LogWeekDataLoaded event by cacheKey and patches the matching WeekDataHolder
 * slot, so the cached holder matches the database. A week that is not cached is left alone, and
 * loadWeek is the only method here that puts a week into the cache. Move, copy and paste end with
 * a short snackbar.
 */
package com.michaelflisar.androfit.db.helper;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WDayResetWorkoutTask;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.fragments.LogFragment;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.fragments.taskdataholders.WeekDataHolder;
import com.michaelflisar.androfit.jobs.events.LogWeekDataLoaded;
import com.michaelflisar.androknife.cache.SimpleCache;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.SnackbarManager;
import com.nispok.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class WeekDataManager
{
    /**
     * Joins the log page fragment class name and the two numbers with "|", e.g. year Y and 12 give
     * "<class name>|Y|12"; every caller in this class passes a week number as the second value, so
     * the key must be built the same way wherever a week is stored.
     */
    public static String cacheKey(int year, int month)
    {
        return LogFragment.PageFragment.class.getName() + "|" + year + "|" + month;
    }

    private static WeekDataHolder findWeekDataHolder(int year, int month)
    {
        String key = cacheKey(year, month);
        // Entries are stored as LogWeekDataLoaded events; a missing entry yields null, and callers
        // then skip the holder update.
        LogWeekDataLoaded loaded = (LogWeekDataLoaded) SimpleCache.getInstance().get(key);
        return loaded != null ? loaded.data : null;
    }

    /**
     * Puts day, or null to empty the slot, into the cached holder of the week containing dayDate
     * at that date's weekday index; nothing happens when that week is not cached.
     */
    public static void updateHolderDay(WDay day, Joda dayDate)
    {
        // The key pairs getWeekYear(true) with the week of week-year, the same year/week pair
        // loadWeek caches under.
        WeekDataHolder holder = findWeekDataHolder(dayDate.getWeekYear(true), dayDate.dateTime.getWeekOfWeekyear());
        if (holder != null)
            holder.setDay(dayDate.dayOfWeekIndex(), day);
    }

    /**
     * Either deletes the whole day or only resets its workouts via updateWorkouts(false, false);
     * returns false only for a null day.
     */
    public static boolean deleteDay(final WDay day, final boolean fullDayDelete)
    {
        if (day == null)
            return false;
        if (fullDayDelete)
            DBDataManager.delete(day);
        else
            day.updateWorkouts(false, false);
        // Only a full delete empties the holder slot; in the reset case the holder keeps the same
        // day object.
        if (fullDayDelete)
        {
            WeekDataManager.updateHolderDay(null, Joda.ofDate(day.date, false));
        }
        return true;
    }

    /**
     * ids are positions in day.getWorkouts(), and positions out of range are skipped; the method
     * returns true for any non-null day, since the transaction's result is not read.
     */
    public static boolean deleteWorkouts(final WDay day, final ArrayList<Integer> ids, final boolean fullWorkoutsDelete)
    {
        if (day == null)
            return false;
        MainApp.runInTransaction(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                // Walks ids from the end so that removing one entry does not shift positions still
                // to be handled, provided ids is ascending; e.g. ids [1, 3] removes position 3
                // first, then 1.
                for (int index = ids.size() - 1; index >= 0; index--)
                {
                    int id = ids.get(index);
                    if (id >= 0 && id < day.getWorkouts().size())
                    {
                        if (fullWorkoutsDelete)
                        {
                            // Removing from the in-memory list first lets the renumbering below
                            // touch only the remaining workouts; e.g. removing position 1 of 4
                            // decrements dayOrder of the former positions 2 and 3.
                            WWorkout w = day.getWorkouts().remove(id);

                            // rearrange day order
                            for (int i = id; i < day.getWorkouts().size(); i++)
                                day.getWorkouts().get(i).dayOrder--;

                            DBDataManager.delete(w);
                        } else
                            MainApp.runInTransaction(new WDayResetWorkoutTask(day, id));
                    }
                }
                // A day whose remaining workouts are all done is deleted from the database, and on
                // a full delete its holder slot is emptied below.
                if (day.allWorkoutsDone())
                    DBDataManager.delete(day);

                // update the week holder
                if (fullWorkoutsDelete)
                    WeekDataManager.updateHolderDay(day.allWorkoutsDone() ? null : day, Joda.ofDate(day.date, false));

                return true;
            }
        });
        return true;
    }

    /**
     * When the target date already holds a day, only a confirmation dialog is shown and false is
     * returned; its tag encodes move versus paste (useClipboard) and the clearing variant
     * (replaceMode). Without a target day the call goes straight to moveDay or copyDay, with
     * replaceMode passed on as the workout refresh flag.
     */
    public static boolean pasteDay(MainActivity activity, final WDay dayClipboard, final WDay dayToBeReplaced, final Joda targetDate, final boolean useClipboard, final boolean replaceMode)
    {
        // - daytoBeReplaced kann vorhanden sein oder auch nicht
        if (dayClipboard == null)
            return false;
        // dont move day onto itself
        if (dayToBeReplaced == dayClipboard)
            return false;
        // if the target day exists, ask the user first
        if (dayToBeReplaced != null)
        {
            SimpleDialogFragment.create(true,
                    replaceMode ? R.string.paste_and_clear_day : R.string.paste_day,
                    R.string.ask_if_user_wants_to_paste_day,
                    R.string.yes, null, R.string.cancel)
                    .showDialog(activity, useClipboard ? (replaceMode ? R.id.tag_dlg_move_and_clear_day : R.id.tag_dlg_move_day) : (replaceMode ? R.id.tag_dlg_paste_and_clear_day : R.id.tag_dlg_paste_day), null);
            return false;
        }
        if (useClipboard)
        {
            return WeekDataManager.moveDay(dayClipboard, dayToBeReplaced, targetDate, replaceMode);
        } else
        {
            return WeekDataManager.copyDay(dayClipboard, dayToBeReplaced, targetDate, replaceMode);

        }
    }

    /**
     * Re-dates the existing day rather than copying it: any day at the target is deleted first,
     * then the new date is set, workouts are optionally refreshed with updateWorkouts(true, true),
     * and the day is saved with its dependencies.
     */
    public static boolean moveDay(final WDay day, final WDay dayToBeReplaced, final Joda targetDate, final boolean alwaysRefreshWorkouts)
    {
        if (day == null)
            return false;
        MainApp.runInTransaction(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                // The source date must be read before day.date is overwritten, because it is
                // needed afterwards to empty the old holder slot.
                Joda sourceTime = Joda.ofDate(day.date, false);
                // first delete target day
                if (dayToBeReplaced != null)
                    DBDataManager.delete(dayToBeReplaced);
                // change date
                day.date = targetDate.dateTime.toDate();
                if (alwaysRefreshWorkouts)
                    day.updateWorkouts(true, true);
                // update
                DBDataManager.updateWithDependencies(day);
                day.resetWorkouts();

                // dann müssen auch die holder updatet werden
                WeekDataManager.updateHolderDay(day, targetDate);
                WeekDataManager.updateHolderDay(null, sourceTime);
                return true;
            }
        });
        // The snackbar is shown after runInTransaction returns and does not depend on its result.
        Snackbar sb = SnackbarManager.createPrimary();
        sb.text(R.string.day_moved).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
        SnackbarManager.show(sb);
        return true;
    }

    /**
     * Leaves the source day untouched: any day already at targetDate is deleted, DBMan.copyWDay
     * creates a new day there, and that new day, not the source, goes into the target holder slot.
     */
    public static boolean copyDay(final WDay day, final WDay dayToBeReplaced, final Joda targetDate, final boolean alwaysRefreshWorkouts)
    {
        if (day == null)
            return false;
        MainApp.runInTransaction(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                // first delete target day
                if (dayToBeReplaced != null)
                    DBDataManager.delete(dayToBeReplaced);
                // then copy day to target date
                WDay newDay = DBMan.copyWDay(day, targetDate, alwaysRefreshWorkouts);
                // dann müssen auch die holder updatet werden
                WeekDataManager.updateHolderDay(newDay, targetDate);
                return true;
            }
        });
        Snackbar sb = SnackbarManager.createPrimary();
        sb.text(R.string.day_copied).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
        SnackbarManager.show(sb);
        return true;
    }

    /**
     * Moves (useClipboard) or copies the workout at workoutIndexClipboard onto dayTarget, which
     * must already exist: a null target throws a RuntimeException, while a null source returns
     * false.
     */
    public static boolean pasteWorkout(final WDay dayClipboard, final int workoutIndexClipboard, final WDay dayTarget, final boolean useClipboard, final boolean keepWeights)
    {
        if (dayClipboard == null)
            return false;
        if (dayTarget == null)
            throw new RuntimeException("pasteWorkout: dayTarget == null, muss aber zuvor erstellt werden!");

        MainApp.runInTransaction(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                if (useClipboard)
                {
                    DBMan.moveWorkouts(dayClipboard, dayTarget, workoutIndexClipboard);
                } else
                {
                    // make sure the workouts of the target day are loaded
                    dayTarget.getWorkouts();
                    // The copy is appended, with dayOrder set to the target's workout count before
                    // the add; e.g. three existing workouts give dayOrder 3, the next free
                    // position.
                    WWorkout workoutClipboard = dayClipboard.getWorkouts().get(workoutIndexClipboard);
                    WWorkout workoutCopied = DBMan.copyWWorkout(workoutClipboard, dayTarget, keepWeights);
                    workoutCopied.dayOrder = dayTarget.getWorkouts().size();
                    dayTarget.getWorkouts().add(workoutCopied);
                    DBDataManager.updateWithDependencies(workoutCopied);
                }
                // if the clipboard day is now empty, we'll delete it
                if (dayClipboard.allWorkoutsDone())
                    DBDataManager.delete(dayClipboard);
                // update the week holder
                if (useClipboard)
                    WeekDataManager.updateHolderDay(dayClipboard.allWorkoutsDone() ? null : dayClipboard, Joda.ofDate(dayClipboard.date, false));
                // The target slot is refreshed in both modes, using the target day's own date.
                WeekDataManager.updateHolderDay(dayTarget, Joda.ofDate(dayTarget.date, false));
                return true;
            }
        });
        Snackbar sb = SnackbarManager.createPrimary();
        sb.text(useClipboard ? R.string.workout_unit_moved : R.string.workout_unit_added).duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
        SnackbarManager.show(sb);
        return true;
    }

    /**
     * Visits all seven weekday slots; with deleteDays each present day is deleted and its slot
     * emptied, otherwise each day keeps its row and only has its workouts refreshed with
     * updateWorkouts(true, true). Empty slots are skipped.
     */
    public static void clearWeek(final WeekDataHolder holder, final boolean deleteDays)
    {
        MainApp.runInTransaction(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                for (int i = 0; i < 7; i++)
                {
                    WDay day = holder.getDay(i, false);
                    if (day != null)
                    {
                        if (deleteDays)
                        {
                            DBDataManager.delete(day);
                            holder.setDay(i, null);
                        } else
                        {
                            day.updateWorkouts(true, true);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Deletes the days of the holder and then copies or moves the days of the given week into it
     */
    public static boolean loadWeek(int year, int weekOfYear, final boolean moveWeek, final boolean refreshWorkouts, final WeekDataHolder holder)
    {
        // Returns false without any change when holder already shows the requested year and week.
        if (holder.year == year && holder.week == weekOfYear)
            return false;

        // Reuses the cached holder of the source week when present; otherwise loads it from the
        // database and caches it under the same key that findWeekDataHolder and updateHolderDay
        // read.
        WeekDataHolder weekStats = findWeekDataHolder(year, weekOfYear);

        // load the days and cache them if needed
        if (weekStats == null)
        {
            // first load all new days into memory
            final WeekDataHolder temp = new WeekDataHolder(year, weekOfYear);
            temp.loadDays();

            String key = cacheKey(year, weekOfYear);
            LogWeekDataLoaded event = new LogWeekDataLoaded(key, temp);
            SimpleCache.getInstance().put(key, event);

            weekStats = temp;
        }

        // then remove and copy/move all data
        final WeekDataHolder tempHolder = weekStats;
        MainApp.runInTransaction(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                // The target holder is cleared with deleteDays true, so every day it held is
                // deleted from the database before the source days are placed.
                boolean clearHolderFirst = true;
                // first delete all existing days
                if (clearHolderFirst)
                    WeekDataManager.clearWeek(holder, true);

                // now set the new days
                for (int i = 0; i < 7; i++)
                {
                    WDay dayNew = tempHolder.getDay(i, false);
                    if (dayNew != null)
                    {
                        if (moveWeek)
                        {
                            // Slot index 0..6 becomes weekday 1..7 of the holder's year and week,
                            // so each source day lands on the same weekday of the target week.
                            Joda targetDay = Joda.ofWeekDate(holder.year, holder.week, i + 1);
                            // the date of the day must be set!
                            dayNew.date = targetDay.dateTime.toDate();
                            if (refreshWorkouts)
                                dayNew.updateWorkouts(true, true);
                            // then store the data to DB
                            DBDataManager.updateWithDependencies(dayNew);
                            dayNew.resetWorkouts();

                            // In move mode the day object is handed over: taken out of the cached
                            // source holder and put into the target holder, so the cached source
                            // week no longer shows it.
                            tempHolder.setDay(i, null);
                            holder.setDay(i, dayNew);
                        }
                        // copy mode:
                        else
                        {
                            Joda targetDay = Joda.ofWeekDate(holder.year, holder.week, i + 1);
                            // In copy mode the source holder keeps its days, and the target slot
                            // gets the new copy made for the target date.
                            WDay newDay = DBMan.copyWDay(dayNew, targetDay, refreshWorkouts);
                            holder.setDay(i, newDay);
                        }
                    }
                }
                return true;
            }
        });

        // Returns true once the transaction has been run, whatever its result.
        return true;
    }
}
