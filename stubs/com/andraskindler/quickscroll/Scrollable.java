// Stand-in for the QuickScroll library's Scrollable (com.andraskindler.quickscroll, not served by any
// registry): what a list adapter tells the QuickScroll: the indicator text for a position and the list position to
// scroll to.
package com.andraskindler.quickscroll;

public interface Scrollable
{
	/** the indicator text for a position */
	String getIndicatorText(int position);

	/** the list position to scroll to */
	int getScrollPosition(int position);
}
