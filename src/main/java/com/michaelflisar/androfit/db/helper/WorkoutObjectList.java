/*
 * Holds a workout's exercises, cardio entries and pauses as one list of wrapper objects, kept in
 * the order given by ComparatorBaseWorkoutObject. The constructor wraps every input element
 * through BaseWorkoutObject.createInstance. Readers then count or index only the entries that
 * carry an exercise or cardio, or look up the last exercise. Most access also takes a private lock
 * on top of the synchronized list, so a whole scan such as counting cannot interleave with
 * addItem.
 */
package com.michaelflisar.androfit.db.helper;

import com.michaelflisar.androfit.db.dao.WPause;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoCardio;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoExercise;
import com.michaelflisar.androfit.general.classes.SortedList;
import com.michaelflisar.androfit.general.comparators.ComparatorBaseWorkoutObject;

import java.util.Collections;
import java.util.List;

public class WorkoutObjectList<ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio, T extends BaseWorkoutObject<ExerciseClass, CardioClass>>
{
    private Object lock = new Object();
    public List<T> items = null;

    public WorkoutObjectList(List<ExerciseClass> exercises, List<CardioClass> cardio, List<WPause> pauses)
    {
        fill(exercises, cardio, pauses);
    }

    private void fill(List<ExerciseClass> exercises, List<CardioClass>  cardio, List<WPause> pauses)
    {
        // A fresh sorted list is built on each call, so the order of the three inputs does not
        // decide the final order; null input lists are skipped.
        items = Collections.synchronizedList(new SortedList<T>(new ComparatorBaseWorkoutObject()));
        synchronized (lock)
        {
            items.clear();
            if (exercises != null)
                for (int i = 0; i < exercises.size(); i++)
                    items.add((T)BaseWorkoutObject.createInstance(exercises.get(i)));
            if (cardio != null)
                for (int i = 0; i < cardio.size(); i++)
                    items.add((T)BaseWorkoutObject.createInstance(cardio.get(i)));
            if (pauses!= null)
                for (int i = 0; i < pauses.size(); i++)
                    items.add((T)BaseWorkoutObject.createInstance(pauses.get(i)));
        }
    }

    public final int getSize()
    {
        return items.size();
    }

    public final T getItem(int index)
    {
        if (index < 0 || index >= items.size())
            return null;
        return items.get(index);
    }

    public final int countEnabled()
    {
        int count = 0;
        synchronized (lock)
        {
            for (int i = 0; i < items.size(); i++)
                if (items.get(i).hasExerciseOrCardio())
                    count++;
        }
        return count;
    }

    /**
     * The index counts only entries with an exercise or cardio, so pauses are skipped; e.g. items
     * [exercise, pause, cardio] with index 1 return the cardio. The range check uses the full list
     * size, so an index past the enabled count returns null.
     */
    public final BaseWorkoutObject<ExerciseClass, CardioClass> getEnabledItem(int index)
    {
        if (index < 0 || index >= items.size())
            return null;


        synchronized (lock)
        {
            int posEnabled = 0;
            for (int i = 0; i < items.size(); i++)
            {
                if (items.get(i).hasExerciseOrCardio())
                {
                    if (posEnabled == index)
                        return items.get(i);
                    posEnabled++;
                }
            }
        }
        return null;
    }


    public final void addItem(T item)
    {
        synchronized (lock)
        {
            items.add(item);
        }
    }

    /**
     * Scans from the end and returns the exercise of the last wrapper that has one, or null when
     * none does.
     */
    public final ExerciseClass getLastExercise()
    {
        synchronized (lock)
        {
            for (int i = items.size() - 1; i >= 0; i--)
            {
                if (items.get(i).hasExercise())
                    return items.get(i).getExercise();
            }
            return null;
        }
    }
}
