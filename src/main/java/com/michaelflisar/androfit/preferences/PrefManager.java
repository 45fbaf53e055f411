/*
 * Drives a settings screen for a PrefSupportManager base. It configures number and time pickers on
 * IntEditTextPreference entries, fills computed summaries, reacts to changed keys and clicked
 * entries, and updates the screen from bus events for finished downloads, Facebook login and
 * dialog results. The instance methods share the activity and screen fields from the base plus the
 * Facebook provider taken from the activity. register and updatePreferenceStates keep the Dropbox,
 * Facebook and data-download entries in step with outside state. Static getters turn stored
 * auto-backup and theme settings into flags and style resources.
 */
package com.michaelflisar.androfit.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v4.app.FragmentActivity;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.TextDialogFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.TimePickerDialogFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.preferences.PrefSupportManager;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.ChangelogUtils;
import com.michaelflisar.adsandbuy.checkout.CheckoutManager;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.PreferencesActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.debug.DebugManager;
import com.michaelflisar.androfit.fragments.dialogs.custom.ConditionsDialog;
import com.michaelflisar.androfit.fragments.dialogs.data.EditTextParcel;
import com.michaelflisar.androfit.fragments.dialogs.general.NumberPickerDialogFragment;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.interfaces.IFacebookProvider;
import com.michaelflisar.androfit.internet.DownloadService;
import com.michaelflisar.androfit.internet.FacebookManager;
import com.michaelflisar.androfit.internet.app42.App42UpdateManager;
import com.michaelflisar.androfit.internet.dropbox.DropboxManager;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.objects.IntEditTextPreference;
import com.michaelflisar.androfit.objects.IntListPreference;
import com.michaelflisar.androfit.otto.events.ExerciseDownloaderFinishedEvent;
import com.michaelflisar.androfit.otto.events.FacebookLoginEvent;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.MyAlarmManager;
import com.michaelflisar.androfit.utils.TutorialManager;
import com.michaelflisar.androknife.debug.Debugger;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.fragments.SimpleListDialogFragment;
import com.michaelflisar.androknife.general.GlobalData;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.otto.event.RecreateActivityEvent;
import com.michaelflisar.androknife.tools.PrefTools;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.holders.BooleanHolder;
import com.michaelflisar.androknife2.holders.StringHolder;
import com.michaelflisar.androknife2.utils.LogTools;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.licenses.dialog.LicensesDialog;
import com.squareup.otto.Subscribe;

