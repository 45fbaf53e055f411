/*
 * Static gateway to the app's greenDAO database, reached through MainApp.getDaoSession(). It
 * lazily caches a few reference rows found by name or cloud id and uses them as defaults for new
 * rows. It builds raw SQL over the exercise hierarchy (base exercise, Exercise1 to Exercise4 and
 * their link tables) to filter and count, and it creates, copies, converts, moves and deletes
 * workout (W) and routine (R) objects, mostly through DBDataManager.updateWithDependencies inside
 * MainApp.runInTransaction. Superset indexes live in an in-memory list from SSIndexData that the
 * move, remove and update methods edit, then write back to the exercises in order.
 */
package com.michaelflisar.androfit.db.helper;

import android.database.Cursor;

import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BaseExercise;
import com.michaelflisar.androfit.db.dao.BaseExerciseDao;
import com.michaelflisar.androfit.db.dao.BodyLogEntry;
import com.michaelflisar.androfit.db.dao.BodyLogEntryDao;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.CardioDao;
import com.michaelflisar.androfit.db.dao.CardioSystem;
import com.michaelflisar.androfit.db.dao.CardioSystemDao;
import com.michaelflisar.androfit.db.dao.Category1Type;
import com.michaelflisar.androfit.db.dao.Category1TypeDao;
import com.michaelflisar.androfit.db.dao.Category2FunctionalityType;
import com.michaelflisar.androfit.db.dao.Category2FunctionalityTypeDao;
import com.michaelflisar.androfit.db.dao.Category3DirectionOfForce;
import com.michaelflisar.androfit.db.dao.Category3DirectionOfForceDao;
import com.michaelflisar.androfit.db.dao.Equipment;
import com.michaelflisar.androfit.db.dao.Equipment2;
import com.michaelflisar.androfit.db.dao.Equipment2Dao;
import com.michaelflisar.androfit.db.dao.EquipmentDao;
import com.michaelflisar.androfit.db.dao.Execution;
import com.michaelflisar.androfit.db.dao.ExecutionDao;
import com.michaelflisar.androfit.db.dao.Exercise1;
import com.michaelflisar.androfit.db.dao.Exercise1Dao;
import com.michaelflisar.androfit.db.dao.Exercise1EquipmentManyToMany;
import com.michaelflisar.androfit.db.dao.Exercise1EquipmentManyToManyDao;
import com.michaelflisar.androfit.db.dao.Exercise2;
import com.michaelflisar.androfit.db.dao.Exercise2Dao;
import com.michaelflisar.androfit.db.dao.Exercise2Equipment2ManyToMany;
import com.michaelflisar.androfit.db.dao.Exercise2Equipment2ManyToManyDao;
import com.michaelflisar.androfit.db.dao.Exercise3;
import com.michaelflisar.androfit.db.dao.Exercise3Dao;
import com.michaelflisar.androfit.db.dao.Exercise3ExecutionManyToMany;
import com.michaelflisar.androfit.db.dao.Exercise3ExecutionManyToManyDao;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Exercise4Dao;
import com.michaelflisar.androfit.db.dao.Exercise4VariationManyToMany;
import com.michaelflisar.androfit.db.dao.Exercise4VariationManyToManyDao;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;
import com.michaelflisar.androfit.db.dao.IntensityTechnicDao;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.MusclegroupDao;
import com.michaelflisar.androfit.db.dao.RCardio;
import com.michaelflisar.androfit.db.dao.RCardioDao;
import com.michaelflisar.androfit.db.dao.RExercise;
import com.michaelflisar.androfit.db.dao.RExerciseDao;
import com.michaelflisar.androfit.db.dao.RTargetLap;
import com.michaelflisar.androfit.db.dao.RTargetSet;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDao;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;
import com.michaelflisar.androfit.db.dao.Studio;
import com.michaelflisar.androfit.db.dao.User;
import com.michaelflisar.androfit.db.dao.UserDao;
import com.michaelflisar.androfit.db.dao.Variation;
import com.michaelflisar.androfit.db.dao.VariationDao;
import com.michaelflisar.androfit.db.dao.WCardio;
import com.michaelflisar.androfit.db.dao.WCardioDao;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WDayDao;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WExerciseDao;
import com.michaelflisar.androfit.db.dao.WLap;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WSetDao;
import com.michaelflisar.androfit.db.dao.WTargetLap;
import com.michaelflisar.androfit.db.dao.WTargetSet;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.dao.WWorkoutDao;
import com.michaelflisar.androfit.db.dao.WorkoutSystem;
import com.michaelflisar.androfit.db.dao.WorkoutSystemDao;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoBase;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoCardio;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoExercise;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoWorkoutObjectParent;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.classes.BeforeAfterWObjectData;
import com.michaelflisar.androfit.general.classes.PrevExerciseData;
import com.michaelflisar.androfit.general.classes.SSIndexData;
import com.michaelflisar.androfit.objects.FilterData;
import com.michaelflisar.androfit.utils.CacheUpdater;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife2.holders.ObjectHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class DBMan {

    /**
     * Lazily filled by the getters below and kept for the life of the process. Null means either
     * "not looked up yet" or "no matching row", so a missing row is queried again on every call.
     * Nothing in this class resets these fields, not even the session clear() calls in deleteUsage
     * and replaceUsage, so they keep the entity objects they first loaded.
     */
    private static Category1Type statischCategoryCache = null;
    private static Category1Type grundUebungCategoryCache = null;
    private static Category1Type unusedCategory1Cache = null;

    private static Category2FunctionalityType functionalityCategoryCache = null;
    private static Category2FunctionalityType unusedFunctionalityCache = null;

    private static Category3DirectionOfForce unusedDirectionCache = null;
    private static Category3DirectionOfForce forceDirectionCategoryCache = null;
    private static Category3DirectionOfForce unusedDirectionCache2 = null;

    private static IntensityTechnic intensityTechnicCache = null;
    private static WorkoutSystem workoutSystemCache = null;
    private static CardioSystem cardioSystemCache = null;
    private static Cardio cardioCache = null;
    
    /**
     * Looks up once the Category1Type whose German name column equals "statisch" and caches it.
     * queryExercise4s uses its id for the STRETCH and STRENGTH type filters.
     */
    public final static Category1Type getStaticCategory() {
        if (statischCategoryCache == null) {
            statischCategoryCache = queryCategory1ByName("statisch");
        }
        return statischCategoryCache;
    }

    /**
     * Same lazy lookup as getStaticCategory, by the German name "Grundübung". It returns null if
     * no row carries that name.
     */
    public final static Category1Type getGrundUebungCategory() {
        if (grundUebungCategoryCache == null) {
            grundUebungCategoryCache = queryCategory1ByName("Grund\u00fcbung");
        }
        return grundUebungCategoryCache;
    }

    /**
     * Looks up the first Category2FunctionalityType whose German name is "Verbund". The raw query
     * returns only the id, and the DAO then loads the full entity so it comes through the
     * session's entity cache.
     */
    public final static Category2FunctionalityType getFunctionalityCategory() {
        if (functionalityCategoryCache == null) {
            final String select = "SELECT " + category2IdColumn + " FROM CATEGORY2_FUNCTIONALITY_TYPE WHERE " + category2NameColumn + "=?";
            // The name is bound through the "?" placeholder rather than concatenated, so the value
            // reaches SQLite as a parameter.
            final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{"Verbund"});
            c.moveToFirst();
            // moveToFirst on an empty result leaves the cursor after the last row, so
            // isAfterLast() is the empty-result test here. An empty result stores null, and the
            // lookup is repeated on the next call.
            functionalityCategoryCache = !c.isAfterLast() ? MainApp.getDaoSession().category2FunctionalityTypeDao.load(c.getLong(0)) : null;
            c.close();
        }
        return functionalityCategoryCache;
    }

    /**
     * Same pattern as getFunctionalityCategory against CATEGORY3_DIRECTION_OF_FORCE, matching the
     * German name "Druck".
     */
    public final static Category3DirectionOfForce getForceDirectionCategory() {
        if (forceDirectionCategoryCache == null) {
            final String select = "SELECT " + category3IdColumn + " FROM CATEGORY3_DIRECTION_OF_FORCE WHERE " + category3NameColumn + "=?";
            final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{"Druck"});
            c.moveToFirst();
            forceDirectionCategoryCache = !c.isAfterLast() ? MainApp.getDaoSession().category3DirectionOfForceDao.load(c.getLong(0)) : null;
            c.close();
        }
        return forceDirectionCategoryCache;
    }

    /**
     * Finds the IntensityTechnic by a fixed cloud id and caches it. getDefaultId(TECHNIC) reads
     * its id for new exercises. greenDAO's unique() yields null when no row matches and throws
     * when several do.
     */
    public final static IntensityTechnic getIntensityTechnic() {
        if (intensityTechnicCache == null) {
            intensityTechnicCache = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().intensityTechnicDao).where(IntensityTechnicDao.Properties.cloudId.eq("54c6434ae4b0226789c743f4")).build().unique();
        }
        return intensityTechnicCache;
    }

    /**
     * Same cloud-id lookup for the WorkoutSystem that new WWorkout and RWorkout rows receive as
     * their default.
     */
    public final static WorkoutSystem getWorkoutSystem() {
        if (workoutSystemCache == null) {
            workoutSystemCache = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().workoutSystemDao).where(WorkoutSystemDao.Properties.cloudId.eq("54c64358e4b0218c6a0bf765")).build().unique();
        }
        return workoutSystemCache;
    }

    /**
     * Same cloud-id lookup for the CardioSystem that new cardio rows get through
     * getDefaultId(CARDIO_SYSTEM).
     */
    public final static CardioSystem getCardioSystem() {
        if (cardioSystemCache == null) {
            cardioSystemCache = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().cardioSystemDao).where(CardioSystemDao.Properties.cloudId.eq("54c6436be4b0218c6a0bf80d")).build().unique();
        }
        return cardioSystemCache;
    }

    /**
     * Keys for getDefaultId. Only CARDIO, CARDIO_SYSTEM, WORKOUT_SYSTEM and TECHNIC resolve to
     * looked-up rows; the other five map to the fixed id 1.
     */
    public static enum DEF_ID {
        NOTE,
        CARDIO,
        CARDIO_SYSTEM,
        WORKOUT_SYSTEM,
        TECHNIC,
        USER,
        MUSCLEGROUP,
        VARIATION,
        EXECUTION
    }

    /**
     * Built from the app's dataDir with a trailing slash, so callers can append a database file
     * name directly.
     */
    public static String getDatabaseDirectory() {
        return MainApp.getInstance().getApplicationInfo().dataDir + "/databases/";
    }

    /**
     * Returns the foreign key a new row should use for the given kind. For the lookup kinds it
     * calls the cached getters and then getId(), so a missing reference row makes this throw a
     * NullPointerException instead of returning a value. Example: DEF_ID.USER falls through the
     * first group of cases and returns 1, which is why getCurrentUser and getDefaultUser load the
     * same row.
     */
    public static long getDefaultId(DEF_ID def) {
        long default1 = 1L;

        switch (def) {
            case NOTE:
            case VARIATION:
            case EXECUTION:
            case MUSCLEGROUP:
            case USER:
                break;
            case WORKOUT_SYSTEM:
                default1 = getWorkoutSystem().getId();
                break;
            case TECHNIC:
                default1 = getIntensityTechnic().getId();
                break;
            case CARDIO:
                // The cardio default has no getter of its own. It is looked up by cloud id here on
                // first use and cached in cardioCache.
                if (cardioCache == null) {
                    cardioCache = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().cardioDao).where(CardioDao.Properties.cloudId.eq("54c64364e4b0226789c744b4")).build().unique();
                }
                default1 = cardioCache.getId();
                break;
            case CARDIO_SYSTEM:
                default1 = getCardioSystem().getId();
                break;
            // All nine current constants have their own case, so this -1 branch only covers values
            // outside them.
            default:
                default1 = -1L;
                break;
        }

        return default1;
    }

    /**
     * Uses the last-modified time of the data.db file in the databases directory.
     * java.io.File.lastModified returns 0 when the file does not exist, which would give the
     * epoch.
     */
    public static Joda getDatabaseDate() {
        return Joda.ofMillis(new File(MainApp.getInstance().getApplicationInfo().dataDir + "/databases/data.db").lastModified(), true);
    }

    /**
     * Returns the earliest WDay by date, or null when the table is empty. limit(1) keeps unique()
     * from ever seeing several rows.
     */
    public static WDay getFirstWDay() {
        return de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().wDayDao).orderAsc(WDayDao.Properties.date).limit(1).build().unique();
    }

    /**
     * Returns the oldest body log entry by date, or null if none exist.
     */
    public static BodyLogEntry getFirstBodyLogEntry() {
        return de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().bodyLogEntryDao).orderAsc(BodyLogEntryDao.Properties.date).limit(1).build().unique();
    }
    
    ///////////////////////////////////////////////////////////////////
    // Methoden um DB-Objekte basierend auf einem Filter zu finden
    ///////////////////////////////////////////////////////////////////

    public static List<Equipment> queryEquipments(final Long fkMusclegroup) {
        // Lists the Equipment to offer for a muscle group. With a positive id, the query walks
        // EXERCISE1 up to its base exercise and across to its equipment links, keeps rows whose
        // base exercise belongs to that group and that have a link, and returns each distinct
        // equipment once. A null, zero or negative id falls back to the full list from
        // DBQueryBuilder.equipmentQuery(false).
        String select = null;
        if (fkMusclegroup != null && fkMusclegroup > 0) {
            // The "?" here is not a bind parameter. It is a text marker that is swapped for the
            // DISTINCT column below, and the WHERE clause is left ending in the equipment column
            // so that " IS NOT NULL" can be appended. The muscle group id is concatenated into the
            // SQL as a number.
            select = "SELECT ? FROM EXERCISE1" +
                    QueryBuilder.leftJoinClause("BASE_EXERCISE", baseExerciseIdColumn, exercise1BaseIdColumn) +
                    QueryBuilder.leftJoinClause("EXERCISE1_EQUIPMENT_MANY_TO_MANY", exercise1EquipmentExercise1Column, exercise1IdColumn) +
                    " WHERE " + baseExerciseParentColumn + "=" + fkMusclegroup + " AND " + exercise1EquipmentEquipmentColumn;
        }
        List<Equipment> list = new ArrayList<>();
        if (select == null) {
            list = DBQueryBuilder.equipmentQuery(false).build().list();
        } else {
            // Example: for group 5 the final statement reads SELECT DISTINCT link.equipment FROM
            // EXERCISE1 LEFT JOIN ... WHERE BASE_EXERCISE.musclegroup=5 AND link.equipment IS NOT
            // NULL. String.replace swaps every "?", so the built text must contain no other
            // question mark. The IS NOT NULL test drops exercises without an equipment link, where
            // the left join leaves the column null.
            select = select.replace("?", "DISTINCT " + exercise1EquipmentEquipmentColumn);
            select += " IS NOT NULL";
            L.logDebug(DBMan.class, select);
            // No arguments are bound because the id is already part of the text. Each returned id
            // is loaded through the DAO, one load per row.
            final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{});
            c.moveToFirst();
            while (!c.isAfterLast()) {
                list.add(MainApp.getDaoSession().equipmentDao.load(c.getLong(0)));
                c.moveToNext();
            }
            c.close();
            // Only the filtered branch is sorted here. Labels are compared after toLowerCase(), so
            // "bench" and "Bench" sort next to each other. The unfiltered branch keeps whatever
            // order DBQueryBuilder gives.
            Collections.sort(list, new Comparator<Equipment>() {
                @Override
                public int compare(Equipment lhs, Equipment rhs) {
                    String n1 = lhs.getLabel().toLowerCase();
                    String n2 = rhs.getLabel().toLowerCase();
                    return n1.compareTo(n2);
                }
            });
        }
        return list;
    }

    /**
     * Same scheme as queryEquipments one level down. EXERCISE2 reaches the base exercise through
     * EXERCISE1, and the equipment2 link table supplies the ids. A null or non-positive id returns
     * the full list from equipment2Query(false).
     */
    public static List<Equipment2> queryEquipment2s(final Long fkMusclegroup) {
        String select = null;
        if (fkMusclegroup != null && fkMusclegroup > 0) {
            select = "SELECT ? FROM EXERCISE2" +
                    QueryBuilder.leftJoinClause("EXERCISE1", exercise1IdColumn, exercise2ParentColumn) +
                    QueryBuilder.leftJoinClause("BASE_EXERCISE", baseExerciseIdColumn, exercise1BaseIdColumn) +
                    QueryBuilder.leftJoinClause("EXERCISE2_EQUIPMENT2_MANY_TO_MANY", exercise2Equipment2Exercise2Column, exercise2IdColumn) +
                    " WHERE " + baseExerciseParentColumn + "=" + fkMusclegroup + " AND " + exercise2Equipment2EquipmentColumn;
        }
        List<Equipment2> list = new ArrayList<>();
        if (select == null) {
            list = DBQueryBuilder.equipment2Query(false).build().list();
        } else {
            select = select.replace("?", "DISTINCT " + exercise2Equipment2EquipmentColumn);
            select += " IS NOT NULL";
            L.logDebug(DBMan.class, select);
            final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{});
            c.moveToFirst();
            while (!c.isAfterLast()) {
                list.add(MainApp.getDaoSession().equipment2Dao.load(c.getLong(0)));
                c.moveToNext();
            }
            c.close();
            Collections.sort(list, new Comparator<Equipment2>() {
                @Override
                public int compare(Equipment2 lhs, Equipment2 rhs) {
                    String n1 = lhs.getLabel().toLowerCase();
                    String n2 = rhs.getLabel().toLowerCase();
                    return n1.compareTo(n2);
                }
            });
        }
        return list;
    }

    /**
     * Same scheme for executions. EXERCISE3 is joined up through EXERCISE2 and EXERCISE1 to the
     * base exercise, and down to the execution link table.
     */
    public static List<Execution> queryExecutions(final Long fkMusclegroup) {
        String select = null;
        if (fkMusclegroup != null && fkMusclegroup > 0) {
            select = "SELECT ? FROM EXERCISE3" +
                    QueryBuilder.leftJoinClause("EXERCISE2", exercise2IdColumn, exercise3ParentColumn) +
                    QueryBuilder.leftJoinClause("EXERCISE1", exercise1IdColumn, exercise2ParentColumn) +
                    QueryBuilder.leftJoinClause("BASE_EXERCISE", baseExerciseIdColumn, exercise1BaseIdColumn) +
                    QueryBuilder.leftJoinClause("EXERCISE3_EXECUTION_MANY_TO_MANY", exercise3ExecutionExercise3Column, exercise3IdColumn) +
                    " WHERE " + baseExerciseParentColumn + "=" + fkMusclegroup + " AND " + exercise3ExecutionExecutionColumn;
        }
        List<Execution> list = new ArrayList<>();
        if (select == null) {
            list = DBQueryBuilder.executionQuery(false).build().list();
        } else {
            select = select.replace("?", "DISTINCT " + exercise3ExecutionExecutionColumn);
            select += " IS NOT NULL";
            L.logDebug(DBMan.class, select);
            final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{});
            c.moveToFirst();
            while (!c.isAfterLast()) {
                list.add(MainApp.getDaoSession().executionDao.load(c.getLong(0)));
                c.moveToNext();
            }
            c.close();
            Collections.sort(list, new Comparator<Execution>() {
                @Override
                public int compare(Execution lhs, Execution rhs) {
                    String n1 = lhs.getLabel().toLowerCase();
                    String n2 = rhs.getLabel().toLowerCase();
                    return n1.compareTo(n2);
                }
            });
        }
        return list;
    }

    /**
     * Same scheme for variations. It starts at EXERCISE4 and climbs all three parent levels to
     * reach the base exercise's muscle group.
     */
    public static List<Variation> queryVariations(final Long fkMusclegroup) {
        String select = null;
        if (fkMusclegroup != null && fkMusclegroup > 0) {
            select = "SELECT ? FROM EXERCISE4" +
                    QueryBuilder.leftJoinClause("EXERCISE3", exercise3IdColumn, exercise4ParentColumn) +
                    QueryBuilder.leftJoinClause("EXERCISE2", exercise2IdColumn, exercise3ParentColumn) +
                    QueryBuilder.leftJoinClause("EXERCISE1", exercise1IdColumn, exercise2ParentColumn) +
                    QueryBuilder.leftJoinClause("BASE_EXERCISE", baseExerciseIdColumn, exercise1BaseIdColumn) +
                    QueryBuilder.leftJoinClause("EXERCISE4_VARIATION_MANY_TO_MANY", exercise4VariationExercise4Column, exercise4IdColumn) +
                    " WHERE " + baseExerciseParentColumn + "=" + fkMusclegroup + " AND " + exercise4VariationVariationColumn;
        }
        List<Variation> list = new ArrayList<>();
        if (select == null) {
            list = DBQueryBuilder.variationQuery(false).build().list();
        } else {
            select = select.replace("?", "DISTINCT " + exercise4VariationVariationColumn);
            select += " IS NOT NULL";
            L.logDebug(DBMan.class, select);
            final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{});
            c.moveToFirst();
            while (!c.isAfterLast()) {
                list.add(MainApp.getDaoSession().variationDao.load(c.getLong(0)));
                c.moveToNext();
            }
            c.close();
            Collections.sort(list, new Comparator<Variation>() {
                @Override
                public int compare(Variation lhs, Variation rhs) {
                    String n1 = lhs.getLabel().toLowerCase();
                    String n2 = rhs.getLabel().toLowerCase();
                    return n1.compareTo(n2);
                }
            });
        }
        return list;
    }

    /**
     * Returns the Exercise4 rows that pass every active filter, sorted by name ignoring case. The
     * joined statement starts with WHERE 1=1 so that each filter can simply append " AND ..."
     * without tracking whether it is the first condition. A null fkMusclegroup or a null filter
     * adds no condition of that kind. Unlike the query methods above, a muscle group id of 0 is
     * still applied here.
     */
    public static List<Exercise4> queryExercise4s(final Long fkMusclegroup, FilterData filter) {
        List<Exercise4> list = new ArrayList<>();
        // DISTINCT is needed because the four many-to-many joins multiply rows. An Exercise4 whose
        // Exercise1 has 2 equipments and that has 3 variations appears in 2 × 3 = 6 joined rows,
        // but must be returned once.
        String select = "SELECT DISTINCT " + exercise4IdColumn + " FROM EXERCISE4" +
                QueryBuilder.leftJoinClause("EXERCISE3", exercise3IdColumn, exercise4ParentColumn) +
                QueryBuilder.leftJoinClause("EXERCISE2", exercise2IdColumn, exercise3ParentColumn) +
                QueryBuilder.leftJoinClause("EXERCISE1", exercise1IdColumn, exercise2ParentColumn) +
                QueryBuilder.leftJoinClause("BASE_EXERCISE", baseExerciseIdColumn, exercise1BaseIdColumn) +
                QueryBuilder.leftJoinClause("EXERCISE1_EQUIPMENT_MANY_TO_MANY", exercise1EquipmentExercise1Column, exercise1IdColumn) +
                QueryBuilder.leftJoinClause("EXERCISE2_EQUIPMENT2_MANY_TO_MANY", exercise2Equipment2Exercise2Column, exercise2IdColumn) +
                QueryBuilder.leftJoinClause("EXERCISE3_EXECUTION_MANY_TO_MANY", exercise3ExecutionExercise3Column, exercise3IdColumn) +
                QueryBuilder.leftJoinClause("EXERCISE4_VARIATION_MANY_TO_MANY", exercise4VariationExercise4Column, exercise4IdColumn) +
                " WHERE 1=1";

        if (fkMusclegroup != null) {
            select += " AND " + baseExerciseParentColumn + "=";
            select += fkMusclegroup;
        }

        if (filter != null) {
            // -> USER Filter
            switch (filter.userExercises) {
                // Keeps only Exercise4 rows whose cloud id column, the column behind
                // exercise4UserColumn, is NULL. Filter values other than USER and ALREADY_USED add
                // nothing.
                case USER:
                    select += " AND " + exercise4UserColumn + " IS NULL";
                    break;
                case ALREADY_USED:
                    // Keeps an Exercise4 if at least one WEXERCISE row or one REXERCISE row points
                    // at it. This is checked with two correlated count subqueries against the
                    // outer EXERCISE4 id.
                    select += " AND ((select count(*) from WEXERCISE where " + wExerciseExercise4Column + " = " + exercise4IdColumn + ") >= 1 OR (select count(*) from REXERCISE where " + rExerciseExercise4Column + " = " + exercise4IdColumn + ") >= 1)";
                    break;
            }

            // -> TYPE Filter
            switch (filter.exerciseTypes) {
                case STRETCH:
                    // STRETCH keeps base exercises whose first category is the "statisch" row;
                    // STRENGTH keeps all others. Both read the cached getStaticCategory().
                    select += " AND " + baseExerciseCategory1Column + "=" + DBMan.getStaticCategory().getId();
                    break;
                case STRENGTH:
                    select += " AND " + baseExerciseCategory1Column + "<>" + DBMan.getStaticCategory().getId();
                    break;
            }

            //-> FAV Filter
            switch (filter.favorites) {
                case NON_FAVS:
                    // Favorites are stored as 0 and 1, so NON_FAVS and FAVS compare against those
                    // literals. Any other value leaves the favorite state unfiltered.
                    select += " AND " + exercise4FavoriteColumn + "= 0";
                    break;
                case FAVS:
                    select += " AND " + exercise4FavoriteColumn + "= 1";
                    break;
            }

            //-> CAT 1
            if (filter.category1Id > 0) {
                // Category ids of 0 or below mean "no filter". Positive ids become equality tests
                // on the base exercise's three category columns.
                select += " AND " + baseExerciseCategory1Column + "=" + filter.category1Id;
            }

            //-> CAT 2
            if (filter.category2Id > 0) {
                select += " AND " + baseExerciseCategory2Column + "=" + filter.category2Id;
            }

            //-> CAT 3
            if (filter.category3Id > 0) {
                select += " AND " + baseExerciseCategory3Column + "=" + filter.category3Id;
            }
        }

        // The statement is passed through QueryBuilder.normalizeSql and logged before it runs. All
        // values are already in the text, so the argument array is empty.
        final String query = QueryBuilder.normalizeSql(select);
        L.logDebug(DBMan.class, query);
        final Cursor c = MainApp.getDaoSession().database.rawQuery(query, new String[]{});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            list.add(MainApp.getDaoSession().exercise4Dao.load(c.getLong(0)));
            c.moveToNext();
        }
        c.close();

        // Sorting happens in Java after all rows are loaded, comparing getName() in lower case, so
        // the SQL needs no ORDER BY.
        Collections.sort(list, new Comparator<Exercise4>() {
            @Override
            public int compare(Exercise4 lhs, Exercise4 rhs) {
                String n1 = lhs.getName().toLowerCase();
                String n2 = rhs.getName().toLowerCase();
                return n1.compareTo(n2);
            }
        });
        return list;
    }

    /////////////////////////////////////////////////////////////////////
    // Methoden um neue Instanzen von DB-Objekten zu erstellen
    /////////////////////////////////////////////////////////////////////

    public static WTargetSet createWTargetSet(long fkWExercise, int order, BasicDefinitions.SetType type) {
        // The id is null so that the row gets one when it is first stored. The set type is kept as
        // its enum ordinal, so reordering BasicDefinitions.SetType would change what existing rows
        // mean. Weight starts at 0.0 and both rep/duration bounds start at 0.
        return new WTargetSet(null, order, 0.0, 0, 0, type.ordinal(), fkWExercise);
    }

    public static RTargetSet createRTargetSet(long fkRExercise, int order, BasicDefinitions.SetType type) {
        return new RTargetSet(null, order, 0.0, 0, 0, type.ordinal(), fkRExercise);
    }

    public static WSet createWSet(int order) {
        // Creates a NORMAL set whose exercise foreign key is -1. The note key comes from
        // getDefaultId(NOTE), which is 1.
        return new WSet(null, order, 0.0, 0, BasicDefinitions.SetType.NORMAL.ordinal(), -1L, getDefaultId(DEF_ID.NOTE));
    }

    public static WLap createWLap(long fkWCardio, int order) {
        // Laps start with every numeric value at zero. RTargetLap and WTargetLap below use the
        // same constructor layout.
        return new WLap(null, fkWCardio, order, 0L, 0.0, 0, 0, 0.0);
    }

    public static RTargetLap createRTargetLap(long fkRCardio, int order) {
        return new RTargetLap(null, fkRCardio, order, 0L, 0.0, 0, 0, 0.0);
    }

    public static WTargetLap createWTargetLap(long fkWCardio, int order) {
        return new WTargetLap(null, fkWCardio, order, 0L, 0.0, 0, 0, 0.0);
    }

    public static WDay createWDay(Joda date) {
        // The Joda value is converted to a java.util.Date. The id stays null until the day is
        // stored.
        return new WDay(null, date.dateTime.toDate());
    }

    public static WWorkout createWWorkout(WDay day) {
        // Places the new workout after the day's existing workouts (dayOrder = current count). It
        // uses -1 as the day key if the day has no id yet, and takes the default workout system
        // and the studio of user 1. It starts with an empty comment, zero duration and -1 as
        // planned start time.
        return new WWorkout(null, day.getId() != null ? day.getId() : -1L, DBMan.getDefaultId(DBMan.DEF_ID.WORKOUT_SYSTEM), day.getWorkouts().size(), "", getDefaultUser().fkStudio, 0L, -1);
    }

    public static RWorkout createRWorkout(String name, String comment, boolean renameIfExists) {
        Joda j = Joda.now();
        // With renameIfExists, the name is first passed through Functions.getUniqueWorkoutName.
        // The creation and modification timestamps are both set to the same "now".
        name = renameIfExists ? Functions.getUniqueWorkoutName(name) : name;
        return new RWorkout(null, getDefaultId(DEF_ID.WORKOUT_SYSTEM), name, comment, j.dateTime.toDate(), j.dateTime.toDate());
    }

    public static WCardio createWCardio(long fkWDay, int index, String label) {
        // Cardios start with the default cardio and the default cardio system; index and label are
        // stored as given.
        return new WCardio(null, fkWDay, getDefaultId(DEF_ID.CARDIO), getDefaultId(DEF_ID.CARDIO_SYSTEM), index, label);
    }

    public static RCardio createRCardio(long fkRDay, int index, String label) {
        return new RCardio(null, fkRDay, getDefaultId(DEF_ID.CARDIO), getDefaultId(DEF_ID.CARDIO_SYSTEM), index, label);
    }

    public static RExercise createRExercise(long fkRDay, long fkExercise4, int index, int ssIndex) {
        // Builds the routine exercise with the default technic, an empty comment and the pause
        // time from the main preferences. It then stores the exercise and sizes its sets inside
        // one MainApp.runInTransaction call. setSetChecked runs after updateWithDependencies and
        // reads ret.getExercise(), so the Exercise4 key must point at an existing row.
        final RExercise ret = new RExercise(null, fkRDay, fkExercise4, getDefaultId(DEF_ID.TECHNIC), index, "", ssIndex, MainApp.getMainPrefs().defaultPause());
        MainApp.runInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                DBDataManager.updateWithDependencies(ret);
                // Strength exercises get defaultSets() target sets and stretch exercises get
                // defaultSetsStretch(), decided by the Exercise4's set type.
                ret.setSetChecked(ret.getExercise().getSetType() == BasicDefinitions.SetType.NORMAL ? MainApp.getMainPrefs().defaultSets() : MainApp.getMainPrefs().defaultSetsStretch(), true);
                return true;
            }
        });
        return ret;
    }

    public static WExercise createWExercise(long fkWDay, long fkExercise4, int index, int ssIndex) {
        // Workout counterpart of createRExercise. It uses the same defaults and the same
        // store-then-set-sets transaction.
        final WExercise ret = new WExercise(null, fkWDay, fkExercise4, getDefaultId(DEF_ID.TECHNIC), index, "", ssIndex, MainApp.getMainPrefs().defaultPause());
        MainApp.runInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                DBDataManager.updateWithDependencies(ret);
                ret.setSetChecked(ret.getExercise().getSetType() == BasicDefinitions.SetType.NORMAL ? MainApp.getMainPrefs().defaultSets() : MainApp.getMainPrefs().defaultSetsStretch(), true);
                return true;
            }
        });
        return ret;
    }

    public static WSet createWSet(BasicDefinitions.SetType type, int order, long fkWExercise) {
        // Creates a set for an exercise with a given type. Weight starts at 100.0, and the value
        // starts at 8 for a NORMAL set and 30 otherwise.
        return new WSet(null, order, 100.0, type == BasicDefinitions.SetType.NORMAL ? 8 : 30, type.ordinal(), fkWExercise, getDefaultId(DEF_ID.NOTE));
    }

    public static BodyLogEntry createBodyLogEntry(Joda j) {
        // Creates a body log entry dated from the Joda value. All measurements are zero except the
        // height, which is copied from getCurrentUser(). The long run of zeros must match the
        // order of BodyLogEntry's constructor parameters.
        return new BodyLogEntry(null, j.dateTime.toDate(), "", 0.0, getCurrentUser().height, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    }

    public static RWorkoutDay createRWorkoutDay(RWorkout workout, int index) {
        // Uses the workout's id as the foreign key, so the workout should already be stored. The
        // comment starts empty.
        return new RWorkoutDay(null, workout.getId(), index, "");
    }

    public static User getDefaultUser() {
        // Always loads the user with id 1.
        return MainApp.getDaoSession().userDao.load(1L);
    }

    public static User getCurrentUser() {
        // getDefaultId(USER) returns 1, so this loads the same row as getDefaultUser.
        return MainApp.getDaoSession().userDao.load(getDefaultId(DEF_ID.USER));
    }

    public static BaseExercise createBaseExercise(long fkMuscleGroup, long fkCategory1, long fkCategory2, long fkCategory3, String nameGer, String nameEng) {
        // The base exercise starts with a null id and a trailing null field. The caller stores it.
        return new BaseExercise(null, nameGer, nameEng, fkMuscleGroup, fkCategory1, fkCategory2, fkCategory3, null);
    }

    public static Exercise1 getOrCreateExercise1(Long fkBaseExercise, List<Equipment> equipments) {
        // Finds an Exercise1 under the base exercise whose equipment set matches the given list,
        // or creates one. Matching compares the string Functions.joinIds builds for the requested
        // list with the same string built from each candidate's getEquipments(); the first equal
        // candidate wins. An empty list yields the same key as a candidate with no equipment.
        String itemsKey = Functions.joinIds(equipments, null, true);

        // Loads all Exercise1 rows of the base exercise. The loop then reads each candidate's
        // equipment list, so the cost grows with the number of siblings.
        List<Exercise1> list = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise1Dao)
                .where(Exercise1Dao.Properties.fkBaseExercise.eq(fkBaseExercise))
                .build().list();

        Exercise1 ret = null;
        for (int i = 0; i < list.size(); i++) {
            String candidateKey = Functions.joinIds(list.get(i).getEquipments(), null, true);
            if (candidateKey.equals(itemsKey)) {
                ret = list.get(i);
                break;
            }
        }

        if (ret == null) {
            // No match was found, so a new Exercise1 is created with a null id and a null second
            // field under the given base exercise.
            ret = new Exercise1(null, null, fkBaseExercise);

            // Stores the new row first, because the link rows below need ret.getId() as their
            // exercise key.
            DBDataManager.updateWithDependencies(ret);

            // Loads the to-many list before the loop, so that every add() below lands in the same
            // list instance that the second store writes out.
            ret.getEquipmentLinks();
            for (int i = 0; i < equipments.size(); i++) {
                // Creates one link row per equipment. An equipment without an id gets -1 as its
                // key.
                ret.getEquipmentLinks().add(new Exercise1EquipmentManyToMany(null, ret.getId(), equipments.get(i).getId() != null ? equipments.get(i).getId() : -1L));
            }

            // The second store writes the new links. resetEquipmentLinks then drops the in-memory
            // list, so the next access reads the links back from the database.
            DBDataManager.updateWithDependencies(ret);
            ret.resetEquipmentLinks();
        }

        return ret;
    }

    public static Exercise2 getOrCreateExercise2(Long fkExercise1, List<Equipment2> equipments) {
        // Same find-or-create scheme as getOrCreateExercise1, for Exercise2 rows under an
        // Exercise1. The key is the joined Equipment2 ids, and the equipment2 link table is used.
        String itemsKey = Functions.joinIds(equipments, null, true);

        List<Exercise2> list = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise2Dao)
                .where(Exercise2Dao.Properties.fkExercise1.eq(fkExercise1))
                .build().list();

        Exercise2 ret = null;
        for (int i = 0; i < list.size(); i++) {
            String candidateKey = Functions.joinIds(list.get(i).getEquipments(), null, true);
            if (candidateKey.equals(itemsKey)) {
                ret = list.get(i);
                break;
            }
        }

        if (ret == null) {
            ret = new Exercise2(null, null, fkExercise1);

            DBDataManager.updateWithDependencies(ret);

            ret.getEquipmentLinks();
            for (int i = 0; i < equipments.size(); i++) {
                ret.getEquipmentLinks().add(new Exercise2Equipment2ManyToMany(null, ret.getId(), equipments.get(i).getId() != null ? equipments.get(i).getId() : -1L));
            }

            DBDataManager.updateWithDependencies(ret);
            ret.resetEquipmentLinks();
        }

        return ret;
    }

    public static Exercise3 getOrCreateExercise3(Long fkExercise2, List<Execution> items) {
        // Same find-or-create scheme for Exercise3 under an Exercise2, keyed by the joined
        // Execution ids.
        String itemsKey = Functions.joinIds(items, null, true);

        List<Exercise3> list = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise3Dao)
                .where(Exercise3Dao.Properties.fkExercise2.eq(fkExercise2))
                .build().list();

        Exercise3 ret = null;
        for (int i = 0; i < list.size(); i++) {
            String candidateKey = Functions.joinIds(list.get(i).getExecutions(), null, true);
            if (candidateKey.equals(itemsKey)) {
                ret = list.get(i);
                break;
            }
        }

        if (ret == null) {
            ret = new Exercise3(null, null, fkExercise2, null, null);

            DBDataManager.updateWithDependencies(ret);

            ret.getExecutionLinks();
            for (int i = 0; i < items.size(); i++) {
                ret.getExecutionLinks().add(new Exercise3ExecutionManyToMany(null, ret.getId(), items.get(i).getId() != null ? items.get(i).getId() : -1L));
            }

            DBDataManager.updateWithDependencies(ret);
            ret.resetExecutionLinks();
        }

        return ret;
    }

    public static Exercise4 getOrCreateExercise4(Long fkExercise3, List<Variation> items) {
        // Same find-or-create scheme for Exercise4 under an Exercise3, keyed by the joined
        // Variation ids.
        String itemsKey = Functions.joinIds(items, null, true);

        List<Exercise4> list = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise4Dao)
                .where(Exercise4Dao.Properties.FkExercise3.eq(fkExercise3))
                .build().list();

        Exercise4 ret = null;
        for (int i = 0; i < list.size(); i++) {
            String candidateKey = Functions.joinIds(list.get(i).getVariations(), null, true);
            if (candidateKey.equals(itemsKey)) {
                ret = list.get(i);
                break;
            }
        }

        if (ret == null) {
            // A new Exercise4 starts as not favorite, with all nine text fields empty.
            ret = new Exercise4(null, null, fkExercise3, false, "", "", "", "", "", "", "", "", "");

            DBDataManager.updateWithDependencies(ret);

            ret.getVariationLinks();
            for (int i = 0; i < items.size(); i++) {
                ret.getVariationLinks().add(new Exercise4VariationManyToMany(null, ret.getId(), items.get(i).getId() != null ? items.get(i).getId() : -1L));
            }

            DBDataManager.updateWithDependencies(ret);
            ret.resetVariationLinks();
        }

        return ret;
    }

    public static void moveWorkouts(final WDay parent, final WDay target, final int fromIndex) {
        // Moves workouts from one day to another inside a transaction. A fromIndex of -1 moves all
        // of them; any other value moves just that one. Each moved workout is appended to the
        // target, its alarms are rescheduled and it is stored. The source day is stored after
        // every move.
        MainApp.runInTransaction(new Callable() {
            @Override
            public Object call() throws Exception {

                // For a single move, start and end are both fromIndex, so the loop runs once. For
                // move-all it runs size times, from 0 to size-1. Example: 3 workouts with
                // fromIndex -1 give three iterations, each removing index 0.
                int end = parent.getWorkouts().size() - 1;
                int start;
                if (fromIndex != -1) {
                    start = fromIndex;
                    end = start;
                } else {
                    start = 0;
                }

                // Loads the target's workout list before the loop, so that the size read and the
                // add below work on the same cached list.
                target.getWorkouts();
                for (int i = start; i <= end; i++) {
                    // beim Verschieben aller Workouts rückt das nächste immer an Position 0 nach
                    WWorkout workout = parent.getWorkouts().remove(fromIndex != -1 ? i : 0);
                    // A target without an id gives -1 as the day key.
                    workout.fkDay = target.getId() != null ? target.getId() : -1L;
                    // The size is read before the add, so the moved workout becomes the last one:
                    // a target with 2 workouts gives dayOrder 2.
                    workout.dayOrder = target.getWorkouts().size();
                    // Alarms are rescheduled after the day key changes and before the workout is
                    // stored.
                    workout.scheduleAlarms();
                    target.getWorkouts().add(workout);

                    DBDataManager.updateWithDependencies(workout);

                    if (fromIndex != -1) {
                        // After a single removal the following workouts shift down one place, so
                        // their dayOrder is rewritten from the removed position on. Example:
                        // removing index 1 of 4 leaves 3 workouts, and positions 1 and 2 get
                        // dayOrder 1 and 2. In move-all mode the source list empties, so nothing
                        // needs renumbering.
                        for (int i2 = i; i2 < parent.getWorkouts().size(); i2++) {
                            parent.getWorkouts().get(i2).dayOrder = i2;
                        }
                    }
                    // Stores the source day after each move, so that its workout list matches what
                    // was removed.
                    DBDataManager.updateWithDependencies(parent);
                }
                return true;
            }
        });
    }

    //////////////////////////////////////////////////////////////////
    // recursive copy Methoden
    //////////////////////////////////////////////////////////////////

    public static WDay copyWDay(WDay day, Joda date, boolean recursive) {
        // Copies a day to a new date. The new day is stored first so that its id can serve as the
        // parent key of the copied workouts.
        WDay ret = new WDay(null, date.dateTime.toDate());
        DBDataManager.updateWithDependencies(ret);

        ret.getWorkouts();
        for (int j = 0; j < day.getWorkouts().size(); j++) {
            // copyWWorkout reads ret.getWorkouts().size() as the new dayOrder, and the add happens
            // after each copy returns. The copies therefore get dayOrder 0, 1, 2, ... in source
            // order.
            ret.getWorkouts().add(copyWWorkout(day.getWorkouts().get(j), ret, recursive));
        }
        return ret;
    }

    public static WWorkout copyWWorkout(WWorkout workout, WDay day, boolean recursive) {
        // With recursive set, the comment is cleared and the duration is reset to 0. System,
        // studio and planned start time are copied either way. dayOrder is the target day's
        // current count, so the copy goes to the end.
        WWorkout ret = new WWorkout(null, day.getId() != null ? day.getId() : -1L, workout.fkWorkoutSystem, day.getWorkouts().size(), recursive ? "" : workout.comment, workout.fkStudio, recursive ? 0L : workout.duration, workout.plannedStartTime);

        DBDataManager.updateWithDependencies(ret);

        ret.getWorkoutObjects();
        for (int i = 0; i < workout.getWorkoutObjects().getSize(); i++) {
            // Each workout object is copied with the new workout's id (or -1 if it has none) as
            // its parent key, then added through addWorkoutObject.
            ret.addWorkoutObject(DBMan.copyWorkoutObject(workout.getWorkoutObjects().getItem(i), ret.getId() != null ? ret.getId() : -1L, recursive));
        }

        return ret;
    }

    public static RWorkout copyRWorkout(String name, RWorkout workout) {
        // createRWorkout with renameIfExists true gives the copy a unique name and new timestamps.
        // The workout system is carried over explicitly because createRWorkout sets the default
        // one.
        RWorkout ret = createRWorkout(name, workout.description, true);

        ret.setWorkoutSystem(workout.getWorkoutSystem());

        DBDataManager.updateWithDependencies(ret);

        ret.getDays();
        // copyRWorkoutDay takes its index from the copy's current day count, and the add happens
        // after each call returns. The copied days therefore get indexes 0, 1, 2, ... in source
        // order.
        for (int i = 0; i < workout.getDays().size(); i++) {
            ret.getDays().add(copyRWorkoutDay(workout.getDays().get(i), ret));
        }

        return ret;
    }

    public static RWorkoutDay copyRWorkoutDay(RWorkoutDay day, RWorkout workout) {
        // The new day's index is the copy's current day count, not the source day's index.
        // Exercises keep their dayOrder and superset index, cardios keep their sequence and label,
        // and all target sets and laps are copied through copyRTargetSet and copyRTargetLap.
        RWorkoutDay ret = new RWorkoutDay(null, workout.getId(), workout.getDays().size(), day.comment);
        DBDataManager.updateWithDependencies(ret);

        ret.getExercises();
        for (int i = 0; i < day.getExercises().size(); i++) {
            List<RExercise> exercises = ret.getExercises();
            RExercise exercise = day.getExercises().get(i);
            // Each exercise copy is stored before its target sets are built, because
            // copyRTargetSet uses ret1.getId() as the key.
            RExercise ret1 = new RExercise(null, ret.getId(), exercise.fkExercise4, exercise.fkIntensityTechnic, exercise.dayOrder, exercise.comment, exercise.ssIndex, exercise.pauseTime);
            DBDataManager.updateWithDependencies(ret1);

            ret1.getRTargetSets();
            for (int j = 0; j < exercise.getRTargetSets().size(); j++) {
                ret1.getRTargetSets().add(copyRTargetSet(exercise.getRTargetSets().get(j), ret1));
            }
            exercises.add(ret1);
        }

        ret.getCardios();
        for (int i = 0; i < day.getCardios().size(); i++) {
            List<RCardio> cardios = ret.getCardios();
            RCardio cardio = day.getCardios().get(i);
            RCardio ret1 = new RCardio(null, ret.getId(), cardio.fkCardio, cardio.fkCardioSystem, cardio.sequence, cardio.label);
            // The cardio copy is stored before its laps for the same reason: copyRTargetLap reads
            // ret1.getId().
            DBDataManager.updateWithDependencies(ret1);

            ret1.getRTargetLaps();
            for (int j = 0; j < cardio.getRTargetLaps().size(); j++) {
                ret1.getRTargetLaps().add(copyRTargetLap(cardio.getRTargetLaps().get(j), ret1));
            }
            cardios.add(ret1);
        }

        return ret;
    }

    /**
     * Copies one workout object into the workout with id fkWorkout and returns it wrapped by
     * BaseWorkoutObject.createInstance. The branch is picked by runtime class: WExercise and
     * WCardio copy performed sets or laps only when recursive is false, while target sets and
     * target laps are always copied. For routine objects, recursive only clears the comment or
     * label. A pause throws. An object that is none of exercise, cardio or pause returns null.
     */
    public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> BaseWorkoutObject<ExerciseClass, CardioClass> copyWorkoutObject(BaseWorkoutObject<ExerciseClass, CardioClass> object, long fkWorkout, boolean recursive) {
        BaseWorkoutObject ret = null;
        if (object.hasExercise()) {
            if (object.getExercise() instanceof WExercise) {
                // WORKOUT EXERCISE kopieren

                WExercise exercise = (WExercise) object.getExercise();

                // 1) Übung Kopieren
                WExercise exerciseCopy = new WExercise(null, fkWorkout, exercise.exercise4Key, exercise.intensityTechnicKey, exercise.dayOrder, recursive ? "" : exercise.comment, exercise.ssIndex, exercise.pauseTime);
                ret = BaseWorkoutObject.createInstance(exerciseCopy);
                // The copy is saved before any child is built, because the sets below read
                // exerciseCopy.getId().
                DBDataManager.updateWithDependencies(exerciseCopy);

                // 2) Satz Details kopieren
                // eine Ebene unter Rekursiv wird nicht kopiert
                if (!recursive) {

                    exerciseCopy.getWSets();
                    for (int j = 0; j < exercise.getWSets().size(); j++) {
                        List<WSet> sets = exerciseCopy.getWSets();

                        WSet sourceSet = exercise.getWSets().get(j);
                        // Set number, weight, value, type and note are copied; only the id and the
                        // exercise key change.
                        WSet setCopy = new WSet(null, sourceSet.number, sourceSet.weight, sourceSet.value, sourceSet.type, exerciseCopy.getId(), sourceSet.fkNote);
                        DBDataManager.updateWithDependencies(setCopy);

                        sets.add(setCopy);
                    }
                }

                // 3) Vorgabe Sätze kopieren
                exerciseCopy.getWTargetSets();
                // Target sets are copied whatever the value of recursive, each stored with the new
                // exercise's id as its key.
                for (int j = 0; j < exercise.getWTargetSets().size(); j++) {
                    List<WTargetSet> sets = exerciseCopy.getWTargetSets();

                    WTargetSet sourceSet = exercise.getWTargetSets().get(j);
                    WTargetSet setCopy = new WTargetSet(null, sourceSet.setOrder, sourceSet.weight, sourceSet.repsOrDurationFrom, sourceSet.repsOrDurationTo, sourceSet.setType, exerciseCopy.getId());
                    DBDataManager.updateWithDependencies(setCopy);

                    sets.add(setCopy);
                }
            } else if (object.getExercise() instanceof RExercise) {
                // ROUTINE EXERCISE kopieren

                RExercise exercise = (RExercise) object.getExercise();

                // The routine exercise copy is stored under fkWorkout. recursive only empties the
                // comment here, because this branch copies no performed sets.
                RExercise exerciseCopy = new RExercise(null, fkWorkout, exercise.fkExercise4, exercise.fkIntensityTechnic, exercise.dayOrder, recursive ? "" : exercise.comment, exercise.ssIndex, exercise.pauseTime);
                ret = BaseWorkoutObject.createInstance(exerciseCopy);
                DBDataManager.updateWithDependencies(exerciseCopy);

                // 2 Vorgabe Sätze kopieren
                exerciseCopy.getRTargetSets();
                for (int j = 0; j < exercise.getRTargetSets().size(); j++) {
                    exerciseCopy.getRTargetSets().add(copyRTargetSet(exercise.getRTargetSets().get(j), exerciseCopy));
                }
            }
        } else if (object.hasCardio()) {
            if (object.getCardio() instanceof WCardio) {
                // WORKOUT CARDIO kopieren

                WCardio cardio = (WCardio) object.getCardio();

                // 1) Cardio kopieren
                WCardio cardioCopy = new WCardio(null, fkWorkout, cardio.fkCardio, cardio.fkCardioSystem, cardio.dayOrder, recursive ? "" : cardio.comment);
                ret = BaseWorkoutObject.createInstance(cardioCopy);
                DBDataManager.updateWithDependencies(cardioCopy);

                // 2) Laps kopieren
                // eine Ebene unter Rekursiv wird nicht kopiert
                if (!recursive) {
                    cardioCopy.getWLaps();
                    for (int j = 0; j < cardio.getWLaps().size(); j++) {
                        List<WLap> laps = cardioCopy.getWLaps();
                        WLap sourceLap = cardio.getWLaps().get(j);
                        // Lap order, duration, distance, watt, level and speed are copied; only
                        // the id and the cardio key change.
                        WLap lapCopy = new WLap(null, cardioCopy.getId(), sourceLap.lapOrder, sourceLap.duration, sourceLap.distance, sourceLap.watt, sourceLap.level, sourceLap.speed);
                        DBDataManager.updateWithDependencies(lapCopy);
                        laps.add(lapCopy);
                    }
                }

                // 3) Vorgaben kopieren
                cardioCopy.getWTargetLaps();
                for (int j = 0; j < cardio.getWTargetLaps().size(); j++) {
                    List<WTargetLap> laps = cardioCopy.getWTargetLaps();
                    WTargetLap sourceLap = cardio.getWTargetLaps().get(j);
                    WTargetLap lapCopy = new WTargetLap(null, cardioCopy.getId(), sourceLap.lapOrder, sourceLap.duration, sourceLap.distance, sourceLap.watt, sourceLap.level, sourceLap.speed);
                    DBDataManager.updateWithDependencies(lapCopy);
                    laps.add(lapCopy);
                }
            } else if (object.getCardio() instanceof RCardio) {
                // ROUTINE CARDIO kopieren

                RCardio cardio = (RCardio) object.getCardio();

                // Routine cardios store sequence and label. With recursive, the label is emptied.
                RCardio cardioCopy = new RCardio(null, fkWorkout, cardio.fkCardio, cardio.fkCardioSystem, cardio.sequence, recursive ? "" : cardio.label);
                ret = BaseWorkoutObject.createInstance(cardioCopy);
                DBDataManager.updateWithDependencies(cardioCopy);

                // 2) Laps kopieren
                cardioCopy.getRTargetLaps();
                for (int j = 0; j < cardio.getRTargetLaps().size(); j++) {
                    cardioCopy.getRTargetLaps().add(copyRTargetLap(cardio.getRTargetLaps().get(j), cardioCopy));
                }
            }
        } else if (object.hasPause()) {
            // WORKOUT PAUSE kopieren
            throw new RuntimeException("WPause kopieren noch nicht implementiert!");
        }
        // ret is still null when the object has neither exercise, cardio nor pause, or when its
        // exercise or cardio is of another class than the four handled here.
        return ret;
    }

    /**
     * Copies all target values into a new row under the given exercise and stores it immediately,
     * so the exercise must already have an id.
     */
    private static RTargetSet copyRTargetSet(RTargetSet source, RExercise exercise) {
        RTargetSet copy = new RTargetSet(null, source.setOrder, source.weight, source.repsOrDurationFrom, source.repsOrDurationTo, source.setType, exercise.getId());
        DBDataManager.updateWithDependencies(copy);
        return copy;
    }

    /**
     * Same for target laps under a cardio. Duration, distance, watt, level and speed are copied.
     */
    private static RTargetLap copyRTargetLap(RTargetLap source, RCardio cardio) {
        RTargetLap copy = new RTargetLap(null, cardio.getId(), source.lapOrder, source.duration, source.distance, source.watt, source.level, source.speed);
        DBDataManager.updateWithDependencies(copy);
        return copy;
    }

    /**
     * Shared lookup for the Category1 getters. It binds the name as a parameter, loads the first
     * matching id through the DAO and returns null when nothing matches.
     */
    private static Category1Type queryCategory1ByName(String category) {
        final String select = "SELECT " + category1IdColumn + " FROM CATEGORY1_TYPE WHERE " + category1NameColumn + "=?";
        final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{category});
        c.moveToFirst();
        Category1Type category1Type = !c.isAfterLast() ? MainApp.getDaoSession().category1TypeDao.load(c.getLong(0)) : null;
        c.close();
        return category1Type;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    // Getter-Methoden für spezielle Layer-Elemente
    /////////////////////////////////////////////////////////////////////////////////////////

    public static BodyLogEntry getBodyLogEntryForDate(Joda j) {
        // Returns the latest body log entry on or before the given moment, using date <= j in
        // descending order with limit 1. A list is used instead of unique(), and an empty result
        // gives null.
        List<BodyLogEntry> entries = DBQueryBuilder.bodyLogEntryQuery().where(BodyLogEntryDao.Properties.date.le(j.dateTime.toDate())).orderDesc(BodyLogEntryDao.Properties.date).limit(1).build().list();
        if (entries != null && entries.size() == 1) {
            return entries.get(0);
        }
        return null;
    }

    public static BodyLogEntry getBodyLogEntryOnDate(Joda j) {
        // Only an entry whose stored date equals the given moment to the millisecond matches.
        // greenDAO's unique() throws if two entries share that moment.
        return DBQueryBuilder.bodyLogEntryQuery().where(BodyLogEntryDao.Properties.date.eq(j.dateTime.toDate())).build().unique();
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    // Rohe SQL Query Methoden für komplexe Abfragen
    /////////////////////////////////////////////////////////////////////////////////////////

    private static final String exercise4IdColumn = "EXERCISE4." + Exercise4Dao.Properties.Id.columnName;
    /**
     * Despite its name, this is EXERCISE4's cloud id column. The USER filter in queryExercise4s
     * tests it for NULL.
     */
    private static final String exercise4UserColumn = "EXERCISE4." + Exercise4Dao.Properties.CloudId.columnName;
    private static final String exercise4ParentColumn = "EXERCISE4." + Exercise4Dao.Properties.FkExercise3.columnName;
    private static final String exercise4FavoriteColumn = "EXERCISE4." + Exercise4Dao.Properties.Favorite.columnName;
    private static final String exercise4NameColumn = "EXERCISE4." + Exercise4Dao.Properties.CommentPreparationGerman.columnName;
    private static final String exercise4CodeColumn = "EXERCISE4." + Exercise4Dao.Properties.CommentPreparationEnglish.columnName;
    private static final String exercise4DescriptionColumn = "EXERCISE4." + Exercise4Dao.Properties.CommentExecutionGerman.columnName;
    private static final String exercise4StatusColumn = "EXERCISE4." + Exercise4Dao.Properties.CommentExecutionEnglish.columnName;
    private static final String exercise4FlagColumn = "EXERCISE4." + Exercise4Dao.Properties.CommentGerman.columnName;
    private static final String exercise4OrderColumn = "EXERCISE4." + Exercise4Dao.Properties.CommentEnglish.columnName;

    /**
     * Every column name is prefixed with its table because the joins bring several tables into one
     * statement. SQLite rejects an unqualified column name that more than one joined table
     * provides.
     */
    private static final String exercise3IdColumn = "EXERCISE3." + Exercise3Dao.Properties.primaryKey.columnName;
    private static final String exercise3NameColumn = "EXERCISE3." + Exercise3Dao.Properties.cloudId.columnName;
    private static final String exercise3ParentColumn = "EXERCISE3." + Exercise3Dao.Properties.fkExercise2.columnName;

    private static final String exercise2IdColumn = "EXERCISE2." + Exercise2Dao.Properties.primaryKey.columnName;
    private static final String exercise2NameColumn = "EXERCISE2." + Exercise2Dao.Properties.cloudId.columnName;
    private static final String exercise2ParentColumn = "EXERCISE2." + Exercise2Dao.Properties.fkExercise1.columnName;

    private static final String exercise1IdColumn = "EXERCISE1." + Exercise1Dao.Properties.id.columnName;
    private static final String exercise1NameColumn = "EXERCISE1." + Exercise1Dao.Properties.CloudId.columnName;
    private static final String exercise1BaseIdColumn = "EXERCISE1." + Exercise1Dao.Properties.fkBaseExercise.columnName;

    private static final String baseExerciseIdColumn = "BASE_EXERCISE." + BaseExerciseDao.Properties.idProperty.columnName;
    private static final String baseExerciseTypeColumn = "BASE_EXERCISE." + BaseExerciseDao.Properties.CloudId.columnName;
    private static final String baseExerciseNameColumn = "BASE_EXERCISE." + BaseExerciseDao.Properties.nameGermanProperty.columnName;
    private static final String baseExerciseCategoryColumn = "BASE_EXERCISE." + BaseExerciseDao.Properties.nameEnglishProperty.columnName;
    private static final String baseExerciseParentColumn = "BASE_EXERCISE." + BaseExerciseDao.Properties.fkMusclegroupProperty.columnName;
    private static final String baseExerciseCategory1Column = "BASE_EXERCISE." + BaseExerciseDao.Properties.fkCategory1TypeProperty.columnName;
    private static final String baseExerciseCategory2Column = "BASE_EXERCISE." + BaseExerciseDao.Properties.fkCategory2TypeProperty.columnName;
    private static final String baseExerciseCategory3Column = "BASE_EXERCISE." + BaseExerciseDao.Properties.fkCategory3TypeProperty.columnName;

    private static final String exercise1EquipmentJoinIdColumn = "EXERCISE1_EQUIPMENT_MANY_TO_MANY." + Exercise1EquipmentManyToManyDao.Properties.id.columnName;
    private static final String exercise1EquipmentExercise1Column = "EXERCISE1_EQUIPMENT_MANY_TO_MANY." + Exercise1EquipmentManyToManyDao.Properties.fkExercise1.columnName;
    private static final String exercise1EquipmentEquipmentColumn = "EXERCISE1_EQUIPMENT_MANY_TO_MANY." + Exercise1EquipmentManyToManyDao.Properties.fkEquipment.columnName;

    private static final String exercise2Equipment2JoinIdColumn = "EXERCISE2_EQUIPMENT2_MANY_TO_MANY." + Exercise2Equipment2ManyToManyDao.Properties.primaryKey.columnName;
    private static final String exercise2Equipment2Exercise2Column = "EXERCISE2_EQUIPMENT2_MANY_TO_MANY." + Exercise2Equipment2ManyToManyDao.Properties.fkExercise2.columnName;
    private static final String exercise2Equipment2EquipmentColumn = "EXERCISE2_EQUIPMENT2_MANY_TO_MANY." + Exercise2Equipment2ManyToManyDao.Properties.fkEquipment2.columnName;

    private static final String exercise3ExecutionJoinIdColumn = "EXERCISE3_EXECUTION_MANY_TO_MANY." + Exercise3ExecutionManyToManyDao.Properties.Id.columnName;
    private static final String exercise3ExecutionExercise3Column = "EXERCISE3_EXECUTION_MANY_TO_MANY." + Exercise3ExecutionManyToManyDao.Properties.FkExercise3.columnName;
    private static final String exercise3ExecutionExecutionColumn = "EXERCISE3_EXECUTION_MANY_TO_MANY." + Exercise3ExecutionManyToManyDao.Properties.fkExecution.columnName;

    private static final String exercise4VariationJoinIdColumn = "EXERCISE4_VARIATION_MANY_TO_MANY." + Exercise4VariationManyToManyDao.Properties.id.columnName;
    private static final String exercise4VariationExercise4Column = "EXERCISE4_VARIATION_MANY_TO_MANY." + Exercise4VariationManyToManyDao.Properties.fkExercise4.columnName;
    private static final String exercise4VariationVariationColumn = "EXERCISE4_VARIATION_MANY_TO_MANY." + Exercise4VariationManyToManyDao.Properties.fkVariation.columnName;

    private static final String muscleGroupIdColumn = "MUSCLEGROUP." + MusclegroupDao.Properties.id.columnName;
    private static final String muscleGroupNameColumn = "MUSCLEGROUP." + MusclegroupDao.Properties.nameGerman.columnName;
    private static final String muscleGroupCodeColumn = "MUSCLEGROUP." + MusclegroupDao.Properties.nameEnglish.columnName;

    private static final String equipmentIdColumn = "EQUIPMENT." + EquipmentDao.Properties.id.columnName;
    private static final String equipmentNameColumn = "EQUIPMENT." + EquipmentDao.Properties.nameGerman.columnName;
    private static final String equipmentCodeColumn = "EQUIPMENT." + EquipmentDao.Properties.nameEnglish.columnName;
    private static final String equipmentTypeColumn = "EQUIPMENT." + EquipmentDao.Properties.cloudId.columnName;

    private static final String equipment2IdColumn = "EQUIPMENT2." + Equipment2Dao.Properties.id.columnName;
    private static final String equipment2NameColumn = "EQUIPMENT2." + Equipment2Dao.Properties.nameGerman.columnName;
    private static final String equipment2CodeColumn = "EQUIPMENT2." + Equipment2Dao.Properties.nameEnglish.columnName;
    private static final String equipment2TypeColumn = "EQUIPMENT2." + Equipment2Dao.Properties.cloudId.columnName;

    private static final String variationIdColumn = "VARIATION." + VariationDao.Properties.id.columnName;
    private static final String variationNameColumn = "VARIATION." + VariationDao.Properties.nameGerman.columnName;
    private static final String variationCodeColumn = "VARIATION." + VariationDao.Properties.nameEnglish.columnName;
    private static final String variationTypeColumn = "VARIATION." + VariationDao.Properties.cloudId.columnName;

    private static final String executionIdColumn = "EXECUTION." + ExecutionDao.Properties.id.columnName;
    private static final String executionNameColumn = "EXECUTION." + ExecutionDao.Properties.nameGerman.columnName;
    private static final String executionCodeColumn = "EXECUTION." + ExecutionDao.Properties.nameEnglish.columnName;
    private static final String executionTypeColumn = "EXECUTION." + ExecutionDao.Properties.cloudId.columnName;

    private static final String category1IdColumn = "CATEGORY1_TYPE." + Category1TypeDao.Properties.id.columnName;
    private static final String category1NameColumn = "CATEGORY1_TYPE." + Category1TypeDao.Properties.nameGerman.columnName;
    private static final String category1CodeColumn = "CATEGORY1_TYPE." + Category1TypeDao.Properties.nameEnglish.columnName;

    private static final String category2IdColumn = "CATEGORY2_FUNCTIONALITY_TYPE." + Category2FunctionalityTypeDao.Properties.id.columnName;
    private static final String category2NameColumn = "CATEGORY2_FUNCTIONALITY_TYPE." + Category2FunctionalityTypeDao.Properties.nameGerman.columnName;
    private static final String category2CodeColumn = "CATEGORY2_FUNCTIONALITY_TYPE." + Category2FunctionalityTypeDao.Properties.nameEnglish.columnName;

    private static final String category3IdColumn = "CATEGORY3_DIRECTION_OF_FORCE." + Category3DirectionOfForceDao.Properties.id.columnName;
    private static final String category3NameColumn = "CATEGORY3_DIRECTION_OF_FORCE." + Category3DirectionOfForceDao.Properties.nameGerman.columnName;
    private static final String category3CodeColumn = "CATEGORY3_DIRECTION_OF_FORCE." + Category3DirectionOfForceDao.Properties.nameEnglish.columnName;

    /**
     * Go by the right-hand side: wSetTypeColumn is the weight column, wSetValueColumn is the
     * reps-or-duration column, and wSetCompletedColumn is the set type column. isBestSetExcluding
     * relies on exactly these meanings.
     */
    private static final String wSetIdColumn = "WSET." + WSetDao.Properties.idColumn.columnName;
    private static final String wSetWExerciseColumn = "WSET." + WSetDao.Properties.fkWExerciseColumn.columnName;
    private static final String wSetTypeColumn = "WSET." + WSetDao.Properties.weightColumn.columnName;
    private static final String wSetValueColumn = "WSET." + WSetDao.Properties.repsOrDurationColumn.columnName;
    private static final String wSetCompletedColumn = "WSET." + WSetDao.Properties.setTypeColumn.columnName;

    private static final String wExerciseIdColumn = "WEXERCISE." + WExerciseDao.Properties.idProperty.columnName;
    private static final String wExerciseWorkoutColumn = "WEXERCISE." + WExerciseDao.Properties.fkWWorkoutProperty.columnName;
    private static final String wExerciseExercise4Column = "WEXERCISE." + WExerciseDao.Properties.fkExercise4Property.columnName;
    /**
     * wExerciseNameColumn maps to the WEXERCISE comment column; queryExerciseNames reads it.
     */
    private static final String wExerciseNameColumn = "WEXERCISE." + WExerciseDao.Properties.commentProperty.columnName;

    private static final String wWorkoutIdColumn = "WWORKOUT." + WWorkoutDao.Properties.id.columnName;
    private static final String wWorkoutDayIdColumn = "WWORKOUT." + WWorkoutDao.Properties.fkDay.columnName;
    private static final String wWorkoutSystemColumn = "WWORKOUT." + WWorkoutDao.Properties.plannedStartTime.columnName;

    private static final String wDayIdColumn = "WDAY." + WDayDao.Properties.id.columnName;
    private static final String wDayDateColumn = "WDAY." + WDayDao.Properties.date.columnName;

    private static final String rExerciseIdColumn = "REXERCISE." + RExerciseDao.Properties.idProperty.columnName;
    private static final String rExerciseWorkoutColumn = "REXERCISE." + RExerciseDao.Properties.fkRWorkoutDayProperty.columnName;
    private static final String rExerciseExercise4Column = "REXERCISE." + RExerciseDao.Properties.fkExercise4Property.columnName;
    private static final String rExerciseNameColumn = "REXERCISE." + RExerciseDao.Properties.commentProperty.columnName;

    private static final String bodyLogEntryIdColumn = "BODY_LOG_ENTRY." + BodyLogEntryDao.Properties.id.columnName;
    private static final String bodyLogEntryDateColumn = "BODY_LOG_ENTRY." + BodyLogEntryDao.Properties.date.columnName;

    /**
     * Returns the highest number of performed sets recorded for any single Exercise4, or 0 when no
     * exercise has sets. Sets are counted with DISTINCT because the equipment link join repeats
     * each set once per equipment: 3 sets on an exercise with 2 equipments make 6 rows but count
     * as 3.
     */
    public static int getMostUsedExerciseCount() {
        String select = "SELECT " + exercise4IdColumn + ", count(DISTINCT " + wSetIdColumn + ") FROM WEXERCISE" +
                QueryBuilder.leftJoinClause("EXERCISE4", exercise4IdColumn, wExerciseExercise4Column) +
                QueryBuilder.leftJoinClause("EXERCISE3", exercise3IdColumn, exercise4ParentColumn) +
                QueryBuilder.leftJoinClause("EXERCISE2", exercise2IdColumn, exercise3ParentColumn) +
                QueryBuilder.leftJoinClause("EXERCISE1", exercise1IdColumn, exercise2ParentColumn) +
                QueryBuilder.leftJoinClause("BASE_EXERCISE", baseExerciseIdColumn, exercise1BaseIdColumn) +
                QueryBuilder.leftJoinClause("EXERCISE1_EQUIPMENT_MANY_TO_MANY", exercise1EquipmentExercise1Column, exercise1IdColumn) +
                QueryBuilder.leftJoinClause("WSET", wSetWExerciseColumn, wExerciseIdColumn) +
                " GROUP BY " + exercise4IdColumn + " HAVING count(DISTINCT " + wSetIdColumn + ") > 0 ORDER BY count(DISTINCT " + wSetIdColumn + ") DESC LIMIT 1";
        final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{});
        c.moveToFirst();
        // Column 0 is the Exercise4 id and column 1 is the count. ORDER BY ... DESC LIMIT 1 leaves
        // only the top group, and an empty result gives 0.
        int count = !c.isAfterLast() ? c.getInt(1) : 0;
        c.close();
        return count;
    }

    /**
     * Lists Exercise4 rows used in workouts, optionally limited to a muscle group, sorted by name
     * ignoring case. Without setCount, every exercise with at least one performed set qualifies;
     * with setCount, only those whose distinct set count equals it. Passing
     * getMostUsedExerciseCount() therefore returns every exercise tied for the top count.
     */
    public static List<Exercise4> queryExercise4sByMusclegroup(Musclegroup group, Integer setCount) {
        List<Exercise4> ret = new ArrayList<>();
        String select = "SELECT " + exercise4IdColumn + " FROM WEXERCISE" +
                QueryBuilder.leftJoinClause("EXERCISE4", exercise4IdColumn, wExerciseExercise4Column) +
                QueryBuilder.leftJoinClause("EXERCISE3", exercise3IdColumn, exercise4ParentColumn) +
                QueryBuilder.leftJoinClause("EXERCISE2", exercise2IdColumn, exercise3ParentColumn) +
                QueryBuilder.leftJoinClause("EXERCISE1", exercise1IdColumn, exercise2ParentColumn) +
                QueryBuilder.leftJoinClause("BASE_EXERCISE", baseExerciseIdColumn, exercise1BaseIdColumn) +
                QueryBuilder.leftJoinClause("EXERCISE1_EQUIPMENT_MANY_TO_MANY", exercise1EquipmentExercise1Column, exercise1IdColumn) +
                QueryBuilder.leftJoinClause("WSET", wSetWExerciseColumn, wExerciseIdColumn);
        if (group != null) {
            // The muscle group id is bound as a parameter here. The argument array below supplies
            // it only when this clause was added, so the number of "?" marks and arguments always
            // agree.
            select += " WHERE " + baseExerciseParentColumn + "=?";
        }
        select += " GROUP BY " + exercise4IdColumn;

        if (setCount == null) {
            select += " HAVING count(DISTINCT " + wSetIdColumn + ") > 0";
        } else {
            select += " HAVING count(DISTINCT " + wSetIdColumn + ") = " + setCount;
        }

        L.logDebug(DBMan.class, select);
        // group.getId() must be non-null when a group is given, because its toString() is the
        // bound value.
        final Cursor c = MainApp.getDaoSession().database.rawQuery(select, group != null ? new String[]{group.getId().toString()} : new String[]{});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            ret.add(MainApp.getDaoSession().exercise4Dao.load(c.getLong(0)));
            c.moveToNext();
        }
        c.close();

        Collections.sort(ret, new Comparator<Exercise4>() {
            @Override
            public int compare(Exercise4 lhs, Exercise4 rhs) {
                String n1 = lhs.getName().toLowerCase();
                String n2 = rhs.getName().toLowerCase();
                return n1.compareTo(n2);
            }
        });
        return ret;
    }

    /**
     * Returns every WWorkout whose day is on or after j. greenDAO stores java.util.Date as epoch
     * milliseconds, so the bound argument is j's millisecond value as text. No ORDER BY is given.
     */
    public static List<WWorkout> queryWWorkoutsSince(Joda j) {
        List<WWorkout> ret = new ArrayList<>();
        String select = "SELECT " + wWorkoutIdColumn + " FROM WWORKOUT LEFT JOIN WDAY ON " + wWorkoutDayIdColumn + " = " + wDayIdColumn + " WHERE " + wDayDateColumn + ">=?";
        final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{String.valueOf(j.dateTime.toDate().getTime())});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            ret.add(MainApp.getDaoSession().wWorkoutDao.load(c.getLong(0)));
            c.moveToNext();
        }
        c.close();
        return ret;
    }

    /**
     * Returns earlier performances of the same Exercise4: WEXERCISE rows on days strictly before
     * targetDay that have at least one WSET row, newest day first. The GROUP BY collapses the
     * one-row-per-set join back to one row per exercise.
     */
    public static List<PrevExerciseData> queryPreviousExercises(WDay targetDay, WExercise exercise) {
        List<PrevExerciseData> ret = new ArrayList<>();
        String select = "SELECT " + wExerciseIdColumn + ", " + wDayDateColumn +
                " FROM WEXERCISE LEFT JOIN WWORKOUT ON " + wExerciseWorkoutColumn + " = " + wWorkoutIdColumn +
                " LEFT JOIN WDAY ON " + wWorkoutDayIdColumn + " = " + wDayIdColumn +
                " LEFT JOIN WSET ON " + wExerciseIdColumn + " = " + wSetWExerciseColumn +
                " WHERE " + wExerciseExercise4Column + "=?" +
                " AND " + wDayDateColumn + "<?" +
                " GROUP BY " + wExerciseIdColumn + ", " + wDayDateColumn +
                " HAVING count(" + wSetIdColumn + ") > 0" +
                " ORDER BY " + wDayDateColumn + " DESC";

        final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{String.valueOf(exercise.exercise4Key), String.valueOf(targetDay.date.getTime())});

        // The row count is read once, and every PrevExerciseData receives count - 1, the index of
        // the oldest entry. Example: 4 earlier performances give 3 on each of the four items.
        final int count = c.getCount();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            WExercise ex = MainApp.getDaoSession().wExerciseDao.load(c.getLong(0));
            // Column 1 is the day's stored millisecond value.
            final PrevExerciseData data = new PrevExerciseData(ex, Joda.ofMillis(c.getLong(1), false), count - 1);
            ret.add(data);
            c.moveToNext();
        }
        c.close();
        return ret;
    }

    /**
     * Single-row form of queryPreviousExercises with the same SQL. Index 0 is the most recent
     * earlier performance. An index at or past the row count returns null. The third argument is
     * count - 1, as in the list form.
     */
    public static PrevExerciseData queryPreviousExercise(WDay targetDay, WExercise exercise, int index) {
        PrevExerciseData ret = null;
        String select = "SELECT " + wExerciseIdColumn + ", " + wDayDateColumn +
                " FROM WEXERCISE LEFT JOIN WWORKOUT ON " + wExerciseWorkoutColumn + " = " + wWorkoutIdColumn +
                " LEFT JOIN WDAY ON " + wWorkoutDayIdColumn + " = " + wDayIdColumn +
                " LEFT JOIN WSET ON " + wExerciseIdColumn + " = " + wSetWExerciseColumn +
                " WHERE " + wExerciseExercise4Column + "=?" +
                " AND " + wDayDateColumn + "<?" +
                " GROUP BY " + wExerciseIdColumn + ", " + wDayDateColumn +
                " HAVING count(" + wSetIdColumn + ") > 0" +
                " ORDER BY " + wDayDateColumn + " DESC";
        final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{String.valueOf(exercise.exercise4Key), String.valueOf(targetDay.date.getTime())});
        int count = c.getCount();
        if (index < count) {
            c.moveToPosition(index);
            WExercise ex = MainApp.getDaoSession().wExerciseDao.load(c.getLong(0));
            ret = new PrevExerciseData(ex, Joda.ofMillis(c.getLong(1), false), --count);
        }
        c.close();
        return ret;
    }

    /**
     * Returns the distinct values of the WEXERCISE comment column. The value used by the highest
     * WEXERCISE id comes first; "ORDER BY 2" refers to the MAX(id) column.
     */
    public static List<String> queryExerciseNames() {
        List<String> ret = new ArrayList<>();
        String select = "SELECT " + wExerciseNameColumn + ", MAX(" + wExerciseIdColumn + ") FROM WEXERCISE GROUP BY " + wExerciseNameColumn + " ORDER BY 2 DESC";
        L.logDebug(DBMan.class, select);
        final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            ret.add(c.getString(0));
            c.moveToNext();
        }
        c.close();
        return ret;
    }

    /**
     * Tells whether anything refers to the object, by type. A BaseExercise counts as used when any
     * Exercise4 exists below it through its Exercise1, Exercise2 and Exercise3 children. The other
     * types count rows in the tables that reference them. For Exercise4 and IntensityTechnic, the
     * routine table is queried only when the workout table has no match. Types not listed throw.
     */
    public static boolean isUsed(IDaoBase b) {
        boolean used = false;
        if (b instanceof BaseExercise) {
            // check alle Exercises
            BaseExercise baseExercise = (BaseExercise) b;
            List<Exercise4> exercise4s = new ArrayList<>();
            for (int i = 0; i < baseExercise.getExercises1().size(); i++) {
                for (int i2 = 0; i2 < baseExercise.getExercises1().get(i).getExercise2s().size(); i2++) {
                    for (int i3 = 0; i3 < baseExercise.getExercises1().get(i).getExercise2s().get(i2).getExercise3s().size(); i3++) {
                        exercise4s.addAll(baseExercise.getExercises1().get(i).getExercise2s().get(i2).getExercise3s().get(i3).getExercise4s());
                    }
                }
            }
            used = exercise4s.size() > 0;
        } else if (b instanceof Exercise4) {
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().wExerciseDao).where(WExerciseDao.Properties.fkExercise4Property.eq(b.getId())).count() > 0;
            if (!used) {
                used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().rExerciseDao).where(RExerciseDao.Properties.fkExercise4Property.eq(b.getId())).count() > 0;
            }
        } else if (b instanceof IntensityTechnic) {
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().wExerciseDao).where(WExerciseDao.Properties.fkIntensityTechnicProperty.eq(b.getId())).count() > 0;
            if (!used) {
                used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().rExerciseDao).where(RExerciseDao.Properties.fkIntensityTechnicProperty.eq(b.getId())).count() > 0;
            }
        } else if (b instanceof Cardio) {
            // Cardio and CardioSystem are checked against WCARDIO rows, WorkoutSystem against
            // WWORKOUT rows, and Studio against USER rows.
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().wCardioDao).where(WCardioDao.Properties.fkCardio.eq(b.getId())).count() > 0;
        } else if (b instanceof WorkoutSystem) {
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().wWorkoutDao).where(WWorkoutDao.Properties.fkWorkoutSystem.eq(b.getId())).count() > 0;
        } else if (b instanceof CardioSystem) {
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().wCardioDao).where(WCardioDao.Properties.fkCardioSystem.eq(b.getId())).count() > 0;
        } else if (b instanceof Studio) {
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().userDao).where(UserDao.Properties.fkStudio.eq(b.getId())).count() > 0;
        } else if (b instanceof Equipment) {
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise1EquipmentManyToManyDao).where(Exercise1EquipmentManyToManyDao.Properties.fkEquipment.eq(b.getId())).count() > 0;
        } else if (b instanceof Equipment2) {
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise2Equipment2ManyToManyDao).where(Exercise2Equipment2ManyToManyDao.Properties.fkEquipment2.eq(b.getId())).count() > 0;
        } else if (b instanceof Execution) {
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise3ExecutionManyToManyDao).where(Exercise3ExecutionManyToManyDao.Properties.fkExecution.eq(b.getId())).count() > 0;
        } else if (b instanceof Variation) {
            used = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise4VariationManyToManyDao).where(Exercise4VariationManyToManyDao.Properties.fkVariation.eq(b.getId())).count() > 0;
        } else {
            throw new RuntimeException(b.getClass().getSimpleName() + " not yet handled in isUsed function!");
        }
        return used;
    }

    /**
     * Deletes the object by type, then calls CacheUpdater.loadExercises(b). It returns true, or
     * throws for an unhandled type. An Exercise4 is deleted inside a transaction together with any
     * ancestors it would leave empty.
     */
    public static boolean deleteObject(final IDaoBase b) {
        if (b instanceof BaseExercise) {
            MainApp.getDaoSession().baseExerciseDao.delete((BaseExercise) b);
        } else if (b instanceof Exercise4) {
            MainApp.runInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Exercise4 e4 = (Exercise4) b;
                    Exercise3 e3 = null;
                    Exercise2 e2 = null;
                    Exercise1 e1 = null;

                    // Climbs while each level has a single child. If the Exercise3 has only this
                    // Exercise4, the Exercise2 only this Exercise3 and the Exercise1 only this
                    // Exercise2, the Exercise1 is deleted. Example: an Exercise3 with one child
                    // under an Exercise2 with two Exercise3s leaves e3 set, so the Exercise3 is
                    // deleted. If the Exercise3 has other children, only the Exercise4 itself is
                    // deleted, through b.delete().
                    e3 = e4.getExercise3();
                    if (e3.getExercise4s().size() == 1) {
                        e2 = e3.getExercise2();
                        if (e2.getExercise3s().size() == 1) {
                            e1 = e2.getExercise1();
                            if (e1.getExercise2s().size() == 1) {
                                // DELETE EXERCISE 1 [LEVEL DELETE]
                                e2 = null;
                                e3 = null;
                            } else {
                                // DELETE EXERCISE 2 [LEVEL DELETE]
                                e1 = null;
                                e3 = null;
                            }
                        } else {
                            // DELETE EXERCISE 3 [LEVEL DELETE]
                            e1 = null;
                            e2 = null;
                        }
                    } else {
                        // DELETE EXERCISE 4 [LEVEL DELETE]
                        e1 = null;
                        e2 = null;
                        e3 = null;
                    }

                    // At most one of e1, e2 and e3 is left non-null, so the else-if chain deletes
                    // one object: either the highest ancestor chosen above or the Exercise4
                    // itself.
                    if (e1 != null) {
                        DBDataManager.delete(e1);
                    } else if (e2 != null) {
                        DBDataManager.delete(e2);
                    } else if (e3 != null) {
                        DBDataManager.delete(e3);
                    } else {
                        b.delete();
                    }

                    return true;
                }
            });
        } else if (b instanceof IntensityTechnic) {
            MainApp.getDaoSession().intensityTechnicDao.delete((IntensityTechnic) b);
        } else if (b instanceof Cardio) {
            MainApp.getDaoSession().cardioDao.delete((Cardio) b);
        } else if (b instanceof WorkoutSystem) {
            MainApp.getDaoSession().workoutSystemDao.delete((WorkoutSystem) b);
        } else if (b instanceof CardioSystem) {
            MainApp.getDaoSession().cardioSystemDao.delete((CardioSystem) b);
        } else if (b instanceof Studio) {
            MainApp.getDaoSession().studioDao.delete((Studio) b);
        } else if (b instanceof Equipment) {
            MainApp.getDaoSession().equipmentDao.delete((Equipment) b);
        } else if (b instanceof Equipment2) {
            MainApp.getDaoSession().equipment2Dao.delete((Equipment2) b);
        } else if (b instanceof Execution) {
            MainApp.getDaoSession().executionDao.delete((Execution) b);
        } else if (b instanceof Variation) {
            MainApp.getDaoSession().variationDao.delete((Variation) b);
        } else {
            throw new RuntimeException(b.getClass().getSimpleName() + " not yet handled in delete function!");
        }
        // Runs for every handled type, after the delete.
        CacheUpdater.loadExercises(b);
        return true;
    }

    /**
     * Removes every link row that points at an Equipment, Equipment2, Execution or Variation,
     * leaving the object itself in place. Other types throw. Everything runs in one transaction.
     */
    public static void deleteUsage(final IDaoBase b) {
        MainApp.runInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List items = null;
                if (b instanceof Equipment) {
                    items = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise1EquipmentManyToManyDao).where(Exercise1EquipmentManyToManyDao.Properties.fkEquipment.eq(b.getId())).build().list();
                    for (int j = 0; j < items.size(); j++) {
                        MainApp.getDaoSession().delete(items.get(j));
                    }
                } else if (b instanceof Equipment2) {
                    items = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise2Equipment2ManyToManyDao).where(Exercise2Equipment2ManyToManyDao.Properties.fkEquipment2.eq(b.getId())).build().list();
                    for (int j = 0; j < items.size(); j++) {
                        MainApp.getDaoSession().delete(items.get(j));
                    }
                } else if (b instanceof Execution) {
                    items = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise3ExecutionManyToManyDao).where(Exercise3ExecutionManyToManyDao.Properties.fkExecution.eq(b.getId())).build().list();
                    for (int j = 0; j < items.size(); j++) {
                        MainApp.getDaoSession().delete(items.get(j));
                    }
                } else if (b instanceof Variation) {
                    items = de.greenrobot.dao.query.QueryBuilder.internalCreate(MainApp.getDaoSession().exercise4VariationManyToManyDao).where(Exercise4VariationManyToManyDao.Properties.fkVariation.eq(b.getId())).build().list();
                    for (int j = 0; j < items.size(); j++) {
                        MainApp.getDaoSession().delete(items.get(j));
                    }
                } else {
                    throw new RuntimeException(b.getClass().getSimpleName() + " not yet handled in deleteUsage function!");
                }
                // Entities already loaded may still hold the deleted links in cached to-many
                // lists. clear() empties greenDAO's identity scope, so later reads load fresh
                // objects.
                MainApp.getDaoSession().clear();
                return true;
            }
        });
    }

    /**
     * Points every reference to oldObject at newObject instead, using raw UPDATE statements in one
     * transaction. Both objects must be of the same class, and their ids are written into the SQL
     * as numbers. Which tables are rewritten differs by type: a Studio is replaced in USER and
     * WWORKOUT, an Equipment only in its link table. oldObject itself is not deleted.
     */
    public static void replaceUsage(final IDaoBase oldObject, final IDaoBase newObject) {
        // The check compares exact runtime classes, so a subclass and its parent count as
        // different types.
        if (oldObject.getClass().equals(newObject.getClass()) == false) {
            throw new RuntimeException("Objects can only be replaced by other objects of the same type!");
        }
        MainApp.runInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (oldObject instanceof BaseExercise) {
                    // Column names here are unqualified because each statement touches one table
                    // only.
                    String qry = "update EXERCISE1 set " + Exercise1Dao.Properties.fkBaseExercise.columnName + " = " + newObject.getId() + " WHERE " + Exercise1Dao.Properties.fkBaseExercise.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof Exercise4) {
                    String qry = "update WEXERCISE set " + WExerciseDao.Properties.fkExercise4Property.columnName + " = " + newObject.getId() + " WHERE " + WExerciseDao.Properties.fkExercise4Property.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                    qry = "update REXERCISE set " + RExerciseDao.Properties.fkExercise4Property.columnName + " = " + newObject.getId() + " WHERE " + RExerciseDao.Properties.fkExercise4Property.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof IntensityTechnic) {
                    String qry = "update WEXERCISE set " + WExerciseDao.Properties.fkIntensityTechnicProperty.columnName + " = " + newObject.getId() + " WHERE " + WExerciseDao.Properties.fkIntensityTechnicProperty.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                    qry = "update REXERCISE set " + RExerciseDao.Properties.fkIntensityTechnicProperty.columnName + " = " + newObject.getId() + " WHERE " + RExerciseDao.Properties.fkIntensityTechnicProperty.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof Cardio) {
                    String qry = "update WCARDIO set " + WCardioDao.Properties.fkCardio.columnName + " = " + newObject.getId() + " WHERE " + WCardioDao.Properties.fkCardio.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                    qry = "update RCARDIO set " + RCardioDao.Properties.fkCardioProperty.columnName + " = " + newObject.getId() + " WHERE " + RCardioDao.Properties.fkCardioProperty.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof WorkoutSystem) {
                    String qry = "update WWORKOUT set " + WWorkoutDao.Properties.fkWorkoutSystem.columnName + " = " + newObject.getId() + " WHERE " + WWorkoutDao.Properties.fkWorkoutSystem.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                    qry = "update RWORKOUT set " + RWorkoutDao.Properties.fkWorkoutSystem.columnName + " = " + newObject.getId() + " WHERE " + RWorkoutDao.Properties.fkWorkoutSystem.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof CardioSystem) {
                    String qry = "update WCARDIO set " + WCardioDao.Properties.fkCardioSystem.columnName + " = " + newObject.getId() + " WHERE " + WCardioDao.Properties.fkCardioSystem.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                    qry = "update RCARDIO set " + RCardioDao.Properties.fkCardioSystemProperty.columnName + " = " + newObject.getId() + " WHERE " + RCardioDao.Properties.fkCardioSystemProperty.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof Studio) {
                    String qry = "update USER set " + UserDao.Properties.fkStudio.columnName + " = " + newObject.getId() + " WHERE " + UserDao.Properties.fkStudio.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                    qry = "update WWORKOUT set " + WWorkoutDao.Properties.fkStudio.columnName + " = " + newObject.getId() + " WHERE " + WWorkoutDao.Properties.fkStudio.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof Equipment) {
                    String qry = "update EXERCISE1_EQUIPMENT_MANY_TO_MANY set " + Exercise1EquipmentManyToManyDao.Properties.fkEquipment.columnName + " = " + newObject.getId() + " WHERE " + Exercise1EquipmentManyToManyDao.Properties.fkEquipment.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof Equipment2) {
                    String qry = "update EXERCISE2_EQUIPMENT2_MANY_TO_MANY set " + Exercise2Equipment2ManyToManyDao.Properties.fkEquipment2.columnName + " = " + newObject.getId() + " WHERE " + Exercise2Equipment2ManyToManyDao.Properties.fkEquipment2.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof Execution) {
                    String qry = "update EXERCISE3_EXECUTION_MANY_TO_MANY set " + Exercise3ExecutionManyToManyDao.Properties.fkExecution.columnName + " = " + newObject.getId() + " WHERE " + Exercise3ExecutionManyToManyDao.Properties.fkExecution.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else if (oldObject instanceof Variation) {
                    String qry = "update EXERCISE4_VARIATION_MANY_TO_MANY set " + Exercise4VariationManyToManyDao.Properties.fkVariation.columnName + " = " + newObject.getId() + " WHERE " + Exercise4VariationManyToManyDao.Properties.fkVariation.columnName + " = " + oldObject.getId();
                    MainApp.getDaoSession().database.execSQL(qry);
                } else {
                    throw new RuntimeException(oldObject.getClass().getSimpleName() + " not yet handled in replaceUsage function!");
                }
                // Raw execSQL bypasses greenDAO's entity cache, so clear() forces loaded entities
                // to be read again with the new keys.
                MainApp.getDaoSession().clear();
                return true;
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////
    // kombiniert 2 Zustände zu einem Zustand
    /////////////////////////////////////////////////////////////////////////

    public static BasicDefinitions.Status combineStatus(BasicDefinitions.Status status1, BasicDefinitions.Status status2) {
        // Merges two statuses. Equal values stay as they are, EMPTY gives way to the other value,
        // and any mix of two different values among NOT_STARTED, STARTED and FINISHED yields
        // STARTED. Every other pairing yields EMPTY. Example: NOT_STARTED with FINISHED gives
        // STARTED; FINISHED with EMPTY gives FINISHED.
        BasicDefinitions.Status newStatus;
        if (status1 != status2) {
            if (status1 == BasicDefinitions.Status.EMPTY) {
                newStatus = status2;
            } else if (status2 == BasicDefinitions.Status.EMPTY) {
                newStatus = status1;
            } else if ((status1 == BasicDefinitions.Status.NOT_STARTED && status2 == BasicDefinitions.Status.FINISHED)
                    || (status1 == BasicDefinitions.Status.FINISHED && status2 == BasicDefinitions.Status.NOT_STARTED)
                    || (status1 == BasicDefinitions.Status.NOT_STARTED && status2 == BasicDefinitions.Status.STARTED)
                    || (status1 == BasicDefinitions.Status.STARTED && status2 == BasicDefinitions.Status.NOT_STARTED)
                    || (status1 == BasicDefinitions.Status.STARTED && status2 == BasicDefinitions.Status.FINISHED)
                    || (status1 == BasicDefinitions.Status.FINISHED && status2 == BasicDefinitions.Status.STARTED)) {
                newStatus = BasicDefinitions.Status.STARTED;
            } else {
                newStatus = BasicDefinitions.Status.EMPTY;
            }
        } else {
            newStatus = status1;
        }
        return newStatus;
    }

    /**
     * Toggles the superset membership of the exercise at position, then writes the new indexes of
     * that exercise and of all later exercises. SSIndexData provides ids, the superset indexes of
     * the list's exercises in order, and ordinal, the position of the chosen object within ids.
     */
    public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> void updateSupersetIndexes(final List<BaseWorkoutObject<ExerciseClass, CardioClass>> objects, final int position) {
        SSIndexData<ExerciseClass, CardioClass> data = new SSIndexData<>(objects, objects.get(position));
        final List<Integer> ss_indexes = data.ids;

        final int ordinal = data.ordinal;
        // Nothing changes for the first exercise, or when ordinal lies past the end of ids. The
        // save loop below still runs in either case.
        if (ordinal != 0 && ordinal <= ss_indexes.size() - 1) {
            // entweder in den Superset-Index des Vorgängers übernehmen oder einen eigenen Index bekommen
            if (ss_indexes.get(ordinal) != ss_indexes.get(ordinal - 1)) {
                // The exercise differs from its predecessor, so it takes the predecessor's index,
                // and the following exercises that shared its old index follow it. Example:
                // [0,1,1,2] at ordinal 1 becomes [0,0,0,2], because the loop stops at the 2.
                int oldIndex = ss_indexes.get(ordinal);
                ss_indexes.set(ordinal, ss_indexes.get(ordinal - 1));
                for (int i = ordinal + 1; i < ss_indexes.size(); i++) {
                    if (ss_indexes.get(i) != oldIndex) {
                        break;
                    }
                    // weitere Sätze mit dem alten Index gehören dann zum selben Index
                    ss_indexes.set(i, ss_indexes.get(ordinal - 1));
                }
            } else {
                // The exercise already shares its predecessor's index, so it is split off with its
                // ordinal as its new index, and following exercises that still carry the
                // predecessor's index move with it. Example: [0,0,0,1] at ordinal 1: position 1
                // becomes 1, position 2 (still 0) becomes 1, and position 3 stops the loop, giving
                // [0,1,1,1].
                ss_indexes.set(ordinal, ordinal);
                for (int i = ordinal + 1; i < ss_indexes.size(); i++) {
                    if (ss_indexes.get(i) != ss_indexes.get(ordinal - 1)) {
                        break;
                    }
                    ss_indexes.set(i, ss_indexes.get(ordinal));
                }
            }
        }

        MainApp.runInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Counts the exercises before position, so that after its increment index_exercise
                // lines up with ss_indexes for the first exercise at or after position. Cardios in
                // between are skipped.
                int index_exercise = -1;
                for (int i = 0; i < position; i++) {
                    if (objects.get(i).hasExercise()) {
                        index_exercise++;
                    }
                }
                for (int i = position; i < objects.size(); i++) {
                    if (objects.get(i).hasExercise()) {
                        // exercise
                        IDaoExercise exercise = objects.get(i).getExercise();
                        index_exercise++;
                        exercise.setSsIndex(ss_indexes.get(index_exercise));
                        // Entries before the exercise at position are never altered above, so
                        // saving starts there.
                        objects.get(i).getExercise().save();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Moves the workout object at from to index to inside one transaction, and recomputes superset
     * indexes so that a moved exercise either joins a neighbouring superset or gets its own. The
     * object is removed without being deleted or saved, a new index is inserted for it and the
     * rest are shifted, it is reinserted, some cardio cases are regrouped, and then every item is
     * renumbered and saved. items must hold the parent's objects in display order.
     */
    public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> void moveWorkoutObject(final IDaoWorkoutObjectParent parent, final List<BaseWorkoutObject<ExerciseClass, CardioClass>> items, final int from, final int to) {
        MainApp.runInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                BeforeAfterWObjectData dataBefore;
                BeforeAfterWObjectData dataAfter;

                // Kept in a local because items is modified below, and from no longer points at
                // this object after the removal.
                final BaseWorkoutObject<ExerciseClass, CardioClass> clickObject = items.get(from);
                BasicDefinitions.ADD_EXERCISE_INSERT_MODE insertMode = BasicDefinitions.ADD_EXERCISE_INSERT_MODE.NONE;

                // -1:
                // Einfügemodus anhand der Übungen an der Zielposition bestimmen
                if (clickObject.hasExercise()) {
                    // Element temporär entfernen
                    items.remove(from);

                    // Übung vor der Zielposition
                    dataBefore = Functions.findExerciseBefore(items, to);
                    // Übung nach der Zielposition
                    dataAfter = Functions.findExerciseAfter(items, to - 1);

                    // The neighbours are searched with the object taken out, so to is read against
                    // the list without it. The object is then put back at from, where
                    // removeWorkoutObject expects to find it.
                    boolean insertBefore = false;
                    if (dataBefore != null && clickObject.getExercise().getSsIndex() == ((IDaoExercise) dataBefore.object).getSsIndex()) {
                        insertBefore = true;
                    }
                    boolean insertAfter = false;
                    if (dataAfter != null && clickObject.getExercise().getSsIndex() == ((IDaoExercise) dataAfter.object).getSsIndex()) {
                        insertAfter = true;
                    }

                    // Joining the superset before the target wins over joining the one after it.
                    // An exercise only joins a neighbour whose superset index equals its own;
                    // otherwise it gets a superset of its own.
                    if (insertBefore) {
                        insertMode = BasicDefinitions.ADD_EXERCISE_INSERT_MODE.SS_FROM_BEFORE;
                    } else if (insertAfter) {
                        insertMode = BasicDefinitions.ADD_EXERCISE_INSERT_MODE.SS_FROM_AFTER;
                    } else {
                        insertMode = BasicDefinitions.ADD_EXERCISE_INSERT_MODE.SS_OWN;
                    }
                    // wieder einfügen -> Position "from"
                    items.add(from, clickObject);
                }

                // -2:
                // Workoutobject an der alten Position entfernen
                DBMan.removeWorkoutObject(parent, items, from, false, false);

                // -3:
                // Superset-Indexe für die neue Position berechnen
                SSIndexData<ExerciseClass, CardioClass> data = new SSIndexData<>(items, clickObject);
                // removeWorkoutObject has already taken the object out of items, so ids holds the
                // indexes of the remaining exercises only, with the gap already closed by the
                // removal.
                List<Integer> ss_indexes = data.ids;

                dataBefore = Functions.findExerciseBefore(items, to);
                // additionalOffset is the slot in ss_indexes where the moved exercise goes: one
                // past the exercise before the target, or 0 when no exercise precedes it.
                int additionalOffset = 0;
                if (dataBefore != null) {
                    additionalOffset = 1;
                    additionalOffset += Functions.getExerciseIndex(items, (ExerciseClass) dataBefore.object);
                }

                // Cardios keep insertMode NONE, so moving a cardio leaves ss_indexes unchanged
                // here.
                if (additionalOffset >= 0 && insertMode != BasicDefinitions.ADD_EXERCISE_INSERT_MODE.NONE) {
                    int defaultIndexBefore = -1;
                    int defaultIndexNext = -1;
                    if (additionalOffset > 0) {
                        defaultIndexBefore = ss_indexes.get(additionalOffset - 1);
                    }
                    if (additionalOffset < ss_indexes.size()) {
                        defaultIndexNext = ss_indexes.get(additionalOffset);
                    }

                    // SS_OWN takes one more than the preceding index. SS_FROM_BEFORE reuses the
                    // preceding index, or 0 if there is none. SS_FROM_AFTER reuses the following
                    // index, or the list size if there is none.
                    int newIndex = -1;
                    switch (insertMode) {
                        case SS_OWN:
                            newIndex = defaultIndexBefore + 1;
                            break;
                        case SS_FROM_BEFORE:
                            newIndex = defaultIndexBefore != -1 ? defaultIndexBefore : 0;
                            break;
                        case SS_FROM_AFTER:
                            newIndex = defaultIndexNext != -1 ? defaultIndexNext : ss_indexes.size();
                            break;
                    }

                    // Example for SS_FROM_AFTER: remaining [0,1], target slot 1, before 0 and next
                    // 1, so newIndex is 1. The insert gives [0,1,1], and the loop below leaves the
                    // trailing 1 alone because it equals newIndex.
                    ss_indexes.add(additionalOffset, newIndex);

                    // alle nachfolgenden Indexe anpassen
                    switch (insertMode) {
                        case SS_FROM_BEFORE:
                        case SS_FROM_AFTER:
                            for (int i = additionalOffset + 1; i < ss_indexes.size(); i++) {
                                if (ss_indexes.get(i) != newIndex) {
                                    ss_indexes.set(i, ss_indexes.get(i) + 1);
                                }
                            }
                            break;
                        case SS_OWN:
                            // wird ein bestehendes Superset geteilt, bekommt der hintere Teil einen eigenen Index
                            for (int i = additionalOffset + 1; i < ss_indexes.size(); i++) {
                                // Example: remaining [0,1,1] with the exercise dropped between the
                                // two 1s gives slot 2, with before and next both 1, so newIndex is
                                // 2. The insert gives [0,1,2,1], and the tail entry still equal to
                                // the split superset becomes 3, giving [0,1,2,3]. Entries outside
                                // a split superset are just shifted up by one.
                                if (defaultIndexBefore == defaultIndexNext && ss_indexes.get(i) == defaultIndexBefore) {
                                    ss_indexes.set(i, newIndex + 1);
                                } else {
                                    ss_indexes.set(i, ss_indexes.get(i) + 1);
                                }
                            }
                            break;
                    }
                }

                // -4:
                // an der Zielposition einfügen
                parent.addWorkoutObject(clickObject);
                // After the insert, the exercises from to on take their entries from ss_indexes in
                // order, counted the same way as in updateSupersetIndexes, and each item gets its
                // list position.
                items.add(to, clickObject);
                int index_e = -1;
                for (int i = 0; i < to; i++) {
                    if (items.get(i).hasExercise()) {
                        index_e++;
                    }
                }

                for (int i = to; i < items.size(); i++) {
                    if (items.get(i).hasExercise()) {
                        IDaoExercise e = items.get(i).getExercise();
                        index_e++;
                        e.setSsIndex(ss_indexes.get(index_e));
                    }
                    items.get(i).setPosition(i);
                }

                // Neighbours are looked up again in the final list: the exercises before and after
                // the target and the cardios before and after it. These decide whether supersets
                // must be regrouped.
                dataBefore = Functions.findExerciseBefore(items, to);
                dataAfter = Functions.findExerciseAfter(items, to);

                final BeforeAfterWObjectData dataSelf = Functions.findCardioBefore(items, to);
                final BeforeAfterWObjectData dataAfterAfter = Functions.findCardioAfter(items, to);

                // If a cardio is moved between two exercises with equal superset indexes, or an
                // exercise lands next to a cardio under the conditions below, supersets are
                // regrouped again. updateSupersetIndexes saves the exercises from the given
                // position onwards in its own transaction.
                if (clickObject.hasCardio() && dataAfter != null && dataBefore != null && ((IDaoExercise) dataBefore.object).getSsIndex() == ((IDaoExercise) dataAfter.object).getSsIndex()) {
                    updateSupersetIndexes(items, dataAfter.index);
                } else if (clickObject.hasExercise() && dataSelf != null && dataBefore != null && ((IDaoExercise) dataBefore.object).getDayOrder() < ((IDaoCardio) dataSelf.object).getDayOrder() && ((IDaoExercise) dataBefore.object).getSsIndex() == clickObject.getIndex()) {
                    updateSupersetIndexes(items, clickObject.getCount());
                } else if (clickObject.hasExercise() && dataAfterAfter != null && dataAfter != null && ((IDaoExercise) dataAfter.object).getDayOrder() > ((IDaoCardio) dataAfterAfter.object).getDayOrder() && ((IDaoExercise) dataAfter.object).getSsIndex() == clickObject.getIndex()) {
                    updateSupersetIndexes(items, dataAfter.index);
                }

                // Positions are set again for all items, because updateSupersetIndexes may have
                // run and the loop above only covered items from to on.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setPosition(i);
                }

                // alle Objekte speichern
                for (int i = 0; i < items.size(); i++) {
                    // Every object is saved, including those whose values did not change, so the
                    // stored rows match the whole in-memory list.
                    items.get(i).save();
                }
                return true;
            }
        });
    }

    /**
     * Rewrites dayOrder for the days between two positions, after a day was moved in the in-memory
     * list. Both values must be valid indexes into workout.getDays(). Example: actualPos 4 and
     * count 1 renumber days 1 to 4 to dayOrder 1 to 4 and store each one.
     */
    public static void updateRWorkoutOrder(final RWorkout workout, final int actualPos, final int count) {
        MainApp.runInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final List<RWorkoutDay> days = workout.getDays();
                // The loop bound is exclusive, hence the +1, so both endpoints are included.
                final int max = Math.max(actualPos, count) + 1;
                final int min = Math.min(actualPos, count);
                for (int i = min; i < max; i++) {
                    days.get(i).dayOrder = i;
                    DBDataManager.updateWithDependencies(days.get(i));
                }
                return true;
            }
        });
    }

    ////////////////////////////////////////////////////////////
    // Persönlicher Rekord
    ////////////////////////////////////////////////////////////

    public static boolean isBestSet(WSet set, boolean referenceCurrentWorkout) {
        // Tells whether the set is a personal best for its Exercise4 among NORMAL sets. With
        // referenceCurrentWorkout, sets recorded later in the same workout are left out, so the
        // result reflects what was known when the set was done.
        List<Long> except = new ArrayList<>();
        if (referenceCurrentWorkout) {
            WExercise we = set.getExercise();
            WWorkout workout = we.getWorkout();
            // Walks the workout's exercises from last to first until it reaches the set's own
            // exercise. For each one on the same Exercise4, it collects the ids of its sets from
            // the end back to, but not including, this set. Example: for an exercise with sets A,
            // B and C, checking B excludes C, and every set of later exercises on the same
            // Exercise4 is excluded too.
            for (int i = workout.getExercises().size() - 1; i >= 0; i--) {
                WExercise we2 = workout.getExercises().get(i);
                if (we2.getExercise().equals(we.getExercise())) {
                    for (int j = workout.getExercises().get(i).getWSets().size() - 1; j >= 0; j--) {
                        WSet set2 = we2.getWSets().get(j);
                        if (set2.equals(set)) {
                            break;
                        } else {
                            except.add(set2.getId());
                        }
                    }
                }
                if (we2.equals(we)) {
                    break;
                }
            }
        }
        return isBestSetExcluding(set, except);
    }

    private static boolean isBestSetExcluding(WSet set, List<Long> exceptSetIds) {
        // Selects the weight and reps of every other NORMAL set on the same Exercise4 whose weight
        // is at least this set's weight. Lighter sets never reach the Java comparison, and the set
        // itself is excluded by the id test.
        String select = "SELECT " + wSetTypeColumn + ", " + wSetValueColumn + " FROM WSET LEFT JOIN WEXERCISE ON " + wSetWExerciseColumn + " = " + wExerciseIdColumn + " LEFT JOIN EXERCISE4 ON " + wExerciseExercise4Column + " = " + exercise4IdColumn + " WHERE " + wSetTypeColumn + ">=? AND " + wSetCompletedColumn + "=? AND " + exercise4IdColumn + "=? AND " + wSetIdColumn + "<>?";
        if (exceptSetIds.size() > 0) {
            // The excluded ids are joined into the statement text as a NOT IN list. When there are
            // no ids, the clause is left out entirely.
            select += " AND " + wSetIdColumn + " NOT IN (" + Functions.joinIds(exceptSetIds, false, false) + ")";
        }
        final Cursor c = MainApp.getDaoSession().database.rawQuery(select, new String[]{String.valueOf(set.weight), String.valueOf(BasicDefinitions.SetType.NORMAL.ordinal()), String.valueOf(set.getExercise().getExercise().getId()), String.valueOf(set.getId())});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            double weight2 = c.getDouble(0);
            int value2 = c.getInt(1);
            // The set must rate Better against every candidate. The first candidate that does not
            // makes the method close the cursor and return false. With no candidates at all, the
            // set counts as best.
            if (Functions.compareResult(set.weight, weight2, set.value, value2) != BasicDefinitions.SetCompare.Better) {
                c.close();
                return false;
            }
            c.moveToNext();
        }
        c.close();
        return true;
    }

    // CONVERT

    public static WExercise createWExerciseFromRExercise(WWorkout parentWorkout, int dayOrder, RExercise rExercise) {
        // Creates the performed exercise for a workout from a routine exercise. The Exercise4,
        // superset index and pause are copied, the technic is the default one and the comment is
        // empty. Ids that are missing become -1.
        WExercise wExercise = new WExercise(null,
                parentWorkout.getId() != null ? parentWorkout.getId() : -1L,
                rExercise.getExercise().getId() != null ? rExercise.getExercise().getId() : -1L,
                DBMan.getDefaultId(DBMan.DEF_ID.TECHNIC),
                dayOrder,
                "",
                rExercise.ssIndex,
                rExercise.pauseTime);

        // Stored before setSetChecked. The target sets are then created for the routine's set
        // count and filled by index with range, type and weight, and the second store writes those
        // values.
        DBDataManager.updateWithDependencies(wExercise);

        // false is passed as the second argument here, where createWExercise passes true. After
        // the call, the loop expects at least as many WTargetSets as the routine has RTargetSets.
        wExercise.setSetChecked(rExercise.getRTargetSets().size(), false);
        for (int i = 0; i < rExercise.getRTargetSets().size(); i++) {
            wExercise.getWTargetSets().get(i).repsOrDurationFrom = rExercise.getRTargetSets().get(i).repsOrDurationFrom;
            wExercise.getWTargetSets().get(i).repsOrDurationTo = rExercise.getRTargetSets().get(i).repsOrDurationTo;
            wExercise.getWTargetSets().get(i).setType = rExercise.getRTargetSets().get(i).setType;
            wExercise.getWTargetSets().get(i).weight = rExercise.getRTargetSets().get(i).weight;
        }

        DBDataManager.updateWithDependencies(wExercise);

        return wExercise;
    }

    public static WCardio createWCardioFromRCardio(WWorkout parentWorkout, int dayOrder, RCardio rCardio) {
        // Creates a workout cardio from a routine cardio with the same cardio and system, an empty
        // comment and the given dayOrder. Target laps are created for the routine's lap count, and
        // duration, distance, watt and level are copied by index before the second store.
        WCardio wCardio = new WCardio(null,
                parentWorkout.getId(),
                rCardio.getCardio().getId(),
                rCardio.getSystem().getId(),
                dayOrder,
                "");

        DBDataManager.updateWithDependencies(wCardio);

        wCardio.setLapActive(rCardio.getRTargetLaps().size(), false);
        for (int i = 0; i < rCardio.getRTargetLaps().size(); i++) {
            wCardio.getWTargetLaps().get(i).duration = rCardio.getRTargetLaps().get(i).duration;
            wCardio.getWTargetLaps().get(i).distance = rCardio.getRTargetLaps().get(i).distance;
            wCardio.getWTargetLaps().get(i).watt = rCardio.getRTargetLaps().get(i).watt;
            wCardio.getWTargetLaps().get(i).level = rCardio.getRTargetLaps().get(i).level;
        }

        DBDataManager.updateWithDependencies(wCardio);

        return wCardio;
    }

    public static RExercise createRExerciseFromWExercise(RWorkoutDay rDay, WExercise wExercise) {
        // Reverse of createWExerciseFromRExercise. The routine exercise keeps the workout
        // exercise's intensity technic, day order, superset index and pause, and copies the target
        // sets' ranges, type and weight by index.
        RExercise exercise = new RExercise(null,
                rDay.getId(),
                wExercise.getExercise().getId(),
                wExercise.intensityTechnicKey,
                wExercise.dayOrder,
                "",
                wExercise.ssIndex,
                wExercise.pauseTime);

        DBDataManager.updateWithDependencies(exercise);

        exercise.setSetChecked(wExercise.getWTargetSets().size(), false);
        for (int i = 0; i < wExercise.getWTargetSets().size(); i++) {
            exercise.getRTargetSets().get(i).repsOrDurationFrom = wExercise.getWTargetSets().get(i).repsOrDurationFrom;
            exercise.getRTargetSets().get(i).repsOrDurationTo = wExercise.getWTargetSets().get(i).repsOrDurationTo;
            exercise.getRTargetSets().get(i).setType = wExercise.getWTargetSets().get(i).setType;
            exercise.getRTargetSets().get(i).weight = wExercise.getWTargetSets().get(i).weight;
        }
        DBDataManager.updateWithDependencies(exercise);

        return exercise;
    }

    public static RCardio createRCardioFromWCardio(RWorkoutDay parentDay, WCardio wCardio) {
        // Creates a routine cardio from a workout cardio. Missing ids of the day, cardio or system
        // become -1, and the target laps' duration, distance, watt and level are copied by index.
        RCardio cardio = new RCardio(null, parentDay.getId() != null ? parentDay.getId() : -1L,
                wCardio.getCardio().getId() != null ? wCardio.getCardio().getId() : -1L,
                wCardio.getSystem().getId() != null ? wCardio.getSystem().getId() : -1L,
                wCardio.dayOrder, "");
        DBDataManager.updateWithDependencies(cardio);

        cardio.setLapActive(wCardio.getWTargetLaps().size(), false);
        for (int i = 0; i < wCardio.getWTargetLaps().size(); i++) {
            cardio.getRTargetLaps().get(i).duration = wCardio.getWTargetLaps().get(i).duration;
            cardio.getRTargetLaps().get(i).distance = wCardio.getWTargetLaps().get(i).distance;
            cardio.getRTargetLaps().get(i).watt = wCardio.getWTargetLaps().get(i).watt;
            cardio.getRTargetLaps().get(i).level = wCardio.getWTargetLaps().get(i).level;
        }
        DBDataManager.updateWithDependencies(cardio);

        return cardio;
    }

    /**
     * Takes the object at from out of items and out of parent inside a transaction, deleting it
     * from the database when delete is true. If it is an exercise, the superset indexes of the
     * remaining exercises are closed up. Every following item gets its new position, and changes
     * are saved only when save is true. moveWorkoutObject calls this with both flags false and
     * saves afterwards itself.
     */
    public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> BaseWorkoutObject<ExerciseClass, CardioClass> removeWorkoutObject(final IDaoWorkoutObjectParent parent, final List<BaseWorkoutObject<ExerciseClass, CardioClass>> items, final int from, final boolean delete, final boolean save) {
        // An anonymous Callable can only use effectively final locals, so the removed object is
        // passed out through this holder.
        final ObjectHolder ret = new ObjectHolder();
        MainApp.runInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                // -1:
                // Workout Object entfernen:
                SSIndexData<ExerciseClass, CardioClass> data = null;
                List<Integer> ss_indexes = null;
                if (items.get(from).hasExercise()) {
                    data = new SSIndexData<>(items, items.get(from));
                    ss_indexes = data.ids;

                    final int ordinal = data.ordinal;
                    // An ordinal outside ids means the object was not found among the exercises,
                    // and the list is left as it is.
                    if (ordinal >= 0 && ordinal < ss_indexes.size()) {
                        // alle nachfolgenden Indexe um eins verringern, außer denen des entfernten Supersets
                        int newIndexTemp = -1;
                        // beim letzten Element entsteht keine Lücke
                        if (ordinal < ss_indexes.size() - 1) {
                            // The removed exercise's own index is remembered so that its superset
                            // partners keep it, while the indexes of later supersets drop by one
                            // to close the gap. For the last exercise the value stays -1, and
                            // nothing follows it. Example: removing ordinal 1 from [0,1,1,2] gives
                            // [0,1,1]; removing ordinal 1 from [0,1,2] gives [0,1].
                            newIndexTemp = ss_indexes.get(ordinal);
                        }
                        ss_indexes.remove(ordinal);
                        for (int i = ordinal; i < ss_indexes.size(); i++) {
                            if (ss_indexes.get(i) != newIndexTemp) {
                                // subtrahiere 1 für den Rest
                                ss_indexes.set(i, ss_indexes.get(i) - 1);
                            }
                        }
                    }
                }

                // Captured before the removal below, because afterwards items.get(from) refers to
                // the next object.
                ret.value = items.get(from);

                parent.removeWorkoutObject(items.get(from));
                // The parent link is dropped first, then the row is deleted if requested, then the
                // list entry is removed.
                if (delete) {
                    items.get(from).delete();
                }
                items.remove(from);

                // -2:
                // Indexe der reinen Exercises aktualisieren
                int index_exercise = -1;
                // Counts the exercises before from, so that after its increment index_exercise
                // lines up with ss_indexes for the first exercise at or after from.
                for (int i = 0; i < from; i++) {
                    if (items.get(i).hasExercise()) {
                        index_exercise++;
                    }
                }

                // ss_indexes is null when a cardio or other non-exercise was removed, and the
                // exercise indexes then stay as they are.
                if (ss_indexes != null) {
                    for (int i = from; i < items.size(); i++) {
                        if (items.get(i).hasExercise()) {
                            // exercise
                            IDaoExercise exercise = items.get(i).getExercise();
                            index_exercise++;
                            exercise.setSsIndex(ss_indexes.get(index_exercise));
                            if (save) {
                                items.get(i).getExercise().save();
                            }
                        }
                    }
                }
                // Items before from keep their positions. From from on, each item gets its list
                // index: removing position 2 of 5 renumbers the former positions 3 and 4 to 2 and
                // 3.
                for (int i = from; i < items.size(); i++) {
                    items.get(i).setPosition(i);
                    if (save) {
                        items.get(i).save();
                    }
                }
                return true;
            }
        });
        return (BaseWorkoutObject<ExerciseClass, CardioClass>) ret.value;
    }
}
