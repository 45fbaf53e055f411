/*
 * Holds the seven day records of one week: slot 0 to 6 stands for weekday 1 to 7 of the given year
 * and week. loadDays fills each slot from the database, and isEmpty reports whether any slot holds
 * a day. getDay reads a slot and can create and store a missing day. Slots start out null, so
 * loadDays must run before stored days can be read.
 */
package com.michaelflisar.androfit.fragments.taskdataholders;

import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WDayDao;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androknife.tools.Joda;

import java.util.ArrayList;
import java.util.List;

public class WeekDataHolder {

    public int year = 0;
    public Integer week = null;

    private List<WDay> days = new ArrayList<>();

    public WeekDataHolder(int year, int week) {
        this.year = year;
        this.week = week;
        // Seven placeholders, so that set(i) works for each weekday and the list size stays 7.
        for (int i = 0; i < 7; i++)
            days.add(null); // jeder Tag einen Platz in der Woche
    }

    public final WeekDataHolder loadDays()
    {
        for (int i = 0; i < days.size(); i++)
        {
            // Slot i maps to weekday i+1 of the week.
            Joda j = Joda.ofWeekDate(year, week, i+1);
            // Matches the exact date; if several days share it, only the first is kept.
            List<WDay> listDay = DBQueryBuilder.wDayQuery().where(WDayDao.Properties.date.eq(j.dateTime.toDate())).build().list();
            WDay day = null;
            if (listDay != null && listDay.size() > 0) {
                day = listDay.get(0);
                // abhängige Daten vorab laden
                day.getTotalLapValue();
                day.getExerciseCount();

                // Only the loading side effect of getWorkoutObjects matters here; the returned
                // list is discarded.
                for (int workoutCounter = 0; workoutCounter < day.getWorkouts().size(); workoutCounter++)
                {
                    ((WWorkout) day.getWorkouts().get(workoutCounter)).getWorkoutObjects();
                }
            }
            // A date with no stored day sets its slot to null, so loading again also clears days
            // that were removed.
            days.set(i, day);
        }

        // Returns the holder so creation and loading can be chained.
        return this;
    }

    public final boolean isEmpty()
    {
        for (int i = 0; i < days.size(); i++)
            if (days.get(i) != null)
                return false;
        return true;
    }

    /**
     * index runs from 0 to 6. With autoCreate, a missing day is created for weekday index+1 (index
     * 2 gives weekday 3), updated with its dependencies and cached in its slot. Without it, null
     * can be returned.
     */
    public final WDay getDay(int index, boolean autoCreate)
    {
        WDay result = days.get(index);
        if (result == null && autoCreate) {
            result = DBMan.createWDay(Joda.ofWeekDate(year, week, index+1));
            DBDataManager.updateWithDependencies(result);
            days.set(index, result);
        }
        return result;
    }

    /**
     * Replaces the slot in memory only; nothing is written to the database.
     */
    public final void setDay(int index, WDay day)
    {
        days.set(index, day);
    }
}
