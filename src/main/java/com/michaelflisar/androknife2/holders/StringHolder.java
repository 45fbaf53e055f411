package com.michaelflisar.androknife2.holders;

/**
 * Mutable String box; both constructors leave value null.
 */
public class StringHolder
{
    public String value = null;

    public StringHolder()
    {

    }

    // the parameter is not used, the value always starts as null
    public StringHolder(byte ignored)
    {
        super();
        value = null;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
