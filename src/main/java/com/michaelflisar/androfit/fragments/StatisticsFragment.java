/*
 * Hosts a tabbed pager of statistics pages, one for each StatType, and the StatFragment that loads
 * and shows each page's data. The outer fragment builds the pager, keeps the selected index across
 * state saves, jumps to pages from menu items and posts a StatisticsPageChangedEvent on the bus
 * whenever a page is selected or settles. Each page takes a date range from its toggles, submits
 * LoadStatsDataJob instances that carry the activity's statistics data, and gets the results back
 * as bus events through an EventQueue that filters them by stat type. handleDataLoaded then fills
 * the page's list adapter or swaps in a new chart, and ends the loading state.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BodyLogEntry;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.BasicDefinitions.StatSubType;
import com.michaelflisar.androfit.general.BasicDefinitions.StatType;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.interfaces.IStatisticsDataProvider;
import com.michaelflisar.androfit.jobs.LoadStatsDataJob;
import com.michaelflisar.androfit.jobs.events.BaseStatsDataLoadedEvent;
import com.michaelflisar.androfit.jobs.events.StatsAchievementsDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsBodyDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsDistributionDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsManualDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsOverviewDataLoaded;
import com.michaelflisar.androfit.jobs.events.StatsWorkoutDaysDataLoaded;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.otto.events.StatisticsDataChangedEvent;
import com.michaelflisar.androfit.otto.events.StatisticsPageChangedEvent;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterBodyLogData;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterStatistics;
import com.michaelflisar.androfit.recyclerview.adapters.AdapterStatisticsAchievement;
import com.michaelflisar.androfit.utils.ChartUtils;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.PrefUtils;
import com.michaelflisar.androfit.utils.RMCalculator;
import com.michaelflisar.androknife.cache.SimpleCache;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.DateTimeTools;
import com.michaelflisar.androknife2.utils.NumberTools;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.pagermanager.IPagerDataProvider;
import com.michaelflisar.pagermanager.MFragStatePagerAdapter;
import com.michaelflisar.pagermanager.MPagerManager;
import com.squareup.otto.Subscribe;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The host activity is expected to implement IStatisticsDataProvider; pages reach it through
 * getParentFragment() and this fragment's dataProvider field whenever they submit a job.
 */
public class StatisticsFragment extends BaseFragment {

    /**
     * Package-private so the nested StatFragment can read it; set in onAttach from the host
     * activity and used for the statistics data handed to every load job.
     */
    IStatisticsDataProvider dataProvider = null;
    /**
     * Index into StatType.values() of the shown page; restored in onCreate, applied when the view
     * is built, and updated by the page-selected callback so saveState writes the latest value.
     */
    private int selectedPos = 0;
    /**
     * Built in createView and given savedInstanceState together with the child fragment manager,
     * so the page fragments are children of this fragment and can use getParentFragment().
     */
    private MFragStatePagerAdapter pagerAdapter = null;

    /**
     * Created in createView; onOptionsItemSelected uses it, so menu handling relies on the view
     * having been built first.
     */
    private MPagerManager pagerManager;

