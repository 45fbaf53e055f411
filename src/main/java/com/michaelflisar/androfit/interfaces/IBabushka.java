/*
 * Contract for objects that apply their own styling to a BabushkaText view.
 */
package com.michaelflisar.androfit.interfaces;

import babushkatext.BabushkaText;

public interface IBabushka
{
	abstract void applyStyle(BabushkaText text);
}
