/*
 * Fans each activity lifecycle event out to every registered listener through one process-wide
 * instance. Register and unregister change a shared list under a lock on that list. Each event
 * method first copies the list, then calls the same-named method on each listener in the copy, in
 * registration order. Because the calls run on the copy outside the lock, a listener that
 * registers or unregisters during a callback changes only later events.
 */
package com.beltenor.app42.paas.sdk.android.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

class App42LifecycleDispatcher implements LifecycleCallbackListener
{
    /**
     * Created once when the class loads, so get() needs no locking and returns the same object
     * each time.
     */
    private static final App42LifecycleDispatcher INSTANCE = new App42LifecycleDispatcher();
    
    public static App42LifecycleDispatcher get() {
        return INSTANCE;
    }
    
    private App42LifecycleDispatcher() {
    }
	
	/**
	 * Duplicates are kept, so a listener registered twice gets every event twice; remove drops
	 * only its first occurrence.
	 */
	private ArrayList<LifecycleCallbackListener> mActivityLifecycleCallback = new ArrayList<LifecycleCallbackListener>();
	
	void registerActivityLifecycleCallbacks(LifecycleCallbackListener listener) {
		synchronized (mActivityLifecycleCallback) {
			mActivityLifecycleCallback.add(listener);
		}
	}

	void unregisterActivityLifecycleCallbacks(LifecycleCallbackListener listener) {
		synchronized (mActivityLifecycleCallback) {
			mActivityLifecycleCallback.remove(listener);
		}
	}
	
	// Snapshot of the registered listeners, so they are called outside the lock; null when none are registered.
	private Object[] collectActivityLifecycleCallbacks() {
        Object[] callbacks = null;
        synchronized (mActivityLifecycleCallback) {
            if (mActivityLifecycleCallback.size() > 0) {
            	callbacks = mActivityLifecycleCallback.toArray();
            }
        }
        return callbacks;
    }

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// A null snapshot means nothing is registered, so the event is dropped without allocating
		// or looping.
		Object[] list = collectActivityLifecycleCallbacks();
		if (list != null) {
            // If a listener throws, the exception leaves this loop, and listeners later in the
            // snapshot miss this event.
            for (Object l : list) {
                ((LifecycleCallbackListener)l).onActivityCreated(activity, savedInstanceState);
            }
        }
	}

	@Override
	public void onActivityStarted(Activity activity) {
		Object[] list = collectActivityLifecycleCallbacks();
		if (list != null) {
			for (Object l : list) {
				((LifecycleCallbackListener) l).onActivityStarted(activity);
			}
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Object[] list = collectActivityLifecycleCallbacks();
        if (list != null) {
            for (Object l : list) {
                ((LifecycleCallbackListener)l).onActivityResumed(activity);
            }
        }
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Object[] list = collectActivityLifecycleCallbacks();
        if (list != null) {
            for (Object l : list) {
                ((LifecycleCallbackListener)l).onActivityPaused(activity);
            }
        }
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Object[] list = collectActivityLifecycleCallbacks();
		if (list != null) {
			for (Object l : list) {
				((LifecycleCallbackListener) l).onActivityStopped(activity);
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		Object[] list = collectActivityLifecycleCallbacks();
        if (list != null) {
            for (Object l : list) {
                ((LifecycleCallbackListener)l).onActivitySaveInstanceState(activity, outState);
            }
        }
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Object[] list = collectActivityLifecycleCallbacks();
        if (list != null) {
            for (Object l : list) {
                ((LifecycleCallbackListener)l).onActivityDestroyed(activity);
            }
        }
	}

}
