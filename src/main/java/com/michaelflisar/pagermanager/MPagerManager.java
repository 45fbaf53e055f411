package com.michaelflisar.pagermanager;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.ExtendedPagerSlidingTabStrip;
import com.astuetz.PagerSlidingTabStrip;

/**
 * Swipping Tabs with pages manager
 * Manages ViewPager, the ViewPager need to be part of your layout
 * 
 */
public class MPagerManager implements ViewPager.OnPageChangeListener
{

	/**
	 * Callback interface to allow classes to programmatically react to page changes
	 */
	public interface OnPageSelectedCallback
	{
		void onPageSelected(int position);
	}

	public interface OnScrollStateChangedCallback
	{
	}

	/**
	 * Callback interface to allow classes to programmatically react to scroll changes
	 */
	public interface OnPageScrolledCallback
	{
		void onPageScrolled(int position, float positionOffset);
	}


	private ViewPager viewPager = null;
	public PagerSlidingTabStrip tabStrip = null;
	private PagerAdapter adapter = null;
	
	public OnPageSelectedCallback pageSelectedCallback = null;
	private OnScrollStateChangedCallback scrollStateCallback = null;
	public OnPageScrolledCallback pageScrolledCallback = null;
    public ExtendedPagerSlidingTabStrip.ItemClickListener itemClickListener = null;

	/**
	 * With a tab strip, this listener is registered on the strip; without one, it is registered on
	 * the pager directly.
	 */
	public MPagerManager(ViewPager pager, PagerSlidingTabStrip tabStrip, PagerAdapter adapter)
	{
		// store values
		this.adapter = adapter;
		this.viewPager = pager;
		this.tabStrip = tabStrip;
		
		// Without an adapter, neither the pager nor the strip is bound to one here.
		if (this.adapter != null)
			this.viewPager.setAdapter(this.adapter);
		if (this.tabStrip != null)
		{
			if (this.adapter != null)
				this.tabStrip.setViewPager(this.viewPager);

			this.tabStrip.setOnPageChangeListener(this);

			if (itemClickListener != null) {
                ((ExtendedPagerSlidingTabStrip) this.tabStrip).setOnItemClickListener(itemClickListener);
            }
		} else
			this.viewPager.setOnPageChangeListener(this);
	}

	public final int getCurrentPage()
	{
		if (viewPager != null)
			return viewPager.getCurrentItem();
		// -1 when no pager is set.
		return -1;
	}
	
	public final void setCurrentPage(int pos, boolean smoothScroll)
	{
		// The call is skipped when pos is already the current page.
		if (getCurrentPage() != pos)
			if (viewPager != null)
				viewPager.setCurrentItem(pos, smoothScroll);
	}

	public final void notifyDataChanged()
	{
		// Skipped if the manager was built with a null adapter; the strip is then not bound to a
		// pager either.
		if (tabStrip != null && adapter != null)
			tabStrip.notifyDataSetChanged();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public final Fragment getFragment(int position)
	{
		// Only adapters implementing IPagerAdapterCallback can return fragments by position.
		if (!IPagerAdapterCallback.class.isAssignableFrom(adapter.getClass()))
			throw new RuntimeException("This function can only be used if the PagerAdapter implements IPagerAdapterCallback!");
		return ((IPagerAdapterCallback)adapter).getItem(position);
	}

	public final int getFragmentPosition(Fragment fragment)
	{
		// This has no type check like getFragment's, so a plain adapter fails here with
		// ClassCastException.
		return ((IPagerAdapterCallback)adapter).getItemPosition(fragment);
	}

	// page selected
	@Override
	public final void onPageSelected(int index)
	{
		if (pageSelectedCallback != null)
			pageSelectedCallback.onPageSelected(index);
	}

	// scroll state changed, nothing to do
	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels)
	{
		// positionOffsetPixels is not passed on.
		if (pageScrolledCallback != null)
			pageScrolledCallback.onPageScrolled(index, positionOffset);
	}
}
