/*
 * Pairs each element of a list with a checked flag and a shared text pattern, so the items can
 * back a checkable list and pass through a Parcel. toString formats the value with the pattern and
 * prints whole floating values without a fractional part. Parcelling writes the format, the
 * value's class name, the value and a checked byte, and the Parcel constructor reads them back in
 * that order.
 */
package com.michaelflisar.androknife.classes;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

// Wrapper class, holds a value together with a checked state
public class SimpleCheckableItem<D> implements Parcelable, Checkable
{
    public D value;
    private boolean checked;
    private ObjectTextFormat format;

    /**
     * Builds one unchecked item per element, in order, all sharing the same format instance; an
     * empty list gives an empty result.
     */
    public static <D> List<SimpleCheckableItem<D>> createItems(List<D> items, ObjectTextFormat format)
    {
        List<SimpleCheckableItem<D>> checkedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
            checkedItems.add(new SimpleCheckableItem(items.get(i), format));
        return checkedItems;
    }

    private SimpleCheckableItem(D value, ObjectTextFormat format)
    {
        this.value = value;
        this.checked = false;
        this.format = format;
    }

    @Override
    public String toString()
    {
        String text = "";
        if (value instanceof Double || value instanceof Float)
        {
            double asDouble = ((Number) value).doubleValue();
            // Whole doubles print as integers: 3.0 gives "3", while 2.5 stays "2.5". NaN and
            // values beyond the long range fail the equality test and fall back to %s.
            long isLong = (long) asDouble;
            boolean longIsOk = isLong == asDouble;
            Object objectAsString = longIsOk ? String.format("%d", isLong) : String.format("%s", asDouble);
            text = String.format(format.pattern, objectAsString);
        }
        else
            text = String.format(format.pattern, value);

        return text;
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    @Override
    public void toggle()
    {
        checked = !checked;
    }

    // ----------------------
    // Parcel Implementation
    // ----------------------


    protected SimpleCheckableItem(Parcel in)
    {
        // first read format, then object
        format = (ObjectTextFormat) in.readValue(ObjectTextFormat.class.getClassLoader());
        // The class name is read first so that the value can then be read with that class's
        // loader.
        String className = in.readString();
        try
        {
            Class c = Class.forName(className);
            value = (D) in.readValue(c.getClassLoader());
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException(e);
        }
        // Any non-zero byte means checked, which matches the 1 or 0 written by writeToParcel.
        checked = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // first write format, then value
        dest.writeValue(format);
        // This calls getClass on the value, so only a non-null value can be parcelled.
        dest.writeString(value.getClass().getName());
        dest.writeValue(value);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SimpleCheckableItem> CREATOR = new Parcelable.Creator<SimpleCheckableItem>()
    {
        @Override
        public SimpleCheckableItem createFromParcel(Parcel in)
        {
            return new SimpleCheckableItem(in);
        }

        @Override
        public SimpleCheckableItem[] newArray(int size)
        {
            return new SimpleCheckableItem[size];
        }
    };
}
