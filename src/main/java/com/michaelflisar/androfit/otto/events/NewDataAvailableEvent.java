package com.michaelflisar.androfit.otto.events;

import com.michaelflisar.androknife2.holders.IntHolder;

public class NewDataAvailableEvent
{
    /**
     * The counts of the data on the server compared with the local data. showDialog is set for
     * the check on app start, whose result is offered to the user in a dialog.
     */
    public NewDataAvailableEvent(IntHolder newData, IntHolder updatedData, IntHolder deletedData, IntHolder unchangedData, boolean showDialog)
    {
        this.updatedData = updatedData.value;
        this.newData = newData.value;
        this.deletedData = deletedData.value;
        this.unchangedData = unchangedData.value;
        this.showDialog = showDialog;
    }
    public int updatedData;
    public int newData;
    public int deletedData;
    public int unchangedData;
    public boolean showDialog;
}
