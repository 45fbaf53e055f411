/*
 * Brings the app's SQLite schema from an older version number up to the current one, or seeds
 * default rows when the old version is 0. A session is built over the given database and published
 * through MainApp first, so DAO inserts, loads and entity deletes below all work on this database.
 * For a non-zero old version, a switch runs whose cases fall through, so every step from that
 * version onwards runs in ascending order. Most table changes follow one pattern: rename the table
 * to "tmp", create the new table, copy the rows across, then drop "tmp". All of this runs in one
 * transaction, and MainApp's nested transaction handling is set up again afterwards.
 */
package com.michaelflisar.androfit.update;

import android.database.sqlite.SQLiteDatabase;

import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BaseExercise;
import com.michaelflisar.androfit.db.dao.BaseExerciseDao;
import com.michaelflisar.androfit.db.dao.BodyLogEntryDao;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.CardioDao;
import com.michaelflisar.androfit.db.dao.CardioSystem;
import com.michaelflisar.androfit.db.dao.CardioSystemDao;
import com.michaelflisar.androfit.db.dao.Category1TypeDao;
import com.michaelflisar.androfit.db.dao.Category2FunctionalityTypeDao;
import com.michaelflisar.androfit.db.dao.Category3DirectionOfForceDao;
import com.michaelflisar.androfit.db.dao.DaoMaster;
import com.michaelflisar.androfit.db.dao.DaoSession;
import com.michaelflisar.androfit.db.dao.EquipmentDao;
import com.michaelflisar.androfit.db.dao.EventDao;
import com.michaelflisar.androfit.db.dao.ExecutionDao;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;
import com.michaelflisar.androfit.db.dao.IntensityTechnicDao;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.MusclegroupDao;
import com.michaelflisar.androfit.db.dao.Note;
import com.michaelflisar.androfit.db.dao.Studio;
import com.michaelflisar.androfit.db.dao.StudioDao;
import com.michaelflisar.androfit.db.dao.User;
import com.michaelflisar.androfit.db.dao.VariationDao;
import com.michaelflisar.androfit.db.dao.WCardioDao;
import com.michaelflisar.androfit.db.dao.WPauseDao;
import com.michaelflisar.androfit.db.dao.WTargetLapDao;
import com.michaelflisar.androfit.db.dao.WorkoutSystem;
import com.michaelflisar.androfit.db.dao.WorkoutSystemDao;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.dbgreendao.DBFunctions;

import java.util.List;

/**
 * Only a static entry point; the class keeps no state of its own.
 */
public class DBUpdater
{
	/**
	 * The switch decides the target schema; newVersion is only logged. If any step throws,
	 * setTransactionSuccessful is skipped, endTransaction rolls back every schema and row change,
	 * and the exception propagates before reinitNestedTransactions runs. Example: oldVersion 58
	 * creates the WTargetLap table, adds PUBLIC_ID columns (59), rebuilds the name tables (60),
	 * adds the short names (61), SPEED (67), IMAGE_INFO/VIDEO_INFO (71), and rebuilds the target
	 * sets (72).
	 */
	public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		L.logDebug(DBUpdater.class, "DB - Updatecheck: " + oldVersion + " => " + newVersion);

		// The session must exist and be registered before the migration, because entities loaded
		// through it, such as the BaseExercise rows at case 53, use it to delete themselves.
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		MainApp.setDaoSession(daoSession);

