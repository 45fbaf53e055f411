// Stand-in for the QuickScroll library's QuickScroll (com.andraskindler.quickscroll, not served by any
// registry): a bar beside a ListView; dragging on it scrolls the list to the position under the finger and shows
// that position's indicator text. The app sets it up itself through the public fields: the colours, dragging,
// the fade-in/-out of the indicator, the indicator text, the Scrollable adapter, the list, the scroll bar, the
// last position shown, the type (0/2 centred indicator, 1/3 indicator with pin, 2/3 with a handle), whether it
// is initialized, the handle and the indicator with pin.
package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QuickScroll extends View
{
	public static final int INDICATOR_STROKE_COLOR = Color.argb(224, 66, 66, 66);
	public static final int INDICATOR_COLOR = Color.argb(224, 0, 153, 204);
	public static final int SCROLLBAR_COLOR = Color.argb(64, 0, 0, 0);
	public static final int HANDLE_COLOR = Color.argb(160, 0, 153, 204);
	public static final int HANDLE_SELECTED_STROKE_COLOR = Color.argb(224, 0, 153, 204);

	public boolean dragging = false;
	public AlphaAnimation fadeIn;
	public AlphaAnimation fadeOut;
	public TextView indicatorText;
	public Scrollable scrollable;
	public ListView listView;
	public View scrollbar;
	public int lastPosition = -1;
	public int type = 0;
	public boolean initialized = false;
	public View handle = null;
	public RelativeLayout indicatorWithPin = null;

	public QuickScroll(Context context)
	{
		super(context);
	}

	public QuickScroll(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The indicator text is as wide as this many characters.
	 */
	public void setFixedSize(int characters)
	{
		if (indicatorText != null)
			indicatorText.setEms(characters);
	}

	/** the indicator: the pin layout, or the text alone */
	View indicator()
	{
		return indicatorWithPin != null ? indicatorWithPin : indicatorText;
	}

	/** places the handle at a fraction (0..1) of the bar */
	void moveHandle(float fraction)
	{
		if (handle != null && getHeight() > 0)
			handle.setTranslationY(Math.max(0f, Math.min(1f, fraction)) * (getHeight() - handle.getHeight()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!initialized || listView == null || scrollable == null || listView.getCount() == 0)
			return false;
		float y = Math.max(0f, Math.min(event.getY(), getHeight()));
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				dragging = true;
				indicator().setVisibility(View.VISIBLE);
				indicator().startAnimation(fadeIn);
				if (handle != null)
					handle.setSelected(true);
				// fall through: scroll to the touched place
			case MotionEvent.ACTION_MOVE:
				int position = Math.min((int) (y / getHeight() * listView.getCount()), listView.getCount() - 1);
				if (position != lastPosition)
				{
					lastPosition = position;
					indicatorText.setText(scrollable.getIndicatorText(position));
					listView.setSelection(scrollable.getScrollPosition(position));
				}
				if (indicatorWithPin != null)
					indicatorWithPin.setTranslationY(Math.max(0f, Math.min(y - indicatorWithPin.getHeight() / 2f, getHeight() - indicatorWithPin.getHeight())));
				moveHandle(y / getHeight());
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				lastPosition = -1;
				if (handle != null)
					handle.setSelected(false);
				indicator().startAnimation(fadeOut);
				return true;
		}
		return false;
	}
}
