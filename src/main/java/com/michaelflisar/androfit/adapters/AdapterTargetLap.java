/*
 * Editable list of a cardio unit's target laps, one row per lap with pickers for distance, speed,
 * duration and two integer fields. The constructor copies the cardio's lap list into laps, and
 * getView fills each recycled row from a lap. The adapter registers itself as every picker's
 * listener, so onTextChanged writes edits straight back to the lap objects. Only the list is
 * copied, so the lap objects are shared with the cardio, but adding or removing entries in laps
 * leaves the cardio's own list unchanged.
 */
package com.michaelflisar.androfit.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoCardio;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoTargetLap;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife2.holders.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterTargetLap extends BaseAdapter implements EditTextPicker.OnTextChangedListener {

    public List<IDaoTargetLap> laps = null;
    public IDaoCardio cardio;

    public AdapterTargetLap(IDaoCardio cardio) {
        super();
        this.cardio = cardio;
        this.laps = new ArrayList<IDaoTargetLap>(cardio.getTargetLaps());
    }

    public final IDaoTargetLap getLap(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        return position >= 0 && position < laps.size() ? laps.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getLap(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return laps.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(R.layout.row_lap_editable, null);
        }

        View drag_handle = ViewHolder.findCachedView(row, R.id.drag_handle);
        TextView tvLap = ViewHolder.findCachedView(row, R.id.tvLap);
        EditTextPicker etDistance = ViewHolder.findCachedView(row, R.id.etDistance);
        EditTextPicker etSpeed = ViewHolder.findCachedView(row, R.id.etSpeed);
        EditTextPicker etWatt = ViewHolder.findCachedView(row, R.id.etWatt);
        EditTextPicker etDuration = ViewHolder.findCachedView(row, R.id.etDuration);
        EditTextPicker etLevel = ViewHolder.findCachedView(row, R.id.etLevel);

        // The row layout's drag handle is always hidden in this list.
        drag_handle.setVisibility(View.GONE);

        tvLap.setTag(position);
        etDistance.setDataIds(0, position);
        etSpeed.setDataIds(0, position);
        etWatt.setDataIds(0, position);
        etDuration.setDataIds(0, position);
        etLevel.setDataIds(0, position);

        // Labels are 1-based, so position 0 reads as lap 1.
        tvLap.setText(AppContextTools.getString(R.string.lap) + " " + (position + 1));

        double distance = 0;
        double speed = 0;
        long duration = 0;
        int repetitions = 0;
        int level = 0;

        // A position beyond the list falls back to zeros, so the row still renders.
        if (position < laps.size()) {
            distance = laps.get(position).getDistance();
            speed = laps.get(position).getSpeed();
            duration = laps.get(position).getDuration();
            repetitions = laps.get(position).getRepetitions();
            level = laps.get(position).getHeartRate();
        }

        etDistance.setValue(distance);
        etSpeed.setValue(speed);
        // The picker with id etWatt shows the lap's repetitions and the one with id etLevel shows
        // its heart rate; onTextChanged writes the same two fields back.
        etWatt.setValue(repetitions);
        etDuration.setValue(duration);
        etLevel.setValue(level);

        etDistance.setListener(this);
        etSpeed.setListener(this);
        etWatt.setListener(this);
        etDuration.setListener(this);
        etLevel.setListener(this);

        return row;
    }

    @Override
    public final void onTextChanged(EditTextPicker picker, Double value, Double secondValue) {
        // The row position is read from the picker's own tag, which must hold an Integer for this
        // cast to succeed.
        final int position = (Integer) picker.getTag();

        // Pickers are told apart by view id. Integer fields truncate the value, so a duration of
        // 90.7 is stored as 90, and a picker with any other id changes nothing.
        if (picker.getId() == R.id.etDistance)
            laps.get(position).setDistance(value);
        else if (picker.getId() == R.id.etSpeed)
            laps.get(position).setSpeed(value);
        else if (picker.getId() == R.id.etDuration)
            laps.get(position).setDuration(value.longValue());
        else if (picker.getId() == R.id.etWatt)
            laps.get(position).setRepetitions(value.intValue());
        else if (picker.getId() == R.id.etLevel)
            laps.get(position).setHeartRate(value.intValue());
    }
}
