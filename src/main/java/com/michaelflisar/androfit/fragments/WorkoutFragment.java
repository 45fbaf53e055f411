/*
 * Drives the screen used while doing a workout: a pager with one page per workout object (exercise
 * or cardio), a tab strip whose colors mark superset groups, child fragments for set input, value
 * scrollers and cardio input, and a pause stopwatch with a large overlay. The selected page is
 * stored as objectIndex in the WorkoutData shared through the host activity, and most methods read
 * the selection from there. A page change stores the new index, then updateOverlayState chooses
 * the visible input and updateFragmentView works out the values to preselect. Bus events such as
 * added sets or laps, dialog results and deletions change and save that data, then refresh the
 * pages. Exercise pages load previous-session data with a background job and receive the result as
 * an event.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.astuetz.ExtendedPagerSlidingTabStrip;
import com.astuetz.PagerSlidingTabStrip;
import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.SettingsData;
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.SettingsListDialogFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.QuickActionMenuManager;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.adapters.AdapterCardioLaps;
import com.michaelflisar.androfit.adapters.AdapterExerciseSets;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.WCardio;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WLap;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WTargetSet;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.WWorkoutObject;
import com.michaelflisar.androfit.fragments.dialogs.custom.BaseExerciseDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.ExerciseDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.PrevSetListDialog;
import com.michaelflisar.androfit.fragments.dialogs.custom.SetsDetailsDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutInfoDialog;
import com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutObjectSelectorDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.fragments.shared.WorkoutData;
import com.michaelflisar.androfit.fragments.sub.AddSetFragment;
import com.michaelflisar.androfit.fragments.sub.CardioStopwatchFragment;
import com.michaelflisar.androfit.fragments.sub.DoubleValueScrollerFragment;
import com.michaelflisar.androfit.general.BasicDefinitions.SetType;
import com.michaelflisar.androfit.general.BasicDefinitions.Status;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.StopWatch;
import com.michaelflisar.androfit.general.TouchClickListener;
import com.michaelflisar.androfit.general.classes.PrevExerciseData;
import com.michaelflisar.androfit.interfaces.IFacebookProvider;
import com.michaelflisar.androfit.interfaces.ITvStopwatchClickListener;
import com.michaelflisar.androfit.interfaces.IWorkoutDataProvider;
import com.michaelflisar.androfit.internet.FacebookManager;
import com.michaelflisar.androfit.internet.ImageAndVideoManager;
import com.michaelflisar.androfit.jobs.LoadPreviousWExerciseDataJob;
import com.michaelflisar.androfit.jobs.events.PrevWExerciseDataLoadedEvent;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.otto.events.AddLapEvent;
import com.michaelflisar.androfit.otto.events.AddSetEvent;
import com.michaelflisar.androfit.otto.events.StopWatchEvent;
import com.michaelflisar.androfit.otto.events.old.WeightRepsDurationScrollerEvent;
import com.michaelflisar.androfit.otto.events.queued.workout.WObjectCardioLapsChanged;
import com.michaelflisar.androfit.otto.events.queued.workout.WObjectDeletedEvent;
import com.michaelflisar.androfit.otto.events.queued.workout.WObjectDurationChangedEvent;
import com.michaelflisar.androfit.otto.events.queued.workout.WObjectTargetSetsOrLapsChanged;
import com.michaelflisar.androfit.preferences.PrefManager;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.MyAlarmManager;
import com.michaelflisar.androfit.utils.NotificationsManager;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.handlers.PauseStoreHandler;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.ImageTools;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.SnackbarManager;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.pagermanager.MFragStatePagerAdapter;
import com.michaelflisar.pagermanager.MPagerManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.sromku.simple.fb.SimpleFacebook;

import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * The fragment is its own listener for several things. Overlay taps, stopwatch buttons and list or
 * container taps all arrive in onClick. Long presses open the sets details dialog, and quick
 * action picks land in onActionItemClick.
 */
