package com.michaelflisar.androknife.interfaces;

import com.michaelflisar.androknife.classes.FragmentTitle;

/**
 * Fragments expose a title object to the activity hosting them.
 */
public interface IBaseFragment
{
    /**
     * implement this method to provide a fragment name for the activity
     * @return the title of the fragment
     */
    public FragmentTitle getFragmentTitle();
}
