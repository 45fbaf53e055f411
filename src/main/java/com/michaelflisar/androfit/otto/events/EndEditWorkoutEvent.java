/*
 * Saves or deletes a workout day before wrapping it. A fully done day is deleted and the event
 * carries null, and any other day with a started workout is saved again. A null day, or one that
 * is not all done and has no started workout, is kept untouched.
 */
package com.michaelflisar.androfit.otto.events;

import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.helper.DBDataManager;

public class EndEditWorkoutEvent
{
    public EndEditWorkoutEvent(WDay day)
    {
        if (day != null && (day.allWorkoutsDone() || day.hasStartedWorkout()))
        {
            if (day.hasStartedWorkout())
            {
                // checked is true only for this save and is reset right after, so the day held in
                // memory keeps false.
                day.checked = true;
                DBDataManager.updateWithDependencies(day);
                day.checked = false;
            }

            if (day.allWorkoutsDone())
            {
                DBDataManager.delete(day);
                day = null;
            }
            else
                DBDataManager.updateWithDependencies(day);
        }
        this.day = day;
    }

    public WDay day;
}
