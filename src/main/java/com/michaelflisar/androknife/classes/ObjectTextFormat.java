/*
 * Holds a String.format pattern, "%s" by default, and is Serializable so Parcel.writeValue can
 * store it.
 */
package com.michaelflisar.androknife.classes;

import java.io.Serializable;

public class ObjectTextFormat implements Serializable
{
    String pattern = "%s";

    public ObjectTextFormat()
    {

    }

    public ObjectTextFormat(String pattern)
    {
        this.pattern = pattern;
    }
}
