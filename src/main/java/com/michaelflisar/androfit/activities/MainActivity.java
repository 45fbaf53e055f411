/*
 * Main screen of the app. It is a sliding-panel activity that owns four shared data objects
 * (bodylog, statistics, workout, routines), and its fragments read them through the provider
 * interfaces. beforeCreate builds or restores that data, and onSaveInstanceState writes it back
 * under the same keys. afterCreate wires in-app billing, an event queue for bus events, version
 * bookkeeping and the start-up dialogs. Drawer clicks, workout start events and routine level
 * events each pick a main fragment and an optional slider fragment, then push them with a slider
 * position. Leaving a running workout goes through a confirmation dialog whose answer returns as a
 * DialogEvent.
 */
package com.michaelflisar.androfit.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.androidsx.rateme.DialogRateMe;
import com.androidsx.rateme.RateMeDialogTimer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.michaelflisar.activitiesfragmentsdialogslibrary.activities.BaseSlidingActivity.SliderPos;
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.BuyDialogWithAds;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.ChangelogUtils;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.adsandbuy.checkout.CheckoutManager;
import com.michaelflisar.adsandbuy.checkout.CheckoutProductPurchasedEvent;
import com.michaelflisar.adsandbuy.checkout.CheckoutStateChangedEvent;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.adapters.AdapterDrawerMenuItem;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.activitiesfragmentsdialogslibrary.activities.BaseSlidingActivity;
import com.michaelflisar.androfit.db.dao.User;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.fragments.BodylogFragment;
import com.michaelflisar.androfit.fragments.BodylogMenuFragment;
import com.michaelflisar.androfit.fragments.EditDataMainFragment;
import com.michaelflisar.androfit.fragments.EditWorkoutFragment;
import com.michaelflisar.androfit.fragments.EditWorkoutMenuFragment;
import com.michaelflisar.androfit.fragments.LogFragment;
import com.michaelflisar.androfit.fragments.MainOverviewFragment;
import com.michaelflisar.androfit.fragments.RoutinesLevel1Fragment;
import com.michaelflisar.androfit.fragments.RoutinesLevel2Fragment;
import com.michaelflisar.androfit.fragments.RoutinesLevel3Fragment;
import com.michaelflisar.androfit.fragments.RoutinesLevel4Fragment;
import com.michaelflisar.androfit.fragments.StatisticsFragment;
import com.michaelflisar.androfit.fragments.StatisticsSettingsFragment;
import com.michaelflisar.androfit.fragments.UserFragment;
import com.michaelflisar.androfit.fragments.WorkoutFragment;
import com.michaelflisar.androfit.fragments.WorkoutInfoMainFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.ConditionsDialog;
import com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutStatisticDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.fragments.shared.BodylogData;
import com.michaelflisar.androfit.fragments.shared.RoutinesData;
import com.michaelflisar.androfit.fragments.shared.StatisticsData;
import com.michaelflisar.androfit.fragments.shared.WorkoutData;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.classes.DrawerMenuItem;
import com.michaelflisar.androfit.interfaces.IBodylogDataProvider;
import com.michaelflisar.androfit.interfaces.IFacebookProvider;
import com.michaelflisar.androfit.interfaces.IRoutinesDataProvider;
import com.michaelflisar.androfit.interfaces.IStatisticsDataProvider;
import com.michaelflisar.androfit.interfaces.IWorkoutDataProvider;
import com.michaelflisar.androfit.internet.app42.App42UpdateManager;
import com.michaelflisar.androfit.jobs.backups.CleanBackupsJob;
import com.michaelflisar.androfit.jobs.backups.CreateAutobackIfNecessarJob;
import com.michaelflisar.androfit.music.MusicService;
import com.michaelflisar.androfit.otto.events.BodylogEvent;
import com.michaelflisar.androfit.otto.events.EndEditWorkoutEvent;
import com.michaelflisar.androfit.otto.events.EndWorkoutEvent;
import com.michaelflisar.androfit.otto.events.NewDataAvailableEvent;
import com.michaelflisar.androfit.otto.events.RoutineLevelSelectedEvent;
import com.michaelflisar.androfit.otto.events.StartWorkoutEvent;
import com.michaelflisar.androfit.otto.events.StatisticsDataChangedEvent;
import com.michaelflisar.androfit.otto.events.UserAcceptedConditionsEvent;
import com.michaelflisar.androfit.otto.events.UserNameChangedEvent;
import com.michaelflisar.androfit.preferences.PrefManager;
import com.michaelflisar.androfit.update.ChecklistFunctions;
import com.michaelflisar.androfit.update.Updater;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.MyAlarmManager;
import com.michaelflisar.androfit.utils.NotificationsManager;
import com.michaelflisar.androfit.utils.TutorialManager;
import com.michaelflisar.androknife.backstack.BackstackManager;
import com.michaelflisar.androknife.classes.NavData;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.fragments.BaseFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.otto.event.RecreateActivityEvent;
import com.michaelflisar.androknife.tools.AppTools;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.PrefTools;
import com.michaelflisar.androknife.tools.SnackbarManager;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.holders.ViewHolder;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.app42manager.events.App42UserEvent;
import com.michaelflisar.app42manager.interfaces.IApp42PrefProvider;
import com.michaelflisar.app42manager.interfaces.IApp42UserServiceProvider;
import com.michaelflisar.app42manager.preferences.App42Preferences;
import com.beltenor.app42.paas.sdk.android.user.UserService;
import com.squareup.otto.Subscribe;
import com.sromku.simple.fb.SimpleFacebook;

