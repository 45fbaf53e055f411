// Stand-in for the android-support-v4-preferencefragment backport's PreferenceManagerCompat (not served by any
// registry): reaches the framework PreferenceManager's hidden members by reflection. The app calls
// inflateFromResource(manager, activity, resId, screen) (inflate a screen from an xml resource),
// getPreferenceScreen(manager) (the preference screen) and setPreferences(manager, screen) (set the screen; true
// if it changed).
package android.support.v4.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PreferenceManagerCompat
{
	private static final String TAG = "PreferenceManagerCompat";

	private static Object invoke(PreferenceManager manager, String name, Class<?>[] types, Object... args)
	{
		try
		{
			Method m = PreferenceManager.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(manager, args);
		} catch (Exception e)
		{
			Log.w(TAG, "Couldn't call PreferenceManager." + name + " by reflection", e);
			return null;
		}
	}

	static PreferenceManager newInstance(Activity activity, int firstRequestCode)
	{
		try
		{
			Constructor<PreferenceManager> c = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
			c.setAccessible(true);
			return c.newInstance(activity, firstRequestCode);
		} catch (Exception e)
		{
			Log.w(TAG, "Couldn't create PreferenceManager by reflection", e);
			return null;
		}
	}

	/** inflate a preference screen from an xml resource */
	public static PreferenceScreen inflateFromResource(PreferenceManager manager, Activity activity, int resId, PreferenceScreen screen)
	{
		return (PreferenceScreen) invoke(manager, "inflateFromResource", new Class<?>[] { Context.class, int.class, PreferenceScreen.class }, activity, resId, screen);
	}

	/** the preference screen */
	public static PreferenceScreen getPreferenceScreen(PreferenceManager manager)
	{
		return (PreferenceScreen) invoke(manager, "getPreferenceScreen", new Class<?>[0]);
	}

	/** set the preference screen; true if it changed */
	public static boolean setPreferences(PreferenceManager manager, PreferenceScreen screen)
	{
		Object changed = invoke(manager, "setPreferences", new Class<?>[] { PreferenceScreen.class }, screen);
		return changed != null && (Boolean) changed;
	}

	static void dispatchActivityStop(PreferenceManager manager)
	{
		invoke(manager, "dispatchActivityStop", new Class<?>[0]);
	}

	static void dispatchActivityDestroy(PreferenceManager manager)
	{
		invoke(manager, "dispatchActivityDestroy", new Class<?>[0]);
	}
}
