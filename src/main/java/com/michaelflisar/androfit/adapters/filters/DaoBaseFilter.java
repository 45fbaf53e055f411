/*
 * Filters an adapter's full item list against a typed query and pushes the matches into the
 * wrapped array adapter. An item is kept only when the subclass-supplied text contains every
 * space-separated term of the query, ignoring case. The Android Filter base runs performFiltering
 * on a worker thread and publishResults on the UI thread.
 */
package com.michaelflisar.androfit.adapters.filters;

import android.widget.Filter;

import com.michaelflisar.androfit.adapters.ExtendedArrayAdapterWrapper;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoBase;

import java.util.ArrayList;

public abstract class DaoBaseFilter<T extends IDaoBase> extends Filter {

    private ExtendedArrayAdapterWrapper<T> adapter;

    public DaoBaseFilter(ExtendedArrayAdapterWrapper<T> adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // The query is lowercased here and each item's text is lowercased at the match below, so
        // both sides ignore case.
        constraint = constraint == null ? null : constraint.toString().toLowerCase();

        FilterResults result = new FilterResults();
        if (constraint != null && constraint.toString().length() > 0)
        {
            ArrayList<T> filt = new ArrayList<>();
            ArrayList<T> Items = new ArrayList<>();
            synchronized (this)
            {
                Items.addAll(adapter.allItems);
            }

            // Splitting on single spaces means two spaces in a row yield an empty term, and an
            // empty term matches any text because contains("") is true.
            String[] terms = constraint.toString().split(" ");

            for(int i = 0, l = Items.size(); i < l; i++)
            {
                T Item = Items.get(i);
                int matchCount = 0;
                for (int j = 0; j < terms.length; j++) {
                    if (getFilterText(Item).toLowerCase().contains(terms[j]))
                        matchCount++;
                }

                // Every term must match. For the query "bench press", "Incline Bench Press"
                // matches 2 of 2 terms and is kept, while "Leg Press" matches 1 of 2 and is
                // dropped.
                if (matchCount == terms.length)
                    filt.add(Item);
            }
            result.count = filt.size();
            result.values = filt;
        }
        else
        {
            synchronized (this)
            {
                // A null or empty query publishes the adapter's full list itself rather than a
                // filtered copy.
                result.values = adapter.allItems;
                result.count = adapter.allItems.size();
            }
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        
        if (adapter == null)
            return;
        
        adapter.filteredItems = (ArrayList<T>) results.values;
        adapter.filterText = constraint == null ? "" : constraint.toString();
        // The array adapter is cleared and refilled before notifyDataSetChanged, so the list
        // redraws only once with the new contents.
        adapter.arrayAdapter.clear();
        adapter.arrayAdapter.addAll(adapter.filteredItems);
        adapter.arrayAdapter.notifyDataSetChanged();
        adapter.onDataPrepared();
    }

    /**
     * Called once per query term for each item, so it should be cheap.
     */
    public abstract String getFilterText(T item);
}