import java.util.List;

import org.solovyev.android.checkout.Checkout;

/**
 * The provider interfaces return the activity's own fields, so all fragments share one instance of
 * each data object per activity. The App42 providers hand out the application-wide preferences and
 * user service.
 */
public class MainActivity extends BaseSlidingActivity implements IBodylogDataProvider, IFacebookProvider, IRoutinesDataProvider, IStatisticsDataProvider, IWorkoutDataProvider, IApp42PrefProvider, IApp42UserServiceProvider {

    // ------------------------
    // FACEBOOK
    // ------------------------

    public SimpleFacebook facebook = null;

    // ------------------------
    // UI VARIABLES
    // ------------------------

    public int navPosition = 1;

    // ------------------------
    // ADS, ETC.
    // ------------------------

    private InterstitialAd interstitialAd = null; // ad if free version
    /**
     * Built only for the free version, together with the interstitial. interstitialAd stays null
     * until a checkout state without the full version arrives, and finish checks for that null
     * before showing anything.
     */
    private AdRequest adRequest;
    /**
     * Set in checkConditionsAndDialogs on a normal, non-first start when the rate-me timer count
     * is a multiple of five. It is read only in the branch where checkout reports no premium
     * purchase, so premium users never get the buy dialog from it.
     */
    private boolean showBuyDialog = false;

    // ------------------------
    // GENERAL VARIABLES
    // ------------------------

    private boolean checkAutobackupOnStart = true;
    /**
     * The last start version as read from preferences before afterCreate overwrites it with the
     * current one. It is kept in saved state so a recreated activity still knows which version the
     * launch came from.
     */
    private int versionCodeLastStartOnCreate = 0;

    // ------------------------
    // DATA
    // ------------------------

    private BodylogData bodylogData = null;
    /**
     * All four are created or restored in beforeCreate and returned by the provider getters, so
     * they must be set before any fragment, handler or getAlarmFragment reads them.
     */
    private StatisticsData statisticsData = null;
    private WorkoutData workoutData = null;
    private RoutinesData routinesData = null;

    // ---------------------------------------------------------------------------------------------
    // // REGION CREATION
    // ---------------------------------------------------------------------------------------------

    private TextView versionView = null;
    /**
     * These header views are set only in createHeaderView. The queued event handlers write
     * to them without a null check, so the header must exist before those events are delivered.
     */
    private TextView nameView = null;
    private TextView nicknameView = null;

    @Override
    public int getThemeId() {
        return PrefManager.getAppThemeStyle();
    }

    @Override
    public Integer getThemeStyle() {
        return PrefManager.getAppDialogThemeStyle();
    }

    /**
     * A launch from an alarm that carries a workout id opens the workout screen directly; any
     * other launch starts on the overview.
     */
    @Override
    public BaseFragment createMainFragment() {
        final BaseFragment f = getAlarmFragment(true);
        return (f == null) ? new MainOverviewFragment() : f;
    }

    /**
     * Returns null unless the launching intent carries a workout id.
     */
    @Override
    public BaseFragment createSliderFragment() {
        return getAlarmFragment(false);
    }

    /**
     * Builds the workout screens for a launch from a workout alarm. The id from the intent is
     * loaded, and a START event is assembled from the workout's day and its index in that day's
     * workout list; for example, the third workout of the day gives position 2. Both creation
     * methods call this, but only the main call selects the workout in workoutData, so the
     * selection happens once.
     */
    private BaseFragment getAlarmFragment(boolean main) {
        BaseFragment f = null;
        final Long idWorkout = MyAlarmManager.workoutIdFromIntent(getIntent());
        if (idWorkout != null) {
            NotificationsManager.cancelNotification(this, 4);
            final WWorkout workout = MainApp.getDaoSession().wWorkoutDao.load(idWorkout);
            // The id must refer to a stored workout, because its day is read without a null check.
            final StartWorkoutEvent event = new StartWorkoutEvent(StartWorkoutEvent.Mode.START, workout.getDay(), workout.getDay().getWorkouts().indexOf(workout));
            if (main)
                workoutData.selectWorkout(event.day, event.position, true);
            if (main) {
                f = findFragment(WorkoutFragment.class, getMainFragmentId(false));
                if (f == null)
                    f = new WorkoutFragment();
            } else {
                f = findFragment(WorkoutInfoMainFragment.class, R.id.fragment_slider);
                if (f == null)
                    f = new WorkoutInfoMainFragment();
            }
        }
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On every resume, the slider position is reapplied for the current main fragment and the
     * keep-screen-on flag is resynced with the stopwatch. Facebook is created lazily first,
     * because eventAppLaunched needs a non-null instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        initFacebook();
        facebook.eventAppLaunched();
        final BaseFragment main = getMainFragment();
        final BaseFragment slider = getSliderFragment();
        showFragments(main, slider);
        updateKeepScreenOn();
    }

    private void initFacebook() {
        if (facebook == null)
            facebook = SimpleFacebook.getInstance(this);
    }

