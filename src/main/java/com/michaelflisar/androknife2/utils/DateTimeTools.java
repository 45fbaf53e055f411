package com.michaelflisar.androknife2.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeTools
{
	public static int[] weekDayOrder = new int[]{
			Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
			Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY
	};

	private static SimpleDateFormat weekFormat = new SimpleDateFormat("w");

	/**
	 * Counts calendar days between the dates, ignoring time of day. The result is never negative,
	 * whatever the argument order.
	 */
	public static long daysBetween(Date startDate, Date endDate)
	{
		//Here you should pass the dates between which you need to find the days.
		Calendar sDate = Calendar.getInstance();
		Calendar eDate = Calendar.getInstance();
		sDate.setTime(startDate);
		eDate.setTime(endDate);

		//Here we set the time for both days as zero so that we get the count as zero if the days are on the same date.
		clearTime(sDate);
		clearTime(eDate);

		//Swapping dates so that sDate will hold the previous date and we get a positive difference in milliseconds
		if (sDate.getTimeInMillis() > eDate.getTimeInMillis()) {
			Calendar cal = sDate;
			sDate = eDate;
			eDate = cal;
		}

		// A fixed 24-hour division can be off by one across a daylight-saving change. The loops
		// below step one day at a time until both calendars match exactly.
		int daysBetween = (int) ((eDate.getTimeInMillis() - sDate.getTimeInMillis()) / (1000 * 60 * 60 * 24));

		sDate.add(Calendar.DAY_OF_YEAR, daysBetween);
		if (sDate.getTimeInMillis() == eDate.getTimeInMillis())
		{
			return daysBetween;
		} else if (sDate.getTimeInMillis() < eDate.getTimeInMillis())
		{
			do
			{
				sDate.add(Calendar.DAY_OF_MONTH, +1);
				daysBetween++;
			} while (sDate.getTimeInMillis() != eDate.getTimeInMillis());
		} else
		{
			do
			{
				sDate.add(Calendar.DAY_OF_MONTH, -1);
				daysBetween--;
			}
			while (sDate.getTimeInMillis() != eDate.getTimeInMillis());
		}
		return daysBetween;
	}

	/**
	 * Changes cal in place to midnight of the same day in its own time zone.
	 */
	public static void clearTime(Calendar cal)
	{
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	public static Date startOfDay(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		clearTime(calendar);

		return calendar.getTime();
	}
}
