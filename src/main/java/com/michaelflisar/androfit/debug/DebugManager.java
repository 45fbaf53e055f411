/*
 * Serves a hidden debug menu: getDebugMenuItems supplies the labels and runDebugAction maps the
 * chosen index to an action, so both lists must stay in the same order. Every action reads and
 * writes through the shared greenDAO session from MainApp. The orphan checks run raw SQL built
 * from each DAO's table and column names and show the results in DebugListDialog. Other actions
 * mail every used exercise, delete user-made and log data for a release, reset two preference
 * dates, or start the tutorials.
 */
package com.michaelflisar.androfit.debug;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BaseExerciseDao;
import com.michaelflisar.androfit.db.dao.CardioDao;
import com.michaelflisar.androfit.db.dao.CardioSystemDao;
import com.michaelflisar.androfit.db.dao.Equipment2Dao;
import com.michaelflisar.androfit.db.dao.EquipmentDao;
import com.michaelflisar.androfit.db.dao.ExecutionDao;
import com.michaelflisar.androfit.db.dao.Exercise1Dao;
import com.michaelflisar.androfit.db.dao.Exercise1EquipmentManyToManyDao;
import com.michaelflisar.androfit.db.dao.Exercise2Dao;
import com.michaelflisar.androfit.db.dao.Exercise2Equipment2ManyToManyDao;
import com.michaelflisar.androfit.db.dao.Exercise3Dao;
import com.michaelflisar.androfit.db.dao.Exercise3ExecutionManyToManyDao;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Exercise4Dao;
import com.michaelflisar.androfit.db.dao.Exercise4VariationManyToManyDao;
import com.michaelflisar.androfit.db.dao.IntensityTechnicDao;
import com.michaelflisar.androfit.db.dao.RExerciseDao;
import com.michaelflisar.androfit.db.dao.RWorkoutDao;
import com.michaelflisar.androfit.db.dao.RWorkoutDayDao;
import com.michaelflisar.androfit.db.dao.StudioDao;
import com.michaelflisar.androfit.db.dao.User;
import com.michaelflisar.androfit.db.dao.VariationDao;
import com.michaelflisar.androfit.db.dao.WCardioDao;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WDayDao;
import com.michaelflisar.androfit.db.dao.WExerciseDao;
import com.michaelflisar.androfit.db.dao.WLapDao;
import com.michaelflisar.androfit.db.dao.WSetDao;
import com.michaelflisar.androfit.db.dao.WTargetLapDao;
import com.michaelflisar.androfit.db.dao.WTargetSetDao;
import com.michaelflisar.androfit.db.dao.WWorkoutDao;
import com.michaelflisar.androfit.db.dao.WorkoutSystemDao;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoBase;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.fragments.dialogs.custom.DebugListDialog;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.classes.DebugData;
import com.michaelflisar.androfit.utils.TutorialManager;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife2.utils.FeedbackUtils;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Only static helpers; the class holds no state of its own.
 */
public class DebugManager
{
    /**
     * Whether the debug menu is visible comes solely from the main preferences flag; no other
     * check is made here.
     */
    public static boolean isDebugEnabled()
    {
        return MainApp.getMainPrefs().visibleDebugEnabled();
    }

    /**
     * Labels are returned in index order, and entry i is handled by position i in runDebugAction,
     * so inserting or reordering an item here shifts every action below it.
     */
    public static List<String> getDebugMenuItems()
    {
        List<String> items = new ArrayList<>();
        items.add("DB - Verwaiste Daten anzeigen");
        items.add("DB - Verwaiste Daten löschen");
        items.add("Alle benutzten Übungen per Mail senden");
        items.add("DO IT");
        items.add("Datenbank für Release leeren");
        items.add("Download-Daten für Übungen zurücksetzen");
        items.add("Alle Tutorials anzeigen");
        return items;
    }

