/*
 * Has no fields or logic; only its class identifies what happened.
 */
package com.michaelflisar.androfit.otto.events.queued.workout;

public class WObjectDurationChangedEvent
{
    public WObjectDurationChangedEvent()
    {
    }
}