		// One transaction spans every step, so a failure partway leaves the database at its old
		// version rather than half migrated.
		db.beginTransaction();
		try
		{

		// An old version of 0 takes this branch alone and inserts the full default data set; none
		// of the switch steps run.
		if (oldVersion == 0)
		{
			// fresh database: insert the default data
			Studio studio = new Studio(null, "");
			// The insert assigns the studio's row id, which the next line reads for the user's
			// FK_STUDIO, so these two inserts must stay in this order.
			daoSession.insert(studio);
			// The default user gets an empty name, the flag true, a birthday built by Joda from 0
			// milliseconds, height 180.0 and the studio just inserted.
			daoSession.insert(new User(null, "", true, Joda.ofMillis(0L, true).dateTime.toDate(), 180.0, studio.getId()));

			// Each Note has a German text, an English text, a number and a short symbol; the
			// graded entries use 1 to 5, while "-" and the three "!" entries use 0.
			daoSession.insert(new Note(null, "-", "-", 0, ""));
			daoSession.insert(new Note(null, "sehr leicht", "very easy", 1, "1"));
			daoSession.insert(new Note(null, "leicht", "easy", 2, "2"));
			daoSession.insert(new Note(null, "mittel", "middle", 3, "3"));
			daoSession.insert(new Note(null, "schwer", "hard", 4, "4"));
			daoSession.insert(new Note(null, "sehr schwer", "very hard", 5, "5"));
			daoSession.insert(new Note(null, "gerade noch geschafft", "just managed to do it", 0, "!"));
			daoSession.insert(new Note(null, "nur mit Hilfe geschafft", "only with help", 0, "!+"));
			daoSession.insert(new Note(null, "erzwungene Wiederholungen", "forced repetitions", 0, "!!"));

			// In an empty table each of these empty-named rows gets the first row id, ahead of the
			// named entries inserted below.
			daoSession.insert(new CardioSystem(null, "", "", null));
			daoSession.insert(new IntensityTechnic(null, "", "", null));
			daoSession.insert(new WorkoutSystem(null, "", "", null));

			daoSession.insert(new IntensityTechnic(null, "3x1/3 Stil", "3x1/3 style", null));
			daoSession.insert(new IntensityTechnic(null, "5/3/1 S\ufffdtze", "5/3/1 sets", null));
			daoSession.insert(new IntensityTechnic(null, "Atemkniebeuge", "breathing squats", null));
			daoSession.insert(new IntensityTechnic(null, "Barbell Complexes", "barbell complexes", null));
			daoSession.insert(new IntensityTechnic(null, "DC 4x6 Wdh. mit 1' Pause (jeder Satz +5kg)", "DC 4x6 reps with 1' Pause (+5kg every set)", null));
			daoSession.insert(new IntensityTechnic(null, "DC 8 Wdh., 4 Wdh., 20er mit Pause", "DC 8 reps, 4 reps, 20s with pause", null));
			daoSession.insert(new IntensityTechnic(null, "Kadenz 1-0-5-15 im ersten Satz", "cadenze 1-0-5-15 in first set", null));
			daoSession.insert(new IntensityTechnic(null, "Pitt Force", "pitt force", null));
			daoSession.insert(new IntensityTechnic(null, "Pitt Force alt.", "pitt force alt.", null));
			daoSession.insert(new IntensityTechnic(null, "Pitt Hardcore", "pitt hardcore", null));
			daoSession.insert(new IntensityTechnic(null, "Reduktionss\ufffdtze", "reduction sets", null));
			daoSession.insert(new IntensityTechnic(null, "RPT", "RPT", null));
			daoSession.insert(new IntensityTechnic(null, "Teilwiederholungen", "partly repetitions", null));

			daoSession.insert(new WorkoutSystem(null, "Doggcrap", "doggcrap", null));
			daoSession.insert(new WorkoutSystem(null, "HIT", "HIT", null));
			daoSession.insert(new WorkoutSystem(null, "HST", "HST", null));
			daoSession.insert(new WorkoutSystem(null, "Krafttest", "strength test", null));
			daoSession.insert(new WorkoutSystem(null, "leichter Training", "light training", null));
			daoSession.insert(new WorkoutSystem(null, "LoMaxIn", "LoMaxIn", null));
			daoSession.insert(new WorkoutSystem(null, "PITT Force", "PITT Force", null));
			daoSession.insert(new WorkoutSystem(null, "Volumentraining", "volume training", null));

			daoSession.insert(new CardioSystem(null, "Abk\ufffdhlen", "cool down", null));
			daoSession.insert(new CardioSystem(null, "Aufw\ufffdrmen", "warm up", null));
			daoSession.insert(new CardioSystem(null, "HIIT", "HIIT", null));
			daoSession.insert(new CardioSystem(null, "Grundlagenausdauer", "basic endurance", null));
			daoSession.insert(new CardioSystem(null, "Intervalltraining", "intervall trianing", null));

			daoSession.insert(new Cardio(null, "Crosstrainer", "crosstrainer", null));
			daoSession.insert(new Cardio(null, "Inlineskaten", "inline skating", null));
			daoSession.insert(new Cardio(null, "Laufen", "running", null));
			daoSession.insert(new Cardio(null, "Radfahren", "cycling", null));
			daoSession.insert(new Cardio(null, "Schwimmen", "swimming", null));

			// The number and the L/R letter fill the columns that case 60 copies as SELECTOR_ORDER
			// and SELECTOR_SIDE; entries sharing a number are split between sides, e.g. Brust 1 L
			// and the next row 1 R.
			daoSession.insert(new Musclegroup(null, "Brust", "Chest", 1, "L", null));
			daoSession.insert(new Musclegroup(null, "R\ufffdcken", "Back", 1, "R", null));
			daoSession.insert(new Musclegroup(null, "Bizeps", "Biceps", 2, "L", null));
			daoSession.insert(new Musclegroup(null, "Trizeps", "Triceps", 2, "R", null));
			daoSession.insert(new Musclegroup(null, "Schulter", "Shoulder", 0, "L", null));
			daoSession.insert(new Musclegroup(null, "Nacken", "Neck", 0, "R", null));
			daoSession.insert(new Musclegroup(null, "Beinstrecker", "Quads", 4, "L", null));
			daoSession.insert(new Musclegroup(null, "Beinbeuger", "Hamstrings", 4, "R", null));
			daoSession.insert(new Musclegroup(null, "Waden", "Calves", 5, "R", null));
			daoSession.insert(new Musclegroup(null, "Unterarme", "Forearms", 6, "L", null));
			daoSession.insert(new Musclegroup(null, "Bauch", "Abs", 3, "L", null));
			daoSession.insert(new Musclegroup(null, "Rotatoren", "Rotators", 7, "L", null));
			daoSession.insert(new Musclegroup(null, "Po", "Butt", 3, "R", null));
			daoSession.insert(new Musclegroup(null, "Schienbein", "Shin", 5, "L", null));
			daoSession.insert(new Musclegroup(null, "Ab-/Adduktoren", "Ab-/Adductors", 6, "R", null));
			daoSession.insert(new Musclegroup(null, "Komplexe \u00dcbungen", "complex exercises", 7, "R", null));
		}
		else
		{
			// each case falls through, so all updates from the old version onwards are applied
			switch (oldVersion)
			{
				case 0:
				case 31:
				case 32:
				case 33:
					// The default value 1 matches the first row inserted just below into the newly
					// created studio table, so existing users reference that studio.
					DBFunctions.addColumn(db, "USER", "FK_STUDIO", "INTEGER NOT NULL", "1");

					StudioDao.createTable(db);
					Studio studio = new Studio(null, "");
					daoSession.insert(studio);

				case 34:
					// These default values of 1 also point existing workouts at the studio row
					// created for version 33.
					DBFunctions.addColumn(db, "WWORKOUT", "FK_STUDIO", "INTEGER NOT NULL", "1");
					DBFunctions.addColumn(db, "CWORKOUT", "FK_STUDIO", "INTEGER NOT NULL", "1");
				case 35:
					// Existing workouts get a DURATION of 0, because the column is NOT NULL.
					DBFunctions.addColumn(db, "WWORKOUT", "DURATION", "INTEGER NOT NULL", "0");
				case 36:
					// Every rebuild reuses the name "tmp", so each one must drop it before the
					// next rename; here WLAP becomes LAP with an explicit column list and an index
					// on FK_CWORKOUT.
					DBFunctions.renameTable(db, "WLAP", "tmp");
					db.execSQL("CREATE TABLE IF NOT EXISTS 'LAP' ('_id' INTEGER PRIMARY KEY ,'FK_CWORKOUT' INTEGER NOT NULL ,'LAP_ORDER' INTEGER NOT NULL ,'DURATION' INTEGER NOT NULL ,'DISTANCE' REAL NOT NULL ,'WATT' INTEGER NOT NULL ,'LEVEL' INTEGER NOT NULL );");
					db.execSQL("CREATE INDEX IF NOT EXISTS IDX_LAP_FK_CWORKOUT ON LAP (FK_CWORKOUT);");
					DBFunctions.copyTableData(db, "tmp", "LAP");
					DBFunctions.dropTable(db, "tmp");

				case 37:
					// USER is rebuilt to a fixed column list that includes the FK_STUDIO column
					// added at version 33.
					DBFunctions.renameTable(db, "USER", "tmp");
					db.execSQL("CREATE TABLE IF NOT EXISTS 'USER' ('_id' INTEGER PRIMARY KEY ,'NAME' TEXT NOT NULL ,'MALE' INTEGER NOT NULL ,'BIRTHDAY' INTEGER NOT NULL ,'HEIGHT' REAL NOT NULL ,'FK_STUDIO' INTEGER NOT NULL );");
					DBFunctions.copyTableData(db, "tmp", "USER");
					DBFunctions.dropTable(db, "tmp");

					DBFunctions.renameTable(db, "BODY_LOG_ENTRY", "tmp");
					// For old versions up to 37, the chain then reaches case 38, which drops this
					// rebuilt table again.
					db.execSQL("CREATE TABLE  IF NOT EXISTS 'BODY_LOG_ENTRY' ('_id' INTEGER PRIMARY KEY ,'FK_DAY' INTEGER NOT NULL ,'DAY_ORDER' INTEGER NOT NULL ,'DESCRIPTION' TEXT NOT NULL ,'BODY_WEIGHT' REAL NOT NULL ,'BODY_SIZE' REAL NOT NULL ,'BODY_FAT_FORMULA' INTEGER NOT NULL ,'BF_CHEST' INTEGER NOT NULL ,'BF_BELLY' INTEGER NOT NULL ,'BF_THIGH' INTEGER NOT NULL ,'BF_BLADEBONE' INTEGER NOT NULL ,'BF_TRIZEPS' INTEGER NOT NULL ,'BF_BIZEPS' INTEGER NOT NULL ,'BF_HIP' INTEGER NOT NULL ,'BF_SHOULDER' INTEGER NOT NULL ,'BF_ARMPIT' INTEGER NOT NULL ,'BF_CALVE' INTEGER NOT NULL ,'BF_LOWER_BACK' INTEGER NOT NULL ,'BODY_FAT' REAL NOT NULL ,'NECK' REAL NOT NULL ,'SHOULDER' REAL NOT NULL ,'CHEST' REAL NOT NULL ,'UNDERCHEST' REAL NOT NULL ,'BELLY' REAL NOT NULL ,'HIP' REAL NOT NULL ,'ARM_LEFT' REAL NOT NULL ,'ARM_RIGHT' REAL NOT NULL ,'FOREARM_LEFT' REAL NOT NULL ,'FOREARM_RIGHT' REAL NOT NULL ,'BUTT' REAL NOT NULL ,'THIGHES_LEFT' REAL NOT NULL ,'THIGHES_RIGHT' REAL NOT NULL ,'CALVES_LEFT' REAL NOT NULL ,'CALVES_RIGHT' REAL NOT NULL );");
					db.execSQL("CREATE INDEX IF NOT EXISTS IDX_BODY_LOG_ENTRY_FK_DAY ON BODY_LOG_ENTRY (FK_DAY);");
					db.execSQL("CREATE INDEX IF NOT EXISTS IDX_BODY_LOG_ENTRY_DAY_ORDER ON BODY_LOG_ENTRY (DAY_ORDER);");
					DBFunctions.copyTableData(db, "tmp", "BODY_LOG_ENTRY");
					DBFunctions.dropTable(db, "tmp");

				case 38:
					// Dropping the table and recreating it from the DAO discards all body log rows
					// and gives the table the DAO's current schema.
					DBFunctions.dropTable(db, "BODY_LOG_ENTRY");
					BodyLogEntryDao.createTable(db);

				case 39:
					// DAY becomes WDAY; EVENT and BODY_LOG_ENTRY are recreated empty from their
					// DAO definitions, not copied.
					DBFunctions.renameTable(db, "DAY", "WDAY");
					DBFunctions.dropTable(db, "EVENT");
					EventDao.createTable(db);
					DBFunctions.dropTable(db, "BODY_LOG_ENTRY");
					BodyLogEntryDao.createTable(db);

					DBFunctions.renameTable(db, "WWORKOUT", "tmp");
					// WWORKOUT and CWORKOUT are rebuilt so that they use the FK_WDAY column,
					// matching the renamed day table, with indices on their foreign keys.
					db.execSQL("CREATE TABLE IF NOT EXISTS 'WWORKOUT' ('_id' INTEGER PRIMARY KEY ,'FK_WDAY' INTEGER NOT NULL ,'FK_WORKOUT_SYSTEM' INTEGER NOT NULL ,'DAY_ORDER' INTEGER NOT NULL ," + "'COMMENT' TEXT NOT NULL ,'FK_STUDIO' INTEGER NOT NULL ,'DURATION' INTEGER NOT NULL );");
					db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WWORKOUT_FK_WDAY ON WWORKOUT (FK_WDAY);");
					db.execSQL("CREATE INDEX IF NOT EXISTS IDX_WWORKOUT_FK_WORKOUT_SYSTEM ON WWORKOUT (FK_WORKOUT_SYSTEM);");
					DBFunctions.copyTableData(db, "tmp", "WWORKOUT");
					DBFunctions.dropTable(db, "tmp");

					DBFunctions.renameTable(db, "CWORKOUT", "tmp");
					db.execSQL("CREATE TABLE IF NOT EXISTS 'CWORKOUT' ('_id' INTEGER PRIMARY KEY ,'FK_WDAY' INTEGER NOT NULL ,'FK_CARDIO' INTEGER NOT NULL ,'FK_CARDIO_SYSTEM' INTEGER NOT NULL ,'DAY_ORDER' INTEGER NOT NULL ," + "'COMMENT' TEXT NOT NULL ,'FK_STUDIO' INTEGER NOT NULL );");
					db.execSQL("CREATE INDEX IF NOT EXISTS IDX_CWORKOUT_FK_WDAY ON CWORKOUT (FK_WDAY);");
					db.execSQL("CREATE INDEX IF NOT EXISTS IDX_CWORKOUT_FK_CARDIO ON CWORKOUT (FK_CARDIO);");
					db.execSQL("CREATE INDEX IF NOT EXISTS IDX_CWORKOUT_FK_CARDIO_SYSTEM ON CWORKOUT (FK_CARDIO_SYSTEM);");
					DBFunctions.copyTableData(db, "tmp", "CWORKOUT");
					DBFunctions.dropTable(db, "tmp");

				case 40:
				case 41:
				case 42:
					// CWORKOUT, only just rebuilt for version 39, is dropped here, and its place
					// is taken by the WCardio and WPause tables.
					DBFunctions.dropTable(db, "CWORKOUT");
					WCardioDao.createTable(db);
					WPauseDao.createTable(db);

				case 43:
					// For old versions up to 43, case 44 drops these freshly created tables and
					// creates them again right away.
					BaseExerciseDao.createTable(db);
					EquipmentDao.createTable(db);
					VariationDao.createTable(db);
					ExecutionDao.createTable(db);

				case 44:
					// The four exercise tables and the old CATEGORY tables are dropped, then
					// recreated from the current DAOs together with the three category type
					// tables, so all their rows are lost.
					BaseExerciseDao.dropTable(db);
					EquipmentDao.dropTable(db);
					VariationDao.dropTable(db);
					ExecutionDao.dropTable(db);

					DBFunctions.dropTable(db, "CATEGORY1");
					DBFunctions.dropTable(db, "CATEGORY2");
					DBFunctions.dropTable(db, "CATEGORY3");

					BaseExerciseDao.createTable(db);
					EquipmentDao.createTable(db);
					VariationDao.createTable(db);
					ExecutionDao.createTable(db);
					Category1TypeDao.createTable(db);
					Category2FunctionalityTypeDao.createTable(db);
					Category3DirectionOfForceDao.createTable(db);

				case 45:
					// Case 46 gives EXERCISE2 the name EXERCISE, which only works once the old
					// EXERCISE has been moved aside here.
					DBFunctions.renameTable(db, "EXERCISE", "EXERCISE_OLD");
				case 46:
					DBFunctions.renameTable(db, "EXERCISE2", "EXERCISE");
				case 47:
				case 48:
				case 49:
					// BASE_EXERCISE rows get PUBLIC_ID 0, unlike the -1 default that case 59 uses
					// for other tables.
					DBFunctions.addColumn(db, "BASE_EXERCISE", "PUBLIC_ID", "INTEGER NOT NULL", "0");
				case 50:
				case 51:
				case 52:
				case 53:
					// Rows loaded through the session are attached to it, which deleteEntity() needs.
					List<BaseExercise> be = daoSession.loadAll(BaseExercise.class);
					// The loop deletes only through each entity, not through the list, so
					// index-based iteration over the loaded list stays valid. Rows whose muscle
					// group id is 11 are removed inside the same transaction.
					for (int i = 0; i < be.size(); i++)
					{
						BaseExercise b = be.get(i);
						if (b.getFkMusclegroup().getId() == 11)
						{
							b.deleteEntity();
						}
					}
					// clearing the last download date forces a new data download
					MainApp.getMainPrefs().downloadNewDataLastDownloadDate("");

				case 54:
				case 55:
				case 56:
					// Existing workouts get a PLANNED_START_TIME of -1, because the column is NOT
					// NULL.
					DBFunctions.addColumn(db, "WWORKOUT", "PLANNED_START_TIME", "INTEGER NOT NULL", "-1");
				case 57:
					// Case 36 moved the laps into LAP; here they return to WLAP, the name case 67
					// uses when it adds the SPEED column.
					DBFunctions.renameTable(db, "LAP", "WLAP");
				case 58:
					WTargetLapDao.createTable(db);
				case 59:
					// Existing rows in these eight tables get PUBLIC_ID -1; case 60 then copies
					// that column when it rebuilds four of these tables.
					DBFunctions.addColumn(db, "EQUIPMENT", "PUBLIC_ID", "INTEGER NOT NULL", "-1");
					DBFunctions.addColumn(db, "EQUIPMENT2", "PUBLIC_ID", "INTEGER NOT NULL", "-1");
					DBFunctions.addColumn(db, "VARIATION", "PUBLIC_ID", "INTEGER NOT NULL", "-1");
					DBFunctions.addColumn(db, "EXECUTION", "PUBLIC_ID", "INTEGER NOT NULL", "-1");
					DBFunctions.addColumn(db, "WORKOUT_SYSTEM", "PUBLIC_ID", "INTEGER NOT NULL", "-1");
					DBFunctions.addColumn(db, "CARDIO", "PUBLIC_ID", "INTEGER NOT NULL", "-1");
					DBFunctions.addColumn(db, "INTENSITY_TECHNIC", "PUBLIC_ID", "INTEGER NOT NULL", "-1");
					DBFunctions.addColumn(db, "CARDIO_SYSTEM", "PUBLIC_ID", "INTEGER NOT NULL", "-1");

				case 60:
					// NAME is copied into NAME_GERMAN, NAME_ENGLISH is created empty
					String[] saCol1 = new String[] { "_id", "NAME", "SELECTOR_ORDER", "SELECTOR_SIDE" };
					String[] saCol2 = new String[] { "_id", "NAME_GERMAN", "SELECTOR_ORDER", "SELECTOR_SIDE" };
					String[] saColCreate = new String[] { "NAME_ENGLISH" };
					String[] oaDefault = new String[] { "" };

					// The rename must come first so that the DAO can create MUSCLEGROUP under its
					// own name with the German and English name columns.
					DBFunctions.renameTable(db, "MUSCLEGROUP", "tmp");
					MusclegroupDao.createTable(db);
					DBFunctions.copyTableColumns(db, "tmp", "MUSCLEGROUP", saCol1, saCol2, saColCreate, oaDefault);
					DBFunctions.dropTable(db, "tmp");

					// The same mapping is applied to four tables that have a single name column;
					// their PUBLIC_ID comes from case 59.
					String[] saCol3 = new String[] { "_id", "NAME", "PUBLIC_ID" };
					String[] saCol4 = new String[] { "_id", "NAME_GERMAN", "PUBLIC_ID" };

					DBFunctions.renameTable(db, "WORKOUT_SYSTEM", "tmp");
					WorkoutSystemDao.createTables(db);
					DBFunctions.copyTableColumns(db, "tmp", "WORKOUT_SYSTEM", saCol3, saCol4, saColCreate, oaDefault);
					DBFunctions.dropTable(db, "tmp");

					DBFunctions.renameTable(db, "CARDIO_SYSTEM", "tmp");
					CardioSystemDao.createTable(db);
					DBFunctions.copyTableColumns(db, "tmp", "CARDIO_SYSTEM", saCol3, saCol4, saColCreate, oaDefault);
					DBFunctions.dropTable(db, "tmp");

					DBFunctions.renameTable(db, "INTENSITY_TECHNIC", "tmp");
					IntensityTechnicDao.createTable(db);
					DBFunctions.copyTableColumns(db, "tmp", "INTENSITY_TECHNIC", saCol3, saCol4, saColCreate, oaDefault);
					DBFunctions.dropTable(db, "tmp");

					DBFunctions.renameTable(db, "CARDIO", "tmp");
					CardioDao.createTable(db);
					DBFunctions.copyTableColumns(db, "tmp", "CARDIO", saCol3, saCol4, saColCreate, oaDefault);
					DBFunctions.dropTable(db, "tmp");

				case 61:
					// The new short name columns are NOT NULL, so existing rows get an empty
					// string.
					DBFunctions.addColumn(db, "EQUIPMENT", "NAME_GERMAN_SHORT", "TEXT NOT NULL", "");
					DBFunctions.addColumn(db, "EQUIPMENT", "NAME_ENGLISH_SHORT", "TEXT NOT NULL", "");
					DBFunctions.addColumn(db, "EQUIPMENT2", "NAME_GERMAN_SHORT", "TEXT NOT NULL", "");
					DBFunctions.addColumn(db, "EQUIPMENT2", "NAME_ENGLISH_SHORT", "TEXT NOT NULL", "");
					DBFunctions.addColumn(db, "EXECUTION", "NAME_GERMAN_SHORT", "TEXT NOT NULL", "");
					DBFunctions.addColumn(db, "EXECUTION", "NAME_ENGLISH_SHORT", "TEXT NOT NULL", "");
					DBFunctions.addColumn(db, "VARIATION", "NAME_GERMAN_SHORT", "TEXT NOT NULL", "");
					DBFunctions.addColumn(db, "VARIATION", "NAME_ENGLISH_SHORT", "TEXT NOT NULL", "");

				case 62:
				case 63:
				case 64:
				case 65:
				case 66:
				case 67:
					// WTARGET_LAP exists from case 58 onwards and WLAP from case 57, so both are
					// present when this step runs; existing laps get SPEED 0.
					DBFunctions.addColumn(db, "RTARGET_LAP", "SPEED", "REAL NOT NULL", "0");
					DBFunctions.addColumn(db, "WTARGET_LAP", "SPEED", "REAL NOT NULL", "0");
					DBFunctions.addColumn(db, "WLAP", "SPEED", "REAL NOT NULL", "0");

				case 68:
				case 69:
				case 70:
				case 71:
					// These columns allow NULL, so existing exercises are left with no image or
					// video info.
					DBFunctions.addColumn(db, "EXERCISE3", "IMAGE_INFO", "TEXT", null);
					DBFunctions.addColumn(db, "EXERCISE3", "VIDEO_INFO", "TEXT", null);

				case 72:
					// RTarget
					DBFunctions.renameTable(db, "RTARGET_SET", "tmp");
					db.execSQL("CREATE TABLE 'RTARGET_SET' ('_id' INTEGER PRIMARY KEY ,'SET_ORDER' INTEGER NOT NULL ,'WEIGHT' REAL NOT NULL ,'REPS_OR_DURATION_FROM' INTEGER NOT NULL ,'SET_TYPE' INTEGER NOT NULL ,'FK_REXERCISE' INTEGER NOT NULL );");
					// After the rename, this index still exists under its name on tmp, so it has
					// to be dropped before a plain CREATE INDEX, which has no IF NOT EXISTS, can
					// reuse the name on the new table.
					db.execSQL("DROP INDEX IDX_RTARGET_SET_FK_REXERCISE");

					db.execSQL("CREATE INDEX IDX_RTARGET_SET_FK_REXERCISE ON RTARGET_SET (FK_REXERCISE);");
					DBFunctions.copyTableData(db, "tmp", "RTARGET_SET");
					DBFunctions.dropTable(db, "tmp");

					// WTarget
					DBFunctions.renameTable(db, "WTARGET_SET", "tmp");
					db.execSQL("CREATE TABLE 'WTARGET_SET'  ('_id' INTEGER PRIMARY KEY ,'SET_ORDER' INTEGER NOT NULL ,'WEIGHT' REAL NOT NULL ,'REPS_OR_DURATION_FROM' INTEGER NOT NULL ,'SET_TYPE' INTEGER NOT NULL ,'FK_WEXERCISE' INTEGER NOT NULL );");
					// The same index clash applies to the W table, so its old index is dropped
					// before the new one is created.
					db.execSQL("DROP INDEX IDX_WTARGET_SET_FK_WEXERCISE");

					db.execSQL("CREATE INDEX IDX_WTARGET_SET_FK_WEXERCISE ON WTARGET_SET (FK_WEXERCISE);");
					DBFunctions.copyTableData(db, "tmp", "WTARGET_SET");
					DBFunctions.dropTable(db, "tmp");

					// The new upper bound starts at 0, and the two updates below then copy FROM
					// into it, so a stored value of 8 becomes the range 8 to 8.
					DBFunctions.addColumn(db, "RTARGET_SET", "REPS_OR_DURATION_TO", "INTEGER NOT NULL", "0");
					DBFunctions.addColumn(db, "WTARGET_SET", "REPS_OR_DURATION_TO", "INTEGER NOT NULL", "0");

					String updateString = "update ";

					db.execSQL(updateString + "RTARGET_SET" + " set REPS_OR_DURATION_TO = REPS_OR_DURATION_FROM");
					db.execSQL(updateString + "WTARGET_SET" + " set REPS_OR_DURATION_TO = REPS_OR_DURATION_FROM");
				// Any non-zero old version without a case label, such as 30 or 73, makes no schema
				// change but still commits the empty transaction.
				default:
					break;
			}
		}
		// This is reached only when the seeding branch or every selected migration step finished
		// without throwing.
		db.setTransactionSuccessful();
		}
		finally
		{
			// endTransaction commits if the transaction was marked successful and otherwise rolls
			// back, and it runs even when an exception is on its way out.
			db.endTransaction();
		}
		// This runs only after a successful commit, because an exception from the migration skips
		// it.
		MainApp.reinitNestedTransactions();

		L.logDebug(DBUpdater.class, "DB - Update fertig!");
	}
}
