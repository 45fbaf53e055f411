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
 * Maps Exercise3 to EXERCISE3. Property indices 0..4 match cursor indices 0..4 and bind positions
 * 1..5.
 */
public class Exercise3Dao extends AbstractDao {

    public static final String TABLENAME = "EXERCISE3";

    private DaoSession daoSession;


    public Exercise3Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Properties of entity Exercise3.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id, CLOUD_ID, FK_EXERCISE2, IMAGE_INFO, VIDEO_INFO at 0..4; bind and cursor code index
         * by this order.
         */
        public final static Property primaryKey = new Property(0, Long.class, "id", true, "_id");
        public final static Property cloudId = new Property(1, String.class, "cloudId", false, "CLOUD_ID");
        public final static Property fkExercise2 = new Property(2, long.class, "fkExercise2", false, "FK_EXERCISE2");
        public final static Property imageInfo = new Property(3, String.class, "imageInfo", false, "IMAGE_INFO");
        public final static Property videoInfo = new Property(4, String.class, "videoInfo", false, "VIDEO_INFO");
    }

    private Query<Exercise3> fkExercise2Query;

    @Override
    protected final void a(SQLiteStatement stmt, Object o) {
        Exercise3 entity = (Exercise3) o;
 
        // Clearing first makes each null string or id stay NULL instead of keeping the prior
        // statement's value.
        stmt.clearBindings();
 
        Long primaryKey = entity.getId();
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(2, cloudId);
        }
        // fkExercise2 is primitive, so it is always bound; an unset value is 0.
        stmt.bindLong(3, entity.fkExercise2);
 
        // The getters return imageInfo and videoInfo, so columns 4 and 5 hold exactly those
        // fields.
        String imageInfo = entity.getPhotoPath();
        if (imageInfo != null) {
            stmt.bindString(4, imageInfo);
        }
 
        String videoInfo = entity.getVideoPath();
        if (videoInfo != null) {
            stmt.bindString(5, videoInfo);
        }
    }

    @Override
    protected final void b(Object o) {
        Exercise3 entity = (Exercise3) o;
        super.b(entity);
        entity.daoSession = daoSession;
        entity.dao = daoSession != null ? daoSession.exercise3Dao : null;
    }

    @Override
    public final Object a(Cursor cursor) {
        return cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
    }    

    @Override
    public final Object a(Object o) {
        Exercise3 entity = (Exercise3) o;
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final Object b(Cursor cursor) {
        // Builds an entity from the row; the three string columns become null when SQL NULL.
        Exercise3 entity = new Exercise3(
            cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)), // primaryKey
            cursor.isNull(1) ? null : cursor.getString(1), // cloudId
            cursor.getLong(2), // fkExercise2
            cursor.isNull(3) ? null : cursor.getString(3), // imageInfo
            cursor.isNull(4) ? null : cursor.getString(4) // videoInfo
        );
        return entity;
    }
     
    @Override
    public final void a(Cursor cursor, Object o) {
        Exercise3 entity = (Exercise3) o;
        entity.primaryKey = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        entity.cloudId = cursor.isNull(1) ? null : cursor.getString(1);
        entity.fkExercise2 = cursor.getLong(2);
        entity.imageInfo = cursor.isNull(3) ? null : cursor.getString(3);
        entity.videoInfo = cursor.isNull(4) ? null : cursor.getString(4);
    }

    @Override
    protected final Object a(Object o, long rowId) {
        Exercise3 entity = (Exercise3) o;
        entity.primaryKey = rowId;
        return rowId;
    }
    
    /**
     * Used by Exercise2.getExercise3s to load every Exercise3 of one Exercise2.
     */
    public final List<Exercise3> findByFkExercise2(long fkExercise2) {
        // The query is built once under the DAO monitor, with a null placeholder that each call
        // replaces.
        synchronized (this) {
            if (fkExercise2Query == null) {
                QueryBuilder queryBuilder = QueryBuilder.a(this);
                queryBuilder.a(Properties.fkExercise2.a((Object) null));
                fkExercise2Query = queryBuilder.b();
            }
        }
        // Parameter 0 is set on the object b() returns, not on the shared cached query.
        Query<Exercise3> query = fkExercise2Query.b();
        query.a(0, fkExercise2);
        return query.c();
    }

}
