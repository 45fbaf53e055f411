/*
 * Carries an active flag from the constructor; completed always starts false.
 */
package com.michaelflisar.androfit.otto.events.old;

public class StaticSetChangedEvent
{
    public StaticSetChangedEvent(boolean active)
    {
        this.active = active;
        this.completed = false;
    }
    public boolean active;
    public boolean completed;
}
