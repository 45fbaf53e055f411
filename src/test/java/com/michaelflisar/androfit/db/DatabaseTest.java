/*
 * Checks the database layer under Robolectric. The first test opens data.db through DBOpenHelper
 * and reads its rows through a fresh DaoSession. The second writes a workout through the DAOs and
 * reads it back through its lazy relations. The third checks that MainApp.runInTransaction leaves
 * no transaction open after its work throws. The last two use MainApp's shared session, so the
 * rows they insert go into the database the app itself reads.
 */
package com.michaelflisar.androfit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.DaoMaster;
import com.michaelflisar.androfit.db.dao.DaoSession;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.MusclegroupDao;
import com.michaelflisar.androfit.db.dao.User;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBOpenHelper;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androknife.tools.Joda;

import com.michaelflisar.androfit.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/** The asset database, the DAOs' queries and the workout relations, on the session MainApp opens. */
public class DatabaseTest extends AppTest {

    @Test
    public void assetDatabaseIsCopiedAndReadThroughTheDaos() {
        Application app = RuntimeEnvironment.getApplication();
        // getWritableDatabase runs first so the file is opened before its existence and its schema
        // version are checked.
        SQLiteDatabase db = new DBOpenHelper(app).getWritableDatabase();
        assertTrue(app.getDatabasePath("data.db").exists());
        assertEquals(73, db.getVersion());

        // A session of its own over this handle, not MainApp's, so these reads come straight from
        // the opened file.
        DaoSession session = new DaoMaster(db).newSession();
        User user = session.userDao.load(1L);
        assertNotNull(user);
        // unique() gives null when no row matches, so the assert below fails if the data holds no
        // musclegroup with this cloud id.
        Musclegroup group = QueryBuilder.internalCreate(session.musclegroupDao)
                .where(MusclegroupDao.Properties.cloudId.eq("5487f628e4b0fc251118b7bf")).unique();
        assertNotNull(group);
    }

    @Test
    public void workoutWithExerciseAndSetsIsReadBackThroughItsRelations() {
        DaoSession session = MainApp.getDaoSession();
        WDay day = DBMan.createWDay(Joda.now());
        session.wDayDao.insert(day);
        WWorkout workout = DBMan.createWWorkout(day);
        session.wWorkoutDao.insert(workout);
        // Takes whichever exercise4 comes first; get(0) throws if the table is empty, so the test
        // needs preloaded exercises.
        long exercise4 = session.exercise4Dao.loadAll().get(0).getId();
        // The null id lets the insert assign a key, which exercise.getId() then supplies to the
        // two sets below.
        WExercise exercise = new WExercise(null, workout.getId(), exercise4,
                DBMan.getDefaultId(DBMan.DEF_ID.TECHNIC), 0, "", -1, 90);
        session.wExerciseDao.insert(exercise);
        session.wSetDao.insert(DBMan.createWSet(BasicDefinitions.SetType.NORMAL, 0, exercise.getId()));
        session.wSetDao.insert(DBMan.createWSet(BasicDefinitions.SetType.NORMAL, 1, exercise.getId()));
        // Clearing empties greenDAO's identity scope, so the load below builds new entities from
        // the rows and the relation getters query the tables instead of handing back the objects
        // inserted above.
        session.clear();

        WWorkout loaded = session.wWorkoutDao.load(workout.getId());
        assertEquals(day.getId(), loaded.getDay().getId());
        List<WExercise> exercises = loaded.getExercises();
        assertEquals(1, exercises.size());
        assertEquals(exercise4, exercises.get(0).getExercise().getId().longValue());
        List<WSet> sets = exercises.get(0).getWSets();
        assertEquals(2, sets.size());
        // No weight is passed in here; 100.0 is what the set at index 1 is expected to carry as
        // created by createWSet.
        assertEquals(100.0, sets.get(1).weight, 0.0);
    }

    @Test
    public void aTransactionWhoseWorkThrowsIsClosedSoTheNextOneCommits() {
        try {
            // fail() throws an AssertionError, an Error that the RuntimeException catch does not
            // take, so the test fails if the throw is not passed on.
            MainApp.runInTransaction(() -> { throw new IllegalStateException("broken row"); });
            fail();
        } catch (RuntimeException expected) {
        }
        WDay day = DBMan.createWDay(Joda.now());
        MainApp.runInTransaction(() -> { MainApp.getDaoSession().wDayDao.insert(day); return true; });
        // Checked after the second call: a transaction left open by the failed one would still
        // show here as inTransaction true.
        assertFalse(MainApp.getDaoSession().getDatabase().inTransaction());
        assertNotNull(MainApp.getDaoSession().wDayDao.load(day.getId()));
    }
}
