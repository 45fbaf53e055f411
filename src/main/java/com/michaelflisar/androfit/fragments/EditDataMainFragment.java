/*
 * Shows one tabbed pager page per editable data type: eleven EditDataItem entries, each backed by
 * an EditDataFragment whose AdapterEditData loads rows of that item's target class. The parent
 * sends action-bar add, filter and search actions, and every dialog result that arrives on the
 * event bus, to the page at selectedPos. The pages reach the shared state through
 * getParentFragment: the items list, the chosen muscle group and updateMusclegroup. Pages 0 and 1
 * (base exercises and exercises) can be narrowed to that muscle group; its id is kept in
 * preferences. The selected page, each page's adapter state, its filter flag and its list position
 * are saved and restored when the fragment is recreated.
 */
package com.michaelflisar.androfit.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import com.andraskindler.quickscroll.IndicatorFadeOutListener;
import com.andraskindler.quickscroll.ListScrollListener;
import com.andraskindler.quickscroll.ListTouchListener;
import com.andraskindler.quickscroll.Pin;
import com.andraskindler.quickscroll.QuickScroll;
import com.astuetz.PagerSlidingTabStrip;
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.PromptDialogFragment;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.adapters.AdapterEditData;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BaseExercise;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.CardioSystem;
import com.michaelflisar.androfit.db.dao.Equipment;
import com.michaelflisar.androfit.db.dao.Equipment2;
import com.michaelflisar.androfit.db.dao.Execution;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.Studio;
import com.michaelflisar.androfit.db.dao.Variation;
import com.michaelflisar.androfit.db.dao.WorkoutSystem;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoBase;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoNameableWithShortName;
import com.michaelflisar.androfit.fragments.dialogs.custom.BaseExerciseDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.ExerciseDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.MuscleSelectorDialogFragment;
import com.michaelflisar.androfit.general.EditDataHelper;
import com.michaelflisar.androfit.general.comparators.ComparatorEditDataDao;
import com.michaelflisar.androfit.objects.EditDataItem;
import com.michaelflisar.androfit.objects.FilterData;
import com.michaelflisar.androfit.otto.events.DataDeletionFinishedEvent;
import com.michaelflisar.androfit.otto.events.ExerciseFilterChangedEvent;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.ParcelBundleUtils;
import com.michaelflisar.androfit.views.PopupExerciseFilter;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.pagermanager.IPagerDataProvider;
import com.michaelflisar.pagermanager.MFragStatePagerAdapter;
import com.michaelflisar.pagermanager.MPagerManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class EditDataMainFragment extends BaseFragment
{
    // PAGER
    private MPagerManager pagerManager = null;

    // VARIABLEN
    private int selectedPos = 0;
    /**
     * Kept so that the page-selected callback can show the filter entry only on page 1
     * (exercises); it stays null until the options menu is built.
     */
    private MenuItem filterItem = null;

    /**
     * Both of these are created in onCreateOptionsMenu; the search view is built in code and set
     * as the search item's action view.
     */
    private MenuItem searchItem = null;
    private SearchView searchView = null;

    // COMPARATOR
    private ComparatorEditDataDao comparator = new ComparatorEditDataDao();

    // ITEM DEFINITIONS
    private List<EditDataItem> items = null;

    // ADAPTER
    private MFragStatePagerAdapter pagerAdapter = null;

    /**
     * The muscle group used to narrow pages 0 and 1. It is loaded from the last id in preferences
     * when the view is created, and it is replaced when the muscle selector dialog returns. Each
     * page reads its id when it builds its adapter and on every reload.
     */
    private Musclegroup musclegroup = null;

    // ----------------------
    // Basis Methoden
    // ----------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Turns on event-bus delivery for the @Subscribe methods further down.
        enableBus();
        super.onCreate(savedInstanceState);
    }

    /**
     * Restores selectedPos, loads the stored muscle group, builds the item list, wires the pager
     * adapter and the page-selected callback, and finally opens the restored page.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.view_pager, null);

        // 0) variablen aus dem state wiederherstellen
        if (savedInstanceState != null)
            selectedPos = savedInstanceState.getInt("mSelectedPos");

        // 1) zuletzt gewählte Mg holen
        musclegroup = MainApp.getDaoSession().musclegroupDao.load(Long.valueOf(MainApp.getMainPrefs().dialogExerciseLastMGId()));

        // 2) Tabs erzeugen
        items = new ArrayList<>();
        // The order of this list fixes the page indexes. Index 0 must be base exercises and index
        // 1 exercises, because getFragment(0), getFragment(1), position <= 1 and position == 1
        // checks elsewhere depend on it. Reordering these lines would break those checks.
        items.add(new EditDataItem(R.string.base_exercise, R.string.base_exercises, R.string.add_base_exercise, BaseExercise.class));
        items.add(new EditDataItem(R.string.exercise, R.string.exercises, R.string.add_exercise, Exercise4.class));
        items.add(new EditDataItem(R.string.intensity_technic, R.string.intensity_technics, R.string.add_intensity_technic, IntensityTechnic.class));
        items.add(new EditDataItem(R.string.workout_system, R.string.workout_systems, R.string.add_workout_system, WorkoutSystem.class));
        items.add(new EditDataItem(R.string.cardio_type, R.string.cardio_types, R.string.add_cardio_type, Cardio.class));
        items.add(new EditDataItem(R.string.cardio_system, R.string.cardio_systems, R.string.add_cardio_system, CardioSystem.class));
        items.add(new EditDataItem(R.string.studio, R.string.studios, R.string.add_studio, Studio.class));
        items.add(new EditDataItem(R.string.equipment, R.string.equipments, R.string.add_equipment, Equipment.class));
        items.add(new EditDataItem(R.string.equipment2, R.string.equipments2, R.string.add_equipment2, Equipment2.class));
        items.add(new EditDataItem(R.string.execution, R.string.executions, R.string.add_execution, Execution.class));
        items.add(new EditDataItem(R.string.variation, R.string.variations, R.string.add_variation, Variation.class));

        // Gives the pager its count and titles straight from items. The adapter below upper-cases
        // the same description for the tab labels.
        IPagerDataProvider dataProvider = new IPagerDataProvider() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public String getTitle(int pos) {
                return items.get(pos).description;
            }
        };
        // Receives savedInstanceState so it can restore the page states that saveState stored
        // through putSavedStates.
        pagerAdapter = new MFragStatePagerAdapter(savedInstanceState, getChildFragmentManager(), dataProvider) {
            @Override
            public final Fragment createFragment(int index) {
                // Each page is built with its index, which becomes its position into items.
                return EditDataFragment.newInstance(index);
            }

            @Override
            public final CharSequence getPageTitle(int position) {
                return items.get(position).description.toUpperCase();
            }
        };

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);

        pagerManager = new MPagerManager(pager, tabs, pagerAdapter);
        // Runs on a page change. Because selectedPos still holds the old page at this point, the
        // refresh hits the page being left. Only after that is selectedPos moved to the new page
        // and the filter entry shown or hidden.
        pagerManager.pageSelectedCallback = new MPagerManager.OnPageSelectedCallback()
        {
            @Override
            public void onPageSelected(int pos)
            {
                // getFragment can return null when the old page was never created, so the refresh
                // is skipped in that case.
                if (pagerManager.getFragment(selectedPos) != null)
                {
                    getCurrentFragment().adapter.refresh();
                }
                // neue Seite eintragen
                selectedPos = pos;
                // action bar icons updaten
                if (filterItem != null)
                    filterItem.setVisible(pos == 1);
            }
        };
        // Opens the page restored from state, which is 0 on a first start.
        pagerManager.setCurrentPage(selectedPos, true);

        return view;
    }

    /**
     * Returns the page at selectedPos, or null if the pager has not created it.
     */
    private EditDataFragment getCurrentFragment()
    {
        return (EditDataFragment) pagerManager.getFragment(selectedPos);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Asks for the options menu only after the activity exists, which leads to
        // onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public final void saveState(Bundle b)
    {
        // The key must match the one read in createView.
        b.putInt("mSelectedPos", selectedPos);

        if (pagerAdapter != null)
            pagerAdapter.putSavedStates(b);
    }

    /**
     * Applies a muscle-group choice to both pages that show the group row. A non-null group turns
     * on filtering and puts the group's label on the button and enables it; null turns filtering
     * off and disables the button but keeps its old label. refreshData reads the parent's
     * musclegroup field, not this argument; the argument only decides the flag and the button. For
     * example, unchecking the box on page 1 calls this with null, and both pages reload without
     * the group filter.
     */
    private void updateMusclegroup(Musclegroup musclegroup)
    {
        // Either page may not exist yet; each page is updated only if it is found.
        EditDataFragment eif1 = (EditDataFragment) pagerManager.getFragment(0);
        EditDataFragment eif2 = (EditDataFragment) pagerManager.getFragment(1);
        if (eif1 != null)
        {
            eif1.setMusclegroupSelected(musclegroup != null);
            eif1.refreshData();
            if (musclegroup != null)
            {
                eif1.btMusclegroups.setText(musclegroup.getLabel());
                eif1.btMusclegroups.setEnabled(true);
            }
            else
            {
                eif1.btMusclegroups.setEnabled(false);
            }
        }
        if (eif2 != null)
        {
            eif2.setMusclegroupSelected(musclegroup != null);
            eif2.refreshData();
            if (musclegroup != null)
            {
                eif2.btMusclegroups.setText(musclegroup.getLabel());
                eif2.btMusclegroups.setEnabled(true);
            }
            else
            {
                eif2.btMusclegroups.setEnabled(false);
            }
        }
    }

    // ----------------------
    // Options Menu
    // ----------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_edit_data, menu);

        // The filter entry applies only to the exercises page, matching the page-selected
        // callback.
        filterItem = menu.findItem(R.id.filter);
        filterItem.setVisible(selectedPos == 1);

        // 1) Suche finden und listener setzen
        searchItem = menu.findItem(R.id.search);
        // The themed action-bar context makes the view match the toolbar it sits in.
        searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        searchItem.setActionView(searchView);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (null != searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setIconifiedByDefault(false);
        }
        // Each keystroke re-filters the current page's adapter; submitting is consumed and does
        // nothing more.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                EditDataFragment fragment = getCurrentFragment();
                if (fragment != null)
                    fragment.adapter.filterItems(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // do nothing
                return true;
            }
        });
        // On expand the activity is told which item is expanded; on collapse it is cleared, and
        // the current page is filtered with an empty query so all of its rows come back.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public final boolean onMenuItemActionExpand(MenuItem item) {
                ((MainActivity) getActivity()).actionModeMenuItem = item;
                return true;
            }

            @Override
            public final boolean onMenuItemActionCollapse(MenuItem item) {
                ((MainActivity) getActivity()).actionModeMenuItem = null;
                getCurrentFragment().adapter.filterItems("");
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every add dialog uses R.id.add as its request code, so its result comes back to
        // onDialogResultReceived under that code.
        if (item.getItemId() == R.id.add)
        {
            // The item's code is passed as the prompt dialogs' text argument; -1 makes add do
            // nothing for that page.
            int text = items.get(pagerManager.getCurrentPage()).code;
            if (text == -1)
                return true;
            else if (items.get(pagerManager.getCurrentPage()).matchesId(R.string.base_exercises))
            {
                // Opens the dialog preset to the current muscle group. The true flag is passed as
                // custom muscle groups to show.
                boolean showCustomMusclegroups = true;
                BaseExerciseDialogFragment.createForMusclegroup(BaseExerciseDialogFragment.Mode.CREATE, musclegroup, showCustomMusclegroups).showDialog(getChildFragmentManager(), R.id.add, null);
            }
            else if (items.get(pagerManager.getCurrentPage()).matchesId(R.string.exercises))
            {
                ExerciseDialogFragment e = ExerciseDialogFragment.newInstance(BaseExerciseDialogFragment.Mode.CREATE, musclegroup);
                e.showDialog(getChildFragmentManager(), R.id.add, null);
            }
            else
            {
                PromptDialogFragment f = null;
                // Types whose class implements IDaoNameableWithShortName get a two-field prompt
                // (name and short name); all other types get a one-field prompt.
                if (IDaoNameableWithShortName.class.isAssignableFrom(items.get(pagerManager.getCurrentPage()).targetClass))
                    f = new PromptDialogFragment(new String[]{"", ""}, new Integer[]{R.string.name, R.string.shortName}, text, R.string.ok);
                else
                    f = new PromptDialogFragment("", text, null, R.string.ok, false);
                f.showDialog(getChildFragmentManager(), R.id.add, null);
            }
        }
        else if (item.getItemId() == R.id.filter)
        {
            // Anchors the filter popup to the menu item's own view found in the activity; if no
            // such view is found, nothing is shown.
            PopupExerciseFilter menuFilter = new PopupExerciseFilter(getActivity());

            // Button suchen..
            View menuItemView = getActivity().findViewById(item.getItemId());
            if (menuItemView != null) {
                menuFilter.showAsDropDown(menuItemView);
            }
        }
        else
        {
            // Any other item is left to the base class; add and filter both report it as handled.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // ----------------------
    // Erhaltene Events
    // ----------------------

    @Subscribe
    public void onExerciseFilterChangedEvent(ExerciseFilterChangedEvent e)
    {
        // A filter change reloads only the current page.
        getCurrentFragment().refreshData();
    }

    @Subscribe
    public void onDeletionFinished(DataDeletionFinishedEvent e)
    {
        // Turns automatic refresh back on, after a confirmed delete turned it off, and then
        // redraws the list.
        getCurrentFragment().adapter.autoRefresh = true;
        getCurrentFragment().adapter.refreshAdapter();
    }

    /**
     * Sorts dialog results by request code. Each branch acts on the current page, except where it
     * names a page by index.
     */
    @Subscribe
    public void onDialogResultReceived(DialogEvent event)
    {
        if (event.hasRequestCode(R.id.action_delete))
        {
            // Any answer that is not negative stops automatic refresh until
            // DataDeletionFinishedEvent turns it back on. A positive answer deletes with true, a
            // neutral one with false, and a negative one only closes the dialog.
            if (!event.isNegative())
                getCurrentFragment().adapter.autoRefresh = false;
            if (event.isPositive())
            {
                getCurrentFragment().adapter.deleteSelected(true);
            }
            else if (event.isNeutral())
            {
                getCurrentFragment().adapter.deleteSelected(false);
            }
        }
        else if (event.hasRequestCode(R.id.tag_dlg_replace_data))
        {
            // The replaced item is removed from the current list. When that list is the
            // base-exercise page, the exercises page is reloaded as well.
            IDaoBase toDelete = (IDaoBase) event.getFirstData();
            getCurrentFragment().adapter.removeItem(toDelete);
            if (selectedPos == 0)
            {
                // Liste der Übungen aktualisieren!
                EditDataFragment f = (EditDataFragment) pagerManager.getFragment(1);
                f.refreshData();
            }
        }
        else if (event.hasRequestCode(R.id.add))
        {
            // Scrolling is forced on while the new row is added, so the list follows the addition.
            // add2 returns the row's position; the list selects it after a delay and then goes
            // back to normal scrolling.
            EditDataFragment f = (EditDataFragment) pagerManager.getFragment(selectedPos);
            f.lvData.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            int pos = EditDataHelper.add2(items.get(pagerManager.getCurrentPage()), event, f.adapter, comparator);
            Functions.setSelectionDelayed(f.lvData, pos);
            f.lvData.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        }
        else if (event.hasRequestCode(R.id.tag_dlg_edit_data))
        {
            // The result code carries the row's position in the filtered list, so the row is
            // looked up in the filtered items, not in all items.
            int position = event.getResultCode();
            EditDataFragment f = (EditDataFragment) pagerManager.getFragment(selectedPos);
            IDaoBase toEdit = (IDaoBase) f.adapter.getFilteredItem(position);
            EditDataHelper.edit2(toEdit, event);
            f.adapter.refreshAdapter();
        }
        else if (event.hasRequestCode(R.string.musclegroup))
        {
            // The chosen group is stored, and its id is saved so the next view creation loads it.
            // Both group pages are then updated.
            musclegroup = (Musclegroup) event.getFirstData();
            MainApp.getMainPrefs().dialogExerciseLastMGId(musclegroup.getId());
            updateMusclegroup((Musclegroup) event.getFirstData());
        }
        else if (event.matchesRequest(R.id.btCreateBaseExercise, true))
        {
            // A base exercise created through another dialog's button is added to page 0's list.
            BaseExercise be = (BaseExercise) event.getFirstData();
            EditDataFragment f = (EditDataFragment) pagerManager.getFragment(0);
            f.adapter.addItem(be);
        }
    }

    @Override
    public final FragmentTitle getFragmentTitle()
    {
        // Only this parent sets a title; the pages return null.
        return new FragmentTitle(getString(R.string.edit_data), null);
    }

    // ----------------------
    // EditData Fragment
    // ----------------------

    public static class EditDataFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
    {
        // VIEWS
        @InjectView(R.id.pbLoading)
        ProgressBar pbLoading;
        /**
         * The list that the adapter fills; its scroll position is saved under this page's index.
         */
        @InjectView(R.id.lvData)
        ListView lvData;

        /**
         * The row holding the muscle-group button and checkbox; it is shown only on pages 0 and 1.
         */
        @InjectView(R.id.llMusclegroup)
        LinearLayout llMusclegroup;
        @InjectView(R.id.btMusclegroups)
        Button btMusclegroups;
        /**
         * Shows musclegroupFiltered; setMusclegroupSelected changes it without firing the
         * listener.
         */
        @InjectView(R.id.cbActivateMusclegroups)
        CheckBox cbActivateMusclegroups;

        @InjectView(R.id.tvInfo)
        TextView tvInfo;
        /**
         * Shows a note while the exercise filter is active; it is visible only on page 1.
         */
        @InjectView(R.id.tvInfoFilter)
        TextView tvInfoFilter;

        /**
         * The fast-scroll view that createView configures by hand.
         */
        @InjectView(R.id.quickscroll)
        QuickScroll quickscroll;

        // VARIABLEN
        private int position = 0;
        /**
         * Whether pages 0 and 1 limit their rows to the parent's muscle group. It starts as true,
         * is written by saveState and is read back in onCreate.
         */
        boolean musclegroupFiltered = true;

        /**
         * Stays null until createView runs, which is why refreshData and saveState check it.
         */
        public AdapterEditData adapter = null;

        // ----------------------
        // Basis Methoden
        // ----------------------

        static EditDataFragment newInstance(int num)
        {
            // The index is stored in the fragment's arguments under "num", which the framework
            // keeps when it recreates the fragment; onCreate reads it back.
            EditDataFragment f = new EditDataFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the page falls back to index 0.
            position = getArguments() != null ? getArguments().getInt("num") : 0;
            if (savedInstanceState != null)
                musclegroupFiltered = savedInstanceState.getBoolean("musclegroupFiltered");
        }

        /**
         * The order matters: inject views, build the adapter, set up the group row and the info
         * texts, bind the list, configure fast scrolling once, restore the list position, then
         * load the data.
         */
        @Override
        public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View view = inflater.inflate(R.layout.view_edit_data, null);
            ButterKnife.inject(this, view);

            // EINTRÄGE LADEN
            EditDataMainFragment p = (EditDataMainFragment)getParentFragment();
            // The adapter starts with the parent's muscle group id. Its hooks keep the page's
            // views current: the progress bar during a filter pass, the footer counts, and the
            // filter note. It also gets a state key prefix, so each page's saved state stays
            // separate.
            adapter = new AdapterEditData(savedInstanceState, p.musclegroup.getId())
            {
                @Override
                public void prepareFilter()
                {
                    if (pbLoading != null)
                        pbLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDataPrepared()
                {
                    if (pbLoading != null)
                        pbLoading.setVisibility(View.GONE);
                    // 3) INFO FOOTER UPDATEN

                    // The adapter's own counts: the first filter pass runs inside its constructor,
                    // before the fragment's adapter field is assigned.
                    int countAll = allItems.size();
                    int countFiltered = getFilteredCount();
                    if (tvInfo != null)
                    {
                        // The noun is chosen by the shown count when nothing is hidden, and by the
                        // total when rows are filtered. With 12 of 12 rows shown, data_info gets
                        // "12" and the plural description. With 1 of 5 shown, data_info_filtered
                        // gets "1", "5" and the plural, because the total is 5.
                        if (countAll == countFiltered)
                            tvInfo.setText(getActivity().getString(R.string.data_info, String.valueOf(countFiltered), countFiltered == 1 ? p.items.get(position).name : p.items.get(position).description));
                        else
                            tvInfo.setText(getActivity().getString(R.string.data_info_filtered, String.valueOf(countFiltered), String.valueOf(countAll), countAll == 1 ? p.items.get(position).name : p.items.get(position).description));
                    }
                }

                @Override
                public void onDataChanged()
                {
                    // Only the exercises page shows the note; FilterData is loaded again on every
                    // change.
                    if (position == 1 && tvInfoFilter != null) {
                        FilterData data = FilterData.load();
                        tvInfoFilter.setText(data.isFiltered() ? getActivity().getText(R.string.filter_is_active) : "");
                    }
                }

                // The page description is the prefix, so two pages never share an adapter state
                // key.
                @Override
                public String getStateKeyPrefix() { return p.items.get(position).description; }
            };

            // The button's enabled state follows the saved filter flag, and a click opens the
            // muscle selector through onClick.
            if (position <= 1)
            {
                llMusclegroup.setVisibility(View.VISIBLE);
                btMusclegroups.setText(p.musclegroup.getLabel());
                btMusclegroups.setEnabled(musclegroupFiltered);
                btMusclegroups.setOnClickListener(this);
            }
            else
            {
                llMusclegroup.setVisibility(View.GONE);
            }

            // The footer text is put in the selected state; a TextView that ellipsizes with
            // marquee scrolls only while it is selected.
            tvInfo.setSelected(true);

            // The filter note is visible on the exercises page alone.
            if (position <= 1)
            {
                if (position == 1) {
                    tvInfoFilter.setVisibility(View.VISIBLE);
                } else {
                    tvInfoFilter.setVisibility(View.GONE);
                }
            }
            else
                tvInfoFilter.setVisibility(View.GONE);

            adapter.setListView(lvData);

            // QuickScroll einrichten: Indikator mit Pin, Scrollleiste und Griff
            if (!quickscroll.initialized)
            {
                // This setup runs once per QuickScroll instance and is guarded by initialized,
                // which is set at the end. Type 3 takes the pin-indicator branch and the handle
                // branch below. The fade animations keep their final alpha because fillAfter is
                // true.
                quickscroll.type = 3;
                quickscroll.listView = lvData;
                quickscroll.scrollable = adapter.arrayAdapter;
                quickscroll.lastPosition = -1;
                quickscroll.fadeIn = new AlphaAnimation(0.0f, 1.0f);
                quickscroll.fadeIn.setFillAfter(true);
                quickscroll.fadeOut = new AlphaAnimation(1.0f, 0.0f);
                quickscroll.fadeOut.setFillAfter(true);
                quickscroll.fadeOut.setAnimationListener(new IndicatorFadeOutListener(quickscroll));
                quickscroll.dragging = false;
                // density turns dp into pixels. At 2.0 the 30 dp bar width is 60 px and the 12 by
                // 36 dp handle is 24 by 72 px.
                float density = quickscroll.getResources().getDisplayMetrics().density;
                quickscroll.listView.setOnTouchListener(new ListTouchListener(quickscroll));

                // The indicator container overlays the fast-scroll view's vertical extent.
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout indicatorContainer = new RelativeLayout(quickscroll.getContext());
                indicatorContainer.setBackgroundColor(Color.TRANSPARENT);
                containerParams.addRule(RelativeLayout.ALIGN_TOP, quickscroll.getId());
                containerParams.addRule(RelativeLayout.ALIGN_BOTTOM, quickscroll.getId());
                indicatorContainer.setLayoutParams(containerParams);

                if (quickscroll.type != 0 && quickscroll.type != 2)
                {
                    // With type 3, the indicator is a text box (id 513) placed left of a pin (id
                    // 512) on the right edge. The pin is aligned top and bottom with the text.
                    // Both ids are looked up again by findViewById, and the pin's width is then
                    // forced to 25 px.
                    if (quickscroll.type == 1 || quickscroll.type == 3)
                    {
                        // Indikator-Text mit Pin rechts daneben
                        RelativeLayout pinLayout = new RelativeLayout(quickscroll.getContext());
                        pinLayout.setVisibility(View.INVISIBLE);
                        Pin pin = new Pin(quickscroll.getContext());
                        pin.setId(512);
                        RelativeLayout.LayoutParams pinParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        pinParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        pinParams.addRule(RelativeLayout.ALIGN_BOTTOM, 513);
                        pinParams.addRule(RelativeLayout.ALIGN_TOP, 513);
                        pin.setLayoutParams(pinParams);
                        pinLayout.addView(pin);
                        TextView indicatorText = new TextView(quickscroll.getContext());
                        indicatorText.setId(513);
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textParams.addRule(RelativeLayout.LEFT_OF, 512);
                        indicatorText.setLayoutParams(textParams);
                        indicatorText.setTextColor(Color.WHITE);
                        indicatorText.setGravity(Gravity.CENTER);
                        indicatorText.setBackgroundColor(QuickScroll.INDICATOR_COLOR);
                        pinLayout.addView(indicatorText);
                        quickscroll.indicatorWithPin = pinLayout;
                        quickscroll.indicatorText = (TextView) quickscroll.indicatorWithPin.findViewById(513);
                        quickscroll.indicatorWithPin.findViewById(512).getLayoutParams().width = 25;
                        indicatorContainer.addView(quickscroll.indicatorWithPin);
                    }
                }
                else
                {
                    // zentrierter Indikator-Text mit abgerundetem Hintergrund
                    quickscroll.indicatorText = new TextView(quickscroll.getContext());
                    quickscroll.indicatorText.setTextColor(Color.WHITE);
                    quickscroll.indicatorText.setVisibility(View.INVISIBLE);
                    quickscroll.indicatorText.setGravity(Gravity.CENTER);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    quickscroll.indicatorText.setLayoutParams(textParams);
                    GradientDrawable background = new GradientDrawable();
                    background.setCornerRadius(1.0f * density);
                    background.setStroke((int) (1.0f * density), QuickScroll.INDICATOR_STROKE_COLOR);
                    background.setColor(QuickScroll.INDICATOR_COLOR);
                    // setBackground was added in API 16 (JELLY_BEAN), so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        quickscroll.indicatorText.setBackgroundDrawable(background);
                    else
                        quickscroll.indicatorText.setBackground(background);
                    quickscroll.indicatorText.setTextColor(Color.WHITE);
                    quickscroll.indicatorText.setPadding((int) (4.0f * density), (int) (4.0f * density), (int) (4.0f * density), (int) (4.0f * density));
                    indicatorContainer.addView(quickscroll.indicatorText);
                }

                quickscroll.getLayoutParams().width = (int) (30.0f * density);
                // 48 dp set below replaces this value.
                quickscroll.indicatorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);

                // The alignment rules on this layout, and on the indicator container, take effect
                // only when the list's parent is a RelativeLayout.
                RelativeLayout scrollbarLayout = new RelativeLayout(quickscroll.getContext());
                RelativeLayout.LayoutParams scrollbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                scrollbarParams.addRule(RelativeLayout.ALIGN_LEFT, quickscroll.getId());
                scrollbarParams.addRule(RelativeLayout.ALIGN_TOP, quickscroll.getId());
                scrollbarParams.addRule(RelativeLayout.ALIGN_RIGHT, quickscroll.getId());
                scrollbarParams.addRule(RelativeLayout.ALIGN_BOTTOM, quickscroll.getId());
                scrollbarLayout.setLayoutParams(scrollbarParams);

                // Scrollleiste
                quickscroll.scrollbar = new View(quickscroll.getContext());
                quickscroll.scrollbar.setBackgroundColor(QuickScroll.SCROLLBAR_COLOR);
                RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
                barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                barParams.topMargin = 10;
                barParams.bottomMargin = 10;
                quickscroll.scrollbar.setLayoutParams(barParams);
                scrollbarLayout.addView(quickscroll.scrollbar);
                ((ViewGroup) quickscroll.listView.getParent()).addView(scrollbarLayout);

                // Only types 2 and 3 get a draggable handle and the scroll listener that goes with
                // it.
                if (quickscroll.type == 3 || quickscroll.type == 2)
                {
                    // Griff
                    quickscroll.handle = new View(quickscroll.getContext());
                    if (quickscroll.type == 3 || quickscroll.type == 2)
                    {
                        GradientDrawable handleNormal = new GradientDrawable();
                        handleNormal.setCornerRadius(density);
                        handleNormal.setColor(QuickScroll.HANDLE_COLOR);
                        handleNormal.setStroke((int) (5.0f * density), Color.TRANSPARENT);
                        GradientDrawable handleSelected = new GradientDrawable();
                        handleSelected.setCornerRadius(density);
                        handleSelected.setColor(QuickScroll.HANDLE_COLOR);
                        handleSelected.setStroke((int) (5.0f * density), QuickScroll.HANDLE_SELECTED_STROKE_COLOR);
                        // A StateListDrawable uses the first state that matches, so selected must
                        // come before enabled. Otherwise a selected handle would still show the
                        // normal drawable with its transparent stroke.
                        StateListDrawable handleStates = new StateListDrawable();
                        handleStates.addState(new int[]{android.R.attr.state_selected}, handleSelected);
                        handleStates.addState(new int[]{android.R.attr.state_enabled}, handleNormal);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            quickscroll.handle.setBackgroundDrawable(handleStates);
                        else
                            quickscroll.handle.setBackground(handleStates);
                    }
                    RelativeLayout.LayoutParams handleParams = new RelativeLayout.LayoutParams((int) (12.0f * density), (int) (density * 36.0f));
                    quickscroll.handle.setLayoutParams(handleParams);
                    ((RelativeLayout.LayoutParams) quickscroll.handle.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
                    scrollbarLayout.addView(quickscroll.handle);
                    quickscroll.listView.setOnScrollListener(new ListScrollListener(quickscroll));
                }
                // The indicator container is added after the scrollbar layout, so it draws above
                // the bar and the handle.
                quickscroll.initialized = true;
                ((ViewGroup) quickscroll.listView.getParent()).addView(indicatorContainer);
            }
            // These two calls sit outside the guard and run on every view creation.
            quickscroll.setFixedSize(1);
            quickscroll.indicatorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);

            // LV Status wiederherstellen
            Bundle b = ParcelBundleUtils.getNestedBundle(savedInstanceState, String.valueOf(position));
            // Reads the nested bundle that saveState wrote under this page's index.
            ParcelBundleUtils.restoreListPosition(lvData, b);

            // on first view creation call refresh method manually
            refreshData();

            return view;
        }

        // ----------------------
        // Basis-Methoden
        // ----------------------

        public final void refreshData()
        {
            // Before createView, or after onDestroyView resets the views, lvData or adapter is
            // null, and the call only logs. Base exercises load with the group id when filtered;
            // exercises add the stored FilterData; every other type loads without a group or a
            // filter.
            if (lvData != null && adapter != null)
            {
                EditDataMainFragment p = (EditDataMainFragment) getParentFragment();

                if (pbLoading != null)
                    pbLoading.setVisibility(View.VISIBLE);

                // Check ob wir ne Übungsliste anzeigen oder ne normale
                if (p.items.get(position).matchesId(R.string.base_exercises))
                    adapter.loadData(p.items.get(position).targetClass, true, musclegroupFiltered ? p.musclegroup.getId() : null, null);
                else if (p.items.get(position).matchesId(R.string.exercises))
                {
                    FilterData data = FilterData.load();
                    adapter.loadData(p.items.get(position).targetClass, true, musclegroupFiltered ? p.musclegroup.getId() : null, data);
                }
                else
                    adapter.loadData(p.items.get(position).targetClass, true, null, null);
            }
            else
            {
                L.logDebug(this, "updateFragmentData: lv oder adaper == NULL, pos=" + position);
            }
        }

        /**
         * The listener is removed while the box is set, so setChecked does not call
         * onCheckedChanged and, through it, updateMusclegroup again. The listener is then attached
         * as this fragment.
         */
        public final void setMusclegroupSelected(boolean selected)
        {
            cbActivateMusclegroups.setOnCheckedChangeListener(null);
            musclegroupFiltered = selected;
            cbActivateMusclegroups.setChecked(selected);
            cbActivateMusclegroups.setOnCheckedChangeListener(this);
        }

        @Override
        public final void saveState(Bundle b)
        {
            // Saves the adapter state, the filter flag and the list position; the position is
            // keyed by page index, as createView reads it.
            if (adapter != null)
                adapter.saveState(b);
            b.putBoolean("musclegroupFiltered", musclegroupFiltered);
            // LV Status speichern
            ParcelBundleUtils.saveListPosition(b, lvData, String.valueOf(position));
        }

        @Override
        public FragmentTitle getFragmentTitle()
        {
            return null;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Nulls the injected views, which refreshData and the adapter hooks check before use.
            ButterKnife.reset(this);
        }

        // ----------------------
        // Eigene Methoden
        // ----------------------

        @Override
        public void onClick(View v)
        {
            // Opens the selector at the current group, or at -1 when there is none. It uses
            // request code R.string.musclegroup, which the parent handles in
            // onDialogResultReceived.
            EditDataMainFragment p = (EditDataMainFragment) getParentFragment();
            long id = p.musclegroup == null ? -1 : p.musclegroup.getId();
            MuscleSelectorDialogFragment.newInstance(id).showDialog(p.getChildFragmentManager(), R.string.musclegroup, null);
        }

        /**
         * Acts only on a real change. The new state goes to both group pages through
         * updateMusclegroup, which also sets this page's box again without firing. For example,
         * checking the box while unfiltered makes both pages reload limited to the parent's group
         * and enables their buttons.
         */
        @OnCheckedChanged(R.id.cbActivateMusclegroups)
        @Override
        public void onCheckedChanged(CompoundButton f, boolean isChecked)
        {
            EditDataMainFragment p = (EditDataMainFragment)getParentFragment();
            if (musclegroupFiltered != isChecked)
            {
                musclegroupFiltered = isChecked;
                p.updateMusclegroup(isChecked ? p.musclegroup : null);
            }
        }
    }


}