public class WorkoutFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, CompoundButton
		.OnCheckedChangeListener, ITvStopwatchClickListener, QuickAction.OnActionItemClickListener
{

	/**
	 * Views bound by the injector in createView and set to null again in onDestroyView, so code
	 * running after the view is gone must not use them.
	 */
	@InjectView(R.id.indicator)
	PagerSlidingTabStrip tpi;

	@InjectView(R.id.pager)
	ViewPager pager;

	@InjectView(R.id.tvBigStopwatch)
	TextView tvBigStopwatch;
	@InjectView(R.id.bigStopwatchOverlay)
	RelativeLayout bigStopwatchOverlay;
	@InjectView(R.id.rlMainStopwatch)
	RelativeLayout rlMainStopwatch;

	/**
	 * Built once in onCreate with all items. Before each show, updateQuickActionMenu sets the
	 * state of every item group for the selected object.
	 */
	private QuickActionMenuManager quickActionMenu;

	/**
	 * Pause timer. It is rebuilt from the saved Bundle in onCreate, suspended in onPause, restored
	 * in onResume and stopped in onDestroy, and it is started with the pause and warning times
	 * after each added set. Its ticks come back as StopWatchEvent through the event queue.
	 */
	private StopWatch stopWatch;

	/**
	 * Message codes for the static handler. They choose whether the set input, the cardio input or
	 * the empty overlay is shown.
	 */
	private static final int MSG_EXERCISE_VALUES = 1;
	private static final int MSG_CARDIO_VALUES = 2;
	private static final int MSG_NO_EXERCISE = 3;

	/**
	 * Quick action group ids. A group can hold several items (newer and newest both belong to
	 * navigationGroup), so those items are enabled, disabled or hidden together.
	 */
	final int setsGroup = 1;
	final int olderPrevGroup = 2;
	final int navigationGroup = 3;
	final int allPrevGroup = 4;
	final int lapsGroup = 5;
	final int detailsGroup = 6;

	/**
	 * The host activity, cast in onAttach. Its WorkoutData is the state every method here reads
	 * and changes, above all objectIndex, the selected page, which is -1 when nothing is selected.
	 */
	IWorkoutDataProvider workoutDataProvider = null;

	/**
	 * When true, showFragment and hideFragment only switch the visibility of the child's container
	 * view. When false, they commit show and hide transactions instead.
	 */
	private boolean useFragmentTransactions = true;

	/**
	 * Carries the overlay's visibility across recreation. saveState writes it, onCreate reads it,
	 * and createView applies it once the overlay view exists.
	 */
	private boolean bigStopwatchShown = false;

	private MFragStatePagerAdapter pagerAdapter = null;
	private MPagerManager pagerManager = null;

	/**
	 * Read from preferences once in onCreate. They decide whether adding a set or a lap moves the
	 * pager by itself.
	 */
	private boolean autoSsChange = false;
	private boolean autoExerciseChange = false;

	/**
	 * Pause alarm preferences read in onCreate. If an alarm has neither vibration nor sound,
	 * onAddSetEventReceiver passes -1 as its time. The warning comes pauseAlarmWarning before the
	 * end of the pause, but only when the pause is longer than that.
	 */
	private boolean pauseAlarmVibrate = false;
	private String pauseAlarmSound;
	private int pauseAlarmWarning = 0;
	private boolean pauseAlarmWarningVibrate = false;
	private String pauseAlarmWarningSound;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		enableBus();
		super.onCreate(savedInstanceState);

		// onStopWatchEvent receives stopwatch events and hands them to dispatch, which delivers
		// them to onEventDeliveration. Only tick reports of this fragment's own watch are used.
		// The formatted time goes to the big overlay and to the add-set child. An ALARM tick also
		// hides the overlay when it is visible and auto-hide is enabled.
		eventQueue = new EventQueue()
		{
			@Override
			public void onEventDeliveration(Object event)
			{
				if (event instanceof StopWatchEvent)
				{
					StopWatchEvent e = (StopWatchEvent) event;
					if (e.reportType == StopWatchEvent.ReportType.Tick)
					{
						if (stopWatch.isWatch(e.watchId))
						{
							String time = Formatter.formatDuration(e.seconds, false, true);
							final boolean bigStopwatchOverlayVisible = bigStopwatchOverlay.getVisibility() == View.VISIBLE;
							tvBigStopwatch.setText(time);
							// With false, the child is only looked up, so this is null until the
							// child has been added, and the tick is then not forwarded.
							if (getAddSetFragment(false) != null)
								getAddSetFragment(false).postStopWatchTick(time, e.tickType);
							if (e.tickType == StopWatch.TickType.ALARM && bigStopwatchOverlayVisible && MainApp.getMainPrefs().autoHideBigStopwatch())
								hideBigStopwatch();
						}
					}
				}
			}

			@Subscribe
			public void onStopWatchEvent(StopWatchEvent event)
			{
				dispatch(event);
			}
		};

		// Built from the saved Bundle so a running pause timer carries on after recreation;
		// saveState writes the matching state.
		stopWatch = new StopWatch(savedInstanceState, R.string.pause);
		// With saved state, only the overlay flag is restored. On a fresh start, a pending
		// notification is cancelled and the start is tracked.
		if (savedInstanceState != null)
		{
			bigStopwatchShown = savedInstanceState.getBoolean("mShowBigStopwatchOverlay");
		}
		else
		{
			NotificationsManager.cancelNotification(MainApp.getInstance(), 4);
			MainApp.trackEvent("TE gestartet");
		}

		// Preferences are copied into fields here, so a change made while this screen exists only
		// takes effect when it is created again.
		autoSsChange = MainApp.getMainPrefs().autoSSChange();
		autoExerciseChange = MainApp.getMainPrefs().autoExerciseChange();

		pauseAlarmVibrate = MainApp.getMainPrefs().pauseAlarmVibrate();
		pauseAlarmSound = MainApp.getMainPrefs().pauseAlarmSound();
		pauseAlarmWarning = MainApp.getMainPrefs().pauseAlarmWarning();
		pauseAlarmWarningVibrate = MainApp.getMainPrefs().pauseAlarmWarningVibrate();
		pauseAlarmWarningSound = MainApp.getMainPrefs().pauseAlarmWarningSound();

		// Each item is added with its group id and a flag, and its icon comes from a theme
		// attribute of the current theme.
		quickActionMenu = new QuickActionMenuManager();
		quickActionMenu.addItem(setsGroup, false, new ActionItem(R.id.menu_delete_last_set, getString(R.string
                .delete_last_set), getResources().getDrawable(PrefManager.getThemeAttributeResourceId(getActivity(),

                R.attr.ic_discard))));
		quickActionMenu.addItem(setsGroup, false, new ActionItem(R.id.menu_delete_all_sets, getString(R.string
                .delete_all_sets), getResources().getDrawable(PrefManager.getThemeAttributeResourceId(getActivity(),
                R.attr.ic_custom_discard_all))));
		quickActionMenu.addItem(olderPrevGroup, true, new ActionItem(R.id.menu_older_prev_exercise, getString(R
                .string.older_prev_exercise), getResources().getDrawable(PrefManager.getThemeAttributeResourceId
                (getActivity(), R.attr.ic_previous))));
        quickActionMenu.addItem(navigationGroup, true, new ActionItem(R.id.menu_newer_prev_exercise, getString(R
                .string.newer_prev_exercise), getResources().getDrawable(PrefManager.getThemeAttributeResourceId
                (getActivity(), R.attr.ic_next))));
		quickActionMenu.addItem(navigationGroup, true, new ActionItem(R.id.menu_newest_prev_exercise, getString(R
                .string.newest_prev_exercise), getResources().getDrawable(PrefManager.getThemeAttributeResourceId
                (getActivity(), R.attr.ic_fast_forward))));
		quickActionMenu.addItem(allPrevGroup, false, new ActionItem(R.id.menu_all_prev_exercise, getString(R.string
                .all_prev_exercise), getResources().getDrawable(PrefManager.getThemeAttributeResourceId(getActivity
                (), R.attr.ic_select_all))));
		quickActionMenu.addItem(setsGroup, false, new ActionItem(R.id.menu_edit_sets, getString(R.string.edit_sets),
                getResources().getDrawable(PrefManager.getThemeAttributeResourceId(getActivity(),
                R.attr.ic_edit))));
		quickActionMenu.addItem(detailsGroup, false, new ActionItem(R.id.menu_exercise_details, getString(R.string
                .exercise_details), getResources().getDrawable(PrefManager.getThemeAttributeResourceId(getActivity
                (), R.attr.ic_about))));
		quickActionMenu.addItem(lapsGroup, false, new ActionItem(R.id.menu_delete_last_lap,
                getString(R.string.delete_last_lap), getResources().getDrawable(PrefManager.getThemeAttributeResourceId
                (getActivity(), R.attr.ic_discard))));
		quickActionMenu.addItem(lapsGroup, false, new ActionItem(R.id.menu_delete_all_laps,
                getString(R.string.delete_all_laps), getResources().getDrawable(PrefManager.getThemeAttributeResourceId
                (getActivity(), R.attr.ic_custom_discard_all))));
		quickActionMenu.addItem(lapsGroup, false, new ActionItem(R.id.menu_edit_laps,
                getString(R.string.edit_laps), getResources().getDrawable(PrefManager.getThemeAttributeResourceId
                (getActivity(), R.attr.ic_edit))));

	}

	/**
	 * Stops the pause timer before the fragment is torn down.
	 */
	@Override
	public void onDestroy()
	{
		stopWatch.stop();
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity)
	{
		// Set before super.onAttach, and every later callback relies on it, so the host activity
		// has to implement IWorkoutDataProvider.
		workoutDataProvider = (IWorkoutDataProvider) Tools.cast(activity);
		super.onAttach(activity);
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Views are bound right after inflation. The overlay flag from onCreate can only be
		// applied once the overlay field is bound.
		View v = inflater.inflate(R.layout.view_day_exercise, container, false);
		ButterKnife.inject(this, v);

		if (bigStopwatchShown)
			showBigStopwatch();

		return v;
	}

	@Override
	public void onViewCreated(View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The three children are looked up and added if absent. AddSetFragment reports stopwatch
		// clicks back here through onStopwatchClick.
		getAddSetFragment(true).stopWatchClickListener = this;
		getDoubleValueScrollerFragment(true);
		getCardioStopwatchFragment(true);
		FragmentManager fm = getChildFragmentManager();
		// The adapter reads titles, tab colors and page fragments from the shared WorkoutData, so
		// changes to the object list must be followed by notifyDataChanged.
		pagerAdapter = new MFragStatePagerAdapter(savedInstanceState, fm, workoutDataProvider.getWorkoutData())
		{
			// Cardio pages get the cardio color. For other pages, the loop walks from page 1 up to
			// position and flips ss0 whenever a page and its left neighbour are not both exercises
			// with the same ssIndex, so neighbouring superset runs alternate colors. Example with
			// ssIndex 0,0,0,1,0,2,3: pages 0-2 stay ss0, page 3 flips to ss1, page 4 back to ss0,
			// page 5 to ss1, page 6 to ss0. Each call costs one step per earlier page.
			@Override
			public int getTabColor(int position)
			{
				// Farbe fÃ¼r TabStrip ermitteln...

				int color = R.attr.color_ss0_pager_tab;
				//
				if (workoutDataProvider.getWorkoutData().getObjectAt(position).hasCardio())
					color = R.attr.color_cardio_pager_tab;
				else
				{
					// ermittle, ob gerade oder ungerade Supersatznummer
					// dazu die anderen TabStrips absuchen
					boolean ss0 = true;
					for (int i = 1; i <= position; i++)
					{
						WWorkoutObject currentObject = workoutDataProvider.getWorkoutData()
								.getObjectAt(i);
						WWorkoutObject lastObject = workoutDataProvider.getWorkoutData()
								.getObjectAt(i - 1);
						if (currentObject.hasExercise() && lastObject.hasExercise())
						{
							boolean isSameSs = currentObject.getExercise().ssIndex
									== lastObject.getExercise().ssIndex;
							// Ix: 0  1  2  3  4  5  6
							// ss: 0, 0  0  1  0  2  3
							//  g:    ss0 ss0      ss1
							if (!isSameSs)
							{
								ss0 = !ss0;
							}
						}
						else
						{
							ss0 = !ss0;
						}
					}
					if (ss0)
						color = R.attr.color_ss0_pager_tab;
					else
						color = R.attr.color_ss1_pager_tab;
				}
				return Tools.getThemeColor(getActivity(), color);
			}

			@Override
			public CharSequence getPageTitle(int position)
			{
				return workoutDataProvider.getWorkoutData().getObjectAt(position).getTitle();
			}

			// The page type follows the object at position. An object that is neither an exercise
			// nor a cardio throws a RuntimeException.
			@Override
			public Fragment createFragment(int position)
			{
				WWorkoutObject obj = workoutDataProvider.getWorkoutData().getObjectAt(position);
				Fragment frag;
				if (obj.hasExercise())
				{
					frag = ExerciseViewFragment.newInstance();
				}
				else if (obj.hasCardio())
				{
					frag = CardioViewFragment.newInstance();
				}
				else
				{
					throw new RuntimeException("getItem ohne Object!");
				}
				return frag;
			}
		};

		// Joins pager, tab strip and adapter. The callbacks below are assigned on the manager
		// afterwards.
		pagerManager = new MPagerManager(pager, tpi, pagerAdapter);
		// Only a real change is handled. objectIndex is stored first because updateOverlayState
		// and updateFragmentView both read the selection from WorkoutData.
		pagerManager.pageSelectedCallback = new MPagerManager.OnPageSelectedCallback() {
			@Override
			public void onPageSelected(int newPos)
			{
				L.logDebug(this, "onPageSelected: " + workoutDataProvider.getWorkoutData().objectIndex.intValue()
						+ "|" + newPos);

				if (workoutDataProvider.getWorkoutData().objectIndex.intValue() != newPos)
				{
					workoutDataProvider.getWorkoutData().setObjectIndex(newPos);

					updateOverlayState();
					updateFragmentView(getCurrentFragment(), true);
				}
			}
		};
		// A tap on the tab that is already selected does not move the pager, so the object's full
		// name is shown as a toast instead.
		pagerManager.itemClickListener = new ExtendedPagerSlidingTabStrip.ItemClickListener() {
			@Override
			public void onTabClick(boolean positionChanged)
			{
				if (!positionChanged)
				{
					Toaster.create(getActivity()).show(workoutDataProvider.getWorkoutData().getSelectedObject().getName());
				}
			}
		};
		// The cast assumes the tab strip in the layout is an ExtendedPagerSlidingTabStrip.
		if (pagerManager.tabStrip != null && pagerManager.itemClickListener != null)
		{
			((ExtendedPagerSlidingTabStrip) pagerManager.tabStrip).setOnItemClickListener(pagerManager.itemClickListener);
		}


		// On a fresh start, the pager jumps to the stored objectIndex without animation. After
		// recreation, the adapter restores its own saved state.
		if (savedInstanceState == null)
		{
			L.logDebug(this, "Startpage: " + workoutDataProvider.getWorkoutData().objectIndex.intValue());
			pagerManager.setCurrentPage(workoutDataProvider.getWorkoutData().objectIndex.intValue(), false);
		}

		// After recreation with nothing selected, the view is updated once so that the pager gets
		// hidden.
		if (savedInstanceState != null && workoutDataProvider.getWorkoutData().getSelectedObject() == null)
		{
			updateFragmentView(getCurrentFragment(), false);
		}

		// update overlays
		updateOverlayState();
	}

	/**
	 * Turns the selection into a handler message. No object shows the empty overlay, an exercise
	 * shows the set input, and anything else shows the cardio input.
	 */
	final void updateOverlayState()
	{
		if (workoutDataProvider.getWorkoutData().getSelectedObject() == null) // -1
		{
			handler.dispatchMessage(handler.obtainMessage(MSG_NO_EXERCISE));
		}
		else
		{
			// exercise view
			if (workoutDataProvider.getWorkoutData().getSelectedObject().hasExercise())
			{
				handler.dispatchMessage(handler.obtainMessage(MSG_EXERCISE_VALUES));
			}
			// cardio view
			else
			{
				handler.dispatchMessage(handler.obtainMessage(MSG_CARDIO_VALUES));
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clears the bound view fields once the view hierarchy is destroyed.
		ButterKnife.reset(this);
	}

	/**
	 * Only on first creation, chooses the start page from the saved progress; after recreation the
	 * pager keeps its restored page.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		if (savedInstanceState == null)
		{
			// setze die Seite auf die erste, bei dem die Übung nicht complete ist
			int objectIndex = -1;
			boolean start = false;

			// test, ob alles komplett ist
			WorkoutData data = workoutDataProvider.getWorkoutData();
			// objectIndex becomes the first unfinished object: an exercise with no sets or with
			// fewer sets than targets, or a cardio without laps. Example: sets 3/3, 1/3 and 0/2
			// give objectIndex 1.
			for (int startIndex = 0; startIndex < data.getObjectCount(); startIndex++)
			{
				WWorkoutObject obj = data.getObjectAt(startIndex);
				boolean exerciseUncompleted = obj.hasExercise() && (obj.getExercise().getWSets().size() == 0 ||
                        obj.getExercise().getWSets().size() < obj.getExercise()
                        .getWTargetSets().size());
				boolean cardioUncompleted = obj.hasCardio() && (obj.getCardio().getWLaps().size() == 0);
				if (exerciseUncompleted || cardioUncompleted)
				{
					objectIndex = startIndex;
					break;
				}
			}
			// falls nicht alles komplett ist, so prüfe ob überhaupt schon ein Satz gemacht wurde
			int startedIndex = -1;
			// Only when something is unfinished, startedIndex becomes the first exercise with at
			// least one set; in the example above it is 0.
			if (objectIndex != -1)
			{
				data = workoutDataProvider.getWorkoutData();
				for (int startIndex = 0; startIndex < data.getObjectCount(); startIndex++)
				{
					WWorkoutObject obj = data.getObjectAt(startIndex);
					if (obj.hasExercise() && obj.getExercise().getWSets().size() > 0)
					{
						startedIndex = startIndex;
						break;
					}
				}
			}

			Integer workoutObject = null;
			// There are four outcomes. No objects selects -1, which hides the pager. Everything
			// done selects page 0. Something unfinished but nothing started also selects page 0.
			// Otherwise the pager animates to the first unfinished object and onPageSelected
			// stores its index; in the example, startedIndex is 0, so page 1 is shown.
			if (workoutDataProvider.getWorkoutData().getObjectCount() == 0)
			{
				workoutDataProvider.getWorkoutData().setObjectIndex(-1);
				updateFragmentView(getCurrentFragment(), true);
			}
			else if (objectIndex == -1)
			{
				workoutDataProvider.getWorkoutData().setObjectIndex(0);
				start = true;
			}
			else if (startedIndex == -1)
			{
				workoutDataProvider.getWorkoutData().setObjectIndex(0);
			}
			else
			{
				workoutObject = objectIndex;
				start = true;
			}

			// Only the last case moves the pager. The others refresh the current page directly,
			// because objectIndex changed without a page change.
			if (workoutObject != null)
				pagerManager.setCurrentPage(workoutObject, true);
			else
				updateFragmentView(getCurrentFragment(), true);

			if (!start && workoutDataProvider.getWorkoutData().getSelectedObject() != null)
			{
				WWorkout workout = workoutDataProvider.getWorkoutData().workout;
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Every item of the inflated menu is set enabled.
		inflater.inflate(R.menu.menu_doing_workout, menu);
		// Enabled/Disabled
		for (int i = 0; i < menu.size(); i++)
		{
			ImageTools.setMenuItemEnabled(menu.getItem(i), true);
		}
	}

	/**
	 * Exercise pages reload their previous-session data (true also resets their offset), and
	 * cardio pages rebuild their lap list. A null fragment, for a page not yet created, is
	 * skipped.
	 */
	private static void refreshFragment(Fragment fragment, boolean updateSelection)
	{
		if (fragment != null)
		{
			if (fragment instanceof ExerciseViewFragment)
				((ExerciseViewFragment) fragment).loadPreviousData(updateSelection);
			else if (fragment instanceof CardioViewFragment)
				((CardioViewFragment) fragment).refreshLaps();
		}
	}

	/**
	 * Works out the values to preselect for the next set or lap and pushes them to the scroller
	 * child and the add-set child. Without a selection the pager is hidden. While the page
	 * fragment is null or detached nothing else happens; the pages call back here themselves,
	 * ExerciseViewFragment after loading and CardioViewFragment in onActivityCreated.
	 * updateSelection lets the selected object's targets switch the shared static-set toggle.
	 */
	private void updateFragmentView(BaseFragment fragment, boolean updateSelection)
	{
		L.logDebug(this, "update: selectedWorkoutObject=" + workoutDataProvider.getWorkoutData().objectIndex.intValue());

		WWorkoutObject wObject = workoutDataProvider.getWorkoutData().getSelectedObject();
		if (wObject == null)
		{
			pager.setVisibility(View.INVISIBLE);
			return;
		}
		pager.setVisibility(View.VISIBLE);

		L.logDebug(this, "update: frag=" + (fragment == null ? "NULL" : fragment));

		// die folgenden Objekte werden später an das DoubleValueScrollerFragment
		// gepostet
		WSet prevSet = null;
		Integer resultReps = null;
		Double resultWeight = null;
		SetType resultSetType = null;
		Integer resultLevel = null;
		Integer resultWatt = null;

		if (fragment != null && fragment.getActivity() != null)
		{
			if (wObject.hasExercise())
			{
				WExercise wExercise = wObject.getExercise();

				// currentSetType follows the shared toggle. newSetType is forced to STATIC when
				// the exercise itself is static.
				SetType currentSetType =
                        workoutDataProvider.getWorkoutData().staticSetActive ? SetType.STATIC : SetType.NORMAL;

				// The number of sets done so far, which is also the zero-based index of the next
				// set. With 2 sets done, the target at index 2 applies if there are at least 3
				// targets.
				int setIndex = wExercise.getWSets().size();

				SetType newSetType = wExercise.getExercise().getSetType() == SetType.STATIC ? SetType.STATIC : currentSetType;
				WTargetSet targetSet = null;
				if (setIndex < wExercise.getWTargetSets().size()) // falls noch auf target drauf
				{
					// target hinterlegt
					targetSet = wExercise.getTargetSet(setIndex);
				}

				// With updateSelection, the toggle is flipped when the next target's set type
				// differs from it, or, for a first set without a target, when the exercise's set
				// type differs. Example: toggle NORMAL and target STATIC give staticSetActive true
				// and currentSetType STATIC.
				if (updateSelection)
				{
					// workaround, falls ein target existiert und ein target setType definiert...
					if ((setIndex == 0 && targetSet == null
							&& wExercise.getExercise().getSetType() != currentSetType)
							|| (targetSet != null && targetSet.getSetType() != currentSetType))
					{
						workoutDataProvider.getWorkoutData().setStaticSetActive(
								currentSetType != SetType.STATIC); // invertieren
						currentSetType = currentSetType == SetType.NORMAL ? SetType.STATIC :
								SetType.NORMAL;
						newSetType = wExercise.getExercise().getSetType() == SetType
								.STATIC ? SetType.STATIC : currentSetType;
					}
				}

				// auch noch Prüfen, ob ein SetType für diese Übung von der Übung vorgegeben ist
				if (wExercise.getExercise().getSetType() == SetType.STATIC && currentSetType != SetType.STATIC)
				{
					// A static exercise also switches the toggle on when it is off. newSetType
					// then ends as STATIC in either branch.
					workoutDataProvider.getWorkoutData().setStaticSetActive(
							currentSetType != SetType.STATIC); // invertieren
					newSetType = currentSetType == SetType.NORMAL ? SetType.STATIC :
							SetType.NORMAL;
					newSetType = wExercise.getExercise().getSetType() == SetType
							.STATIC ? SetType.STATIC : newSetType;
				}

				// view anpassen
				if (updateSelection && targetSet != null && !targetSet.isEmpty())
				{
					// With updateSelection, a non-empty target decides the set type of the
					// suggestion.
					newSetType = targetSet.getSetType();
					if (newSetType != newSetType)
						workoutDataProvider.getWorkoutData().setStaticSetActive(newSetType == SetType.STATIC);
				}

				// The previous session's data comes from the exercise page, so the fragment is
				// cast to ExerciseViewFragment. buildSet then lays the target and this session's
				// sets over that base.
				prevSet = pickPrevSet(newSetType, setIndex, ((ExerciseViewFragment) fragment).prevExerciseData,
                        wExercise);
				prevSet = buildSet(targetSet, prevSet, newSetType, setIndex, wExercise);
			}
			else
			{
				// lapIndex is the number of laps so far. The last lap's watt and level are
				// suggested, or 0 for both before the first lap.
				int lapIndex = wObject.getCardio().getWLaps().size();
				if (lapIndex > 0)
				{
					resultWatt = wObject.getCardio().getWLaps().get(lapIndex - 1).watt;
					resultLevel = wObject.getCardio().getWLaps().get(lapIndex - 1).level;
				}
				else
				{
					resultWatt = resultLevel = 0;
				}
			}

			// Selector types are set before scrolling, so each value goes to a selector of the
			// matching kind.
			updateScrollers();
			if (prevSet != null)
			{
				resultReps = prevSet.value;
				resultWeight = prevSet.weight;
				resultSetType = prevSet.getSetType();
			}

			DoubleValueScrollerFragment dvs = getDoubleValueScrollerFragment(false);
			// Stored weights are converted to the display unit before scrolling.
			if (resultWeight != null)
				dvs.scrollToValue(Formatter.convertToCurrentUnit(
                        EditTextPicker.PickerType.BARWEIGHT, resultWeight), WeightRepsDurationScrollerEvent
                        .ScrollerType.WEIGHT);
			// A NORMAL suggestion fills the reps selector; any other type fills the duration
			// selector.
			if (resultReps != null)
			{
				// N wurde bereits auf R gesetzt ;)
				if (resultSetType == SetType.NORMAL)
					dvs.scrollToValue(resultReps, WeightRepsDurationScrollerEvent.ScrollerType.REPS);
				else
					dvs.scrollToValue(resultReps, WeightRepsDurationScrollerEvent.ScrollerType.DURATION);
			}
			if (resultLevel != null)
				dvs.scrollToValue(resultLevel, WeightRepsDurationScrollerEvent.ScrollerType.LEVEL);
			if (resultWatt != null)
				dvs.scrollToValue(resultWatt, WeightRepsDurationScrollerEvent.ScrollerType.WATT);

			if (wObject.hasExercise())
			{
				// The set number shown is one-based, so 2 sets done gives 3. The second argument
				// is true unless the exercise is static.
				int setIndex = wObject.getExercise().getWSets().size() + 1;
				getAddSetFragment(false).postSetInfo(setIndex,
                        wObject.getExercise().getExercise().getSetType() != SetType.STATIC,
                        updateSelection, prevSet.weight, prevSet.value);
			}
		}
		else
		{
			L.logDebug(this, "update: waiting...");
		}
	}

	/**
	 * Exercises get weight plus duration when the static toggle is on, or weight plus reps when it
	 * is off. Cardio gets watt plus level. Nothing changes without a selection.
	 */
	private void updateScrollers()
	{
		// setup scrollers
		if (workoutDataProvider.getWorkoutData().getSelectedObject() != null)
		{
			WWorkoutObject wObject = workoutDataProvider.getWorkoutData().getSelectedObject();
			if (wObject.hasExercise())
			{
				getDoubleValueScrollerFragment(false).setSelector1Type(WeightRepsDurationScrollerEvent
                        .ScrollerType.WEIGHT);
				if (workoutDataProvider.getWorkoutData().staticSetActive)
				{
					getDoubleValueScrollerFragment(false).setSelector2Type(WeightRepsDurationScrollerEvent
                            .ScrollerType.DURATION);
				}
				else
				{
					getDoubleValueScrollerFragment(false).setSelector2Type(WeightRepsDurationScrollerEvent
                            .ScrollerType.REPS);
				}
			}
			else
			{
				getDoubleValueScrollerFragment(false).setSelector1Type(WeightRepsDurationScrollerEvent
                        .ScrollerType.WATT);
				getDoubleValueScrollerFragment(false).setSelector2Type(WeightRepsDurationScrollerEvent
                        .ScrollerType.LEVEL);
			}
		}
	}

	/**
	 * Finds the previous-session set to suggest for position setIndex with type currentSetType,
	 * falling back to a new set of that type. The index is first pulled down to the last previous
	 * set, then the search goes backwards for the type, and if that fails it goes forwards from
	 * setIndex. If the type is not found at all, the new set takes the weight of the first
	 * previous set. Example: previous types N,S,N, setIndex 4, type S: start at 2, step back to 1,
	 * which is S. With N,N,S, setIndex 0 and type S, the forward search finds index 2.
	 */
	private static WSet pickPrevSet(SetType currentSetType, int setIndex, PrevExerciseData prevExerciseData, WExercise
            wExercise)
	{
		// creating the prev set with the same setType as the current currentSetType
		WSet prevSet = DBMan.createWSet(currentSetType, setIndex, wExercise.getId());

		if (prevExerciseData == null)
			return prevSet;

		// 1. Check, falls der prev Satz existiert und das selbe setType hat
		boolean found = false;
		// Clamps to the last existing index. With an empty previous list it ends at -1, both
		// searches stop at once, and the new set is returned unchanged.
		int tempSetIndex = setIndex;
		do
		{
			if (tempSetIndex >= prevExerciseData.exercise.getWSets().size())
				tempSetIndex--;
			else
				break;
		}
		while (tempSetIndex >= 0);

		do
		{
			if (tempSetIndex < 0 || tempSetIndex >= prevExerciseData.exercise.getWSets().size())
				break;

			// gleiches type wie aktueller set
			if (prevExerciseData.exercise.getWSets().get(tempSetIndex).getSetType() == currentSetType)
			{
				prevSet = prevExerciseData.exercise.getWSets().get(tempSetIndex);
				found = true;
				break;
			}
			tempSetIndex--;
		}
		while (true);

		// 2. Falls nicht gefunden, ab dem aktuellen Index aufwärts nach dem aktuellen type suchen
		if (!found)
		{
			tempSetIndex = setIndex;
			while (true)
			{
				if (tempSetIndex < 0 || tempSetIndex >= prevExerciseData.exercise.getWSets().size())
					break;

				if (prevExerciseData.exercise.getWSets().get(tempSetIndex).getSetType() == currentSetType)
				{
					prevSet = prevExerciseData.exercise.getWSets().get(tempSetIndex);
					found = true;
					break;
				}
				tempSetIndex++;
			}
		}

		if (!found)
		{
			// falls es gibt, nimm Gewicht vom ersten Satz
			if (prevExerciseData.exercise.getWSets().size() > 0)
			{
				prevSet.weight = prevExerciseData.exercise.getWSets().get(0).weight;
			}
		}

		return prevSet;
	}

	/**
	 * Combines the target, this session's sets and the previous suggestion into the set to
	 * preselect. A first set without a non-empty target returns prevSet. Otherwise offset is the
	 * last set of this session with the same type. Without a usable target, that set (or prevSet)
	 * is the result. With a target, its weight and lower bound are kept and only zeros are filled
	 * from offset or prevSet. Example: target 0 x 10, sets 50 x 8 and 52.5 x 8 of the same type,
	 * setIndex 2: result 52.5 x 10.
	 */
	private static WSet buildSet(WTargetSet targetSet, WSet prevSet, SetType currentSetType, int setIndex, WExercise
            wExercise)
	{
		WSet resultSet = null;
		if (targetSet != null)
		{
			// A new set built from the target's weight and repsOrDurationFrom, so filling zeros
			// below writes into this new set and not into the target.
			resultSet = new WSet(null, 0, targetSet.weight, targetSet.repsOrDurationFrom, targetSet.setType, targetSet
                    .fkWExercise, 0);
		}
		// falls nicht der erste Satz, nimm daten von letztem Satz mit selben setType
		if (setIndex != 0 || targetSet != null && !targetSet.isEmpty())
		{
			// Suche den letzten Satz, mit diesem setType
			int offset = -1;
			for (int i = setIndex - 1; i >= 0; i--)
			{
				if (wExercise.getWSets().get(i).getSetType() == currentSetType)
				{
					offset = i;
					break;
				}
			}

			// falls keine Targets oder diese leer sind
			if (targetSet == null || targetSet.isEmpty())
			{
				// setze daten
				if (offset != -1)
					resultSet = wExercise.getWSets().get(offset);
				else
					resultSet = prevSet;
			}

			// falls ein Target vorhanden war, dann wurden die Daten bereits gesetzt
			if (resultSet.weight == 0.0d)
			{
				if (offset != -1)
					resultSet.weight = wExercise.getWSets().get(offset).weight;
				else
					resultSet.weight =
                            prevSet.weight; // so sieht man auch das es nicht das TARGET is, sondern die vorherige
			}
			if (resultSet.value == 0)
			{
				if (offset != -1)
				{
					resultSet.value = wExercise.getWSets().get(offset).value;
				}
				else
				{
					resultSet.value = prevSet.value; // so sieht man auch das es nicht das TARGET is, sondern die
                    // vorherige
				}
			}
			return resultSet;
		}
		return prevSet;
	}

	/**
	 * Opens a dialog for each menu item. Results come back as DialogEvent, with the item id as
	 * request code, and are handled in onDialogResultReceived. Every path returns true, including
	 * items passed on to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		WWorkoutObject currentObject = workoutDataProvider.getWorkoutData().getSelectedObject();
		if (item.getItemId() == R.id.edit_workout_object)
		{
			if (currentObject != null)
			{
				// Editing keeps the kind of the current object, so an exercise can only be
				// replaced by an exercise and a cardio by a cardio. The current objectIndex is
				// passed along with the request.
				WorkoutObjectSelectorDialogFragment dlg = WorkoutObjectSelectorDialogFragment.newInstance(currentObject.hasExercise() ? WorkoutObjectSelectorDialogFragment.Mode.EXERCISE_ONLY : WorkoutObjectSelectorDialogFragment.Mode.CARDIO_ONLY, (currentObject.hasExercise() ? currentObject.getExercise().getExercise() : null), R.string.change_exercise, WorkoutObjectSelectorDialogFragment.MultiMode.None);
				dlg.startWithCardio = currentObject.hasCardio();
				dlg.showDialog(getActivity(), R.id.edit_workout_object, workoutDataProvider.getWorkoutData().objectIndex);
			}
		}
		else if (item.getItemId() == R.id.insert_workout_object)
		{
			// Inserting allows both kinds and also works without a selection. The new object goes
			// after the current one.
			WorkoutObjectSelectorDialogFragment dlg = WorkoutObjectSelectorDialogFragment.newInstance(WorkoutObjectSelectorDialogFragment.Mode.ALL, (currentObject != null && currentObject.hasExercise() ? currentObject.getExercise().getExercise() : null), R.string.insert_exercise, WorkoutObjectSelectorDialogFragment.MultiMode.Feedback);
			dlg.startWithCardio = currentObject != null && currentObject.hasCardio();
			dlg.showDialog(getActivity(), R.id.insert_workout_object, workoutDataProvider.getWorkoutData().objectIndex);

		}
		else if (item.getItemId() == R.id.delete_workout_object)
		{
			if (currentObject != null)
			{
				// The exercise name or the cardio label is put into the confirmation text.
				String extra = currentObject.hasExercise() ? currentObject.getExercise().getExercise()
                        .getName() : currentObject.getCardio().getCardio().getLabel();
				SimpleDialogFragment.create(true, R.string.delete_exercise, getString(R.string.ask_to_delete_data, getString(R.string.die4), getString(R.string.exercise), extra), R.string.yes, null, R.string.no).showDialog(getChildFragmentManager(), R.id.delete_workout_object, -1);
			}
		}
		else if (item.getItemId() == R.id.show_stopwatch_big)
		{
			showBigStopwatch();
		}
		else if (item.getItemId() == R.id.workout_overview)
		{
			WorkoutInfoDialog.newInstance(workoutDataProvider.getWorkoutData().workout.dayOrder, workoutDataProvider.getWorkoutData().workout, true).showDialog(getActivity(),null, null);
		}
		else if (item.getItemId() == R.id.workout_reset)
		{
			SimpleDialogFragment.create(true, R.string.reset_workout, getString(R.string.ask_to_reset_workout), R.string.yes, null, R.string.no).showDialog(getChildFragmentManager(), R.id.workout_reset, -1);
		}
		else
		{
			super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * The overlay's visibility is its only state; saveState reads it back into bigStopwatchShown.
	 */
	private void showBigStopwatch()
	{
		bigStopwatchOverlay.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
	 */
	private void hideBigStopwatch()
	{
		bigStopwatchOverlay.setVisibility(View.GONE);
	}

	/**
	 * Writes the pager adapter's states, the overlay flag and the stopwatch state. After
	 * onDestroyView the overlay field is null, and the flag is then saved as false.
	 */
	@Override
	public final void saveState(Bundle outState)
	{
		L.logDebug(this, "onSaveInstanceState");
		if (pagerAdapter != null)
			pagerAdapter.putSavedStates(outState);
		bigStopwatchShown = bigStopwatchOverlay != null && bigStopwatchOverlay.getVisibility() ==
                View.VISIBLE;
		outState.putBoolean("mShowBigStopwatchOverlay", bigStopwatchShown);
		stopWatch.saveState(outState);
	}

	/**
	 * The handler is paused before the stopwatch is suspended. onResume undoes both in reverse
	 * order and then rebuilds the preselected values, which may have changed meanwhile.
	 */
	@Override
	public void onPause()
	{
		L.logDebug(this, "onPause");
		handler.pause();
		stopWatch.suspend();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		L.logDebug(this, "onResume");
		super.onResume();
		handler.resume(this);
		stopWatch.restore();
		updateFragmentView(getCurrentFragment(), false);
	}

	/**
	 * The page fragment at objectIndex as held by the pager manager. refreshFragment and
	 * updateFragmentView both accept a null result.
	 */
	final BaseFragment getCurrentFragment()
	{
		return (BaseFragment) pagerManager.getFragment(workoutDataProvider.getWorkoutData().objectIndex);
	}

	/**
	 * One handler for all clicks. Three views hide the overlay. The settings icon opens a dialog
	 * with the two overlay preference keys. Start, stop and reset drive the pause timer. Taps on a
	 * page's list or container, passed on by setupListView, open the quick action menu if an
	 * object is selected.
	 */
	@OnClick({ R.id.tvBigStopwatch, R.id.rlMainStopwatch, R.id.tvBigStopwatchInfo, R.id.ivSettings, R.id.btStart,
            R.id.btStop, R.id.btReset })
	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.rlMainStopwatch || view.getId() == R.id.tvBigStopwatch || view.getId() == R.id
                .tvBigStopwatchInfo)
		{
			hideBigStopwatch();
		}
		else if (view.getId() == R.id.ivSettings)
		{
			List<SettingsData> data = new ArrayList<>();
			SettingsData e1 = new SettingsData();
			e1.setKeyAndLabel("autoShowBigStopwatch", getString(R.string.auto_show_stopwatch));
			data.add(e1);
			SettingsData e2 = new SettingsData();
			e2.setKeyAndLabel("autoHideBigStopwatch", getString(R.string.auto_hide_stopwatch));
			data.add(e2);
			SettingsListDialogFragment dlg = new SettingsListDialogFragment(R.string.settings_stopwatch, data);
			dlg.showDialog(getActivity(), null, null);
		}
		else if (view.getId() == R.id.btStart)
		{
			stopWatch.resume(true);
		}
		else if (view.getId() == R.id.btStop)
		{
			stopWatch.stop();
		}
		else if (view.getId() == R.id.btReset)
		{
			stopWatch.reset();
		}
		else if (view.getId() == R.id.lvSetsOrLaps || view.getId() == R.id.llSetsOrLapsContainer)
		{
			L.logDebug(this, "Click: " + (view.getId() == R.id.lvSetsOrLaps ? "R.id" +
                    ".lvSetsOrLaps" : "R.id.llSetsOrLapsContainer"));
			// The menu is dismissed and its states are refreshed for the current object before it
			// is shown again. It is anchored to the list of the current page, or to null if that
			// page is neither kind.
			if (workoutDataProvider.getWorkoutData().objectIndex.intValue() != -1)
			{
				quickActionMenu.dismiss();
				updateQuickActionMenu();

				BaseFragment frag = getCurrentFragment();
				ListView lv = null;
				if (frag instanceof ExerciseViewFragment)
					lv = ((ExerciseViewFragment) getCurrentFragment()).setsOrLapsList;
				else if (frag instanceof CardioViewFragment)
					lv = ((CardioViewFragment) getCurrentFragment()).lvSetsOrLaps;

				quickActionMenu.show(getActivity(), PrefManager.getAppThemeStyle(), this, lv);
			}
		}
	}

	/**
	 * Adds a lap from the cardio input to the selected object, which is assumed to be a cardio.
	 * Nothing happens without a selection, and a zero duration is refused with a toast.
	 */
	@Subscribe
	public void onAddLapEventReceiver(AddLapEvent event)
	{
		if (workoutDataProvider.getWorkoutData().objectIndex.intValue() == -1)
			return;

		WWorkoutObject currentObject = workoutDataProvider.getWorkoutData().getSelectedObject();

		// null daten?
		if (event.duration == 0)
		{
			Toaster.create(getActivity()).show(R.string.error_zero_duration_not_possible);
			return;
		}

		// The status is read before saving, so a workout that becomes finished through this lap
		// can be told apart from one that already was.
		final boolean wasNotFinished =
                workoutDataProvider.getWorkoutData().workout.getStatus() != Status.FINISHED;
		WCardio wCardio = currentObject.getCardio();
		// The new lap's index is the lap count before adding. After adding, index - 1 addresses
		// it: with two laps before, index is 3 and the new lap sits at position 2.
		WLap newWLap = DBMan.createWLap(wCardio.id, wCardio.getWLaps().size());
		wCardio.getWLaps().add(newWLap);
		int index = wCardio.getWLaps().size();
		currentObject.getCardio().getWLaps().get(index - 1).distance = event
                .distance;
		currentObject.getCardio().getWLaps().get(index - 1).speed = event
                .speed;
		currentObject.getCardio().getWLaps().get(index - 1).level = event
                .level;
		currentObject.getCardio().getWLaps().get(index - 1).watt = event
                .watt;
		currentObject.getCardio().getWLaps().get(index - 1).duration = event
                .duration;
		// Saves the cardio together with its laps. Afterwards the workout status may be FINISHED,
		// and the screen is then left via onBackPressed.
		DBDataManager.updateWithDependencies(currentObject.getCardio());

		// Tag wurde beendet -> Zurück gehen
		if (wasNotFinished && workoutDataProvider.getWorkoutData().workout.getStatus() == Status.FINISHED)
		{
			getActivity().onBackPressed();
		}

		// The page is refreshed. Then, with auto exercise change, the pager moves on once the lap
		// count equals the target lap count and this is not the last page.
		refreshFragment((Fragment) getCurrentFragment(), false);

		// Falls Cardio beendet wurde, dann Exercise wechseln
		if (autoExerciseChange && currentObject.getCardio().getWLaps().size()
				== currentObject.getCardio().getWTargetLaps().size()
				&& workoutDataProvider.getWorkoutData().objectIndex.intValue() < workoutDataProvider.getWorkoutData().getObjectCount() - 1)
			pagerManager.setCurrentPage(workoutDataProvider.getWorkoutData().objectIndex.intValue() + 1, true);

	}

	/**
	 * Adds a set from the input to the selected exercise. The type is STATIC when the input says
	 * so or the exercise is static. A value of 0 is refused with a toast that names reps or
	 * duration. Otherwise the pause alarms and timer start, the set is saved and appended, a
	 * record is announced, and the pager may move on.
	 */
	@Subscribe
	public void onAddSetEventReceiver(AddSetEvent event)
	{
		if (workoutDataProvider.getWorkoutData().objectIndex.intValue() == -1)
			return;

		WWorkoutObject currentObject = workoutDataProvider.getWorkoutData().getSelectedObject();

		SetType setType = event.isStatic || currentObject.getExercise().getExercise().getSetType() == SetType.STATIC
                ? SetType.STATIC : SetType.NORMAL;
		if (event.value == 0)
		{
			if (setType == SetType.STATIC)
				Toaster.create(getActivity()).show(R.string.error_zero_duration_not_possible);
			else
				Toaster.create(getActivity()).show(R.string.error_zero_reps_not_possible);
		}
		else
		{
			// Example: pause 90 and warning 15 give a warning time of 75; pause 10 and warning 15
			// leave it at 0. An alarm with neither vibration nor sound then gets -1.
			int pauseTime = currentObject.getExercise().pauseTime;
			int warningPauseTime = 0;
			if (pauseAlarmWarning != 0)
			{
				if (pauseTime > pauseAlarmWarning)
				{
					warningPauseTime = pauseTime - pauseAlarmWarning;
				}
			}
			if (!pauseAlarmWarningVibrate && pauseAlarmWarningSound.length() == 0)
				warningPauseTime = -1;
			if (!pauseAlarmVibrate && pauseAlarmSound.length() == 0)
				pauseTime = -1;

			// Alarms of an earlier set are cancelled before new ones are scheduled for this day
			// and object. The timer then starts with the same two times.
			MyAlarmManager.cancelPauseAlarms();
			MyAlarmManager.schedulePauseAlarms(pauseTime, warningPauseTime, workoutDataProvider.getWorkoutData().workout.getDay().getId(), workoutDataProvider.getWorkoutData().objectIndex.intValue());
			stopWatch.start(warningPauseTime, pauseTime);

            final boolean wasNotFinished = workoutDataProvider.getWorkoutData().workout.getStatus() != Status.FINISHED;
			// The new set's position is the current set count. Its type is stored as an ordinal
			// and the note's id comes from the event. It is saved before being added to the
			// in-memory list.
			final WSet newSet = new WSet(null,
					currentObject.getExercise().getWSets().size(), event.weight, event.value,
					setType.ordinal(),
					currentObject.getExercise().id,
					event.note.getId());
			DBDataManager.updateWithDependencies(newSet);
			currentObject.getExercise().getWSets().add(newSet);

			refreshFragment((Fragment) getCurrentFragment(), false);
			// SNACKBAR wenn neuer POI
			if (newSet.getSetType() == SetType.NORMAL && DBMan.isBestSet(newSet, false))
			{
				// For a NORMAL set that DBMan.isBestSet reports as best, a long snackbar offers to
				// share the record. Sharing needs a logged-in session from the activity; otherwise
				// a toast is shown.
				Snackbar snackbar = SnackbarManager.createPrimary();
				Snackbar sb = snackbar.text(R.string.new_record);
				sb.duration(Snackbar.SnackbarDuration.LENGTH_LONG);
				sb.actionLabel(R.string.facebook).actionListener(new ActionClickListener() {
					@Override
					public void onActionClicked(Snackbar clicked)
					{
						if (((IFacebookProvider) getActivity()).getFacebook().isLogin())
						{
							FragmentActivity activity = getActivity();
							SimpleFacebook facebook = ((MainActivity) getActivity()).getFacebook();
							FacebookManager.shareRecord(activity, newSet);
						}
						else
							Toaster.create(getActivity()).show(R.string.not_logged_in_to_facebook);
					}
				});
				SnackbarManager.show(snackbar);
			}

			// Tag wurde beendet -> Zurück gehen
			if (wasNotFinished && workoutDataProvider.getWorkoutData().workout.getStatus() == Status.FINISHED)
			{
				// this ends the workout
				getActivity().onBackPressed();
			}
			// wenn der Tag nicht vorbei ist...
			else
			{
				// Big Stopwatch anzeigen (hat nichts mit dem Weiterschalten etc. zu tun)
				if (MainApp.getMainPrefs().autoShowBigStopwatch()) {
					showBigStopwatch();
				}
			}

			// Superset advance runs in this order. If the next object exists, is an exercise and
			// has the same ssIndex, go to it. Otherwise, with auto exercise change and all target
			// sets done, go to the next page unless this is the last. Otherwise, while sets are
			// still below target or there are no targets, go back to the first object of the
			// current superset run.
			if (autoSsChange)
			{
				WWorkoutObject nextObject = workoutDataProvider.getWorkoutData().getObjectAt(
                        workoutDataProvider.getWorkoutData().objectIndex.intValue() + 1);
				// Falls ein nächstes Objekt existiert, es eine Übung ist und der SSIndex gleich ist
				if (nextObject != null && nextObject.hasExercise() && currentObject.getExercise().ssIndex == nextObject.getExercise().ssIndex)
				{
					pagerManager.setCurrentPage(workoutDataProvider.getWorkoutData().objectIndex.intValue() + 1, true);
				}
				// sonst, falls alle Sätze gemacht wurden und autoExerciseChange aktiv ist
				else if (autoExerciseChange && currentObject.getExercise().getWSets().size() ==
						currentObject.getExercise().getWTargetSets().size())
				{
					if (workoutDataProvider.getWorkoutData().objectIndex.intValue() < workoutDataProvider
						.getWorkoutData().getObjectCount() -
						1)
					pagerManager.setCurrentPage
							(workoutDataProvider.getWorkoutData().objectIndex.intValue() + 1, true);
				}
				// Falls der Supersatz-Durchgang EINDEUTIG fÃ¼r alle Ãœbungen mit gleichem SS-Index > 0 abgeschlossen ist
				else if (currentObject.getExercise().getWSets().size() <
                        currentObject.getExercise().getWTargetSets().size() ||
                        currentObject.getExercise().getWTargetSets().size() == 0)
				{
					// Walks left while the left neighbour is an exercise with the same ssIndex.
					// Example: ssIndex 0,1,1,1,0 and current index 3 go 3 to 2 to 1 and stop at
					// object 0, so page 1 is shown.
					int newIndex = workoutDataProvider.getWorkoutData().objectIndex;
					for (int i = newIndex; i > 0; i--)
					{
						WWorkoutObject newObject = workoutDataProvider.getWorkoutData().getObjectAt(i - 1);
						if (newObject == null || !newObject.hasExercise())
						{
							break;
						}
						else if (newObject.getExercise().ssIndex != currentObject
                                .getExercise().ssIndex)
						{
							break;
						}
						newIndex--;
					}
					pagerManager.setCurrentPage(newIndex, true);
				}
			}
			else if (autoExerciseChange && currentObject.getExercise().getWSets().size() ==
                    currentObject.getExercise().getWTargetSets().size())
			{
				// Without superset advance, only a finished exercise moves the pager to the next
				// page.
				if (workoutDataProvider.getWorkoutData().objectIndex.intValue() < workoutDataProvider
						.getWorkoutData().getObjectCount() -
						1)
					pagerManager.setCurrentPage(workoutDataProvider.getWorkoutData().objectIndex.intValue() +
                            1, true);
			}
		}
	}

	/**
	 * Request code tag_dlg_edit_workout makes onDialogResultReceived refresh the current page when
	 * the dialog reports back.
	 */
	private void showSetsDetailsDialog()
	{
		// Edit current sets or laps
		SetsDetailsDialogFragment.newInstance(workoutDataProvider.getWorkoutData().getSelectedObject()).showDialog(getActivity(), R.id.tag_dlg_edit_workout, null);
	}

	/**
	 * Opens the details dialog only when the selected exercise has sets or the selected cardio has
	 * laps. The press is consumed in every case.
	 */
	@Override
	public boolean onLongClick(View v)
	{
		if (workoutDataProvider.getWorkoutData().getSelectedObject() != null)
		{
			// exercise
			if (workoutDataProvider.getWorkoutData().getSelectedObject().hasExercise())
			{
				if (workoutDataProvider.getWorkoutData().getSelectedObject()
						.getExercise().getWSets().size() <= 0)
					return true;
				showSetsDetailsDialog();
			}
			// cardio
			else if (workoutDataProvider.getWorkoutData().getSelectedObject().hasCardio())
			{
				if (workoutDataProvider.getWorkoutData().getSelectedObject()
						.getCardio().getWLaps().size() <= 0)
					return true;
				showSetsDetailsDialog();
			}
		}
		return true;
	}

	/**
	 * Rebuilds the selector types and preselected values without letting targets change the static
	 * toggle.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		updateScrollers();
		updateFragmentView(getCurrentFragment(), false);
	}

	/**
	 * Sets item states for the selected object, which must exist; onClick checks objectIndex
	 * before calling. For exercises: set actions need a set, newer/newest need offset > 0, older
	 * needs data with offset below its count, all-previous needs data, lap actions are hidden and
	 * details enabled. For cardio, everything except the lap group is hidden, and lap actions need
	 * at least one lap.
	 */
	private void updateQuickActionMenu()
	{
		// Change enabled / disable state of actionItems
		WWorkoutObject currentObject = workoutDataProvider.getWorkoutData().getSelectedObject();
		// exercise
		if (currentObject.hasExercise())
		{
			int setIndex = workoutDataProvider.getWorkoutData().getSelectedObject()
					.getExercise().getWSets().size();
			// The cast relies on createFragment, which makes an ExerciseViewFragment for every
			// exercise object.
			ExerciseViewFragment exerciseFragment = (ExerciseViewFragment) getCurrentFragment();

			quickActionMenu.setState(setsGroup, setIndex > 0 ? QuickActionMenuManager.State
                    .ENABLED : QuickActionMenuManager.State.DISABLED);

			quickActionMenu.setState(navigationGroup, exerciseFragment.prevExerciseOffset > 0 ? QuickActionMenuManager
                            .State.ENABLED :
                            QuickActionMenuManager.State.DISABLED
            );

			quickActionMenu.setState(olderPrevGroup, (exerciseFragment.prevExerciseData != null && exerciseFragment
					.prevExerciseOffset < exerciseFragment.prevExerciseData.count) ? QuickActionMenuManager
					.State.ENABLED : QuickActionMenuManager.State.DISABLED);

			quickActionMenu.setState(allPrevGroup, exerciseFragment.prevExerciseData != null ? QuickActionMenuManager
                    .State.ENABLED : QuickActionMenuManager.State.DISABLED);

			quickActionMenu.setState(lapsGroup, QuickActionMenuManager.State.HIDDEN);
			quickActionMenu.setState(detailsGroup, QuickActionMenuManager.State.ENABLED);

			quickActionMenu.refreshIcons();
		}
		// cardio
		else if (currentObject.hasCardio())
		{
			// States are written straight into the manager's lists, hiding each entry whose
			// actionIds value differs from lapsGroup, before the lap and details groups get their
			// own states.
			QuickActionMenuManager menu = quickActionMenu;
			// erst alles verstecken
			QuickActionMenuManager.State state = QuickActionMenuManager.State.HIDDEN;
			List<Integer> actionIds = menu.actionIds;
			for (int i = 0; i < actionIds.size(); i++)
			{
				if (actionIds.get(i) != lapsGroup)
					menu.states.set(i, state);
			}
			quickActionMenu.setState(lapsGroup, currentObject.getCardio().getWLaps()
                    .size() > 0 ? QuickActionMenuManager.State.ENABLED : QuickActionMenuManager.State
                    .DISABLED);

			quickActionMenu.setState(detailsGroup, QuickActionMenuManager.State.HIDDEN);
			quickActionMenu.refreshIcons();
		}
	}

	// this is needed when the data is changed ;)
	private void refreshAfterDataChanged()
	{
		// Update
		if (workoutDataProvider.getWorkoutData().workout.getWorkoutObjects().getSize() == 0)
		{
			// Clamps objectIndex after objects were added or removed. It becomes -1 when none are
			// left, or the last index when it points past the end (5 objects, index 4, one
			// deleted: index 3); otherwise the same index is set again.
			workoutDataProvider.getWorkoutData().setObjectIndex(-1);
		}
		else if (workoutDataProvider.getWorkoutData().objectIndex.intValue() > workoutDataProvider
                .getWorkoutData().getObjectCount() - 1)
		{
			workoutDataProvider.getWorkoutData().setObjectIndex(workoutDataProvider.getWorkoutData()
                    .getObjectCount
                    () - 1);
		}
		else
		{
			workoutDataProvider.getWorkoutData()
					.setObjectIndex(workoutDataProvider.getWorkoutData().objectIndex.intValue());
		}

		// The pager rebuilds its pages from the changed data, then moves to the clamped index if
		// it shows a different page.
		pagerManager.notifyDataChanged();

		if (workoutDataProvider.getWorkoutData().objectIndex.intValue() != -1 && workoutDataProvider
				.getWorkoutData().objectIndex.intValue() != pagerManager.getCurrentPage())
			pagerManager.setCurrentPage(workoutDataProvider.getWorkoutData().objectIndex.intValue(),
					true);

		// The current page and the one after it are refreshed, since both can now hold a different
		// object. Then the overlay and the preselected values follow the new selection.
		refreshFragment((Fragment) getCurrentFragment(), false);
		refreshFragment((Fragment) pagerManager.getFragment(workoutDataProvider.getWorkoutData()
				.objectIndex.intValue() + 1), false);

		updateOverlayState();
		updateFragmentView(getCurrentFragment(), true);
	}

	/**
	 * Delete items only ask for confirmation, using the question's string id as request code, and
	 * only when there is something to delete. Navigation items change the exercise page's
	 * prevExerciseOffset (0 is the newest earlier session, larger values are older) and reload it.
	 * The other items open dialogs.
	 */
	@Override
	public final void onActionItemClick(int itemId)
	{
		if (itemId == R.id.menu_delete_last_set)
		{
			if (workoutDataProvider.getWorkoutData().getSelectedObject().getExercise()
					.getWSets().size() > 0)
			{
				SimpleDialogFragment
                        .create(true,
                                R.string.menu_delete,
                                R.string.ask_to_delete_last_set,
                                R.string.yes, null, R.string.no)
                        .showDialog(getChildFragmentManager(),
                                R.string.ask_to_delete_last_set, -1);
			}
		}
		else if (itemId == R.id.menu_delete_all_sets)
		{
			if (workoutDataProvider.getWorkoutData().getSelectedObject().getExercise()
					.getWSets().size() > 0)
			{
				SimpleDialogFragment
                        .create(true,
                                R.string.menu_delete,
                                R.string.ask_to_delete_all_sets,
                                R.string.yes, null, R.string.no)
                        .showDialog(getChildFragmentManager(),
                                R.string.ask_to_delete_all_sets, -1);
			}
		}
		else if (itemId == R.id.menu_older_prev_exercise)
		{
			// refresh list
			ExerciseViewFragment exerciseFragment = (ExerciseViewFragment) getCurrentFragment();
			boolean updateNeeded = false;
			// Older is allowed while the offset is below count, so with count 3 the offset can go
			// 0, 1, 2, 3.
			if (exerciseFragment.prevExerciseData != null && exerciseFragment.prevExerciseOffset < exerciseFragment.prevExerciseData.count)
			{
				updateNeeded = true;
				exerciseFragment.prevExerciseOffset += 1;
			}
			if (updateNeeded)
			{
				updateQuickActionMenu();
				refreshFragment((Fragment) getCurrentFragment(), false);
			}
		}
		else if (itemId == R.id.menu_newer_prev_exercise)
		{
			// refresh list
			ExerciseViewFragment exerciseFragment = (ExerciseViewFragment) getCurrentFragment();
			boolean updateNeeded = false;
			if (exerciseFragment.prevExerciseOffset > 0)
			{
				updateNeeded = true;
				exerciseFragment.prevExerciseOffset -= 1;
			}
			if (updateNeeded)
			{
				updateQuickActionMenu();
				refreshFragment((Fragment) getCurrentFragment(), false);
			}
		}
		else if (itemId == R.id.menu_newest_prev_exercise)
		{
			// refresh list
			ExerciseViewFragment exerciseFragment = (ExerciseViewFragment) getCurrentFragment();
			boolean updateNeeded = false;
			// Newest jumps straight back to 0, and the reload is skipped when the offset is
			// already there.
			if (exerciseFragment.prevExerciseOffset > 0)
			{
				updateNeeded = true;
				exerciseFragment.prevExerciseOffset = 0;
			}
			if (updateNeeded)
			{
				updateQuickActionMenu();
				refreshFragment((Fragment) getCurrentFragment(), false);
			}
		}
		else if (itemId == R.id.menu_all_prev_exercise)
		{
			PrevSetListDialog.newInstance(workoutDataProvider.getWorkoutData().workout.getDay(), workoutDataProvider
                    .getWorkoutData().getSelectedObject().getExercise())
					.showDialog(getActivity(), R.id.tag_dlg_prev_sets, null);
		}
		else if (itemId == R.id.menu_exercise_details)
		{
			ExerciseDialogFragment.newInstance(BaseExerciseDialogFragment.Mode.INFO, workoutDataProvider.getWorkoutData().getSelectedObject().getExercise().getExercise())
					.showDialog(getActivity().getSupportFragmentManager(), R.string.exercise, -1);
		}
		else if (itemId == R.id.menu_delete_last_lap)
		{
			if (workoutDataProvider.getWorkoutData().getSelectedObject().getCardio()
					.getWLaps().size() > 0)
			{
				SimpleDialogFragment
                        .create(true,
                                R.string.menu_delete,
                                R.string.ask_to_delete_last_lap,
                                R.string.yes, null, R.string.no)
                        .showDialog(getChildFragmentManager(),
                                R.string.ask_to_delete_last_lap, -1);
			}
		}
		else if (itemId == R.id.menu_delete_all_laps)
		{
			if (workoutDataProvider.getWorkoutData().getSelectedObject().getCardio()
					.getWLaps().size() > 0)
			{
				SimpleDialogFragment
                        .create(true,
                                R.string.menu_delete,
                                R.string.ask_to_delete_all_laps,
                                R.string.yes, null,
                                R.string.no)
                        .showDialog(getChildFragmentManager(),
                                R.string.ask_to_delete_all_laps, -1);
			}
		}
		else if (itemId == R.id.menu_edit_laps)
		{
			// edit current laps
			showSetsDetailsDialog();
		}
		else if (itemId == R.id.menu_edit_sets)
		{
			// edit current sets
			showSetsDetailsDialog();
		}

	}

	/**
	 * Called by AddSetFragment, which gets this fragment as its listener in onViewCreated.
	 */
	@Override
	public final void onStopwatchClick()
	{
		showBigStopwatch();
	}

	// --------------------------------------------------------------------------------------------
	// FRAGMENTS
	// --------------------------------------------------------------------------------------------

	private AddSetFragment getAddSetFragment(boolean tryCreate)
	{
		// Looks the child up by container id; with tryCreate it is added when absent. A committed
		// transaction runs later, so the new instance is returned directly instead of being looked
		// up again.
		AddSetFragment fragment = (AddSetFragment) getChildFragmentManager().findFragmentById(R.id.fragment_add_set);

		// falls nicht existiert, aber er existieren soll -> erzeugen
		if ((fragment == null) && tryCreate)
		{
			fragment = new AddSetFragment();
			addFragment(R.id.fragment_add_set, fragment);
		}

		return fragment;
	}

	private DoubleValueScrollerFragment getDoubleValueScrollerFragment(boolean tryCreate)
	{
		// Same lookup-or-create pattern for the scroller child.
		DoubleValueScrollerFragment fragment = (DoubleValueScrollerFragment) getChildFragmentManager()
				.findFragmentById(R.id.fragment_double_value_scroller);

		// falls nicht existiert, aber er existieren soll -> erzeugen
		if ((fragment == null) && tryCreate)
		{
			fragment = new DoubleValueScrollerFragment();
			addFragment(R.id.fragment_double_value_scroller, fragment);
		}

		return fragment;
	}

	private CardioStopwatchFragment getCardioStopwatchFragment(boolean tryCreate)
	{
		// Same lookup-or-create pattern for the cardio input child.
		CardioStopwatchFragment fragment = (CardioStopwatchFragment) getChildFragmentManager()
				.findFragmentById(R.id.fragment_cardio_data);

		// falls nicht existiert, aber er existieren soll -> erzeugen
		if ((fragment == null) && tryCreate)
		{
			fragment = new CardioStopwatchFragment();
			addFragment(R.id.fragment_cardio_data, fragment);
		}

		return fragment;
	}

	/**
	 * Adds the child to the given container in its own transaction and logs it.
	 */
	private void addFragment(int containerId, Fragment frag)
	{
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(containerId, frag);
		ft.commit();
		L.logDebug(this, "addFragment: resId: " + containerId + ", " + describeFragment(frag));
	}

	/**
	 * Log text made of the simple class name, whether the fragment is added, and its id.
	 */
	private static String describeFragment(Fragment frag)
	{
		return frag == null ? "NULL" : (frag.getClass().getSimpleName() + "[" + frag.isAdded() + "|" +
				frag.getId() + "]");
	}

	protected final void hideNoExerciseOverlay()
	{
		// Goes through getView, so it only works while the view exists.
		getView().findViewById(R.id.rlNoExerciseExistsOverlay).setVisibility(View.GONE);
	}

	protected final void showFragment(Fragment frag)
	{
		L.logDebug(this, "showFragment: " + describeFragment(frag));
		// With the default true, the view found by frag.getId(), which for a fragment added to a
		// container is that container's id, is shown or hidden and the fragment itself is left
		// alone. With false, a show transaction is committed instead.
		if (!useFragmentTransactions)
			getChildFragmentManager().beginTransaction().show(frag).commit();
		else
			getView().findViewById(frag.getId()).setVisibility(View.VISIBLE);
	}

	protected final void hideFragment(Fragment frag)
	{
		L.logDebug(this, "hideFragment: " + describeFragment(frag));
		if (!useFragmentTransactions)
			getChildFragmentManager().beginTransaction().hide(frag).commit();
		else
			getView().findViewById(frag.getId()).setVisibility(View.INVISIBLE);
	}

	/**
	 * Static, so every instance shares it. onResume passes the fragment to resume and onPause
	 * pauses it, and processMessage works on the payload cast back to WorkoutFragment.
	 */
	private static MyHandler handler = new MyHandler();

	static class MyHandler extends PauseStoreHandler
	{
		@Override
		protected final void processMessage(Message msg)
		{
			// Switches the two input children and the empty overlay according to the message code.
			WorkoutFragment frag = (WorkoutFragment) this.payload;
			switch (msg.what)
			{
				case MSG_EXERCISE_VALUES:
					frag.hideNoExerciseOverlay();
					frag.showFragment(frag.getAddSetFragment(false));
					frag.hideFragment(frag.getCardioStopwatchFragment(false));
					break;
				case MSG_CARDIO_VALUES:
					frag.hideNoExerciseOverlay();
					frag.hideFragment(frag.getAddSetFragment(false));
					frag.showFragment(frag.getCardioStopwatchFragment(false));
					break;
				case MSG_NO_EXERCISE:
					frag.getView().findViewById(R.id.rlNoExerciseExistsOverlay).setVisibility(
							View.VISIBLE);
					frag.hideFragment(frag.getAddSetFragment(false));
					frag.hideFragment(frag.getCardioStopwatchFragment(false));
					break;
			}
		}
	}

	// --------------------------------------------------------------------------------------------
	// EVENTS
	// --------------------------------------------------------------------------------------------

	@Subscribe
	public void onTargetSetsChanged(WObjectTargetSetsOrLapsChanged event)
	{
		// Workout object update
		refreshFragment((Fragment) getCurrentFragment(), false);
	}

	/**
	 * Deleting an object shifts indices, so the selection is clamped and the pager rebuilt.
	 */
	@Subscribe
	public void onWObjectDeleted(WObjectDeletedEvent event)
	{
		// exercise / cardio objects geÃ¤ndert
		refreshAfterDataChanged();
	}

	/**
	 * Lap changes made elsewhere only need the current page's list rebuilt.
	 */
	@Subscribe
	public void onWObjectCardioLapsChanged(WObjectCardioLapsChanged changed)
	{
		refreshFragment((Fragment) getCurrentFragment(), false);
	}

	/**
	 * Handles results of the dialogs opened here. Delete and reset requests go through
	 * matchesRequest with true; edit, insert and details results are matched by request code
	 * alone.
	 */
	@Subscribe
	public void onDialogResultReceived(DialogEvent e)
	{
		if (e.matchesRequest(R.string.ask_to_delete_last_set, true))
		{
			// Remove last iSet
			WWorkoutObject currentObject = workoutDataProvider.getWorkoutData().getSelectedObject();
			// Removing the last set sets the count to size - 1, so with 3 sets, 2 are kept.
			int size = currentObject.getExercise().getWSets()
					.size();
			currentObject.getExercise().setSetCount(size - 1, true);

			refreshFragment((Fragment) getCurrentFragment(), false);
		}
		else if (e.matchesRequest(R.string.ask_to_delete_all_sets, true))
		{
			// remove all sets
			WWorkoutObject currentObject = workoutDataProvider.getWorkoutData().getSelectedObject();
			currentObject.getExercise().setSetCount(0, true);

			refreshFragment((Fragment) getCurrentFragment(), false);
		}
		else if (e.matchesRequest(R.id.delete_workout_object, true))
		{
			// Removes the selected object from the workout's list, then clamps the selection and
			// rebuilds the pager.
			DBMan.removeWorkoutObject(workoutDataProvider.getWorkoutData().workout, (List) workoutDataProvider.getWorkoutData().workout.getWorkoutObjects().items, workoutDataProvider.getWorkoutData().objectIndex.intValue(), true, true);

			refreshAfterDataChanged();
		}
		else if (e.matchesRequest(R.id.workout_reset, true))
		{
			// Resets the workout, the timer kept in WorkoutData (not this fragment's pause timer)
			// and every page; pages not yet created give null and are skipped. Then a duration
			// change is posted, page 0 is selected and that timer starts from 0.
			workoutDataProvider.getWorkoutData().workout.reset(true, false, true, false);
			workoutDataProvider.getWorkoutData().stopWatch.reset();
            for (int pos = 0; pos < workoutDataProvider.getWorkoutData().getObjectCount(); pos++)
                refreshFragment(pagerManager.getFragment(pos), false);

            BusProvider.getBus().post(new WObjectDurationChangedEvent());

            pagerManager.setCurrentPage(0, true);
            workoutDataProvider.getWorkoutData().stopWatch.start(0, 0);
		}
		else if (e.hasRequestCode(R.id.tag_dlg_edit_workout))
		{
			refreshFragment((Fragment) getCurrentFragment(), false);
		}
		else if (e.hasRequestCode(R.id.edit_workout_object))
		{
			// Replacement only happens when a different exercise or cardio was picked. Its sets or
			// laps are cleared, the page reloads with its offset reset, and the pager is told the
			// data changed.
			WWorkoutObject current = workoutDataProvider.getWorkoutData().getSelectedObject();
			Object result = e.getFirstData();
			if (result instanceof Exercise4)
			{
				Exercise4 newExercise = (Exercise4) result;
				if (!newExercise.getId().equals(current.getExercise().getExercise().getId()))
				{
					current.getExercise().setExercise4(newExercise);
					current.getExercise().clearSets();
					refreshFragment((Fragment) getCurrentFragment(), true);
					pagerManager.notifyDataChanged();
				}
			}
			else if (result instanceof Cardio)
			{
				Cardio newExercise = (Cardio) result;
				if (!newExercise.getId().equals(current.getCardio().getCardio().getId()))
				{
					current.getCardio().setCardio(newExercise);
					current.getCardio().clearLaps();
					refreshFragment((Fragment) getCurrentFragment(), true);
					pagerManager.notifyDataChanged();
				}
			}
		}
		else if (e.hasRequestCode(R.id.insert_workout_object))
		{
			// The picked object is inserted after the current one. With objectIndex -1 (an empty
			// workout) it lands at 0, which is then selected, and the empty overlay makes way for
			// the input.
			Object result = e.getFirstData();
			int objectIndex = workoutDataProvider.getWorkoutData().objectIndex.intValue();
			if (result instanceof Exercise4)
				workoutDataProvider.getWorkoutData().workout.addExercise(objectIndex + 1, (Exercise4) result
                );
			else if (result instanceof Cardio)
				workoutDataProvider.getWorkoutData().workout.addCardio(objectIndex + 1, (Cardio) result
                );

			// Falls die Übung frisch angelegt wurde (ohne vorige Übungen -> index == -1 -> updateFragments)
			if (workoutDataProvider.getWorkoutData().objectIndex.intValue() == -1)
			{
				workoutDataProvider.getWorkoutData().setObjectIndex(0);
				updateOverlayState();
			}

			pagerManager.notifyDataChanged();
			refreshFragment((Fragment) getCurrentFragment(), false);
			refreshFragment((Fragment) pagerManager.getFragment(workoutDataProvider
                    .getWorkoutData().objectIndex.intValue() + 1), false);
		}
		else if (e.matchesRequest(R.string.ask_to_delete_last_lap, true))
		{
			// Remove last iSet
			workoutDataProvider.getWorkoutData().getSelectedObject().getCardio().removeLastLap(true);

			refreshFragment((Fragment) getCurrentFragment(), false);
		}
		else if (e.matchesRequest(R.string.ask_to_delete_all_laps, true))
		{
			// Removes laps one by one with persistence switched off, then saves the cardio once.
			WWorkoutObject currentObject = workoutDataProvider.getWorkoutData().getSelectedObject();
			while (currentObject.getCardio().getWLaps().size() > 0)
				currentObject.getCardio().removeLastLap(false);
			DBDataManager.updateWithDependencies(currentObject.getCardio());

			refreshFragment((Fragment) getCurrentFragment(), false);
		}
	}

	@Override
	public final FragmentTitle getFragmentTitle()
	{

        // The left part is the workout day's date as day and month. The right part is the unit
        // label plus dayOrder + 1, so dayOrder 0 shows 1.
        String left = Joda.ofDate(workoutDataProvider.getWorkoutData().workout.getDay().date, false).print
                (Formatter.getDayMonthFormatter());
        // one based
        String right = getString(R.string.workout_unit_short) + " " + (workoutDataProvider.getWorkoutData().workout.dayOrder + 1);
        return new FragmentTitle(left, right);
	}

	// --------------------------------------------------------------------------------------------
	// EXERCISE VIEW CLASS
	// --------------------------------------------------------------------------------------------

	public static class ExerciseViewFragment extends BaseFragment implements View.OnClickListener
	{

		/**
		 * prevExerciseData is this page's previous-session data, null until the load job reports
		 * back. prevExerciseOffset picks which earlier session (0 is the newest). lastPos
		 * remembers the pager position and stays -1 until it is found. The offset and position
		 * survive recreation through saveState.
		 */
		PrevExerciseData prevExerciseData = null;
		public ListView setsOrLapsList;
		private AdapterExerciseSets setsAdapter;
		public TextView infoView;
		public ImageView imageView;
		public LinearLayout setsOrLapsContainer;
		int prevExerciseOffset = 0;
		private int lastPos = -1;

		/**
		 * Creates the page with an empty arguments bundle. The object it shows is found from its
		 * pager position, not from arguments.
		 */
		static ExerciseViewFragment newInstance()
		{
			ExerciseViewFragment fragment = new ExerciseViewFragment();

			Bundle args = new Bundle();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			if (savedInstanceState != null)
			{
				lastPos = savedInstanceState.getInt("mLastPos");
				prevExerciseOffset = savedInstanceState.getInt("mPrevExerciseOffset");
			}

			// Load results reach onEventDeliveration through dispatch. A result is used only when
			// its tag equals the tag for this page's current position and offset, so results meant
			// for other pages or for an older offset are dropped.
			eventQueue = new EventQueue()
			{
				@Override
				public void onEventDeliveration(Object event)
				{
					PrevWExerciseDataLoadedEvent e = (PrevWExerciseDataLoadedEvent) event;

					L.logDebug(ExerciseViewFragment.this, "TAG EVENT QUEUE: " + e.tag + " == " + getJobTag());
					if (e.tag.equals(getJobTag()))
					{
						// Update
						int pos = getPosition();
						WorkoutFragment workoutFragment = (WorkoutFragment) getParentFragment();

						// Stored before updateFragmentView runs, because that method reads
						// prevExerciseData to build the selected page's suggestion.
						prevExerciseData = e.data;
						if (pos == workoutFragment.workoutDataProvider.getWorkoutData().objectIndex.intValue())
							workoutFragment.updateFragmentView(ExerciseViewFragment.this, false);

						// The position is checked against the object count before the exercise at
						// that position is read.
						if (pos < workoutFragment.workoutDataProvider.getWorkoutData().getObjectCount())
						{
							WExercise wExercise = ((WorkoutFragment) getParentFragment()).workoutDataProvider
                                    .getWorkoutData().getObjectAt(getPosition())
									.getExercise();
							// The adapter is created once and afterwards only gets the new
							// exercise and data.
							if (setsAdapter == null)
							{
								setsAdapter = new AdapterExerciseSets(ExerciseViewFragment.this.getActivity(),
                                        wExercise, prevExerciseData);
							}
							else
							{
								setsAdapter.exercise = wExercise;
								setsAdapter.previousData = prevExerciseData;
								setsAdapter.notifyDataSetChanged();
							}
							((WorkoutFragment) getParentFragment()).setupListView(
									setsAdapter, setsOrLapsList,
									setsOrLapsContainer);

							// notify the info box
							if (prevExerciseData == null || prevExerciseData.exercise.getId() == -1)
							{
								// Previous data with id -1 counts as none, like null, and clears
								// the text.
								infoView.setText("");
							}
							else
							{
								// The label is built from the offset, the previous comment and
								// date, and this workout's day.
								String text = Functions.buildTimeLabel(true, prevExerciseOffset,
                                        prevExerciseData.exercise.comment, prevExerciseData.date, Joda.ofDate((wExercise).getWorkout().getDay().date, false));
								infoView.setText(text);
							}

							// notify the imageView
							final boolean hasImage = ImageAndVideoManager.hasImage(
                                    wExercise.getExercise(), ImageAndVideoManager.ImageType.Icon);
							// If loadImage returns false, the icon is hidden at once. Otherwise
							// the callback hides it on error and, on success, shows it only when
							// hasImage is true.
							if (!ImageAndVideoManager.loadImage(wExercise.getExercise(), ImageAndVideoManager.ImageType.Icon, imageView, new Callback() {
									@Override
									public void onError()
									{
										imageView.setVisibility(View.GONE);
									}

									@Override
									public void onSuccess()
									{
										imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
									}
								}))
								imageView.setVisibility(View.GONE);

							// Ends the loading state begun in createView or onResume.
							hideLoading();
						}
					}
				}

				@Subscribe
				public void onLoaderDataReceiver(PrevWExerciseDataLoadedEvent event)
				{
					dispatch(event);
				}
			};
		}

		/**
		 * Built from the day, the object at this page's position and the offset. loadPreviousData
		 * hands the job the same inputs, which is how results are matched to pages.
		 */
		private String getJobTag()
		{
			WorkoutFragment workoutFragment = (WorkoutFragment) getParentFragment();
			int pos = getPosition();
			String tag = LoadPreviousWExerciseDataJob.buildJobId(workoutFragment.workoutDataProvider.getWorkoutData().workout.getDay(),
					workoutFragment.workoutDataProvider.getWorkoutData().getObjectAt(pos), prevExerciseOffset);
			L.logDebug(this, "pos: " + pos + " | " + tag);
			return tag;
		}

		private int getPosition()
		{
			// Asks the manager for this page's position. A negative answer keeps the last known
			// position, which is -1 if none was ever found.
			int index = ((WorkoutFragment) getParentFragment()).pagerManager.getFragmentPosition(this);
			if (index >= 0)
				lastPos = index;
			return lastPos;
		}

		/**
		 * Starts the load job for this page's object, and the result comes back through the event
		 * queue. true resets the offset first.
		 */
		private void loadPreviousData(boolean clearOffset)
		{
			if (clearOffset)
				prevExerciseOffset = 0;

			int pos = getPosition();
			WWorkoutObject wObject = ((WorkoutFragment) getParentFragment()).workoutDataProvider.getWorkoutData()
					.getObjectAt(pos);

			L.logDebug(this, "Pos=" + pos + ", wObject=" + (wObject != null ? wObject.getExercise().getExercise().getName() : "NULL"));
			new LoadPreviousWExerciseDataJob(
					((WorkoutFragment) getParentFragment()).workoutDataProvider.getWorkoutData().workout.getDay(), wObject, prevExerciseOffset)
					.prepare(true).submit();
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onResume()
		{
			super.onResume();
			// to load the data for the first time
			// else it is loaded using the addResultsQueuedEvent
			if (lastPos < 0)
			{
				showLoading();
				loadPreviousData(false);
			}
		}

		@Override
		public final void saveState(Bundle outState)
		{
			outState.putInt("mLastPos", lastPos);
			outState.putInt("mPrevExerciseOffset", prevExerciseOffset);
		}

		@Override
		public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// Views are looked up by hand. Tapping the image opens the exercise info, and loading
			// starts at once behind the loading state.
			View v = inflater.inflate(R.layout.view_day_workout_object_data, null);

			setsOrLapsContainer = (LinearLayout) v.findViewById(R.id.llSetsOrLapsContainer);
			setsOrLapsList = (ListView) v.findViewById(R.id.lvSetsOrLaps);
			infoView = (TextView) v.findViewById(R.id.tvInfo);
			imageView = (ImageView) v.findViewById(R.id.ivImage);
			imageView.setOnClickListener(this);

			showLoading();

			loadPreviousData(false);

			return v;
		}

		@Override
		public final FragmentTitle getFragmentTitle()
		{
			return null;
		}

		@Override
		public void onClick(View v)
		{
			// Opens the info dialog for the exercise at this page's position.
			WorkoutFragment workoutFragment = (WorkoutFragment) getParentFragment();
			int pos = getPosition();
			WWorkoutObject wObject = workoutFragment.workoutDataProvider.getWorkoutData().getObjectAt(pos);
			ExerciseDialogFragment.newInstance(BaseExerciseDialogFragment.Mode.INFO, wObject
                    .getExercise().getExercise())
					.showDialog(getActivity().getSupportFragmentManager(), R.string.exercise, -1);
		}
	}

	// --------------------------------------------------------------------------------------------
	// CARDIO VIEW VIEW CLASS
	// --------------------------------------------------------------------------------------------

	public static class CardioViewFragment extends BaseFragment implements View.OnClickListener
	{

		/**
		 * Bound by the injector in createView and cleared in onDestroyView.
		 */
		@InjectView(R.id.lvSetsOrLaps)
		ListView lvSetsOrLaps;
		@InjectView(R.id.llSetsOrLapsContainer)
		LinearLayout llSetsOrLapsContainer;
		@InjectView(R.id.ivImage)
		ImageView ivImage;
		/**
		 * Last known pager position, saved across recreation.
		 */
		private int lastPos = -1;
		private AdapterCardioLaps lapsAdapter = null;

		static CardioViewFragment newInstance()
		{
			CardioViewFragment fragment = new CardioViewFragment();

			Bundle args = new Bundle();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			if (savedInstanceState != null)
			{
				lastPos = savedInstanceState.getInt("mLastPos");
			}
		}

		@Override
		public final View createView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState)
		{
			// The data layout and a lap header are inflated. Binding comes before the header is
			// inserted because the fallback needs llSetsOrLapsContainer.
			View v = inflater.inflate(R.layout.view_day_workout_object_data, null);
			View headerView = inflater.inflate(R.layout.row_lap_header, null);
			ButterKnife.inject(this, v);

			// the info text is not used for cardio
			v.findViewById(R.id.tvInfo).setVisibility(View.GONE);

			// The header goes in at child index 1 of the layout returned by findDirectParent, or
			// of the container when that is null.
			LinearLayout ll = (LinearLayout) Functions.findDirectParent(v);
			if (ll != null)
				ll.addView(headerView, 1);
			else
				llSetsOrLapsContainer.addView(headerView, 1);

			return v;
		}

		@Override
		public void onDestroyView()
		{
			super.onDestroyView();
			ButterKnife.reset(this);
		}

		/**
		 * Laps are built once the parent holds its data. If this page is selected, the parent's
		 * preselected watt and level are updated too, because updateFragmentView waits for the
		 * page to be attached.
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			refreshLaps();
			WorkoutFragment workoutFragment = (WorkoutFragment) getParentFragment();
			if (getPosition() == workoutFragment.workoutDataProvider.getWorkoutData().objectIndex.intValue())
				workoutFragment.updateFragmentView(this, false);
		}

		@Override
		public final void saveState(Bundle outState)
		{
			outState.putInt("mLastPos", lastPos);
		}

		@Override
		public final FragmentTitle getFragmentTitle()
		{
			return null;
		}

		@Override
		public void onClick(View v)
		{

		}

		private int getPosition()
		{
			int index = ((WorkoutFragment) getParentFragment()).pagerManager.getFragmentPosition(this);
			if (index >= 0)
				lastPos = index;
			return lastPos;
		}

		/**
		 * Reads the cardio at this page's position, reuses the adapter with that cardio, wires the
		 * list up through the parent and hides the image on cardio pages.
		 */
		public final void refreshLaps()
		{
			WorkoutFragment workoutFragment = (WorkoutFragment) getParentFragment();
			int pos = getPosition();
			WCardio wCardio = workoutFragment.workoutDataProvider.getWorkoutData().getObjectAt(pos).getCardio
                    ();
			if (lapsAdapter == null)
			{
				lapsAdapter = new AdapterCardioLaps(getActivity(), wCardio);
			}
			else
			{
				lapsAdapter.cardio = wCardio;
				lapsAdapter.notifyDataSetChanged();
			}
			((WorkoutFragment) getParentFragment()).setupListView(lapsAdapter, lvSetsOrLaps, llSetsOrLapsContainer);
			ivImage.setVisibility(View.GONE);
		}

	}

	// --------------------------------------------------------------------------------------------
	// ListView Touch Listeners
	// --------------------------------------------------------------------------------------------

	@SuppressWarnings("ConstantConditions")
	protected final void setupListView(BaseAdapter adapter, ListView listView, LinearLayout container)
	{
		// The list is made non-clickable and non-focusable, and TouchClickListener reads its
		// touches, passing taps and long presses to the parent's onClick and onLongClick. There
		// the ids lvSetsOrLaps and llSetsOrLapsContainer open the quick action menu. The container
		// gets the same two listeners.
		listView.setAdapter(adapter);

		listView.setClickable(false);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
		listView.setOnTouchListener(new TouchClickListener()
		{
			@Override
			public void onClick(View view)
			{
				WorkoutFragment.this.onClick(view);
			}

			@Override
			public void onLongClick(View view)
			{
				WorkoutFragment.this.onLongClick(view);
			}
		});
		container.setOnClickListener(this);
		container.setOnLongClickListener(this);
	}
}
