/*
 * Supplies the rows of a value scroller. populate fills parallel lists of display labels and
 * numeric values for the weight, reps, duration, level or watt mode, and getView shows each label
 * right-aligned. The limits read once in the constructor bound every mode, so populate must run
 * after them; it can be called again later to switch the mode of the same instance. getItem
 * returns the label, while getValue and indexOfValue translate between a position and its number.
 */
package com.michaelflisar.androfit.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.objects.EditTextPicker.PickerType;
import com.michaelflisar.androfit.otto.events.old.WeightRepsDurationScrollerEvent.ScrollerType;
import com.michaelflisar.androknife2.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class AdapterValueSelector extends BaseAdapter {
	private ColorStateList textColor = null;

	/**
	 * Uses the same positions as labels, since populate appends one label and one value per step.
	 */
	public final Double getValue(int position) {
		return values.get(position);
    }
	
	public ScrollerType scrollerType = null;
	
	private Context context = null;    
    private List<Double> values = null;
    private List<String> labels = null;

    /**
     * Read once in the constructor, so later populate calls reuse these values instead of reading
     * the preferences again; maxWeight is converted to the current weight unit.
     */
    private double maxWeight, limit1kg, limit25kg;
	private int maxReps, maxDuration, maxLevel, maxWatt;
    
    public AdapterValueSelector(Context context, ScrollerType mode)
    {
    	this.context = context;

        maxWeight = Formatter.convertToCurrentUnit(PickerType.BARWEIGHT, MainApp.getMainPrefs().maxWeight());
        maxReps = MainApp.getMainPrefs().maxReps();
        maxDuration = MainApp.getMainPrefs().maxDuration();
        limit1kg = MainApp.getMainPrefs().limit1kg();
        limit25kg = MainApp.getMainPrefs().limit25kg();
        maxLevel = context.getResources().getInteger(R.integer.max_level);
        maxWatt = context.getResources().getInteger(R.integer.max_watt);

    	// Called last because every mode's loop depends on the limits set above.
    	populate(mode);
    }
    
    public final int indexOfValue(double value)
    {
    	// Returns the index of the last value not above value. For values 0, 1, 2, 3 and a value
    	// of 1.5, the loop stops at index 1. A value past the last entry or below the first gives
    	// the last index because the loop never breaks, and an empty list gives 0.
    	int result = 0;
    	for (int i = 0; i < values.size() - 1; i++)
    	{
    		if (values.get(i) <= value && values.get(i+1) > value)
    			break;
    		result++;
    	}
    	return result;
    }
    
    public final void populate(ScrollerType mode)
    {
    	// The lists are created once and cleared on later calls, so the same list objects stay in
    	// use.
    	if (labels == null)
    	{
    		labels = new ArrayList<String>();
    		values = new ArrayList<Double>();
    	}
    	else
    	{
    		labels.clear();
    		values.clear();
    	}
    	
        switch (mode)
        {
            case WEIGHT:
            {
                double inc;
                // The step is 1 by default, with half steps around each odd multiple of 2.5,
                // giving 0, 1, 2, 2.5, 3, 4, 5, 6, 7, 7.5, 8. From limit1kg on the step becomes
                // 2.5, and from limit25kg on it becomes 5, overriding the finer steps. maxWeight
                // itself is included when a step lands exactly on it.
                for (double i = 0; i <= maxWeight; i += inc)
                { 
                    inc = 1.0;
                    if ( (i + 0.5) % 2.5 == 0 && i % 5 != 0 )
                        inc = 0.5;
                    if ( i % 2.5 == 0 && i % 5 != 0 )
                        inc = 0.5;
                    if ( i >= limit25kg )
                        inc = 5.0;
                    else if ( i >= limit1kg )
                        inc = 2.5;
                    labels.add(Formatter.formatPickerValueWithOptions(PickerType.BARWEIGHT, i, true, true));
                    values.add(i);
                }
                break;
            }
            case REPS:
            {
                // Reps and durations start at 1, while levels and watts start at 0.
                for (int i = 1; i <= maxReps; i++)
                {
                    labels.add(i + " " + context.getString(R.string.reps));
                    values.add((double) i);
                }
                break;
            }
            case DURATION:
            {
                for (int i = 1; i <= maxDuration; i++)
                {
                    labels.add(Formatter.formatDuration(i, true, true));
                    values.add((double) i);
                }
                break;
            }
            case LEVEL:
            {
                for (int i = 0; i <= maxLevel; i++)
                {
                    labels.add(context.getString(R.string.level_short) + " " + i);
                    values.add((double) i);
                }
                break;
            }
            case WATT:
            {
                // Watts rise in steps of 5 below 100 and 10 from there, so a maximum of 150 gives
                // 0 to 95 and then 100 to 150, which is 26 entries.
                for (int i = 0; i <= maxWatt; )
                {
                    labels.add(i + " " + context.getString(R.string.watt_short));
                    values.add((double) i);
                    if ( i < 100 )
                        i += 5;
                    else 
                        i += 10;
                }
                break;
            }
        }
        
        // Stored so getView can color duration rows; notifyDataSetChanged makes an attached list
        // redraw with the new entries.
        this.scrollerType = mode;
        
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// Returns 0 before the lists exist.
		return labels == null ? 0 : labels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the label string; use getValue for the number at a position.
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) //if our row is null
		{
			//inflate the layout
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.value_selector, null);
		}
		// 		get our text view
		TextView text = (TextView) row;
		// The row's root view is cast to TextView, so the value_selector layout must consist of a
		// single TextView.
		text.setGravity(Gravity.RIGHT);
		//		set our text
		text.setText(labels.get(position));

		// Duration rows use the static-duration theme color; every other mode resets to the normal
		// text color, which recycled rows need.
		if (scrollerType == ScrollerType.DURATION)
			text.setTextColor(Tools.getThemeColor(context, R.attr.color_duration_static));
		else {
			text.setTextColor(Tools.getTextColor(context));
		}
       
        return row;
	}
}
