// Stand-in for MPAndroidChart's components.XAxis (not served by any registry). Field position: where the labels go.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase
{
	public enum XAxisPosition
	{
		TOP,
		BOTTOM
	}

	/** where the labels are drawn */
	public XAxisPosition position = XAxisPosition.TOP;
}
