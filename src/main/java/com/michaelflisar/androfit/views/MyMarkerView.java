package com.michaelflisar.androfit.views;

import android.app.Activity;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androknife2.utils.NumberTools;

/**
 * The marker a line chart shows above a highlighted value: the value with up to two decimals.
 */
public class MyMarkerView extends MarkerView
{
    private TextView tvContent;

    public MyMarkerView(Activity activity)
    {
        super(activity, R.layout.chart_marker_view);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex)
    {
        tvContent.setText(NumberTools.formatDecimal(e.getVal(), 2, BasicDefinitions.getDecimalSeparator()));
    }

    /**
     * Centred horizontally above the value.
     */
    @Override
    public int getXOffset()
    {
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset()
    {
        return -getHeight();
    }
}
