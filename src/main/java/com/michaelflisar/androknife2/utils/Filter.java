/*
 * Copies into a new list the elements the predicate accepts, in input order; a null list gives an
 * empty ArrayList.
 */
package com.michaelflisar.androknife2.utils;

import com.michaelflisar.androknife2.interfaces.IPredicate;

import java.util.ArrayList;
import java.util.List;

public class Filter {
	public static synchronized <T, S extends List<T>> S filter(S list, IPredicate<T> predicate) {
		S results = null;
		if (list != null) {
			try {
				// Needs a public no-argument constructor; otherwise an ArrayList is used instead.
				results = (S) list.getClass().newInstance();
			} catch (Exception e) {
				results = null;
			}
		}
		if (results == null) {
			results = (S) new ArrayList<T>();
		}
		if (list != null) {
			for (T obj : list) {
				if (predicate.test(obj)) {
					results.add(obj);
				}
			}
		}
		return results;
	}
}
