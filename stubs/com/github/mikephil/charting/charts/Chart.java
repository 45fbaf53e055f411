// Stand-in for MPAndroidChart's charts.Chart (com.github.mikephil.charting 2.0.x, not served by any registry):
// a View that keeps the data given to setData() and draws it plainly (or the no-data text without data). The app
// clears it with clear() and asks isEmpty().
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View
{
	/** the paint of the no-data text, as getPaint(PAINT_INFO) */
	public static final int PAINT_INFO = 7;

	protected T data = null;
	protected String description = "";
	protected String noDataText = "No chart data available.";
	protected boolean touchEnabled = true;
	protected boolean highlightEnabled = true;
	protected OnChartValueSelectedListener selectionListener = null;
	protected final Legend legend = new Legend();
	protected final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context)
	{
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		infoPaint.setColor(Color.rgb(247, 189, 51));
		infoPaint.setTextAlign(Paint.Align.CENTER);
		infoPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
		textPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
	}

	public void setData(T data)
	{
		this.data = data;
		invalidate();
	}

	public T getData()
	{
		return data;
	}

	/** clear the chart: no data */
	public void clear()
	{
		data = null;
		invalidate();
	}

	/** is the chart empty (no data or no entries) */
	public boolean isEmpty()
	{
		return data == null || data.getEntryCount() == 0;
	}

	public Paint getPaint(int which)
	{
		return which == PAINT_INFO ? infoPaint : renderPaint;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setNoDataText(String text)
	{
		this.noDataText = text;
	}

	public void setTouchEnabled(boolean enabled)
	{
		this.touchEnabled = enabled;
	}

	public void setHighlightEnabled(boolean enabled)
	{
		this.highlightEnabled = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener)
	{
		this.selectionListener = listener;
	}

	public Legend getLegend()
	{
		return legend;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (isEmpty())
		{
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
			return;
		}
		drawData(canvas);
		if (description.length() > 0)
		{
			textPaint.setColor(legend.textColor);
			canvas.drawText(description, getPaddingLeft(), getHeight() - getPaddingBottom() - 2, textPaint);
		}
	}

	protected abstract void drawData(Canvas canvas);
}
