/*
 * Static helpers shared across the app, built on a base Functions class. They cover several areas:
 * finding the nearest exercise or cardio entry around a position in a workout list, building times
 * from seconds or fixed-layout strings, and joining lists, ids and names into text. Others set up
 * list views, spinners and drag sorting, query or change system services (network, running
 * services, audio muting, components, locale), and make workout names unique. Apart from the
 * public switchKey field the class keeps no state; several methods read the MainApp instance, its
 * preferences or its dao session. Some build on each other: joinIds ends in joinWithAnd,
 * prefixWithNames in joinNames, getUniqueWorkoutName in makeUniqueName.
 */
package com.michaelflisar.androfit.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Equipment;
import com.michaelflisar.androfit.db.dao.Equipment2;
import com.michaelflisar.androfit.db.dao.Execution;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.Variation;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoBase;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoCardio;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoExercise;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoNameable;
import com.michaelflisar.androfit.db.helper.BaseWorkoutObject;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.classes.BeforeAfterWObjectData;
import com.michaelflisar.androfit.general.classes.ErrorMessageStack;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.PrefTools;
import com.michaelflisar.androknife.tools.SupportTools;
import com.michaelflisar.androknife2.utils.ListenerUtil;
import com.michaelflisar.licenses.licenses.BaseLicenseEntry;
import com.michaelflisar.licenses.licenses.Licenses;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class Functions extends com.michaelflisar.androknife.tools.Functions
{
  public static String switchKey = "SWITCH";

  /**
   * Walks backwards from the entry just before currentPosition down to index 0 and returns the
   * first exercise found with its index, or null if there is none or currentPosition is 0 or less.
   * Cardio entries in between are skipped, e.g. for [exercise, cardio, exercise] and position 2,
   * index 1 is passed over and index 0 is returned.
   */
  public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> BeforeAfterWObjectData<ExerciseClass> findExerciseBefore(List<BaseWorkoutObject<ExerciseClass, CardioClass>> workoutObjects, int currentPosition)
  {
    BeforeAfterWObjectData<ExerciseClass> objectData = null;

    // Decrementing before the check means the entry at currentPosition itself is never looked at,
    // and index 0 is the last one tested.
    while (currentPosition > 0)
    {
      currentPosition--;
      if (workoutObjects.get(currentPosition).hasExercise())
      {
        objectData = new BeforeAfterWObjectData<ExerciseClass>(workoutObjects.get(currentPosition).getExercise(), currentPosition);
        break;
      }
    }

    return objectData;
  }

  /**
   * Same backward walk as findExerciseBefore, but it stops at the first entry that has cardio and
   * skips exercises.
   */
  public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> BeforeAfterWObjectData<CardioClass> findCardioBefore(List<BaseWorkoutObject<ExerciseClass, CardioClass>> workoutObjects, int currentPosition)
  {
    BeforeAfterWObjectData<CardioClass> objectData = null;

    while (currentPosition > 0)
    {
      currentPosition--;
      if (workoutObjects.get(currentPosition).hasCardio())
      {
        objectData = new BeforeAfterWObjectData<CardioClass>(workoutObjects.get(currentPosition).getCardio(), currentPosition);
        break;
      }
    }

    return objectData;
  }

  /**
   * Walks forward from currentPosition + 1 to the last index and returns the first exercise with
   * its index, or null. With size 3 and position 0, indexes 1 and 2 are tested; a position of -1
   * makes the search start at index 0.
   */
  public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> BeforeAfterWObjectData<ExerciseClass> findExerciseAfter(List<BaseWorkoutObject<ExerciseClass, CardioClass>> workoutObjects, int currentPosition)
  {
    BeforeAfterWObjectData<ExerciseClass> objectData = null;

    while (currentPosition < workoutObjects.size() - 1)
    {
      currentPosition++;
      if (workoutObjects.get(currentPosition).hasExercise())
      {
        objectData = new BeforeAfterWObjectData<ExerciseClass>(workoutObjects.get(currentPosition).getExercise(), currentPosition);
        break;
      }
    }

    return objectData;
  }

  /**
   * Forward counterpart of findCardioBefore: the first cardio after currentPosition, or null.
   */
  public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> BeforeAfterWObjectData<CardioClass> findCardioAfter(List<BaseWorkoutObject<ExerciseClass, CardioClass>> workoutObjects, int currentPosition)
  {
    BeforeAfterWObjectData<CardioClass> objectData = null;

    while (currentPosition < workoutObjects.size() - 1)
    {
      currentPosition++;
      if (workoutObjects.get(currentPosition).hasCardio())
      {
        objectData = new BeforeAfterWObjectData<CardioClass>(workoutObjects.get(currentPosition).getCardio(), currentPosition);
        break;
      }
    }

    return objectData;
  }

  /**
   * Returns the zero-based rank of the exercise among the entries that have an exercise, not its
   * index in the whole list. For [cardio, E1, cardio, E2] and E2 the result is 1. The match uses
   * ==, so an equal but different instance gives -1.
   */
  public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> int getExerciseIndex(List<BaseWorkoutObject<ExerciseClass, CardioClass>> workoutObjects, ExerciseClass exercise)
  {
    int actExerciseCount = -1;
    for (int i = 0; i < workoutObjects.size(); i++)
    {
      if (workoutObjects.get(i).hasExercise())
      {
        actExerciseCount++;
        if (workoutObjects.get(i).getExercise() == exercise)
          return actExerciseCount;
      }
    }

    return -1;
  }

  /**
   * True only if the nearest earlier entry that has an exercise or a cardio is an exercise. A
   * cardio met first ends the search with false, and entries with neither are skipped. Because
   * hasExercise is tested first, an entry with both counts as an exercise.
   */
  public static <ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> boolean isPreviousExercise(List<BaseWorkoutObject<ExerciseClass, CardioClass>> workoutObjects, int currentPosition)
  {
    boolean isPrevious = false;

    while (currentPosition > 0)
    {
      currentPosition--;
      if (workoutObjects.get(currentPosition).hasExercise())
      {
        isPrevious = true;
        break;
      }
      else if (workoutObjects.get(currentPosition).hasCardio())
      {
        break;
      }

    }

    return isPrevious;
  }

  // pretends there is no hardware menu key, so the overflow menu button is shown
  public static void forceOverflowMenuButton(Activity activity)
  {

    // Reads a private platform field by reflection; if the field is absent or not writable, the
    // catch leaves the menu behaviour unchanged.
    try {
      ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
      Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
      if (menuKeyField != null)
      {
        menuKeyField.setAccessible(true);
        menuKeyField.setBoolean(viewConfiguration, false);
      }
    } catch (Exception ex) {

    }
  }

  public static void showFreeVersionDialog(FragmentActivity activity, int messageStringResId)
  {
    // Builds a dialog with the info title, the given message and an ok button, and shows it
    // through the activity's support fragment manager.
    SimpleDialogFragment.create(false, R.string.info, messageStringResId, R.string.ok, null, null)
        .showDialog(activity.getSupportFragmentManager(), R.string.free_version, -1);
  }

  public static Joda now()
  {
    // The time comes from PrefTools.getLastUpdate, not from the system clock.
    return Joda.ofDate(PrefTools.getLastUpdate(), true);
  }

  /**
   * Keeps the date of start and replaces its time of day with seconds split into hours, minutes
   * and seconds. Milliseconds are set to 0, then minutesOffset is added, which may roll into
   * another day. For 3725 seconds: hours 1, minutes (3725 - 3600) / 60 = 2, seconds 5, giving
   * 01:02:05. Values of 86400 or more give an hour of 24 or above, which Joda rejects with an
   * exception.
   */
  public static Joda fromSeconds(Joda start, int seconds, int minutesOffset)
  {
    int hoursAdd = seconds / 60 / 60;
    int minutesAdd = (seconds - hoursAdd * 60 * 60) / 60;
    DateTime date = start.dateTime;
    date = date.withHourOfDay(hoursAdd);
    date = date.withMinuteOfHour(minutesAdd);
    date = date.withSecondOfMinute(seconds - hoursAdd * 60 * 60 - minutesAdd * 60);
    date = date.withMillisOfSecond(0);
    // add offset if wanted
    if (minutesOffset != 0)
      date = date.plusMinutes(minutesOffset);
    return Joda.ofDateTime(date);
  }

  public static Joda parseDateTime(String date)
  {
    // Fields are read from fixed character positions: year 0-3, month 5-6, day 8-9, hour 11-12,
    // minute 14-15, second 17-18. The separator characters are ignored. A string shorter than 19
    // characters or with non-digits there throws.
    int y = Integer.parseInt(date.substring(0, 4));
    int m = Integer.parseInt(date.substring(5, 7));
    int d = Integer.parseInt(date.substring(8, 10));
    int h = Integer.parseInt(date.substring(11, 13));
    int mm = Integer.parseInt(date.substring(14, 16));
    int s = Integer.parseInt(date.substring(17, 19));
    Joda joda = Joda.ofYmd(y, m, d);
    DateTime dateTime = joda.dateTime;
    dateTime = dateTime.withHourOfDay(h);
    dateTime = dateTime.withMinuteOfHour(mm);
    dateTime = dateTime.withSecondOfMinute(s);
    dateTime = dateTime.withMillisOfSecond(0);
    // The time fields are set as given without conversion, so the base date must already be in
    // UTC; any other zone throws instead of silently shifting the time.
    if (!dateTime.getChronology().getZone().equals(DateTimeZone.UTC))
      throw new RuntimeException("use setDateTime with an UTC time only!");
    // The result is written back into the Joda object created above, which is then returned.
    joda.dateTime = dateTime;
    return joda;
  }

  public static <T> String joinList(List<T> data)
  {
    // Relies on List.toString giving "[a, b]", which becomes "a,b". Brackets or ", " inside an
    // element's own text are removed as well; an empty list gives "".
    String str = data.toString();
    str = str.replace("[", "").replace("]", "").replace(", ", ",");
    return str;
  }

  public static <T extends Comparable<? super T>> List<T> sortedList(Collection<T> list)
  {
    // Sorts a copy, so the given collection is left unchanged; the order is natural order.
    List<T> newList = new ArrayList<T>(list);
    Collections.sort(newList);
    return newList;
  }

  public static List<BaseLicenseEntry> getLicenses()
  {
    // A new list is built on each call, with a fixed set of third-party license entries in a fixed
    // order.
    List<BaseLicenseEntry> list = new ArrayList<>();
    list.add(Licenses.apacheGitEntryWithFile("kolavar/android-support-v4-preferencefragment", "LICENSE"));
    list.add(Licenses.gitEntryWithLicense("bauerca/drag-sort-listview",Licenses.apacheLicense));
    list.add(Licenses.gitEntryWithLicense("PhilJay/MPAndroidChart",Licenses.apacheLicense));
    list.add(Licenses.apacheGitEntry("ManuelPeinado/MultiChoiceAdapter"));
    list.add(Licenses.apacheGitEntry("lorensiuswlt/NewQuickAction3D"));
    list.add(Licenses.gitEntryWithLicense("astuetz/PagerSlidingTabStrip",Licenses.apacheLicense));
    list.add(Licenses.gitEntryWithLicense("andraskindler/quickscroll",Licenses.apacheLicense));
    list.add(Licenses.gitEntryWithLicense("androidsx/rate-me",Licenses.apacheLicense));
    list.add(Licenses.gitEntryWithLicense("vinc3m1/android-segmentedradiobutton",Licenses.apacheLicense));
    list.add(Licenses.apacheGitEntryWithFile("sromku/android-simple-facebook", "LICENSE"));
    list.add(Licenses.apacheGitEntryWithFile("emilsjolander/StickyListHeaders", "LICENSE"));
    list.add(Licenses.gitEntryWithLicense("amlcurran/ShowcaseView",Licenses.apacheLicense));
    list.add(Licenses.apacheGitEntry("square/picasso"));
    list.add(Licenses.apacheGitEntryWithFile("jgilfelt/android-sqlite-asset-helper", "LICENSE"));
    list.add(Licenses.apacheGitEntry("path/android-priority-jobqueue"));
    list.add(Licenses.gitEntry("nispok/snackbar",  "MIT License", "LICENSE"));
    list.add(Licenses.apacheGitEntryWithFile("ACRA/acra", "LICENSE"));
    list.add(Licenses.apacheGitEntry("JakeWharton/butterknife"));
    list.add(Licenses.apacheGitEntry("serso/android-checkout"));
    list.add(Licenses.apacheGitEntry("square/otto"));
    list.add(Licenses.apacheGitEntry("JakeWharton/NineOldAndroids"));
    list.add(Licenses.apacheGitEntryWithFile("dkunzler/esperandro", "license.txt"));
    list.add(Licenses.apacheGitEntry("example-dev/Debugger"));
    list.add(Licenses.apacheGitEntryWithFile("example-dev/PagerManager", "LICENSE"));
    list.add(Licenses.apacheGitEntry("example-dev/LicensesDialog"));

    return list;
  }

  public static String formatForDisplay(Object data)
  {
    // Delegates to the inherited toText with the application instance as context.
    return toText(MainApp.getInstance(), data);
  }

  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    // No active network means not connected.
    if (ni == null) {
      return false;
    }
    return ni.isConnected();
  }

  public static double roundToTwoDecimals(double in)
  {
    double factor = Math.pow(10, 2);
    // Rounds half up to two places, e.g. 1.236 becomes 123.6, then 124, then 1.24.
    return (double) Math.round(in * factor) / factor;
  }

  public static void setSelectionDelayed(final ListView l, final int position) {
    l.clearFocus();
    // Posting makes setSelection run on the UI thread after the work already queued for the list,
    // such as a pending layout after a data change.
    l.post(new Runnable() {
      @Override
      public void run() {
        l.setSelection(position);
      }
    });
  }

  public static void scrollToTop(final ListView l) {
    l.clearFocus();
    // Same posting as setSelectionDelayed, but it smooth-scrolls to the first row with no offset.
    l.post(new Runnable() {
      @Override
      public void run() {
        l.smoothScrollToPositionFromTop(0, 0);
      }
    });
  }

  public static <T> int insertionIndex(List<T> list, T item, Comparator<T> comparator)
  {
    // The list must already be sorted by the comparator. binarySearch returns -(insertion point) -
    // 1 when the item is absent, and this undoes it: for [1, 3, 5] and 4 it returns -3, giving 2.
    // When an equal item exists, its index is returned, not necessarily the first one.
    int i = Collections.binarySearch(list, item, comparator);
    return i < 0 ? -i - 1 : i;
  }

  public static String buildTimeLabel(boolean prefixIfNecessary, int num, String distance, Joda start, Joda end)
  {
    StringBuilder builder = new StringBuilder();
    if (prefixIfNecessary)
    {
      // num 0 uses the last-time label and 1 the previous-last label. Any other value is formatted
      // with num + 1, so 2 gives 3.
      if (num == 0)
        builder.append(AppContextTools.getString(R.string.last_time));
      else if (num == 1)
        builder.append(AppContextTools.getString(R.string.prev_last_time));
      else
        builder.append(AppContextTools.getFormattedString(R.string.x_prev_last_time, num + 1));
      builder.append(": ");
    }
    builder.append(Formatter.formatDateDifference(start, end));
    // The distance is added in parentheses only when it is non-null and non-empty.
    if (distance != null && distance.length() > 0)
    {
      builder.append(" (");
      builder.append(distance);
      builder.append(")");
    }
    return builder.toString();
  }

  public static boolean checkExternalStorage(ErrorMessageStack errorStack) {
    String state = Environment.getExternalStorageState();
    // Read-only mounted storage still counts as readable; every other state adds an error to the
    // stack and returns false.
    if (!state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && !state.equals(Environment.MEDIA_MOUNTED)) {
      errorStack.addMessage(R.string.error_couldnt_read_ext_storage);
      return false;
    }
    return true;
  }

  public static int measureItemHeight(Context context, Adapter adapter)
  {
    int dummyChildHeight = 0;
    if (adapter.getCount() != 0)
    {
      // Inflates only the first row, with a throwaway FrameLayout as parent so its layout params
      // resolve. measure(0, 0) is unspecified in both directions, giving the row's natural height.
      // An empty adapter gives 0.
      View childView = adapter.getView(0, null, new FrameLayout(context));
      childView.measure(0, 0);
      dummyChildHeight = childView.getMeasuredHeight();
    }
    return dummyChildHeight;
  }

  public static final <E extends View> E findDirectParent(View view)
  {
    // Searches view and its descendants for the llDirectParent id rather than walking up to a
    // parent. The cast is unchecked, so a wrong type fails at the caller's assignment.
    return (E) view.findViewById(R.id.llDirectParent);
  }

  public static <T> String joinWithAnd(List<T> list, boolean spaces, boolean andAtTheEnd)
  {
    String str = list.toString();
    str = str.replace("[", "").replace("]", "");
    if (!spaces)
      str = str.replace(", ", ",");
    if (andAtTheEnd)
    {
      // The last comma is replaced with the and string. With spaces, ["a", "b", "c"] gives "a, b"
      // + " " + and + " c", where the space before c is kept from the original separator. Without
      // spaces, the and string sits directly between "a,b" and "c". A comma inside an element's
      // own text also counts.
      int index = str.lastIndexOf(",");
      if (index != -1)
      {
        String beforeLastComma = str.substring(0, index);
        String afterLastComma = str.substring(index + 1, str.length());
        str = beforeLastComma + (spaces ? " " : "") + MainApp.getInstance().getString(R.string.and) + afterLastComma;
      }
    }
    return str;
  }

  public static void enableComponent(Context context, Class<?> clazz)
  {
    ComponentName component = new ComponentName(context, clazz);
    PackageManager pm = context.getPackageManager();
    // DONT_KILL_APP keeps the running process alive; the enabled state is persisted by the package
    // manager.
    pm.setComponentEnabledSetting(component,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
  }

  public static void disableComponent(Context context, Class<?> clazz)
  {
    ComponentName component = new ComponentName(context, clazz);
    PackageManager pm = context.getPackageManager();
    pm.setComponentEnabledSetting(component,
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
  }

  public static void registerReceiver(Context context, IntentFilter filter, BroadcastReceiver receiver)
  {
    context.registerReceiver(receiver, filter);
  }

  public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver)
  {
    try
    {
      // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
      // swallowing it makes repeated calls harmless.
      context.unregisterReceiver(receiver);
    }
    catch (IllegalArgumentException e) {}
  }

  public static <D> Spinner createSpinner(Context context, List<D> data, final AdapterView.OnItemSelectedListener listener)
  {
    // Dialog mode shows the choices in a dialog instead of a dropdown; the listener is optional.
    Spinner spinner = new Spinner(context, Spinner.MODE_DIALOG);
    spinner.setAdapter(SupportTools.createAdapter(context, data));

    if (listener != null)
    {
      ListenerUtil.setSpinnerListener(spinner, listener);
    }

    return spinner;
  }

  public static boolean isServiceRunning(Class<?> cls)
  {
    ActivityManager manager = (ActivityManager) MainApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
      if (cls.getName().equals(service.service.getClassName()))
        return true;
    return false;
  }

  public static void setDoNotDisturb(boolean active, boolean onlyIfPreferenceIsEnabled)
  {
    // With onlyIfPreferenceIsEnabled false, the change is applied whatever the do-not-disturb
    // preference says.
    if (!onlyIfPreferenceIsEnabled || MainApp.getMainPrefs().doNotDisturbMode())
    {
      AudioManager audioManager = (AudioManager) MainApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
      if (!active)
      {
        // Undoes what the active branch sets: music is no longer solo, call and ring streams are
        // unmuted, and the notification shown on activation is cancelled. Calls should pair active
        // true with a later false to restore sound.
        audioManager.setStreamSolo(AudioManager.STREAM_MUSIC, false);
        audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);
        audioManager.setStreamMute(AudioManager.STREAM_RING, false);

        NotificationsManager.cancelNotification(MainApp.getInstance(), 5);

        L.logDebug(Functions.class, "DND wurde beendet!");
      }
      else
      {
        // Making music solo and muting call and ring silences other sounds while music keeps
        // playing; a notification is shown while this is on.
        audioManager.setStreamSolo(AudioManager.STREAM_MUSIC, true);
        audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, true);
        audioManager.setStreamMute(AudioManager.STREAM_RING, true);

        NotificationsManager.showDndNotification(MainApp.getInstance());

        L.logDebug(Functions.class, "DND wurde gestartet!");
      }
    }
  }

  public static DragSortController setupDragSort(com.mobeta.android.dslv.DragSortListView listView)
  {
    // Drags start with a long press on the drag_handle view, and a fling removes the row.
    DragSortController controller = new DragSortController(listView);
    controller.setDragHandleId(R.id.drag_handle);
    controller.setRemoveEnabled(true);
    controller.setSortEnabled(true);
    controller.setRemoveMode(DragSortController.FLING_REMOVE);
    controller.setDragInitMode(DragSortController.ON_LONG_PRESS);

    // The controller must be both float view manager and touch listener, or the list gets no drag
    // events. It is returned so callers can adjust it further.
    listView.setFloatViewManager(controller);
    listView.setOnTouchListener(controller);
    listView.setDragEnabled(true);
    return controller;
  }

  public static String formatNumber(double weight)
  {
    // Whole values print without decimals, e.g. 80.0 gives "80", while 82.5 goes through the
    // two-digit format. Values beyond the int range fail the cast comparison and are also
    // formatted.
    boolean isInt = (int)weight == weight;
    return isInt ? "" + (int)weight : BasicDefinitions.createTwoDigitFormat().format(weight);
  }

  public static void setLanguage(Context context, String isoCode)
  {
    Locale locale;
    // A null or empty code falls back to the device default; otherwise only a language is set,
    // with no country.
    if (isoCode == null || isoCode.length() == 0)
      locale = Locale.getDefault();
    else
      locale = new Locale(isoCode);
    L.logDebug(Functions.class, "Language = " + isoCode);

    Resources res = context.getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    // Changes the configuration held by the context's resources in place, so later resource
    // lookups through them use the new locale.
    conf.locale = locale;
    res.updateConfiguration(conf, dm);
  }

  public static <T extends IDaoNameable> String joinNames(List<T> data, BasicDefinitions.NameDisplay nameDisplay, boolean sortByName)
  {
    // A null nameDisplay falls back to the global name display setting.
    if (nameDisplay == null)
      nameDisplay = BasicDefinitions.getNameDisplay();
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < data.size(); i++)
      names.add(data.get(i).getDisplayName(nameDisplay));
    // Sorting works on the display strings in String order, which is case-sensitive, and the names
    // are joined with ", ".
    if (sortByName)
      Collections.sort(names);
    String str = "";
    for (int i = 0; i < names.size(); i++)
    {
      if (i > 0)
        str += ", ";
      str += names.get(i);
    }
    return str;
  }

  /**
   * Names use the global name display and keep the list's order, e.g. "Chest" with two items gives
   * "Chest | A, B".
   */
  public static <T extends IDaoNameable> String prefixWithNames(String text, List<T> data)
  {
    // An empty list adds no separator, so a name of parts without items ends with no " | ".
    String names = joinNames(data, null, false);
    return names.length() > 0 ? text + " | " + names : text;
  }

  /**
   * Joins the ids of the items, e.g. "3,5,8": a dao gives its id, any other item is taken as it
   * is. With sort the ids are sorted first, so two lists of the same items give the same text.
   * spaces puts a space after each comma; null counts as false.
   */
  public static <T> String joinIds(List<T> items, Boolean spaces, boolean sort)
  {
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < items.size(); i++)
    {
      Object item = items.get(i);
      // A null item becomes the text "null".
      ids.add(String.valueOf(item instanceof IDaoBase ? ((IDaoBase) item).getId() : item));
    }
    // The sort works on strings, so "10" comes before "9".
    if (sort)
      Collections.sort(ids);
    // andAtTheEnd is false, so the last separator stays a comma.
    return joinWithAnd(ids, spaces != null && spaces, false);
  }

  public static<T extends IDaoBase> List<Long> getIds(List<T> data)
  {
    // Keeps the list's order and any duplicate ids.
    List<Long> ids = new ArrayList<>();
    for (int i = 0; i < data.size(); i++)
      ids.add(data.get(i).getId());
    return ids;
  }

  public static String formatDaoId(IDaoBase data)
  {
    // The prefix is chosen by the first matching type check, e.g. an Execution with id 12 gives
    // "EX:12". Any other type throws.
    if (data instanceof Equipment)
      return "EQ" + ":" + data.getId();
    else if (data instanceof Equipment2)
      return "EQ2" + ":" + data.getId();
    else if (data instanceof Execution)
      return "EX" + ":" + data.getId();
    else if (data instanceof Variation)
      return "VA" + ":" + data.getId();
    throw new RuntimeException("getFormatPartData nicht m\u00f6glich f\u00fcr " + data.getClass().getSimpleName());
  }

  public static Joda getLastDownloadDate()
  {
    String lastDate = MainApp.getMainPrefs().downloadNewDataLastDownloadDate();
    // An empty value or "-" means no download has happened yet, and time 0 in millis is returned
    // in that case.
    if (lastDate.length() == 0 || lastDate.equals("-"))
      return Joda.ofMillis(0, false);
    else
      return Joda.parse(lastDate, Formatter.isoDateTimeSecondsFormatter); // format identical to lastCheckDate
  }

  public static Joda getLastCheckDate()
  {
    String lastDate = MainApp.getMainPrefs().downloadNewDataLastCheckDate();
    // Same rules as getLastDownloadDate, applied to the stored last check date.
    if (lastDate.length() == 0 || lastDate.equals("-"))
      return Joda.ofMillis(0, false);
    else
      return Joda.parse(lastDate, Formatter.isoDateTimeSecondsFormatter); // format identical to lastDownloadDate
  }

  public static String getUniqueWorkoutName(String name)
  {
    // Loads every workout to collect the taken names; a free name is returned unchanged.
    List<RWorkout> workouts = MainApp.getDaoSession().rWorkoutDao.loadAll();
    List<String> names = new ArrayList<>();
    for (int i = 0; i < workouts.size(); i++)
      names.add(workouts.get(i).name);
    return makeUniqueName(name, names);
  }

  private static String makeUniqueName(String name, List<String> names)
  {
    // Group 1 is a lazy base name, followed by an optional " (", optional digits and an optional
    // ")". The loop retries until the name is free. "Push" becomes "Push (1)", and if that is
    // taken, "Push (2)". "Day 3" has digits but no brackets, so " (1)" is appended, giving "Day 3
    // (1)".
    Pattern pattern = Pattern.compile("(.*?)( \\()?(\\d+)?(\\))?");
    while (names.contains(name))
    {
      Matcher matcher = pattern.matcher(name);
      if (matcher.matches())
      {
        // Only a complete " (n)" suffix is counted up; any partial match is kept as written and
        // gets " (1)" added.
        boolean hasFullBrackets = matcher.group(2) != null && matcher.group(3) != null && matcher.group(4) != null;
        String basename = matcher.group(1);
        if (!hasFullBrackets)
          name = basename + (matcher.group(2) == null ? "" : matcher.group(2)) + (matcher.group(3) == null ? "" : matcher.group(3)) + (matcher.group(4) == null ? "" : matcher.group(4)) + " (1)";
        else
        {
          int num = Integer.parseInt(matcher.group(3)) + 1;
          name = basename + matcher.group(2) + num + matcher.group(4);
        }
      }
    }
    return name;
  }

  public static BasicDefinitions.SetCompare compareResult(double weight1, double weight2, int reps1, int reps2)
  {
    // The higher weight wins. When the weights are exactly equal, fewer reps is NotBetter, the
    // same reps is Equal and more reps is Better. For 50 and 50 with 8 and 10 reps the result is
    // NotBetter.
    BasicDefinitions.SetCompare betterVal = weight1 > weight2 ? BasicDefinitions.SetCompare.Better : weight1 < weight2 ? BasicDefinitions.SetCompare.NotBetter : (reps1 < reps2 ? BasicDefinitions.SetCompare.NotBetter : (reps2 == reps1 ? BasicDefinitions.SetCompare.Equal : BasicDefinitions.SetCompare.Better));
    return betterVal;
  }

  public static <T extends IDaoExercise> List<Musclegroup> getMusclegroups(List<T> exercises)
  {
    List<Musclegroup> muscleGroups = new ArrayList<>();
    for (int i = 0; i < exercises.size(); i++)
    {
      Musclegroup muscleGroup = exercises.get(i).getExercise().getMusclegroup();
      // Duplicates are dropped using equals through contains.
      if (!muscleGroups.contains(muscleGroup))
        muscleGroups.add(muscleGroup);
    }
    Collections.sort(muscleGroups, new Comparator<Musclegroup>()
    {
      @Override
      public int compare(Musclegroup lhs, Musclegroup rhs)
      {
        // Sorted by label with String compareTo, which is case-sensitive.
        return lhs.getLabel().compareTo(rhs.getLabel());
      }
    });
    return muscleGroups;
  }
}
