/*
 * Stores and reads the app's settings in one private SharedPreferences file, using a typed getter
 * and a setter of the same name for each key. Each getter returns the stored value, or a fixed
 * fallback that mirrors the @Default value on Preferences when the key is absent. Each setter
 * writes one key, commits it at once and returns commit()'s success flag. The single
 * sharedPreferences field is the only state, so the accessors, get(), the listener methods and the
 * bulk operations all act on the same file. clearDefined() and initDefaults() each spell out the
 * key list, so a new key needs an accessor pair plus an entry in both.
 */
package com.michaelflisar.androfit.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import de.devland.esperandro.SharedPreferenceActions;

/**
 * Serves both Preferences, for the typed keys, and SharedPreferenceActions, for the get, contains,
 * remove, listener, clear, clearDefined and initDefaults operations. Several methods here, such as
 * the setter defaultSets(int) or the firstStart accessors, are not declared on Preferences, so
 * code that holds the interface type cannot call them.
 */
public class Preferences$$Impl implements Preferences, SharedPreferenceActions {
  /**
   * Assigned once in the constructor and never replaced. Android hands out one SharedPreferences
   * instance per file name within a process, so several instances of this class share one
   * in-memory map and one set of listeners.
   */
  private SharedPreferences sharedPreferences;

  public Preferences$$Impl(Context context) {
    sharedPreferences = context.getSharedPreferences("com.michaelflisar.androfit_preferences", 0);
  }

  /**
   * Every getter has this shape: it returns the stored int, or the fallback (here 3) when the key
   * is absent. The fallback is never written, so contains("defaultSets") stays false until a
   * setter or initDefaults() stores a value. A value stored under this key with another type makes
   * getInt throw ClassCastException.
   */
  @Override
  public int defaultSets() {
    return sharedPreferences.getInt("defaultSets", 3);
  }

  /**
   * Every setter opens a fresh editor, puts one value and calls commit(). commit() writes to disk
   * synchronously on the calling thread and returns true only if the file was written, so a false
   * result means the value may not have been saved.
   */
  @SuppressLint("NewApi")
  public boolean defaultSets( int value ) {
    return sharedPreferences.edit().putInt("defaultSets", value).commit();
  }

  @Override
  public int defaultSetsStretch() {
    return sharedPreferences.getInt("defaultSetsStretch", 3);
  }

  @SuppressLint("NewApi")
  public boolean defaultSetsStretch( int value ) {
    return sharedPreferences.edit().putInt("defaultSetsStretch", value).commit();
  }

  @Override
  public int defaultPause() {
    return sharedPreferences.getInt("defaultPause", 30);
  }

  @SuppressLint("NewApi")
  public boolean defaultPause( int value ) {
    return sharedPreferences.edit().putInt("defaultPause", value).commit();
  }

  /**
   * Example: with nothing stored, maxReps() yields 50. After maxReps(80) commits, it yields 80
   * until remove("maxReps"), clear() or clearDefined() drops the key, and then it yields 50 again.
   */
  @Override
  public int maxReps() {
    return sharedPreferences.getInt("maxReps", 50);
  }

  @SuppressLint("NewApi")
  public boolean maxReps( int value ) {
    return sharedPreferences.edit().putInt("maxReps", value).commit();
  }

  @Override
  public int maxDuration() {
    return sharedPreferences.getInt("maxDuration", 120);
  }

  @SuppressLint("NewApi")
  public boolean maxDuration( int value ) {
    return sharedPreferences.edit().putInt("maxDuration", value).commit();
  }

  @Override
  public int maxWeight() {
    return sharedPreferences.getInt("maxWeight", 500);
  }

  @SuppressLint("NewApi")
  public boolean maxWeight( int value ) {
    return sharedPreferences.edit().putInt("maxWeight", value).commit();
  }

  @Override
  public int limit1kg() {
    return sharedPreferences.getInt("limit1kg", 20);
  }

  /**
   * No setter in this class checks ranges, so any int, including zero or a negative number, is
   * stored exactly as given.
   */
  @SuppressLint("NewApi")
  public boolean limit1kg( int value ) {
    return sharedPreferences.edit().putInt("limit1kg", value).commit();
  }

  @Override
  public int limit25kg() {
    return sharedPreferences.getInt("limit25kg", 50);
  }

  @SuppressLint("NewApi")
  public boolean limit25kg( int value ) {
    return sharedPreferences.edit().putInt("limit25kg", value).commit();
  }

