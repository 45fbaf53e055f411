/*
 * Robolectric tests of the licence dialog, the log viewer and the debug actions, reached through
 * SettingsTest's helpers. find walks a view tree for the first view of a type, and content gives a
 * dialog's window to start from, so lists inside dialogs are reached without ids. The licence test
 * routes HTTPS through a dead proxy and waits for the load job to end before reading the error.
 * The debug test seeds an empty day and a workout whose day is deleted, and then checks what the
 * actions report, delete and reset.
 */
package com.michaelflisar.androfit.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.TextDialogFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.TutorialDialogFragment;
import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.PreferencesActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.fragments.dialogs.custom.DebugListDialog;
import com.michaelflisar.androfit.general.classes.DebugData;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.debug.Debugger;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.fragments.SimpleListDialogFragment;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.licenses.dialog.LicensesDialog;
import com.michaelflisar.licenses.job.LoadLicenseJob;
import com.michaelflisar.licenses.licenses.BaseLicenseEntry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The info and debug screens' tools: licences, the log viewer and the developer actions. */
public class ToolsTest extends AppTest {

    /**
     * Depth-first and pre-order: the view itself is checked before its children, children go in
     * index order, and the first match is returned, or null if the subtree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The decor view is the top-level view of the dialog's window, so a search from it reaches the
     * whole dialog layout, buttons and lists included.
     */
    private static View content(BaseDialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void licencesListEachEntryAndATextThatCannotBeFetchedShowsTheError() {
        // no licence text can be fetched: every connection goes to a proxy that is not there
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "1");
        PreferencesActivity activity = SettingsTest.openSettings(startAccepted());
        SettingsTest.tapHeader(activity, 6);
        // Header 6 holds the licences button.
        SettingsTest.tap(activity, activity.getString(R.string.PREF_KEY_BUTTON_LICENSES));
        LicensesDialog dialog = BaseDialogFragment.findDialog(activity, LicensesDialog.class);
        assertNotNull(dialog);
        ExpandableListView list = find(content(dialog), ExpandableListView.class);
        List<BaseLicenseEntry> licenses = Functions.getLicenses();
        // There must be one group per entry of Functions.getLicenses(), in the same order, and
        // each group view's first TextView must show that entry's name.
        assertEquals(licenses.size(), list.getExpandableListAdapter().getGroupCount());
        for (int i = 0; i < licenses.size(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            assertEquals(licenses.get(i).getName(), find(row, TextView.class).getText().toString());
        }

        // Expanding the first group starts loading its text; expandGroup must report that the
        // group changed state.
        assertTrue(list.expandGroup(0));
        idle();
        BaseLicenseEntry first = licenses.get(0);
        // Built with the same arguments only so the job manager can be asked whether such a job is
        // still tracked; idleUntil waits until it no longer is.
        LoadLicenseJob load = new LoadLicenseJob(LicensesDialog.class.getName() + first.getLink(), first, 0);
        idleUntil(() -> !MainApp.getJobManager().isTracked(load));
        // The proxy settings are removed as soon as the load has ended, so later connections in
        // this JVM do not go through the dead proxy.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        View text = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // The child view shows the connection error message in place of the licence text.
        assertEquals("Connection refused", find(text, TextView.class).getText().toString());
    }

    /** Chooses the developer action at the position from the debug screen's "debug actions". */
    private static void debugAction(PreferencesActivity activity, int position) {
        // The custom-debug button opens a list dialog of actions, and position picks the action by
        // its row.
        SettingsTest.tap(activity, activity.getString(R.string.PREF_KEY_BUTTON_CUSTOM_DEBUG));
        SimpleListDialogFragment actions = BaseDialogFragment.findDialog(activity, SimpleListDialogFragment.class);
        assertNotNull(actions);
        Shadows.shadowOf(find(content(actions), ListView.class)).performItemClick(position);
        idle();
    }

    /**
     * Returns the first row whose label contains the text, so the text must not also match an
     * earlier row.
     */
    private static DebugData check(DebugListDialog dialog, String label) {
        ListView list = find(content(dialog), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DebugData data = (DebugData) list.getAdapter().getItem(i);
            if (data.label.contains(label)) {
                return data;
            }
        }
        throw new AssertionError("no check " + label);
    }

    @Test
    public void logShowsOrphansListedAndDeletedDatesResetTutorialsShown() throws Exception {
        // The flag is set on the application's info before the app starts, so any code that reads
        // FLAG_DEBUGGABLE later sees the app as debuggable.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // an empty day, and a workout of no day
        WDay empty = DBMan.createWDay(Joda.ofYmd(2015, 5, 4));
        MainApp.getDaoSession().wDayDao.insert(empty);
        WDay gone = DBMan.createWDay(Joda.ofYmd(2015, 5, 5));
        MainApp.getDaoSession().wDayDao.insert(gone);
        // The workout keeps the id of its day after that day is deleted, which leaves it with no
        // day for the debug actions to find.
        WWorkout orphan = DBMan.createWWorkout(gone);
        MainApp.getDaoSession().wWorkoutDao.insert(orphan);
        MainApp.getDaoSession().wDayDao.deleteByKey(gone.getId());

        PreferencesActivity activity = SettingsTest.openSettings(startAccepted());
        // The log is written after the app has started, and its folder is created first because
        // Files.write fails if the parent is missing.
        File logFile = new File(Debugger.getLogFilePath(""));
        logFile.getParentFile().mkdirs();
        Files.write(logFile.toPath(), "12:00:01 D/Test: a line of the log\n".getBytes(StandardCharsets.UTF_8));
        SettingsTest.tapHeader(activity, 7);
        SettingsTest.tap(activity, activity.getString(R.string.PREF_KEY_BUTTON_SHOW_LOG));
        TextDialogFragment log = BaseDialogFragment.findDialog(activity, TextDialogFragment.class);
        assertNotNull(log);
        // The message text is passed as the failure message, so a mismatch shows what the dialog
        // held.
        assertTrue(log.messageText, log.messageText.contains("a line of the log"));
        press(log, R.id.btPositive);

        // Action 0 only reports: it opens DebugListDialog, whose rows carry payloads counted from
        // the data seeded above, and dismiss() closes it before the next action.
        debugAction(activity, 0);
        DebugListDialog found = BaseDialogFragment.findDialog(activity, DebugListDialog.class);
        assertEquals(1, check(found, "[A1]").payload);
        assertEquals(1, check(found, "[B1]").payload);
        assertEquals(0, check(found, "[B2]").payload);
        found.dismiss();
        idle();

        debugAction(activity, 1);
        // Action 1 must delete both the empty day and the workout whose day is gone.
        assertNull(MainApp.getDaoSession().wDayDao.load(empty.getId()));
        assertNull(MainApp.getDaoSession().wWorkoutDao.load(orphan.getId()));

        debugAction(activity, 5);
        // Action 5 must set both download dates to the epoch, in the same ISO format the
        // preferences hold them.
        String epoch = Joda.ofMillis(0, false).print(com.michaelflisar.androfit.general.Formatter.isoDateTimeSecondsFormatter);
        assertEquals(epoch, MainApp.getMainPrefs().downloadNewDataLastDownloadDate());
        assertEquals(epoch, MainApp.getMainPrefs().downloadNewDataLastCheckDate());

        debugAction(activity, 6);
        // Action 6 must show the tutorial dialog again.
        assertNotNull(BaseDialogFragment.findDialog(activity, TutorialDialogFragment.class));
    }
}
