// Stand-in for MPAndroidChart's components.Legend (not served by any registry). The app calls setTextColor(int)
// and disable() (hide the legend).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend
{
	public boolean enabled = true;
	public int textColor = Color.BLACK;

	/** text colour */
	public void setTextColor(int color)
	{
		textColor = color;
	}

	/** hide the legend */
	public void disable()
	{
		enabled = false;
	}
}
