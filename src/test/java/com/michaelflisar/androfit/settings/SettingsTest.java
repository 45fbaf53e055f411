/*
 * Robolectric tests of the settings activity reached from the main menu, with static helpers that
 * ToolsTest reuses. openSettings starts the activity from the menu click, tapHeader picks a header
 * by its position, and pref and tap find or click a preference by key on whichever screen is in
 * the container now. Each helper calls idle() after acting, so the next lookup sees the finished
 * fragment transaction or dialog. The tests open a header, act on a preference and then check app
 * state such as the weight unit, a scheduled alarm, the debug target or the stored language.
 * Between screens they go back to the header list.
 */
package com.michaelflisar.androfit.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.normal.PrefsSupportFragment;
import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.activities.PreferencesActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.backup.BackupJobsTest;
import com.michaelflisar.androfit.backup.ExitTrap;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.Formatter.WeightUnit;
import com.michaelflisar.androfit.objects.IntEditTextPreference;
import com.michaelflisar.androfit.objects.IntListPreference;
import com.michaelflisar.androknife.debug.Debugger;
import com.michaelflisar.androknife.general.GlobalData;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.internet.dropbox.DropboxManager;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.joda.time.DateTime;

/** The settings from the main options menu: the header screens, their summaries and reactions, restart. */
public class SettingsTest extends AppTest {

