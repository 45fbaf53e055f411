/*
 * Gives an adapter a label for each item plus two item lists, getItems and getAllItems.
 */
package com.michaelflisar.androfit.interfaces;

import java.util.List;

public interface IExtendedArrayAdapterWrapped<T>
{
	public String getLabel(T item);
	public List<T> getItems();
	public List<T> getAllItems();
}