    @InjectView(R.id.pager)
    ViewPager mPager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is cast to the data provider interface here, once per attach, before any
        // page can load data.
        dataProvider = (IStatisticsDataProvider) Tools.cast(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        enableBus();
        super.onCreate(savedInstanceState);
        // Reads the same key that saveState writes; on a first creation the index stays 0, the
        // first StatType.
        if (savedInstanceState != null)
            selectedPos = savedInstanceState.getInt("mSelectedPos");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on the options menu once the activity exists; onCreateOptionsMenu then adds
        // menu_statistics to the host menu.
        setHasOptionsMenu(true);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_statistics, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id maps to a fixed page index from 0 to 5, and pages are created from
        // StatType.values() by index, so these numbers follow the StatType declaration order. An
        // unknown id returns false, leaving the item for other handlers.
        boolean result = false;
        if (item.getItemId() == R.id.menu_stat_overview) {
            result = true;
            pagerManager.setCurrentPage(0, true);
        } else if (item.getItemId() == R.id.menu_stat_achievements) {
            result = true;
            pagerManager.setCurrentPage(1, true);
        } else if (item.getItemId() == R.id.menu_stat_workout_days) {
            result = true;
            pagerManager.setCurrentPage(2, true);
        } else if (item.getItemId() == R.id.menu_stat_distribution) {
            result = true;
            pagerManager.setCurrentPage(3, true);
        } else if (item.getItemId() == R.id.menu_stat_manuell) {
            result = true;
            pagerManager.setCurrentPage(4, true);
        } else if (item.getItemId() == R.id.menu_stat_body) {
            result = true;
            pagerManager.setCurrentPage(5, true);
        }
        return result;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then binds mPager to the same pager view that
        // pagerManager receives below.
        View view = inflater.inflate(R.layout.view_pager, null);
        ButterKnife.inject(this, view);

        // This local provider shadows the dataProvider field. Its count is the number of StatType
        // values, so each enum constant gets exactly one page in declaration order.
        IPagerDataProvider dataProvider = new IPagerDataProvider() {
            @Override
            public final int getCount() {
                return StatType.values().length;
            }

            @Override
            public final String getTitle(int position) {
                // This returns the string resource id as text. The readable tab text comes from
                // getPageTitle in the adapter below.
                return String.valueOf(BasicDefinitions.getStatTitleResId(StatType.values()[position]));
            }
        };
        // createFragment passes the page position as the num argument, which the page turns back
        // into its StatType. getPageTitle resolves the same title resource the provider exposes as
        // a number and upper-cases it for the tab.
        pagerAdapter = new MFragStatePagerAdapter(savedInstanceState, getChildFragmentManager(), dataProvider) {

            @Override
            public final Fragment createFragment(int position) {
                return StatFragment.newInstance(position);
            }

            @Override
            public final CharSequence getPageTitle(int position) {
                return getString(BasicDefinitions.getStatTitleResId(StatType.values()[position])).toUpperCase();
            }
        };

        // Wires the pager, the tab strip and the adapter together; the two callbacks below are
        // attached after construction.
        pagerManager = new MPagerManager(((ViewPager) view.findViewById(R.id.pager)), ((PagerSlidingTabStrip) view.findViewById(R.id.indicator)), pagerAdapter);
        // A selection stores the new index, so a later saveState keeps it, and announces the
        // page's StatType on the bus.
        pagerManager.pageSelectedCallback = new MPagerManager.OnPageSelectedCallback() {
            @Override
            public final void onPageSelected(int position) {
                selectedPos = position;
                publishPageChanged(StatType.values()[selectedPos]);
            }
        };
        pagerManager.pageScrolledCallback = new MPagerManager.OnPageScrolledCallback() {
            @Override
            public final void onPageScrolled(int position, float positionOffset) {
                // An offset of exactly 0 means the pager rests on the given position, so the page
                // event is posted again each time scrolling settles; this can repeat the event
                // already sent by onPageSelected.
                if (positionOffset == 0) {
                    publishPageChanged(StatType.values()[position]);
                }
            }
        };
        // Shows the restored or default page and then posts its event directly, so listeners learn
        // the first page even before any selection or scroll happens.
        pagerManager.setCurrentPage(selectedPos, true);
        publishPageChanged(StatType.values()[selectedPos]);
        return view;
    }

    /**
     * Static so the anonymous callbacks and createView can share it; it posts to the bus that
     * BusProvider returns.
     */
    private static void publishPageChanged(StatType statType) {
        BusProvider.getBus().post(new StatisticsPageChangedEvent(statType));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound pager once the view is destroyed, so the field does not keep the old
        // view.
        ButterKnife.reset(this);
    }

    @Override
    public final void saveState(Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putInt("mSelectedPos", selectedPos);
    }

    @Override
    public final FragmentTitle getFragmentTitle() {
        return new FragmentTitle(getString(R.string.statistics), null);
    }


    /**
     * Eine Instance dieser Klasse stellt den Inhalt einer Statistik Seite dar
     */
    public static class StatFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

        /**
         * The page's content view: a RecyclerView for Overview, Achievements and Body, and for the
         * chart types the chart returned by ChartUtils. It is replaced with each returned chart
         * and is null until the first build.
         */
        private View chartView = null;
        /**
         * Position in StatType.values(), taken from the num argument; it is 0 when the fragment
         * has no arguments.
         */
        private int statTypeIndex;
        /**
         * The six range toggles in the order 1W, 1M, 3M, 6M, 1Y, Total. It is filled in createView
         * and is null before that, a case getCheckedButton handles.
         */
        private RadioButton[] toggleButtons;

        @InjectView(R.id.layout)
        LinearLayout llLayout;
        @InjectView(R.id.rgButtons)
        SegmentedGroup rgButtons;
        @InjectView(R.id.tbt1W)
        RadioButton tbt1W;
        @InjectView(R.id.tbt1M)
        RadioButton tbt1M;
        @InjectView(R.id.tbt3M)
        RadioButton tbt3M;
        @InjectView(R.id.tbt6M)
        RadioButton tbt6M;
        @InjectView(R.id.tbt1Y)
        RadioButton tbt1Y;
        @InjectView(R.id.tbtTotal)
        RadioButton tbtTotal;
        @InjectView(R.id.tvTitle)
        TextView tvTitle;
        @InjectView(R.id.tvInfo)
        TextView tvInfo;

