/*
 * Multi-select list adapter over the days of one routine, with an action mode for deleting or
 * copying the checked days. The constructor loads the routine's days, or an empty list when no
 * routine is given. getItemView renders each day with its number, its exercise and cardio counts,
 * its muscle groups and its comment. onActionItemClicked first lets the base class handle the
 * item, then deletes or copies days and reports the affected ids through the abstract deleteDays
 * and copyDays, which subclasses implement.
 */
package com.michaelflisar.androfit.adapters;

import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.adapters.BaseMultiSelectAdapter;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife2.holders.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterRoutineDays extends BaseMultiSelectAdapter<RWorkoutDay> {

    /**
     * The item list is read from this only once, in the constructor; assigning a new routine later
     * does not reload the days.
     */
    public RWorkout routine = null;

    public AdapterRoutineDays(String tag, Bundle savedState, RWorkout routine) {
        super(tag, savedState);
        this.routine = routine;
        if (routine == null)
            this.setItems(new ArrayList<>());
        else
            this.setItems(routine.getDays());
    }

    @Override
    public boolean hasStableIds() {
        // Reports that an item's id stays with that item when the data changes.
        return true;
    }

    /**
     * Declared final so subclasses cannot change how selection state is saved.
     */
    @Override
    public final void saveState(Bundle outState) {
        super.saveState(outState);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Supplies the menu with the delete and copy-selected actions that onActionItemClicked
        // handles.
        mode.getMenuInflater().inflate(R.menu.action_routine_days, menu);
        return true;
    }

    @Override
    protected final View getItemView(int position, View row, ViewGroup parent)
    {
        if (row == null) //if our row is null
        {
            row = LayoutInflater.from(helper.adapterView.getContext()).inflate(R.layout.row_routine_day, null);
        }

        TextView tvName = ViewHolder.findCachedView(row, R.id.tvDayName);
        TextView tvCountInfo = ViewHolder.findCachedView(row, R.id.tvCountInfo);
        TextView tvComment = ViewHolder.findCachedView(row, R.id.tvComment);
        TextView tvMuscleGroups = ViewHolder.findCachedView(row, R.id.tvMusclegroups);

        tvName.setTag(position);
        tvCountInfo.setTag(position);
        tvMuscleGroups.setTag(position);
        tvComment.setTag(position);

        // Days are labelled by their 1-based position rather than a stored name, so position 0
        // shows as day 1.
        tvName.setText(AppContextTools.getString(R.string.day) + " " + (position + 1));
        int exc = getItem(position).getExercises().size();
        int car = getItem(position).getCardios().size();
        // The count line names only the kinds that are non-zero, with the plural form chosen by
        // count. For example, 3 exercises and 1 cardio unit give both counts joined by a slash,
        // and a day with neither shows the empty-day string.
        if (exc > 0 && car > 0)
            tvCountInfo.setText(exc + " " + AppContextTools.getQuantityString(R.plurals.exercises, exc) + " / " + car + " " + AppContextTools.getQuantityString(R.plurals.cardio_units, car));
        else if (exc > 0)
            tvCountInfo.setText(exc + " " + AppContextTools.getQuantityString(R.plurals.exercises, exc));
        else if (car > 0)
            tvCountInfo.setText(car + " " + AppContextTools.getQuantityString(R.plurals.cardio_units, car));
        else
            tvCountInfo.setText(R.string.empty_routine_day);

        tvMuscleGroups.setText(Functions.joinWithAnd(Functions.getMusclegroups(getItem(position).getExercises()), true, true));

        tvComment.setText(getItem(position).comment);

        return row;
    }

    public abstract void copyDays(List<Long> ids);
    public abstract void deleteDays(Long... ids);

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Items the base class has already handled are not processed again here.
        if (!super.onActionItemClicked(mode, item))
        {
            if (item.getItemId() == R.id.action_delete)
            {
                List<Long> ids = new ArrayList<Long>();
                // Each pass takes one checked index, deletes that day from the database and
                // removes it from the adapter. The loop exits only when the helper reports no
                // checked items, so it ends only once the removals have emptied the checked set.
                while (true)
                {
                    Integer firstIndex = helper.getCheckedItems().size() == 0 ? null : helper.getCheckedItems().iterator().next().intValue();
                    if (firstIndex == null)
                        break;
                    RWorkoutDay day = getItem(firstIndex);
                    DBDataManager.delete(day);
                    day = removeItem(firstIndex);
                    // The id is read from the day object returned by removeItem and collected, so
                    // deleteDays receives all deleted ids in a single call.
                    ids.add(day.getId());
                }
                deleteDays(ids.toArray(new Long[ids.size()]));
                return true;
            }
            else if (item.getItemId() == R.id.action_copy_selected)
            {
                List<Long> ids = new ArrayList<Long>();
                // The ids are gathered before clearChoices empties the selection that
                // getSelectedItems reads.
                for (int i = 0; i < getSelectedItems().size(); i++)
                    ids.add(getSelectedItems().get(i).getId());
                copyDays(ids);
                clearChoices();
                return true;
            }
        }
        // True is returned for every action item, including items that neither branch recognises.
        return true;
    }
}
