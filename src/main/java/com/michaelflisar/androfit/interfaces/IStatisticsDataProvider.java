/*
 * Contract for any object that can supply a StatisticsData instance on request.
 */
package com.michaelflisar.androfit.interfaces;

import com.michaelflisar.androfit.fragments.shared.StatisticsData;

public interface IStatisticsDataProvider
{
	abstract StatisticsData getStatisticsData();
}