    /**
     * Dispatches on the zero-based index of the tapped item; positions 0 and 1 run the same orphan
     * check, once read-only and once deleting, and any index outside 0 to 6 falls through without
     * doing anything.
     */
    public static void runDebugAction(FragmentActivity activity, int position)
    {
        if (position == 0)
            showOrphanedData(activity, false);
        else if (1 == position)
            showOrphanedData(activity, true);
        else if (2 == position)
        {
            StringBuilder msg = new StringBuilder();

            // A query builder with no where clause returns every Exercise4 row.
            List<Exercise4> exercises = QueryBuilder.internalCreate(MainApp.getDaoSession().exercise4Dao).build().list();
            Collections.sort(exercises, new Comparator<Exercise4>()
            {
                @Override
                public int compare(Exercise4 first, Exercise4 second)
                {
                    // Sorts case-insensitively by lower-casing both names, so "bench" and "Bench"
                    // compare equal; this relies on every name being non-null.
                    return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());
                }
            });

            for (int i = 0; i < exercises.size(); i++)
            {
                if (DBMan.isUsed(exercises.get(i)))
                {
                    // Only exercises that DBMan reports as used are written, one per line: id, the
                    // name reached through exercise3 and exercise2, cloud id and name, joined by
                    // semicolons and ended by an HTML line break, e.g. 5;Chest;abc;Bench
                    // Press<br>.
                    msg.append(exercises.get(i).getId()).append(";").append(exercises.get(i).getExercise3().getExercise2().getName()).append(";")
                            .append(exercises.get(i).cloudId).append(";").append(exercises.get(i).getName()).append("<br>");
                }
            }

            // Hands the assembled text, the app name string and the feedback URL resource to
            // FeedbackUtils; with no used exercises the text is empty.
            FeedbackUtils.sendFeedback(activity, activity.getString(R.string.app_name), msg.toString(), null, false, null, MainApp.getInstance().getString(R.string.feedback_url));
        } else if (3 == position)
        {
            // no action
        } else if (4 == position)
        {
            // Removes data straight away, with no confirmation step on this path.
            clearDatabaseForRelease();
        } else if (5 == position)
        {
            // Both download bookkeeping dates are set to the instant built from zero milliseconds,
            // printed with the ISO seconds formatter.
            MainApp.getMainPrefs().downloadNewDataLastDownloadDate(Joda.ofMillis(0, false).print(Formatter.isoDateTimeSecondsFormatter));
            MainApp.getMainPrefs().downloadNewDataLastCheckDate(Joda.ofMillis(0, false).print(Formatter.isoDateTimeSecondsFormatter));
        }
        else if (6 == position)
        {
            TutorialManager.startTutorials(activity);
        }
    }


    /**
     * Keeps only rows that carry a cloud id in the reference tables, deletes every studio except
     * id 1, resets the default user to blank values pointing at studio 1, clears favourites and
     * empties the workout and cardio log tables, then clears the session cache.
     */
    private static void clearDatabaseForRelease()
    {
        // Kardio
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().baseExerciseDao).where(BaseExerciseDao.Properties.CloudId.isNull()).build().list());


        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().cardioDao).where(CardioDao.Properties.cloudId.isNull()).build().list());
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().cardioSystemDao).where(CardioSystemDao.Properties.cloudId.isNull()).build().list());

        // Equipment
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().equipmentDao).where(EquipmentDao.Properties.cloudId.isNull()).build().list());
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().equipment2Dao).where(Equipment2Dao.Properties.cloudId.isNull()).build().list());

        // Execution
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().executionDao).where(ExecutionDao.Properties.cloudId.isNull()).build().list());

        // Exercise 1
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().exercise1Dao).where(Exercise1Dao.Properties.CloudId.isNull()).build().list());

        // Exercise 2
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().exercise2Dao).where(Exercise2Dao.Properties.cloudId.isNull()).build().list());

        // Exercise 3
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().exercise3Dao).where(Exercise3Dao.Properties.cloudId.isNull()).build().list());

        // Exercise 4
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().exercise4Dao).where(Exercise4Dao.Properties.CloudId.isNull()).build().list());
        // Runs after the cloud-less exercises are gone, so only the remaining rows are loaded;
        // each one has its favorite flag cleared and is written back.
        List<Exercise4> favs = MainApp.getDaoSession().exercise4Dao.loadAll();
        for (int i = 0; i < favs.size(); i++)
        {
            favs.get(i).favorite = false;
            Exercise4 exercise = favs.get(i);
            // The update goes through the entity's own dao reference; an entity not attached to a
            // session fails here with DaoException rather than a NullPointerException.
            if (exercise.dao == null)
                throw new DaoException("Entity is detached from DAO context");
            exercise.dao.update(exercise);
        }

        // Technics
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().intensityTechnicDao).where(IntensityTechnicDao.Properties.cloudId.isNull()).build().list());




        // Mein Studio

        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().studioDao).where(StudioDao.Properties.Id.notEq(1)).build().list());

        // Nutzer-Daten -> Defaultdaten setzen
        User user = DBMan.getDefaultUser();
        // Points the user at studio 1, the only studio row the delete above keeps.
        user.fkStudio = 1L;
        // Birthday becomes the date built from zero milliseconds; height 0.0, male true and an
        // empty name complete the default profile.
        user.birthday = Joda.ofMillis(0, true).dateTime.toDate();
        user.height = 0.0;
        user.male = true;
        user.name = "";
        // Same detached-entity guard as for the exercises above, applied before the user row is
        // written.
        if (user.dao == null)
            throw new DaoException("Entity is detached from DAO context");
        user.dao.update(user);

        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().variationDao).where(VariationDao.Properties.cloudId.isNull()).build().list());

        // Mein Workout
        MainApp.getDaoSession().wWorkoutDao.deleteAll();

        // These log tables are emptied completely, without any cloud id filter.
        MainApp.getDaoSession().wDayDao.deleteAll();
        MainApp.getDaoSession().wExerciseDao.deleteAll();
        MainApp.getDaoSession().wSetDao.deleteAll();

        // Workout Systeme
        deleteAll(QueryBuilder.internalCreate(MainApp.getDaoSession().workoutSystemDao).where(WorkoutSystemDao.Properties.cloudId.isNull()).build().list());

        MainApp.getDaoSession().wTargetSetDao.deleteAll();

        MainApp.getDaoSession().wCardioDao.deleteAll();
        MainApp.getDaoSession().wLapDao.deleteAll();
        MainApp.getDaoSession().wTargetLapDao.deleteAll();


        // Clearing the session drops greenDAO's cached entities, so later loads read the cleaned
        // tables instead of objects cached before the cleanup.
        MainApp.getDaoSession().clear();
    }

    /**
     * Deletes each entity through its own delete method in list order; an empty list does nothing.
     */
    private static <T extends IDaoBase> void deleteAll(List<T> data)
    {
        for (int i = 0; i < data.size(); i++)
        {
            data.get(i).delete();
        }
    }

    /**
     * Builds one DebugData entry per check and shows them all in a single dialog. Group A counts
     * workout days whose allWorkoutsDone returns true, group B finds workout, exercise and cardio
     * rows whose parent row is gone, and group C does the same for the R workout tables. With
     * delete set, the same checks remove the matches instead of listing them.
     */
    private static void showOrphanedData(FragmentActivity activity, boolean delete)
    {
        ArrayList<DebugData> info = new ArrayList<>();

        String prefix = "A";
        int count = 1;

        List<WDay> days = MainApp.getDaoSession().wDayDao.loadAll();
        int listCounter = 0;
        // Each day reporting allWorkoutsDone is counted, and also deleted through delete2 when
        // delete is set; the count is reported either way.
        for (int i = days.size() - 1; i >= 0; i--)
        {
            if (days.get(i).allWorkoutsDone())
            {
                listCounter++;
                if (delete)
                    days.get(i).delete2();
            }

        }
        // count++ uses the value before incrementing, so this title reads "[A1] ..." and the entry
        // is flagged when at least one day matched.
        info.add(new DebugData("[" + prefix + (count++)+ "] leere Tage", listCounter, listCounter > 0));

        // Placeholders are child table, child foreign-key column, parent key column and parent
        // table, giving e.g. SELECT * FROM child WHERE fk NOT IN (SELECT id FROM parent).
        String format = "SELECT * FROM %s WHERE %s NOT IN (SELECT %s FROM %s)";
        if (delete)
            format = format.replace("SELECT *", "DELETE");

        // Labels restart at 1 for each group, so the first B check is titled "[B1] ...".
        prefix = "B";
        count = 1;

        addCheckResult(info, String.format(format, WWorkoutDao.TABLENAME, WWorkoutDao.Properties.fkDay.columnName, WDayDao.Properties.id.columnName, WDayDao.TABLENAME), "[" + prefix + (count++)+ "] WWorkouts ohne Tag", delete);
        addCheckResult(info, String.format(format, Exercise1EquipmentManyToManyDao.TABLENAME, Exercise1EquipmentManyToManyDao.Properties.fkExercise1.columnName, Exercise1Dao.Properties.id.columnName, Exercise1Dao.TABLENAME), "[" + prefix + (count++)+ "] Exercise1EquipmentManyToManyDao ohne Exercise1", delete);
        addCheckResult(info, String.format(format, Exercise2Equipment2ManyToManyDao.TABLENAME, Exercise2Equipment2ManyToManyDao.Properties.fkExercise2.columnName, Exercise2Dao.Properties.primaryKey.columnName, Exercise2Dao.TABLENAME), "[" + prefix + (count++)+ "] Exercise2Equipment2ManyToManyDao ohne Exercise1", delete);
        addCheckResult(info, String.format(format, Exercise3ExecutionManyToManyDao.TABLENAME, Exercise3ExecutionManyToManyDao.Properties.FkExercise3.columnName, Exercise3Dao.Properties.primaryKey.columnName, Exercise3Dao.TABLENAME), "[" + prefix + (count++)+ "] Exercise3ExecutionManyToManyDao ohne Exercise1", delete);
        addCheckResult(info, String.format(format, Exercise4VariationManyToManyDao.TABLENAME, Exercise4VariationManyToManyDao.Properties.fkExercise4.columnName, Exercise4Dao.Properties.Id.columnName, Exercise4Dao.TABLENAME), "[" + prefix + (count++)+ "] Exercise4VariationManyToManyDao ohne Exercise1", delete);
        addCheckResult(info, String.format(format, WExerciseDao.TABLENAME, WExerciseDao.Properties.fkWWorkoutProperty.columnName, WWorkoutDao.Properties.id.columnName, WWorkoutDao.TABLENAME), "[" + prefix + (count++)+ "] WExercise ohne WWorkout", delete);
        addCheckResult(info, String.format(format, WSetDao.TABLENAME, WSetDao.Properties.fkWExerciseColumn.columnName, WExerciseDao.Properties.idProperty.columnName, WExerciseDao.TABLENAME), "[" + prefix + (count++)+ "] WSet ohne WExercise", delete);
        addCheckResult(info, String.format(format, WTargetSetDao.TABLENAME, WTargetSetDao.Properties.fkWExerciseColumn.columnName, WExerciseDao.Properties.idProperty.columnName, WExerciseDao.TABLENAME), "[" + prefix + (count++)+ "] WTargetSet ohne WExercise", delete);
        addCheckResult(info, String.format(format, WCardioDao.TABLENAME, WCardioDao.Properties.fkWWorkout.columnName, WWorkoutDao.Properties.id.columnName, WWorkoutDao.TABLENAME), "[" + prefix + (count++)+ "] WCardio ohne WWorkout", delete);
        addCheckResult(info, String.format(format, WLapDao.TABLENAME, WLapDao.Properties.fkWCardioProperty.columnName, WCardioDao.Properties.Id.columnName, WCardioDao.TABLENAME), "[" + prefix + (count++) + "] WLap ohne WCardioDao", delete);
        addCheckResult(info, String.format(format, WTargetLapDao.TABLENAME, WTargetLapDao.Properties.fkWCardioColumn.columnName, WCardioDao.Properties.Id.columnName, WCardioDao.TABLENAME), "[" + prefix + (count++) + "] WTargetLap ohne WCardioDao", delete);

        prefix = "C";
        count = 1;
        addCheckResult(info, String.format(format, RWorkoutDayDao.TABLENAME, RWorkoutDayDao.Properties.FkRWorkout.columnName, RWorkoutDao.Properties.Id.columnName, RWorkoutDao.TABLENAME), "[" + prefix + (count++)+ "] RWorkoutDay ohne RWorkout", delete);
        addCheckResult(info, String.format(format, RExerciseDao.TABLENAME, RExerciseDao.Properties.fkRWorkoutDayProperty.columnName, RWorkoutDayDao.Properties.Id.columnName, RWorkoutDayDao.TABLENAME), "[" + prefix + (count++)+ "] RExercise ohne RExerciseDay", delete);

        DebugListDialog.createWithData(info).showDialog(activity, R.string.debug, -1);
    }

    /**
     * In read mode, stores the row count as payload, flags the entry when that count is above zero
     * and adds each row as text; in delete mode, executes the statement and adds the entry with
     * only its title set.
     */
    private static void addCheckResult(ArrayList<DebugData> info, String query, String title, boolean delete)
    {
        DebugData data = new DebugData(title);
        Cursor cursor = null;
        if (!delete)
        {
            cursor = MainApp.getDaoSession().database.rawQuery(query, null);
            data.payload = cursor.getCount();
            data.flagged = cursor.getCount() > 0;
        }
        else
        {
            // execSQL returns nothing, so a delete run yields no counts or rows for the dialog.
            MainApp.getDaoSession().database.execSQL(query);
            // nach einem Delete Vorgang hat cursor den Wert null
            // also nichts wie beim Query
        }

        if (!delete)
        {
            // jump to the end once, then iterate from the first row
            cursor.moveToLast();
            cursor.moveToFirst();

            // Walks every row from the first; an empty result reports isAfterLast at once, so no
            // items are added.
            while (!cursor.isAfterLast())
            {
                StringBuilder item = new StringBuilder();
                for (int j = 0; j < cursor.getColumnCount(); j++)
                {
                    if (j > 0)
                        item.append("|");
                    // Columns are joined with "|"; a SQL NULL comes back from getString as null,
                    // and StringBuilder writes it as the text "null".
                    item.append(cursor.getString(j));
                }
                data.items.add(item);
                cursor.moveToNext();
            }
            // Only read mode opens a cursor, so it is closed only on this branch.
            cursor.close();
        }
        // The entry is added in both modes, so the dialog always lists every check in the order it
        // ran.
        info.add(data);

    }
}
