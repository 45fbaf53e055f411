/*
 * Shows the days of the selected routine workout as view-pager pages, one DayFragment per day,
 * where workout objects (exercises and cardio) can be reordered, added, copied, pasted and
 * deleted. Each page submits a LoadRoutineDayJob tagged with its day id when its view is created.
 * The matching RWorkoutDayLoadedEvent then arrives through an EventQueue and rebuilds that page's
 * adapter. Both fragments read shared state from the hosting activity's IRoutinesDataProvider: the
 * selected workout, the selected day index and the copied object keys in selectedNames. Deletes
 * and pastes are broadcast as RoutineUpdateListEvent on the bus, and the outer fragment answers by
 * refreshing the pager, trimming the copy list and updating the paste menu item.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.base.BaseViewPagerFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.interfaces.IBaseViewPagerDataProvider;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.ExpandUtils;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.adapters.AdapterWorkoutObject;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.RCardio;
import com.michaelflisar.androfit.db.dao.RExercise;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoCardio;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoExercise;
import com.michaelflisar.androfit.db.helper.BaseWorkoutObject;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.RWorkoutObject;
import com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutObjectSelectorDialogFragment;
import com.michaelflisar.androfit.fragments.shared.RoutinesData;
import com.michaelflisar.androfit.interfaces.IRoutinesDataProvider;
import com.michaelflisar.androfit.jobs.LoadRoutineDayJob;
import com.michaelflisar.androfit.jobs.events.RWorkoutDayLoadedEvent;
import com.michaelflisar.androfit.otto.events.RoutineUpdateListEvent;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.TutorialManager;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife.tools.ImageTools;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;
import com.mobeta.android.dslv.DragSortListView;
import com.squareup.otto.Subscribe;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager host whose provider takes page count and names from the selected workout's days. Its
 * options menu actions work on the day of the page currently shown.
 */
public class RoutinesLevel3Fragment extends BaseViewPagerFragment
{
    // --------------
    // DayFragment
    // --------------

    public static class DayFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterWorkoutObject.ExternalCopyHandler, AdapterWorkoutObject.WorkoutObjectDeleteListener
    {
        /**
         * Filled by ButterKnife.inject in createView. It is null before then and again after
         * onDestroyView resets the bindings.
         */
        @InjectView(R.id.rlInfo)
        RelativeLayout rlInfo;
        @InjectView(R.id.cvInfo)
        CardView cvInfo;
        @InjectView(R.id.tvExpandInfo)
        TextView tvExpandInfo;
        @InjectView(R.id.etComment)
        EditText etComment;

        /**
         * Drag-sort list of the day's workout objects. The adapter becomes its drop and remove
         * listener once the day's data has loaded.
         */
        @InjectView(R.id.lvExercises)
        public DragSortListView lvExercise;

        /**
         * Index of this page's day within the selected workout's days, read from the "pos"
         * argument. onCreate, createView and onPause all use it to look the day up.
         */
        private int position;
        /**
         * Set in onCreate and handed to the load job. Only loaded events whose tag equals it
         * rebuild this page.
         */
        private String tag;
        /**
         * Set from the activity in onAttach. It must be non-null before onCreate, which already
         * reads the day through it.
         */
        private IRoutinesDataProvider dataProvider = null;
        /**
         * Restored instance state, stored in onCreate and given to each new adapter. It stays null
         * on a fresh start and is never cleared afterwards.
         */
        private Bundle savedState = null;

        /**
         * Created each time this day's load event arrives and released in onDestroyView. It is
         * null until the first load, and the outer fragment reaches into it for the current page.
         */
        public AdapterWorkoutObject<RExercise, RCardio> adapter = null;

