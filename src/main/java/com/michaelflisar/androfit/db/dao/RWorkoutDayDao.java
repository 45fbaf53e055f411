package com.michaelflisar.androfit.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "RWORKOUT_DAY".
*/
public class RWorkoutDayDao extends AbstractDao {

    public static final String TABLENAME = "RWORKOUT_DAY";

    /**
     * Properties of entity RWorkoutDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the cursor column indexes; bind indexes are ordinal + 1, e.g. dayOrder is
         * cursor column 2 and bind index 3.
         */
        public final static Property a = new Property(0, Long.class, "id", true, "_id");
        public final static Property b = new Property(1, long.class, "fkRWorkout", false, "FK_RWORKOUT");
        public final static Property c = new Property(2, int.class, "dayOrder", false, "DAY_ORDER");
        public final static Property d = new Property(3, String.class, "comment", false, "COMMENT");
    }

    private DaoSession session;

    /**
     * Built on first use and reused for every workout; only the FK_RWORKOUT value differs between
     * calls.
     */
    private Query<RWorkoutDay> dayQuery;

    public RWorkoutDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }
    
    /** @inheritdoc */
    @Override
    public Object a(Object entity) {
        RWorkoutDay e = (RWorkoutDay)entity;
        return e != null ? e.getId() : null;
    }

    /** @inheritdoc */
    @Override
    public Object a(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    protected Object a(Object entity, long rowId) {
        ((RWorkoutDay)entity).id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected void b(Object object) {
        // Attaches the entity to this session; without a session, dao stays null.
        super.b(object);
        ((RWorkoutDay)object).session = session;
        ((RWorkoutDay)object).dao = session != null ? session.rWorkoutDayDao : null;
    }

    /** @inheritdoc */
    @Override
    public Object b(Cursor cursor) {
        RWorkoutDay entity = new RWorkoutDay( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getLong(1), // fkRWorkout
            cursor.getInt(2), // dayOrder
            cursor.getString(3) // comment
        );
       
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void a(Cursor cursor, Object entity) {
        RWorkoutDay e = (RWorkoutDay)entity;
        e.id = cursor.isNull(0) ? null : cursor.getLong(0);
        e.fkRWorkout = cursor.getLong(1);
        e.dayOrder = cursor.getInt(2);
        e.comment = cursor.getString(3);
    }

    /** @inheritdoc */
    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        // Clears earlier bindings so a null id leaves parameter 1 as NULL rather than a previous
        // id.
        stmt.clearBindings();
 
        RWorkoutDay e = (RWorkoutDay)entity;
        Long id = e.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, e.fkRWorkout);
        // dayOrder is bound as a long but read back with getInt, so values must fit in an int.
        stmt.bindLong(3, e.dayOrder);
        stmt.bindString(4, e.comment);
    }

    /** Loads the days of a workout, ordered by day order. */
    public List<RWorkoutDay> _queryRWorkout_Days(long fkRWorkout) {
        // Guarded by the DAO's lock so concurrent first calls build dayQuery only once.
        synchronized (this) {
            if (dayQuery == null) {
                QueryBuilder<RWorkoutDay> queryBuilder = QueryBuilder.a(this);
                queryBuilder.a(Properties.b.a((Object) null));
                queryBuilder.a("DAY_ORDER ASC");
                dayQuery = queryBuilder.b();
            }
        }
        Query<RWorkoutDay> query = dayQuery.b();
        query.a(0, fkRWorkout);
        return query.c();
    }

}
