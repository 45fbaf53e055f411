// Stand-in for an anonymous class of the QuickScroll library (not served by any registry) that the app creates
// itself, named here by what it does: the list's scroll listener, which moves the handle along with the list while
// the bar is not dragged.
package com.andraskindler.quickscroll;

import android.widget.AbsListView;

public class ListScrollListener implements AbsListView.OnScrollListener
{
	private final QuickScroll quickScroll;

	public ListScrollListener(QuickScroll quickScroll)
	{
		this.quickScroll = quickScroll;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (!quickScroll.dragging && totalItemCount > visibleItemCount)
			quickScroll.moveHandle(firstVisibleItem / (float) (totalItemCount - visibleItemCount));
	}
}
