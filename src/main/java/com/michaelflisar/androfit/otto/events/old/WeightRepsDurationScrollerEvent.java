/*
 * Pairs a numeric value with the ScrollerType it belongs to; a Number field can hold either
 * integer or decimal values.
 */
package com.michaelflisar.androfit.otto.events.old;

public class WeightRepsDurationScrollerEvent
{
    public enum ScrollerType
    {
        NONE,
        DURATION,
        REPS,
        WEIGHT,
        WATT,
        LEVEL
    }

    public Number value;
    public ScrollerType scrollerType;

    public WeightRepsDurationScrollerEvent(Number value, ScrollerType scrollerType)
    {
        this.value = value;
        this.scrollerType = scrollerType;
    }
}
