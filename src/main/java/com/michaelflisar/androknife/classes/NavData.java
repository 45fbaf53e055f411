/*
 * Empty marker type with no fields or methods of its own.
 */
package com.michaelflisar.androknife.classes;

public class NavData
{
}