    /**
     * Runs the pre-create update step with the current and last-started versions before the base
     * class sets up. It then builds fresh data on a new launch, or restores it from the bundle
     * under the keys onSaveInstanceState uses. The language is applied last, to the base context.
     */
    @Override
    public void beforeCreate(Bundle savedInstanceState) {
        // On a recreation, the stored version already equals the current one, because afterCreate
        // wrote it during the first creation.
        final int versionCode = Tools.getVersionCode(this);
        final int versionCodeLastStart = MainApp.getMainPrefs().lastVersionStart();
        Updater.updateBeforeCreate(versionCode, versionCodeLastStart);

        super.beforeCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // DATA
            bodylogData = new BodylogData();
            statisticsData = new StatisticsData();
            workoutData = new WorkoutData();
            routinesData = new RoutinesData();
            // Only a fresh launch captures the version from preferences. On recreation the saved
            // value is used, because by then the preference already holds the current version.
            versionCodeLastStartOnCreate = versionCodeLastStart;
        } else {
            // RESTORE DATA
            bodylogData = savedInstanceState.getParcelable(BodylogData.CLASS_NAME);
            statisticsData = savedInstanceState.getParcelable(StatisticsData.CLASS_NAME);
            workoutData = savedInstanceState.getParcelable(WorkoutData.CLASS_NAME);
            routinesData = savedInstanceState.getParcelable(RoutinesData.CLASS_NAME);
            // Restored so a recreated activity does not submit the start autobackup job a second
            // time.
            checkAutobackupOnStart = savedInstanceState.getBoolean("checkAutobackupOnStart");
            versionCodeLastStartOnCreate = savedInstanceState.getInt("versionCodeLastStartOnCreate");
        }

