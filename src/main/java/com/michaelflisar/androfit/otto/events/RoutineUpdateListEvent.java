/*
 * Uses Type to name what kind of routine element changed and lists the affected items. The list
 * starts empty unless one is passed in.
 */
package com.michaelflisar.androfit.otto.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutineUpdateListEvent
{
    public enum Type
    {
        Routine,
        Day,
        RWorkoutObject
    }
    public Type type;
    public List<Object> items;

    /**
     * Replaces items with a new growable list built from the varargs, so later adds work; returns
     * this for chaining.
     */
    public final RoutineUpdateListEvent setItems(Object... id)
    {
        items = new ArrayList<>(Arrays.asList(id));
        return this;
    }

    public RoutineUpdateListEvent(Type type, List<Object> items)
    {
        this.type = type;
        this.items = items;
    }

    public RoutineUpdateListEvent(Type type)
    {
        this.type = type;
        this.items = new ArrayList<Object>();
    }
}
