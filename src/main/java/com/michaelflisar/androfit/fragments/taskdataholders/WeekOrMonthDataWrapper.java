/*
 * Maps a running day index onto one of several week holders. With a single week, the index is the
 * weekday slot itself. With more weeks, firstDayOffset shifts the index so that dayIndex 0 lands
 * in weeks[0] at the right weekday slot. Division by 7 then gives the week, and the remainder
 * gives the slot.
 */
package com.michaelflisar.androfit.fragments.taskdataholders;

import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androknife.tools.Joda;

public class WeekOrMonthDataWrapper {

    public WeekDataHolder[] weeks = null;
    private int firstDayOffset = 0;

    public WeekOrMonthDataWrapper(WeekDataHolder[] weeks) {

        this.weeks = weeks;
        // For example, if dayOfMonthIndex returns 2 for the first week's seventh day, the offset
        // is 7 - 3 = 4.
        if (weeks.length > 1)
            firstDayOffset = 7 - (Joda.ofWeekDate(weeks[0].year, weeks[0].week, 7).dayOfMonthIndex() + 1);
    }

    public final int getWeekIndex(int dayIndex)
    {
        if (weeks.length == 1)
            return 0; // Woche
        else
            return (int)Math.floor((firstDayOffset + dayIndex) / 7);
    }

    public final int getDayIndex(int dayIndex)
    {
        if (weeks.length == 1)
            return dayIndex; // Woche
        else {
            // With offset 4, dayIndex 0 gives slot 4, and dayIndex 3 gives slot 0 of the next
            // week.
            return (firstDayOffset + dayIndex) % 7;
        }
    }

    public final WDay getDay(int dayIndex, boolean autoCreate)
    {
        int weekIndex = getWeekIndex(dayIndex);
        int day = getDayIndex(dayIndex);

        // autoCreate is passed on, so a created day is stored in that week's holder.
        return weeks[weekIndex].getDay(day, autoCreate);
    }

    public final WeekDataHolder getFirstWeek()
    {
        // The holder that contains dayIndex 0.
        return weeks[getWeekIndex(0)];
    }
}
