package com.michaelflisar.androknife.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeParserBucket;
import org.joda.time.format.FormatUtils;
import org.joda.time.format.InternalParser;

/**
 * Holds a single DateTime. The constructor leaves it null until a factory method assigns it.
 */
public class Joda
{
	public DateTime dateTime;
	private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	
	// --------------------------
	// Some factory methods
	// --------------------------
	
	public static Joda create()
	{
		return new Joda();
	}
	
	public static Joda now()
	{
		DateTime dt = new Joda().toLocal();
		
		LocalDateTime ldt = dt.k_();
		DateTime now = new DateTime(DateTimeZone.UTC).c(ldt.c()).d(ldt.d()).e(ldt.e()).f(ldt.f()).g(ldt.g()).h(ldt.h()).i(ldt.i());
				
		return ofDateTime(now);
	}
	
	public static Joda copyOf(Joda org)
	{
		return ofDateTime(org.dateTime);
	}
	
	public static Joda ofDate(Date date, boolean withOffsetCorrection)
	{
		// withOffsetCorrection is passed straight through to ofMillis.
		return ofMillis(date.getTime(), withOffsetCorrection);
	}
	
	public static Joda ofDateTime(DateTime dateTime)
	{
		Joda joda = new Joda();
		// Throws a RuntimeException for any dateTime that fails this UTC check.
		if (!dateTime.d().a().equals(DateTimeZone.UTC)) {
			throw new RuntimeException("use setDateTime with an UTC time only!");
		}
		joda.dateTime = dateTime;
		return joda;
	}
	
	public static Joda ofMillis(long millis, boolean withOffsetCorrection)
	{
		Joda joda = new Joda();
		if (withOffsetCorrection)
		{
			// This assignment must come first because toLocal() on the next line reads dateTime.
			joda.dateTime = new DateTime(millis, DateTimeZone.UTC);
			
			LocalDateTime ldt = joda.toLocal().k_();
			DateTime now = new DateTime(DateTimeZone.UTC).c(ldt.c()).d(ldt.d()).e(ldt.e()).f(ldt.f()).g(ldt.g()).h(ldt.h()).i(ldt.i());

			joda.dateTime = new DateTime(now, DateTimeZone.UTC);
		} else
			joda.dateTime = new DateTime(millis, DateTimeZone.UTC);
		return joda;
	}
	
	public static Joda parse(String joda, DateTimeFormatter format)
	{
		Joda g = new Joda();
		
		DateTimeFormatter fmt = format.a(DateTimeZone.UTC);		
		InternalParser parser = fmt.a();
		Chronology chronolgy = fmt.b((Chronology) null);
        DateTimeParserBucket bucket = new DateTimeParserBucket(chronolgy, fmt.c, fmt.f, fmt.g);
        int newPos = parser.a(bucket, joda, 0);
        // A parse that stops before the end of the string falls through to the throw below as
        // well.
        if (newPos >= 0)
        {
            if (newPos >= joda.length())
            {
                long millis = bucket.a(joda);
                if (fmt.d && bucket.d != null)
                    chronolgy = chronolgy.a(DateTimeZone.a(bucket.d.intValue()));
                else if (bucket.c != null)
                    chronolgy = chronolgy.a(bucket.c);
                DateTime dt = new DateTime(millis, chronolgy);
                if (fmt.e != null)
                    dt = dt.a(fmt.e);
                 g.dateTime = dt.a(DateTimeZone.UTC);
                 return g;
            }
        } else
        {
            // A negative result is flipped to a non-negative position for the message, for example
            // -4 becomes 3.
            newPos ^= -1;
        }
        // Both a failed parse and a partial parse end in IllegalArgumentException.
        throw new IllegalArgumentException(FormatUtils.a(joda, newPos));
	}
    
    public static Joda ofYmdSafe(int y, int m, int d)
    {
        Joda g = new Joda();
        DateTime dt = g.dateTime.c(y);
        dt = dt.a_(dt.b.x().b(dt.a, m));
        dt = dt.a_(dt.b.t().b(dt.a, d));
        g.dateTime = dt;
        g.zeroTime();
        return g;
    }

    public static Joda ofYmd(int y, int m, int d)
    {
        Joda g = new Joda();
        g.dateTime = g.dateTime.c(y).d(m).e(d);
        g.zeroTime();
        return g;
    }
    
	private Joda()
	{
		
	}
	
	// toString
	@Override
	public String toString() {
		return "JODA=" + dateTime;
	}

	// --------------------------
	// Formatting and Converting
	// --------------------------
	
	public final Joda zeroTime()
	{
		// Changes this instance and returns it for chaining; no copy is made.
		dateTime = dateTime.f(0).g(0).h(0).i(0);
		return this;
	}
	
	public final Joda toUtcMidnight()
	{
		// Like zeroTime, this replaces dateTime on this instance.
		dateTime = dateTime.a(DateTimeZone.a()).f(0).g(0).h(0).i(0).a(DateTimeZone.UTC);
		return this;
	}
	
	public final DateTime toLocal()
	{
		// dateTime itself is left unchanged.
		return dateTime.a(DateTimeZone.a()); 
	} 
	public final String print(DateTimeFormatter format)
	{
		return format.a(DateTimeZone.UTC).a(dateTime);
	}
	
	/**
	 * print and printLocal differ only in the zone given to the formatter.
	 */
	public final String printLocal(DateTimeFormatter format)
	{
		return format.a(DateTimeZone.a()).a(dateTime);
	}
	
	// --------------------------
	// Calculation methods
	// --------------------------
	
	public final int daysUntil(Joda end)
	{
		Days d = Days.a(dateTime.i_(), end.dateTime.i_());
		return d.k;
	}
	
	public final int yearsUntil(Joda end)
	{
		Years d = Years.a(dateTime.i_(), end.dateTime.i_());
		return d.k;
	}
	
	// --------------------------
	// Some getters
	// --------------------------
	
	public final int dayOfYearIndex()
	{
		// Subtracting 1 makes the result zero-based, so a raw value of 1 gives 0.
		return dateTime.d().t().a(dateTime.c()) - 1;
	}
	
	public final int monthIndex()
	{
		return dateTime.d().u().a(dateTime.c()) - 1;
	}
	
	public final int getWeekYear(boolean useAdditionYearWeek)
	{
		int year = dateTime.f();
		int month = dateTime.g();
		int week = dateTime.h();

		// With the flag set, month 12 combined with week 1 moves the year Y to Y+1; otherwise year
		// is returned unchanged.
		if (useAdditionYearWeek)
		{
			// we are in the last week of year
			if (month == 12 && week == 1)
				year++;
		}
		return year;
	}
}
