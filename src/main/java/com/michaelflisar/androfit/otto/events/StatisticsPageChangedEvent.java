/*
 * Carries one BasicDefinitions.StatType value, stored exactly as the constructor receives it.
 */
package com.michaelflisar.androfit.otto.events;

import com.michaelflisar.androfit.general.BasicDefinitions;

public class StatisticsPageChangedEvent
{
    public BasicDefinitions.StatType statType;

    public StatisticsPageChangedEvent(BasicDefinitions.StatType statType)
    {
        this.statType = statType;
    }
}
