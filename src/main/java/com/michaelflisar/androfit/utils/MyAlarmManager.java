package com.michaelflisar.androfit.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.music.MusicService;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.tools.Joda;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class MyAlarmManager extends BroadcastReceiver
{

    /**
     * Extras key for the Bundle that pause alarms carry and onReceive reads back.
     */
    private final static String className = MyAlarmManager.class.getName();
    private MediaPlayer mediaPlayer = null;

    public final static Long workoutIdFromIntent(Intent intent)
    {
        boolean found = false;
        if (intent != null)
        {
            String action = getActionType(intent.getAction());
            if (action != null && action.equals("WORKOUT"))
            {
                found = true;
            }
        }
        if (!found)
        {
            return null;
        } else
        {
            return parseActionId(intent.getAction());
        }
    }

    private static String makeAction(String actionType, long id)
    {
        return actionType + "://" + String.valueOf(id);
    }

    public final static long parseActionId(String action)
    {
        return Long.parseLong(action.substring(action.indexOf("://") + 3, action.length()));
    }

    private static String getActionType(String action)
    {
        if (action != null && action.contains("://"))
        {
            int last = action.indexOf("://");
            if (last >= 0)
                return action.substring(0, last);
        }
        return null;
    }

    /**
     * AlarmManager cancels any alarm whose PendingIntent has an equal action and component, so
     * extras do not need to match.
     */
    private static void cancelAlarm(Intent intent)
    {
        AlarmManager am = (AlarmManager) MainApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(MainApp.getInstance(), 0, intent, 0);
        am.cancel(pi);
    }

    /**
     * A time earlier than now is dropped without scheduling anything. FLAG_UPDATE_CURRENT makes a
     * later call with the same action replace the earlier alarm's extras and time.
     */
    private static void scheduleAlarm(Intent intent, long when, boolean allowInIdle)
    {
        long now = new Date().getTime();
        if (when >= now)
        {
            AlarmManager am = (AlarmManager) MainApp.getInstance().getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getBroadcast(MainApp.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Only pause alarms ask for setExact from KitKat on. From that API level plain set()
            // may be delivered late by the system.
            if (allowInIdle)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    am.setExact(AlarmManager.RTC_WAKEUP, when, pi);
                else
                    am.set(AlarmManager.RTC_WAKEUP, when, pi);
            }
            else
            {
                am.set(AlarmManager.RTC_WAKEUP, when, pi);
            }
        }
    }

    /**
     * Cancelling before rescheduling keeps one alarm per not-started workout after reminder times
     * change. The count includes only workouts whose alarm time was still ahead.
     */
    public final static void scheduleWorkoutAlarms()
    {
        List<WWorkout> workouts = DBMan.queryWWorkoutsSince(Joda.now().zeroTime());
        int count = 0;
        for (int i = 0; i < workouts.size(); i++)
        {
            WWorkout workout = workouts.get(i);
            if (workout.isNotStarted())
            {
                cancelWorkoutAlarm(workout);
                boolean alarmSet = scheduleWorkoutAlarm(workout);
                if (alarmSet)
                    count++;
            }
        }
        L.logDebug(MyAlarmManager.class, "Alarme gesetzt: " + count + "/" + workouts.size());
    }

    public final static void cancelWorkoutAlarms()
    {
        List<WWorkout> workouts = DBMan.queryWWorkoutsSince(Joda.now().zeroTime());
        int count = 0;
        for (int i = 0; i < workouts.size(); i++)
        {
            WWorkout workout = workouts.get(i);
            if (workout.isNotStarted())
            {
                cancelWorkoutAlarm(workout);
                count++;
            }
        }
        L.logDebug(MyAlarmManager.class, "Alarme gelöscht: " + count + "/" + workouts.size());
    }

    public final static void cancelWorkoutAlarm(WWorkout workout)
    {
        Intent intent = new Intent(MainApp.getInstance(), MyAlarmManager.class);
        intent.setAction(makeAction("WORKOUT", workout.getId()));
        cancelAlarm(intent);
    }

    /**
     * Returns false when the workout has started, the reminder setting is 0 or negative, or the
     * computed alarm time has already passed.
     */
    public static boolean scheduleWorkoutAlarm(WWorkout workout)
    {
        boolean done = false;
        if (workout.isNotStarted())
        {
            int minutes = MainApp.getMainPrefs().workoutReminderAlarm();
            if (minutes > 0)
            {
                Joda now = Joda.now();
                // The alarm time is the planned start shifted back by the reminder, which the
                // setting holds in seconds, e.g. 900 (15 minutes) and a planned 18:00 start give 17:45.
                Joda start = Functions.fromSeconds(Joda.ofDate(workout.getDay().date, false), workout.plannedStartTime, minutes / -60);
                if (!start.dateTime.isBefore(now.dateTime))
                {
                    Intent intent = new Intent(MainApp.getInstance(), MyAlarmManager.class);
                    intent.setAction(makeAction("WORKOUT", workout.getId()));

                    // build the alarm time from the fields of the local start time
                    LocalDateTime ld = start.dateTime.toLocalDateTime();
                    // The local fields of the start time are applied in the device's default zone.
                    // withZone(UTC) keeps the same instant, so the millis are that wall-clock time
                    // in the default zone.
                    DateTime dt = new DateTime(DateTimeZone.getDefault())
                            .withYear(ld.getYear())
                            .withMonthOfYear(ld.getMonthOfYear())
                            .withDayOfMonth(ld.getDayOfMonth())
                            .withHourOfDay(ld.getHourOfDay())
                            .withMinuteOfHour(ld.getMinuteOfHour())
                            .withSecondOfMinute(ld.getSecondOfMinute())
                            .withMillisOfSecond(ld.getMillisOfSecond())
                            .withZone(DateTimeZone.UTC);
                    Date date = dt.toDate();

                    scheduleAlarm(intent, date.getTime(), false);
                    done = true;
                }
            }
        }
        return done;
    }

    /**
     * Both alarms are timed from the same moment. A pause of 90 and a warning of 80 fire at
     * now+90s and now+80s, and a value of 0 or less skips that alarm.
     */
    public final static void schedulePauseAlarms(int pauseInSeconds, int pauseWarningInSeconds, long day, int workoutOfDay)
    {
        Calendar c = Calendar.getInstance();
        Bundle b = new Bundle();
        b.putLong("dayKey", day);
        b.putInt("selectedWorkoutOfDay", workoutOfDay);

        if (pauseInSeconds > 0)
        {
            Intent intent = new Intent(MainApp.getInstance(), MyAlarmManager.class);
            // Id 0 leaves at most one pending alarm of each pause type, so a new pause replaces
            // the last one.
            intent.setAction(makeAction("PAUSE_ALARM", 0));
            intent.putExtra(className, b);

            scheduleAlarm(intent, addSeconds(c, pauseInSeconds), true);
        }
        if (pauseWarningInSeconds > 0)
        {
            Intent intent = new Intent(MainApp.getInstance(), MyAlarmManager.class);
            intent.setAction(makeAction("PAUSE_WARNING", 0));
            intent.putExtra(className, b);

            scheduleAlarm(intent, addSeconds(c, pauseWarningInSeconds), true);
        }
    }

    public static void cancelPauseAlarms()
    {
        Intent intent = new Intent(MainApp.getInstance(), MyAlarmManager.class);
        intent.setAction(makeAction("PAUSE_ALARM", 0));
        cancelAlarm(intent);

        intent = new Intent(MainApp.getInstance(), MyAlarmManager.class);
        intent.setAction(makeAction("PAUSE_WARNING", 0));
        cancelAlarm(intent);
    }

    /**
     * Works on a fresh Calendar, so the shared origin is not shifted between the two pause
     * offsets.
     */
    private static Long addSeconds(Calendar origin, int seconds)
    {
        Calendar alarm = Calendar.getInstance();
        alarm.clear();
        alarm.setTime(origin.getTime());
        alarm.add(Calendar.SECOND, seconds);
        return alarm.getTimeInMillis();
    }

    /**
     * Reminder alarms get a notification, an optional 500 ms vibration and a sound that plays only
     * in normal ringer mode. Pause alarms get a toast, a sound, an optional vibration, and the
     * final alarm also opens MainActivity.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        L.logDebug(this, "ALARM");
        String action = intent.getAction();
        String actionType = getActionType(action);
        Bundle b = intent.getBundleExtra(className);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (actionType.equals("WORKOUT"))
        {
            // The whole action string, id included, is passed on to the notification.
            NotificationsManager.showWorkoutReminder(context, action);

            if (MainApp.getMainPrefs().workoutReminderAlarmVibrate())
                vibrate(audioManager, context, new long[]{0, 500});

            // With pauseAlarm false, the sound plays only when the ringer mode is normal.
            playSound(audioManager, context, MainApp.getMainPrefs().workoutReminderAlarmSound(), false);
        } else if (actionType.equals("PAUSE_ALARM") || actionType.equals("PAUSE_WARNING"))
        {
            boolean isWarning = actionType.equals("PAUSE_WARNING");
            boolean vibrate = isWarning ? MainApp.getMainPrefs().pauseAlarmWarningVibrate() : MainApp.getMainPrefs().pauseAlarmVibrate();
            String sound = isWarning ? MainApp.getMainPrefs().pauseAlarmWarningSound() : MainApp.getMainPrefs().pauseAlarmSound();
            int warningTime = MainApp.getMainPrefs().pauseAlarmWarning();
            String message = isWarning ? context.getString(R.string.target_pause_over_warning, String.valueOf(warningTime)) : context.getString(R.string.target_pause_over);
            if (message != null)
            {
                Toaster.create(null).show(message);
            }

            // With pauseAlarm true, the sound can also play in silent or vibrate mode when the
            // play-in-silent setting is on.
            playSound(audioManager, context, sound, true);
            // The warning vibrates once for 500 ms. The final alarm vibrates 500 ms, pauses 200
            // ms, then vibrates 500 ms.
            if (vibrate)
                vibrate(audioManager, context, isWarning ? new long[]{0, 500} : new long[]{0, 500, 200, 500});
            if (!isWarning)
            {
                // Only the final pause alarm brings the app forward, carrying the day and
                // workout-of-day values from the Bundle.
                Intent i = new Intent(context, MainActivity.class);
                // NEW_TASK is required to start an activity from a receiver context. SINGLE_TOP
                // reuses MainActivity when it is already on top.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (b.containsKey("dayKey"))
                    i.putExtra("day", b.getLong("dayKey"));
                if (b.containsKey("selectedWorkoutOfDay"))
                    i.putExtra("selectedWorkoutOfDay", b.getInt("selectedWorkoutOfDay"));
                context.startActivity(i);
            }
        }
    }

    /**
     * Vibration is skipped in silent mode but runs in vibrate and normal mode. Index -1 means the
     * pattern plays once without repeating.
     */
    private static void vibrate(AudioManager audioManager, Context context, long[] pattern)
    {
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
        {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * The sound string is handed to MusicService with the ALARM action, which plays it. Null or
     * empty strings start nothing.
     */
    private static void playSound(AudioManager audioManager, Context context, String sound, boolean pauseAlarm)
    {
        boolean playSound = (pauseAlarm && MainApp.getMainPrefs().playAlarmInSilentMode()) || (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
        if (playSound && sound != null && sound.length() != 0)
        {
            Intent intent = new Intent(context, MusicService.class);
            intent.setAction("MusicService.action.ALARM");
            intent.putExtra("alarmSound", sound);
            context.startService(intent);
        }
    }
}
