// Stand-in for MPAndroidChart's components.AxisBase (not served by any registry): what the x and y axes share.
// The app calls setDrawGridLines(boolean), hideAxisLine(), hideLabels() and setTextColor(int).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase
{
	public boolean drawGridLines = true;
	public boolean drawAxisLine = true;
	public boolean drawLabels = true;
	public int textColor = Color.BLACK;

	/** grid lines drawn or not */
	public void setDrawGridLines(boolean enabled)
	{
		drawGridLines = enabled;
	}

	/** no axis line */
	public void hideAxisLine()
	{
		drawAxisLine = false;
	}

	/** no labels */
	public void hideLabels()
	{
		drawLabels = false;
	}

	/** text colour of the labels */
	public void setTextColor(int color)
	{
		textColor = color;
	}
}
