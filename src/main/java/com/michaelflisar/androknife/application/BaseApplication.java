/*
 * Base Application class: in onCreate it publishes itself in the static instance field, loads two
 * preference objects, sizes the shared SimpleCache, configures ACRA crash reporting and builds the
 * ExtendedJobManager. The static helpers all read through instance, so they only work after
 * onCreate has run. A DAO session passed to setDaoSession is paired with a
 * NestedTransactionManager, which runInTransaction uses to nest callables inside one database
 * transaction that the outermost call opens and closes. Subclasses supply the main preference
 * object through createMainPrefs and can replace initGlobalData.
 */
package com.michaelflisar.androknife.application;

import android.app.Application;
import android.content.Context;
import android.util.LruCache;

import com.michaelflisar.androknife.R;
import com.michaelflisar.androknife.cache.SimpleCache;
import com.michaelflisar.androknife.debug.Debugger;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.general.GlobalData;
import com.michaelflisar.androknife.jobs.ExtendedJobManager;
import com.michaelflisar.androknife.preferences.BasePrefs;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.dbgreendao.NestedTransactionManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.path.android.jobqueue.network.NetworkUtil;

import de.devland.esperandro.Esperandro;
import de.devland.esperandro.SharedPreferenceActions;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConfigurationException;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports default to SILENT mode with the listed fields; onCreate switches to DIALOG mode
 * when showCrashDialog is set.
 */
@SuppressWarnings("unchecked")
@ReportsCrashes(
        formUri = "http://www.crash-reports.example/report.php",
        mode = ReportingInteractionMode.SILENT,
        customReportContent = { ReportField.REPORT_ID, ReportField.APP_VERSION_NAME, ReportField.APP_VERSION_CODE, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.PACKAGE_NAME, ReportField.CRASH_CONFIGURATION, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.APPLICATION_LOG }
)
public abstract class BaseApplication<MainPref extends SharedPreferenceActions> extends Application
{
    // Assigned only in onCreate and null before that, so every static accessor here needs onCreate
    // to have run first.
    public static BaseApplication<?> instance = null;

    // permanent
    public Set<Integer> selectedIds = new HashSet<Integer>();

    // Crash dialog stuff
    private boolean showCrashDialog = true;
    // A value of 0 or less makes onCreate use R.string.crash_dialog_title as the dialog title.
    private int crashDialogTitleRes = -1;

    // JobManager network check
    private boolean networkCheck = true;

    // DaoSession
    public AbstractDaoSession daoSession = null;
    // Created by initDaoSession and null until a session is set; runInTransaction throws while it
    // is null.
    public NestedTransactionManager nestedTransactions = null;

    // JobManager
    private ExtendedJobManager jobManager = null;

    // Prefs
    private BasePrefs basePrefs = null;
    public MainPref prefs = null;

    public BaseApplication(boolean showCrashDialog, int crashDialogTitleRes, boolean networkCheck)
    {
        super();
        this.showCrashDialog = showCrashDialog;
        this.crashDialogTitleRes = crashDialogTitleRes;
        this.networkCheck = networkCheck;
    }

    public static BaseApplication<?> getInstance() {
        return instance;
    }

    public static void setDaoSession(AbstractDaoSession session) {
        instance.initDaoSession(session);
    }

    // Builds a new NestedTransactionManager around the current session, so the callables list and
    // success flag of the old manager are not carried over.
    public static void reinitNestedTransactions() {
        instance.initDaoSession(instance.daoSession);
    }

    public static ExtendedJobManager getJobManager() {
        return instance.jobManager;
    }

    // Each callable must return a Boolean, and the transaction is marked successful only if every
    // callable run inside it returned true. A call made from inside a running callable adds to the
    // same callables list, so only the call that takes the list from 0 to 1 begins the database
    // transaction, and only the call that brings it back to 0 ends it. Example: A calls
    // runInTransaction(B), so the list is [A] and then [A, B]; B returns false, A returns true,
    // true && false stays false, and the transaction ends without setTransactionSuccessful.
    public static void runInTransaction(Callable<?> callable) {
        if (instance.nestedTransactions == null)
            throw new RuntimeException("NestedTransactionManager has not been initialised!");
        NestedTransactionManager manager = instance.nestedTransactions;
        manager.callables.add(callable);

        // the outermost call opens the database transaction
        if (manager.callables.size() == 1) {
            manager.daoSession.getDatabase().beginTransaction();
            manager.success = true;
            manager.transactionCount = 0;
        }

        // The last element is the callable that was just added, because each nested call removes
        // its own entry before it returns.
        Callable<?> current = manager.callables.get(manager.callables.size() - 1);
        try {
            // The cast and the unboxing run inside try, so a non-Boolean or null result is handled
            // the same way as a thrown exception.
            manager.success = (Boolean) current.call() && manager.success;
        } catch (Exception e) {
            // A failure clears success for the whole nesting. When this is the outermost call, the
            // transaction ends unmarked. The wrapped rethrow makes each enclosing level fail and
            // unwind in the same way.
            manager.success = false;
            manager.callables.remove(current);
            if (manager.callables.size() == 0)
                manager.daoSession.getDatabase().endTransaction();
            throw new RuntimeException(e);
        }
        manager.callables.remove(current);
        manager.transactionCount++;

        // the outermost call closes the database transaction
        if (manager.callables.size() == 0) {
            if (manager.success)
                manager.daoSession.getDatabase().setTransactionSuccessful();
            manager.daoSession.getDatabase().endTransaction();
        }
    }