        // SET LANGUAGE!
        Functions.setLanguage(getBaseContext(), MainApp.getMainPrefs().language());
    }

    /**
     * The progress indicator shown here is hidden only when a checkout state event arrives. The
     * Checkout is bound to this activity, started, given a purchase-flow listener and asked to
     * load the inventory. onDestroy stops and clears it, and onActivityResult forwards purchase
     * results to it.
     */
    @Override
    public void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        showProgress();

        CheckoutManager cm = CheckoutManager.getInstance();
        cm.activityCheckout = Checkout.forActivity(this, cm.billing, cm.products);
        cm.activityCheckout.start();
        cm.activityCheckout.createPurchaseFlow(cm.new CheckoutRequestListener());
        cm.inventory = cm.activityCheckout.loadInventory();
        cm.inventory.whenLoaded(cm.inventoryListener);

        // The queue's @Subscribe methods only forward each bus event to dispatch. The handling
        // lives in onEventDeliveration, where an instanceof chain picks the branch, and only the
        // first matching branch runs for an event.
        eventQueue = new EventQueue() {
            @Override
            public void onEventDeliveration(Object event) {
            if (event instanceof NewDataAvailableEvent) {
                NewDataAvailableEvent e = (NewDataAvailableEvent) event;
                // The dialog appears only when the event asks for it and at least one record is
                // new or updated; for example, 0 new and 3 updated still shows it. The answer
                // comes back in onDialogResultReceived under the same string id.
                if (e.showDialog) {
                    if (e.newData > 0 || e.updatedData > 0) {
                        SimpleDialogFragment.create(true, R.string.data, MainApp.getInstance().getString(R.string.new_data_available, e.newData, e.updatedData), R.string.yes, null, R.string.no).showDialog(MainActivity.this, R.string.new_data_available, null);
                    }
                }
            } else if (event instanceof CheckoutStateChangedEvent) {
                CheckoutStateChangedEvent e = (CheckoutStateChangedEvent) event;
                // Premium means the full_version SKU is bought. The same check decides the version
                // label, the ads and the overview's premium menu item below.
                boolean premium = CheckoutManager.getInstance().isSkuBought("full_version", MainActivity.this);
                L.logDebug(this, "CheckoutState: Premium = " + premium + " | " + e.purchases.size() + " | " + e.skus.size());
                for (int i = 0; i < e.purchases.size(); i++) {
                    L.logDebug(this, "CheckoutState: Purchase[" + i + "] = " + e.purchases.get(i));
                }
                for (int i = 0; i < e.skus.size(); i++) {
                    L.logDebug(this, "CheckoutState: Sku[" + i + "] = " + e.skus.get(i).id);
                }
                hideProgress();
                if (premium) {
                    // The start autobackup job is submitted at most once per activity, across
                    // recreations too, because the flag is cleared here and kept in saved state.
                    if (checkAutobackupOnStart) {
                        new CreateAutobackIfNecessarJob(BasicDefinitions.CallType.START).prepare(false).submit();
                        checkAutobackupOnStart = false;
                    }
                    versionView.setText("");
                } else {
                    versionView.setText(getString(R.string.free_version));

                    // ADS
                    interstitialAd = new InterstitialAd(MainActivity.this);
                    interstitialAd.setAdUnitId(getString(R.string.ad_mob_ad_id_interstitial));
                    adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.ad_mob_test_device)).build();
                    interstitialAd.loadAd(adRequest);

                    if (showBuyDialog) {
                        // A buy dialog that survived recreation is found and kept, so at most one
                        // is shown.
                        BuyDialogWithAds dlg = BaseDialogFragment.findDialog(MainActivity.this, BuyDialogWithAds.class);
                        if (dlg == null) {
                            dlg = new BuyDialogWithAds();
                            dlg.showDialog(MainActivity.this, R.string.buy_dialog_title, -1);
                        }
                    }
                }
                // Only the overview screen carries the premium menu item, so other main fragments
                // are left as they are.
                BaseFragment f = getMainFragment();
                if (f instanceof MainOverviewFragment)
                    ((MainOverviewFragment) f).updatePremiumMenuItem(premium);
            } else if (event instanceof CheckoutProductPurchasedEvent) {
                Toaster.create(MainActivity.this).show(R.string.premium_bought_message);
            } else if (event instanceof CheckoutStateChangedEvent) {
                boolean premium = CheckoutManager.getInstance().isSkuBought("full_version", MainActivity.this);
                versionView.setText(premium ? "" : getString(R.string.free_version));
            } else if (event instanceof UserNameChangedEvent) {
                final UserNameChangedEvent e = (UserNameChangedEvent) event;
                nameView.setText(e.name);
            } else if (event instanceof App42UserEvent) {
                // The nickname is shown only while an App42 session id exists; an empty session id
                // blanks the label.
                nicknameView.setText(MainApp.getInstance().app42Preferences.appUserSessionId().length() > 0 ? MainApp.getInstance().app42Preferences.appUserNick() : "");
            } else if (event instanceof EndWorkoutEvent) {
                // Both the start and the end of a workout resync the screen flag and refresh the
                // drawer, because the workout state has changed.
                updateKeepScreenOn();
                refreshNavigationDrawer();
            } else if (event instanceof StartWorkoutEvent) {
                updateKeepScreenOn();
                refreshNavigationDrawer();
            } else if (event instanceof UserAcceptedConditionsEvent) {
                UserAcceptedConditionsEvent e = (UserAcceptedConditionsEvent) event;
                // The last start version seen before afterCreate stored the current version is
                // used here, so the first-start reset and the changelog branch in
                // checkConditionsAndDialogs still fire. For example, with stored 41 and current 42
                // at launch, 41 is passed on.
                final int versionCode = Tools.getVersionCode(MainActivity.this);
                final int versionCodeLastStart = versionCodeLastStartOnCreate;
                checkConditionsAndDialogs(e.extras, versionCode, versionCodeLastStart);
            } else if (event instanceof RecreateActivityEvent) {
                AppTools.restartActivity(MainActivity.this);
            }
            }

            @Subscribe
            public void onNewExercisesAvailable(NewDataAvailableEvent event) {
                dispatch(event);
            }

            @Subscribe
            public void onCheckoutStateChangedEvent(CheckoutStateChangedEvent event) {
                dispatch(event);
            }

            @Subscribe
            public void onCheckoutProductPurchasedEvent(CheckoutProductPurchasedEvent event) {
                dispatch(event);
            }
            @Subscribe
            public void StartWorkoutEventReceived(StartWorkoutEvent event) {
                dispatch(event);
            }
            @Subscribe
            public void EndWorkoutEventReceived(EndWorkoutEvent event) {
                dispatch(event);
            }

            @Subscribe
            public void onUserNameChanged(UserNameChangedEvent event) {
                dispatch(event);
            }

            @Subscribe
            public void onUserAcceptedConditions(UserAcceptedConditionsEvent event) {
                dispatch(event);
            }

            @Subscribe
            public void onApp42UserEvent(App42UserEvent event) {
                dispatch(event);
            }

            @Subscribe
            public void onRecreateActivityEvent(RecreateActivityEvent event) {
                dispatch(event);
            }

        };

        Functions.forceOverflowMenuButton(this);

        // UPDATE
        final int versionCode = Tools.getVersionCode(this);
        final int versionCodeLastStart = MainApp.getMainPrefs().lastVersionStart();
        if (versionCode > 0 && versionCodeLastStart < versionCode)
            MainApp.getMainPrefs().lastVersionStart(versionCode);

        // Show Conditions
        checkConditionsAndDialogs(savedInstanceState, versionCode, versionCodeLastStart);

        // DUMP BACKSTACK
        if (backstackManager != null) {
            // Debug dump of the backstack in two passes. The first pass finds the longest fragment
            // class name over all entries. The second logs each entry with its name padded by the
            // difference so the columns line up. For example, names of 11 and 14 characters give a
            // width of 14 and a padding of 3 for the shorter one. A null class is logged as NULL.
            BackstackManager manager = backstackManager;
            L.logDebug(manager, "BACKSTACK MANAGER Size: " + manager.backstack.size());
            int maxNameLength = 0;
            for (int i = 0; i < manager.backstack.size(); i++) {
                // Each backstack element's first part is a list of pairs. Each pair holds a
                // fragment class and a further pair, whose second value is logged as a String.
                List entries = (List) manager.backstack.get(i).first;
                for (int j = 0; j < entries.size(); j++) {
                    Pair entry = (Pair) entries.get(j);
                    maxNameLength = Math.max(maxNameLength, (entry.first != null ? ((Class) entry.first).getSimpleName() : "NULL").length());
                }
            }
            for (int i = 0; i < manager.backstack.size(); i++) {
                List entries = (List) manager.backstack.get(i).first;
                for (int j = 0; j < entries.size(); j++) {
                    Pair entry = (Pair) entries.get(j);
                    String simpleName;
                    if (entry.first != null) {
                        simpleName = ((Class) entry.first).getSimpleName();
                    } else {
                        simpleName = "NULL";
                    }
                    Pair entryData = (Pair) entry.second;
                    L.logDebug(manager, "------ Entry " + (i + 1) + "|" + (j + 1) + ": "
                            + com.michaelflisar.androknife.tools.Functions.padLeft(simpleName, maxNameLength - simpleName.length())
                            + " | " + entryData.first + " | " + (String) entryData.second);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ACTIVITY LIFECYCLE METHODS
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedState) {
        // Start tracking is recorded only for a fresh creation, not when the system recreates the
        // activity.
        super.onCreate(savedState);
        if (savedState == null)
            MainApp.trackActivityStart("AndroFit");
    }

    /**
     * The keys here must match those read in beforeCreate; a mismatched key would restore null
     * data.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // STORE DATA
        outState.putParcelable(BodylogData.CLASS_NAME, bodylogData);
        outState.putParcelable(StatisticsData.CLASS_NAME, statisticsData);
        outState.putParcelable(WorkoutData.CLASS_NAME, workoutData);
        outState.putParcelable(RoutinesData.CLASS_NAME, routinesData);
        outState.putBoolean("checkAutobackupOnStart", checkAutobackupOnStart);
        outState.putInt("versionCodeLastStartOnCreate", versionCodeLastStartOnCreate);
    }

    /**
     * The end autobackup job runs only when the activity is really finishing, not on a
     * configuration change. The Checkout is stopped and cleared before the base teardown, so the
     * null check in onActivityResult skips it afterwards.
     */
    @Override
    public void onDestroy() {
        if (isFinishing()) {
            new CreateAutobackIfNecessarJob(BasicDefinitions.CallType.END).prepare(false).submit();
        }
        CheckoutManager cm = CheckoutManager.getInstance();
        if (cm.activityCheckout != null) {
            cm.activityCheckout.stop();
            cm.activityCheckout = null;
        }
        super.onDestroy();
    }

    /**
     * After a pop, the restored fragments come from the main and slider containers. The slider
     * position is recomputed from the restored main fragment, and any open snackbar is dismissed.
     */
    @Override
    public void onPopBackstack(SparseArray<Fragment> fragments, int drawerPosition) {
        super.onPopBackstack(fragments, drawerPosition);

        BaseFragment main = (BaseFragment) fragments.get(getMainFragmentId(false));
        BaseFragment slider = (BaseFragment) fragments.get(R.id.fragment_slider);
        showFragments(main, slider);
        SnackbarManager.dismiss();
    }

    /**
     * Results go to the Checkout purchase flow when one is active, and always to Facebook.
     * initFacebook is needed because this callback runs before onResume, so the instance may not
     * exist yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.logDebug(this, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
        CheckoutManager cm = CheckoutManager.getInstance();
        if (cm.activityCheckout != null)
            cm.activityCheckout.onActivityResult(requestCode, resultCode, data);
        initFacebook();
        facebook.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Dispatches dialog answers by request id. A positive buy dialog starts the purchase. The
     * workout exit dialog either ends the workout or makes it visible again. A positive new-data
     * dialog starts the download.
     */
    @Subscribe
    public void onDialogResultReceived(DialogEvent event) {
        if (event.matchesRequest(R.string.buy_dialog_title, true)) {
            CheckoutManager.getInstance().buyItem("full_version");
        } else if (event.hasRequestCode(R.id.tag_dlg_workout_exit)) {
            if (event.isPositive()) {
                // save workout
                DBDataManager.updateWithDependencies(workoutData.workout.getDay());

                MusicService.sendAction(this, "MusicService.action.STOP");

                MyAlarmManager.cancelPauseAlarms(); // stop remaining workout alarms

                // exit running workout
                popBackstack(true);

                // send event
                final WorkoutData data = workoutData;
                // The forced pop above passes true, so popBackstack skips its confirmation branch.
                // The stopwatch is then stopped and cleared before EndWorkoutEvent is posted, so
                // hasStopWatch is false when the queue resyncs the screen flag, and a later drawer
                // click on the workout entry opens the log.
                data.stopWatch.stop();
                data.stopWatch = null;
                final WWorkout workout = data.workout;
                BusProvider.getBus().post(new EndWorkoutEvent(workout.getDay()));
            } else if (event.isNegative()) {
                // Restores the visibility that popBackstack switched off before showing the
                // dialog.
                workoutData.visible = true;
            }
        } else if (event.matchesRequest(R.string.new_data_available, true)) {
            App42UpdateManager.startDownloadService("DownloadService.action.DOWNLOAD_NEW_DATA");
        }
    }

    /**
     * Shows tutorials for the current main fragment once the conditions are accepted. The queue's
     * handler for the same event runs the start-up checks separately.
     */
    @Subscribe
    public void onUserAcceptedConditionsEvent(UserAcceptedConditionsEvent e) {
        TutorialManager.showTutorials(this, null, getMainFragment(), false);
    }

    /**
     * A null forceExit marks a back action by the user. On a running workout, it hides the
     * workout, shows the exit statistics dialog and returns without popping; the answer arrives in
     * onDialogResultReceived. On the edit screen, it posts EndEditWorkoutEvent first. All other
     * cases, and any non-null value including false, pop through the base class with true.
     */
    @Override
    public void popBackstack(Boolean forceExit) {
        if (getMainFragment() instanceof WorkoutFragment) {
            // ask before leaving a running workout
            if (forceExit == null) {
                workoutData.visible = false;
                WorkoutStatisticDialogFragment.newInstance(workoutData.workout).showDialog(getSupportFragmentManager(), R.id.tag_dlg_workout_exit, null);
                return;
            }
        } else if (getMainFragment() instanceof EditWorkoutFragment && forceExit == null) {
            BusProvider.getBus().post(new EndEditWorkoutEvent(workoutData.workout.getDay()));
        }
        super.popBackstack(true);
    }

    @Override
    public void finish() {
        // The interstitial is shown only when five checks all pass: purchases are loaded, the full
        // version is not bought, an ad object exists, the call is on the main thread and the ad
        // has finished loading. If any check fails, the activity finishes without an ad.
        if (CheckoutManager.getInstance().isPurchasesLoaded() && !CheckoutManager.getInstance().isSkuBought("full_version", this) && interstitialAd != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) { // We check which is the current Thread
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show(); // interstitial ad
                }
            }
        }
        TutorialManager.resetDontShowAgain(true);
        MainApp.trackActivityEnd("AndroFit");
        super.finish();
    }

    // ---------------------------------------------------------------------------------------------
    // GENERAL METHODS
    // ---------------------------------------------------------------------------------------------

    private void updateKeepScreenOn() {
        // The flag follows the stopwatch only while the keep-awake preference is on. With the
        // preference off, the window flag is left unchanged, so a flag added earlier stays.
        if (MainApp.getMainPrefs().keepScreenAwakeWhileWorkout()) {
            if (workoutData.hasStopWatch()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                L.logDebug(this, "KEEP SCREEN ON flag added");
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                L.logDebug(this, "KEEP SCREEN ON flag cleared");
            }
        }
    }

    /**
     * extras carries the saved state of the creation that started this path, either directly or
     * through the conditions dialog, so null means a fresh launch. Without accepted conditions,
     * only the conditions dialog is shown; everything else waits for UserAcceptedConditionsEvent,
     * which calls this method again.
     */
    private void checkConditionsAndDialogs(Bundle extras, int versionCode, int versionCodeLastStart) {
        // reset prefs if we start the app the first time!
        if (versionCodeLastStart == 0) {
            ChecklistFunctions.resetUserDefaults();
        }

        if (!MainApp.getMainPrefs().userAcceptedAllConditions()) {
            ConditionsDialog dlg = BaseDialogFragment.findDialog(this, ConditionsDialog.class);
            if (dlg == null) {
                dlg = ConditionsDialog.createWithAcceptButton(true);
                dlg.showDialog(getSupportFragmentManager(), null, null);
            }
            // The extras are attached to the dialog even when an existing one is reused, so they
            // can come back with the accept event.
            dlg.extraArgs = extras;
        } else {
            PrefTools.disableStamp();

            // check if buy dialog should be shown
            if (extras == null && versionCodeLastStart > 0) {
                // The buy flag is set when the count from RateMeDialogTimer.a is a multiple of
                // five: 10 sets it, 7 does not. First starts and recreations never set it.
                final int n = RateMeDialogTimer.a(this);
                final boolean showBuyDialogAfterStart = (n % 5 == 0);
                if (showBuyDialogAfterStart)
                    showBuyDialog = true;
            }

            // An upgrade shows the changelog from the last version, for example from 41 to 42.
            // Otherwise a positive interval in days enables a data check: with interval 7, a last
            // check 9 days ago starts it and 5 days does not. An interval of 0 or less disables
            // it.
            if (versionCode > 0 && versionCodeLastStart > 0 && versionCodeLastStart < versionCode) {
                ChangelogUtils.showChangelog(this, versionCodeLastStart);
            } else {
                final int updateExerciseDataInDays = MainApp.getMainPrefs().autoCheckDataInterval();
                if (updateExerciseDataInDays > 0) {
                    final int daysSinceLastCheck = Functions.getLastCheckDate().daysUntil(Joda.create());
                    if (daysSinceLastCheck >= updateExerciseDataInDays) {
                        App42UpdateManager.startDownloadService("DownloadService.action.CHECK_FOR_NEW_DATA_ON_START");
                    }
                }
            }

            PrefTools.enableStamp();

            // Runs on every path where the conditions are accepted, recreations included, with the
            // same version pair.
            Updater.updateExerciseData(versionCode, versionCodeLastStart);

            RateMeDialogTimer.a(this, extras);

            // The rate dialog is considered only on a fresh launch. It offers a mail button but no
            // share button, and it cannot be cancelled.
            if (extras == null && RateMeDialogTimer.b(this)) {
                DialogRateMe.Builder builder = new DialogRateMe.Builder(this);
                builder.iconResId = R.drawable.bodybuilder150;
                builder.offerMailButton = true;
                builder.email = getString(R.string.email);
                builder.offerShareButton = false;
                builder.cancelable = false;
                if (builder.offerMailButton && builder.email == null) {
                    throw new IllegalArgumentException("You Have to configure the email for the dialog goToMail");
                }
                DialogRateMe rate = new DialogRateMe(builder);
                rate.show(getSupportFragmentManager(), "rateMeDialog");
            }

            // Backup cleanup is submitted once per fresh launch.
            if (extras == null) {
                new CleanBackupsJob().prepare(false).submit();
            }
        }
    }
