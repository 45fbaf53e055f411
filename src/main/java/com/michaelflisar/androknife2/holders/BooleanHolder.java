package com.michaelflisar.androknife2.holders;

/**
 * Mutable Boolean box; with the no-argument constructor value stays null and toString gives
 * "null".
 */
public class BooleanHolder
{
    public Boolean value = null;

    public BooleanHolder()
    {

    }

    // the parameter is not used, the value always starts as false
    public BooleanHolder(byte ignored)
    {
        value = false;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
