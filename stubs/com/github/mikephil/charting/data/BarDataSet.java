// Stand-in for MPAndroidChart's data.BarDataSet (not served by any registry). Field stackLabels: the labels of a stack.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet extends DataSet<BarEntry>
{
	/** the labels of the stacked values */
	public String[] stackLabels = new String[0];

	public BarDataSet(ArrayList<BarEntry> yVals, String label)
	{
		super(yVals, label);
	}
}