        /**
         * Create a new instance of StatFragment, providing "num"
         * as an argument.
         */
        static StatFragment newInstance(int num) {
            // Fragment arguments are kept when the system re-creates the fragment, unlike plain
            // fields, so the page index goes into the bundle.
            StatFragment f = new StatFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            // The key num must match the one read in onCreate.
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            enableBus();
            super.onCreate(savedInstanceState);

            // The stat type is decided once here; getStatType indexes StatType.values() with it on
            // every use.
            statTypeIndex = getArguments() != null ? getArguments().getInt("num") : 0;

            // Bus events reach this page only through the queue. Each @Subscribe method hands its
            // event to dispatch, which in turn calls onEventDeliveration, where the event type and
            // the stat type decide what happens.
            eventQueue = new EventQueue() {

                @Override
                public void onEventDeliveration(Object event) {
                    if (event instanceof BaseStatsDataLoadedEvent) {
                        final BaseStatsDataLoadedEvent e = (BaseStatsDataLoadedEvent) event;
                        // Every page receives every loaded event, so only the events for this
                        // page's StatType are handled.
                        if (e.statType == getStatType()) {
                            handleDataLoaded(StatFragment.this, e);
                        }
                    } else if (event instanceof StatisticsDataChangedEvent) {
                        final StatisticsDataChangedEvent e = (StatisticsDataChangedEvent) event;
                        if (getStatType() == e.statType) {
                            // Only refresh events cause a reload, with no rebuild, a load from the
                            // database and the old jobs forgotten.
                            if (e.refresh) {
                                loadData(null, false, true, true);
                            }
                        }
                    } else if (event instanceof DialogEvent) {
                        final StatisticsFragment parent = (StatisticsFragment) getParentFragment();
                        final DialogEvent e = (DialogEvent) event;
                        // Only the Achievements page reacts, and only to dialog results carrying
                        // the add-exercise request code; the first data item is expected to be the
                        // chosen Exercise4.
                        if (getStatType() == BasicDefinitions.StatType.Achievements && e.hasRequestCode(R.id.btAchievementsAddExercise)) {
                            final Exercise4 exercise = (Exercise4) e.getFirstData();
                            // added is false when the exercise id is already stored; that branch
                            // only shows a different toast and leaves the list unchanged.
                            final boolean added = PrefUtils.addManualAchievementExercise(exercise.getId());
                            if (added) {
                                // On this page chartView is the RecyclerView built in createView.
                                // The loop removes just the first placeholder row and then stops,
                                // so no later index is read after the removal shifts the rows.
                                AdapterStatisticsAchievement adapter = (AdapterStatisticsAchievement) ((RecyclerView) chartView).getAdapter();

                                // remove the current list end placeholder
                                for (int i = 0; i < adapter.getItemCount(); i++) {
                                    AdapterStatisticsAchievement.StatData data = (AdapterStatisticsAchievement.StatData) adapter.getItem(i);
                                    if (AdapterStatisticsAchievement.StatData.isPlaceholder(data)) {
                                        adapter.removeAt(i);
                                        break;
                                    }
                                }

                                // add the new exercise
                                adapter.add(new AdapterStatisticsAchievement.StatData(exercise.getId()));

                                // The same range that loadData uses: from the selected start up to
                                // today at midnight.
                                Date fromDate = getSelectedDate();
                                Calendar calToDate = Calendar.getInstance();
                                DateTimeTools.clearTime(calToDate);
                                Date toDate = calToDate.getTime();

                                // load the data of the new exercise
                                int maxChunkSize = Tools.getMaxChunkSize(getActivity());
                                // Submits a single job for just the new exercise id, with true as
                                // the rebuild flag, instead of reloading the whole page; its
                                // result comes back as a loaded event through the queue.
                                new LoadStatsDataJob(getStatType(), exercise.getId(), parent.dataProvider.getStatisticsData(), fromDate, toDate, maxChunkSize)
                                        .prepare(true)
                                        .submit();

                                Toaster.create(getActivity()).show("Übung hinzugefügt!");
                            } else {
                                Toaster.create(getActivity()).show("Übung bereits vorhanden!");
                            }
                        }
                    }
                }

                // The subscriber methods only forward to dispatch, so all handling stays in
                // onEventDeliveration.
                @Subscribe
                public void onLoaderDataReceiver(BaseStatsDataLoadedEvent event) {
                    dispatch(event);
                }

                @Subscribe
                public void onStatisticsDataChanged(StatisticsDataChangedEvent event) {
                    dispatch(event);
                }

                @Subscribe
                public void onDialogResultReceived(DialogEvent event) {
                    dispatch(event);
                }
            };
        }

