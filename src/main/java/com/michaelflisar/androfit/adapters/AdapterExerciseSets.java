/*
 * Shows the sets of one workout exercise, one row per set number, next to the same set from a
 * previous workout when previous data is given. Each row prefers the recorded set, falls back to a
 * faded target set, and leaves the fields blank when neither exists; the previous set fills a
 * second column. When a row has both a recorded and a previous set, an icon shows whether the
 * result improved, dropped or stayed level. All rows are display-only.
 */
package com.michaelflisar.androfit.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WTargetSet;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.classes.PrevExerciseData;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.androknife2.holders.ViewHolder;

public class AdapterExerciseSets extends BaseAdapter {

    /**
     * Public fields that getCount and getView read on every call, so changes show up on the next
     * layout pass or after notifyDataSetChanged.
     */
    public WExercise exercise;
    public PrevExerciseData previousData;

    private Context context;

    public AdapterExerciseSets(Context context, WExercise exercise, PrevExerciseData previousData) {
        this.previousData = previousData;
        this.exercise = exercise;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count covers the longest of the recorded, target and previous set lists. For
        // example, 3 recorded, 4 target and 5 previous sets give 5 rows.
        int count = Math.max(exercise.getWSets().size(), exercise.getWTargetSets().size());
        if (previousData != null)
            count = Math.max(count, previousData.exercise.getWSets().size());
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing object; getView reads the sets by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so the list reacts to no taps.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.row_set, null);
        }

        TextView tvSet = (TextView) ViewHolder.findCachedView(v, R.id.tvSet);
        TextView tvWeight = (TextView) ViewHolder.findCachedView(v, R.id.tvWeightWithUnit);
        TextView tvRepsOrDuration = (TextView) ViewHolder.findCachedView(v, R.id.tvRepsOrDuration);
        TextView tvRepsOrDurationUnit = (TextView) ViewHolder.findCachedView(v, R.id.tvRepsOrDurationUnit);
        TextView tvNote = (TextView) ViewHolder.findCachedView(v, R.id.tvNote);

        TextView tvSeperator = (TextView) ViewHolder.findCachedView(v, R.id.tvSeperator);

        TextView tvWeightLast = (TextView) ViewHolder.findCachedView(v, R.id.tvWeightLastWithUnit);
        TextView tvRepsOrDurationLast = (TextView) ViewHolder.findCachedView(v, R.id.tvRepsOrDurationLast);
        TextView tvRepsOrDurationUnitLast = (TextView) ViewHolder.findCachedView(v, R.id.tvRepsOrDurationUnitLast);
        TextView tvNoteLast = (TextView) ViewHolder.findCachedView(v, R.id.tvNoteLast);

        ImageView ivStatus = (ImageView) ViewHolder.findCachedView(v, R.id.ivStatus);

        boolean hasTarget = position >= exercise.getWTargetSets().size() ? false : true;
        boolean hasActual = position >= exercise.getWSets().size() ? false : true;
        // A previous exercise with id -1 counts as having no previous sets.
        boolean hasLast = previousData == null || previousData.exercise.getId() == -1 || position >= previousData.exercise.getWSets().size() ? false : true;

        tvSet.setText(AppContextTools.getString(R.string.set) + " " + (position + 1));

        WSet set_actual = null;
        WSet set_last = null;

        // Recorded sets win over targets. A position past both lists still binds an empty target
        // row, so a recycled view loses its old text.
        if (hasActual) {
            set_actual = exercise.getWSets().get(position);
            bindSetRow(tvWeight, tvRepsOrDuration, tvRepsOrDurationUnit, tvNote, null, set_actual, false);
        } else if (hasTarget) {
            WTargetSet set_target = exercise.getWTargetSets().get(position);
            bindTargetRow(tvWeight, tvRepsOrDuration, tvRepsOrDurationUnit, tvNote, set_target);
        } else {
            bindTargetRow(tvWeight, tvRepsOrDuration, tvRepsOrDurationUnit, tvNote, null);
        }

        if (hasLast)
            set_last = previousData.exercise.getWSets().get(position);
        // The previous column is bound even when there is no previous set, so a null set clears
        // it; the separator is shown only when that set exists.
        bindSetRow(tvWeightLast, tvRepsOrDurationLast, tvRepsOrDurationUnitLast, tvNoteLast, tvSeperator, set_last, true);

        boolean showStatus = hasActual && hasLast;
        if (showStatus) {
            // Compares the weight and value of the recorded set with the previous one. Better
            // shows the increase icon, NotBetter the decrease icon, and any other result the
            // stagnation icon.
            BasicDefinitions.SetCompare res = Functions.compareResult(set_actual.weight, set_last.weight, set_actual.value, set_last.value);
            Drawable d = null;
            if (res == BasicDefinitions.SetCompare.Better)
                d = AppContextTools.getDrawable(Tools.getResourceIdFromAttr(ivStatus.getContext(), R.attr.increase));
            else if (res == BasicDefinitions.SetCompare.NotBetter)
                d = AppContextTools.getDrawable(Tools.getResourceIdFromAttr(ivStatus.getContext(), R.attr.decrease));
            else
                d = AppContextTools.getDrawable(Tools.getResourceIdFromAttr(ivStatus.getContext(), R.attr.stagnation));
            ivStatus.setImageDrawable(d);
            ivStatus.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in rows without a comparison.
            ivStatus.setVisibility(View.INVISIBLE);
        }

        return v;
    }

    /**
     * Fills one column from a recorded set, or clears it when set is null. Sets whose type is not
     * NORMAL use the static-duration color and the seconds unit; NORMAL sets and empty columns use
     * the weight color, and NORMAL sets the rep symbol. The note field shows the note's shortcut.
     * tvSeperator may be null, as it is for the current column.
     */
    private void bindSetRow(TextView tvWeight, TextView tvRepsOrDuration, TextView tvRepsOrDurationUnit, TextView tvNote, TextView tvSeperator, WSet set, boolean forceSeperator) {
        int color = 0;
        if (set != null && set.getSetType() != BasicDefinitions.SetType.NORMAL)
            color = Tools.getThemeColor(context, R.attr.color_duration_static);
        else
            color = Tools.getThemeColor(context, R.attr.color_weight);

        String weightText = "";
        String repsText = "";
        String unitText = "";
        String noteText = "";
        if (set != null) {
            weightText = Formatter.formatPickerValueWithOptions(EditTextPicker.PickerType.BARWEIGHT, set.weight, false, true);
            repsText = String.valueOf(set.value);
            unitText = AppContextTools.getString(set.getSetType() == BasicDefinitions.SetType.NORMAL ? R.string.rep_symbol : R.string.string_unit_second);
            noteText = String.valueOf(set.getNote2().shortcut);
        }

        tvWeight.setText(weightText);
        tvRepsOrDuration.setText(repsText);
        tvRepsOrDurationUnit.setText(unitText);
        tvNote.setText(noteText);

        if (tvSeperator != null) {
            tvSeperator.setVisibility(set != null && forceSeperator ? View.VISIBLE : View.INVISIBLE);
        }

        tvWeight.setTextColor(color);
        tvRepsOrDuration.setTextColor(color);
        tvRepsOrDurationUnit.setTextColor(color);
        tvNote.setTextColor(color);
    }

    private void bindTargetRow(TextView tvWeight, TextView tvRepsOrDuration, TextView tvRepsOrDurationUnit, TextView tvNote, WTargetSet set) {
        int color = 0;
        if (set != null && set.getSetType() != BasicDefinitions.SetType.NORMAL)
            color = Tools.getThemeColor(context, R.attr.color_duration_static);
        else
            color = Tools.getThemeColor(context, R.attr.color_weight);
        // Targets use the same colors as recorded sets at half alpha, so target values look
        // fainter than recorded ones.
        color = Functions.withAlpha(color, 0.5f);

        String weightText = "";
        String repsText = "";
        String unitText = "";
        if (set != null) {
            weightText = Formatter.formatPickerValueWithOptions(EditTextPicker.PickerType.BARWEIGHT, set.weight, false, true);
            // The reps column shows the target's note text instead of a number, and the note
            // column stays empty.
            repsText = set.getNote();
            unitText = AppContextTools.getString(set.getSetType() == BasicDefinitions.SetType.NORMAL ? R.string.rep_symbol : R.string.string_unit_second);
        }

        tvWeight.setText(weightText);
        tvRepsOrDuration.setText(repsText);
        tvRepsOrDurationUnit.setText(unitText);
        tvNote.setText("");

        tvWeight.setTextColor(color);
        tvRepsOrDuration.setTextColor(color);
        tvRepsOrDurationUnit.setTextColor(color);
        tvNote.setTextColor(color);
    }
}
