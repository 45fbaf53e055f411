/*
 * Has no fields; receivers act on the event type alone.
 */
package com.michaelflisar.androfit.otto.events;

public class ExerciseDownloaderFinishedEvent
{
    public ExerciseDownloaderFinishedEvent()
    {
    }
}
