/*
 * Carries no data; the event type alone is the whole message.
 */
package com.michaelflisar.androfit.otto.events.queued.workout;

public class WObjectDeletedEvent
{
    public WObjectDeletedEvent()
    {
    }
}
