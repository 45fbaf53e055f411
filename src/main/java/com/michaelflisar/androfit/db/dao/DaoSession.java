package com.michaelflisar.androfit.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each kept in a field because clear() reaches the same objects again
     * after construction. A new table needs a config field, a DAO field, its setup pair in the
     * constructor, its DAO construction, its entity pairing and a line in clear(). Missing any one
     * of these leaves that table out of that step.
     */
    private final DaoConfig wDayDaoConfig;
    private final DaoConfig wWorkoutDaoConfig;
    private final DaoConfig wExerciseDaoConfig;
    private final DaoConfig wSetDaoConfig;
    private final DaoConfig wTargetSetDaoConfig;
    private final DaoConfig wCardioDaoConfig;
    private final DaoConfig wLapDaoConfig;
    private final DaoConfig wTargetLapDaoConfig;
    private final DaoConfig wPauseDaoConfig;
    private final DaoConfig rWorkoutDaoConfig;
    private final DaoConfig rCardioDaoConfig;
    private final DaoConfig rWorkoutDayDaoConfig;
    private final DaoConfig rExerciseDaoConfig;
    private final DaoConfig rTargetSetDaoConfig;
    private final DaoConfig rTargetLapDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig bodyLogEntryDaoConfig;
    private final DaoConfig exercise1EquipmentManyToManyDaoConfig;
    private final DaoConfig exercise2Equipment2ManyToManyDaoConfig;
    private final DaoConfig exercise3ExecutionManyToManyDaoConfig;
    private final DaoConfig exercise4VariationManyToManyDaoConfig;
    private final DaoConfig baseExerciseDaoConfig;
    private final DaoConfig exercise1DaoConfig;
    private final DaoConfig exercise2DaoConfig;
    private final DaoConfig exercise3DaoConfig;
    private final DaoConfig exercise4DaoConfig;
    private final DaoConfig equipmentDaoConfig;
    private final DaoConfig equipment2DaoConfig;
    private final DaoConfig variationDaoConfig;
    private final DaoConfig executionDaoConfig;
    private final DaoConfig category1TypeDaoConfig;
    private final DaoConfig category2FunctionalityTypeDaoConfig;
    private final DaoConfig category3DirectionOfForceDaoConfig;
    private final DaoConfig musclegroupDaoConfig;
    private final DaoConfig workoutSystemDaoConfig;
    private final DaoConfig cardioDaoConfig;
    private final DaoConfig intensityTechnicDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig cardioSystemDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig studioDaoConfig;

    /**
     * These are public and final, so callers read the DAOs directly. Each field keeps the one
     * instance built in the constructor for the whole life of the session.
     */
    public final WDayDao wDayDao;
    public final WWorkoutDao wWorkoutDao;
    public final WExerciseDao wExerciseDao;
    public final WSetDao wSetDao;
    public final WTargetSetDao wTargetSetDao;
    public final WCardioDao wCardioDao;
    public final WLapDao wLapDao;
    public final WTargetLapDao wTargetLapDao;
    public final WPauseDao wPauseDao;
    public final RWorkoutDao rWorkoutDao;
    public final RCardioDao rCardioDao;
    public final RWorkoutDayDao rWorkoutDayDao;
    public final RExerciseDao rExerciseDao;
    public final RTargetSetDao rTargetSetDao;
    public final RTargetLapDao rTargetLapDao;
    public final EventDao eventDao;
    public final BodyLogEntryDao bodyLogEntryDao;
    public final Exercise1EquipmentManyToManyDao exercise1EquipmentManyToManyDao;
    public final Exercise2Equipment2ManyToManyDao exercise2Equipment2ManyToManyDao;
    public final Exercise3ExecutionManyToManyDao exercise3ExecutionManyToManyDao;
    public final Exercise4VariationManyToManyDao exercise4VariationManyToManyDao;
    public final BaseExerciseDao baseExerciseDao;
    public final Exercise1Dao exercise1Dao;
    public final Exercise2Dao exercise2Dao;
    public final Exercise3Dao exercise3Dao;
    public final Exercise4Dao exercise4Dao;
    public final EquipmentDao equipmentDao;
    public final Equipment2Dao equipment2Dao;
    public final VariationDao variationDao;
    public final ExecutionDao executionDao;
    public final Category1TypeDao category1TypeDao;
    public final Category2FunctionalityTypeDao category2FunctionalityTypeDao;
    public final Category3DirectionOfForceDao category3DirectionOfForceDao;
    public final MusclegroupDao musclegroupDao;
    public final WorkoutSystemDao workoutSystemDao;
    public final CardioDao cardioDao;
    public final IntensityTechnicDao intensityTechnicDao;
    public final NoteDao noteDao;
    public final CardioSystemDao cardioSystemDao;
    public final UserDao userDao;
    public final StudioDao studioDao;

    /**
     * Every DAO class must be a key in daoConfigMap. A missing key makes get return null, and the
     * chained call then throws NullPointerException, so the session is never built. The same type
     * goes to every config, so all tables share one identity scope kind.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The result of a(), not the map's entry itself, is stored here. That stored object is the
        // one handed to the DAO below and the one clear() later touches.
        wDayDaoConfig = daoConfigMap.get(WDayDao.class).a();
        wDayDaoConfig.a(type);

        wWorkoutDaoConfig = daoConfigMap.get(WWorkoutDao.class).a();
        wWorkoutDaoConfig.a(type);

        wExerciseDaoConfig = daoConfigMap.get(WExerciseDao.class).a();
        wExerciseDaoConfig.a(type);

        wSetDaoConfig = daoConfigMap.get(WSetDao.class).a();
        wSetDaoConfig.a(type);

        wTargetSetDaoConfig = daoConfigMap.get(WTargetSetDao.class).a();
        wTargetSetDaoConfig.a(type);

        wCardioDaoConfig = daoConfigMap.get(WCardioDao.class).a();
        wCardioDaoConfig.a(type);

        wLapDaoConfig = daoConfigMap.get(WLapDao.class).a();
        wLapDaoConfig.a(type);

        wTargetLapDaoConfig = daoConfigMap.get(WTargetLapDao.class).a();
        wTargetLapDaoConfig.a(type);

        wPauseDaoConfig = daoConfigMap.get(WPauseDao.class).a();
        wPauseDaoConfig.a(type);

        rWorkoutDaoConfig = daoConfigMap.get(RWorkoutDao.class).a();
        rWorkoutDaoConfig.a(type);

        rCardioDaoConfig = daoConfigMap.get(RCardioDao.class).a();
        rCardioDaoConfig.a(type);

        rWorkoutDayDaoConfig = daoConfigMap.get(RWorkoutDayDao.class).a();
        rWorkoutDayDaoConfig.a(type);

        rExerciseDaoConfig = daoConfigMap.get(RExerciseDao.class).a();
        rExerciseDaoConfig.a(type);

        rTargetSetDaoConfig = daoConfigMap.get(RTargetSetDao.class).a();
        rTargetSetDaoConfig.a(type);

        rTargetLapDaoConfig = daoConfigMap.get(RTargetLapDao.class).a();
        rTargetLapDaoConfig.a(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).a();
        eventDaoConfig.a(type);

        bodyLogEntryDaoConfig = daoConfigMap.get(BodyLogEntryDao.class).a();
        bodyLogEntryDaoConfig.a(type);

        exercise1EquipmentManyToManyDaoConfig = daoConfigMap.get(Exercise1EquipmentManyToManyDao.class).a();
        exercise1EquipmentManyToManyDaoConfig.a(type);

        exercise2Equipment2ManyToManyDaoConfig = daoConfigMap.get(Exercise2Equipment2ManyToManyDao.class).a();
        exercise2Equipment2ManyToManyDaoConfig.a(type);

        exercise3ExecutionManyToManyDaoConfig = daoConfigMap.get(Exercise3ExecutionManyToManyDao.class).a();
        exercise3ExecutionManyToManyDaoConfig.a(type);

        exercise4VariationManyToManyDaoConfig = daoConfigMap.get(Exercise4VariationManyToManyDao.class).a();
        exercise4VariationManyToManyDaoConfig.a(type);

        baseExerciseDaoConfig = daoConfigMap.get(BaseExerciseDao.class).a();
        baseExerciseDaoConfig.a(type);

        exercise1DaoConfig = daoConfigMap.get(Exercise1Dao.class).a();
        exercise1DaoConfig.a(type);

        exercise2DaoConfig = daoConfigMap.get(Exercise2Dao.class).a();
        exercise2DaoConfig.a(type);

        exercise3DaoConfig = daoConfigMap.get(Exercise3Dao.class).a();
        exercise3DaoConfig.a(type);

        exercise4DaoConfig = daoConfigMap.get(Exercise4Dao.class).a();
        exercise4DaoConfig.a(type);

        equipmentDaoConfig = daoConfigMap.get(EquipmentDao.class).a();
        equipmentDaoConfig.a(type);

        equipment2DaoConfig = daoConfigMap.get(Equipment2Dao.class).a();
        equipment2DaoConfig.a(type);

        variationDaoConfig = daoConfigMap.get(VariationDao.class).a();
        variationDaoConfig.a(type);

        executionDaoConfig = daoConfigMap.get(ExecutionDao.class).a();
        executionDaoConfig.a(type);

        category1TypeDaoConfig = daoConfigMap.get(Category1TypeDao.class).a();
        category1TypeDaoConfig.a(type);

        category2FunctionalityTypeDaoConfig = daoConfigMap.get(Category2FunctionalityTypeDao.class).a();
        category2FunctionalityTypeDaoConfig.a(type);

        category3DirectionOfForceDaoConfig = daoConfigMap.get(Category3DirectionOfForceDao.class).a();
        category3DirectionOfForceDaoConfig.a(type);

        musclegroupDaoConfig = daoConfigMap.get(MusclegroupDao.class).a();
        musclegroupDaoConfig.a(type);

        workoutSystemDaoConfig = daoConfigMap.get(WorkoutSystemDao.class).a();
        workoutSystemDaoConfig.a(type);

        cardioDaoConfig = daoConfigMap.get(CardioDao.class).a();
        cardioDaoConfig.a(type);

        intensityTechnicDaoConfig = daoConfigMap.get(IntensityTechnicDao.class).a();
        intensityTechnicDaoConfig.a(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).a();
        noteDaoConfig.a(type);

        cardioSystemDaoConfig = daoConfigMap.get(CardioSystemDao.class).a();
        cardioSystemDaoConfig.a(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).a();
        userDaoConfig.a(type);

        studioDaoConfig = daoConfigMap.get(StudioDao.class).a();
        studioDaoConfig.a(type);

        // All configs are prepared before the first DAO is built, so no DAO receives a config
        // whose a(type) step has not run yet. Each DAO gets this session while the constructor is
        // still running. DAO fields assigned further down are still null at that moment, for
        // example studioDao when wDayDao is built.
        wDayDao = new WDayDao(wDayDaoConfig, this);
        wWorkoutDao = new WWorkoutDao(wWorkoutDaoConfig, this);
        wExerciseDao = new WExerciseDao(wExerciseDaoConfig, this);
        wSetDao = new WSetDao(wSetDaoConfig, this);
        wTargetSetDao = new WTargetSetDao(wTargetSetDaoConfig, this);
        wCardioDao = new WCardioDao(wCardioDaoConfig, this);
        wLapDao = new WLapDao(wLapDaoConfig, this);
        wTargetLapDao = new WTargetLapDao(wTargetLapDaoConfig, this);
        wPauseDao = new WPauseDao(wPauseDaoConfig, this);
        rWorkoutDao = new RWorkoutDao(rWorkoutDaoConfig, this);
        rCardioDao = new RCardioDao(rCardioDaoConfig, this);
        rWorkoutDayDao = new RWorkoutDayDao(rWorkoutDayDaoConfig, this);
        rExerciseDao = new RExerciseDao(rExerciseDaoConfig, this);
        rTargetSetDao = new RTargetSetDao(rTargetSetDaoConfig, this);
        rTargetLapDao = new RTargetLapDao(rTargetLapDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        bodyLogEntryDao = new BodyLogEntryDao(bodyLogEntryDaoConfig, this);
        exercise1EquipmentManyToManyDao = new Exercise1EquipmentManyToManyDao(exercise1EquipmentManyToManyDaoConfig, this);
        exercise2Equipment2ManyToManyDao = new Exercise2Equipment2ManyToManyDao(exercise2Equipment2ManyToManyDaoConfig, this);
        exercise3ExecutionManyToManyDao = new Exercise3ExecutionManyToManyDao(exercise3ExecutionManyToManyDaoConfig, this);
        exercise4VariationManyToManyDao = new Exercise4VariationManyToManyDao(exercise4VariationManyToManyDaoConfig, this);
        baseExerciseDao = new BaseExerciseDao(baseExerciseDaoConfig, this);
        exercise1Dao = new Exercise1Dao(exercise1DaoConfig, this);
        exercise2Dao = new Exercise2Dao(exercise2DaoConfig, this);
        exercise3Dao = new Exercise3Dao(exercise3DaoConfig, this);
        exercise4Dao = new Exercise4Dao(exercise4DaoConfig, this);
        equipmentDao = new EquipmentDao(equipmentDaoConfig, this);
        equipment2Dao = new Equipment2Dao(equipment2DaoConfig, this);
        variationDao = new VariationDao(variationDaoConfig, this);
        executionDao = new ExecutionDao(executionDaoConfig, this);
        category1TypeDao = new Category1TypeDao(category1TypeDaoConfig, this);
        category2FunctionalityTypeDao = new Category2FunctionalityTypeDao(category2FunctionalityTypeDaoConfig, this);
        category3DirectionOfForceDao = new Category3DirectionOfForceDao(category3DirectionOfForceDaoConfig, this);
        musclegroupDao = new MusclegroupDao(musclegroupDaoConfig, this);
        workoutSystemDao = new WorkoutSystemDao(workoutSystemDaoConfig, this);
        cardioDao = new CardioDao(cardioDaoConfig, this);
        intensityTechnicDao = new IntensityTechnicDao(intensityTechnicDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        cardioSystemDao = new CardioSystemDao(cardioSystemDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        studioDao = new StudioDao(studioDaoConfig, this);

        // Each entity class is paired with the DAO built for it above. Swapping two arguments
        // would pair an entity with the DAO of another table. All DAO fields are set by this
        // point, so none of these calls passes null.
        a(WDay.class, wDayDao);
        a(WWorkout.class, wWorkoutDao);
        a(WExercise.class, wExerciseDao);
        a(WSet.class, wSetDao);
        a(WTargetSet.class, wTargetSetDao);
        a(WCardio.class, wCardioDao);
        a(WLap.class, wLapDao);
        a(WTargetLap.class, wTargetLapDao);
        a(WPause.class, wPauseDao);
        a(RWorkout.class, rWorkoutDao);
        a(RCardio.class, rCardioDao);
        a(RWorkoutDay.class, rWorkoutDayDao);
        a(RExercise.class, rExerciseDao);
        a(RTargetSet.class, rTargetSetDao);
        a(RTargetLap.class, rTargetLapDao);
        a(Event.class, eventDao);
        a(BodyLogEntry.class, bodyLogEntryDao);
        a(Exercise1EquipmentManyToMany.class, exercise1EquipmentManyToManyDao);
        a(Exercise2Equipment2ManyToMany.class, exercise2Equipment2ManyToManyDao);
        a(Exercise3ExecutionManyToMany.class, exercise3ExecutionManyToManyDao);
        a(Exercise4VariationManyToMany.class, exercise4VariationManyToManyDao);
        a(BaseExercise.class, baseExerciseDao);
        a(Exercise1.class, exercise1Dao);
        a(Exercise2.class, exercise2Dao);
        a(Exercise3.class, exercise3Dao);
        a(Exercise4.class, exercise4Dao);
        a(Equipment.class, equipmentDao);
        a(Equipment2.class, equipment2Dao);
        a(Variation.class, variationDao);
        a(Execution.class, executionDao);
        a(Category1Type.class, category1TypeDao);
        a(Category2FunctionalityType.class, category2FunctionalityTypeDao);
        a(Category3DirectionOfForce.class, category3DirectionOfForceDao);
        a(Musclegroup.class, musclegroupDao);
        a(WorkoutSystem.class, workoutSystemDao);
        a(Cardio.class, cardioDao);
        a(IntensityTechnic.class, intensityTechnicDao);
        a(Note.class, noteDao);
        a(CardioSystem.class, cardioSystemDao);
        a(User.class, userDao);
        a(Studio.class, studioDao);
    }
    
    /** Clears the identity scope of every DAO config. */
    public final void clear() {
        // This walks the same config objects the constructor stored, each line touching only its
        // own config. A config added to the constructor but not here is skipped by this method.
        wDayDaoConfig.j.a();
        wWorkoutDaoConfig.j.a();
        wExerciseDaoConfig.j.a();
        wSetDaoConfig.j.a();
        wTargetSetDaoConfig.j.a();
        wCardioDaoConfig.j.a();
        wLapDaoConfig.j.a();
        wTargetLapDaoConfig.j.a();
        wPauseDaoConfig.j.a();
        rWorkoutDaoConfig.j.a();
        rCardioDaoConfig.j.a();
        rWorkoutDayDaoConfig.j.a();
        rExerciseDaoConfig.j.a();
        rTargetSetDaoConfig.j.a();
        rTargetLapDaoConfig.j.a();
        eventDaoConfig.j.a();
        bodyLogEntryDaoConfig.j.a();
        exercise1EquipmentManyToManyDaoConfig.j.a();
        exercise2Equipment2ManyToManyDaoConfig.j.a();
        exercise3ExecutionManyToManyDaoConfig.j.a();
        exercise4VariationManyToManyDaoConfig.j.a();
        baseExerciseDaoConfig.j.a();
        exercise1DaoConfig.j.a();
        exercise2DaoConfig.j.a();
        exercise3DaoConfig.j.a();
        exercise4DaoConfig.j.a();
        equipmentDaoConfig.j.a();
        equipment2DaoConfig.j.a();
        variationDaoConfig.j.a();
        executionDaoConfig.j.a();
        category1TypeDaoConfig.j.a();
        category2FunctionalityTypeDaoConfig.j.a();
        category3DirectionOfForceDaoConfig.j.a();
        musclegroupDaoConfig.j.a();
        workoutSystemDaoConfig.j.a();
        cardioDaoConfig.j.a();
        intensityTechnicDaoConfig.j.a();
        noteDaoConfig.j.a();
        cardioSystemDaoConfig.j.a();
        userDaoConfig.j.a();
        studioDaoConfig.j.a();
    }

}