    public static BasePrefs getBasePrefs() {
        return instance.basePrefs;
    }

    public static SharedPreferenceActions getMainPrefs() {
        return instance.prefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        BaseApplication.instance = this;

        basePrefs = Esperandro.getPreferences(BasePrefs.class, this);
        // createMainPrefs must return non-null, because initDefaults is called on its result right
        // away.
        prefs = createMainPrefs();

        // init default Prefs
        prefs.initDefaults();

        // init global data
        initGlobalData();

        // init SimpleCache
        SimpleCache simpleCache = SimpleCache.getInstance();
        // One eighth of the maximum heap, in kilobytes: a 64 MB heap gives 65536 / 8 = 8192.
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        simpleCache.cache = new LruCache<>(memClass);

        // Setup ACRA with default settings
        ACRA.init(this);

        // This runs after ACRA.init, so it edits the active configuration. If setMode throws, the
        // error is logged and the dialog resources are still set.
        if (showCrashDialog)
        {
            try
            {
                final ACRAConfiguration config = ACRA.getConfig();
                config.setMode(ReportingInteractionMode.DIALOG);
            }
            catch (ACRAConfigurationException e)
            {
                L.logError(this, e);
            }

            ACRA.getConfig().setResDialogTitle(crashDialogTitleRes > 0 ? crashDialogTitleRes:R.string.crash_dialog_title);
            ACRA.getConfig().setResToastText(R.string.crash_toast_text);
            ACRA.getConfig().setResDialogText(R.string.crash_dialog_text);
            ACRA.getConfig().setResDialogIcon(android.R.drawable.ic_dialog_info);
            ACRA.getConfig().setResDialogOkToast(R.string.crash_dialog_ok_toast);
        }

        // Up to 250 lines of the debug log file go into each report's APPLICATION_LOG field.
        ACRA.getConfig().setApplicationLogFile(Debugger.getLogFilePath(""));
        ACRA.getConfig().setApplicationLogFileLines(250);

        ACRA.getErrorReporter().putCustomData("AppName", getString(R.string.app_name));
        ACRA.getErrorReporter().putCustomData("Developer", String.valueOf(Tools.isDeveloper(this)));



        // init JobManager
        Configuration.Builder builder = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    // Job queue debug output is produced only while L logging is enabled.
                    @Override
                    public boolean isDebugEnabled() {
                        return  L.isEnabled();
                    }

                    @Override
                    public void d(String text, Object... args) {
                        L.logDebug(ExtendedJobManager.class, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        L.logError(ExtendedJobManager.class, new Exception(t));
                        L.logError(ExtendedJobManager.class, String.format(text, args));
                    }

                    @Override
                    public void e(String text, Object... args) {
                        L.logError(ExtendedJobManager.class, String.format(text, args));
                    }
                });
        // Replaces the network check with one that answers true for every context.
        if (!networkCheck) {
            builder.networkUtil(new NetworkUtil(){

                @Override
                public boolean isConnected(Context context) {
                    return true;
                }
            });
        }

        Configuration configuration = builder.build();
        jobManager = new ExtendedJobManager(this, configuration);
    }

    abstract public MainPref createMainPrefs();

    /**
     * Override this method to initialise custom global data.
     */
    public void initGlobalData() {
        // Called from onCreate after both preference objects are loaded and before the cache, ACRA
        // and the job manager are set up, so an override can read prefs.
        GlobalData.init(getApplicationContext(), Debugger.DebugTarget.BOTH, null, null);
    }

    // Declared final, so every session change, whether from setDaoSession or
    // reinitNestedTransactions, replaces the session and its NestedTransactionManager together.
    public final void initDaoSession(AbstractDaoSession session) {
        this.daoSession = session;
        nestedTransactions = new NestedTransactionManager(session);
    }
}