  /**
   * Boolean keys follow the same pattern with getBoolean. The fallback true means an unset key
   * reads as enabled.
   */
  @Override
  public boolean autoSSChange() {
    return sharedPreferences.getBoolean("autoSSChange", true);
  }

  @SuppressLint("NewApi")
  public boolean autoSSChange( boolean value ) {
    return sharedPreferences.edit().putBoolean("autoSSChange", value).commit();
  }

  @Override
  public boolean autoExerciseChange() {
    return sharedPreferences.getBoolean("autoExerciseChange", true);
  }

  @SuppressLint("NewApi")
  public boolean autoExerciseChange( boolean value ) {
    return sharedPreferences.edit().putBoolean("autoExerciseChange", value).commit();
  }

  /**
   * Index-style settings are plain ints. This class does not map them to anything, so what each
   * index selects is decided by the callers.
   */
  @Override
  public int indexUnitWeight() {
    return sharedPreferences.getInt("indexUnitWeight", 0);
  }

  @SuppressLint("NewApi")
  public boolean indexUnitWeight( int value ) {
    return sharedPreferences.edit().putInt("indexUnitWeight", value).commit();
  }

  @Override
  public int indexUnitSystem() {
    return sharedPreferences.getInt("indexUnitSystem", 0);
  }

  @SuppressLint("NewApi")
  public boolean indexUnitSystem( int value ) {
    return sharedPreferences.edit().putInt("indexUnitSystem", value).commit();
  }

  @Override
  public int autoCheckDataInterval() {
    return sharedPreferences.getInt("autoCheckDataInterval", 1);
  }

  @SuppressLint("NewApi")
  public boolean autoCheckDataInterval( int value ) {
    return sharedPreferences.edit().putInt("autoCheckDataInterval", value).commit();
  }

  /**
   * String keys fall back to the empty string, so an unset key and an explicitly stored "" read
   * the same. contains() tells the two apart.
   */
  @Override
  public String downloadNewDataLastCheckDate() {
    return sharedPreferences.getString("downloadNewDataLastCheckDate", "");
  }

  @SuppressLint("NewApi")
  @Override
  public boolean downloadNewDataLastCheckDate( String value ) {
    return sharedPreferences.edit().putString("downloadNewDataLastCheckDate", value).commit();
  }

  @Override
  public String downloadNewDataLastDownloadDate() {
    return sharedPreferences.getString("downloadNewDataLastDownloadDate", "");
  }

  @SuppressLint("NewApi")
  @Override
  public boolean downloadNewDataLastDownloadDate( String value ) {
    return sharedPreferences.edit().putString("downloadNewDataLastDownloadDate", value).commit();
  }

  @Override
  public boolean downloadMedia() {
    return sharedPreferences.getBoolean("downloadMedia", true);
  }

  @SuppressLint("NewApi")
  public boolean downloadMedia( boolean value ) {
    return sharedPreferences.edit().putBoolean("downloadMedia", value).commit();
  }

  @Override
  public boolean doNotDisturbMode() {
    return sharedPreferences.getBoolean("doNotDisturbMode", true);
  }

  @SuppressLint("NewApi")
  public boolean doNotDisturbMode( boolean value ) {
    return sharedPreferences.edit().putBoolean("doNotDisturbMode", value).commit();
  }

  @Override
  public int workoutReminderAlarm() {
    return sharedPreferences.getInt("workoutReminderAlarm", 3600);
  }

  @SuppressLint("NewApi")
  public boolean workoutReminderAlarm( int value ) {
    return sharedPreferences.edit().putInt("workoutReminderAlarm", value).commit();
  }

  @Override
  public boolean workoutReminderAlarmVibrate() {
    return sharedPreferences.getBoolean("workoutReminderAlarmVibrate", true);
  }

  @SuppressLint("NewApi")
  public boolean workoutReminderAlarmVibrate( boolean value ) {
    return sharedPreferences.edit().putBoolean("workoutReminderAlarmVibrate", value).commit();
  }

  @Override
  public String workoutReminderAlarmSound() {
    return sharedPreferences.getString("workoutReminderAlarmSound", "");
  }

  @SuppressLint("NewApi")
  public boolean workoutReminderAlarmSound( String value ) {
    return sharedPreferences.edit().putString("workoutReminderAlarmSound", value).commit();
  }

