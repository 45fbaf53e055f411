package com.michaelflisar.androknife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.JodaTools;
import com.michaelflisar.androknife2.utils.DateTimeTools;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The date helpers the log, the body log, the backups and the statistics rest on, on known dates. Joda's clock and
 * the default zones are set by the tests and put back afterwards.
 */
public class JodaTest {

    private static final DateTimeZone UTC = DateTimeZone.UTC;
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreClockAndZones() {
        DateTimeUtils.setCurrentMillisSystem();
        DateTimeZone.setDefault(jodaZone);
        TimeZone.setDefault(zone);
    }

    private static DateTime utc(int year, int month, int day) {
        return new DateTime(year, month, day, 0, 0, UTC);
    }

    private static Date local(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, minute);
        return cal.getTime();
    }

    /** ISO weeks around new year: weeks per year, the week year of the days in between, a day found by week. */
    @Test
    public void weekNumbersAcrossTheYearsEnd() {
        assertEquals(53, JodaTools.getWeeksInYear(2020));   // 31 Dec 2020 is a Thursday
        assertEquals(52, JodaTools.getWeeksInYear(2021));
        assertEquals(52, JodaTools.getWeeksInYear(2024));   // 31 Dec 2024 lies in week 1 of 2025
        assertEquals(53, JodaTools.getWeeksInYear(2026));
        assertEquals(53, JodaTools.getFirstWeekOfMonth(2027, 1));
        assertEquals(52, JodaTools.getWeeksInMonth(2024, 12));

        // the log's year in week mode is the year the week belongs to
        assertEquals(2025, Joda.ofYmd(2024, 12, 30).getWeekYear(true));
        assertEquals(2024, Joda.ofYmd(2024, 12, 30).getWeekYear(false));
        assertEquals(2026, Joda.ofYmd(2027, 1, 1).getWeekYear(true));
        assertEquals(2027, Joda.ofYmd(2027, 1, 4).getWeekYear(true));

        // the log finds a day by week year, week and weekday (1 = Monday), whatever day today is
        DateTime[] todays = {new DateTime(2024, 12, 30, 10, 0, UTC), new DateTime(2027, 1, 2, 10, 0, UTC),
                new DateTime(2026, 6, 15, 10, 0, UTC)};
        for (DateTime today : todays) {
            DateTimeUtils.setCurrentMillisFixed(today.getMillis());
            assertEquals(utc(2024, 12, 23), Joda.ofWeekDate(2024, 52, 1).dateTime);
            assertEquals(utc(2024, 12, 30), Joda.ofWeekDate(2025, 1, 1).dateTime);
            assertEquals(utc(2027, 1, 3), Joda.ofWeekDate(2026, 53, 7).dateTime);
            assertEquals(utc(2021, 3, 10), Joda.ofWeekDate(2021, 10, 3).dateTime);
        }
    }

    /** Month lengths and leap years: weeks a month spans, a leap day, day and year counts, local day counts. */
    @Test
    public void monthLengthsLeapYearsAndDayCounts() {
        assertEquals(5, JodaTools.countWeeksInMonth(2015, 2));   // Sunday 1st to Saturday 28th
        assertEquals(4, JodaTools.countWeeksInMonth(2021, 2));   // Monday 1st to Sunday 28th
        assertEquals(6, JodaTools.countWeeksInMonth(2024, 12));  // weeks 48 to 52 and week 1 of 2025

        DateTimeUtils.setCurrentMillisFixed(new DateTime(2023, 1, 31, 15, 0, UTC).getMillis());
        Joda leapDay = Joda.ofYmd(2024, 2, 29);
        assertEquals(utc(2024, 2, 29), leapDay.dateTime);
        assertEquals(28, leapDay.dayOfMonthIndex());
        assertEquals(3, leapDay.dayOfWeekIndex());              // Thursday; Monday is 0
        assertEquals(2, Joda.ofYmd(2024, 2, 28).daysUntil(Joda.ofYmd(2024, 3, 1)));
        assertEquals(1, Joda.ofYmd(2023, 2, 28).daysUntil(Joda.ofYmd(2023, 3, 1)));
        assertEquals(-366, Joda.ofYmd(2025, 1, 1).daysUntil(Joda.ofYmd(2024, 1, 1)));
        assertEquals(23, Joda.ofYmd(2000, 2, 29).yearsUntil(Joda.ofYmd(2024, 2, 28)));
        assertEquals(24, Joda.ofYmd(2000, 2, 29).yearsUntil(Joda.ofYmd(2024, 2, 29)));

        // calendar days in the local zone, in either order, across the change to summer time
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        Date before = local(2025, 3, 29, 23, 30), after = local(2025, 3, 31, 0, 10);
        assertEquals(2, DateTimeTools.daysBetween(before, after));
        assertEquals(2, DateTimeTools.daysBetween(after, before));
        assertEquals(2, DateTimeTools.daysBetween(local(2024, 2, 28, 12, 0), local(2024, 3, 1, 8, 0)));
        assertEquals(1, DateTimeTools.daysBetween(local(2023, 2, 28, 12, 0), local(2023, 3, 1, 8, 0)));
        assertEquals(1, DateTimeTools.daysBetween(local(2024, 12, 31, 23, 59), local(2025, 1, 1, 0, 0)));
        assertEquals(local(2025, 3, 30, 0, 0), DateTimeTools.startOfDay(local(2025, 3, 30, 18, 45)));
    }

    /** The local wall clock kept as UTC fields, printing in UTC or local time, and reading dates back. */
    @Test
    public void localTimeAndParsing() {
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Berlin"));
        assertEquals(new DateTime(1970, 1, 1, 1, 0, UTC), Joda.ofMillis(0, true).dateTime);
        assertEquals(new DateTime(2024, 7, 1, 12, 0, UTC), Joda.ofMillis(new DateTime(2024, 7, 1, 10, 0, UTC).getMillis(), true).dateTime);
        assertEquals(utc(1970, 1, 1), Joda.ofDate(new Date(0), false).dateTime);

        Joda lateEvening = Joda.ofMillis(new DateTime(2024, 12, 31, 23, 30, UTC).getMillis(), false);
        assertEquals("2024-12-31", lateEvening.print(Formatter.isoDateFormatter));
        assertEquals("2025-01-01", lateEvening.printLocal(Formatter.isoDateFormatter));

        // the body log's date field: read back as that day at UTC midnight; an impossible or partial date is refused
        assertEquals(utc(2024, 3, 12), Joda.parse("12 Mar 2024", Formatter.longDateEnglishFormatter).dateTime);
        Joda leapDay = Joda.ofYmd(2024, 2, 29);
        assertEquals(leapDay.dateTime, Joda.parse(leapDay.print(Formatter.longDateGermanFormatter), Formatter.longDateGermanFormatter).dateTime);
        for (String bad : new String[]{"29 Feb 2023", "12 Mar 2024 10:00", "2024-03-12"}) {
            try {
                Joda.parse(bad, Formatter.longDateEnglishFormatter);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            Joda.ofDateTime(new DateTime(2024, 3, 12, 0, 0, DateTimeZone.forID("Europe/Berlin")));
            fail("a non-UTC time is refused");
        } catch (RuntimeException expected) {
        }
    }
}
