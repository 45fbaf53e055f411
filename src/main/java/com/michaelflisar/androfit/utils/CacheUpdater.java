/*
 * Both methods do the same thing: each invalidates the LoadExercisesJob exercise cache for the
 * given DAO.
 */
package com.michaelflisar.androfit.utils;

import com.michaelflisar.androfit.db.dao.interfaces.IDaoBase;
import com.michaelflisar.androfit.jobs.LoadExercisesJob;

public class CacheUpdater
{
	public static void loadExercises(IDaoBase dao)
	{
		LoadExercisesJob.invalidateCache(dao);
	}
	
	public static void reloadExercises(IDaoBase dao)
	{
		LoadExercisesJob.invalidateCache(dao);
	}
}
