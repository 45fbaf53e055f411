/*
 * Carries an index and a changed flag, both set once by the constructor.
 */
package com.michaelflisar.androfit.otto.events;

public class BodylogEvent
{
    public boolean changed;
    public int index;

    public BodylogEvent(int index, boolean changed)
    {
        this.index = index;
        this.changed = changed;
    }
}
