package com.michaelflisar.androfit.db.helper;

import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;

import java.util.concurrent.Callable;

/**
 * Days are looked up by their current list index, so order fields are swapped and saved before the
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
			workout.getDays().get(from).dayOrder = to;
			workout.getDays().get(to).dayOrder = from;

			if (updateDatabase)
			{
				DBDataManager.updateWithDependencies(workout.getDays().get(from));
				DBDataManager.updateWithDependencies(workout.getDays().get(to));

				workout.touch();
			}

			// Both indices must be valid here, or remove and add throw.
			RWorkoutDay day = workout.getDays().remove(from);
			workout.getDays().add(to, day);
			return true;
		}
	}
