package com.michaelflisar.androknife.tools;

import java.util.HashSet;

public class JodaTools
{
    public static int getWeeksInYear(int year)
    {
        Joda joda = Joda.ofYmd(year, 12, 31);
        int w = joda.dateTime.h();
        // When December 31 yields 1 from h(), the value for the day before, reached via a(-1), is
        // used instead.
        if (w == 1)
        {
            joda = Joda.ofDateTime(joda.dateTime.a(-1));
            w = joda.dateTime.h();
        }
        return w;
    }

    public static int getFirstWeekOfMonth(int year, int month)
    {
        Joda joda = Joda.ofYmd(year, month, 1);
        return joda.dateTime.h();
    }

    public static int getWeeksInMonth(int year, int month)
    {
        Joda joda = Joda.ofDateTime(Joda.ofYmd(year, month, 1).dateTime.j_().b(-1));
        int w = joda.dateTime.h();
        // This correction applies to month 12 only; other months return w directly.
        if (month == 12)
        {
            if (w == 1)
            {
                joda = Joda.ofDateTime(joda.dateTime.a(-1));
                w = joda.dateTime.h();
            }
        }
        return w;
    }

    // returns the number of weeks inside a month
    public static int countWeeksInMonth(int year, int month)
    {
        // The set keeps each h() value once, so its size counts distinct values.
        HashSet<Integer> weeks = new HashSet<>();

        Joda firstDayOfMonth = Joda.ofYmd(year, month, 1);
        Joda lastDayOfMonth = Joda.ofDateTime(firstDayOfMonth.dateTime.j_().b(-1));

        weeks.add(firstDayOfMonth.dateTime.h());
        weeks.add(lastDayOfMonth.dateTime.h());

        Joda days = Joda.ofDateTime(firstDayOfMonth.dateTime);
        // The loop stops at the first day whose g() differs from month. The first and last days
        // added above are absorbed as duplicates.
        while (days.dateTime.g() == month)
        {
            weeks.add(days.dateTime.h());
            days = Joda.ofDateTime(days.dateTime.a(1));
        }

        return weeks.size();
    }
}