public class PrefManager extends PrefSupportManager implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Holds 18 colours as 36 styles, dark at even and light at odd indexes, looked up by the
     * stored theme index. It must stay in the same order as dialogThemeStyles because both are
     * read with one index: index 5 gives AppThemeLightBlue here and AppCompatDialogThemeLightBlue
     * there.
     */
    private static final int[] themeStyles = new int[]{
            R.style.AppThemeDark,
            R.style.AppThemeLight,
            R.style.AppThemeDarkGreen,
            R.style.AppThemeLightGreen,
            R.style.AppThemeDarkBlue,
            R.style.AppThemeLightBlue,
            R.style.AppThemeDarkRed,
            R.style.AppThemeLightRed,
            R.style.AppThemeDarkAmber,
            R.style.AppThemeLightAmber,
            R.style.AppThemeDarkBrown,
            R.style.AppThemeLightBrown,
            R.style.AppThemeDarkCyan,
            R.style.AppThemeLightCyan,
            R.style.AppThemeDarkDeepOrange,
            R.style.AppThemeLightDeepOrange,
            R.style.AppThemeDarkDeepPurple,
            R.style.AppThemeLightDeepPurple,
            R.style.AppThemeDarkIndigo,
            R.style.AppThemeLightIndigo,
            R.style.AppThemeDarkLightBlue,
            R.style.AppThemeLightLightBlue,
            R.style.AppThemeDarkLightGreen,
            R.style.AppThemeLightLightGreen,
            R.style.AppThemeDarkLime,
            R.style.AppThemeLightLime,
            R.style.AppThemeDarkOrange,
            R.style.AppThemeLightOrange,
            R.style.AppThemeDarkPink,
            R.style.AppThemeLightPink,
            R.style.AppThemeDarkPurple,
            R.style.AppThemeLightPurple,
            R.style.AppThemeDarkTeal,
            R.style.AppThemeLightTeal,
            R.style.AppThemeDarkYellow,
            R.style.AppThemeLightYellow
    };

    /**
     * Dialog styles parallel to themeStyles, same length and order, read by getAppDialogThemeStyle
     * with the same stored index.
     */
    private static final int[] dialogThemeStyles = new int[]{
            R.style.AppCompatDialogThemeDark,
            R.style.AppCompatDialogThemeLight,
            R.style.AppCompatDialogThemeDarkGreen,
            R.style.AppCompatDialogThemeLightGreen,
            R.style.AppCompatDialogThemeDarkBlue,
            R.style.AppCompatDialogThemeLightBlue,
            R.style.AppCompatDialogThemeDarkRed,
            R.style.AppCompatDialogThemeLightRed,
            R.style.AppCompatDialogThemeDarkAmber,
            R.style.AppCompatDialogThemeLightAmber,
            R.style.AppCompatDialogThemeDarkBrown,
            R.style.AppCompatDialogThemeLightBrown,
            R.style.AppCompatDialogThemeDarkCyan,
            R.style.AppCompatDialogThemeLightCyan,
            R.style.AppCompatDialogThemeDarkDeepOrange,
            R.style.AppCompatDialogThemeLightDeepOrange,
            R.style.AppCompatDialogThemeDarkDeepPurple,
            R.style.AppCompatDialogThemeLightDeepPurple,
            R.style.AppCompatDialogThemeDarkIndigo,
            R.style.AppCompatDialogThemeLightIndigo,
            R.style.AppCompatDialogThemeDarkLightBlue,
            R.style.AppCompatDialogThemeLightLightBlue,
            R.style.AppCompatDialogThemeDarkLightGreen,
            R.style.AppCompatDialogThemeLightLightGreen,
            R.style.AppCompatDialogThemeDarkLime,
            R.style.AppCompatDialogThemeLightLime,
            R.style.AppCompatDialogThemeDarkOrange,
            R.style.AppCompatDialogThemeLightOrange,
            R.style.AppCompatDialogThemeDarkPink,
            R.style.AppCompatDialogThemeLightPink,
            R.style.AppCompatDialogThemeDarkPurple,
            R.style.AppCompatDialogThemeLightPurple,
            R.style.AppCompatDialogThemeDarkTeal,
            R.style.AppCompatDialogThemeLightTeal,
            R.style.AppCompatDialogThemeDarkYellow,
            R.style.AppCompatDialogThemeLightYellow
    };

    /**
     * Source of the Facebook session, used to enable the login and logout entries and to run login
     * or logout on click.
     */
    private IFacebookProvider facebookProvider = null;

    public PrefManager(FragmentActivity activity, PreferenceScreen screen) {
        super(activity, screen);
        // The activity must provide IFacebookProvider, because updatePreferenceStates, which
        // register calls, dereferences this field without a null check.
        facebookProvider = (IFacebookProvider) Tools.cast(activity);
    }

    @Override
    public final boolean resolveValue(Preference p, BooleanHolder changeSummary, StringHolder summary) {

        // Returns true when it handled the preference and false so the base applies its default.
        // The class is compared exactly, so subclasses of IntEditTextPreference or
        // IntListPreference fall through to the key checks.
        if (p.getClass() == IntEditTextPreference.class) {
            IntEditTextPreference pIntEdit = (IntEditTextPreference) p;
            // In time mode the stored text must parse as an int, or parseInt throws; otherwise the
            // raw text is shown unchanged.
            summary.value = pIntEdit.timeMode ? Formatter.formatDuration(Integer.parseInt(pIntEdit.getText()), false, false) : pIntEdit.getText();
        } else if (p.getClass() == IntListPreference.class) {
            summary.value = ((IntListPreference) p).getEntry().toString();
        } else if (p.getKey().equals("INFO_VERSION")) {
            // Shows the version name followed by the premium or free label, chosen by whether the
            // "full_version" SKU is bought.
            summary.value = Tools.getVersionName(p.getContext()) + " " + (CheckoutManager.getInstance().isSkuBought("full_version", MainApp.getInstance()) ? p.getContext().getString(R.string.premium_version) : p.getContext().getString(R.string.free_version));
        } else if (p.getKey().equals("INFO_NEW_DATA_CHECK")) {
            summary.value = Functions.getLastCheckDate().print(Formatter.isoDateTimeSecondsFormatter);
        } else if (p.getKey().equals("INFO_NEW_DATA_DOWNLOAD")) {
            // The same two counters are read in updatePreferenceStates to decide whether this
            // entry is enabled.
            String sdate = Functions.getLastDownloadDate().print(Formatter.isoDateTimeSecondsFormatter);
            int newCount = PrefTools.getIntPref("downloadNewDataCountNew");
            int modifiedCount = PrefTools.getIntPref("downloadNewDataCountModified");
            // Fills the stored template for this key: ?1 becomes the last download date, ?2 the
            // new count and ?3 the modified count. With counts 4 and 2, "?2 new, ?3 changed"
            // becomes "4 new, 2 changed". The summary is set here directly, and changeSummary is
            // raised instead of filling the summary holder.
            p.setSummary(summaries.get(p.getKey()).replace("?1", sdate).replace("?2", String.valueOf(newCount)).replace("?3", String.valueOf(modifiedCount)));
            changeSummary.value = true;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void register() {
        // The base registration runs first, so the code below works on a screen the base has
        // already set up.
        super.register();

        PreferencesActivity pa = (PreferencesActivity) activity;
        // A non-null lastDropboxResult means the user came back from the Dropbox link flow started
        // in onPreferenceKeyChanged. Only a successful link turns the switch on. Clearing the
        // field afterwards makes each result handled once.
        if (pa.lastDropboxResult != null) {
            if (DropboxManager.isLinked(null)) {
                Preference p = screen.findPreference("dropboxRegistered");
                if (p != null) {
                    L.logDebug(this, "Dropbox SwitchPref found");
                    SwitchPreference sp = (SwitchPreference) p;
                    sp.setChecked(true);
                }
                refresh();
            }
            updatePreferenceStates(false, true);
            pa.lastDropboxResult = null;
        }

        // The custom debug entry is removed outside debuggable builds, so its click branch and the
        // debug dialog result are reachable only in those builds.
        if (!Tools.isDebuggable(activity)) {
            Preference p = screen.findPreference(activity.getString(R.string.PREF_KEY_BUTTON_CUSTOM_DEBUG));
            if (p != null) {
                screen.removePreference(p);
            }
        }

        // Runs on every registration, so the Facebook and data entries reflect the current login
        // and download state whenever the screen is set up.
        updatePreferenceStates(false, true);
    }

    @Override
    public final void onPreferenceKeyChanged(String key) {
        // Turning the switch on while unlinked resets it to off first. The switch becomes on only
        // after a successful link is seen in register. Full-version users start the link flow, and
        // others get the free-version dialog. Turning it off unlinks.
        if (key.equals("dropboxRegistered")) {
            SwitchPreference sp = (SwitchPreference) screen.findPreference(key);
            if (sp != null) {
                if (sp.isChecked()) {
                    if (!DropboxManager.isLinked(null)) {
                        sp.setChecked(false);
                        if (CheckoutManager.getInstance().isSkuBought("full_version", MainApp.getInstance())) {
                            DropboxManager.link(activity);
                        } else {
                            Functions.showFreeVersionDialog(activity, R.string.error_dropbox_only_in_full);
                        }
                    }
                } else {
                    DropboxManager.unlink();
                }
            }
        } else if (key.equals("autoBackup")) {
            // Only the free version is reverted; in the full version the new value stays as set.
            if (!CheckoutManager.getInstance().isSkuBought("full_version", MainApp.getInstance())) {
                // das ist ein Pro-Feature, also auf false setzen
                SwitchPreference sp = (SwitchPreference) screen.findPreference(key);
                if (sp != null) {
                    sp.setChecked(false);
                    Functions.showFreeVersionDialog(activity, R.string.error_only_in_full);
                }
            }
        } else if (key.equals("indexTheme")) {
            // Theme changes need a rebuilt activity, because the style is chosen through
            // getAppThemeStyle.
            BusProvider.getBus().post(new RecreateActivityEvent());
        } else if (key.equals("debugEnabled")) {
            // The switch state selects file logging or no logging.
            GlobalData.setDebugTarget(((SwitchPreference) screen.findPreference(key)).isChecked() ? Debugger.DebugTarget.FILE : Debugger.DebugTarget.DISABLED);
        } else if (key.equals("indexUnitSystem") || key.equals("indexUnitWeight")) {
            // reset Formatter caching
            Formatter.clearCache();
        } else if (key.equals("workoutReminderAlarm")) {
            // neu schedulen
            MyAlarmManager.scheduleWorkoutAlarms();
        } else if (key.equals("doNotDisturbMode")) {
            // nichts zu tun
        } else if (key.equals("language")) {
            // The chosen value is copied into the main prefs before the recreate event is posted.
            L.logDebug(this, "Language PrefManager: " + activity.getClass().getSimpleName());
            ListPreference lp = (ListPreference) screen.findPreference(key);
            String language = lp.getValue();
            MainApp.getMainPrefs().language(language);
            BusProvider.getBus().post(new RecreateActivityEvent());
        }
    }

    @Override
    public final void refresh() {
        // The backup settings category is enabled exactly when the autoBackup switch is on; the
        // category is assumed present whenever the switch is.
        SwitchPreference autoBackupPref = (SwitchPreference) screen.findPreference("autoBackup");
        if (autoBackupPref != null) {
            boolean autoBackup = autoBackupPref.isChecked();
            Preference category = screen.findPreference("CAT_BACKUP_SETTINGS");
            category.setEnabled(autoBackup);
        }

        // auto disable / enable right preferences
        IntEditTextPreference warningPref = (IntEditTextPreference) screen.findPreference("pauseAlarmWarning");
        if (warningPref != null) {
            // A warning of 0 disables both the vibrate and sound entries, and any positive value
            // enables them. The text must parse as an int.
            int warning = Integer.parseInt(warningPref.getText());
            screen.findPreference("pauseAlarmWarningVibrate").setEnabled(warning > 0);
            screen.findPreference("pauseAlarmWarningSound").setEnabled(warning > 0);
        }
    }

    /**
     * summaryUpdate forces summary refreshes even while a download is running. enableDownloadPref
     * false makes a running DownloadService be ignored, so the data entries are re-enabled; the
     * bus handlers use this after a download or login event.
     */
    private void updatePreferenceStates(boolean summaryUpdate, boolean enableDownloadPref) {
        // Facebook Login / Logout
        Preference loginPref = screen.findPreference(activity.getString(R.string.PREF_KEY_BUTTON_FACEBOOK_LOGIN));
        Preference logoutPref = screen.findPreference(activity.getString(R.string.PREF_KEY_BUTTON_FACEBOOK_LOGOUT));
        if (loginPref != null && logoutPref != null) {
            // Login and logout are mutually exclusive: exactly one is enabled, depending on the
            // current session.
            loginPref.setEnabled(!facebookProvider.getFacebook().isLogin());
            logoutPref.setEnabled(facebookProvider.getFacebook().isLogin());
        }

        Preference dataCheck = screen.findPreference("INFO_NEW_DATA_CHECK");
        Preference dataDownload = screen.findPreference("INFO_NEW_DATA_DOWNLOAD");
        boolean hasRunningDownloadTask = Functions.isServiceRunning(DownloadService.class);
        if (dataCheck != null && dataDownload != null) {
            if (summaryUpdate) {
                updateSummary(dataCheck, null);
                updateSummary(dataDownload, null);
            }

            // While the service runs and enableDownloadPref is true, both data entries are
            // disabled and their summaries are left untouched unless summaryUpdate asked for a
            // refresh.
            if (hasRunningDownloadTask && enableDownloadPref) {
                dataCheck.setEnabled(false);
                dataDownload.setEnabled(false);
            } else {
                dataCheck.setEnabled(true);
                int newCount = PrefTools.getIntPref("downloadNewDataCountNew");
                int modifiedCount = PrefTools.getIntPref("downloadNewDataCountModified");
                // Download is offered only when something is pending, e.g. 0 new + 0 modified
                // disables it while 3 + 0 enables it.
                dataDownload.setEnabled(newCount + modifiedCount > 0);
                updateSummary(dataCheck, null);
                updateSummary(dataDownload, null);
            }
        }
    }

    @Override
    public final void onInitPreference(Preference p) {
        // Each IntEditTextPreference gets a picker chosen by key: sets, durations, reminder time,
        // reps, backup count, backup age or check interval. Any other key falls back to a 1 to
        // 10000 bar-weight picker, so a new integer preference needs its own branch to get a
        // different range. The activity is assigned after the picker setup in every case.
        if (p.getClass() == IntEditTextPreference.class) {
            if (p.getKey().equals("defaultSets") || p.getKey().equals("defaultSetsStretch")) {
                ((IntEditTextPreference) p).setNumberPicker(0, activity.getResources().getInteger(R.integer.max_sets), Formatter.getSetUnit());
            } else if (p.getKey().equals("defaultPause") || p.getKey().equals("pauseAlarmWarning") || p.getKey().equals("maxDuration")) {
                ((IntEditTextPreference) p).setTimePicker(-1, true);
            } else if (p.getKey().equals("workoutReminderAlarm")) {
                ((IntEditTextPreference) p).setTimePicker(23, false);
            } else if (p.getKey().equals("maxReps")) {
                ((IntEditTextPreference) p).setNumberPicker(1, 1000, Formatter.getRepUnit());
            } else if (p.getKey().equals("minAutoBackups")) {
                ((IntEditTextPreference) p).setNumberPicker(1, 100, Formatter.getBackupUnit());
            } else if (p.getKey().equals("maxAutoBackupsAge")) {
                ((IntEditTextPreference) p).setNumberPicker(1, 100, Formatter.getDayUnit());
            } else if (p.getKey().equals("autoCheckDataInterval")) {
                ((IntEditTextPreference) p).setNumberPicker(0, 100, Formatter.getDayUnit());
            } else {
                ((IntEditTextPreference) p).setNumberPicker(1, 10000, Formatter.getPickerUnit(EditTextPicker.PickerType.BARWEIGHT));
            }
            ((IntEditTextPreference) p).activity = activity;
        }
    }

    @Override
    public final void onPreferenceClicked(Preference p) {
        // Keys are matched against string resources, except the two data entries, which use
        // literal keys.
        if (p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_CHANGELOG))) {
            ChangelogUtils.showChangelog(activity, -1);
        } else if (p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_SHOW_LOG))) {
            String text = LogTools.readLog(false, Debugger.getLogFilePath(""), false);
            TextDialogFragment dlg = new TextDialogFragment(R.string.log_file, text, TextDialogFragment.Type.TEXT);
            dlg.showDialog(activity.getSupportFragmentManager(), R.string.log_file, -1);
        } else if (p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_HOMEPAGE)) || p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_FACEBOOK))) {
            // The summary text is used as the URL, so these entries must keep a valid address in
            // their summary.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(p.getSummary().toString()));
            activity.startActivity(browserIntent);
        } else if (p.getKey().equals("INFO_NEW_DATA_CHECK")) {
            // The entry is disabled and shows progress text at once. The following state update
            // keeps both data entries disabled while DownloadService runs.
            p.setEnabled(false);
            p.setSummary(activity.getString(R.string.checking_for_new_data));
            App42UpdateManager.startDownloadService("DownloadService.action.CHECK_FOR_NEW_DATA");
            updatePreferenceStates(false, true);
        } else if (p.getKey().equals("INFO_NEW_DATA_DOWNLOAD")) {
            p.setEnabled(false);
            p.setSummary(activity.getString(R.string.downloading_data));
            App42UpdateManager.startDownloadService("DownloadService.action.DOWNLOAD_NEW_DATA");
            updatePreferenceStates(false, true);
        } else if (p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_FACEBOOK_LOGIN))) {
            FacebookManager.login(facebookProvider.getFacebook());
        } else if (p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_FACEBOOK_LOGOUT))) {
            FacebookManager.logout(facebookProvider.getFacebook());
        } else if (p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_CUSTOM_DEBUG))) {

            // The dialog uses R.string.debug as its request code, which is how
            // onDialogResultReceived routes the chosen item to DebugManager.
            SimpleListDialogFragment dlg = new SimpleListDialogFragment(R.string.debug, null, DebugManager.getDebugMenuItems(), false);
            dlg.showDialog(activity.getSupportFragmentManager(), R.string.debug, null);

        } else if (p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_TERMS_AND_CONDITIONS))) {
            ConditionsDialog.createWithAcceptButton(false).showDialog(activity.getSupportFragmentManager(), R.string.terms_and_conditions, -1);
        } else if (p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_LICENSES))) {
            new LicensesDialog(Functions.getLicenses()).showDialog(activity.getSupportFragmentManager(), null, null);
        } else if (p.getKey().equals(activity.getString(R.string.PREF_KEY_BUTTON_RESET_TUTORIALS))) {
            TutorialManager.resetDontShowAgain(false);
        }
    }

    @Subscribe
    public void onExerciseDownloaderFinishedEvent(ExerciseDownloaderFinishedEvent event) {
        // Refreshes summaries with the new date and counts and ignores a still-running service, so
        // the data entries become usable again.
        updatePreferenceStates(true, false);
    }

    @Subscribe
    public void onFacebookLoginEvent(FacebookLoginEvent event) {
        // Only the Facebook login and logout enabled states are of interest here; the running
        // service is ignored.
        updatePreferenceStates(false, false);
    }

    @Subscribe
    public void onDialogResultReceived(DialogEvent event) {
        // Picker results are applied only on a positive answer, and only if a matching
        // IntEditTextPreference is still on the screen.
        if (event.fragment instanceof TimePickerDialogFragment || event.fragment instanceof NumberPickerDialogFragment) {
            if (event.isPositive()) {
                Number result = (Number) event.getFirstData();
                // the picker dialog carries the preference key in its extra data
                EditTextParcel parcel = (EditTextParcel) ((BaseDialogFragment) event.fragment).extraData;
                String key = parcel.text;
                IntEditTextPreference p = (IntEditTextPreference) screen.findPreference(key);
                if (p != null) {
                    // The number is stored as text, e.g. an Integer 30 becomes "30", which
                    // resolveValue later parses or formats.
                    p.setText(String.valueOf(result));
                }
            }
        } else if (event.matchesRequest(R.string.new_data_available, true)) {
            App42UpdateManager.startDownloadService("DownloadService.action.DOWNLOAD_NEW_DATA");
        } else if (event.hasRequestCode(R.string.debug)) {
            // Index 1 of the dialog data holds the chosen list item, which is passed unchanged to
            // DebugManager.
            int item = (Integer) event.getDataAt(1);
            DebugManager.runDebugAction(activity, item);
        }
    }

    ////
    // static preference getters
    ////



    /* ************************************************************************************** *
     * Auto Backup Prefs
     * ************************************************************************************** */

    public static boolean isAutoBackupOnStart() {
        boolean backupActive = PrefTools.getBooleanPref("autoBackup");
        if (!backupActive) {
            return false;
        }

        int mode = PrefTools.getIntPref("autoBackupMode");
        return mode == 0 || mode == 2;
    }

    /**
     * True for modes 1 and 3, the two exit modes of the mapping in isAutoBackupOnStart.
     */
    public static boolean isAutoBackupOnExit() {
        boolean backupActive = PrefTools.getBooleanPref("autoBackup");
        if (!backupActive) {
            return false;
        }

        int mode = PrefTools.getIntPref("autoBackupMode");
        return mode == 1 || mode == 3;
    }

    /**
     * True for modes 2 and 3, which add a backup on change to the start or exit backup.
     */
    public static boolean isAutoBackupOnChange() {
        boolean backupActive = PrefTools.getBooleanPref("autoBackup");
        if (!backupActive) {
            return false;
        }

        int mode = PrefTools.getIntPref("autoBackupMode");
        return mode == 2 || mode == 3;
    }

    /**
     * Only location value 1 counts as custom; every other value, including an unset one, does not.
     */
    public static boolean isAutoBackupLocationCustom() {
        int location = PrefTools.getIntPref("autoBackupLocation");
        return location == 1;
    }

    /**
     * Resolves the attribute against the app theme style chosen in settings, not against the
     * context's current style. It returns 0 when the style does not define the attribute. The
     * TypedArray is recycled before returning.
     */
    public static int getThemeAttributeResourceId(Context context, int attributeId) {
        TypedArray arr =
                context.getTheme().obtainStyledAttributes(getAppThemeStyle(), new int[] {attributeId});
        int resourceId = arr.getResourceId(0, 0);
        arr.recycle();
        return resourceId;
    }

    /**
     * The stored theme index must be in 0 to 35 to select an entry.
     */
    public static int getAppThemeStyle() {
        int indexTheme = MainApp.getMainPrefs().indexTheme();
        return themeStyles[indexTheme];
    }

    /**
     * Uses the same index as getAppThemeStyle, so the dialog style matches the app style in colour
     * and light or dark mode.
     */
    public static int getAppDialogThemeStyle() {
        int indexTheme = MainApp.getMainPrefs().indexTheme();
        return dialogThemeStyles[indexTheme];
    }
}
