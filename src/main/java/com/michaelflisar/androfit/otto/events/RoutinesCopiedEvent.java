/*
 * Holds the list of routine ids passed in, without copying it.
 */
package com.michaelflisar.androfit.otto.events;

import java.util.List;

public class RoutinesCopiedEvent
{
    public RoutinesCopiedEvent(List<Long> routineIds)
    {
        this.routineIds = routineIds;
    }
    public List<Long> routineIds;
}
