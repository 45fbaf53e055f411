/*
 * Top-level routines list showing the workouts from the host activity's shared RoutinesData in a
 * RecyclerView. It lets the user open a routine, select several, add one, paste copied routines,
 * sort and download. The host must implement IRoutinesDataProvider, and dataProvider is read on
 * almost every path. Bus events are received by an EventQueue built in onCreate; its @Subscribe
 * methods only hand each event to dispatch, and onEventDeliveration updates RoutinesData, the
 * paste item and the adapter. The adapter lives from createView to onDestroyView, where its links
 * back to the activity are cleared.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.fragments.dialogs.custom.RoutineDetailsDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.RoutinesDownloadDialog;
import com.michaelflisar.androfit.fragments.shared.RoutinesData;
import com.michaelflisar.androfit.interfaces.IRoutinesDataProvider;
import com.michaelflisar.androfit.jobs.events.App42RoutineDownloadedEvent;
import com.michaelflisar.androfit.jobs.events.App42RoutineUploadedEvent;
import com.michaelflisar.androfit.otto.events.RoutineLevelSelectedEvent;
import com.michaelflisar.androfit.otto.events.RoutineUpdateListEvent;
import com.michaelflisar.androfit.otto.events.RoutinesCopiedEvent;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterRoutines;
import com.michaelflisar.androfit.views.PopupRoutineSorting;
import com.michaelflisar.androknife.activities.BaseActivity;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.recyclerview.adapters.SuperAdapter;
import com.michaelflisar.androknife.tools.ImageTools;
import com.michaelflisar.androknife.tools.ParcelBundleUtils;
import com.michaelflisar.androknife.tools.SnackbarManager;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;
import com.nispok.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RoutinesLevel1Fragment extends BaseFragment {

    /**
     * Host activity, cast in onAttach; it owns the RoutinesData whose workouts list the adapter is
     * built on.
     */
    IRoutinesDataProvider dataProvider = null;
    @InjectView(R.id.rvRoutines)
    RecyclerView rvRoutines;
    /**
     * Created in createView and set to null in onDestroyView; the event handlers and menu actions
     * call it directly.
     */
    AdapterRoutines adapter = null;

    /**
     * Paste item from the options menu, enabled only while copied routine ids are held.
     */
    private MenuItem pasteMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        enableBus();
        super.onCreate(savedInstanceState);
        // The handling of every event is in onEventDeliveration; each @Subscribe method below just
        // passes its event to dispatch.
        eventQueue = new EventQueue() {
            @Override
            public void onEventDeliveration(Object event) {
                if (event instanceof App42RoutineUploadedEvent) {
                    App42RoutineUploadedEvent e = (App42RoutineUploadedEvent) event;
                    // Only a non-error upload redraws the list; an Error upload changes nothing.
                    if (e.type != App42RoutineUploadedEvent.Type.Error)
                        adapter.notifyDataSetChanged();

                } else if (event instanceof App42RoutineDownloadedEvent) {
                    App42RoutineDownloadedEvent e = (App42RoutineDownloadedEvent) event;
                    // A downloaded routine is added to the shared data only when no error came
                    // with it.
                    if (e.error == null) {
                        dataProvider.getRoutinesData().addWorkout(e.workout);
                        adapter.notifyDataSetChanged();
                    }
                } else if (event instanceof RoutinesCopiedEvent) {
                    RoutinesCopiedEvent e = (RoutinesCopiedEvent) event;

                    RoutinesData data = dataProvider.getRoutinesData();
                    List<Long> ids = e.routineIds;
                    // Replaces the held ids with the newly copied ones instead of merging them,
                    // then updates the paste item's enabled state.
                    data.selectedIds.clear();
                    data.selectedIds.addAll(ids);
                    updatePasteMenuItem();

                } else if (event instanceof RoutineUpdateListEvent) {
                    RoutineUpdateListEvent e = (RoutineUpdateListEvent) event;
                    // Only routine-type updates are handled; the event's items are the ids of the
                    // deleted routines.
                    if (e.type == RoutineUpdateListEvent.Type.Routine) {
                        List<Object> ids = e.items;
                        // remove the deleted routines from the list
                        RoutinesData data = dataProvider.getRoutinesData();
                        // Walks from the end so a removal does not shift indices still to visit.
                        // For example, with five workouts and ids matching items 1 and 3, item 3
                        // goes first and item 1 is still found at index 1.
                        for (int i = data.workouts.size() - 1; i >= 0; i--) {
                            if (ids.contains(data.workouts.get(i).getId())) {
                                data.workouts.remove(i);
                            }
                        }
                        // Re-sorts what remains; here false is passed, while the sort popup passes
                        // true.
                        data.sortWorkouts(false);

                        // Deleted routines are also dropped from the copied ids, so paste no
                        // longer offers them.
                        dataProvider.getRoutinesData().selectedIds.removeAll(ids);
                        updatePasteMenuItem();
                        adapter.notifyDataSetChanged();
                        Snackbar snackbar = SnackbarManager.createPrimary();
                        // The count shown is the number of ids in the event, so three deleted ids
                        // put 3 into the message.
                        snackbar.text(getString(R.string.routines_deleted, String.valueOf(ids.size())));
                        snackbar.duration(Snackbar.SnackbarDuration.LENGTH_SHORT);
                        SnackbarManager.showInFragment(snackbar, RoutinesLevel1Fragment.this);
                    }

                } else if (event instanceof DialogEvent) {
                    DialogEvent e = (DialogEvent) event;
                    // The request code tells which dialog answered: add_routine delivers the new
                    // workout as its first data, and menu_edit only needs a redraw.
                    if (e.hasRequestCode(R.id.add_routine)) {
                        RWorkout workout = (RWorkout) e.getFirstData();
                        dataProvider.getRoutinesData().addWorkout(workout);
                        adapter.notifyDataSetChanged();
                    } else if (e.hasRequestCode(R.id.menu_edit)) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Subscribe
            public void onApp42RoutineUploadedEvent(App42RoutineUploadedEvent event) {
                this.dispatch(event);
            }

            @Subscribe
            public void onApp42RoutineDownloadedEvent(App42RoutineDownloadedEvent event) {
                this.dispatch(event);
            }

            @Subscribe
            public void onRoutinesCopiedEvent(RoutinesCopiedEvent event) {
                this.dispatch(event);
            }

            @Subscribe
            public void onRoutineUpdateListEventReceiver(RoutineUpdateListEvent event) {
                this.dispatch(event);
            }

            @Subscribe
            public void onDialogResultReceived(DialogEvent event) {
                this.dispatch(event);
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The explicit cast to IRoutinesDataProvider fails with ClassCastException for a host that
        // does not implement it.
        dataProvider = (IRoutinesDataProvider) Tools.cast(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routines_lvl_1, container, false);
        ButterKnife.inject(this, view);

        LinearLayoutManager mgr = new LinearLayoutManager(getActivity());
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        rvRoutines.setLayoutManager(mgr);

        // A new adapter over the shared workouts list is built and attached only when none exists;
        // otherwise the existing one is just refreshed.
        if (adapter == null) {
            adapter = new AdapterRoutines((BaseActivity) getActivity(), savedInstanceState, dataProvider.getRoutinesData().workouts);
            rvRoutines.setAdapter(adapter);
            adapter.itemClickListener = new SuperAdapter.ItemClickListener() {
                @Override
                public void onItemClick(SuperAdapter.ViewHolder vh, Object item, int index) {
                    // While an action mode is active, a tap toggles selection. Otherwise the
                    // tapped index is stored in the shared data and a RoutineLevelSelectedEvent
                    // with 1 is posted.
                    if (adapter.actionMode != null) {
                        adapter.toggleSelection(vh);
                    } else {
                        dataProvider.getRoutinesData().selectedWorkoutIndex = index;
                        BusProvider.getBus().post(new RoutineLevelSelectedEvent(1));
                    }
                }
            };
            adapter.itemLongClickListener = new SuperAdapter.ItemLongClickListener() {
                @Override
                public void onItemLongClick(SuperAdapter.ViewHolder vh, Object item) {
                    // A long press toggles selection whatever the current mode.
                    adapter.toggleSelection(vh);
                }
            };
        } else
            adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends any action mode, then cuts the adapter's links to its callback and the activity
        // before dropping it, so they do not keep the old activity referenced.
        if (adapter != null) {
            adapter.finishActionMode();
            if (adapter.actionModeCallback != null)
                adapter.actionModeCallback.adapter = null;
            adapter.activity = null;
            adapter = null;
        }
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public final FragmentTitle getFragmentTitle() {
        return new FragmentTitle(getString(R.string.routines), null);
    }

    private void updatePasteMenuItem() {
        // Enabled when at least one copied id is held; an empty selectedIds disables paste.
        ImageTools.setMenuItemEnabled(pasteMenuItem, dataProvider.getRoutinesData().selectedIds.size() > 0);
    }

    @Override
    public final void saveState(Bundle outState) {
        if (adapter != null) {
            // remember the selected positions
            List<Integer> selected = new ArrayList<>();
            // Collects the adapter positions that the multiSelector marks as selected and stores
            // them under the adapter's stateKey. For example, selected rows 0 and 2 of four are
            // saved as [0, 2].
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.multiSelector.isSelected(i, adapter.getItemId(i)))
                    selected.add(i);
            }
            ParcelBundleUtils.putSerializableList(outState, adapter.stateKey, selected);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_routines_main, menu);
        pasteMenuItem = menu.findItem(R.id.paste_copied_routines);
        // Sets the paste item's state right away from ids held before the menu existed.
        updatePasteMenuItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_routine) {
            RoutineDetailsDialogFragment.newInstance().showDialog(getActivity(), R.id.add_routine, null);
            return true;
        } else if (item.getItemId() == R.id.paste_copied_routines) {
            // Each held id is loaded from the database and copied under a name built from copy_of
            // and the original name, then added to the shared list. The ids stay held, so paste
            // can be repeated.
            for (Long id : dataProvider.getRoutinesData().selectedIds) {
                RWorkout workout = MainApp.getDaoSession().rWorkoutDao.load(id);
                RWorkout clone = DBMan.copyRWorkout(getString(R.string.copy_of, workout.name), workout);
                dataProvider.getRoutinesData().addWorkout(clone);
            }
            adapter.notifyDataSetChanged();
            return true;
        }  else if (item.getItemId() == R.id.sort) {
            PopupRoutineSorting popupRoutineSorting = new PopupRoutineSorting(getActivity()) {
                @Override
                public void onSortChanged() {
                    // true is passed here, after the user changes the sort order.
                    dataProvider.getRoutinesData().sortWorkouts(true);
                    adapter.notifyDataSetChanged();
                }
            };
            // The popup is anchored to the sort item's view, or else to the download action's
            // view. If neither is found no popup opens, but the item still counts as handled.
            View v = getActivity().findViewById(item.getItemId());
            if (v == null)
                v = getActivity().findViewById(R.id.action_download);
            if (v != null)
                popupRoutineSorting.showAsDropDown(v);
            return true;
        } else if (item.getItemId() == R.id.action_download) {
            // A non-empty App42 session id counts as logged in; without one, a toast explains that
            // downloading needs a logged-in user.
            boolean isUserLoggedIn = MainApp.getInstance().app42Preferences.appUserSessionId().length() > 0;
            if (isUserLoggedIn) {
                new RoutinesDownloadDialog().showDialog(getActivity(), null, null);
            } else {
                Toaster.create(getActivity()).show(R.string.error_needs_logged_in_androfit_user);
            }
            return true;
        }
        // Any other item is left to other handlers.
        return false;
    }
}
