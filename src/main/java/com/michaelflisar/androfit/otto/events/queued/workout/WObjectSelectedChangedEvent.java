/*
 * Carries the WWorkoutObject reference given to the constructor; nothing is copied or checked, so
 * a null passes through.
 */
package com.michaelflisar.androfit.otto.events.queued.workout;

import com.michaelflisar.androfit.db.helper.WWorkoutObject;

public class WObjectSelectedChangedEvent
{
    public WWorkoutObject workoutObject;

    public WObjectSelectedChangedEvent(WWorkoutObject workoutObject)
    {
        this.workoutObject = workoutObject;
    }
}
