/*
 * Declares the app's typed settings. Each getter names a SharedPreferences key, its @Default gives
 * the value returned while the key is unset, and a same-named boolean method that takes a value
 * writes it. Preferences$$Impl implements these on the file named in the annotation and returns
 * the same fallbacks. Only some keys declare a setter here, and several keys exist only on the
 * implementation.
 */
package com.michaelflisar.androfit.preferences;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.Default;
import de.devland.esperandro.annotations.SharedPreferences;

/**
 * The name and the PRIVATE mode here must match the file that Preferences$$Impl opens, or the two
 * would read different stores.
 */
@SharedPreferences(mode = SharedPreferenceMode.PRIVATE, name = "com.michaelflisar.androfit_preferences")
public interface Preferences extends SharedPreferenceActions {

    /**
     * Setters return the commit() success flag from Preferences$$Impl, so false signals a write
     * that may not have been saved.
     */
    @Default(ofInt = 0)
    public int downloadNewDataCountNew();
    public boolean downloadNewDataCountNew(int value);

    @Default(ofString = "")
    public String language();
    public boolean language(String value);
    @Default(ofInt = 1)
    public int indexLastFacebookPrivacy();
    public boolean indexLastFacebookPrivacy(int value);
    @Default(ofInt = 0)
    public int lastVersionStart();
    public boolean lastVersionStart(int value);
    @Default(ofBoolean = false)
    public boolean userAcceptedAllConditions();
    public boolean userAcceptedAllConditions(boolean value);
    @Default(ofString = "")
    public String downloadNewDataLastDownloadDate();
    public boolean downloadNewDataLastDownloadDate(String value);
    @Default(ofInt = 0)
    public int downloadNewDataCountModified();
    public boolean downloadNewDataCountModified(int value);
    @Default(ofString = "")
    public String filterData();
    public boolean filterData(String value);
    @Default(ofInt = 3)
    public int indexTheme();
    public boolean indexTheme(int value);

    @Default(ofInt = 0)
    public int indexRoutineSortMode();
    public boolean indexRoutineSortMode(int value);
    @Default(ofBoolean = true)
    public boolean sortRoutinesAsc();
    public boolean sortRoutinesAsc(boolean value);
    /**
     * ofLong pairs with the long return type, and the implementation's fallback 1L equals this
     * value.
     */
    @Default(ofLong = 1)
    public long dialogExerciseLastMGId();
    public boolean dialogExerciseLastMGId(long value);

    /**
     * No setter is declared for this getter or for most of the getters below. Through this
     * interface, only keys that pair a getter with a setter, such as indexLogView, can be written.
     */
    @Default(ofInt = 0)
    public int indexUnitWeight();
    @Default(ofInt = 0)
    public int indexUnitSystem();

    @Default(ofInt = 1)
    public int indexLogView();
    public boolean indexLogView(int value);
    @Default(ofBoolean = true)
    public boolean animations();
    @Default(ofBoolean = false)
    public boolean autoShowBigStopwatch();
    @Default(ofBoolean = false)
    public boolean autoHideBigStopwatch();

    @Default(ofBoolean = true)
    public boolean doNotDisturbMode();

    @Default(ofInt = 3)
    public int defaultSets();
    @Default(ofInt = 3)
    public int defaultSetsStretch();
    @Default(ofInt = 30)
    public int defaultPause();

    @Default(ofInt = 50)
    public int maxReps();
    @Default(ofInt = 120)
    public int maxDuration();
    @Default(ofInt = 500)
    public int maxWeight();
    @Default(ofInt = 20)
    public int limit1kg();
    @Default(ofInt = 50)
    public int limit25kg();

    @Default(ofBoolean = true)
    public boolean autoSSChange();
    @Default(ofBoolean = true)
    public boolean autoExerciseChange();

    @Default(ofInt = 1)
    public int autoCheckDataInterval();

    @Default(ofString = "")
    public String downloadNewDataLastCheckDate();
    public boolean downloadNewDataLastCheckDate(String value);

    @Default(ofBoolean = true)
    public boolean downloadMedia();

    @Default(ofInt = 3600)
    public int workoutReminderAlarm();
    @Default(ofBoolean = true)
    public boolean workoutReminderAlarmVibrate();
    @Default(ofString = "")
    public String workoutReminderAlarmSound();

    @Default(ofBoolean = true)
    public boolean pauseAlarmVibrate();
    @Default(ofString = "")
    public String pauseAlarmSound();
    @Default(ofInt = 15)
    public int pauseAlarmWarning();
    @Default(ofBoolean = true)
    public boolean pauseAlarmWarningVibrate();
    @Default(ofString = "")
    public String pauseAlarmWarningSound();
    @Default(ofBoolean = true)
    public boolean playAlarmInSilentMode();

    @Default(ofBoolean = false)
    public boolean shortExerciseNames();
    @Default(ofBoolean = true)
    public boolean autoBackup();

    @Default(ofInt = 4)
    public int minAutoBackups();
    @Default(ofInt = 3)
    public int maxAutoBackupsAge();


    @Default(ofBoolean = false)
    public boolean keepScreenAwakeWhileWorkout();

    @Default(ofBoolean = false)
    public boolean visibleDebugEnabled();


    /**
     * One of the few String keys with a declared setter. Like every String key here it defaults to
     * the empty string, so an unset key and a stored empty value read the same.
     */
    @Default(ofString = "")
    public String manualAchievementExercisesId();
    public boolean manualAchievementExercisesId(String value);


}