        /**
         * Stores the day index as the "pos" argument, so it survives when the system recreates the
         * fragment.
         */
        static DayFragment newInstance(int position)
        {
            DayFragment f = new DayFragment();

            // Supply the position as an argument.
            Bundle args = new Bundle();
            args.putInt("pos", position);
            L.logDebug(DayFragment.class, "DayFragment.newInstance, " + position);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onAttach(Activity activity)
        {
            super.onAttach(activity);
            // The hosting activity provides the shared RoutinesData that every day lookup goes
            // through.
            dataProvider = (IRoutinesDataProvider) Tools.cast(activity);
        }

        @Override
        public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // The layout is inflated without a parent, so no layout params from a container apply.
            // ButterKnife binds the views straight after.
            View view = inflater.inflate(R.layout.fragment_routines_lvl_3, null);
            ButterKnife.inject(this, view);

            // The open/closed state lives only in the label text. If it reads show_infos, the area
            // expands and the label switches to hide_infos. Otherwise the area collapses, the
            // label switches back and the keyboard is hidden.
            cvInfo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (tvExpandInfo.getText().toString().equals(getString(R.string.show_infos)))
                    {
                        ExpandUtils.expand(rlInfo, null);
                        tvExpandInfo.setText(getString(R.string.hide_infos));
                    }
                    else
                    {
                        ExpandUtils.collapse(rlInfo, null);
                        tvExpandInfo.setText(getString(R.string.show_infos));
                        Tools.hideKeyboard(getActivity(), tvExpandInfo);
                    }
                }
            });

            Functions.setupDragSort(lvExercise);

            // Starts loading this page's day. The result is handled by the queue built in
            // onCreate, which has already set tag and eventQueue by the time the view is created.
            new LoadRoutineDayJob(tag, dataProvider.getRoutinesData().getSelectedWorkout().getDays().get(position)).prepare(true).submit();
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            // Falls back to day 0 when the fragment has no arguments.
            position = getArguments() != null ? getArguments().getInt("pos") : 0;

            enableBus();
            super.onCreate(savedInstanceState);

            // Keeps restored state only when there is some, so adapters built after a restore
            // receive it.
            if (savedInstanceState != null)
                savedState = savedInstanceState;

            // Every DayFragment receives every RWorkoutDayLoadedEvent, so delivery compares
            // event.tag with this page's tag. Only the matching day rebuilds its list.
            eventQueue = new EventQueue()
            {
                @Subscribe
                public void onLoaderDataReceiver(RWorkoutDayLoadedEvent event)
                {
                    // Bus events are routed through the queue's dispatch instead of being handled
                    // directly in this method.
                    dispatch(event);
                }

                @Override
                public void onEventDeliveration(Object data)
                {
                    RWorkoutDayLoadedEvent event = (RWorkoutDayLoadedEvent) data;
                    if (event.tag.equals(tag))
                    {
                        L.logDebug(DayFragment.this, "onLoaderFinished called, " + position);

                        // The previous adapter is stopped first, so a repeated load for the same
                        // day does not leave two adapters editing the list.
                        releaseAdapter();
                        adapter = new AdapterWorkoutObject<>(savedState, event.day);
                        // The cast requires the host activity to be a MainActivity. This fragment
                        // is passed for both of its listener roles.
                        adapter.startEdit((MainActivity) getActivity(), DayFragment.this, DayFragment.this);
                        adapter.setListView(lvExercise);
                        adapter.setOnItemClickListener(DayFragment.this);
                        adapter.copyHandler = DayFragment.this;
                        // The list's drop and remove callbacks go to the adapter, so reordering
                        // and removing rows act on the adapter's data.
                        lvExercise.setDropListener(adapter);
                        lvExercise.setRemoveListener(adapter);

                        // The comment box is filled from the loaded day. onPause writes it back
                        // only if it changed.
                        etComment.setText(event.day.comment);
                    }

                }
            };

            final RWorkoutDay day = dataProvider.getRoutinesData().getSelectedWorkout().getDays().get(position);
            long key = day.getId();
            // The tag is the DayFragment class name, a bar, and the day's database id. For
            // example, day id 42 gives that class name followed by "|42", so pages whose days have
            // different ids never share a tag.
            tag = RoutinesLevel3Fragment.dayFragmentName + "|" + key;
        }

        @Override
        public void onDestroyView()
        {
            // The adapter is stopped before super and the ButterKnife reset run, while lvExercise
            // is still bound.
            releaseAdapter();
            super.onDestroyView();
            ButterKnife.reset(this);
        }

        @Override
        public void onPause()
        {
            // Looks the day up again by position in the shared data instead of using the object
            // from the load event.
            final RWorkoutDay day = dataProvider.getRoutinesData().getSelectedWorkout().getDays().get(position);
            final String text = etComment.getText().toString();
            // Only a changed comment is saved, so an untouched page causes no database write. A
            // day with no dao makes onPause throw DaoException.
            if (!text.equals(day.comment))
            {
                day.comment = text;
                if (day.dao == null)
                    throw new DaoException("Entity is detached from DAO context");
                day.dao.update(day);
            }
            super.onPause();
        }

        @Override
        public final FragmentTitle getFragmentTitle()
        {
            // Day pages supply no title of their own. Tab titles come from the outer provider's
            // getPageTitle.
            return null;
        }

        @Override
        public final void saveState(Bundle outState)
        {
            // Nothing is written before the first load, because adapter is still null.
            if (adapter != null)
                adapter.saveState(outState);
        }

        /**
         * Stops edit mode and drops the adapter. A second call does nothing because adapter is
         * then null.
         */
        private void releaseAdapter()
        {
            if (adapter != null)
            {
                adapter.stopEdit();
                adapter = null;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // hide keyboard
            Tools.hideKeyboard(getActivity(), tvExpandInfo);

            // The position parameter hides the field. It is the clicked row's index, not the day
            // index, that goes to selectExercise.
            dataProvider.getRoutinesData().selectExercise(position, true);
        }

        @Override
        public final void onDelete(List<BaseWorkoutObject<IDaoExercise, IDaoCardio>> workoutObjectToDelete)
        {
            // Each object becomes its key through BaseWorkoutObject.toKey, and all keys go out in
            // one event. The outer receiver then refreshes the pager and removes those keys from
            // the copy list.
            final List<Object> data = new ArrayList<>();
            for (int i = 0; i < workoutObjectToDelete.size(); i++)
                data.add(BaseWorkoutObject.toKey(workoutObjectToDelete.get(i)));
            BusProvider.getBus().post(new RoutineUpdateListEvent(RoutineUpdateListEvent.Type.RWorkoutObject, data));
        }

        @Override
        public final void handleCopy(List<BaseWorkoutObject<IDaoExercise, IDaoCardio>> workoutObjectToCopy)
        {
            // clear all selections
            adapter.setAllSelected(false, true);

            // A copy only records keys: the copied keys replace the whole selectedNames list.
            // Copying two objects leaves exactly those two keys and drops earlier ones, and the
            // outer fragment then enables paste.
            final List<String> data = new ArrayList<>();
            for (int i = 0; i < workoutObjectToCopy.size(); i++)
                data.add(BaseWorkoutObject.toKey(workoutObjectToCopy.get(i)));
            final RoutinesData routinesData = dataProvider.getRoutinesData();
            routinesData.selectedNames.clear();
            routinesData.selectedNames.addAll(data);
            ((RoutinesLevel3Fragment) getParentFragment()).updatePasteMenu();
        }
    }

    /**
     * Static, so it holds the item from the latest onCreateOptionsMenu across fragment instances.
     * updatePasteMenu reads it.
     */
    private static MenuItem pasteMenuItem = null;
    private IRoutinesDataProvider routinesDataProvider = null;
    /**
     * Prefix of every DayFragment tag, which adds a bar and the day id to it.
     */
    public final static String dayFragmentName = DayFragment.class.getName();

    @Override
    public final IBaseViewPagerDataProvider getDataProvider()
    {
        // Count and page names are read from the shared data again on every call, so they follow
        // the current selected workout.
        return new IBaseViewPagerDataProvider()
        {
            @Override
            public final void refresh()
            {
                L.logDebug(this, "PARCEL: mCallback.getRoutinesData() = " + (routinesDataProvider.getRoutinesData().selectedDayIndex != null ? routinesDataProvider.getRoutinesData().selectedDayIndex + " of " + routinesDataProvider.getRoutinesData().getSelectedWorkout().getDays().size() : "NULL"));

                // selectedDayIndex must be non-null here, because it is passed to setCurrentItem
                // as an int. The log line above allows for null.
                viewPager.setCurrentItem(routinesDataProvider.getRoutinesData().selectedDayIndex, true);
            }

            @Override
            public final CharSequence getPageTitle(int position)
            {
                // Titles count from 1: position 0 reads as the day string followed by 1.
                return AppContextTools.getString(R.string.day) + (position + 1);
            }

            @Override
            public final String getPageName(int position)
            {
                // Pages are named by day id, e.g. "day_42", so a page name follows its day rather
                // than its index.
                return "day_" + routinesDataProvider.getRoutinesData().getSelectedWorkout().getDays().get(position).getId();
            }

            @Override
            public final int getCount()
            {
                return routinesDataProvider.getRoutinesData().getSelectedWorkout().getDays().size();
            }

            @Override
            public final Fragment getFragment(int position)
            {
                // Only the index is passed. The page looks its day up in the shared data when it
                // is created.
                return DayFragment.newInstance(position);
            }
        };
    }

    @Override
    public final FragmentTitle getFragmentTitle()
    {
        return new FragmentTitle(getString(R.string.routines), routinesDataProvider.getRoutinesData().getSelectedWorkout().name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        enableBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void startTutorial(Bundle data)
    {
        TutorialManager.showTutorials(getActivity(), data, this, false);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        routinesDataProvider = (IRoutinesDataProvider) Tools.cast(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_routines_day, menu);
        // Keeps the paste item and sets its enabled state from the copy list right away.
        pasteMenuItem = menu.findItem(R.id.paste_copied_exercises);
        updatePasteMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        // Toggles link mode on the current page's adapter and redraws it. This assumes that page
        // has finished loading, so its adapter is not null.
        if (item.getItemId() == R.id.change_ss_mode)
        {
            ((DayFragment) pagerManager.getFragment(pagerManager.getCurrentPage())).adapter.toggleLinkMode();
            ((DayFragment) pagerManager.getFragment(pagerManager.getCurrentPage())).adapter.refreshAdapter();
            result = true;
        }
        else if (item.getItemId() == R.id.add_workout_object)
        {
            // The pick comes back as a DialogEvent with request code add_workout_object and is
            // handled in onDialogResultReceived.
            WorkoutObjectSelectorDialogFragment.newInstance(
                    WorkoutObjectSelectorDialogFragment.Mode.ALL,
                    null,
                    R.string.add_workout_object,
                    WorkoutObjectSelectorDialogFragment.MultiMode.Feedback).showDialog(
                    getActivity(), R.id.add_workout_object, null);
            result = true;
        }
        else if (item.getItemId() == R.id.paste_copied_exercises)
        {
            // Each copied key is parsed back into an object, copied into the current page's day,
            // placed after the last object and saved. One update event is posted per pasted key.
            for (String name : routinesDataProvider.getRoutinesData().selectedNames)
            {
                final RWorkoutDay day = routinesDataProvider.getRoutinesData().getSelectedWorkout().getDays().get(pagerManager.getCurrentPage());
                final RWorkoutObject rWorkoutObject = RWorkoutObject.parseRWorkoutObject(name);

                BaseWorkoutObject workoutObject = DBMan.copyWorkoutObject(rWorkoutObject, day.getId(), false);

                // The new position is one past the last object's count: a last count of 4 gives
                // position 5. When getItem returns null, the position is 0.
                final RWorkoutObject lastWorkoutObject = day.getWorkoutObjects().getItem(day.getWorkoutObjects().getSize() - 1);
                workoutObject.setPosition(lastWorkoutObject != null ? lastWorkoutObject.getCount() + 1 : 0);

                if (workoutObject.hasExercise())
                {
                    final IDaoExercise lastExercise = day.getWorkoutObjects().getLastExercise();
                    // Links after the last exercise. A superset index of 2 gives ssIndex 3, and a
                    // day without an exercise gives 0.
                    final int ssIndex = lastExercise != null ? lastExercise.getSsIndex() + 1 : 0;
                    ((RExercise) workoutObject.getExercise()).ssIndex = ssIndex;
                }

                // The object is added to the day before it is saved. The posted event makes the
                // receiver refresh the pager and the paste item.
                day.addWorkoutObject(workoutObject);
                workoutObject.save();
                BusProvider.getBus().post(new RoutineUpdateListEvent(RoutineUpdateListEvent.Type.RWorkoutObject));
            }
            result = true;
        }
        return result;
    }

    @Subscribe
    public void onRoutineUpdateListEventReceiver(RoutineUpdateListEvent event)
    {
        // For workout-object updates: refreshes the pager and calls setAllSelected(true) on the
        // current page's adapter. It then removes the event's keys from the copy list and updates
        // the paste item.
        if (event.type == RoutineUpdateListEvent.Type.RWorkoutObject)
        {
            pagerManager.notifyDataChanged();
            ((DayFragment) pagerManager.getFragment(pagerManager.getCurrentPage())).adapter.setAllSelected(true);
            final RoutinesData data = routinesDataProvider.getRoutinesData();
            data.selectedNames.removeAll(event.items);
            updatePasteMenu();
        }
    }

    @Override
    public final void onPageSelected(int position)
    {
        L.logDebug(this, "Page selected: " + position);
        // Records the shown day in the shared data, then clears the selection on the pages on
        // either side.
        routinesDataProvider.getRoutinesData().selectDay(position, false);
        // clear previous page and next page
        if (position > 0)
        {
            final DayFragment f = (DayFragment) pagerManager.getFragment(position - 1);
            // A neighbouring page may not exist or may not have loaded yet, so both the fragment
            // and its adapter are checked.
            if (f != null && f.adapter != null)
            {
                f.adapter.setAllSelected(false, true);
                L.logDebug(this, "Page selected - page " + (position - 1) + " selection cleared");
            }
        }
        // Upper bound check: with 3 days and position 2, 3 < 3 fails, so no next page is touched.
        if (position + 1 < routinesDataProvider.getRoutinesData().getSelectedWorkout().getDays().size())
        {
            final DayFragment f = (DayFragment) pagerManager.getFragment(position + 1);
            if (f != null && f.adapter != null)
            {
                f.adapter.setAllSelected(false, true);
                L.logDebug(this, "Page selected - page " + (position + 1) + " selection cleared");
            }
        }
    }

    @Subscribe
    public void onDialogResultReceived(DialogEvent event)
    {
        // Only the add request's result is handled, and the new object goes to the end of the
        // current page's day.
        if (event.hasRequestCode(R.id.add_workout_object))
        {
            L.logDebug(this, "add_workout_object");
            Object result = event.getFirstData();

            final RWorkoutDay day = routinesDataProvider.getRoutinesData().getSelectedWorkout().getDays().get(pagerManager.getCurrentPage());

            if (result instanceof Exercise4)
            {
                final Exercise4 exercise = (Exercise4) result;

                // The new exercise's index equals the current object count, and its ssIndex is one
                // past the last exercise's ssIndex, or 0 if there is none. For example, 3 objects
                // and a last ssIndex of 1 give index 3 and ssIndex 2.
                final RExercise rExercise = DBMan.createRExercise(day.getId(), exercise.getId(), day.getWorkoutObjects().getSize(), day.getWorkoutObjects().getLastExercise() != null ? day.getWorkoutObjects().getLastExercise().ssIndex + 1 : 0);
                final RWorkoutObject wObject = new RWorkoutObject(rExercise);
                day.addWorkoutObject(wObject);
                day.getWorkout().touch();

                ((DayFragment) pagerManager.getFragment(pagerManager.getCurrentPage())).adapter.setAllSelected(false);
            }
            else if (result instanceof Cardio)
            {
                final Cardio cardio = (Cardio) result;

                // Created at the end of the day, then linked to the chosen Cardio and written
                // through updateWithDependencies.
                RCardio rCardio = DBMan.createRCardio(day.getId(), day.getWorkoutObjects().getSize(), "");
                rCardio.setCardio(cardio);
                DBDataManager.updateWithDependencies(rCardio);

                final RWorkoutObject wObject = new RWorkoutObject(rCardio);
                day.addWorkoutObject(wObject);
                day.getWorkout().touch();

                ((DayFragment) pagerManager.getFragment(pagerManager.getCurrentPage())).adapter.setAllSelected(false);

            }
        }
    }

    private void updatePasteMenu()
    {
        // Paste is enabled only while at least one copied key is waiting. pasteMenuItem is the
        // item stored by the latest onCreateOptionsMenu.
        boolean enableMenu = routinesDataProvider.getRoutinesData().selectedNames.size() > 0;
        ImageTools.setMenuItemEnabled(pasteMenuItem, enableMenu);
    }
}
