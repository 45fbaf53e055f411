/*
 * Holds the given FilterData reference directly; the constructor stores it without copying.
 */
package com.michaelflisar.androfit.otto.events;

import com.michaelflisar.androfit.objects.FilterData;

public class ExerciseFilterChangedEvent
{
    public FilterData filter;

    public ExerciseFilterChangedEvent(FilterData filter)
    {
        this.filter = filter;
    }
}
