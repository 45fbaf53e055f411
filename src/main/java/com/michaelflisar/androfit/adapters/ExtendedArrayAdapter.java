package com.michaelflisar.androfit.adapters;

import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.andraskindler.quickscroll.Scrollable;
import com.michaelflisar.androfit.adapters.helpers.SectionsHelper;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.interfaces.IExtendedArrayAdapterWrapped;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * ArrayAdapter with additional interfaces needed by the quick scroll library
 * 
 * - SectionIndexer to provide indices for the sections of the items to enable fast scrolling
 * - Scrollable interface to provide information about the items to display in the QuickScroll View
 * 
 */
public abstract class ExtendedArrayAdapter<T> extends ArrayAdapter<T> implements SectionIndexer, Scrollable
{
	// ------------------------
	// members
	// ------------------------
	
	// -- controlled by wrapper
	
	/**
	 * Wrapper that controls this adapter
	 */
	private IExtendedArrayAdapterWrapped<T> wrapper = null;
	
	// -- needed to suppress multiple notifies
	
	/**
	 * can be used to suppress notify calls during bulk addition or removal of items
	 */
	boolean suppressNotify = false;
	
	/**
	 * Null when scroll helpers are disabled. The section methods then return null or 0.
	 */
	private SectionsHelper<T> sectionsHelper = null;
	
	/**
	 * Creates the ArrayAdapter
	 * @param wrapper wrapper that controls this adapter
	 * @param initialData initial items of the adapter
	 * @param useScrollHelpers if true, a section index is built for the items
	 */
	public ExtendedArrayAdapter(IExtendedArrayAdapterWrapped<T> wrapper, List<T> initialData, boolean useScrollHelpers)
	{
		// Uses the application context and simple_list_item_1 as the default row layout.
		super(MainApp.getInstance(), android.R.layout.simple_list_item_1, initialData);
		this.wrapper = wrapper;
		
		if (useScrollHelpers)
		{
			// sections are built from the wrapper's labels of the items
			sectionsHelper = new SectionsHelper<T>()
			{
				@Override
				protected final String getSectionKey(T Object)
				{
					return ExtendedArrayAdapter.this.wrapper.getLabel(Object);
				}
			};
		}
	}
	
	/**
	 * Rebuilds the section index from scratch: maps every section to the first position of its items and
	 * stores the sorted sections
	 */
	public final void rebuildSections()
	{
		if (sectionsHelper != null)
		{
			List<T> items = wrapper.getItems();
			sectionsHelper.sectionPositions = new HashMap<String, Integer>();
			// Walking backwards lets smaller indices overwrite larger ones, so each section maps
			// to its first position. Labels A, A, B give A→0 and B→2.
			for (int i = items.size() - 1; i >= 0; i--)
			{
				String section = sectionsHelper.getSectionLetter(items.get(i));
				sectionsHelper.sectionPositions.put(section, i);
			}
			// Section keys are sorted alphabetically, independent of item order.
			List<String> sections = new ArrayList<String>(sectionsHelper.sectionPositions.keySet());
			Collections.sort(sections);
			sectionsHelper.sections = new String[sections.size()];
			sections.toArray(sectionsHelper.sections);
		}
	}
	
	// ------------------------
	// data management
	// ------------------------
	
	/**
	 * Called when the underlying data are changed.
	 */
	@Override
	public void notifyDataSetInvalidated()
	{
		if (sectionsHelper != null)
		{
			// updates the existing section index
			List<T> items = wrapper.getItems();
			// Reuses the existing map instead of creating a new one. Keys of sections no longer
			// present stay in it. The map must already exist, for example from rebuildSections.
			for (int i = items.size() - 1; i >= 0; i--)
			{
				String section = sectionsHelper.getSectionLetter(items.get(i));
				sectionsHelper.sectionPositions.put(section, i);
			}
			List<String> sections = new ArrayList<String>(sectionsHelper.sectionPositions.keySet());
			Collections.sort(sections);
			sectionsHelper.sections = new String[sections.size()];
			sections.toArray(sectionsHelper.sections);
		}
		super.notifyDataSetInvalidated();
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		// Only notifyDataSetChanged is suppressed. notifyDataSetInvalidated always goes through.
		if (!suppressNotify)
			super.notifyDataSetChanged();
	}
	
	//
	// Scroller interface
	//
	
	@Override
	public Object[] getSections()
	{
		return sectionsHelper != null ? sectionsHelper.getSections() : null;
	}
	
	@Override
	public int getPositionForSection(int sectionIndex)
	{
		return sectionsHelper != null ? sectionsHelper.getPositionForSection(sectionIndex) : 0;
	}
	
	@Override
	public int getSectionForPosition(int position)
	{
		return sectionsHelper != null ? sectionsHelper.getSectionForPosition(position) : 0;
	}
	
	//
	// Implementation for Quick Scroll view
	//
	
	@Override
	public final int getScrollPosition(int posInList)
	{
		return posInList;
	}
	
	@Override
	public final String getIndicatorText(int positionInList)
	{
		// Indexes the wrapper's getAllItems list, which is the filtered list. Only the label's
		// first letter is returned, uppercased: "bench" gives "B", and an empty label gives "".
		T item = wrapper.getAllItems().get(positionInList);
		String result = wrapper.getLabel(item);
		result = (result.length() > 0 ? Character.toString(result.charAt(0))
				: result).toUpperCase();
		return result;
	}
}
