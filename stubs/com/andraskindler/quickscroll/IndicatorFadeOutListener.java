// Stand-in for an anonymous class of the QuickScroll library (not served by any registry) that the app creates
// itself, named here by what it does: the listener of the fade-out animation, which hides the indicator when the
// fade ends.
package com.andraskindler.quickscroll;

import android.view.View;
import android.view.animation.Animation;

public class IndicatorFadeOutListener implements Animation.AnimationListener
{
	private final QuickScroll quickScroll;

	public IndicatorFadeOutListener(QuickScroll quickScroll)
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
