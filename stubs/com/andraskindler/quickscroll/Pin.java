// Stand-in for the QuickScroll library's Pin (not served by any registry): the small triangle that points from
// the indicator text to the scroll bar, in the indicator colour.
package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class Pin extends View
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Pin(Context context)
	{
		this(context, null);
	}

	public Pin(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(QuickScroll.INDICATOR_COLOR);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(getWidth(), getHeight() / 2f);
		path.lineTo(0, getHeight());
		path.close();
		canvas.drawPath(path, paint);
	}
}
