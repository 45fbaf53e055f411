/*
 * Background service that handles three intent actions: two fetch new-data counts through
 * App42UpdateManager, and one downloads the data. onStartCommand drops any command while state is
 * not NONE. Each job runs in an AsyncTask whose completion stops the service and posts
 * ExerciseDownloaderFinishedEvent on the bus. The check posts NewDataAvailableEvent with the four
 * counts. The download passes this service as its IDataDownloadManagerListener, and those
 * callbacks become progress or completion notifications. Indeterminate notices (failures and the
 * finish message) use a different notification id from the foreground one.
 */
package com.michaelflisar.androfit.internet;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.general.ExtendedService;
import com.michaelflisar.androfit.interfaces.IDataDownloadManagerListener;
import com.michaelflisar.androfit.internet.app42.App42Counter;
import com.michaelflisar.androfit.internet.app42.App42UpdateManager;
import com.michaelflisar.androfit.otto.events.ExerciseDownloaderFinishedEvent;
import com.michaelflisar.androfit.otto.events.NewDataAvailableEvent;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.NotificationsManager;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.holders.IntHolder;
import com.michaelflisar.androknife2.holders.StringHolder;

public class DownloadService extends ExtendedService implements IDataDownloadManagerListener
{
	// ----------------
	// Konstanten
	// ----------------
	public static final String ACTION = "DownloadService.";
	/**
	 * Intent action strings, each the ACTION prefix plus a suffix, matched with equals in
	 * onStartCommand. An action matching none of them starts no job.
	 */
	public static final String CHECK_FOR_NEW_DATA = ACTION + "action.CHECK_FOR_NEW_DATA";
	/**
	 * Same count check as CHECK_FOR_NEW_DATA, but failures produce no notification.
	 */
	public static final String CHECK_FOR_NEW_DATA_ON_START = ACTION + "action.CHECK_FOR_NEW_DATA_ON_START";
	/**
	 * Downloads the data and reports progress through notifications.
	 */
	public static final String DOWNLOAD_NEW_DATA = ACTION + "action.DOWNLOAD_NEW_DATA";

	/**
	 * Tracks the running job; any value other than NONE makes onStartCommand reject new commands.
	 */
	enum State
	{
		NONE,
		CHECKING_FOR_NEW_EXERCISES,
		DOWNLOADING_NEW_EXERCISES;
	}

	// ------------------
	// Members
	// ------------------
	State state = State.NONE;

