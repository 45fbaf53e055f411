// Stand-in for the members of the app's PagerSlidingTabStrip fork that the served PagerSlidingTabStrip 1.0.1
// (com.astuetz) lacks: tabs coloured by the pager adapter (ColorTabProvider) and a listener told of every tab
// click (ItemClickListener.onTabClick(positionChanged)). A subclass of the served strip; layouts name it.
package com.astuetz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class ExtendedPagerSlidingTabStrip extends PagerSlidingTabStrip
{
	/**
	 * A pager adapter that colours its tabs.
	 */
	public interface ColorTabProvider
	{
		/** the theme attribute of the tab's colour, -1 for the default */
		int getTabColor(int position);
	}

	public interface ItemClickListener
	{
		/** a tab was clicked; positionChanged is false when it was the selected one */
		void onTabClick(boolean positionChanged);
	}

	private ViewPager pager = null;
	private ItemClickListener itemClickListener = null;

	public ExtendedPagerSlidingTabStrip(Context context)
	{
		super(context);
	}

	public ExtendedPagerSlidingTabStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExtendedPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setViewPager(ViewPager pager)
	{
		this.pager = pager;
		super.setViewPager(pager);
	}

	public void setOnItemClickListener(ItemClickListener listener)
	{
		this.itemClickListener = listener;
		decorateTabs();
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		decorateTabs();
	}

	/**
	 * The served strip keeps its tabs in its only child; each tab gets the click handling and the colour here.
	 */
	private void decorateTabs()
	{
		if (pager == null || getChildCount() == 0)
			return;
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++)
		{
			final int position = i;
			View tab = tabs.getChildAt(i);
			tab.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					boolean positionChanged = pager.getCurrentItem() != position;
					pager.setCurrentItem(position);
					if (itemClickListener != null)
						itemClickListener.onTabClick(positionChanged);
				}
			});
			if (pager.getAdapter() instanceof ColorTabProvider)
			{
				int attr = ((ColorTabProvider) pager.getAdapter()).getTabColor(position);
				TypedValue value = new TypedValue();
				if (attr != -1 && getContext().getTheme().resolveAttribute(attr, value, true))
				{
					if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
						tab.setBackgroundColor(value.data);
					else if (value.resourceId != 0)
						tab.setBackgroundResource(value.resourceId);
				}
			}
		}
	}
}
