/*
 * Contract for any object that can supply a WorkoutData instance on request.
 */
package com.michaelflisar.androfit.interfaces;

import com.michaelflisar.androfit.fragments.shared.WorkoutData;

public interface IWorkoutDataProvider
{
	abstract WorkoutData getWorkoutData();
}
