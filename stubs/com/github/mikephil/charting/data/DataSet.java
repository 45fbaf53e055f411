// Stand-in for MPAndroidChart's data.DataSet (not served by any registry): a labelled list of entries with
// their colours and value formatter. The app uses getEntryCount(), setColor(int), setColors(int[]),
// setValueFormatter(ValueFormatter) and the field axis.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

public abstract class DataSet<T extends Entry>
{
	protected final List<T> yVals;
	private final String label;
	private int[] colors = { Color.rgb(140, 234, 255) };
	private ValueFormatter valueFormatter = null;

	/** the axis the values belong to */
	public int axis = 0;

	public DataSet(List<T> yVals, String label)
	{
		this.yVals = yVals;
		this.label = label;
	}

	public List<T> getYVals()
	{
		return yVals;
	}

	public String getLabel()
	{
		return label;
	}

	/** the number of entries */
	public int getEntryCount()
	{
		return yVals.size();
	}

	/** one colour for all entries */
	public void setColor(int color)
	{
		colors = new int[] { color };
	}

	/** the colours, used in turn */
	public void setColors(int[] colors)
	{
		this.colors = colors;
	}

	public int getColor(int index)
	{
		return colors[index % colors.length];
	}

	/** the formatter of the drawn values */
	public void setValueFormatter(ValueFormatter formatter)
	{
		this.valueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter()
	{
		return valueFormatter;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + label + ": " + yVals + "]";
	}
}
