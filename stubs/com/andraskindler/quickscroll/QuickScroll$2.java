// Stand-in for an anonymous class of the QuickScroll library (not served by any registry), named as the app
// names it: the list's touch listener, which keeps the list from taking touches while the bar is dragged.
package com.andraskindler.quickscroll;

import android.view.MotionEvent;
import android.view.View;

public class QuickScroll$2 implements View.OnTouchListener
{
	private final QuickScroll quickScroll;

	public QuickScroll$2(QuickScroll quickScroll)
	{
		this.quickScroll = quickScroll;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return quickScroll.dragging;
	}
}
