// Stand-in for MPAndroidChart's data.LineDataSet (not served by any registry). Fields lineWidth and circleSize
// (pixels).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet extends DataSet<Entry>
{
	/** line width */
	public float lineWidth = 1f;
	/** circle size */
	public float circleSize = 4f;

	public LineDataSet(ArrayList<Entry> yVals, String label)
	{
		super(yVals, label);
	}
}