	// -----------------
	// Service
	// -----------------
	@Override
	public void onCreate()
	{
		L.logDebug(this, "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		L.logDebug(this, "onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Only one job at a time: while a check or download runs, further starts are dropped, not
		// queued. START_NOT_STICKY keeps the system from recreating the service after it is killed
		// unless intents are pending.
		if (state != State.NONE)
			return START_NOT_STICKY;

		String action = intent.getAction();
		if (action.equals(CHECK_FOR_NEW_DATA))
		{
			checkForNewData(false);
		}
		else if (action.equals(CHECK_FOR_NEW_DATA_ON_START))
		{
			checkForNewData(true);
		}
		else if (action.equals(DOWNLOAD_NEW_DATA))
		{
			if (state == State.NONE)
			{
				// Without a network the download ends at once with a failure notice. No AsyncTask
				// is started here, so the service must reset state and stop itself.
				if (!Functions.isNetworkConnected(this))
				{
					showFailureNotification(MainApp.getInstance().getString(R.string.downloading_data_failed),  MainApp.getInstance().getString(R.string.network_not_available));
					state = State.NONE;
					stopSelf();
				}
				else
				{
					// State is set before the task is queued, so a start arriving in between is
					// already rejected.
					state = State.DOWNLOADING_NEW_EXERCISES;
					runInBackground(new Runnable()
					{
						@Override
						public void run()
						{
							state = State.DOWNLOADING_NEW_EXERCISES;

							beginForeground(MainApp.getInstance().getString(R.string.downloading_data), null);

							// A non-null errorMessage after downloadData is treated as failure;
							// progress and completion arrive through this service's listener
							// callbacks.
							StringHolder errorMessage = new StringHolder();

							// Daten holen
							App42UpdateManager.downloadData(errorMessage, DownloadService.this);

							if (errorMessage.value != null)
							{
								showFailureNotification(MainApp.getInstance().getString(R.string.downloading_data_failed), errorMessage.value);
							}

							// Reset inside the worker, before onPostExecute stops the service and
							// posts the finished event.
							state = State.NONE;
						}
					});
				}
			}

		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	// ------------------
	// Tolle Funktionen
	// ------------------

	private void runInBackground(final Runnable runnable)
	{
		// Runs the job off the main thread. onPostExecute then runs on the main thread, stops the
		// service and posts ExerciseDownloaderFinishedEvent for both check and download jobs. The
		// runnable must reset state to NONE itself; this wrapper does not.
		AsyncTask task = new AsyncTask()
		{
			@Override
			protected Object doInBackground(Object[] params)
			{
				runnable.run();
				return null;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				stopSelf();
				BusProvider.getBus().post(new ExerciseDownloaderFinishedEvent());

			}
		};
		// No parameters are used; the runnable captures everything it needs.
		task.execute(new Void[0]);
	}

	/**
	 * isInitialCheck hides failure notices for both a missing network and a fetch error. The flag
	 * is also passed in NewDataAvailableEvent so subscribers can tell the two kinds of check
	 * apart.
	 */
	private void checkForNewData(final boolean isInitialCheck)
	{
		// No task is started on this path, so the service resets state and stops itself right
		// away.
		if (!Functions.isNetworkConnected(this))
		{
			if (!isInitialCheck)
				showFailureNotification(MainApp.getInstance().getString(R.string.downloading_data_failed),  MainApp.getInstance().getString(R.string.network_not_available));
			state = State.NONE;
			stopSelf();

		}
		else
		{
			state = State.CHECKING_FOR_NEW_EXERCISES;
			runInBackground(new Runnable()
			{
				@Override
				public void run()
				{
					StringHolder errorMessage = new StringHolder();

					// Holders start at 0 so fetchNewDataCounts can write the four counts back to
					// this method.
					IntHolder changedData = new IntHolder(0);
					IntHolder newData = new IntHolder(0);
					IntHolder deletedData = new IntHolder(0);
					IntHolder unchangedData = new IntHolder(0);

					// Daten holen
					App42UpdateManager.fetchNewDataCounts(errorMessage, changedData, newData, deletedData, unchangedData);

					// The event is posted only on success; on error, only a non-initial check
					// shows a notice.
					if (errorMessage.value == null)
					{

						BusProvider.getBus().post(new NewDataAvailableEvent(changedData, newData, deletedData, unchangedData, isInitialCheck));
					}
					else
					{
						if (!isInitialCheck)
							showFailureNotification(MainApp.getInstance().getString(R.string.downloading_data_failed), errorMessage.value);
					}

					state = State.NONE;
				}
			});
		}
	}

	// ----------------------------
	// Notification Konstanten
	// ----------------------------
	@Override
	protected final Notification buildNotification(String title, String text)
	{
		// Variant used through the base class: no info line, progress 0 of 0, not indeterminate.
		return buildNotification(title, text, null, 0, 0, false);
	}

	@Override
	protected final int getNotificationId()
	{
		// Foreground notification id; indeterminate notices are posted under a different id in
		// showNotification.
		return 3;
	}

	// ------------------
	// Notification Builder
	// ------------------
	private static Notification buildNotification(String title, String text, String info, int feedback, int feedbackMax, boolean indeterminate)
	{
		// The builder takes indeterminate and max before the current value, in a different order
		// from this method's parameters.
		return NotificationsManager.buildProgressNotification(MainApp.getInstance(), title, text, info, indeterminate, feedbackMax, feedback);
	}

	// ------------------
	// Notification Show
	// ------------------
	private void showNotification(String title, String text, String info, int feedback, int feedbackMax, boolean indeterminate)
	{
		Notification notification = buildNotification(title, text, info, feedback, feedbackMax, indeterminate);

		// Indeterminate notices go straight to NotificationManager under id 2. Determinate
		// progress replaces the stored notification, which refreshes the foreground notification
		// only while foregroundActive is set.
		if (indeterminate)
		{
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(2, notification);
		}
		else
		{
			this.notification = notification;
			if (foregroundActive)
			{
				startForeground(getNotificationId(), this.notification);
			}
		}
	}

	public final void showFailureNotification(String title, String info)
	{
		// The fixed finish-failed string becomes the title, and the caller's title and info shift
		// to the text and info slots. Indeterminate true sends it down the separate-notification
		// path.
		showNotification(MainApp.getInstance().getString(R.string.downloading_data_finished_failed), title, info, -1, -1, true);
	}

	@Override
	public final void onDownloadProgress(int i, App42Counter counter)
	{
		final String title = MainApp.getInstance().getString(R.string.updating_data);
		final String text = null;
		// i is 0-based, so the info shows i + 1: with i = 4 it reads step 5 while the bar sits at
		// 4.
		final String info = MainApp.getInstance().getString(R.string.updating_data_feedback, String.valueOf(i + 1), String.valueOf(counter.newCount), String.valueOf(counter.changedCount));
		// Max comes from stored preference counts, not from counter; for example 3 modified plus 7
		// new gives a bar of 10.
		final int max = MainApp.getMainPrefs().downloadNewDataCountModified() + MainApp.getMainPrefs().downloadNewDataCountNew();
		showNotification(title, text, info, i, max, false);
	}

	@Override
	public final void onDownloadFinished(App42Counter counter)
	{
		final String title = MainApp.getInstance().getString(R.string.downloading_data_finished);
		final String text = MainApp.getInstance().getString(R.string.downloading_data_finished_info, String.valueOf(counter.getTotal()), String.valueOf(counter.newCount), String.valueOf(counter.changedCount));
		// Uses the indeterminate path, so it is posted under id 2 and does not replace the
		// progress notification.
		showNotification(title, MainApp.getInstance().getString(R.string.downloading_data_finished), text, -1, -1, true);
	}
}
