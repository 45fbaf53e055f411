/*
 * One chart point, a value plus the key it is plotted at; points compare by key alone.
 */
package com.michaelflisar.androfit.utils;

public class ChartSingleValueData implements Comparable
{
	float key;
	float value;

	@Override
	public int compareTo(Object o)
	{
		ChartSingleValueData value2 = (ChartSingleValueData)o;
		return Float.valueOf(key).compareTo(value2.key);
	}
	
	/**
	 * Takes the value first and the key second, the reverse of the field order.
	 */
	public ChartSingleValueData(float value, float key)
	{
		this.key = key;
		this.value = value;
	}
}