// ---------------------------------------------------------------------------------------------
// // REGION FRAGMENT PUSH/POP
// ---------------------------------------------------------------------------------------------

    private SliderPos getSliderPos(BaseFragment f) {
        // The slider opens only for the bodylog screen with no entry selected (selectedIndex -1).
        // Every other fragment, null included, gets CLOSE.
        SliderPos openSlider = SliderPos.CLOSE;
        if (f instanceof BodylogFragment && bodylogData.selectedIndex == -1)
            openSlider = SliderPos.OPEN;
        return openSlider;
    }

    /**
     * Only the main fragment decides the position; the given slider fragment is animated to it.
     */
    private void showFragments(BaseFragment main, BaseFragment slider) {
        final SliderPos openPos = getSliderPos(main);
        animateSlider(slider, openPos);
    }

    /**
     * Maps a drawer position to a main fragment and an optional slider fragment. For each screen,
     * an instance already in its container is reused, and a new one is created only when none is
     * found. The tutorial and video entries leave f null, so nothing is pushed, but the drawer
     * still closes. The result is always null.
     */
    @Override
    public NavData getNavData(int itemClicked) {
        if (itemClicked == -1) {
            // NAV HEADER CLICKED - do nothing
        } else {
            BaseFragment f = null;
            BaseFragment slider = null;
            // The clicked position indexes the drawer item list, so it must lie inside that list.
            DrawerMenuItem item = BasicDefinitions.getDrawerMenuItems().get(itemClicked);
            switch (item.id) {
                case R.id.btWorkout:
                    // While a stopwatch exists, the workout entry leads to the running workout
                    // with its info slider; otherwise it leads to the log without a slider.
                    if (workoutData.hasStopWatch()) {
                        f = findFragment(WorkoutFragment.class, getMainFragmentId(false));
                        if (f == null)
                            f = new WorkoutFragment();
                        slider = findFragment(WorkoutInfoMainFragment.class, R.id.fragment_slider);
                        if (slider == null)
                            slider = new WorkoutInfoMainFragment();
                    } else {
                        f = findFragment(LogFragment.class, getMainFragmentId(false));
                        if (f == null)
                            f = new LogFragment();
                    }
                    break;
                case R.id.btUser:
                    f = findFragment(UserFragment.class, getMainFragmentId(false));
                    if (f == null)
                        f = new UserFragment();
                    break;

                case R.id.btBodylog:
                    f = findFragment(BodylogFragment.class, getMainFragmentId(false));
                    if (f == null)
                        f = new BodylogFragment();

                    slider = findFragment(BodylogMenuFragment.class, R.id.fragment_slider);
                    if (slider == null)
                        slider = new BodylogMenuFragment();

                    break;

                case R.id.btRoutins:
                    f = findFragment(RoutinesLevel1Fragment.class, getMainFragmentId(false));
                    if (f == null)
                        f = new RoutinesLevel1Fragment();
                    break;
                case R.id.btStatistiks:
                    f = findFragment(StatisticsFragment.class, getMainFragmentId(false));
                    if (f == null)
                        f = new StatisticsFragment();

                    slider = findFragment(StatisticsSettingsFragment.class, R.id.fragment_slider);
                    if (slider == null)
                        slider = new StatisticsSettingsFragment();

                    break;
                case R.id.btEditData:
                    f = findFragment(EditDataMainFragment.class, getMainFragmentId(false));
                    if (f == null)
                        f = new EditDataMainFragment();
                    break;
                case R.id.btTutorialForCurrentView:
                    // Show Tutorial for current view!
                    TutorialManager.showTutorials(this, null, getMainFragment(), true);
                    break;
                case R.id.btTutorialVideosOnYouTube:
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.youtubeVideoChannel)));
                    startActivity(intent);
                    break;
            }
            if (f != null) {
                SliderPos sliderPos = getSliderPos(f);
                pushFragments(f, slider, sliderPos, itemClicked);
                SnackbarManager.dismiss();
            }
            closeDrawer();
        }
        return null;
    }

    /**
     * Selects the workout first, passing true only in START mode, and resyncs the screen flag. It
     * then pushes the workout screen with its info slider for START, or the edit screen with its
     * menu slider for START_EDIT, using drawer position 0. Do-not-disturb is switched on only for
     * START and switched off again in EndWorkoutEventReceived.
     */
    @Subscribe
    public void StartWorkoutEventReceived(StartWorkoutEvent event) {
        BaseFragment f = null;
        BaseFragment slider = null;

        workoutData.selectWorkout(event.day, event.position, event.mode == StartWorkoutEvent.Mode.START);
        // The event queue gets this event first (it registers on the bus before the activity), so
        // the keep-screen-on flag is updated again now that the stopwatch exists.
        updateKeepScreenOn();

        if (event.mode == StartWorkoutEvent.Mode.START) {
            f = findFragment(WorkoutFragment.class, getMainFragmentId(false));
            if (f == null)
                f = new WorkoutFragment();
            slider = findFragment(WorkoutInfoMainFragment.class, R.id.fragment_slider);
            if (slider == null)
                slider = new WorkoutInfoMainFragment();
        } else if (event.mode == StartWorkoutEvent.Mode.START_EDIT) {
            f = findFragment(EditWorkoutFragment.class, getMainFragmentId(false));
            if (f == null)
                f = new EditWorkoutFragment();
            slider = findFragment(EditWorkoutMenuFragment.class, R.id.fragment_slider);
            if (slider == null)
                slider = new EditWorkoutMenuFragment();
        }

        SliderPos sliderPos = getSliderPos(f);
        pushFragments(f, slider, sliderPos, 0);
        closeDrawer();
        SnackbarManager.dismiss();

        if (event.mode == StartWorkoutEvent.Mode.START)
            Functions.setDoNotDisturb(true, true);
    }

    @Subscribe
    public void EndWorkoutEventReceived(EndWorkoutEvent event) {
        Functions.setDoNotDisturb(false, true);
    }

    /**
     * Each level event opens the next deeper routines screen: level 1 leads to the level 2
     * fragment, 2 to 3 and 3 to 4. No slider fragment is pushed, and the drawer's current selected
     * position is passed on.
     */
    @Subscribe
    public void RoutineLevelSelectedEventReceiver(RoutineLevelSelectedEvent event) {
        // now we can switch to the next level fragment
        BaseFragment main = null;

        switch (event.level) {
            case 1:
                main = findFragment(RoutinesLevel2Fragment.class, getMainFragmentId(false));
                if (main == null)
                    main = new RoutinesLevel2Fragment();
                break;
            case 2:
                main = findFragment(RoutinesLevel3Fragment.class, getMainFragmentId(false));
                if (main == null)
                    main = new RoutinesLevel3Fragment();
                break;
            case 3:
                main = findFragment(RoutinesLevel4Fragment.class, getMainFragmentId(false));
                if (main == null)
                    main = new RoutinesLevel4Fragment();
                break;
        }

        SliderPos sliderPos = getSliderPos(main);
        pushFragments(main, null, sliderPos, navigationDrawerFragment.selectedPosition);
        closeDrawer();
        SnackbarManager.dismiss();
    }


