/*
 * Carries the statistics type; refresh is always true after construction but stays public and can
 * be changed.
 */
package com.michaelflisar.androfit.otto.events;

import com.michaelflisar.androfit.general.BasicDefinitions;

public class StatisticsDataChangedEvent
{
    public BasicDefinitions.StatType statType;
    public boolean refresh;

    public StatisticsDataChangedEvent(BasicDefinitions.StatType statType)
    {
        this.statType = statType;
        this.refresh = true;
    }
}
