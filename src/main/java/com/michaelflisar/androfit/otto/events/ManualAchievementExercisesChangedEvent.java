/*
 * Has no fields; only its type carries meaning for its receivers.
 */
package com.michaelflisar.androfit.otto.events;

public class ManualAchievementExercisesChangedEvent
{
    public ManualAchievementExercisesChangedEvent()
    {
    }
}
