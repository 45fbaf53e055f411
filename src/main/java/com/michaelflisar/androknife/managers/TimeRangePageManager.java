package com.michaelflisar.androknife.managers;

import android.os.Bundle;

import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.JodaTools;

public class TimeRangePageManager
{

    /**
     * Prefix for the bundle keys read by the constructor.
     */
    public final static String KEY_PREFIX = TimeRangePageManager.class.getName() + "|";

    public enum Mode
    {
        MONTH,
        CW
    }
	
	/**
	 * -1 means unset until restored from a bundle or set.
	 */
	public int selectedYear = -1;
	public int selectedWeek = -1;
	public int selectedMonth = -1;
	public int selectedDay = -1;
	public Mode mode = null;

    public TimeRangePageManager(Bundle args)
    {
        if (args != null)
        {
            // Mode is stored by ordinal, so reordering Mode changes what saved bundles restore to.
            // A missing key reads as 0, which is MONTH.
            mode = TimeRangePageManager.Mode.values()[args.getInt(KEY_PREFIX + "mMode")];
            selectedYear = args.getInt(KEY_PREFIX + "mSelectedYear");
            selectedWeek = args.getInt(KEY_PREFIX + "mSelectedWeek");
            selectedMonth = args.getInt(KEY_PREFIX + "mSelectedMonth");
            selectedDay = args.getInt(KEY_PREFIX + "mSelectedDay");
        }
    }
	
	public final void setWeekOrMonth(int index)
	{
		if (mode == Mode.CW)
			selectedWeek = index;
		else if (mode == Mode.MONTH)
			selectedMonth = index;
	}
	
	public final int getWeekOrMonth()
	{
		return mode == Mode.CW ? selectedWeek : selectedMonth;
	}
	
	/**
	 * Stores the index plus one: index 0 becomes 1, and any negative index becomes -1.
	 */
	public final void setSelectedDay(int selectedDay)
	{
		if (selectedDay >= 0)
			this.selectedDay = selectedDay + 1;
		else
			this.selectedDay = -1;
	}

    /**
     * In CW mode a page always has 7 days.
     */
    public static int getDayCount(Mode mode, int year, int month)
    {
        if (mode == Mode.MONTH)
            return Joda.from(Joda.of(year, month, 1).date.j_().b(-1)).getDay() + 1;
        else
            return 7;
    }
	
	public final boolean isSelected(final int year, final int weekOrMonth)
	{
		return year == selectedYear && weekOrMonth == getWeekOrMonth();
	}
	
	/**
	 * Position of a page relative to the selected year. In MONTH mode with selected year Y: (Y-1,
	 * 12) gives 0, (Y, 5) gives 5 and (Y+1, 1) gives 13. Any other page gives -1.
	 */
	public final int normalizeDay(final int year, final int weekOrMonth)
	{
        int value = -1;
        if (mode == Mode.MONTH)
        {
            if (year == selectedYear - 1 && weekOrMonth == 12)
                value = 0;
            else if (year == selectedYear + 1 && weekOrMonth == 1)
                value = 13;
            else if (year == selectedYear)
                value = weekOrMonth;
        }
        else
        {
            if (year == selectedYear - 1 && weekOrMonth == JodaTools.getWeeksInYear(selectedYear - 1))
                value = 0;
            else if (year == selectedYear + 1 && weekOrMonth == 1)
                value = 1 + weekOrMonth;
            else if (year == selectedYear)
                value = weekOrMonth;
        }
        return value;
	}
}