        @Override
        public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.view_statistic, container, false);
            ButterKnife.inject(this, view);

            // The range toggles are shown only for the types that isListStatType accepts and are
            // hidden entirely otherwise.
            if (BasicDefinitions.isListStatType(getStatType()))
                rgButtons.setVisibility(View.VISIBLE);
            else
                rgButtons.setVisibility(View.GONE);
            // getCheckedButton scans this array and returns the first checked toggle it finds.
            toggleButtons = new RadioButton[]{tbt1W, tbt1M, tbt3M, tbt6M, tbt1Y, tbtTotal};
            getParentFragment();

            // Restores the checked toggle by matching view ids. This runs before the listener is
            // set, so restoring does not fire onCheckedChanged and start a second load beside the
            // one at the end of this method.
            if (savedInstanceState != null && savedInstanceState.containsKey("selectedToggleButtonId")) {
                int id = savedInstanceState.getInt("selectedToggleButtonId");
                for (int j = 0; j < toggleButtons.length; j++) {
                    if (toggleButtons[j].getId() == id) {
                        toggleButtons[j].setChecked(true);
                        break;
                    }
                }
            }

            rgButtons.setTintColor(Tools.getThemeColor(inflater.getContext(), R.attr.colorPrimary));
            rgButtons.setOnCheckedChangeListener(this);

            // Each branch prepares the page content before loadData runs; chart pages get their
            // chart only when data arrives. Overview uses 3 columns in landscape and 2 in
            // portrait, and buildStatList creates the cells that handleDataLoaded later finds and
            // fills by sub type.
            if (getStatType() == BasicDefinitions.StatType.Overview) {
                // Build Overview
                int recyclerColumns = Functions.isLandscape(getActivity()) ? 3 : 2;
                List<AdapterStatistics.StatData> list = LoadStatsDataJob.buildStatList(getActivity(), recyclerColumns);
                chartView = ChartUtils.setupStatList(getActivity(), llLayout, (RecyclerView) chartView, list, recyclerColumns);

                // Overview hides the loading state here because loadData only shows it for
                // single-job types.
                hideLoading();
            } else if (getStatType() == BasicDefinitions.StatType.Achievements) {
                // Build Achievements list
                chartView = new RecyclerView(getActivity());
                // Achievements starts from buildAchievementList, and each default or manual
                // exercise later gets its chart through a loaded event.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                ((RecyclerView) chartView).setLayoutManager(layoutManager);
                ((RecyclerView) chartView).setItemAnimator(new DefaultItemAnimator());

                // A click removes the row's exercise from the stored manual list and from the
                // adapter. When the count drops back to the number of default ids, a placeholder
                // row is appended: with 3 default ids and one manual row, removing it leaves 3
                // rows and adds the placeholder.
                final AdapterStatisticsAchievement adapter = new AdapterStatisticsAchievement(LoadStatsDataJob.buildAchievementList()) {
                    @Override
                    public final void onStatClick(AdapterStatisticsAchievement.StatData item, int position) {
                        PrefUtils.removeManualAchievementExercise((Long) item.item);
                        removeAt(position);
                        if (getItemCount() == BasicDefinitions.defaultObjectIds.size())
                            add(new AdapterStatisticsAchievement.StatData());
                    }
                };
                ((RecyclerView) chartView).setAdapter(adapter);
                // Header attachment needs both the adapter and the RecyclerView, so it comes after
                // setAdapter.
                adapter.attachHeaders((RecyclerView) chartView);
                llLayout.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else if (getStatType() == BasicDefinitions.StatType.Body) {
                // Build Body log list
                chartView = new RecyclerView(getActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                ((RecyclerView) chartView).setLayoutManager(layoutManager);
                ((RecyclerView) chartView).setItemAnimator(new DefaultItemAnimator());
                // Starts empty; each Body load clears the list and refills it in handleDataLoaded.
                AdapterBodyLogData adapterHeader = new AdapterBodyLogData(new ArrayList<AdapterBodyLogData.StatBodyLogData>());
                ((RecyclerView) chartView).setAdapter(adapterHeader);
                adapterHeader.attachHeaders((RecyclerView) chartView);
                llLayout.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else if (getStatType() == BasicDefinitions.StatType.Distribution) {
                // The info line starts empty but visible; selecting a pie slice later fills it.
                setInfoText("");
            }

            // A restored view rebuilds its jobs but keeps cached results and earlier jobs; a fresh
            // view clears cached results and forgets old jobs. Example: after a rotation
            // savedInstanceState is set, so the flags are true, false and false.
            loadData(view, savedInstanceState != null, savedInstanceState == null, savedInstanceState == null);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            ButterKnife.reset(this);
        }

        // Store toggles' states
        @Override
        public final void saveState(Bundle outState) {
            // Nothing is stored when no toggle is checked, so the restore in createView is skipped
            // next time.
            if (getCheckedButton() != null)
                outState.putInt("selectedToggleButtonId", getCheckedButton().getId());
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * Returns null before createView has filled the array, or when no toggle is checked.
         */
        private RadioButton getCheckedButton() {
            if (toggleButtons != null) {
                for (int i = 0; i < toggleButtons.length; i++) {
                    if (toggleButtons[i].isChecked()) {
                        return toggleButtons[i];
                    }
                }
            }
            return null;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any range change reloads with fresh data; group and checkedId go unused because
            // getSelectedDate reads the checked toggle itself.
            loadData(null, false, true, true);
        }

        /**
         * Start of the selected range, always at midnight local time. With no checked toggle this
         * is today. The week, month, half year and year ranges step back and then snap to the
         * Monday of the (Monday-based) week reached.
         */
        protected final Date getSelectedDate() {
            Calendar cal = Calendar.getInstance();
            // With Monday as the first day, setting DAY_OF_WEEK to Monday moves back within a
            // Monday-based week. On a Wednesday, 1W gives this week's Monday, two days back, and
            // on a Sunday it gives the Monday six days back.
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            DateTimeTools.clearTime(cal);
            RadioButton rb = getCheckedButton();
            if (rb != null) {
                switch (rb.getId()) {
                    case R.id.tbt1W:
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        break;
                    case R.id.tbt1M:
                        // For 1M on Thursday the 16th, the date first moves to the 16th of the
                        // previous month and then to the Monday of that week.
                        cal.add(Calendar.MONTH, -1);
                        cal.getTime(); // recomputes the week fields, which add leaves at today's week
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        break;
                    case R.id.tbt3M:
                        cal.add(Calendar.MONTH, -3);
                        cal.getTime(); // recomputes the week fields, which add leaves at today's week
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        break;
                    case R.id.tbt6M:
                        cal.add(Calendar.MONTH, -6);
                        cal.getTime(); // recomputes the week fields, which add leaves at today's week
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        break;
                    case R.id.tbt1Y:
                        cal.add(Calendar.YEAR, -1);
                        cal.getTime(); // recomputes the week fields, which add leaves at today's week
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        break;
                    case R.id.tbtTotal:
                    // Total, and any id not listed above, starts at the date of the first body log
                    // entry for Body, and at the first workout day for every other type; when no
                    // such record exists the start stays today at midnight.
                    default:
                        if (getStatType() == BasicDefinitions.StatType.Body) {
                            BodyLogEntry entry = DBMan.getFirstBodyLogEntry();
                            if (entry != null)
                                cal.setTime(entry.date);
                        } else {
                            WDay wday = DBMan.getFirstWDay();
                            if (wday != null)
                                cal.setTime(wday.date);
                        }
                        break;
                }
            }
            return cal.getTime();
        }

        private StatType getStatType() {
            // num must be a valid index into StatType.values(), otherwise the array access throws.
            return StatType.values()[statTypeIndex];
        }

        /**
         * rebuild is passed on to prepare. forgetOld calls forget on each job.
         * loadFromDbIfNotCached clears each job's cached result. showLoading is called
         * only for single job types.
         */
        private void loadData(View view, boolean rebuild, boolean loadFromDbIfNotCached, boolean forgetOld) {
            // The parent is needed for its dataProvider; every job in one call gets the same
            // range, from the selected start to today at midnight.
            StatisticsFragment parent = (StatisticsFragment) getParentFragment();

            Date from = getSelectedDate();
            Calendar calToDate = Calendar.getInstance();
            DateTimeTools.clearTime(calToDate);
            Date toDate = calToDate.getTime();

            int maxChunkSize = Tools.getMaxChunkSize(getActivity());
            StatType type = getStatType();
            // Overview submits one job for each enabled sub type, and each result later fills only
            // its own cell.
            if (type == StatType.Overview) {
                for (int i = 0; i < StatSubType.values().length; i++) {
                    if (BasicDefinitions.isSubTypeEnabled(StatSubType.values()[i])) {
                        LoadStatsDataJob job = new LoadStatsDataJob(type, StatSubType.values()[i], parent.dataProvider.getStatisticsData(), from, toDate, maxChunkSize);
                        if (forgetOld)
                            job.forget();
                        if (loadFromDbIfNotCached)
                            job.clearCachedResult();
                        job.prepare(rebuild).submit();
                    }
                }
            } else if (type == StatType.Achievements) {
                // Achievements submits one job for each default object id and then one for each
                // manual exercise id stored in preferences, all with the same range and flags.
                for (int i = 0; i < BasicDefinitions.defaultObjectIds.size(); i++) {
                    LoadStatsDataJob job = new LoadStatsDataJob(type, BasicDefinitions.defaultObjectIds.get(i), parent.dataProvider.getStatisticsData(), from, toDate, maxChunkSize);
                    if (forgetOld)
                        job.forget();
                    if (loadFromDbIfNotCached)
                        job.clearCachedResult();
                    job.prepare(rebuild).submit();
                }
                List<Long> ids = PrefUtils.getManualAchievementExerciseIds();
                for (int i = 0; i < ids.size(); i++) {
                    LoadStatsDataJob job = new LoadStatsDataJob(type, ids.get(i), parent.dataProvider.getStatisticsData(), from, toDate, maxChunkSize);
                    if (forgetOld)
                        job.forget();
                    if (loadFromDbIfNotCached)
                        job.clearCachedResult();
                    job.prepare(rebuild).submit();
                }
            } else {
                // Only single job types signal a load start. handleDataLoaded ends every load with
                // hideLoading.
                showLoading();
                // A single-job type passes null instead of a sub type or an exercise id.
                LoadStatsDataJob job =  new LoadStatsDataJob(type, null, parent.dataProvider.getStatisticsData(), from, toDate, maxChunkSize);
                if (forgetOld)
                    job.forget();
                if (loadFromDbIfNotCached)
                    job.clearCachedResult();
                job.prepare(rebuild).submit();
            }
        }

        private void setTitleText(String text) {
            // null hides the title; any other text, empty included, shows it.
            if (text == null) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(text);
                tvTitle.setVisibility(View.VISIBLE);
            }
        }

        private void setInfoText(String text) {
            if (text == null) {
                tvInfo.setVisibility(View.GONE);
            } else {
                tvInfo.setText(text);
                tvInfo.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Pages have no title of their own; the tab text comes from the parent adapter's
         * getPageTitle.
         */
        @Override
        public final FragmentTitle getFragmentTitle() {
            return null;
        }

        /**
         * Static, taking the page as a parameter, so the queue can call it with StatFragment.this.
         * Each branch casts the event to the subclass for the page's type, so an event of any
         * other class would fail the cast.
         */
        static void handleDataLoaded(final StatFragment fragment, final BaseStatsDataLoadedEvent event) {
            final StatisticsFragment parent = (StatisticsFragment) fragment.getParentFragment();
            // In Overview the event key is the StatSubType, and
            // StatsOverviewDataLoaded.getStatData finds the cell for it.
            if (fragment.getStatType() == StatType.Overview) {
                AdapterStatistics adapter = (AdapterStatistics) ((RecyclerView) fragment.chartView).getAdapter();

                StatsOverviewDataLoaded e = (StatsOverviewDataLoaded) event;

                StatSubType subType = (StatSubType) e.key;
                if (subType == StatSubType.Overview1) {
                    // The Overview1 result is also read back from SimpleCache by Overview2, 3 and
                    // 4, so those expect it cached under the job id that buildJobId makes for
                    // Overview1.
                    long rnd = (Long) e.data;
                    long sets = (Long) e.extraData;

                    AdapterStatistics.StatData data = StatsOverviewDataLoaded.getStatData(adapter, subType);
                    data.setValue(rnd);
                } else if (subType == StatSubType.Overview2) {
                    // Overview2_1 is Overview2's data divided by Overview1's data as doubles: 30
                    // over 12 gives 2.5, formatted by formatDecimal with 2 and the app's decimal
                    // separator. A divisor of 0 gives Infinity or NaN in double math.
                    long sets = (Long) e.data;

                    AdapterStatistics.StatData data = StatsOverviewDataLoaded.getStatData(adapter, subType);
                    data.setValue(sets);

                    long alreadyDoneSets = (Long) ((StatsOverviewDataLoaded) SimpleCache.getInstance().get(LoadStatsDataJob.buildJobId(e.statType, StatSubType.Overview1))).data;
                    data = StatsOverviewDataLoaded.getStatData(adapter, StatSubType.Overview2_1);
                    data.setValue(NumberTools.formatDecimal((double) sets / alreadyDoneSets, 2, BasicDefinitions.getDecimalSeparator()));
                } else if (subType == StatSubType.Overview3) {
                    double weight = (Double) e.data;

                    AdapterStatistics.StatData data = StatsOverviewDataLoaded.getStatData(adapter, subType);
                    data.setValue(Formatter.formatPickerValueWithOptions(EditTextPicker.PickerType.BARWEIGHT, weight, true, false));

                    // Overview3_1 divides the weight by the same Overview1 data value: 1200.0 over
                    // 12 gives 100.0, formatted as a bar weight.
                    long alreadyDoneSets = (Long) ((StatsOverviewDataLoaded) SimpleCache.getInstance().get(LoadStatsDataJob.buildJobId(e.statType, StatSubType.Overview1))).data;
                    data = StatsOverviewDataLoaded.getStatData(adapter, StatSubType.Overview3_1);
                    data.setValue(Formatter.formatPickerValueWithOptions(EditTextPicker.PickerType.BARWEIGHT, weight / alreadyDoneSets, true, false));
                } else if (subType == StatSubType.Overview4) {
                    long duration = (Long) e.data;

                    AdapterStatistics.StatData data = StatsOverviewDataLoaded.getStatData(adapter, subType);
                    data.setValue(Formatter.formatDuration(duration, false, true));

                    // Unlike Overview2 and Overview3, this divides by Overview1's extraData and
                    // rounds to a whole value: 3700 over 3 is 1233.33, which rounds to 1233 before
                    // formatting.
                    long alreadyDoneSets = (Long) ((StatsOverviewDataLoaded) SimpleCache.getInstance().get(LoadStatsDataJob.buildJobId(e.statType, StatSubType.Overview1))).extraData;
                    data = StatsOverviewDataLoaded.getStatData(adapter, StatSubType.Overview4_1);
                    data.setValue(Formatter.formatDuration(Math.round((double) duration / alreadyDoneSets), false, true));
                } else if (subType == StatSubType.Overview5) {
                    double weight = (Double) e.data;
                    Exercise4 exercise = (Exercise4) e.extraData;

                    AdapterStatistics.StatData data = StatsOverviewDataLoaded.getStatData(adapter, subType);
                    data.setValue(Formatter.formatPickerValueWithOptions(EditTextPicker.PickerType.BARWEIGHT, weight, true, false));
                    // subValue carries the exercise itself, not text.
                    data.subValue = exercise;
                } else if (subType == StatSubType.Overview6) {
                    int exercises = (Integer) e.data;

                    AdapterStatistics.StatData data = StatsOverviewDataLoaded.getStatData(adapter, subType);
                    data.setValue(exercises);
                } else if (subType == StatSubType.Overview7) {
                    double volume = (Double) e.data;

                    AdapterStatistics.StatData data = StatsOverviewDataLoaded.getStatData(adapter, subType);
                    data.setValue(Formatter.formatPickerValueWithOptions(EditTextPicker.PickerType.BARWEIGHT, volume, true, false));
                } else if (subType == StatSubType.Overview8) {
                    int workouts = (Integer) e.data;

                    AdapterStatistics.StatData data = StatsOverviewDataLoaded.getStatData(adapter, subType);
                    data.setValue(workouts);
                } else if (subType == StatSubType.Overview9) {
                    int sets = (Integer) e.data;
                    List<Exercise4> exercises = (List<Exercise4>) e.extraData;

                    AdapterStatistics.StatData data = StatsOverviewDataLoaded.getStatData(adapter, subType);
                    // A null list shows does_not_exist_yet. More than one exercise shows the first
                    // one's name with the total count: 3 exercises give the first name and 3.
                    // Exactly one shows just its name.
                    data.setValue(exercises == null ? MainApp.getInstance().getString(R.string.does_not_exist_yet) : exercises.size() > 1 ? MainApp.getInstance().getString(R.string.favorite_exercise_with_others, exercises.get(0).toString(), String.valueOf(exercises.size())) : exercises.get(0).toString());
                    data.subValue = exercises == null ? null : MainApp.getInstance().getString(R.string.favorite_already_done_sets_message, String.valueOf(sets));
                }
                // Cell values were changed in place, so the whole adapter is refreshed after any
                // sub type.
                adapter.notifyDataSetChanged();

                // Overview and Achievements show no title line.
                fragment.setTitleText(null);

            } else if (fragment.getStatType() == StatType.Achievements) {

                AdapterStatisticsAchievement adapter = (AdapterStatisticsAchievement) ((RecyclerView) fragment.chartView).getAdapter();

                StatsAchievementsDataLoaded e = (StatsAchievementsDataLoaded) event;
                // data is null when no row matches the key; then no row changes, but the adapter
                // is still refreshed.
                AdapterStatisticsAchievement.StatData data = StatsAchievementsDataLoaded.getStatData(adapter, e.key);
                if (data != null) {
                    // A null chart marks the row as missing and leaves chartScale unchanged.
                    if (e.data.chartData == null)
                        data.missing = true;
                    else {
                        ChartData chartData = e.data.chartData;
                        RMCalculator.RMData rmData = e.data.rmData;
                        Exercise4 exercise = e.data.exercise;
                        data.chartData = chartData;
                        data.rmData = rmData;
                        data.exercise = exercise;
                        // chartScale is the largest one-rep max over all rows with rmData,
                        // starting from 0: rows at 80 and 120 give 120, while rows without rmData
                        // do not count.
                        double maxRm = 0.0;
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            AdapterStatisticsAchievement.StatData d = (AdapterStatisticsAchievement.StatData) adapter.getItem(i);
                            if (d.rmData != null)
                                maxRm = Math.max(maxRm, d.rmData.oneRepMax);
                        }
                        adapter.chartScale = (float) maxRm;
                    }
                }
                adapter.notifyDataSetChanged();

                fragment.setTitleText(null);

            } else if (fragment.getStatType() == StatType.WorkoutDays) {
                // The current chart is passed in and the returned view replaces it. The title is
                // picked from the array by selectedStat.
                fragment.chartView = ChartUtils.setupBarChart(fragment.getActivity(), fragment.llLayout, (BarChart) fragment.chartView, ((StatsWorkoutDaysDataLoaded) event).data, ((StatsWorkoutDaysDataLoaded) event).summary.value);
                // selectedStat from the provider must be a valid index into
                // stat_workout_days_types.
                fragment.setTitleText(fragment.getResources().getStringArray(R.array.stat_workout_days_types)[parent.dataProvider.getStatisticsData().selectedStat]);
            } else if (fragment.getStatType() == StatType.Manual) {
                // The current line chart is passed in and the returned view replaces it, as with
                // the bar chart above.
                fragment.chartView = ChartUtils.setupLineChart(fragment.getActivity(), fragment.llLayout, (LineChart) fragment.chartView, ((StatsManualDataLoaded) event).data, null, null, true);
                fragment.setTitleText(null);
            } else if (fragment.getStatType() == StatType.Distribution) {
                // The listener reads the same event's data: the entry's x index picks the slice
                // label, and the value uses the data set's formatter when showAverage is set and a
                // CountFormatter otherwise.
                fragment.chartView = ChartUtils.setupPieChart(fragment.getActivity(), fragment.llLayout, (PieChart) fragment.chartView, ((StatsDistributionDataLoaded) event).data, new OnChartValueSelectedListener() {

                    @Override
                    public void onValueSelected(Entry e, int dataSetIndex) {
                        String dataSetName = ((StatsDistributionDataLoaded) event).data.getXVals().get(e.getXIndex()).toString();
                        ValueFormatter formatter = ((PieDataSet) ((StatsDistributionDataLoaded) event).data.getDataSets().get(dataSetIndex)).getValueFormatter();
                        formatter = parent.dataProvider.getStatisticsData().showAverage ? formatter : new ChartUtils.CountFormatter();
                        String formattedValue = formatter.getFormattedValue(e.getVal());
                        fragment.setInfoText(dataSetName + ": " + formattedValue);
                    }

                    @Override
                    public void onNothingSelected() {
                        fragment.setInfoText("");
                    }
                });
                // Clears any earlier selection text. Percent values are used exactly when
                // showAverage is off, and the chart is redrawn after that change.
                fragment.setInfoText("");
                ((PieChart) fragment.chartView).setUsePercentValues(!parent.dataProvider.getStatisticsData().showAverage);
                ((PieChart) fragment.chartView).invalidate();

                // yearIndex from the provider must be a valid index into stat_dist_types.
                fragment.setTitleText(fragment.getResources().getStringArray(R.array.stat_dist_types)[parent.dataProvider.getStatisticsData().yearIndex]);
            } else if (fragment.getStatType() == StatType.Body) {
                AdapterBodyLogData adapter = (AdapterBodyLogData) ((RecyclerView) fragment.chartView).getAdapter();
                // The old rows are cleared and announced first, then every loaded entry is
                // appended in order and the adapter is notified again.
                adapter.items.clear();
                adapter.notifyDataSetChanged();
                for (int i = 0; i < ((StatsBodyDataLoaded) event).data.size(); i++) {
                    adapter.add(((StatsBodyDataLoaded) event).data.get(i));
                }
                adapter.notifyDataSetChanged();

                fragment.setTitleText(null);
            }
            // Called for every stat type, including those that never called showLoading.
            fragment.hideLoading();
        }
    }
}
