/*
 * Contract for any object that can supply a RoutinesData instance on request.
 */
package com.michaelflisar.androfit.interfaces;

import com.michaelflisar.androfit.fragments.shared.RoutinesData;

public interface IRoutinesDataProvider
{
	abstract RoutinesData getRoutinesData();
}
