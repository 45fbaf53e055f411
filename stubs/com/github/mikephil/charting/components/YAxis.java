// Stand-in for MPAndroidChart's components.YAxis (not served by any registry). The app calls disableStartAtZero()
// (the axis need not start at zero), setAxisMaxValue(float) and sets the field labelCount.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase
{
	/** number of labels */
	public int labelCount = 6;
	public boolean startAtZero = true;
	/** the axis maximum, NaN: from the data */
	public float axisMaxValue = Float.NaN;
	private ValueFormatter valueFormatter = null;

	/** the axis need not start at zero */
	public void disableStartAtZero()
	{
		startAtZero = false;
	}

	/** the axis maximum */
	public void setAxisMaxValue(float max)
	{
		axisMaxValue = max;
	}

	public void setValueFormatter(ValueFormatter formatter)
	{
		valueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter()
	{
		return valueFormatter;
	}
}
