/*
 * Yes-or-no test on one value; Filter keeps the elements it accepts.
 */
package com.michaelflisar.androknife2.interfaces;

public interface IPredicate<T> {
	boolean test(T t);
}
