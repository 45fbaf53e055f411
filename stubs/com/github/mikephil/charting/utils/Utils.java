// Stand-in for MPAndroidChart's utils.Utils (not served by any registry). The app calls its dp-to-pixel
// conversion convertDpToPixel(float).
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public class Utils
{
	/**
	 * dp to pixels, by the display density.
	 */
	public static float convertDpToPixel(float dp)
	{
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