  @Override
  public boolean pauseAlarmVibrate() {
    return sharedPreferences.getBoolean("pauseAlarmVibrate", true);
  }

  @SuppressLint("NewApi")
  public boolean pauseAlarmVibrate( boolean value ) {
    return sharedPreferences.edit().putBoolean("pauseAlarmVibrate", value).commit();
  }

  @Override
  public String pauseAlarmSound() {
    return sharedPreferences.getString("pauseAlarmSound", "");
  }

  @SuppressLint("NewApi")
  public boolean pauseAlarmSound( String value ) {
    return sharedPreferences.edit().putString("pauseAlarmSound", value).commit();
  }

  @Override
  public int pauseAlarmWarning() {
    return sharedPreferences.getInt("pauseAlarmWarning", 15);
  }

  @SuppressLint("NewApi")
  public boolean pauseAlarmWarning( int value ) {
    return sharedPreferences.edit().putInt("pauseAlarmWarning", value).commit();
  }

  @Override
  public boolean pauseAlarmWarningVibrate() {
    return sharedPreferences.getBoolean("pauseAlarmWarningVibrate", true);
  }

  @SuppressLint("NewApi")
  public boolean pauseAlarmWarningVibrate( boolean value ) {
    return sharedPreferences.edit().putBoolean("pauseAlarmWarningVibrate", value).commit();
  }

  @Override
  public String pauseAlarmWarningSound() {
    return sharedPreferences.getString("pauseAlarmWarningSound", "");
  }

  @SuppressLint("NewApi")
  public boolean pauseAlarmWarningSound( String value ) {
    return sharedPreferences.edit().putString("pauseAlarmWarningSound", value).commit();
  }

  @Override
  public boolean playAlarmInSilentMode() {
    return sharedPreferences.getBoolean("playAlarmInSilentMode", true);
  }

  @SuppressLint("NewApi")
  public boolean playAlarmInSilentMode( boolean value ) {
    return sharedPreferences.edit().putBoolean("playAlarmInSilentMode", value).commit();
  }

  @Override
  public boolean shortExerciseNames() {
    return sharedPreferences.getBoolean("shortExerciseNames", false);
  }

  @SuppressLint("NewApi")
  public boolean shortExerciseNames( boolean value ) {
    return sharedPreferences.edit().putBoolean("shortExerciseNames", value).commit();
  }

  @Override
  public boolean animations() {
    return sharedPreferences.getBoolean("animations", true);
  }

  @SuppressLint("NewApi")
  public boolean animations( boolean value ) {
    return sharedPreferences.edit().putBoolean("animations", value).commit();
  }

