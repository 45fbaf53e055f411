// Stand-in for an anonymous class of the QuickScroll library (not served by any registry), named as the app
// names it: the listener of the fade-out animation, which hides the indicator when the fade ends.
package com.andraskindler.quickscroll;

import android.view.View;
import android.view.animation.Animation;

public class QuickScroll$1 implements Animation.AnimationListener
{
	private final QuickScroll quickScroll;

	public QuickScroll$1(QuickScroll quickScroll)
	{
		this.quickScroll = quickScroll;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (!quickScroll.dragging)
			quickScroll.indicator().setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
