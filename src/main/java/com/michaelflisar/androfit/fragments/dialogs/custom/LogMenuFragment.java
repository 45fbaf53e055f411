/*
 * Shows a dialog with two swipeable pages of icon grids that hold actions for a logged day, plus
 * an options menu of share actions. The arguments from newInstance carry the start page and two
 * flags: whether the day exists and whether a day is copied. These flags decide which grid items
 * are enabled. createContentView binds the views, builds both grid adapters, wires a two-page
 * pager whose pages are the grids already in the layout, and opens the stored page. Enabled grid
 * clicks and valid share choices are posted on the bus as a DialogEvent whose data holds a view, a
 * position and the item ID; the fragment is registered on that bus only between onResume and
 * onPause.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.michaelflisar.activitiesfragmentsdialogslibrary.adapters.IconGridMenuAdapter;
import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.IconContextMenuItem;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.preferences.PrefManager;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.NewInstanceBundleCreator;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class LogMenuFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener  {

    /**
     * Filled by the injector in createContentView and set back to null in onDestroyView, so these
     * views are usable only while the content view exists.
     */
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.indicator)
    PagerSlidingTabStrip indicator;
    @InjectView(R.id.pageMenu1)
    GridView pageMenu1;
    @InjectView(R.id.pageMenu2)
    GridView pageMenu2;

    /**
     * adapter1 backs the first page (day actions) and adapter2 the second (copy, paste, clear,
     * delete); onItemClick picks between them by the pager's current page.
     */
    private IconGridMenuAdapter adapter1;
    private IconGridMenuAdapter adapter2;

    /**
     * Page to open when the content view is built; it is seeded from KEY_PAGE on a fresh open and
     * from saved state otherwise.
     */
    private int currentPage = 0;
    /**
     * Both flags are reread from the arguments each time initData runs; they only set the enabled
     * state of grid items and guard the share actions.
     */
    private boolean dayExists = false;
    private boolean dayIsCopied = false;

    public LogMenuFragment() {
        // The dialog closes on a touch outside it and uses the log menu resource as its options
        // menu.
        cancelMode = CancelMode.CANCELABLE_WITH_TOUCH_OUTSIDE;
        menuResId = R.menu.abs_dialog_log_menu;
    }

    /**
     * The title is set directly on the instance, while the other three values go into the
     * arguments bundle; page 0 opens the day-action grid and page 1 the copy/paste grid.
     */
    public static LogMenuFragment newInstance(String title, int page, boolean dayExists, boolean dayIsCopied) {
        LogMenuFragment fragment = new LogMenuFragment();
        fragment.title = title;
        return NewInstanceBundleCreator.create()
                .put("KEY_PAGE", Integer.valueOf(page))
                .put("KEY_DAY_EXISTS", Boolean.valueOf(dayExists))
                .put("KEY_DAY_IS_COPIED", Boolean.valueOf(dayIsCopied))
                .attachTo(fragment);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Saved state takes priority for the page, so the argument only seeds it on a fresh open;
        // the flags have no saved copy and always come from the arguments.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            currentPage = args.getInt("KEY_PAGE");
        }
        dayExists = getArguments().getBoolean("KEY_DAY_EXISTS");
        dayIsCopied = getArguments().getBoolean("KEY_DAY_IS_COPIED");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the fragment is on the bus only while it is
        // resumed.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Override
    protected void saveState(Bundle outState) {
        // Reads the live pager position rather than the field, because swiping changes the page
        // without updating currentPage.
        currentPage = pager.getCurrentItem();
        outState.putInt("KEY_PAGE", currentPage);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        currentPage = savedInstanceState.getInt("KEY_PAGE");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_log_menu, null);
        ButterKnife.inject(this, view);

        // view pager setup
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        // The adapter returns the injected grids as its pages, so the injection above must happen
        // before this line.
        pager.setAdapter(adapter);

        // Tabs share the strip's width; setViewPager needs the pager to already have its adapter,
        // which is why it comes after setAdapter.
        indicator.setShouldExpand(true);
        indicator.setViewPager(pager);

        // page 1: day actions
        {
            Context context = inflater.getContext();
            // Local copy of the field. Items that receive dayExists as their last argument depend
            // on an existing day, while start, add and insert-from-routine are built without a
            // flag.
            boolean dayExists = this.dayExists;
            List<IconContextMenuItem> entries = new ArrayList<>();
            int iconSize = Tools.getIconSize(context);
            entries.add(new IconContextMenuItem(context.getResources(), R.string.menu_start, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_play), iconSize, R.id.menu_start_day));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.menu_edit, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_edit), iconSize, R.id.menu_edit_day, dayExists));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.menu_add, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_new), iconSize, R.id.menu_add_to_day));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.menu_info, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_about), iconSize, R.id.menu_day_info, dayExists));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.add_workout_to_routine, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_forward), iconSize, R.id.menu_add_workout_to_routine, dayExists));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.insert_workout_from_routine, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_back), iconSize, R.id.menu_insert_workout_from_routine));

            adapter1 = new IconGridMenuAdapter();
            for (int i = 0; i < entries.size(); i++)
                adapter1.addItem(entries.get(i));
        }

        // page 2: copy, paste, clear and delete actions
        {
            Context context = inflater.getContext();
            boolean dayExists = this.dayExists;
            // Copy, move, clear and delete depend on an existing day; both paste items depend on a
            // copied day.
            boolean dayIsCopied = this.dayIsCopied;
            List<IconContextMenuItem> entries = new ArrayList<>();
            int iconSize = Tools.getIconSize(context);
            entries.add(new IconContextMenuItem(context.getResources(), R.string.copy_day, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_copy), iconSize, R.id.menu_copy_day, dayExists));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.move_day, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_cut), iconSize, R.id.menu_move_day, dayExists));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.paste_day, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_paste), iconSize, R.id.menu_paste_day, dayIsCopied));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.paste_and_clear_day, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_paste), iconSize, R.id.menu_paste_and_clear_day, dayIsCopied));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.clear_day, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_remove), iconSize, R.id.menu_clear_day, dayExists));
            entries.add(new IconContextMenuItem(context.getResources(), R.string.delete_day, PrefManager.getThemeAttributeResourceId(context, R.attr.ic_discard), iconSize, R.id.menu_delete_day, dayExists));

            adapter2 = new IconGridMenuAdapter();
            for (int i = 0; i < entries.size(); i++)
                adapter2.addItem(entries.get(i));
        }

        pageMenu1.setAdapter(adapter1);
        pageMenu2.setAdapter(adapter2);

        // One listener serves both grids; onItemClick tells them apart by the pager page, not by
        // the parent argument.
        pageMenu1.setOnItemClickListener(this);
        pageMenu2.setOnItemClickListener(this);

        // Opens the stored page, for example page 1 after recreation while the copy/paste tab was
        // showing.
        pager.setCurrentItem(currentPage, true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields through the generated reset once the view is destroyed.
        ButterKnife.reset(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int page = pager.getCurrentItem();
        // Page 1 maps to adapter2 and any other value to adapter1; position then indexes into that
        // adapter.
        IconGridMenuAdapter adapter = page == 1 ? adapter2 : adapter1;
        IconContextMenuItem item = (IconContextMenuItem) adapter.getItem(position);
        // Disabled items are ignored. Enabled ones post a DialogEvent with ID -1 whose data is the
        // clicked view, its grid position and the menu item ID, for example {view, 2,
        // R.id.menu_add_to_day} for the third day action; the dialog stays open here.
        if (item.enabled) {
            Bus bus = BusProvider.getBus();
            DialogEvent event = new DialogEvent(this, -1);
            event.data = new Object[]{view, position, item.itemId};
            bus.post(event);
        }
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The parent share item does nothing itself and is consumed by the final return true.
            case R.id.menu_share:
                break;
            case R.id.menu_share_as_text:
            case R.id.menu_share_as_html_table:
            case R.id.menu_share_as_bbcode_table:
                // Sharing depends on an existing day: without one a toast is shown, and the
                // selection is still consumed. Otherwise the data mirrors a grid click, with the
                // share menu view as the view and -1 as the position.
                if (!dayExists)
                    Toaster.create(getActivity()).show(R.string.cant_share_empty_day);
                else {
                    Bus bus = BusProvider.getBus();
                    DialogEvent event = new DialogEvent(this, -1);
                    event.data = new Object[]{getView().findViewById(R.id.menu_share), -1, item.getItemId()};
                    bus.post(event);
                }
                return true;
            default:
                // Other IDs return false, leaving them unhandled here.
                return false;
        }
        return true;
    }

    @Override
    protected boolean onKeyPressed(int keyCode) {
        return false;
    }

    @Override
    protected boolean onButtonClicked(int which) {
        return true;
    }

    /**
     * Serves the two grids already inflated in the layout instead of creating page views.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Positions other than 0 and 1 return null; getCount keeps the pager from asking for
            // them.
            if (position == 0)
                return pageMenu1;
            else if (position == 1)
                return pageMenu2;
            return null;
        }

        /**
         * Nothing is removed because instantiateItem never adds anything; the grids stay in the
         * layout.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }


        @Override
        public int getCount() {
            // Must match the positions handled in instantiateItem and getPageTitle.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check: a page matches only the very grid returned from instantiateItem.
            return view == (View) object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles for the strip; positions other than 0 and 1 get null.
            if (position == 0) {
                return getString(R.string.log_menu_title_page_0);
            } else if (position == 1) {
                return getString(R.string.log_menu_title_page_1);
            }
            return null;
        }
    }
}
