package com.michaelflisar.androfit;

import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;

import de.devland.esperandro.Esperandro;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Base of the tests that run the app from its manifest (MainApp, then MainActivity). Robolectric gives each test a
 * new application but keeps static fields, so the preference cache of Esperandro is dropped after each test, as a new
 * process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static org.robolectric.android.controller.ActivityController<MainActivity> started;
    /** Every MainActivity of the test, however it was started: their workout stopwatches are stopped after it. */
    private static final java.util.List<MainActivity> created = new java.util.ArrayList<>();

    @org.junit.Before
    public void trackActivities() {
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(android.app.Activity activity, android.os.Bundle saved) {
                if (activity instanceof MainActivity) created.add((MainActivity) activity);
            }
            @Override public void onActivityStarted(android.app.Activity activity) {}
            @Override public void onActivityResumed(android.app.Activity activity) {}
            @Override public void onActivityPaused(android.app.Activity activity) {}
            @Override public void onActivityStopped(android.app.Activity activity) {}
            @Override public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle out) {}
            @Override public void onActivityDestroyed(android.app.Activity activity) {}
        });
    }

    /** Starts MainActivity to resumed, as a first start (the terms not accepted yet). */
    protected static MainActivity start() {
        started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = started.get();
        idle();
        return activity;
    }

    /**
     * The system ends the app in the background and later starts it again from its saved state: the started
     * activity's state is saved, written to a parcel and read back, and a new activity is started from it.
     */
    protected static MainActivity restartFromSavedState() {
        android.os.Bundle saved = new android.os.Bundle();
        org.robolectric.android.controller.ActivityController<MainActivity> ended = started;
        started = null;
        ended.pause().saveInstanceState(saved).stop();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        android.os.Bundle restored = android.os.Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(MainActivity.class.getClassLoader());
        parcel.recycle();
        started = Robolectric.buildActivity(MainActivity.class).setup(restored);
        idle();
        return started.get();
    }

    /** Another screen is shown over the app for a while: the started activity pauses and resumes. */
    protected static void pauseAndResume() {
        started.pause().resume();
        idle();
    }

    /** Starts MainActivity with the terms already accepted, so the overview shows. */
    protected static MainActivity startAccepted() {
        MainApp.getMainPrefs().userAcceptedAllConditions(true);
        return start();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds: jobs run on the job queue's threads and post their results to
     * the main looper. Fails after 20 seconds.
     */
    /** Lets the background jobs' threads deliver their results to the main looper (about a second). */
    protected static void loaded() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The snackbar showing in a view tree, or null. */
    protected static com.nispok.snackbar.Snackbar snackbar(android.view.View view) {
        if (view instanceof com.nispok.snackbar.Snackbar && ((com.nispok.snackbar.Snackbar) view).isShowing())
            return (com.nispok.snackbar.Snackbar) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.nispok.snackbar.Snackbar found = snackbar(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The texts of all text views in a view tree, each followed by a line break. */
    protected static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected static void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses a button (R.id.btPositive, btNegative, btNeutral) of a dialog built by BaseDialogFragment. */
    protected static void press(BaseDialogFragment dialog, int buttonId) {
        dialog.getDialog().findViewById(buttonId).performClick();
        idle();
    }

    @After
    public void dropStaticState() throws Exception {
        // the activity is left as the user leaves the app: its stopwatches stop, whose timer threads would
        // otherwise keep posting ticks (with the same watch ids) into the next test
        if (started != null) {
            org.robolectric.android.controller.ActivityController<MainActivity> last = started;
            started = null;
            last.pause().stop();
        }
        for (MainActivity activity : created) {
            if (activity.getWorkoutData() != null && activity.getWorkoutData().stopWatch != null) {
                activity.getWorkoutData().stopWatch.stop();
            }
        }
        created.clear();
        Field instance = Esperandro.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the bus is static too: the last test's activity and fragments would still receive events
        Field delegate = com.michaelflisar.androknife2.bus.MainThreadBus.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        delegate.set(com.michaelflisar.androknife2.bus.BusProvider.getBus(), new com.squareup.otto.Bus(com.squareup.otto.ThreadEnforcer.ANY));
        // nineoldandroids keeps its running animations in statics; the next test's looper no longer holds their
        // frame message, and while the list is not empty no new frame is scheduled (the slider would never move)
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // the weight and system units are cached in statics, read from the last test's preferences
        com.michaelflisar.androfit.general.Formatter.clearCache();
        // the purchase state and the Dropbox account are singletons too (a test may set them)
        for (Class<?> holder : new Class<?>[]{com.michaelflisar.adsandbuy.checkout.CheckoutManager.class,
                com.dropbox.sync.android.DbxAccountManager.class, com.michaelflisar.androfit.internet.dropbox.DropboxManager.class}) {
            Field single = holder.getDeclaredField(holder == com.michaelflisar.androfit.internet.dropbox.DropboxManager.class ? "accountManager" : "instance");
            single.setAccessible(true);
            single.set(null, null);
        }
        // the Facebook stand-in is a static singleton that keeps its login
        Field facebook = com.sromku.simple.fb.SimpleFacebook.class.getDeclaredField("instance");
        facebook.setAccessible(true);
        facebook.set(null, null);
        // the sliding activities share a static handler that keeps the slider messages it got while paused and
        // replays them on the next activity it is resumed with (the next test's)
        java.lang.reflect.Constructor<com.michaelflisar.activitiesfragmentsdialogslibrary.activities.BaseSlidingActivity.MyHandler> handler =
                com.michaelflisar.activitiesfragmentsdialogslibrary.activities.BaseSlidingActivity.MyHandler.class.getDeclaredConstructor();
        handler.setAccessible(true);
        com.michaelflisar.activitiesfragmentsdialogslibrary.activities.BaseSlidingActivity.handler = handler.newInstance();
    }
}
