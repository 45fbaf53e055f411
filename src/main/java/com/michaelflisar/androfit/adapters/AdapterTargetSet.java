/*
 * Editable list of an exercise's target sets; each row holds a static-set checkbox, a weight
 * picker and a min/max reps picker. The constructor copies the exercise's target set list into
 * sets, and getView fills recycled rows and registers the adapter as the listener for the checkbox
 * and both pickers. onCheckedChanged and onTextChanged find the set through a position tag and
 * write edits back to the set objects, which stay shared with the exercise because only the list
 * was copied. updatePicker switches the reps picker between reps and duration wording and color
 * whenever the static state is bound or toggled.
 */
package com.michaelflisar.androfit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoExercise;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoTargetSet;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.androknife2.holders.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterTargetSet extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, EditTextPicker.OnTextChangedListener {

    public List<IDaoTargetSet> sets = null;
    public IDaoExercise exercise;

    public AdapterTargetSet(IDaoExercise exercise) {
        super();
        this.exercise = exercise;
        this.sets = new ArrayList<IDaoTargetSet>(exercise.getTargetSets());
    }

    /**
     * Out-of-range positions return null rather than throwing an exception.
     */
    public final IDaoTargetSet getSet(int position) {
        return position >= 0 && position < sets.size() ? sets.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getSet(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return sets.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(R.layout.row_exercise_target_values, null);
        }

        TextView tvSet = ViewHolder.findCachedView(row, R.id.tvSet);
        CheckBox cbStatic = ViewHolder.findCachedView(row, R.id.cbStaticSet);
        EditTextPicker etReps = ViewHolder.findCachedView(row, R.id.etTargetReps);
        EditTextPicker etWeight = ViewHolder.findCachedView(row, R.id.etTargetWeight);

        // When the exercise itself is static, the checkbox is disabled so the flag cannot be
        // toggled per set; it still shows the set's own type.
        if (exercise.getExercise().getSetType() == BasicDefinitions.SetType.STATIC) {
            cbStatic.setEnabled(false);
        } else {
            cbStatic.setEnabled(true);
        }

        // The row is stored under a keyed tag next to the plain position tag, so onCheckedChanged
        // can reach the reps picker in the same row from the checkbox alone.
        cbStatic.setTag(R.id.tag_convert_view, row);

        tvSet.setTag(position);
        cbStatic.setTag(position);
        etReps.setDataIds(0, position);
        etWeight.setDataIds(0, position);

        tvSet.setText(AppContextTools.getString(R.string.set) + " " + (position + 1));
        boolean isStatic = false;
        double weight = 0;
        int min_reps = 0;
        int max_reps = 0;

        // Positions beyond the list fall back to a normal set with zero weight and zero reps.
        if (position < sets.size()) {
            isStatic = sets.get(position).getSetType() == BasicDefinitions.SetType.STATIC;
            weight = sets.get(position).getWeight();
            min_reps = sets.get(position).getMinRepetitions();
            max_reps = sets.get(position).getMaxRepetitions();
        }

        cbStatic.setChecked(isStatic);
        etWeight.setValue(weight);
        // The reps picker holds a range. onTextChanged receives the minimum as value and the
        // maximum as secondValue.
        etReps.setRangeValue(min_reps, max_reps);

        Functions.setCheckBoxListener(cbStatic, this);
        etReps.setListener(this);
        etWeight.setListener(this);

        // Runs on every bind because a recycled row may still show the title and color for another
        // set's state.
        updatePicker(parent.getContext(), isStatic, etReps);

        return row;
    }

    private static void updatePicker(Context context, boolean isStatic, EditTextPicker picker) {
        // Static sets hold a duration, so the picker asks for a duration and uses the
        // static-duration theme color; otherwise it uses the reps title and the normal text color.
        picker.setTitle(context.getString(isStatic ? R.string.select_duration : R.string.select_reps));
        picker.setTextColor(isStatic ? Tools.getThemeColor(context, R.attr.color_duration_static) : Tools.getTextColor(context));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean value) {
        // Positions outside sets are ignored, so nothing is written for them.
        int position = (Integer) buttonView.getTag();

        if (position < sets.size()) {
            sets.get(position).setRepetitions(value ? BasicDefinitions.SetType.STATIC.ordinal() : BasicDefinitions.SetType.NORMAL.ordinal());

            // Updates the reps picker in the same row so its title and color follow the new
            // checkbox state without rebinding the list.
            EditTextPicker picker = ViewHolder.findCachedView((View) (buttonView.getTag(R.id.tag_convert_view)), R.id.etTargetReps);
            updatePicker(buttonView.getContext(), value, picker);
        }
    }

    @Override
    public final void onTextChanged(EditTextPicker picker, Double value, Double secondValue) {
        // The position is read from the picker's tag and checked against the list size before any
        // write.
        final int position = (Integer) picker.getTag();

        if (position < sets.size()) {
            // Any picker other than the weight picker is treated as the reps range. Both ends are
            // truncated, so 8.0 and 12.0 become a minimum of 8 and a maximum of 12.
            if (picker.getId() == R.id.etTargetWeight)
                sets.get(position).setWeight(value);
            else {
                sets.get(position).setMinRepetitions(value.intValue());
                sets.get(position).setMaxRepetitions(secondValue.intValue());
            }
        }
    }
}
