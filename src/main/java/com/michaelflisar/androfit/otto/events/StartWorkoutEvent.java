/*
 * Carries a start mode, a workout day and a position; Mode tells START apart from START_EDIT.
 */
package com.michaelflisar.androfit.otto.events;

import com.michaelflisar.androfit.db.dao.WDay;

public class StartWorkoutEvent
{
    public enum Mode
    {
        START,
        START_EDIT
    }
    public StartWorkoutEvent(Mode mode, WDay day, int position)
    {
        this.mode = mode;
        this.day = day;
        this.position = position;
    }
    public Mode mode;
    public WDay day;
    public int position;
}
