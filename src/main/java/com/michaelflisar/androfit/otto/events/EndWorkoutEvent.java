/*
 * Deletes the given day from storage when all its workouts are done and then carries null;
 * otherwise it carries the day unchanged.
 */
package com.michaelflisar.androfit.otto.events;

import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.helper.DBDataManager;

public class EndWorkoutEvent
{
    public EndWorkoutEvent(WDay day)
    {
        if (day != null && day.allWorkoutsDone())
        {
            DBDataManager.delete(day);
            day = null;
        }
        this.day = day;
    }

    public WDay day;
}
