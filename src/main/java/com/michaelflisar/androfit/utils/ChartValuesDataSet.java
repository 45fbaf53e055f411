/*
 * Holds several series and builds combined line, bar or pie data for the chart library. Each
 * builder first gathers all distinct keys, sorted, as the shared x axis and formats them into
 * labels; each series then maps its points to indexes in that list. Line and bar colors come from
 * BasicDefinitions.chartColors by series position, and every builder returns null when no entry
 * was produced.
 */
package com.michaelflisar.androfit.utils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androknife.debug.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ChartValuesDataSet
{
	ArrayList<ChartValuesData> dataSets = new ArrayList<>();

	public final void addDataSet(ChartValuesData data)
	{
		dataSets.add(data);
	}
	
	public final ChartValuesData getDataSet(int index)
	{
		return dataSets.get(index);
	}

	/**
	 * Returns the union of the keys of every series, with duplicates removed and sorted ascending;
	 * the list is empty when there are no series.
	 */
	private ArrayList<Float> getAllKeys()
	{
		// get unique keys
		HashSet<Float> keys = new HashSet<>();
		for (int i = 0; i < dataSets.size(); i++)
			keys.addAll(dataSets.get(i).getKeys());
		
		// convert to arraylist and sort
		ArrayList<Float> sortedKeys = new ArrayList<>();
		sortedKeys.addAll(keys);
		Collections.sort(sortedKeys);
		return sortedKeys;
	}

	/**
	 * Returns the key at position index from the first series long enough to have one, or null
	 * when no series is. Example: for series of 2 and 4 keys, index 3 gives the fourth key of the
	 * second series.
	 */
	private Float getKeyAt(int index)
	{
		for (int i = 0; i < dataSets.size(); i++)
		{
			if (dataSets.get(i).getKeys().size() > index)
				return dataSets.get(i).getKeys().get(index);
		}
		return null;
	}

	private static ArrayList<String> formatKeys(ValueFormatter formatter, ArrayList<Float> keys)
	{
		// generate labels
		ArrayList<String> labels = new ArrayList<>();
		for (int i = 0; i < keys.size(); i++)
		{	
			labels.add(formatter.getFormattedValue(keys.get(i)));
		}
		return labels;
	}

	public final LineData createLineData(int axisLeftRight, ValueFormatter formatter, int minIndex)
	{
		// generate labels
		ArrayList<Float> keys = getAllKeys();
		
		// Pads the keys with every whole number between minIndex and 0 inclusive, so the axis
		// reaches at least that far. Example: minIndex -2 adds -2, -1 and 0; minIndex 3 adds 0 to
		// 3; minIndex 0 adds only 0.
		int from = minIndex < 0 ? minIndex : 0;
		int to = minIndex < 0 ? 0 : minIndex;
		for (float x = from; x <= to; x++)
		{
			if (!keys.contains(x))
				keys.add(x);
		}
		Collections.sort(keys);
		ArrayList<String> labels = formatKeys(formatter, keys);
		
		// add data sets
		ArrayList<LineDataSet> list = new ArrayList<>();
		int max = 0;
		for (int i = 0; i < dataSets.size(); i++)
		{
			LineDataSet set = dataSets.get(i).toLineDataSet(keys);
			// Series with no entries are left out, but the color still uses i, so each series
			// keeps its color whatever is skipped.
			if (set.getEntryCount() > 0)
			{
				max = Math.max(max, set.getEntryCount());
				list.add(set);
				set.setColor(BasicDefinitions.chartColors[i % BasicDefinitions.chartColors.length]);
				set.axis = axisLeftRight;
				set.lineWidth = Utils.convertDpToPixel(1.0f);
				set.circleSize = Utils.convertDpToPixel(4.0f);
			}
		}
		L.logDebug(ChartValuesDataSet.class, "LineData max entry count: " + max);
		return max == 0 ? null : new LineData(labels, list);
	}

	/**
	 * Here minIndex only shifts the color index; the key list is not padded.
	 */
	public final BarData createBarData(int axisLeftRight, ValueFormatter labelFormatter, ValueFormatter valueFormatter, boolean groupBarsInOneRow, int minIndex)
	{
		// generate labels
		ArrayList<Float> keys = getAllKeys();
		ArrayList<String> labels = formatKeys(labelFormatter, keys);
		
		// add data sets
		ArrayList<BarDataSet> list = new ArrayList<>();
		int max = 0;
		// Stacked mode builds a single data set whose entry i stacks the i-th value of every
		// series, with one color and one stack label per series.
		if (groupBarsInOneRow)
		{
			// ok, wir mussen die balken einzelnd gruppieren
			// --> dazu mussen die daten über alle Dates zusammen gesammelt werden
			List<List<Float>> values = new ArrayList<>();
			for (int i = 0; i < dataSets.size(); i++)
				values = dataSets.get(i).collectValues(values);
			
			// und dann können wir ein data set mit Stacked Data anlegen
			ArrayList<BarEntry> entries = new ArrayList<>();
			for (int i = 0; i < values.size(); i++)
			{
				float[] stacked = new float[values.get(i).size()];
				for (int j = 0; j < values.get(i).size(); j++)
					stacked[j] = values.get(i).get(j);
				// The x position of bar i comes from the i-th key of the first series that has one,
				// so bars line up only when every series has its keys in the same order.
				entries.add(new BarEntry(stacked, keys.indexOf(getKeyAt(i))));
			}
			BarDataSet set = new BarDataSet(entries, "");
			max = Math.max(max, set.getEntryCount());
			int[] colors = new int[dataSets.size()];
			String[] stackLabels = new String[dataSets.size()];
			for (int i = 0; i < dataSets.size(); i++)
			{
				colors[i] = BasicDefinitions.chartColors[(i + minIndex) % BasicDefinitions.chartColors.length];
				stackLabels[i] = dataSets.get(i).label;
			}
			set.setColors(colors);
			set.stackLabels = stackLabels;
			list.add(set);
			list.get(0).setValueFormatter(valueFormatter);
		}
		else
		{
			// Unlike the line builder, empty series are still added here, and the result is null
			// only when every series is empty.
			for (int i = 0; i < dataSets.size(); i++)
			{
				BarDataSet set = dataSets.get(i).toBarDataSet(keys);
				max = Math.max(max, set.getEntryCount());
				list.add(set);
				list.get(i).setValueFormatter(valueFormatter);
				list.get(i).setColor(BasicDefinitions.chartColors[(i + minIndex) % BasicDefinitions.chartColors.length]);
				list.get(i).axis = axisLeftRight;
			}
		}
		L.logDebug(ChartValuesDataSet.class, "BarData max entry count: " + max);
		return max == 0 ? null : new BarData(labels, list);
	}

	public final <T> PieData createPieData(Map<Float, T> dates, ValueFormatter formatter)
	{
		// generate labels
		ArrayList<Float> keys = getAllKeys();
		
		// Every key must be present in dates; a missing one makes get return null and toString
		// throw.
		ArrayList<String> labels = new ArrayList<>();
		for (int i = 0; i < keys.size(); i++)
			labels.add(dates.get(keys.get(i)).toString());
		
		// add data sets
		ArrayList<PieDataSet> list = new ArrayList<>();
		int max = 0;
		// A pie chart takes a single series; more than one throws before anything is built.
		if (dataSets.size() > 1)
			throw new RuntimeException("PieData darf nur ein DataSet haben!");
		
		for (int i = 0; i < dataSets.size(); i++)
		{
			PieDataSet set = dataSets.get(i).toPieDataSet(keys);
			max = Math.max(max, set.getEntryCount());
			list.add(set);
			list.get(i).setValueFormatter(formatter);
			// Slices take their colors from the full palette by position.
			list.get(i).setColors(BasicDefinitions.chartColors);
		}
		L.logDebug(ChartValuesDataSet.class, "PieData max entry count: " + max);
		return max == 0 ? null : new PieData(labels,  list.get(0));
	}
}
