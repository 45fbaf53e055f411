package com.michaelflisar.androknife2.utils;

import android.widget.AdapterView;
import android.widget.Spinner;

public class ListenerUtil {

	/**
	 * Removes the spinner's current listener and sets the given one via {@link android.view.View#post}.
	 * @param spinner The spinner to add a listener to
	 * @param listener The listener to add
	 */
	public static void setSpinnerListener(final Spinner spinner,
										  final AdapterView.OnItemSelectedListener listener)
	{
		// Cleared first, then re-attached via post, so selection callbacks already queued on the
		// view reach no listener.
		spinner.setOnItemSelectedListener(null);
		spinner.post(new Runnable()
		{
			@Override
			public void run()
			{
				spinner.setOnItemSelectedListener(listener);
			}
		});
	}
}