// ---------------------------------------------------------------------------------------------
// // REGION OTHER EVENTS
// ---------------------------------------------------------------------------------------------

    @Override
    public SimpleFacebook getFacebook() {
        // May return null until onResume or onActivityResult has created the instance.
        return facebook;
    }

    @Override
    public BodylogData getBodylogData() {
        return bodylogData;
    }

    @Subscribe
    public void onBodylogEventReceiver(BodylogEvent event) {
        // With no entry selected, the handler gets message 5 right away. With a selection, the
        // slider closes only when the event reports a change.
        if (bodylogData.selectedIndex == -1) {
            handler.dispatchWhatNow(5);
        } else {
            if (event.changed)
                closeSlider();
        }
    }

    @Override
    public StatisticsData getStatisticsData() {
        return statisticsData;
    }

    @Subscribe
    public void onStatisticsDataChanged(StatisticsDataChangedEvent event) {
        handler.dispatchWhatNow(6);
    }

    @Override
    public WorkoutData getWorkoutData() {
        return workoutData;
    }

    @Override
    public RoutinesData getRoutinesData() {
        return routinesData;
    }

    @Override
    public ListAdapter createAdapter(LayoutInflater layoutInflater) {
        return new AdapterDrawerMenuItem(layoutInflater, this, BasicDefinitions.getDrawerMenuItems());
    }

    /**
     * Inflates the drawer header and keeps its three labels in fields for the event queue to
     * update later. The version label shows a checking message until purchases are loaded, then an
     * empty text for premium or the free-version text. The name comes from the user row with id 1,
     * which must exist. The nickname appears only with a non-empty App42 session id.
     */
    @Override
    public View createHeaderView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_navigation_header, null);
        versionView = (TextView) ViewHolder.findCachedView(view, R.id.tvVersion);

        nameView = (TextView) ViewHolder.findCachedView(view, R.id.tvName);
        nicknameView = (TextView) ViewHolder.findCachedView(view, R.id.tvNickname);

        if (!CheckoutManager.getInstance().isPurchasesLoaded())
            versionView.setText(R.string.checking_version);
        else {
            boolean premium = CheckoutManager.getInstance().isSkuBought("full_version", this);
            versionView.setText(premium ? "" : getString(R.string.free_version));
        }

        User user = MainApp.getDaoSession().userDao.load(1L);
        nameView.setText(user.name);
        nicknameView.setText(MainApp.getInstance().app42Preferences.appUserSessionId().length() > 0 ? MainApp.getInstance().app42Preferences.appUserNick() : "");

        return view;
    }

    @Override
    public boolean isItemSelectable(int position) {
        // Negative positions, as used for the header, always count as selectable.
        return (position >= 0) ? BasicDefinitions.getDrawerMenuItems().get(position).selectable : true;
    }

    @Override
    public App42Preferences getPreferences() {
        return MainApp.getInstance().app42Preferences;
    }

    @Override
    public UserService getUserService() {
        return MainApp.userService;
    }
}
