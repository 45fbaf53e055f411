/*
 * Has no fields; its class alone tells receivers what changed.
 */
package com.michaelflisar.androfit.otto.events.queued.workout;

public class WObjectTargetSetsOrLapsChanged
{
    public WObjectTargetSetsOrLapsChanged()
    {
    }
}
