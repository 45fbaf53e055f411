/*
 * Converts a stored workout plan to nested JSON objects and back into new database rows.
 * workoutToJson walks workout, days, exercises and cardios, then target sets and laps. Each list
 * is written as a count key plus indexed keys such as "day0" and "day1". Catalogue entities
 * (workout system, exercise, intensity technique, cardio, cardio system) are written by cloudId,
 * not by local row id. workoutFromJson reverses this: it resolves every cloudId with a greenDAO
 * query, inserts parents before children so each child gets its parent's new id, and appends each
 * child to the parent's cached to-many list.
 */
package com.michaelflisar.androfit.utils;

import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.CardioDao;
import com.michaelflisar.androfit.db.dao.CardioSystem;
import com.michaelflisar.androfit.db.dao.CardioSystemDao;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Exercise4Dao;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;
import com.michaelflisar.androfit.db.dao.IntensityTechnicDao;
import com.michaelflisar.androfit.db.dao.RCardio;
import com.michaelflisar.androfit.db.dao.RExercise;
import com.michaelflisar.androfit.db.dao.RTargetLap;
import com.michaelflisar.androfit.db.dao.RTargetSet;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;
import com.michaelflisar.androfit.db.dao.WorkoutSystem;
import com.michaelflisar.androfit.db.dao.WorkoutSystemDao;
import com.michaelflisar.androknife.tools.Joda;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils
{
    /**
     * Format version written into every object at every level; on import only target sets read it
     * back, where 1 selects the single "set_rod" field.
     */
    private static int version = 2;

    /**
     * For a workout with two days the result looks like
     * {"version":2,"name":..,"desc":..,"ws":<cloudId>,"days":2,"day0":{..},"day1":{..}}. Day order
     * in the JSON follows the order of getDays().
     */
    public static JSONObject workoutToJson(final RWorkout workout) throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("version", version);
        json.put("name", workout.name);
        json.put("desc", workout.description);
        json.put("ws", workout.getWorkoutSystem().cloudId);
        json.put("days", workout.getDays().size());

        for (int i = 0; i < workout.getDays().size(); i++)
        {
            json.put("day" + i, dayToJson(workout.getDays().get(i)));
        }
        return json;
    }

    /**
     * Both child counts are written before the indexed entries, so the reader knows how many
     * "exerciseN" and "cardioN" keys to fetch.
     */
    private static JSONObject dayToJson(RWorkoutDay day) throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("version", version);
        json.put("dayOrder", day.dayOrder);
        json.put("comment", day.comment);
        json.put("exercises", day.getExercises().size());
        json.put("cardios", day.getCardios().size());

        for (int i = 0; i < day.getExercises().size(); i++)
        {
            json.put("exercise" + i, exerciseToJson(day.getExercises().get(i)));
        }
        for (int i = 0; i < day.getCardios().size(); i++)
        {
            json.put("cardio" + i, cardioToJson(day.getCardios().get(i)));
        }

        return json;
    }

    /**
     * "ss" and "pause" carry ssIndex and pauseTime as they stand. The catalogue exercise and
     * intensity technique are referenced only through their cloudIds.
     */
    private static JSONObject exerciseToJson(RExercise exercise) throws JSONException
    {
        JSONObject json = new JSONObject();


        json.put("version", version);
        json.put("comment", exercise.comment);
        json.put("dayOrder", exercise.dayOrder);
        json.put("exercise", exercise.getExercise().cloudId);
        json.put("it", exercise.getIntensityTechnic().cloudId);
        json.put("pause", exercise.pauseTime);
        json.put("ss", exercise.ssIndex);

        json.put("tgtSets", exercise.getRTargetSets().size());
        for (int i = 0; i < exercise.getRTargetSets().size(); i++)
        {
            json.put("tgtSet" + i, set(exercise.getRTargetSets().get(i)));
        }

        return json;
    }

    /**
     * Writes the two repetition-or-duration bounds as separate keys, which workoutFromJson reads
     * for every set version other than 1.
     */
    private static JSONObject set(RTargetSet set) throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("version", version);
        json.put("set_rodf", set.repsOrDurationFrom);
        json.put("set_rodt", set.repsOrDurationTo);
        json.put("set_order", set.setOrder);
        json.put("set_type", set.setType);
        json.put("set_weight", set.weight);

        return json;
    }

    /**
     * The label goes under "comment" and the sequence under "dayOrder". workoutFromJson reads
     * those keys back into the matching RCardio constructor slots.
     */
    private static JSONObject cardioToJson(RCardio cardio) throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("version", version);
        json.put("comment", cardio.label);
        json.put("dayOrder", cardio.sequence);
        json.put("cardio", cardio.getCardio().cloudId);
        json.put("cs", cardio.getSystem().cloudId);

        json.put("tgtLaps", cardio.getRTargetLaps().size());
        for (int i = 0; i < cardio.getRTargetLaps().size(); i++)
        {
            json.put("tgtLap" + i, lap(cardio.getRTargetLaps().get(i)));
        }

        return json;
    }

    private static JSONObject lap(RTargetLap lap) throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("version", version);
        json.put("lap_dist", lap.distance);
        json.put("lap_dur", lap.duration);
        json.put("lap_order", lap.lapOrder);
        json.put("lap_lvl", lap.level);
        json.put("lap_speed", lap.speed);
        json.put("lap_watt", lap.watt);

        return json;
    }

    /**
     * Any missing key makes the org.json getters throw JSONException. A cloudId without exactly
     * one matching row makes uniqueOrThrow throw, which ends the import at that point.
     */
    public static RWorkout workoutFromJson(final JSONObject json) throws JSONException
    {
        Joda now = Joda.now();

        // The imported name is passed through Functions.getUniqueWorkoutName before it is stored.
        String name = Functions.getUniqueWorkoutName(json.getString("name"));

        // look up the workout system by its cloud id
        final WorkoutSystem workoutSystem = QueryBuilder.internalCreate(MainApp.getDaoSession().workoutSystemDao).where(WorkoutSystemDao.Properties.cloudId.eq(json.getString("ws"))).build().uniqueOrThrow();
        // The null id lets greenDAO assign the row id on insert. Both date arguments receive the
        // same import instant.
        final RWorkout workout = new RWorkout(null, workoutSystem.getId(), name, json.getString("desc"), now.dateTime.toDate(), now.dateTime.toDate());

        // write workout into DB
        MainApp.runInTransaction(new Callable()
        {
            @Override
            public Object call() throws JSONException
            {
                MainApp.getDaoSession().insert(workout);

                // initialise the list before adding to it
                workout.getDays();
                // The stored count drives the loop. A count larger than the number of "dayN" keys
                // makes getJSONObject throw on the first missing index.
                int numDays = json.getInt("days");
                for (int n = 0; n < numDays; n++)
                {
                    // write all day into the db (incl. reference for parent workout dao!)
                    final JSONObject dayObject = json.getJSONObject("day" + n);
                    // Built after the workout insert, so workout.getId() already holds the new row
                    // id as the foreign key.
                    final RWorkoutDay day = new RWorkoutDay(null, workout.getId(), dayObject.getInt("dayOrder"), dayObject.getString("comment"));
                    MainApp.runInTransaction(new Callable()
                    {
                        @Override
                        public Object call() throws JSONException
                        {
                            MainApp.getDaoSession().insert(day);

                            // initialise the lists before adding to them
                            day.getExercises();
                            day.getCardios();
                            // add exercises
                            int numExercises = dayObject.getInt("exercises");
                            for (int s = 0; s < numExercises; s++)
                            {
                                // Both lookups below use uniqueOrThrow, so an exercise or
                                // technique that is unknown in this database aborts the import.
                                final JSONObject exerciseObject = dayObject.getJSONObject("exercise" + s);

                                // look up exercise and intensity technic by their cloud ids
                                final Exercise4 exercise4 = QueryBuilder.internalCreate(MainApp.getDaoSession().exercise4Dao).where(Exercise4Dao.Properties.CloudId.eq(exerciseObject.getString("exercise"))).build().uniqueOrThrow();
                                final IntensityTechnic intensityTechnic = QueryBuilder.internalCreate(MainApp.getDaoSession().intensityTechnicDao).where(IntensityTechnicDao.Properties.cloudId.eq(exerciseObject.getString("it"))).build().uniqueOrThrow();

                                // The constructor order differs from the JSON key order: day
                                // order, comment, superset index "ss", then "pause".
                                final RExercise exercise = new RExercise(null, day.getId(), exercise4.getId(), intensityTechnic.getId(), exerciseObject.getInt("dayOrder"), exerciseObject.getString("comment"), exerciseObject.getInt("ss"), exerciseObject.getInt("pause"));
                                MainApp.runInTransaction(new Callable()
                                {
                                    @Override
                                    public Object call() throws JSONException
                                    {
                                        // Inserted first so exercise.getId() is set before the
                                        // target sets reference it.
                                        MainApp.getDaoSession().insert(exercise);
                                        // add sets
                                        exercise.getRTargetSets();
                                        int numSets = exerciseObject.getInt("tgtSets");
                                        for (int r = 0; r < numSets; r++)
                                        {
                                            JSONObject setObject = exerciseObject.getJSONObject("tgtSet" + r);
                                            // add set
                                            RTargetSet set;
                                            // A version 1 set such as
                                            // {"version":1,"set_rod":10,..} gives from = to = 10.
                                            // Any other version reads "set_rodf" and "set_rodt"
                                            // separately.
                                            switch (setObject.getInt("version"))
                                            {
                                                case 1:
                                                    set = new RTargetSet(null, setObject.getInt("set_order"), setObject.getInt("set_weight"), setObject.getInt("set_rod"), setObject.getInt("set_rod"), setObject.getInt("set_type"), exercise.getId());
                                                    break;
                                                default:
                                                    set = new RTargetSet(null, setObject.getInt("set_order"), setObject.getInt("set_weight"), setObject.getInt("set_rodf"), setObject.getInt("set_rodt"), setObject.getInt("set_type"), exercise.getId());
                                                    break;
                                            }

                                            MainApp.getDaoSession().insert(set);
                                            // Appending to the cached list lets the returned
                                            // workout carry its sets without reloading from the
                                            // database.
                                            exercise.getRTargetSets().add(set);
                                        }
                                        return true;
                                    }
                                });

                                // Added only after the exercise's own transaction has finished
                                // inserting its sets.
                                day.getExercises().add(exercise);
                            }

                            // add cardios
                            int numCardios = dayObject.getInt("cardios");
                            for (int s = 0; s < numCardios; s++)
                            {
                                final JSONObject cardioObject = dayObject.getJSONObject("cardio" + s);

                                // look up cardio and cardio system by their cloud ids
                                final Cardio cardio4 = QueryBuilder.internalCreate(MainApp.getDaoSession().cardioDao).where(CardioDao.Properties.cloudId.eq(cardioObject.getString("cardio"))).build().uniqueOrThrow();
                                final CardioSystem cardioSystem = QueryBuilder.internalCreate(MainApp.getDaoSession().cardioSystemDao).where(CardioSystemDao.Properties.cloudId.eq(cardioObject.getString("cs"))).build().uniqueOrThrow();

                                // Mirrors cardioToJson: "comment" fills the label slot and
                                // "dayOrder" fills the sequence slot.
                                final RCardio cardio = new RCardio(null, day.getId(), cardio4.getId(), cardioSystem.getId(), cardioObject.getInt("dayOrder"), cardioObject.getString("comment"));
                                MainApp.runInTransaction(new Callable()
                                {
                                    @Override
                                    public Object call() throws JSONException
                                    {
                                        MainApp.getDaoSession().insert(cardio);
                                        // add laps
                                        cardio.getRTargetLaps();
                                        int numLaps = cardioObject.getInt("tgtLaps");
                                        for (int r = 0; r < numLaps; r++)
                                        {
                                            // Constructor order is lap order, duration, distance,
                                            // watt, level, speed, which differs from the order the
                                            // keys were written in lap().
                                            JSONObject setObject = cardioObject.getJSONObject("tgtLap" + r);
                                            // add lap
                                            RTargetLap lap = new RTargetLap(null, cardio.getId(), setObject.getInt("lap_order"), setObject.getInt("lap_dur"), setObject.getInt("lap_dist"), setObject.getInt("lap_watt"), setObject.getInt("lap_lvl"), setObject.getInt("lap_speed"));

                                            MainApp.getDaoSession().insert(lap);
                                            cardio.getRTargetLaps().add(lap);
                                        }
                                        return true;
                                    }
                                });

                                day.getCardios().add(cardio);
                            }
                            return true;
                        }
                    });

                    // The day is attached once all its exercises and cardios are inserted and
                    // listed.
                    workout.getDays().add(day);
                }
                return true;
            }
        });
        // The returned workout has assigned ids and fully populated cached child lists.
        return workout;
    }
}
