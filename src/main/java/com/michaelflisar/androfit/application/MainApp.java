/*
 * Sets up the app's shared services when the process starts. onCreate loads preferences,
 * initialises the cloud backend SDK and builds its services, applies the saved language, and
 * configures in-app billing. It then registers on the event bus, configures the social sharing
 * library, and opens the database. Static accessors and tracking helpers reach this state through
 * the base class's instance field, so they depend on onCreate having run. Job-finished events from
 * the bus are shown as toasts on the UI thread.
 */
package com.michaelflisar.androfit.application;

import android.content.Context;
import android.os.Handler;

import com.michaelflisar.activitiesfragmentsdialogslibrary.interfaces.ISettingsProvider;
import com.michaelflisar.activitiesfragmentsdialogslibrary.settings.SettingsProvider;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.adsandbuy.checkout.CheckoutManager;
import com.michaelflisar.adsandbuy.checkout.CheckoutBillingConfiguration;
import com.michaelflisar.adsandbuy.checkout.CheckoutInventoryListener;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.db.dao.DaoMaster;
import com.michaelflisar.androfit.db.dao.DaoSession;
import com.michaelflisar.androfit.db.helper.DBOpenHelper;
import com.michaelflisar.androfit.jobs.events.JobFinishedEvent;
import com.michaelflisar.androfit.preferences.Preferences;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.application.BaseApplication;
import com.michaelflisar.androknife.debug.Debugger;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.general.GlobalData;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.app42manager.interfaces.IApp42PrefProvider;
import com.michaelflisar.app42manager.interfaces.IApp42UserServiceProvider;
import com.michaelflisar.app42manager.preferences.App42Preferences;
import com.beltenor.app42.paas.sdk.android.App42API;
import com.beltenor.app42.paas.sdk.android.App42CallBack;
import com.beltenor.app42.paas.sdk.android.customcode.CustomCodeService;
import com.beltenor.app42.paas.sdk.android.event.EventService;
import com.beltenor.app42.paas.sdk.android.storage.StorageService;
import com.beltenor.app42.paas.sdk.android.upload.UploadService;
import com.beltenor.app42.paas.sdk.android.user.UserService;
import com.squareup.otto.Subscribe;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.utils.Logger;

import de.devland.esperandro.Esperandro;
import de.devland.esperandro.SharedPreferenceActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Products;

