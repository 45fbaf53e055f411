/*
 * Shows a list of earlier performances of an exercise, one row per PrevExerciseData entry. getView
 * fills a recycled row_prev_set row with a time label and an optional comment. It then resizes the
 * row's llSets container to one child per set and fills each child with a weight, a
 * reps-or-seconds value and a note shortcut. Set count and set type come from getSets(), while
 * weight, value and note come from getWSets() at the same index.
 */
package com.michaelflisar.androfit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.classes.PrevExerciseData;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.preferences.PrefManager;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife2.holders.ViewHolder;

import java.util.List;

public class AdapterPrevSets extends BaseAdapter {
    private Context context;
    private Joda joda;

    /**
     * Public and read directly by getCount, getItem and getView, so after replacing or changing
     * it, notifyDataSetChanged must be called for an attached list to redraw.
     */
    public List<PrevExerciseData> exerciseData = null;

    public AdapterPrevSets(Context context, Joda joda, List<PrevExerciseData> exerciseData) {
        this.context = context;
        this.joda = joda;
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

    @Override
    public Object getItem(int position) {
        return exerciseData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set again on each call; a recycled row can
        // still hold set children left over from another entry.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_prev_set, null);
        }

        TextView tvAge = ViewHolder.findCachedView(convertView, R.id.tvAge);
        TextView tvComment = ViewHolder.findCachedView(convertView, R.id.tvComment);
        LinearLayout llSets = ViewHolder.findCachedView(convertView, R.id.llSets);

        tvComment.setText(exerciseData.get(position).exercise.comment);
        tvAge.setText(Functions.buildTimeLabel(false, position, null, exerciseData.get(position).date, joda));

        // An empty comment hides the text view completely instead of leaving a blank line.
        tvComment.setVisibility(exerciseData.get(position).exercise.comment.length() > 0 ? View.VISIBLE : View.GONE);

        // ggf. sets hinzufügen oder entfernen
        while (llSets.getChildCount() > exerciseData.get(position).exercise.getSets().size())
            llSets.removeViewAt(exerciseData.get(position).exercise.getSets().size());

        // The loop above trims surplus set views from the tail, each pass removing the child at
        // index size; for example 5 children and 3 sets removes index 3 twice. This loop then
        // inflates row_prev_set_data children until the counts match, so the following loop can
        // address every index.
        while (llSets.getChildCount() < exerciseData.get(position).exercise.getSets().size())
            llSets.addView(View.inflate(context, R.layout.row_prev_set_data, null));

        for (int i = 0; i < exerciseData.get(position).exercise.getSets().size(); i++) {
            View set = llSets.getChildAt(i);

            TextView tvWeightWithUnit = ViewHolder.findCachedView(set, R.id.tvWeightWithUnit);
            TextView tvRepsOrDuration = ViewHolder.findCachedView(set, R.id.tvRepsOrDuration);
            TextView tvRepsOrDurationUnit = ViewHolder.findCachedView(set, R.id.tvRepsOrDurationUnit);
            TextView tvNotes = ViewHolder.findCachedView(set, R.id.tvNote);

            tvWeightWithUnit.setText(Formatter.formatPickerValueWithOptions(EditTextPicker.PickerType.BARWEIGHT, exerciseData.get(position).exercise.getWSets().get(i).weight, false, true));
            tvRepsOrDuration.setText(Functions.formatNumber(exerciseData.get(position).exercise.getWSets().get(i).value));
            tvNotes.setText(exerciseData.get(position).exercise.getWSets().get(i).getNote2().shortcut);

            // Static sets show seconds as the unit with the static-duration theme color; every
            // other set type shows the rep symbol in the weight color.
            boolean isStatic = exerciseData.get(position).exercise.getSets().get(i).getSetType() == BasicDefinitions.SetType.STATIC;

            tvRepsOrDurationUnit.setText(isStatic ? R.string.string_unit_second : R.string.rep_symbol);
            // Theme attributes are first resolved to color resource ids and then to colors, and
            // the number and its unit always get the same color.
            tvRepsOrDuration.setTextColor(context.getResources().getColor(isStatic ? PrefManager.getThemeAttributeResourceId(context, R.attr.color_duration_static) : PrefManager.getThemeAttributeResourceId(context, R.attr.color_weight)));
            tvRepsOrDurationUnit.setTextColor(context.getResources().getColor(isStatic ? PrefManager.getThemeAttributeResourceId(context, R.attr.color_duration_static) : PrefManager.getThemeAttributeResourceId(context, R.attr.color_weight)));
        }

        return convertView;
    }
}
