/*
 * Collects the points of one labeled chart series and turns them into the chart library's line,
 * bar or pie data sets. Each conversion receives a shared, sorted key list and places each point
 * at the index of its key in that list, so several series line up on one x axis.
 */
package com.michaelflisar.androfit.utils;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartValuesData
{
	String label;
	private ArrayList<ChartSingleValueData> values = new ArrayList<>();

	public ChartValuesData(String label)
	{
		super();
		this.label = label;
	}

	public final void addValue(float value, float date)
	{
		values.add(new ChartSingleValueData(value, date));
	}

	/**
	 * A key not present in dates gets index -1 from indexOf.
	 */
	public final LineDataSet toLineDataSet(ArrayList<Float> dates)
	{
		ArrayList<Entry> list = new ArrayList<>();
		for (int i = 0; i < values.size(); i++)
			list.add(new Entry(values.get(i).value, dates.indexOf(values.get(i).key)));
		LineDataSet set = new LineDataSet(list, label);
		return set;
	}

	public final BarDataSet toBarDataSet(ArrayList<Float> dates)
	{
		ArrayList<BarEntry> list = new ArrayList<>();
		for (int i = 0; i < values.size(); i++)
			list.add(new BarEntry(values.get(i).value, dates.indexOf(values.get(i).key)));
		BarDataSet set = new BarDataSet(list, label);
		return set;
	}

	/**
	 * Groups values by position across series: the i-th value of this series joins list i, and the
	 * list is created when first needed. Example: series A [1, 2] and then B [5] give [[1, 5],
	 * [2]].
	 */
	public final List<List<Float>> collectValues(List<List<Float>> values)
	{
		for (int i = 0; i < this.values.size(); i++)
		{
			if (values.size() <= i)
				values.add(new ArrayList<Float>());
			values.get(i).add(this.values.get(i).value);
		}
		return values;
	}

	public final PieDataSet toPieDataSet(ArrayList<Float> dates)
	{
		ArrayList<Entry> list = new ArrayList<>();
		for (int i = 0; i < values.size(); i++)
			list.add(new Entry(values.get(i).value, dates.indexOf(values.get(i).key)));
		PieDataSet set = new PieDataSet(list, label);
		return set;
	}

	/**
	 * Keys come back in insertion order, with duplicates kept.
	 */
	public final ArrayList<Float> getKeys()
	{
		ArrayList<Float> dates = new ArrayList<>();
		for (int i = 0; i < values.size(); i++)
			dates.add(values.get(i).key);
		return dates;
	}
}
