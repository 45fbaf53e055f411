/*
 * Checks how the log's time-range paging turns a year and a week or month number into a page
 * index, how many days a page spans, and how a month page is built from week holders. The first
 * test only sets fields and calls static helpers. The second test inserts two WDay rows and reads
 * them back through WeekOrMonthDataWrapper. The third test fixes the Joda clock, starts the real
 * activity and reads the data wrapper of the page the pager shows. It puts the system clock back
 * in a finally block so later tests see real time.
 */
package com.michaelflisar.androfit.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;

import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.fragments.LogFragment;
import com.michaelflisar.pagermanager.MFragStatePagerAdapter;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.WDay;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.fragments.taskdataholders.WeekDataHolder;
import com.michaelflisar.androfit.fragments.taskdataholders.WeekOrMonthDataWrapper;
import com.michaelflisar.androknife.managers.TimeRangePageManager.Mode;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.JodaTools;

import org.joda.time.DateTimeUtils;
import org.junit.Test;

/** The week and month pages of the log: page positions across a year's end, page lengths, month grids. */
public class TimeRangePagingTest extends AppTest {

    @Test
    public void weekAndMonthPagePositionsAcrossAYearsEnd() {
        // week pager of 2015 (53 weeks): 0 = last week of 2014, 1..53 = its weeks, 54 = week 1 of 2016
        TimeRangePageManager range = new TimeRangePageManager(null);
        // normalizeDay reads both mMode and mSelectedYear, so changing mSelectedYear further down
        // gives the same inputs a new meaning. A period outside the selected year plus its two
        // padding pages gives -1, as week 2 of 2016 does here.
        range.mMode = Mode.CW;
        range.mSelectedYear = 2015;
        assertEquals(0, range.normalizeDay(2014, 52));
        assertEquals(53, range.normalizeDay(2015, 53));
        assertEquals(54, range.normalizeDay(2016, 1));
        assertEquals(-1, range.normalizeDay(2016, 2));
        // 2016 (52 weeks): 0 = week 53 of 2015, 53 = week 1 of 2017
        range.mSelectedYear = 2016;
        // 2016 has only 52 weeks, so the trailing padding page moves down to 53.
        assertEquals(0, range.normalizeDay(2015, 53));
        assertEquals(53, range.normalizeDay(2017, 1));

        // month pager: 0 = the December before, 13 = the January after
        range.mMode = Mode.MONTH;
        // mSelectedYear is still 2016 here, so the page index equals the month number, with
        // padding months at 0 and 13.
        assertEquals(0, range.normalizeDay(2015, 12));
        assertEquals(5, range.normalizeDay(2016, 5));
        assertEquals(13, range.normalizeDay(2017, 1));
        // In month mode the count is the month's length: 2016 is a leap year, so February has 29
        // days, and 2015 has 28. In week mode the result is 7 whatever month number is passed.
        assertEquals(29, TimeRangePageManager.getDayCount(Mode.MONTH, 2016, 2));
        assertEquals(28, TimeRangePageManager.getDayCount(Mode.MONTH, 2015, 2));
        assertEquals(7, TimeRangePageManager.getDayCount(Mode.CW, 2015, 2));
    }

    @Test
    public void monthGridPlacesTheLoggedDaysOfItsWeeks() {
        // August 2015 starts on a Saturday (week 31) and ends on a Monday (week 36): six rows
        WDay first = DBMan.createWDay(Joda.ofYmd(2015, 8, 1));
        WDay last = DBMan.createWDay(Joda.ofYmd(2015, 8, 31));
        MainApp.getDaoSession().wDayDao.insert(first);
        MainApp.getDaoSession().wDayDao.insert(last);
        // Month mode counts the calendar weeks the month touches. February 2015 runs from Sunday
        // the 1st (week 5) to Saturday the 28th (week 9), which gives 5 rows. Week mode gives one
        // row.
        int weeks = TimeRangePageManager.getWeekNumber(Mode.MONTH, 2015, 8);
        assertEquals(6, weeks);
        assertEquals(5, TimeRangePageManager.getWeekNumber(Mode.MONTH, 2015, 2));
        assertEquals(1, TimeRangePageManager.getWeekNumber(Mode.CW, 2015, 8));

        WeekDataHolder[] holders = new WeekDataHolder[weeks];
        // Holders are filled in week order from the month's first week, because the wrapper finds
        // a row by its position in the array.
        for (int i = 0; i < weeks; i++)
            holders[i] = new WeekDataHolder(2015, JodaTools.getFirstWeekOfMonth(2015, 8) + i).loadDays();
        WeekOrMonthDataWrapper month = new WeekOrMonthDataWrapper(holders);
        // Month indexes are zero-based days of the month. Index 0 is Saturday the 1st, so weekday
        // slot 5 of row 0; index 30 is Monday the 31st, in row 5, slot 0. Index 1 (Sunday the 2nd)
        // has no logged day, so it gives null.
        assertEquals(first.getId(), month.getDay(0, false).getId());
        assertEquals(last.getId(), month.getDay(30, false).getId());
        assertNull(month.getDay(1, false));
        assertEquals(5, month.getDayIndex(0));
        assertEquals(5, month.getWeekIndex(30));
        assertEquals(0, month.getDayIndex(30));

        // a single week page maps its days directly
        WeekOrMonthDataWrapper week = new WeekOrMonthDataWrapper(new WeekDataHolder[]{holders[5]});
        // With a single holder the index counts weekdays from Monday, so 0 is Monday, August 31.
        assertEquals(last.getId(), week.getDay(0, false).getId());
    }

    @Test
    public void januaryMonthPageStartsWithTheLastWeekOfTheYearBefore() throws Exception {
        // January 2016 opens on Friday the 1st, in week 53 of 2015; the log opens on today's month
        DateTimeUtils.setCurrentMillisFixed(Joda.ofYmd(2016, 1, 15).dateTime.getMillis());
        try {
            // The month view is stored in the preferences before the activity starts, so the log
            // opens in month mode.
            MainApp.getMainPrefs().indexLogView(Mode.MONTH.ordinal());
            WDay newYear = DBMan.createWDay(Joda.ofYmd(2016, 1, 1));
            WDay last = DBMan.createWDay(Joda.ofYmd(2016, 1, 31));
            MainApp.getDaoSession().wDayDao.insert(newYear);
            MainApp.getDaoSession().wDayDao.insert(last);
            MainActivity activity = startAccepted();
            activity.navigationDrawerFragment.selectItem(0);
            // Idles the main looper after each 10 ms sleep, for about one second in all, so
            // pending page loading can finish before the pager is read.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                idle();
            }
            ViewPager pager = (ViewPager) activity.getMainFragment().getView().findViewById(R.id.pager);
            LogFragment.PageFragment page = (LogFragment.PageFragment) ((MFragStatePagerAdapter) pager.getAdapter())
                    .getItem(pager.getCurrentItem());
            WeekOrMonthDataWrapper month = page.getDataWrapper();
            // January 2016 touches week 53 of 2015 and weeks 1 to 4 of 2016 (Sunday the 31st is in
            // week 4), which gives five rows.
            assertEquals(5, month.weeks.length);
            assertEquals(newYear.getId(), month.getDay(0, false).getId());
            assertEquals(last.getId(), month.getDay(30, false).getId());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
