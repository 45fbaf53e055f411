/*
 * Has no fields, so only its type tells it apart from other events.
 */
package com.michaelflisar.androfit.otto.events;

public class DataDeletionFinishedEvent
{
    public DataDeletionFinishedEvent()
    {
    }
}
