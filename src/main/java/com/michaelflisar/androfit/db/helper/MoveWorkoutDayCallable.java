package com.michaelflisar.androfit.db.helper;

import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;

import java.util.concurrent.Callable;

/**
 * Days are looked up by their current list index, so order fields are updated and saved before the
 * list entry moves.
 */
final class MoveWorkoutDayCallable implements Callable
	{
		final boolean updateDatabase;
		final RWorkout workout;
		final int from;
		final int to;

		MoveWorkoutDayCallable(RWorkout workout, int from, int to)
		{
			this.workout = workout;
			this.from = from;
			this.to = to;
			updateDatabase = true;
		}

		@Override
		public final Object call()
		{
			int step = from < to ? -1 : 1;
			for (int i = Math.min(from, to); i <= Math.max(from, to); i++)
				workout.getDays().get(i).dayOrder = i == from ? to : i + step;

			if (updateDatabase)
			{
				for (int i = Math.min(from, to); i <= Math.max(from, to); i++)
					DBDataManager.updateWithDependencies(workout.getDays().get(i));

				workout.touch();
			}

			// Both indices must be valid here, or remove and add throw.
			RWorkoutDay day = workout.getDays().remove(from);
			workout.getDays().add(to, day);
			return true;
		}
	}
