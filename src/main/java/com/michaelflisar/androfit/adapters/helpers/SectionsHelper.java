/*
 * Gives a list its section index. Subclasses supply a key for each item, and getSectionLetter
 * turns that key into an upper-case first letter, "@" for any other first character, or "?" for a
 * null or empty key. Callers fill the public sections array and the sectionPositions map, which
 * the SectionIndexer lookups read.
 */
package com.michaelflisar.androfit.adapters.helpers;

import android.widget.SectionIndexer;

import java.util.HashMap;

public abstract class SectionsHelper<T> implements SectionIndexer {

    public HashMap<String, Integer> sectionPositions;
    public String[] sections = new String[0];

    protected abstract String getSectionKey(T item);

    @Override
    public int getPositionForSection(int sectionIndex) {
        int index = 0;

        if (sections.length == 0)
            return index;

        String section = sections[sectionIndex];
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        int result = 0;
        for (int i = 0; i < sections.length; i++) {
            // Returns the last section that starts at or before the position. With starts [0,5,9]
            // and position 6, sections 0 and 1 pass, and section 2 starts at 9 > 6, so the result
            // is 1.
            if (getPositionForSection(i) > position && result <= position)
                return result;
            result = i;
        }
        return result;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    public final String getSectionLetter(T c) {

        String key = getSectionKey(c);

        String str = "?";
        if (key != null && key.length() > 0) {
            str = key.substring(0, 1).toUpperCase();
        }
        if (!str.equals("?")) {
            if (str.charAt(0) > 'Z' || str.charAt(0) < 'A') {
                // the first char is no letter => add a special section for it
                str = "@";
            }
        }
        return str;
    }
}
