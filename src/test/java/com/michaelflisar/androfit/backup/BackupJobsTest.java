/*
 * Tests the backup screen by driving the UI as a user would. openBackups clicks the main menu
 * item, catches the intent Robolectric records instead of launching, builds BackupActivity from it
 * and keeps its controller in the static field screen so a later step can tear it down.
 * createBackup and childDialog press buttons in dialogs held by BackupFragment's child fragment
 * manager, planWorkout and alarmSet build workouts and inspect the shadow AlarmManager, and
 * writeBackup fakes backup files by name. Storage must be marked mounted before MainActivity
 * starts; the Dropbox test also sets and later clears the "dropbox.dir" system property.
 */
package com.michaelflisar.androfit.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.BackupActivity;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.adapters.AdapterBackupFiles;
import com.michaelflisar.androfit.buy.FullVersion;
import com.michaelflisar.androfit.fragments.BackupFragment;
import com.michaelflisar.androfit.fragments.dialogs.general.ProgressDialogFragment;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.internet.dropbox.DropboxManager;
import com.michaelflisar.androfit.jobs.backups.CreateAutobackIfNecessarJob;
import com.michaelflisar.androfit.utils.MyAlarmManager;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.utils.FileManager;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

/** The backup screen from the main options menu: create, restore, list, delete, move, automatic backups, Dropbox. */
public class BackupJobsTest extends AppTest {

    /** The backup screen opened last. */
    private static ActivityController<BackupActivity> screen;

    /** Opens the backup screen as a user does: main options menu "backups"; waits until both lists are loaded. */
    private static BackupActivity openBackups() {
        return openBackups(startMounted());
    }

    private static MainActivity startMounted() {
        // Set before the start, because starting the app already cleans automatic backups in the
        // storage folder, as the cleaning test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return startAccepted();
    }