public class MainApp extends BaseApplication implements
        IApp42PrefProvider, IApp42UserServiceProvider {

    /**
     * Static service handles are assigned in onCreate and stay null until then.
     */
    private static UploadService uploadService;
    public static UserService userService;
    private static CustomCodeService customCodeService;
    private static StorageService storageService;
    private static EventService eventService;
    /**
     * Kept so closeDatabase closes the same helper that initDatabase opened.
     */
    private DBOpenHelper dbHelper;

    private static ExecutorService executor = null;

    public App42Preferences app42Preferences;

    @Override
    public final SharedPreferenceActions createMainPrefs() {
        return Esperandro.getPreferences(Preferences.class, this);
    }

    /**
     * Casts the base class's prefs field back to the Preferences interface that createMainPrefs
     * builds.
     */
    public static Preferences getMainPrefs() {
        return (Preferences) instance.prefs;
    }

    @Override
    public final App42Preferences getPreferences() {
        return app42Preferences;
    }

    public MainApp() {
        super(true, -1, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // getPreferences returns this field, so it yields null before onCreate has run.
        app42Preferences = Esperandro.getPreferences(App42Preferences.class, this);

        // The SDK is initialised before any service is built from it in the lines below.
        App42API.initialize(this, "YOUR_APP42_API_KEY", "YOUR_APP42_SECRET_KEY");
        App42API.enableEventService(true);
        App42API.enableAppStateEventTracking(true);

        storageService = App42API.buildStorageService();
        userService = App42API.buildUserService();
        uploadService = App42API.buildUploadService();
        customCodeService = App42API.buildCustomCodeService();
        eventService = App42API.buildEventService();

        // Applies the language stored in the main preferences to the application context.
        Functions.setLanguage(getApplicationContext(), getMainPrefs().language());

        Debugger.register("custom");
        Debugger.trim("custom");

        // init in-app billing
        CheckoutManager mgr = CheckoutManager.getInstance();
        // Registers a single product id under the "inapp" product type.
        List<String> subscriptions = Arrays.asList("full_version");
        mgr.debug = true;
        Products products = Products.create();
        products.add("inapp", subscriptions);
        mgr.products = products;
        mgr.billing = new Billing(this, new CheckoutBillingConfiguration("YOUR_PLAY_BILLING_PUBLIC_KEY"));
        // The inventory listener receives the manager it reports to.
        mgr.inventoryListener = new CheckoutInventoryListener(mgr);

        // Registers a settings provider that overrides nothing.
        SettingsProvider.setProvider(new ISettingsProvider() {});

        // init event bus
        BusProvider.getBus().register(this);

        // init facebook
        Logger.DEBUG = true;
        Logger.DEBUG_WITH_STACKTRACE = true;
        // Configures the sharing library with the app id and namespace taken from string
        // resources, and requests publish permission only.
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getString(R.string.facebook_app_id))
                .setNamespace(getString(R.string.app_namespace))
                .setPermissions(new Permission[] {Permission.PUBLISH_ACTION })
                .build();

        SimpleFacebook.setConfiguration(configuration);

        // init db
        initDatabase();
    }

    @Override
    public final void initGlobalData() {
        // Debug output goes to a file only while logging is enabled; otherwise the debug target is
        // disabled.
        GlobalData.init(getApplicationContext(), L.isEnabled() ? Debugger.DebugTarget.FILE : Debugger.DebugTarget.DISABLED, instance.prefs.get(), "LAST_PREF_MODIFIED");
    }

    /**
     * Opens a writable database, creates a new DAO session on it, and hands that session to the
     * base class. A later call replaces the stored helper with a new one, so closing and then
     * reopening gives a fresh session.
     */
    public static void initDatabase() {
        MainApp application = (MainApp) instance;
        application.dbHelper = new DBOpenHelper(application);
        DaoMaster daoMaster = new DaoMaster(application.dbHelper.getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        application.initDaoSession(daoSession);
    }

    /**
     * Closes only the helper; the session stored by initDatabase is not replaced here.
     */
    public static void closeDatabase() {
        MainApp application = (MainApp) instance;
        application.dbHelper.close();
    }

    @Override
    public final UserService getUserService() {
        return userService;
    }

    public static UploadService getUploadService() {
        return uploadService;
    }

    public static CustomCodeService getCustomCodeService() {
        return customCodeService;
    }

    /**
     * Runs asynchronously. Success is ignored and failures are only logged, so tracking never
     * interrupts the caller. It is meant to pair with trackActivityEnd under the same activity
     * name.
     */
    public static void trackActivityStart(String activity) {
        eventService.startActivity(activity, getEventParams(), new App42CallBack() {
            @Override
            public void onSuccess(Object obj) {}

            @Override
            public void onException(Exception e) {
                L.logError(MainApp.class, e);
            }
        });
    }

    public static void trackActivityEnd(String activity) {
        eventService.endActivity(activity, getEventParams(), new App42CallBack() {
            @Override
            public void onSuccess(Object obj) {

            }
            @Override
            public void onException(Exception e) {
                L.logError(MainApp.class, e);
            }
        });
    }

    /**
     * Sends the same common parameters as the activity tracking calls.
     */
    public static void trackEvent(String event) {
        eventService.trackEvent(event, getEventParams(), new App42CallBack() {
            @Override
            public void onSuccess(Object obj) {

            }
            @Override
            public void onException(Exception e) {
                L.logError(MainApp.class, e);
            }
        });
    }

    /**
     * Rebuilt on every tracking call, so the values reflect the current login state. isLoggedIn is
     * true only when the stored session id is non-empty. If a put fails, the error is logged and
     * the partly filled object is still returned.
     */
    private static JSONObject getEventParams() {
        JSONObject json = new JSONObject();
        boolean isDeveloper = Tools.isDeveloper((MainApp) instance);
        boolean isLoggedIn = ((MainApp) instance).app42Preferences.appUserSessionId().length() > 0;
        String deviceId = Tools.getDeviceId((MainApp) instance);
        String userName = ((MainApp) instance).app42Preferences.appUserNick();
        try {
            json.put("isDeveloper", isDeveloper);
            json.put("isLoggedIn", isLoggedIn);
            json.put("deviceId", deviceId);
            json.put("userName", userName);
        } catch (JSONException e) {
            L.logError(MainApp.class, e);
        }
        return json;
    }

    /**
     * Received through the bus registration made in onCreate. A report type of ALWAYS always shows
     * a toast, ONLY_IF_ERROR shows one only when the result has messages, and any other report
     * type shows nothing.
     */
    @Subscribe
    public void onThreadFinished(JobFinishedEvent event) {
        if (event.reportType == JobFinishedEvent.ReportType.ALWAYS || (event.result.hasMessages() && event.reportType == JobFinishedEvent.ReportType.ONLY_IF_ERROR)) {
            final String message = event.result.toString();
            // Posting to a handler on the main looper makes the toast appear on the UI thread,
            // whichever thread delivered the event.
            new Handler(GlobalData.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Uses the current activity when there is one and falls back to the
                    // application context otherwise.
                    Context context = GlobalData.getCurrentActivity();
                    if (context == null) {
                        context = GlobalData.getContext();
                    }
                    Toaster.create(context).show(message);
                }
            });
        }
    }

    public static MainApp getInstance() {
        return (MainApp) instance;
    }

    /**
     * Casts the session that initDatabase passed to the base class back to the DAO session type.
     */
    public static DaoSession getDaoSession() {
        return (DaoSession) instance.daoSession;
    }
}