  @Override
  public int indexTheme() {
    return sharedPreferences.getInt("indexTheme", 3);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean indexTheme( int value ) {
    return sharedPreferences.edit().putInt("indexTheme", value).commit();
  }

  @Override
  public boolean keepScreenAwakeWhileWorkout() {
    return sharedPreferences.getBoolean("keepScreenAwakeWhileWorkout", false);
  }

  @SuppressLint("NewApi")
  public boolean keepScreenAwakeWhileWorkout( boolean value ) {
    return sharedPreferences.edit().putBoolean("keepScreenAwakeWhileWorkout", value).commit();
  }

  /**
   * Preferences declares neither dropboxRegistered accessor, so callers need this concrete type.
   * The same holds for autoBackupLocation, autoBackupMode, facebookNewRecord, debugEnabled,
   * settingsLastModified, the four dialogExercise flag accessors, firstStart, userMail and
   * savedRingerMode.
   */
  public boolean dropboxRegistered() {
    return sharedPreferences.getBoolean("dropboxRegistered", false);
  }

  @SuppressLint("NewApi")
  public boolean dropboxRegistered( boolean value ) {
    return sharedPreferences.edit().putBoolean("dropboxRegistered", value).commit();
  }

  @Override
  public boolean autoBackup() {
    return sharedPreferences.getBoolean("autoBackup", true);
  }

  @SuppressLint("NewApi")
  public boolean autoBackup( boolean value ) {
    return sharedPreferences.edit().putBoolean("autoBackup", value).commit();
  }

  public int autoBackupLocation() {
    return sharedPreferences.getInt("autoBackupLocation", 1);
  }

  @SuppressLint("NewApi")
  public boolean autoBackupLocation( int value ) {
    return sharedPreferences.edit().putInt("autoBackupLocation", value).commit();
  }

  public int autoBackupMode() {
    return sharedPreferences.getInt("autoBackupMode", 1);
  }

  @SuppressLint("NewApi")
  public boolean autoBackupMode( int value ) {
    return sharedPreferences.edit().putInt("autoBackupMode", value).commit();
  }

  @Override
  public int minAutoBackups() {
    return sharedPreferences.getInt("minAutoBackups", 4);
  }

  @SuppressLint("NewApi")
  public boolean minAutoBackups( int value ) {
    return sharedPreferences.edit().putInt("minAutoBackups", value).commit();
  }

  @Override
  public int maxAutoBackupsAge() {
    return sharedPreferences.getInt("maxAutoBackupsAge", 3);
  }

  @SuppressLint("NewApi")
  public boolean maxAutoBackupsAge( int value ) {
    return sharedPreferences.edit().putInt("maxAutoBackupsAge", value).commit();
  }

  public boolean facebookNewRecord() {
    return sharedPreferences.getBoolean("facebookNewRecord", true);
  }

  @SuppressLint("NewApi")
  public boolean facebookNewRecord( boolean value ) {
    return sharedPreferences.edit().putBoolean("facebookNewRecord", value).commit();
  }

  /**
   * Falls back to true, unlike visibleDebugEnabled, which falls back to false. The two keys are
   * stored independently.
   */
  public boolean debugEnabled() {
    return sharedPreferences.getBoolean("debugEnabled", true);
  }

  @SuppressLint("NewApi")
  public boolean debugEnabled( boolean value ) {
    return sharedPreferences.edit().putBoolean("debugEnabled", value).commit();
  }

  @Override
  public boolean visibleDebugEnabled() {
    return sharedPreferences.getBoolean("visibleDebugEnabled", false);
  }

  @SuppressLint("NewApi")
  public boolean visibleDebugEnabled( boolean value ) {
    return sharedPreferences.edit().putBoolean("visibleDebugEnabled", value).commit();
  }

  /**
   * Falls back to false, so a fresh file, or one after clear() or clearDefined(), reads as not
   * accepted until the setter stores true.
   */
  @Override
  public boolean userAcceptedAllConditions() {
    return sharedPreferences.getBoolean("userAcceptedAllConditions", false);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean userAcceptedAllConditions( boolean value ) {
    return sharedPreferences.edit().putBoolean("userAcceptedAllConditions", value).commit();
  }

  public int settingsLastModified() {
    return sharedPreferences.getInt("settingsLastModified", 1);
  }

  @SuppressLint("NewApi")
  public boolean settingsLastModified( int value ) {
    return sharedPreferences.edit().putInt("settingsLastModified", value).commit();
  }

  @Override
  public int lastVersionStart() {
    return sharedPreferences.getInt("lastVersionStart", 0);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean lastVersionStart( int value ) {
    return sharedPreferences.edit().putInt("lastVersionStart", value).commit();
  }

  @Override
  public String filterData() {
    return sharedPreferences.getString("filterData", "");
  }

  @SuppressLint("NewApi")
  @Override
  public boolean filterData( String value ) {
    return sharedPreferences.edit().putString("filterData", value).commit();
  }

  @Override
  public int downloadNewDataCountNew() {
    return sharedPreferences.getInt("downloadNewDataCountNew", 0);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean downloadNewDataCountNew( int value ) {
    return sharedPreferences.edit().putInt("downloadNewDataCountNew", value).commit();
  }

  @Override
  public int downloadNewDataCountModified() {
    return sharedPreferences.getInt("downloadNewDataCountModified", 0);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean downloadNewDataCountModified( int value ) {
    return sharedPreferences.edit().putInt("downloadNewDataCountModified", value).commit();
  }

  @Override
  public int indexRoutineSortMode() {
    return sharedPreferences.getInt("indexRoutineSortMode", 0);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean indexRoutineSortMode( int value ) {
    return sharedPreferences.edit().putInt("indexRoutineSortMode", value).commit();
  }

  @Override
  public boolean sortRoutinesAsc() {
    return sharedPreferences.getBoolean("sortRoutinesAsc", true);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean sortRoutinesAsc( boolean value ) {
    return sharedPreferences.edit().putBoolean("sortRoutinesAsc", value).commit();
  }

  public boolean dialogExerciseFavoritesOnly() {
    return sharedPreferences.getBoolean("dialogExerciseFavoritesOnly", false);
  }

  @SuppressLint("NewApi")
  public boolean dialogExerciseFavoritesOnly( boolean value ) {
    return sharedPreferences.edit().putBoolean("dialogExerciseFavoritesOnly", value).commit();
  }

  public boolean dialogExerciseWeightExercises() {
    return sharedPreferences.getBoolean("dialogExerciseWeightExercises", true);
  }

  @SuppressLint("NewApi")
  public boolean dialogExerciseWeightExercises( boolean value ) {
    return sharedPreferences.edit().putBoolean("dialogExerciseWeightExercises", value).commit();
  }

  public boolean dialogExerciseStretchExercises() {
    return sharedPreferences.getBoolean("dialogExerciseStretchExercises", true);
  }

  @SuppressLint("NewApi")
  public boolean dialogExerciseStretchExercises( boolean value ) {
    return sharedPreferences.edit().putBoolean("dialogExerciseStretchExercises", value).commit();
  }

  public boolean dialogExerciseFilterVisible() {
    return sharedPreferences.getBoolean("dialogExerciseFilterVisible", true);
  }

  @SuppressLint("NewApi")
  public boolean dialogExerciseFilterVisible( boolean value ) {
    return sharedPreferences.edit().putBoolean("dialogExerciseFilterVisible", value).commit();
  }

  /**
   * Long keys use getLong and putLong. A value stored here as an int, for example through
   * get().edit().putInt, would make getLong throw ClassCastException. The fallback 1L equals the
   * interface's ofLong = 1.
   */
  @Override
  public long dialogExerciseLastMGId() {
    return sharedPreferences.getLong("dialogExerciseLastMGId", 1L);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean dialogExerciseLastMGId( long value ) {
    return sharedPreferences.edit().putLong("dialogExerciseLastMGId", value).commit();
  }

  /**
   * Falls back to 0L, so a zero result cannot be told apart from a stored zero without
   * contains("firstStart").
   */
  public long firstStart() {
    return sharedPreferences.getLong("firstStart", 0L);
  }

  @SuppressLint("NewApi")
  public boolean firstStart( long value ) {
    return sharedPreferences.edit().putLong("firstStart", value).commit();
  }

  @Override
  public boolean autoShowBigStopwatch() {
    return sharedPreferences.getBoolean("autoShowBigStopwatch", false);
  }

  @SuppressLint("NewApi")
  public boolean autoShowBigStopwatch( boolean value ) {
    return sharedPreferences.edit().putBoolean("autoShowBigStopwatch", value).commit();
  }

  @Override
  public boolean autoHideBigStopwatch() {
    return sharedPreferences.getBoolean("autoHideBigStopwatch", false);
  }

  @SuppressLint("NewApi")
  public boolean autoHideBigStopwatch( boolean value ) {
    return sharedPreferences.edit().putBoolean("autoHideBigStopwatch", value).commit();
  }

  @Override
  public int indexLogView() {
    return sharedPreferences.getInt("indexLogView", 1);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean indexLogView( int value ) {
    return sharedPreferences.edit().putInt("indexLogView", value).commit();
  }

  public String userMail() {
    return sharedPreferences.getString("userMail", "");
  }

  @SuppressLint("NewApi")
  public boolean userMail( String value ) {
    return sharedPreferences.edit().putString("userMail", value).commit();
  }

  @Override
  public String language() {
    return sharedPreferences.getString("language", "");
  }

  @SuppressLint("NewApi")
  @Override
  public boolean language( String value ) {
    return sharedPreferences.edit().putString("language", value).commit();
  }

  @Override
  public int indexLastFacebookPrivacy() {
    return sharedPreferences.getInt("indexLastFacebookPrivacy", 1);
  }

  @SuppressLint("NewApi")
  @Override
  public boolean indexLastFacebookPrivacy( int value ) {
    return sharedPreferences.edit().putInt("indexLastFacebookPrivacy", value).commit();
  }

  public int savedRingerMode() {
    return sharedPreferences.getInt("savedRingerMode", 1);
  }

  @SuppressLint("NewApi")
  public boolean savedRingerMode( int value ) {
    return sharedPreferences.edit().putInt("savedRingerMode", value).commit();
  }

  @Override
  public String manualAchievementExercisesId() {
    return sharedPreferences.getString("manualAchievementExercisesId", "");
  }

  @SuppressLint("NewApi")
  @Override
  public boolean manualAchievementExercisesId( String value ) {
    return sharedPreferences.edit().putString("manualAchievementExercisesId", value).commit();
  }

  /**
   * Returns the live SharedPreferences held in the field. Edits made through it land in the same
   * file the typed accessors read, but they bypass the accessors' types and fallbacks.
   */
  @Override
  public SharedPreferences get() {
    return sharedPreferences;
  }

  /**
   * True only if the key is actually stored. A getter's fallback does not count, so this returns
   * false for a key that has only been read.
   */
  @Override
  public boolean contains(String name) {
    return sharedPreferences.contains(name);
  }

  @SuppressLint("NewApi")
  @Override
  public void remove(String name) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
      sharedPreferences.edit().remove(name).commit();
    } else {
      sharedPreferences.edit().remove(name).apply();
    }
  }

  /**
   * The listener is called when a key in this file changes, including writes made through get().
   * SharedPreferences keeps listeners only weakly, so the caller must hold its own reference or
   * the listener may be collected and stop firing.
   */
  @Override
  public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
  }

  /**
   * Pass the same listener object that was registered.
   */
  @Override
  public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
  }

  /**
   * Removes every key in the file, including keys written through get() that have no accessor
   * here. Afterwards every getter returns its fallback. It makes the same commit() or apply()
   * choice as remove().
   */
  @SuppressLint("NewApi")
  @Override
  public void clear() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
      sharedPreferences.edit().clear().commit();
    } else {
      sharedPreferences.edit().clear().apply();
    }
  }

  /**
   * Unlike clear(), removes only the keys named below. It uses one editor, so all removals land in
   * a single commit() or apply(), and any other key in the file survives. Example: after
   * clearDefined(), maxWeight() returns 500 and contains("maxWeight") is false. A key added to
   * this class must also be added to this list, or it outlives the call.
   */
  @SuppressLint("NewApi")
  @Override
  public void clearDefined() {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove("settingsLastModified");
    editor.remove("downloadNewDataCountNew");
    editor.remove("debugEnabled");
    editor.remove("language");
    editor.remove("downloadNewDataLastDownloadDate");
    editor.remove("dialogExerciseFavoritesOnly");
    editor.remove("pauseAlarmWarning");
    editor.remove("lastVersionStart");
    editor.remove("indexRoutineSortMode");
    editor.remove("maxAutoBackupsAge");
    editor.remove("indexLastFacebookPrivacy");
    editor.remove("shortExerciseNames");
    editor.remove("indexLogView");
    editor.remove("autoBackupMode");
    editor.remove("dropboxRegistered");
    editor.remove("filterData");
    editor.remove("autoShowBigStopwatch");
    editor.remove("sortRoutinesAsc");
    editor.remove("doNotDisturbMode");
    editor.remove("savedRingerMode");
    editor.remove("userAcceptedAllConditions");
    editor.remove("workoutReminderAlarmSound");
    editor.remove("maxReps");
    editor.remove("pauseAlarmWarningSound");
    editor.remove("userMail");
    editor.remove("dialogExerciseStretchExercises");
    editor.remove("downloadNewDataCountModified");
    editor.remove("keepScreenAwakeWhileWorkout");
    editor.remove("pauseAlarmSound");
    editor.remove("autoExerciseChange");
    editor.remove("workoutReminderAlarm");
    editor.remove("defaultSets");
    editor.remove("defaultSetsStretch");
    editor.remove("dialogExerciseFilterVisible");
    editor.remove("autoHideBigStopwatch");
    editor.remove("autoBackupLocation");
    editor.remove("autoBackup");
    editor.remove("manualAchievementExercisesId");
    editor.remove("autoCheckDataInterval");
    editor.remove("facebookNewRecord");
    editor.remove("dialogExerciseWeightExercises");
    editor.remove("firstStart");
    editor.remove("workoutReminderAlarmVibrate");
    editor.remove("playAlarmInSilentMode");
    editor.remove("pauseAlarmWarningVibrate");
    editor.remove("defaultPause");
    editor.remove("animations");
    editor.remove("limit1kg");
    editor.remove("downloadMedia");
    editor.remove("minAutoBackups");
    editor.remove("pauseAlarmVibrate");
    editor.remove("dialogExerciseLastMGId");
    editor.remove("maxWeight");
    editor.remove("limit25kg");
    editor.remove("visibleDebugEnabled");
    editor.remove("autoSSChange");
    editor.remove("indexUnitSystem");
    editor.remove("indexUnitWeight");
    editor.remove("maxDuration");
    editor.remove("downloadNewDataLastCheckDate");
    editor.remove("indexTheme");
    // One write covers all the removals. With apply(), getters see the removals immediately even
    // though the disk write finishes later.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
      editor.commit();
    } else {
      editor.apply();
    }
  }

  /**
   * Reads each key and writes the result back, so a missing key gets its fallback stored and a
   * present key is rewritten unchanged. Example: on a fresh file, defaultSets() returns 3 and
   * defaultSets(3) commits it, so contains("defaultSets") becomes true. Each setter runs its own
   * commit() on the calling thread rather than batching into one editor.
   */
  @Override
  public void initDefaults() {
    // Each line touches only its own key, so the order of the lines does not change the result.
    settingsLastModified(settingsLastModified());
    downloadNewDataCountNew(downloadNewDataCountNew());
    debugEnabled(debugEnabled());
    language(language());
    downloadNewDataLastDownloadDate(downloadNewDataLastDownloadDate());
    dialogExerciseFavoritesOnly(dialogExerciseFavoritesOnly());
    pauseAlarmWarning(pauseAlarmWarning());
    lastVersionStart(lastVersionStart());
    indexRoutineSortMode(indexRoutineSortMode());
    maxAutoBackupsAge(maxAutoBackupsAge());
    indexLastFacebookPrivacy(indexLastFacebookPrivacy());
    shortExerciseNames(shortExerciseNames());
    indexLogView(indexLogView());
    autoBackupMode(autoBackupMode());
    dropboxRegistered(dropboxRegistered());
    filterData(filterData());
    autoShowBigStopwatch(autoShowBigStopwatch());
    sortRoutinesAsc(sortRoutinesAsc());
    doNotDisturbMode(doNotDisturbMode());
    savedRingerMode(savedRingerMode());
    userAcceptedAllConditions(userAcceptedAllConditions());
    workoutReminderAlarmSound(workoutReminderAlarmSound());
    maxReps(maxReps());
    pauseAlarmWarningSound(pauseAlarmWarningSound());
    userMail(userMail());
    dialogExerciseStretchExercises(dialogExerciseStretchExercises());
    downloadNewDataCountModified(downloadNewDataCountModified());
    keepScreenAwakeWhileWorkout(keepScreenAwakeWhileWorkout());
    pauseAlarmSound(pauseAlarmSound());
    autoExerciseChange(autoExerciseChange());
    workoutReminderAlarm(workoutReminderAlarm());
    defaultSets(defaultSets());
    defaultSetsStretch(defaultSetsStretch());
    dialogExerciseFilterVisible(dialogExerciseFilterVisible());
    autoHideBigStopwatch(autoHideBigStopwatch());
    autoBackupLocation(autoBackupLocation());
    autoBackup(autoBackup());
    manualAchievementExercisesId(manualAchievementExercisesId());
    autoCheckDataInterval(autoCheckDataInterval());
    facebookNewRecord(facebookNewRecord());
    dialogExerciseWeightExercises(dialogExerciseWeightExercises());
    firstStart(firstStart());
    workoutReminderAlarmVibrate(workoutReminderAlarmVibrate());
    playAlarmInSilentMode(playAlarmInSilentMode());
    pauseAlarmWarningVibrate(pauseAlarmWarningVibrate());
    defaultPause(defaultPause());
    animations(animations());
    limit1kg(limit1kg());
    downloadMedia(downloadMedia());
    minAutoBackups(minAutoBackups());
    pauseAlarmVibrate(pauseAlarmVibrate());
    // Round-trips through getLong and putLong, so the fallback 1L is stored as a long and later
    // getLong calls keep working.
    dialogExerciseLastMGId(dialogExerciseLastMGId());
    maxWeight(maxWeight());
    limit25kg(limit25kg());
    visibleDebugEnabled(visibleDebugEnabled());
    autoSSChange(autoSSChange());
    indexUnitSystem(indexUnitSystem());
    indexUnitWeight(indexUnitWeight());
    maxDuration(maxDuration());
    downloadNewDataLastCheckDate(downloadNewDataLastCheckDate());
    indexTheme(indexTheme());
  }
}
