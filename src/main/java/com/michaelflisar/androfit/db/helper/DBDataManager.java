/*
 * Saves and deletes workout, routine, exercise and cardio entities together with the child rows
 * that depend on them, through the application's DAO session. Entities whose class appears in
 * plainEntityClasses are written or deleted directly. All other classes are handled inside
 * MainApp.runInTransaction by a branch chosen on the exact runtime class. When saving, each branch
 * stores the parent first, deletes children queued in its removed* lists, links new children to
 * the parent's id and then recurses into each child. When deleting, children are deleted before
 * their parent; BaseExercise, WDay and WWorkout end with their own calls instead of a parent DAO
 * delete.
 */
package com.michaelflisar.androfit.db.helper;

import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BaseExercise;
import com.michaelflisar.androfit.db.dao.BodyLogEntry;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.CardioSystem;
import com.michaelflisar.androfit.db.dao.Category1Type;
import com.michaelflisar.androfit.db.dao.Category2FunctionalityType;
import com.michaelflisar.androfit.db.dao.Category3DirectionOfForce;
import com.michaelflisar.androfit.db.dao.Equipment;
import com.michaelflisar.androfit.db.dao.Equipment2;
import com.michaelflisar.androfit.db.dao.Execution;
import com.michaelflisar.androfit.db.dao.Exercise1;
import com.michaelflisar.androfit.db.dao.Exercise1EquipmentManyToMany;
import com.michaelflisar.androfit.db.dao.Exercise2;
import com.michaelflisar.androfit.db.dao.Exercise2Equipment2ManyToMany;
import com.michaelflisar.androfit.db.dao.Exercise3;
import com.michaelflisar.androfit.db.dao.Exercise3ExecutionManyToMany;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Exercise4VariationManyToMany;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.RCardio;
import com.michaelflisar.androfit.db.dao.RExercise;
import com.michaelflisar.androfit.db.dao.RTargetLap;
import com.michaelflisar.androfit.db.dao.RTargetSet;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;
import com.michaelflisar.androfit.db.dao.Studio;
import com.michaelflisar.androfit.db.dao.User;
import com.michaelflisar.androfit.db.dao.Variation;
import com.michaelflisar.androfit.db.dao.WCardio;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WLap;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WTargetLap;
import com.michaelflisar.androfit.db.dao.WTargetSet;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.dao.WorkoutSystem;
import com.michaelflisar.androfit.db.dao.base.BaseDao;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoBase;
import com.michaelflisar.androfit.utils.MyAlarmManager;

import de.greenrobot.dao.DaoException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stellt alle nötigen Funktionen bereit, um bei einem Dateset das updaten und löschen der
 * abhängigen Objekte sicher zu stellen
 */
public class DBDataManager {

    /**
     * Classes saved or deleted without any dependency handling. Membership is tested with
     * getClass(), so a subclass of a listed class does not count as plain and falls through to the
     * class-specific branches below.
     */
    private static final List<Class<?>> plainEntityClasses = Arrays.asList(Category1Type.class, Category2FunctionalityType.class, Category3DirectionOfForce.class, Equipment.class, Equipment2.class, Execution.class, Variation.class, Musclegroup.class, //spezielle manytomany
            Exercise1EquipmentManyToMany.class, Exercise2Equipment2ManyToMany.class, Exercise3ExecutionManyToMany.class, Exercise4VariationManyToMany.class,
            //nested
            WSet.class, WLap.class, WTargetSet.class, WTargetLap.class, RTargetSet.class, RTargetLap.class,
            //individual
            BodyLogEntry.class, User.class, Cardio.class, CardioSystem.class, IntensityTechnic.class, WorkoutSystem.class, Studio.class);

