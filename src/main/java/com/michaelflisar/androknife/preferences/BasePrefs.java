package com.michaelflisar.androknife.preferences;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.Default;
import de.devland.esperandro.annotations.SharedPreferences;

/**
 * The name and mode must stay in step with BasePrefs$$Impl, which opens this same file.
 */
@SharedPreferences(mode = SharedPreferenceMode.PRIVATE, name = "com.example.androknife")
public interface BasePrefs extends SharedPreferenceActions
{
    // <editor-fold desc="GENERAL">
    /**
     * Has the user learned to use navigationdrawer?
     */
    @Default(ofBoolean = false)
    boolean userLearnedNavigationDrawer();

    /**
     * Setter for the flag. It returns whether the commit succeeded.
     */
    boolean userLearnedNavigationDrawer(boolean userLearnedNavigationDrawer);
    // </editor-fold>

    // <editor-fold desc="DISPLAY">
    /**
     * Index of selected theme
     */
    @Default(ofInt = 0)
    int themeIndex();
    // </editor-fold>

}