    private static BackupActivity openBackups(MainActivity main) {
        assertTrue(Shadows.shadowOf(main).clickMenuItem(R.id.backups));
        // Robolectric does not launch the started activity; it only records the intent, which is
        // checked and then used to build the screen by hand.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(BackupActivity.class, intent).setup();
        BackupActivity activity = screen.get();
        // String.valueOf turns a null subtitle into "null", so only a subtitle that is really
        // empty ends the wait, not one that has not been set yet.
        idleUntil(() -> "".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        return activity;
    }

    /** Menu "create backup", then the given button of the where-to dialog (positive local, neutral Dropbox). */
    private static void createBackup(BackupActivity activity, int button) {
        // The row count taken before the click lets the wait below require exactly one new row,
        // e.g. 0 before and 1 after.
        int count = list(activity).getAdapter().getCount();
        assertTrue(Shadows.shadowOf(activity).clickMenuItem(R.id.menu_create_backup));
        // The where-to dialog lives in BackupFragment's child fragment manager, so it is fetched
        // through childDialog rather than from the activity.
        press(childDialog(activity), button);
        idleUntil(() -> list(activity).getAdapter().getCount() == count + 1);
    }

    private static ListView list(BackupActivity activity) {
        return activity.findViewById(R.id.lvBackups);
    }

    /** The dialog the backup screen shows in its own fragment manager. */
    private static SimpleDialogFragment childDialog(BackupActivity activity) {
        // Lets the dialog's fragment transaction commit, otherwise the lookup by tag below finds
        // nothing.
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(BackupFragment.class.getName());
        // Both fragments are tagged with their class names.
        SimpleDialogFragment dialog = (SimpleDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(SimpleDialogFragment.class.getName());
        assertNotNull(dialog);
        return dialog;
    }

    /** A workout of one exercise planned at 10:00 some days ahead, so its reminder lies ahead. */
    public static WWorkout planWorkout(int daysAhead) {
        // zeroTime() sets the time to midnight before the days are added, so daysAhead 1 gives
        // tomorrow at 00:00.
        WDay day = DBMan.createWDay(Joda.ofDateTime(Joda.now().zeroTime().dateTime.plusDays(daysAhead)));
        // The day is stored first, so the workout created from it refers to a saved day.
        DBDataManager.updateWithDependencies(day);
        WWorkout workout = DBMan.createWWorkout(day);
        // Seconds after midnight: 10 * 3600 = 36000, i.e. 10:00.
        workout.plannedStartTime = 10 * 3600;
        DBDataManager.updateWithDependencies(workout);
        // Takes the first exercise in the database; loadAll() returning an empty list would make
        // get(0) throw.
        workout.addExercise(0, MainApp.getDaoSession().exercise4Dao.loadAll().get(0));
        return workout;
    }

    public static boolean alarmSet(String action) {
        AlarmManager manager = (AlarmManager) MainApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(manager).getScheduledAlarms()) {
            Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction()) || intent.getComponent() != null && action.equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backupMadeDataChangedRestoredChangeGone() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        // The value 5 goes into the backup made below and must come back after the restore.
        prefs.edit().putInt("defaultSets", 5).commit();
        WWorkout planned = planWorkout(1);
        BackupActivity activity = openBackups();
        createBackup(activity, R.id.btPositive);

        WWorkout added = planWorkout(2);
        // Gives the newly added workout an alarm, so the restore has one to remove.
        MyAlarmManager.scheduleWorkoutAlarms();
        // The alarm is cancelled before the row is deleted, so both the database and the alarms
        // differ from the backup.
        MyAlarmManager.cancelWorkoutAlarm(planned);
        MainApp.getDaoSession().wWorkoutDao.delete(planned);
        prefs.edit().putInt("defaultSets", 3).commit();
        assertTrue(alarmSet("WORKOUT://" + added.getId()));
        assertFalse(alarmSet("WORKOUT://" + planned.getId()));

        // The restore ends in an app exit; the trap counts exits so the test can wait for exactly
        // one.
        try (ExitTrap exit = new ExitTrap()) {
            Shadows.shadowOf(list(activity)).performItemClick(0);
            idle();
            press(BaseDialogFragment.findDialog(activity, SimpleDialogFragment.class), R.id.btPositive);
            idleUntil(() -> exit.exits == 1);
        }
        // After the restore an alarm aimed at MainActivity is scheduled, and the preferences,
        // workouts and workout alarms are those of the backup.
        assertTrue(alarmSet(MainActivity.class.getName()));
        assertEquals(5, MainApp.getMainPrefs().defaultSets());
        assertNotNull(MainApp.getDaoSession().wWorkoutDao.load(planned.getId()));
        assertNull(MainApp.getDaoSession().wWorkoutDao.load(added.getId()));
        assertTrue(alarmSet("WORKOUT://" + planned.getId()));
        assertFalse(alarmSet("WORKOUT://" + added.getId()));
    }

    @Test
    public void createLocalBackupAndDeleteIt() {
        BackupActivity activity = openBackups();
        // A fresh storage folder has no backups, so the list starts empty.
        assertEquals(0, list(activity).getAdapter().getCount());
        createBackup(activity, R.id.btPositive);
        assertEquals(1, FileManager.getBackupFiles().length);

        // tick the row's icon, then the action "delete" and yes
        list(activity).getChildAt(0).findViewById(R.id.ivBackupLocation).performClick();
        ((AdapterBackupFiles) list(activity).getAdapter()).onActionItemClicked(null, new RoboMenuItem(R.id.action_delete));
        // Lets the confirmation dialog opened by the delete action appear before it is pressed.
        idle();
        press(BaseDialogFragment.findDialog(activity, SimpleDialogFragment.class), R.id.btPositive);
        idleUntil(() -> list(activity).getAdapter().getCount() == 0);
        // The file is gone from disk as well as from the list.
        assertEquals(0, FileManager.getBackupFiles().length);
    }

    @Test
    public void backupWithoutReadableStorageFailsAndAddsNoRow() {
        BackupActivity activity = openBackups();
        // Storage is removed after the screen has loaded, so the creation itself meets unreadable
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(Shadows.shadowOf(activity).clickMenuItem(R.id.menu_create_backup));
        press(childDialog(activity), R.id.btPositive);
        // The progress dialog closing marks the end of the failed job; only then is the row count
        // meaningful.
        idleUntil(() -> BaseDialogFragment.findDialog(activity, ProgressDialogFragment.class) == null);
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    private static File writeBackup(int daysAgo, boolean auto) throws Exception {
        Joda date = Joda.ofDateTime(Joda.now().dateTime.minusDays(daysAgo));
        // The file has no content; its name carries the date printed with durationTimeFormatter
        // and the " (AUTO)" mark for an automatic backup.
        File file = new File(BasicDefinitions.getExternalStoragePath(), date.print(Formatter.durationTimeFormatter) + (auto ? " (AUTO)" : "") + ".zip");
        file.getParentFile().mkdirs();
        // createNewFile returns false for an existing file, so two backups whose dates print alike
        // fail here.
        assertTrue(file.createNewFile());
        return file;
    }

    /** The cleaning at a fresh start: automatic backups past the age go, the newest minimum stay, manual ones stay. */
    @Test
    public void cleaningKeepsTheMinimumAndRemovesThoseOlderThanTheAge() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File manual = writeBackup(20, false);
        // Ages in days: manual 20; automatic 10, 9, 2, 1 and 0, oldest first in the array.
        File[] auto = {writeBackup(10, true), writeBackup(9, true), writeBackup(2, true), writeBackup(1, true), writeBackup(0, true)};
        // minimum 4 of 5: only the oldest may go
        startAccepted();
        // With five automatic backups and a minimum of 4, only the 10 days old one may be removed.
        idleUntil(() -> !auto[0].exists());
        assertTrue(auto[1].exists() && manual.exists());

        // minimum 2: the 9 days old one goes too, the 2 days old one is not past the age of 3 days
        PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit().putInt("minAutoBackups", 2).commit();
        // A second start runs the cleaning again, now with the lowered minimum.
        start();
        idleUntil(() -> !auto[1].exists());
        // Three automatic backups remain, one more than the minimum of 2, because none of them is
        // past the age.
        assertTrue(auto[2].exists() && auto[3].exists() && auto[4].exists() && manual.exists());
    }

    /** Leaves the app (MainActivity finished and destroyed) and waits until the automatic backup job has run. */
    private static void leave(ActivityController<MainActivity> main) {
        // finish() first, so the lifecycle calls below run for an activity that is ending.
        main.get().finish();
        main.pause().stop().destroy();
        // This job object serves only as the argument to isTracked; the wait ends once the job
        // manager reports it as no longer tracked.
        CreateAutobackIfNecessarJob atExit = new CreateAutobackIfNecessarJob(BasicDefinitions.CallType.END);
        idleUntil(() -> !MainApp.getJobManager().isTracked(atExit));
    }

    /** Free version: no Dropbox choice, no Dropbox listing and no automatic backup when the app is left. */
    @Test
    public void freeVersionOffersNoDropboxAndMakesNoAutomaticBackup() {
        // A controller, not just the activity, is needed so leave can drive the lifecycle to
        // destroy.
        ActivityController<MainActivity> main = startController();
        // Dropbox is linked anyway, so the hidden choice and null listing come from the free
        // version, not from a missing link.
        DropboxManager.link(main.get());
        BackupActivity activity = openBackups(main.get());
        assertTrue(Shadows.shadowOf(activity).clickMenuItem(R.id.menu_create_backup));
        View dropbox = childDialog(activity).getDialog().findViewById(R.id.btNeutral);
        // Passes whether the neutral button is absent or merely not visible.
        assertTrue(dropbox == null || dropbox.getVisibility() != View.VISIBLE);
        assertNull(DropboxManager.listBackups(null));

        leave(main);
        assertNull(FileManager.getBackupFiles()); // not even the backup folder was made
    }

    private static ActivityController<MainActivity> startController() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Acceptance is stored before the build, so the activity starts past the terms.
        MainApp.getMainPrefs().userAcceptedAllConditions(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** Paid by test code alone: a backup to Dropbox lands in its folder, is listed, read back and deleted. */
    @Test
    public void paidVersionBacksUpToDropbox() throws Exception {
        // A temporary folder serves as the Dropbox target; the property must be set before the app
        // starts.
        File dropbox = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.dir", dropbox.getPath());
        try {
            ActivityController<MainActivity> controller = startController();
            MainActivity main = controller.get();
            // The full version is set before linking and opening the screen, so the Dropbox choice
            // is offered.
            FullVersion.setBought();
            DropboxManager.link(main);
            BackupActivity activity = openBackups(main);
            // The neutral button sends the backup to Dropbox.
            createBackup(activity, R.id.btNeutral);
            assertEquals(1, dropbox.list().length);
            // Nothing was written to the local backup folder.
            assertEquals(0, FileManager.getBackupFiles().length);

            // listed by a new backup screen, read back by the restore
            screen.pause().stop().destroy();
            // The same MainActivity opens a new backup screen, which must list the Dropbox backup.
            BackupActivity again = openBackups(main);
            assertEquals(1, list(again).getAdapter().getCount());
            // 7 is set after the backup was made; the restore must bring back the value the backup
            // holds, which the assertion expects to be 3.
            PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit().putInt("defaultSets", 7).commit();
            try (ExitTrap exit = new ExitTrap()) {
                Shadows.shadowOf(list(again)).performItemClick(0);
                idle();
                press(BaseDialogFragment.findDialog(again, SimpleDialogFragment.class), R.id.btPositive);
                idleUntil(() -> exit.exits == 1);
            }
            // The preference written after the backup is replaced by the one read back from
            // Dropbox.
            assertEquals(3, MainApp.getMainPrefs().defaultSets());

            // Ticks the Dropbox row for the delete action that follows.
            list(again).getChildAt(0).findViewById(R.id.ivBackupLocation).performClick();
            ((AdapterBackupFiles) list(again).getAdapter()).onActionItemClicked(null, new RoboMenuItem(R.id.action_delete));
            idle();
            press(BaseDialogFragment.findDialog(again, SimpleDialogFragment.class), R.id.btPositive);
            idleUntil(() -> list(again).getAdapter().getCount() == 0);
            // The delete removed the file from the Dropbox folder, not just the row.
            assertEquals(0, dropbox.list().length);

            // a local backup moved to Dropbox leaves the phone's backup folder (where the restore left its download)
            for (File file : FileManager.getBackupFiles())
                assertTrue(file.delete());
            // Made on an empty local folder, so the new local backup is the first row ticked
            // below.
            createBackup(again, R.id.btPositive);
            list(again).getChildAt(0).findViewById(R.id.ivBackupLocation).performClick();
            ((AdapterBackupFiles) list(again).getAdapter()).onActionItemClicked(null, new RoboMenuItem(R.id.action_upload));
            // Lets the confirmation for the upload appear before it is pressed.
            idle();
            press(BaseDialogFragment.findDialog(again, SimpleDialogFragment.class), R.id.btPositive);
            // The upload ends when its progress dialog closes.
            idleUntil(() -> BaseDialogFragment.findDialog(again, ProgressDialogFragment.class) == null);
            assertEquals(1, dropbox.list().length);
            // The move left no local copy behind.
            assertEquals(0, FileManager.getBackupFiles().length);
            // Emptying the Dropbox folder makes the later count of 1 refer only to the automatic
            // backup.
            new File(dropbox, dropbox.list()[0]).delete();

            // leaving the app makes the automatic backup (default: on exit, to Dropbox)
            leave(controller);
            assertEquals(1, dropbox.list().length);
            // The automatic backup is named with the " (AUTO)" mark.
            assertTrue(dropbox.list()[0].endsWith("(AUTO).zip"));
        } finally {
            // Cleared in finally, so no later test writes into this temporary folder, even when an
            // assertion fails.
            System.clearProperty("dropbox.dir");
        }
    }
}
