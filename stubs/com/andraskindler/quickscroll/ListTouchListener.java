// Stand-in for an anonymous class of the QuickScroll library (not served by any registry) that the app creates
// itself, named here by what it does: the list's touch listener, which keeps the list from taking touches while
// the bar is dragged.
package com.andraskindler.quickscroll;

import android.view.MotionEvent;
import android.view.View;

public class ListTouchListener implements View.OnTouchListener
{
	private final QuickScroll quickScroll;

	public ListTouchListener(QuickScroll quickScroll)
	{
		this.quickScroll = quickScroll;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return quickScroll.dragging;
	}
}
