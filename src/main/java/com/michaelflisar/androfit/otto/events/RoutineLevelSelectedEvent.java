/*
 * Carries one int level, stored unchanged by the constructor.
 */
package com.michaelflisar.androfit.otto.events;

public class RoutineLevelSelectedEvent
{
    public RoutineLevelSelectedEvent(int level)
    {
        this.level = level;
    }
    public int level;
}
