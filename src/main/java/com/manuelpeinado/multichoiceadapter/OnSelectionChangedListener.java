package com.manuelpeinado.multichoiceadapter;

/**
 * Callback to receive notifications of changes in the checked state of items.
 */
public interface OnSelectionChangedListener {

    /**
     * Notifies you that one or more items in the associated adapter have changed
     * their checked state
     */
    void onSelectionChanged();
}
