/*
 * Formats doubles with a chosen separator and at most a given number of decimals, dropping
 * trailing zeros. formatDecimal uses splitDecimal to get the whole part and the rounded fraction
 * digits, then trims the fraction with stripTrailingZeros.
 */
package com.michaelflisar.androknife2.utils;

import com.michaelflisar.androknife2.holders.IntHolder;

public class NumberTools {

	public static String stripTrailingZeros(int number)
	{
		String s = String.valueOf(number);
		char[] val = s.toCharArray();
		int len = s.length();
		// For example, 1200 gives "12", and 0 gives an empty string.
		while (len > 0 && val[len - 1] == '0')
		{
			len--;
		}
		if (len != s.length())
		{
			s = s.substring(0, len);
		}
		return s;
	}

	public static void splitDecimal(double value, int precision, IntHolder whole, IntHolder decimal)
	{
		double pwr = Math.pow(10, precision);
		int fraction = (int) Math.round((value % 1) * pwr);
		int wholePart;
		int decimalPart;

		if(value > 0)
		{
			wholePart = (int) Math.floor(value);
			decimalPart = fraction;
			// Rounding can carry over: 2.996 with precision 2 gives a fraction of 100, so the
			// result is 3 and 0.
			if(fraction == pwr)
			{
				wholePart++;
				decimalPart = 0;
			}
		}
		else
		{
			// Zero and negative values land here; the fraction keeps the sign of value % 1, so
			// -1.25 with precision 1 gives -1 and -2, because Math.round rounds -2.5 up.
			wholePart = (int)Math.ceil(value);
			decimalPart = fraction;
			if(fraction == -pwr)
			{
				wholePart--;
				decimalPart = 0;
			}
		}

		whole.setValue(wholePart);
		decimal.setValue(decimalPart);
	}

	public static String formatDecimal(double number, int precision, char seperator) {
		IntHolder whole = new IntHolder();
		IntHolder decimal = new IntHolder();

		splitDecimal(number, precision, whole, decimal);

		String strWhole = whole.toString();
		if(decimal.value.intValue() != 0) {
			// A whole part of 0 carries no sign, so -0.5 would otherwise lose its minus.
			if(decimal.value.intValue() < 0 && whole.value.intValue() == 0)
				strWhole = "-" + strWhole;
			strWhole += seperator;
			if(decimal.value.intValue() == 0)
				strWhole += "0";
			else
			{
				int absDecimal = Math.abs(decimal.value.intValue());
				String strDecimal = stripTrailingZeros(absDecimal);
				// restore the leading zeros the int value does not hold, e.g. 0.05 -> "05"
				for (int i = String.valueOf(absDecimal).length(); i < precision; i++)
					strDecimal = "0" + strDecimal;
				strWhole += strDecimal;
			}
		}
		return strWhole;
	}
}
