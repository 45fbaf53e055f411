// Stand-in for MPAndroidChart's data.ChartData (not served by any registry): the x labels and the data sets of
// a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>>
{
	private final List<String> xVals;
	private final List<T> dataSets;

	public ChartData(List<String> xVals, List<T> dataSets)
	{
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals()
	{
		return xVals;
	}

	public List<T> getDataSets()
	{
		return dataSets;
	}

	/**
	 * The largest entry value of all sets (0 without entries).
	 */
	public float getYMax()
	{
		float max = 0;
		for (T set : dataSets)
			for (Entry e : set.getYVals())
				max = Math.max(max, e.getVal());
		return max;
	}

	public float getYMin()
	{
		float min = 0;
		for (T set : dataSets)
			for (Entry e : set.getYVals())
				min = Math.min(min, e.getVal());
		return min;
	}

	public int getEntryCount()
	{
		int count = 0;
		for (T set : dataSets)
			count += set.getEntryCount();
		return count;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[x " + xVals + ", " + dataSets + "]";
	}
}