    /**
     * Persists dao and, for non-plain classes, its dependent rows. The method calls itself for
     * each child, so a WDay save walks down through its workouts, exercises, sets, cardios and
     * laps. Any class that is neither plain nor handled by a branch below throws a
     * RuntimeException from inside the transaction.
     */
    public static void updateWithDependencies(final IDaoBase dao) {
        // Plain entities are written without opening a transaction.
        if (plainEntityClasses.contains(dao.getClass()))
            insertOrUpdate(dao);
        else {
            // The whole parent-and-children save runs as one callable passed to
            // MainApp.runInTransaction. Recursive calls for non-plain children call
            // runInTransaction again from inside this callable.
            MainApp.runInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // abhängige Objekte speichern und abhängigkeitsbeziehungen auflösen
                    if (dao.getClass().equals(BaseExercise.class)) {
                        // A BaseExercise is stored alone; its Exercise1 children are not touched
                        // on save.
                        insertOrUpdate((BaseExercise) dao);
                    } else if (dao.getClass().equals(Exercise1.class)) {
                        final Exercise1 exercise1 = (Exercise1) dao;
                        // The parent is stored first so it exists in the database before any link
                        // row refers to it.
                        insertOrUpdate(exercise1);
                        // Links the user removed are deleted through their own delete() before any
                        // new links are written.
                        for (int i = 0; i < exercise1.removedEquipmentLinks.size(); i++) {
                            exercise1.removedEquipmentLinks.get(i).delete();
                        }
                        // Cleared so a later save does not try to delete the same link rows again.
                        exercise1.removedEquipmentLinks.clear();
                        for (int i = 0; i < exercise1.addedEquipmentLinks.size(); i++) {
                            // A new link gets its exercise reference before save(), so it is
                            // written already pointing at the stored parent.
                            exercise1.addedEquipmentLinks.get(i).setExercise(exercise1);
                            exercise1.addedEquipmentLinks.get(i).save();
                        }
                        // Existing links are pointed at this exercise again and saved. The link
                        // classes are in plainEntityClasses, so the recursive call only inserts or
                        // updates them.
                        for (int i = 0; i < exercise1.getEquipmentLinks().size(); i++) {
                            exercise1.getEquipmentLinks().get(i).setExercise(exercise1);
                            updateWithDependencies(exercise1.getEquipmentLinks().get(i));
                        }
                        // New links are merged only after the loop above. Merging earlier would
                        // make that loop write each new link a second time, right after save()
                        // wrote it.
                        exercise1.getEquipmentLinks().addAll(exercise1.addedEquipmentLinks);
                        exercise1.addedEquipmentLinks.clear();
                    } else if (dao.getClass().equals(Exercise2.class)) {
                        // Follows the same steps as Exercise1, for Equipment2 links. Note that the
                        // added list is addedEquipment2Links, while the live list still comes from
                        // getEquipmentLinks().
                        final Exercise2 exercise2 = (Exercise2) dao;
                        insertOrUpdate(exercise2);
                        for (int i = 0; i < exercise2.removedEquipment2Links.size(); i++) {
                            exercise2.removedEquipment2Links.get(i).delete();
                        }
                        exercise2.removedEquipment2Links.clear();
                        for (int i = 0; i < exercise2.addedEquipment2Links.size(); i++) {
                            exercise2.addedEquipment2Links.get(i).setExercise(exercise2);
                            exercise2.addedEquipment2Links.get(i).save();
                        }
                        for (int i = 0; i < exercise2.getEquipmentLinks().size(); i++) {
                            exercise2.getEquipmentLinks().get(i).setExercise(exercise2);
                            updateWithDependencies(exercise2.getEquipmentLinks().get(i));
                        }
                        exercise2.getEquipmentLinks().addAll(exercise2.addedEquipment2Links);
                        exercise2.addedEquipment2Links.clear();
                    } else if (dao.getClass().equals(Exercise3.class)) {
                        // Follows the same steps as Exercise1, for execution links.
                        final Exercise3 exercise3 = (Exercise3) dao;
                        insertOrUpdate(exercise3);
                        for (int i = 0; i < exercise3.removedExecutionLinks.size(); i++) {
                            exercise3.removedExecutionLinks.get(i).delete();
                        }
                        exercise3.removedExecutionLinks.clear();
                        for (int i = 0; i < exercise3.addedExecutionLinks.size(); i++) {
                            exercise3.addedExecutionLinks.get(i).setExercise(exercise3);
                            exercise3.addedExecutionLinks.get(i).save();
                        }
                        for (int i = 0; i < exercise3.getExecutionLinks().size(); i++) {
                            exercise3.getExecutionLinks().get(i).setExercise(exercise3);
                            updateWithDependencies(exercise3.getExecutionLinks().get(i));
                        }
                        exercise3.getExecutionLinks().addAll(exercise3.addedExecutionLinks);
                        exercise3.addedExecutionLinks.clear();
                    } else if (dao.getClass().equals(Exercise4.class)) {
                        // Follows the same steps as Exercise1, for variation links.
                        final Exercise4 exercise4 = (Exercise4) dao;
                        insertOrUpdate(exercise4);
                        for (int i = 0; i < exercise4.removedVariationLinks.size(); i++) {
                            exercise4.removedVariationLinks.get(i).delete();
                        }
                        exercise4.removedVariationLinks.clear();
                        for (int i = 0; i < exercise4.addedVariationLinks.size(); i++) {
                            exercise4.addedVariationLinks.get(i).setExercise(exercise4);
                            exercise4.addedVariationLinks.get(i).save();
                        }
                        for (int i = 0; i < exercise4.getVariationLinks().size(); i++) {
                            exercise4.getVariationLinks().get(i).setExercise(exercise4);
                            updateWithDependencies(exercise4.getVariationLinks().get(i));
                        }
                        exercise4.getVariationLinks().addAll(exercise4.addedVariationLinks);
                        exercise4.addedVariationLinks.clear();
                    } else if (dao.getClass().equals(RCardio.class)) {
                        //zuerst löschen - und dann neu anfügen
                        final RCardio cardio = (RCardio) dao;
                        insertOrUpdate(cardio);
                        for (int i = 0; i < cardio.removedTargetLaps.size(); i++) {
                            // RTargetLap is a plain class, so delete() removes each queued lap
                            // directly through the session.
                            delete(cardio.removedTargetLaps.get(i));
                        }
                        cardio.removedTargetLaps.clear();
                        for (int i = 0; i < cardio.getRTargetLaps().size(); i++) {
                            // noch nicht zugeordnete Einträge mit dem Elternobjekt verknüpfen
                            if (cardio.getRTargetLaps().get(i).fkRCardio == -1) {
                                RTargetLap lap = cardio.getRTargetLaps().get(i);
                                if (cardio == null)
                                    throw new DaoException("To-one property 'fkRCardio' has not-null constraint; cannot set to-one to null");
                                // The object reference, the foreign key and its cached copy are
                                // set together while holding the lap's lock, so the three values
                                // stay consistent with one another.
                                synchronized (lap) {
                                    lap.cardio = cardio;
                                    // For example, if insertOrUpdate gave this cardio id 42, a new
                                    // lap ends with fkRCardio 42 and cardioId 42.
                                    lap.fkRCardio = cardio.getId();
                                    lap.cardioId = lap.fkRCardio;
                                }
                            }
                            // Every lap is saved, whether it was just linked or was already
                            // attached.
                            updateWithDependencies(cardio.getRTargetLaps().get(i));
                        }
                    } else if (dao.getClass().equals(WCardio.class)) {
                        final WCardio cardio = (WCardio) dao;
                        // A WCardio has two child lists, recorded laps and target laps, and each
                        // has its own removed list that is flushed before saving.
                        insertOrUpdate(cardio);
                        for (int i = 0; i < cardio.removedLaps.size(); i++) {
                            delete(cardio.removedLaps.get(i));
                        }
                        cardio.removedLaps.clear();
                        for (int i = 0; i < cardio.removedTargetLaps.size(); i++) {
                            delete(cardio.removedTargetLaps.get(i));
                        }
                        cardio.removedTargetLaps.clear();
                        for (int i = 0; i < cardio.getWLaps().size(); i++) {
                            // Recorded laps keep their parent key in cardioKey, which uses -1 for
                            // a lap that has not been linked yet.
                            if (cardio.getWLaps().get(i).cardioKey == -1) {
                                WLap lap = cardio.getWLaps().get(i);
                                if (cardio == null)
                                    throw new DaoException("To-one property 'fkWCardio' has not-null constraint; cannot set to-one to null");
                                synchronized (lap) {
                                    lap.cardio = cardio;
                                    // Here cardioKey is the foreign key and cardioIdCache holds
                                    // the cached copy, unlike WTargetLap below, where cardioKey is
                                    // the cached copy.
                                    lap.cardioKey = cardio.getId();
                                    lap.cardioIdCache = lap.cardioKey;
                                }
                            }
                            updateWithDependencies(cardio.getWLaps().get(i));
                        }
                        for (int i = 0; i < cardio.getWTargetLaps().size(); i++) {
                            // Target laps use fkWCardio as the foreign key, with -1 meaning not
                            // yet linked.
                            if (cardio.getWTargetLaps().get(i).fkWCardio == -1) {
                                WTargetLap lap = cardio.getWTargetLaps().get(i);
                                if (cardio == null)
                                    throw new DaoException("To-one property 'fkWCardio' has not-null constraint; cannot set to-one to null");
                                synchronized (lap) {
                                    lap.cardio = cardio;
                                    lap.fkWCardio = cardio.getId();
                                    lap.cardioKey = lap.fkWCardio;
                                }
                            }
                            updateWithDependencies(cardio.getWTargetLaps().get(i));
                        }
                    } else if (dao.getClass().equals(WDay.class)) {
                        final WDay day = (WDay) dao;
                        // The day is saved before its workouts are pruned, so the day row is
                        // stored even if every workout is then dropped.
                        insertOrUpdate(day);
                        // Only a checked day has its empty workouts removed from the list and
                        // deleted.
                        if (day.checked) {
                            // The loop runs backwards so that remove(i) only shifts entries
                            // already visited. For example, [A empty, B, C empty] becomes [B]: i=2
                            // removes C, i=1 keeps B and i=0 removes A.
                            for (int i = day.getWorkouts().size() - 1; i >= 0; i--) {
                                if (day.getWorkouts().get(i).isEmpty())
                                    delete(day.getWorkouts().remove(i));
                            }
                        }
                        // Workouts left after pruning are saved one by one. None of them gets a
                        // day key assigned in this method.
                        for (int i = day.getWorkouts().size() - 1; i >= 0; i--) {
                            updateWithDependencies(day.getWorkouts().get(i));
                        }
                    } else if (dao.getClass().equals(WWorkout.class)) {
                        final WWorkout workout = (WWorkout) dao;
                        // The workout is stored before its children so that workout.getId() can be
                        // copied into new exercises and cardios.
                        insertOrUpdate(workout);
                        for (int i = 0; i < workout.getExercises().size(); i++) {
                            // Exercises use workoutKey as the foreign key, with -1 meaning not yet
                            // linked.
                            if (workout.getExercises().get(i).workoutKey == -1) {
                                WExercise exercise = workout.getExercises().get(i);
                                if (workout == null)
                                    throw new DaoException("To-one property 'fkWWorkout' has not-null constraint; cannot set to-one to null");
                                synchronized (exercise) {
                                    exercise.workout = workout;
                                    exercise.workoutKey = workout.getId();
                                    exercise.workoutIdCache = exercise.workoutKey;
                                }
                            }
                            // Each exercise then saves its own sets and target sets through the
                            // WExercise branch.
                            updateWithDependencies(workout.getExercises().get(i));
                        }
                        for (int i = 0; i < workout.getCardios().size(); i++) {
                            // Cardios use fkWWorkout as the foreign key; the value is also copied
                            // into workout__resolvedKey.
                            if (workout.getCardios().get(i).fkWWorkout == -1) {
                                WCardio cardio = workout.getCardios().get(i);
                                if (workout == null)
                                    throw new DaoException("To-one property 'fkWWorkout' has not-null constraint; cannot set to-one to null");
                                synchronized (cardio) {
                                    cardio.workout = workout;
                                    cardio.fkWWorkout = workout.getId();
                                    cardio.workout__resolvedKey = cardio.fkWWorkout;
                                }
                            }
                            updateWithDependencies(workout.getCardios().get(i));
                        }
                        // Alarms are scheduled only after the workout and all its children have
                        // been saved.
                        workout.scheduleAlarms();
                    } else if (dao.getClass().equals(RWorkout.class)) {
                        final RWorkout workout = (RWorkout) dao;
                        insertOrUpdate(workout);
                        // Days are saved recursively, but their parent key is not set here; each
                        // day must already be linked to this workout.
                        for (int i = 0; i < workout.getDays().size(); i++) {
                            updateWithDependencies(workout.getDays().get(i));
                        }
                    } else if (dao.getClass().equals(RWorkoutDay.class)) {
                        RWorkoutDay day = (RWorkoutDay) dao;
                        insertOrUpdate(day);
                        // Exercises and then cardios of the day are saved recursively, without any
                        // foreign key assignment in this branch.
                        for (int i = 0; i < day.getExercises().size(); i++) {
                            updateWithDependencies(day.getExercises().get(i));
                        }
                        for (int i = 0; i < day.getCardios().size(); i++) {
                            updateWithDependencies(day.getCardios().get(i));
                        }
                    } else if (dao.getClass().equals(RExercise.class)) {
                        RExercise exercise = (RExercise) dao;
                        insertOrUpdate(exercise);
                        // Target sets queued for removal are deleted directly, since RTargetSet is
                        // a plain class.
                        for (int i = 0; i < exercise.removedTargetSets.size(); i++) {
                            delete(exercise.removedTargetSets.get(i));
                        }
                        exercise.removedTargetSets.clear();

                        for (int i = 0; i < exercise.getRTargetSets().size(); i++) {
                            // New target sets have fkRExercise set to -1 and are linked to this
                            // exercise's id before they are saved.
                            if (exercise.getRTargetSets().get(i).fkRExercise == -1) {
                                RTargetSet set = exercise.getRTargetSets().get(i);
                                if (exercise == null)
                                    throw new DaoException("To-one property 'fkRExercise' has not-null constraint; cannot set to-one to null");
                                synchronized (set) {
                                    set.exercise = exercise;
                                    set.fkRExercise = exercise.getId();
                                    set.exerciseId = set.fkRExercise;
                                }
                            }
                            updateWithDependencies(exercise.getRTargetSets().get(i));
                        }
                    } else if (dao.getClass().equals(WExercise.class)) {
                        WExercise exercise = (WExercise) dao;

                        // The exercise is stored first so its id can be written into new sets.
                        insertOrUpdate(exercise);
                        // Both removed lists are flushed before either child list is saved.
                        for (int i = 0; i < exercise.removedSets.size(); i++) {
                            delete(exercise.removedSets.get(i));
                        }
                        exercise.removedSets.clear();
                        for (int i = 0; i < exercise.removedTargetSets.size(); i++) {
                            delete(exercise.removedTargetSets.get(i));
                        }
                        exercise.removedTargetSets.clear();

                        for (int i = 0; i < exercise.getWSets().size(); i++) {
                            // Recorded sets use fkWExercise as the foreign key, copied into
                            // exerciseIdCache.
                            if (exercise.getWSets().get(i).fkWExercise == -1) {
                                WSet set = exercise.getWSets().get(i);
                                if (exercise == null)
                                    throw new DaoException("To-one property 'fkWExercise' has not-null constraint; cannot set to-one to null");
                                synchronized (set) {
                                    set.exercise = exercise;
                                    set.fkWExercise = exercise.getId();
                                    set.exerciseIdCache = set.fkWExercise;
                                }
                            }
                            updateWithDependencies(exercise.getWSets().get(i));
                        }
                        for (int i = 0; i < exercise.getWTargetSets().size(); i++) {
                            // Target sets also use fkWExercise, but copy it into exerciseKey.
                            if (exercise.getWTargetSets().get(i).fkWExercise == -1) {
                                WTargetSet set = exercise.getWTargetSets().get(i);
                                if (exercise == null)
                                    throw new DaoException("To-one property 'fkWExercise' has not-null constraint; cannot set to-one to null");
                                synchronized (set) {
                                    set.exercise = exercise;
                                    set.fkWExercise = exercise.getId();
                                    set.exerciseKey = set.fkWExercise;
                                }
                            }
                            updateWithDependencies(exercise.getWTargetSets().get(i));
                        }
                    } else {
                        // Reached for any non-plain class without a branch, including subclasses
                        // of handled classes, because every test uses getClass().equals.
                        throw new RuntimeException("updateWithDependencies NICHT implementiert für " + dao.getClass().getSimpleName());
                    }
                    // The return value is not read by either public method here.
                    return true;
                }

            });
        }
    }

    /**
     * Deletes the rows that depend on dao, together with the entity itself through its own DAO or
     * delete method. Plain classes do nothing here. Children are deleted with
     * DBDataManager.delete, so each child in turn removes its own dependents.
     */
    public static void deleteDependencies(final IDaoBase dao) {
        // Plain entities have no dependents, so nothing is done for them and no transaction is
        // opened.
        if (!plainEntityClasses.contains(dao.getClass())) {
            MainApp.runInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // abhängige Objekte löschen
                    if (dao.getClass().equals(BaseExercise.class)) {
                        BaseExercise baseExercise = (BaseExercise) dao;
                        // Every Exercise1 under this base exercise is deleted, each one taking its
                        // Exercise2 children with it, before deleteEntity() removes the base
                        // exercise.
                        for (int i = 0; i < baseExercise.getExercises1().size(); i++)
                            delete(baseExercise.getExercises1().get(i));
                        baseExercise.deleteEntity();
                    } else if (dao.getClass().equals(Exercise1.class)) {
                        Exercise1 exercise = (Exercise1) dao;
                        // Links are removed first, then links still queued for removal, then the
                        // Exercise2 children. Each Exercise2 cascades down through Exercise3 and
                        // Exercise4.
                        for (int i = 0; i < exercise.getEquipmentLinks().size(); i++)
                            DBDataManager.delete(exercise.getEquipmentLinks().get(i));
                        for (int i = 0; i < exercise.removedEquipmentLinks.size(); i++)
                            exercise.removedEquipmentLinks.get(i).delete();
                        for (int i = 0; i < exercise.getExercise2s().size(); i++)
                            DBDataManager.delete(exercise.getExercise2s().get(i));
                        // Without an attached DAO the entity cannot be deleted, so the method
                        // fails with the same exception that greenDAO entities use for a detached
                        // entity.
                        if (exercise.dao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        exercise.dao.delete(exercise);
                    } else if (dao.getClass().equals(Exercise2.class)) {
                        Exercise2 exercise = (Exercise2) dao;
                        // Deletes Equipment2 links and queued removals, then the Exercise3
                        // children, then the exercise itself.
                        for (int i = 0; i < exercise.getEquipmentLinks().size(); i++)
                            DBDataManager.delete(exercise.getEquipmentLinks().get(i));
                        for (int i = 0; i < exercise.removedEquipment2Links.size(); i++)
                            exercise.removedEquipment2Links.get(i).delete();
                        for (int i = 0; i < exercise.getExercise3s().size(); i++)
                            DBDataManager.delete(exercise.getExercise3s().get(i));
                        if (exercise.dao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        exercise.dao.delete(exercise);
                    } else if (dao.getClass().equals(Exercise3.class)) {
                        Exercise3 exercise = (Exercise3) dao;
                        // Deletes execution links and queued removals, then the Exercise4
                        // children, then the exercise itself.
                        for (int i = 0; i < exercise.getExecutionLinks().size(); i++)
                            DBDataManager.delete(exercise.getExecutionLinks().get(i));
                        for (int i = 0; i < exercise.removedExecutionLinks.size(); i++)
                            exercise.removedExecutionLinks.get(i).delete();
                        for (int i = 0; i < exercise.getExercise4s().size(); i++)
                            DBDataManager.delete(exercise.getExercise4s().get(i));
                        if (exercise.dao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        exercise.dao.delete(exercise);
                    } else if (dao.getClass().equals(Exercise4.class)) {
                        Exercise4 exercise = (Exercise4) dao;
                        // Exercise4 is the last level, so only its variation links and queued
                        // removals are deleted before the exercise itself.
                        for (int i = 0; i < exercise.getVariationLinks().size(); i++)
                            DBDataManager.delete(exercise.getVariationLinks().get(i));
                        for (int i = 0; i < exercise.removedVariationLinks.size(); i++)
                            exercise.removedVariationLinks.get(i).delete();
                        if (exercise.dao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        exercise.dao.delete(exercise);
                    } else if (dao.getClass().equals(RCardio.class)) {
                        RCardio cardio = (RCardio) dao;
                        // This branch reads target laps through getTargetLaps(), while the save
                        // branch uses getRTargetLaps().
                        for (int i = 0; i < cardio.getTargetLaps().size(); i++)
                            DBDataManager.delete(cardio.getTargetLaps().get(i));
                        for (int i = 0; i < cardio.removedTargetLaps.size(); i++)
                            DBDataManager.delete(cardio.removedTargetLaps.get(i));
                        if (cardio.dao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        cardio.dao.delete(cardio);
                    } else if (dao.getClass().equals(WCardio.class)) {
                        WCardio cardio = (WCardio) dao;
                        // Recorded laps, target laps and both removed lists are all deleted before
                        // the cardio row.
                        for (int i = 0; i < cardio.getLaps().size(); i++)
                            DBDataManager.delete(cardio.getLaps().get(i));
                        for (int i = 0; i < cardio.getTargetLaps().size(); i++)
                            DBDataManager.delete(cardio.getTargetLaps().get(i));
                        for (int i = 0; i < cardio.removedLaps.size(); i++)
                            DBDataManager.delete(cardio.removedLaps.get(i));
                        for (int i = 0; i < cardio.removedTargetLaps.size(); i++)
                            DBDataManager.delete(cardio.removedTargetLaps.get(i));
                        // WCardio holds its DAO in myDao rather than dao.
                        if (cardio.myDao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        cardio.myDao.delete(cardio);
                    } else if (dao.getClass().equals(WDay.class)) {
                        WDay day = (WDay) dao;
                        // Each workout is deleted along with its exercises and cardios, and then
                        // delete2() removes the day.
                        for (int i = 0; i < day.getWorkouts().size(); i++)
                            DBDataManager.delete(day.getWorkouts().get(i));
                        day.delete2();
                    } else if (dao.getClass().equals(WWorkout.class)) {
                        WWorkout workout = (WWorkout) dao;
                        for (int i = 0; i < workout.getExercises().size(); i++)
                            DBDataManager.delete(workout.getExercises().get(i));
                        for (int i = 0; i < workout.getCardios().size(); i++)
                            DBDataManager.delete(workout.getCardios().get(i));

                        // The workout's alarm is cancelled before the row is deleted.
                        MyAlarmManager.cancelWorkoutAlarm(workout);
                        if (workout.myDao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        workout.myDao.delete(workout);
                    } else if (dao.getClass().equals(RWorkout.class)) {
                        RWorkout workout = (RWorkout) dao;
                        // Each day is deleted together with its exercises and cardios, then the
                        // workout itself.
                        for (int i = 0; i < workout.getDays().size(); i++)
                            DBDataManager.delete(workout.getDays().get(i));
                        if (workout.dao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        workout.dao.delete(workout);
                    } else if (dao.getClass().equals(RWorkoutDay.class)) {
                        RWorkoutDay day = (RWorkoutDay) dao;
                        // Exercises are deleted before cardios, and both before the day itself.
                        for (int i = 0; i < day.getExercises().size(); i++)
                            DBDataManager.delete(day.getExercises().get(i));
                        for (int i = 0; i < day.getCardios().size(); i++)
                            DBDataManager.delete(day.getCardios().get(i));
                        if (day.dao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        day.dao.delete(day);
                    } else if (dao.getClass().equals(RExercise.class)) {
                        RExercise exercise = (RExercise) dao;
                        // Queued removals are deleted before the live target sets. RExercise holds
                        // its DAO in exerciseDao.
                        for (int i = 0; i < exercise.removedTargetSets.size(); i++)
                            DBDataManager.delete(exercise.removedTargetSets.get(i));
                        for (int i = 0; i < exercise.getTargetSets().size(); i++)
                            DBDataManager.delete(exercise.getTargetSets().get(i));
                        if (exercise.exerciseDao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        exercise.exerciseDao.delete(exercise);
                    } else if (dao.getClass().equals(WExercise.class)) {
                        WExercise exercise = (WExercise) dao;
                        // Both removed lists are deleted, then the live sets and target sets,
                        // before the exercise row.
                        for (int i = 0; i < exercise.removedSets.size(); i++)
                            DBDataManager.delete(exercise.removedSets.get(i));
                        for (int i = 0; i < exercise.removedTargetSets.size(); i++)
                            DBDataManager.delete(exercise.removedTargetSets.get(i));
                        for (int i = 0; i < exercise.getSets().size(); i++)
                            DBDataManager.delete(exercise.getSets().get(i));
                        for (int i = 0; i < exercise.getTargetSets().size(); i++)
                            DBDataManager.delete(exercise.getTargetSets().get(i));
                        if (exercise.myDao == null)
                            throw new DaoException("Entity is detached from DAO context");
                        exercise.myDao.delete(exercise);
                    } else {
                        // Thrown for any non-plain class without a branch, such as a class added
                        // to the model without a case here.
                        throw new RuntimeException("deleteDependencies NICHT implementiert für " + dao.getClass().getSimpleName());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The id decides between insert and update: a null id means the entity has never been stored.
     * Every save branch calls this before touching children.
     */
    private static void insertOrUpdate(IDaoBase dao) {
        if (dao.getId() == null)
            MainApp.getDaoSession().insert(dao);
        else
            MainApp.getDaoSession().update(dao);
    }

    /**
     * Public entry point for deleting any entity. A non-plain entity runs deleteDependencies and
     * then the session delete inside one runInTransaction call.
     */
    public static void delete(final IDaoBase dao) {
        // Plain entities are deleted with a single session call and no transaction.
        if (plainEntityClasses.contains(dao.getClass()))
            MainApp.getDaoSession().delete(dao);
        else
            MainApp.runInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Dependents are handled first, so by the time the session delete is called on
                    // dao, no child row still refers to it.
                    deleteDependencies(dao);
                    MainApp.getDaoSession().delete(dao);
                    return true;
                }
            });
    }
}
