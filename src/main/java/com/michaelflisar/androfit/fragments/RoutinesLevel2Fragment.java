/*
 * Shows and edits the routine that the host activity marks as selected: its name, its description,
 * its workout system and a drag-sortable list of its days. The host must implement
 * IRoutinesDataProvider, and every method reads the shared RoutinesData through it. createView
 * wires the list and calls bindData, which builds the day adapter once and later reuses it for a
 * new list view. onPause writes changed fields back to the routine. Copied day ids kept in
 * selectedDayIds decide whether the paste menu item is enabled, and bus events for deleted days
 * remove their ids.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.ExpandUtils;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.adapters.AdapterRoutineDays;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;
import com.michaelflisar.androfit.db.dao.WorkoutSystem;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.fragments.shared.RoutinesData;
import com.michaelflisar.androfit.interfaces.IRoutinesDataProvider;
import com.michaelflisar.androfit.otto.events.RoutineUpdateListEvent;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.adapters.BaseMultiSelectAdapter;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.ImageTools;
import com.michaelflisar.androknife.tools.SupportTools;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;
import com.mobeta.android.dslv.DragSortListView;
import com.squareup.otto.Subscribe;

import java.util.List;

public class RoutinesLevel2Fragment extends BaseFragment {

    // -------------------------
    // layout
    // -------------------------

    @InjectView(R.id.lvDays)
    DragSortListView lvDays;
    @InjectView(R.id.rlInfo)
    RelativeLayout rlInfo;
    @InjectView(R.id.cvInfo)
    CardView cvInfo;
    @InjectView(R.id.tvExpandInfo)
    TextView tvExpandInfo;
    @InjectView(R.id.etName)
    EditText etName;
    @InjectView(R.id.etDescription)
    EditText etDescription;
    @InjectView(R.id.spWorkoutSystem)
    Spinner spWorkoutSystem;

    // -------------------------
    // variables / states / args
    // -------------------------

    private IRoutinesDataProvider dataProvider = null;
    private ArrayAdapter<WorkoutSystem> workoutSystemAdapter = null;
    private AdapterRoutineDays routineDaysAdapter = null;

    // -------------------------
    // menu
    // -------------------------

    private MenuItem pasteMenuItem;

    // -------------------------
    // link to parent activity
    // -------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every later access to the selected routine goes through this provider, and onAttach runs
        // before createView or any menu callback can use it.
        dataProvider = (IRoutinesDataProvider) Tools.cast(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bus delivery is enabled here so the @Subscribe receivers in this class get the events
        // posted by the adapter and the list listeners.
        enableBus();
        super.onCreate(savedInstanceState);
    }

    // -------------------------
    // view and listener event handling
    // -------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate and inject views
        View view = inflater.inflate(R.layout.fragment_routines_lvl_2, container, false);
        ButterKnife.inject(this, view);

        // The drop and remove listeners keep the routine's day list, the database order and the
        // checked states in step with drag and swipe actions.
        Functions.setupDragSort(lvDays);
        lvDays.setDropListener(dropListener);
        lvDays.setRemoveListener(removeListener);

        cvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only record of whether the info area is expanded, so the
                // show and hide strings must stay different.
                if (tvExpandInfo.getText().toString().equals(getString(R.string.show_infos))) {
                    ExpandUtils.expand(rlInfo, null);
                    tvExpandInfo.setText(getString(R.string.hide_infos));
                } else {
                    ExpandUtils.collapse(rlInfo, null);
                    tvExpandInfo.setText(getString(R.string.show_infos));
                    // The keyboard is closed on collapse so it does not stay open for fields that
                    // are no longer visible.
                    Tools.hideKeyboard(getActivity(), tvExpandInfo);
                }
            }
        });

        // updateAdapter is true because a recreated view has a new lvDays that an adapter kept
        // from an earlier view must be attached to.
        bindData(savedInstanceState, true);

        return view;
    }

    @Override
    public void onPause() {
        // update routine
        RWorkout routine = dataProvider.getRoutinesData().getSelectedWorkout();

        // The current field values are compared with the routine, so update runs only when at
        // least one value differs.
        String name = this.etName.getText().toString();
        String description = this.etDescription.getText().toString();
        WorkoutSystem system = (WorkoutSystem) spWorkoutSystem.getSelectedItem();

        boolean modified = false;
        if (!name.equals(routine.name)) {
            routine.name = name;
            modified = true;
        }
        if (!description.equals(routine.description)) {
            routine.description = description;
            modified = true;
        }
        // Systems are compared by id, so a spinner entry that is a different object for the same
        // row does not count as a change.
        if (system.getId().longValue() != routine.getWorkoutSystem().getId()) {
            routine.setWorkoutSystem(system);
            modified = true;
        }

        if (modified)
            routine.update();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all injected views, so no code may touch them after this point.
        ButterKnife.reset(this);
    }

    private void updatePasteMenuItem() {
        // Paste is enabled only while at least one copied day id is stored.
        ImageTools.setMenuItemEnabled(pasteMenuItem, dataProvider.getRoutinesData().selectedDayIds.size() > 0);
    }

    /**
     * Loads the selected routine into the views. On the first call it creates the day adapter and
     * restores its state from savedInstanceState. On later calls it reuses the adapter with the
     * current routine and its days.
     */
    private void bindData(Bundle savedInstanceState, boolean updateAdapter) {
        RWorkout routine = dataProvider.getRoutinesData().getSelectedWorkout();

        if (routineDaysAdapter == null) {
            routineDaysAdapter = new AdapterRoutineDays("", savedInstanceState, routine) {
                @Override
                public void deleteDays(Long... days) {
                    // The ids travel in the event, and this fragment's subscriber removes them
                    // from the stored copy list.
                    BusProvider.getBus().post(new RoutineUpdateListEvent(RoutineUpdateListEvent.Type.Day).setItems(days));
                }

                @Override
                public void copyDays(List<Long> selectedDays) {
                    RoutinesData data = RoutinesLevel2Fragment.this.dataProvider.getRoutinesData();
                    // A new copy replaces the earlier selection instead of adding to it.
                    data.selectedDayIds.clear();
                    data.selectedDayIds.addAll(selectedDays);
                    updatePasteMenuItem();
                }
            };
            routineDaysAdapter.setAdapterView(lvDays);
            routineDaysAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Tools.hideKeyboard(getActivity(), tvExpandInfo);
                    RoutinesData data = RoutinesLevel2Fragment.this.dataProvider.getRoutinesData();
                    // Only the shared RoutinesData records which day was tapped.
                    data.selectDay(position, true);
                }
            });
        } else {
            // The paste action passes false because lvDays is still the same view there.
            if (updateAdapter) {
                routineDaysAdapter.setAdapterView(lvDays);
            }

            // update adapter and needed objects
            routineDaysAdapter.routine = routine;
            routineDaysAdapter.setItems(routine.getDays());
            routineDaysAdapter.notifyDataSetChanged();
        }

        etName.setText(routine.name);
        etDescription.setText(routine.description);

        // init spinner for system
        List<WorkoutSystem> systems = DBQueryBuilder.workoutSystemQuery().build().list();
        workoutSystemAdapter = SupportTools.createAdapter(getActivity(), systems);
        spWorkoutSystem.setAdapter(workoutSystemAdapter);
        com.michaelflisar.androknife.tools.Functions.setSpinnerSelection(spWorkoutSystem, systems.indexOf(routine.getWorkoutSystem()));
    }

    // -------------------------
    // bus events
    // -------------------------

    @Subscribe
    public void onRoutineDeleteRoutineEventReceiver(RoutineUpdateListEvent event) {
        // Only Day events are handled, and their items are removed from the copy list so that
        // paste never points at a deleted day.
        if (event.type == RoutineUpdateListEvent.Type.Day) {
            RoutinesData data = dataProvider.getRoutinesData();
            List<Object> items = event.items;
            data.selectedDayIds.removeAll(items);
            updatePasteMenuItem();
        }
    }

    // -------------------------
    // save / restore instance state
    // -------------------------

    @Override
    public final void saveState(Bundle outState) {
        // The adapter exists only after createView has run, so an earlier save stores nothing.
        if (routineDaysAdapter != null)
            routineDaysAdapter.saveState(outState);
    }

    // -------------------------
    // menu
    // -------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_routines_routine, menu);
        pasteMenuItem = menu.findItem(R.id.paste_copied_days);
        // Same rule as updatePasteMenuItem: the item is enabled only when copied ids exist.
        ImageTools.setMenuItemEnabled(pasteMenuItem, dataProvider.getRoutinesData().selectedDayIds.size() > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The new day gets the current day count as its position, so it is appended. With three
        // days it gets position 3. It is inserted into the database, added to the list, the
        // routine is touched, and a Day event with no ids is posted.
        if (item.getItemId() == R.id.add_day) {
            AdapterRoutineDays adapter = routineDaysAdapter;
            RWorkoutDay day = DBMan.createRWorkoutDay(adapter.routine, adapter.routine.getDays().size());
            MainApp.getDaoSession().insert(day);
            adapter.routine.getDays().add(day);
            adapter.routine.touch();
            adapter.notifyDataSetChanged();
            adapter.deleteDays(new Long[0]);
        } else if (item.getItemId() == R.id.paste_copied_days) {
            // Each stored id loads its template day and copies it into the selected routine. It
            // then posts one event and rebinds once per id, so two copied ids give two new days,
            // two events and two rebinds.
            for (long id : dataProvider.getRoutinesData().selectedDayIds) {
                RWorkoutDay template = MainApp.getDaoSession().rWorkoutDayDao.load(id);
                RWorkoutDay day = DBMan.copyRWorkoutDay(template, dataProvider.getRoutinesData().getSelectedWorkout());
                dataProvider.getRoutinesData().getSelectedWorkout().getDays().add(day);

                BusProvider.getBus().post(new RoutineUpdateListEvent(RoutineUpdateListEvent.Type.Day));
                bindData(null, false);
            }
        } else {
            return false;
        }
        return true;
    }

    // =========================
    // Dialog receivers
    // =========================

    @Subscribe
    public void onDialogResultReceived(DialogEvent event) {
    }

    // -------------------------
    // list events
    // -------------------------

    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Dropping an item on its own place changes nothing.
            if (from != to) {
                RWorkout routine = dataProvider.getRoutinesData().getSelectedWorkout();
                // Remove then insert. For [A,B,C,D] with from 1 and to 3, removing B gives
                // [A,C,D], and adding at 3 gives [A,C,D,B].
                routine.getDays().add(to, routine.getDays().remove(from));
                // The moved order is also written to the database so it survives a reload.
                DBMan.updateRWorkoutOrder(routine, from, to);

                // move the checked states along with the moved item
                BaseMultiSelectAdapter adapter = routineDaysAdapter;
                // Checked states shift the same way as the items. For from 1 and to 3, state 1 is
                // saved, slot 1 takes state 2, slot 2 takes state 3, and slot 3 takes the saved
                // state.
                if (from < to) {
                    boolean fromSelected = adapter.isItemChecked(from);
                    for (int i = from + 1; i <= to; i++) {
                        adapter.setItemChecked(i - 1, adapter.isItemChecked(i));
                    }
                    adapter.setItemChecked(to, fromSelected);
                } else {
                    // The downward case mirrors this. For from 3 and to 1, slot 3 takes state 2,
                    // slot 2 takes state 1, and slot 1 takes the saved state 3.
                    boolean fromSelected = adapter.isItemChecked(from);
                    for (int i = from - 1; i >= to; i--) {
                        adapter.setItemChecked(i + 1, adapter.isItemChecked(i));
                    }
                    adapter.setItemChecked(to, fromSelected);
                }

                routineDaysAdapter.notifyDataSetChanged();
            }
        }
    };

    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // Delete
            if (routineDaysAdapter.getCount() > 0) {

                RWorkout routine = dataProvider.getRoutinesData().getSelectedWorkout();

                // The day is removed from the list, deleted from the database, and the routine is
                // touched. The event with its id then drops it from the copy list.
                RWorkoutDay d = routine.getDays().remove(which);
                DBDataManager.delete(d);
                routine.touch();

                BusProvider.getBus().post(new RoutineUpdateListEvent(RoutineUpdateListEvent.Type.Day).setItems(d.getId()));
            }
            routineDaysAdapter.notifyDataSetChanged();
        }
    };

    // -------------------------
    // fragment title
    // -------------------------

    @Override
    public final FragmentTitle getFragmentTitle() {
        // The subtitle is the routine name at the time this is called, so it can differ from the
        // name being typed before onPause saves it.
        String routineName = dataProvider.getRoutinesData().getSelectedWorkout().name;
        return new FragmentTitle(getString(R.string.routines), routineName);
    }
}
