/*
 * Static helpers for logging in and out of Facebook through SimpleFacebook and for sharing a
 * record or a finished workout. Login and logout return at once. Two shared listeners turn each
 * outcome into a FacebookLoginEvent on the bus, so callers learn the result by subscribing. Each
 * share method fills a FacebookMessageData with FacebookProperty values, all passed as strings,
 * and opens a FacebookDialogFragment with it.
 */
package com.michaelflisar.androfit.internet;

import android.support.v4.app.FragmentActivity;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.fragments.dialogs.custom.FacebookDialogFragment;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.objects.FacebookMessageData;
import com.michaelflisar.androfit.objects.FacebookProperty;
import com.michaelflisar.androfit.otto.events.FacebookLoginEvent;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;

public class FacebookManager
{
	/**
	 * Named properties a share message can carry; each share method adds only the subset it needs.
	 */
	public static final FacebookProperty DURATION = new FacebookProperty("duration");
	public static final FacebookProperty EXERCISES_COUNT = new FacebookProperty("exercises_count");
	public static final FacebookProperty WEIGHTS_MOVED = new FacebookProperty("weights_moved");
	public static final FacebookProperty WEIGHTS_UNIT = new FacebookProperty("weights_unit");
	public static final FacebookProperty RECORDS = new FacebookProperty("records");
	public static final FacebookProperty SETS_COUNT = new FacebookProperty("sets_count");
	public static final FacebookProperty EXERCISE = new FacebookProperty("exercise");
	public static final FacebookProperty REPS_DURATION = new FacebookProperty("reps_duration");
	public static final FacebookProperty REPS_DURATION_UNIT = new FacebookProperty("reps_duration_unit");
	public static final FacebookProperty MUSCLEGROUPS = new FacebookProperty("musclegroups");


	/**
	 * The boolean in each event is true after a login or a failed logout and false otherwise. It
	 * follows the expected logged-in state rather than success. The second argument carries the
	 * reason, or null.
	 */
	private final static OnLogoutListener logoutListener = new OnLogoutListener()
	{
		@Override
		public final void onFail(String reason)
		{
			L.logDebug(this, "Failed to logout: " + reason);
			BusProvider.getBus().post(new FacebookLoginEvent(true, reason));
		}

		@Override
		public final void onException(Throwable throwable)
		{
			// The exception is logged and its message becomes the reason, which Throwable allows
			// to be null.
			L.logError(this, new Exception(throwable));
			BusProvider.getBus().post(new FacebookLoginEvent(true, throwable.getMessage()));
		}

		@Override
		public final void onThinking()
		{
		}

		@Override
		public final void onLogout()
		{
			L.logDebug(this, "Logged out");
			BusProvider.getBus().post(new FacebookLoginEvent(false, null));
		}
	};
	/**
	 * Each terminal outcome posts one FacebookLoginEvent; onThinking only logs.
	 */
	private final static OnLoginListener loginListener = new OnLoginListener()
	{
		@Override
		public final void onFail(String reason)
		{
			L.logDebug(this, "Failed to login: " + reason);
			BusProvider.getBus().post(new FacebookLoginEvent(false, reason));
		}

		@Override
		public final void onException(Throwable throwable)
		{
			L.logError(this, new Exception(throwable));
			BusProvider.getBus().post(new FacebookLoginEvent(false, throwable.getMessage()));
		}

		@Override
		public final void onThinking()
		{
			L.logDebug(this, "In progress");
		}

		@Override
		public final void onLogin()
		{
			L.logDebug(this, "Logged in");
			BusProvider.getBus().post(new FacebookLoginEvent(true, null));
		}

		@Override
		public final void onNotAcceptingPermissions(Permission.Type type)
		{
			// A refused permission posts a fixed English reason string instead of one from the
			// library.
			L.logDebug(this, "User didn't accept permissions");
			BusProvider.getBus().post(new FacebookLoginEvent(false, "User didn't accept permissions"));
		}
	};

	/**
	 * Returns at once; the outcome arrives later as a FacebookLoginEvent posted by loginListener.
	 */
	public static void login(final SimpleFacebook facebook)
	{
		L.logDebug(FacebookManager.class, "Login...");
		facebook.login(loginListener);
	}

	/**
	 * Returns at once; logoutListener posts the result as a FacebookLoginEvent.
	 */
	public static void logout(final SimpleFacebook facebook)
	{
		L.logDebug(FacebookManager.class, "Logout...");
		facebook.logout(logoutListener);
	}

	// ------------
	// Share on Facebook
	// ------------

	public static void shareRecord(FragmentActivity activity, WSet s)
	{
		String title;
		final FacebookMessageData data = new FacebookMessageData(FacebookMessageData.Action.Record, R.string.facebook_new_reocrd_feedback);

		// Unit text for the bar-weight picker, taken at a count of 0.0.
		String sUnitWeight = Formatter.getPickerUnit(EditTextPicker.PickerType.BARWEIGHT).getTextForCount(0.0);

		title = s.getExercise().getExercise().getName();
		// Flattens separators in the exercise name, e.g. "Bench Press | Barbell, Flat" becomes
		// "Bench Press Barbell Flat". The double-space pass runs once, last, so a run of three
		// spaces still leaves two.
		title = title.replace(" | ", " ");
		title = title.replace(", ", " ");
		title = title.replace("  ", " ");
		data.addProperty(WEIGHTS_MOVED, String.valueOf(s.weight));
		data.addProperty(WEIGHTS_UNIT, sUnitWeight);
		data.addProperty(EXERCISE, title);
		data.addProperty(REPS_DURATION, String.valueOf(s.value));
		// Normal sets are counted in reps and any other set type in seconds, so the unit follows
		// the set type.
		data.addProperty(REPS_DURATION_UNIT, s.getSetType() == BasicDefinitions.SetType.NORMAL ? MainApp.getInstance().getString(R.string.rep_symbol) : MainApp.getInstance().getString(R.string.string_unit_second));
		showShareDialog(activity, data);
	}

	public static void shareWorkout(FragmentActivity activity, final WWorkout workout, final double weightsMoved, final int records)
	{
		final FacebookMessageData data = new FacebookMessageData(FacebookMessageData.Action.Finished, R.string.facebook_end_workout_feedback);

		// Sets are summed over all exercises: exercises with 3, 4 and 2 sets give 9.
		int exercisesCount = workout.getExercises().size();

		String sUnitWeight = Formatter.getPickerUnit(EditTextPicker.PickerType.BARWEIGHT).getTextForCount(0.0);
		int setsCount = 0;
		for (int i = 0; i < workout.getExercises().size(); i++)
		{
			setsCount += workout.getExercises().get(i).getWSets().size();
		}

		data.addProperty(EXERCISES_COUNT, String.valueOf(exercisesCount));
		data.addProperty(SETS_COUNT, String.valueOf(setsCount));
		data.addProperty(DURATION, Formatter.formatDuration(workout.duration, false, true));
		// weightsMoved and records are taken from the caller, not computed from the workout here.
		data.addProperty(WEIGHTS_MOVED, String.valueOf(weightsMoved));
		data.addProperty(WEIGHTS_UNIT, sUnitWeight);
		data.addProperty(RECORDS, String.valueOf(records));
		showShareDialog(activity, data);
	}

	/**
	 * Both share paths end here; the dialog is built from the filled message data.
	 */
	private static void showShareDialog(FragmentActivity activity, final FacebookMessageData data)
	{
		FacebookDialogFragment dlgFrag = FacebookDialogFragment.newInstance(data);
		dlgFrag.showDialog(activity, null, null);
	}
}
