/*
 * Wraps a nullable Long that starts as null, or as -1 through the byte constructor, whose argument
 * is ignored.
 */
package com.michaelflisar.androfit.objects;

public class LongHolder
{
    public LongHolder()
    {
        value = null;
    }

    public LongHolder(byte temp)
    {
        value = -1l;
    }

    public final void setValue(long value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }

    public Long value;
}