    /**
     * Starts the settings as a user would: the menu click must be handled, and the activity it
     * asks for must be the settings activity. Robolectric only records that intent, so the
     * activity is then built from it and run through setup(), and idle() lets its header fragment
     * settle before it is returned.
     */
    public static PreferencesActivity openSettings(MainActivity main) {
        assertTrue(Shadows.shadowOf(main).clickMenuItem(R.id.settings));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), intent.getComponent().getClassName());
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the header at the position (0 feedback, 1 general ... 7 debug, 8 restart) of the header list. */
    public static void tapHeader(PreferencesActivity activity, int position) {
        // The header list is the root view of the fragment in R.id.container, so this works only
        // while no header screen has replaced it; the tests call back() before tapping the next
        // header.
        ListView headers = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        Shadows.shadowOf(headers).performItemClick(position);
        idle();
    }

    /** The preference list of the screen shown now. */
    static ListView screenList(PreferencesActivity activity) {
        // A header screen is a PrefsSupportFragment placed in the same container as the header
        // list, and its root view is the ListView of its preferences.
        PrefsSupportFragment<?> screen = (PrefsSupportFragment<?>) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return (ListView) screen.getView();
    }

    /** Finds the preference by key in the list shown, or null. */
    public static Preference pref(PreferencesActivity activity, String key) {
        // Only the items the adapter holds now are searched, so a preference of another header
        // screen is not found. Items that are not Preference objects are skipped, and key must not
        // be null because equals is called on it.
        ListAdapter adapter = screenList(activity).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return (Preference) item;
            }
        }
        return null;
    }

    /** Taps the preference in the list, as a user does. */
    public static void tap(PreferencesActivity activity, String key) {
        ListView list = screenList(activity);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter position is the one performItemClick expects; the first preference with
            // the key wins.
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                Shadows.shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        // Throwing here makes a missing key stop the test at the tap, not at a later and less
        // telling assertion.
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void headersOpenTheirScreensAndTheVersionSaysFree() {
        PreferencesActivity activity = openSettings(startAccepted());
        // Key i is one preference expected on the screen of header i + 1, so header 1 must show
        // language and header 7 debugEnabled.
        String[] keyOfScreen = {"language", "downloadMedia", "workoutReminderAlarm", "indexTheme", "autoBackup", "INFO_VERSION", "debugEnabled"};
        for (int i = 0; i < keyOfScreen.length; i++) {
            tapHeader(activity, i + 1);
            assertNotNull(keyOfScreen[i], pref(activity, keyOfScreen[i]));
            // The last screen is not left inside the loop; the back press after the loop leaves
            // it, so every screen is left once before header 6 is opened again.
            if (i < keyOfScreen.length - 1) {
                activity.onBackPressed();
                idle();
            }
        }
        activity.onBackPressed();
        idle();
        tapHeader(activity, 6);
        assertTrue(pref(activity, "INFO_VERSION").getSummary().toString().endsWith(activity.getString(R.string.free_version)));
    }

    @Test
    public void freeVersionRefusesDropboxAndAutomaticBackups() {
        PreferencesActivity activity = openSettings(startAccepted());
        tapHeader(activity, 5);
        tap(activity, "dropboxRegistered");
        // In the free version the tap must not link Dropbox; a dialog is shown instead, and it is
        // closed with its positive button before the next tap.
        assertFalse(DropboxManager.isLinked(null));
        SimpleDialogFragment refused = BaseDialogFragment.findDialog(activity, SimpleDialogFragment.class);
        assertNotNull(refused);
        press(refused, R.id.btPositive);

        tap(activity, "autoBackup"); // on by default: off and on again
        tap(activity, "autoBackup");
        // The first tap turns the backup off. The second tap tries to turn it on and is refused,
        // so the stored value stays false and a refusal dialog is shown again.
        assertFalse(MainApp.getMainPrefs().autoBackup());
        assertNotNull(BaseDialogFragment.findDialog(activity, SimpleDialogFragment.class));
    }

    /** A stored alarm sound that no longer exists leaves its summary as it is; the screen opens. */
    @Test
    public void aDeletedAlarmSoundStillOpensTheScreen() {
        MainActivity main = startAccepted();
        // commit() writes synchronously, so the value is stored before the settings screen reads
        // it to build the summary.
        android.preference.PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("pauseAlarmSound", "content://media/internal/audio/media/987654").commit();
        PreferencesActivity activity = openSettings(main);
        tapHeader(activity, 3);
        assertEquals("Sound: ?", pref(activity, "pauseAlarmSound").getSummary().toString());
    }

    /**
     * Goes back one step and lets the fragment transaction finish before the next header is
     * tapped.
     */
    static void back(PreferencesActivity activity) {
        activity.onBackPressed();
        idle();
    }

    @Test
    public void preferenceReactionsAndSummaries() {
        // The workout is planned before the app starts, so the reminder set below has a workout to
        // be scheduled for.
        WWorkout planned = BackupJobsTest.planWorkout(1);
        MainActivity main = startAccepted();
        PreferencesActivity activity = openSettings(main);

        tapHeader(activity, 1);
        assertEquals(WeightUnit.KG, Formatter.getWeightUnit());
        // setValue alone must switch the unit: the test expects the formatter to follow and the
        // summary to name pounds, with no click needed.
        IntListPreference unit = (IntListPreference) pref(activity, "indexUnitWeight");
        unit.setValue("1");
        assertEquals(WeightUnit.POUNDS, Formatter.getWeightUnit());
        assertTrue(unit.getSummary().toString(), unit.getSummary().toString().contains("Pound"));
        back(activity);

        // reminder 30 minutes before the planned 10:00
        tapHeader(activity, 3);
        ((IntEditTextPreference) pref(activity, "workoutReminderAlarm")).setText("1800");
        // 1800 seconds is 30 minutes, so the reminder for the workout planned at 10:00 must fire
        // at 9:30 on its day.
        AlarmManager manager = (AlarmManager) MainApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        long at = -1;
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(manager).getScheduledAlarms()) {
            if (("WORKOUT://" + planned.getId()).equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
                at = alarm.triggerAtTime;
            }
        }
        assertEquals(new DateTime(planned.getDay().date).withTime(9, 30, 0, 0).getMillis(), at);
        back(activity);

        tapHeader(activity, 7);
        tap(activity, "debugEnabled"); // on by default
        // The first tap turns debugging off; the second turns it back on, and the test then
        // expects logging to FILE.
        assertEquals(Debugger.DebugTarget.DISABLED, GlobalData.getDebugTarget());
        tap(activity, "debugEnabled");
        assertEquals(Debugger.DebugTarget.FILE, GlobalData.getDebugTarget());
        back(activity);

        tapHeader(activity, 4);
        ((ListPreference) pref(activity, "indexTheme")).setValue("5");
        // Changing the theme recreates the activity, so the old instance is destroyed and the test
        // goes on with the new one taken from GlobalData.
        idle();
        assertTrue(activity.isDestroyed()); // recreated with the new theme
        PreferencesActivity again = (PreferencesActivity) GlobalData.getCurrentActivity();
        // Goes back to the header list of the recreated activity, because tapHeader needs that
        // list to be the container's view.
        back(again);
        tapHeader(again, 1);
        ((ListPreference) pref(again, "language")).setValue("de");
        // The language is stored and, as with the theme, the activity is destroyed to be rebuilt.
        idle();
        assertEquals("de", MainApp.getMainPrefs().language());
        assertTrue(again.isDestroyed());
    }

    @Test
    public void linksOpenAndRestartRestarts() {
        PreferencesActivity activity = openSettings(startAccepted());
        tapHeader(activity, 6);
        // Each link button must start a VIEW intent whose data is the URL from the string
        // resources. getNextStartedActivity consumes each intent, so the second check sees the
        // second link.
        tap(activity, activity.getString(R.string.PREF_KEY_BUTTON_HOMEPAGE));
        Intent link = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(activity.getString(R.string.homepage_url), link.getDataString());
        tap(activity, activity.getString(R.string.PREF_KEY_BUTTON_FACEBOOK));
        assertEquals(activity.getString(R.string.facebook_page_url), Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        back(activity);

        // The restart header exits the process. The trap counts the exit and refuses it with a
        // SecurityException, which is swallowed so the test can go on.
        try (ExitTrap exit = new ExitTrap()) {
            try {
                tapHeader(activity, 8);
            } catch (SecurityException refused) {
                // the exit, refused by the trap
            }
            assertEquals(1, exit.exits);
        }
        // Once the trap is closed, the restart must have left an alarm that starts MainActivity
        // again.
        assertTrue(BackupJobsTest.alarmSet(MainActivity.class.getName()));
    }
}
