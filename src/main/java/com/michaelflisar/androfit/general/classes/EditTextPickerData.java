package com.michaelflisar.androfit.general.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.michaelflisar.androfit.utils.ParcelBundleUtils;

/**
 * Holds picker bounds. Either bound may be null, and the parcel keeps that null.
 */
public class EditTextPickerData implements Parcelable
{
    public Integer minValue = null;
    public Integer maxValue = null;

    public EditTextPickerData() { }

    // region PARCEABLE STUFF
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelBundleUtils.writeInteger(dest, minValue);
        ParcelBundleUtils.writeInteger(dest, maxValue);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, min then max. Changing one
     * order without the other swaps the bounds.
     */
    public EditTextPickerData(Parcel in)
    {
        minValue = ParcelBundleUtils.readInteger(in);
        maxValue = ParcelBundleUtils.readInteger(in);
    }

    public static final Creator<EditTextPickerData> CREATOR = new Creator<EditTextPickerData>()
    {
        @Override
        public EditTextPickerData createFromParcel(Parcel in) {
            return new EditTextPickerData(in);
        }

        @Override
        public EditTextPickerData[] newArray(int size) {
            return new EditTextPickerData[size];
        }
    };
    // endregion
}
