/*
 * Empty marker event; receivers respond to its type, not to any data.
 */
package com.michaelflisar.androfit.otto.events.queued.workout;

public class WObjectCardioLapsChanged
{
    public WObjectCardioLapsChanged()
    {
    }
}
