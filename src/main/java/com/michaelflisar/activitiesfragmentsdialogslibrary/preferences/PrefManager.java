package com.michaelflisar.activitiesfragmentsdialogslibrary.preferences;

import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;

import com.michaelflisar.activitiesfragmentsdialogslibrary.R;
import com.michaelflisar.androknife.general.GlobalData;
import com.michaelflisar.androknife.tools.PrefTools;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.holders.BooleanHolder;
import com.michaelflisar.androknife2.holders.StringHolder;

import java.util.HashMap;
import java.util.Map;

// Base Preference for simple taks in Preference Fragments
// Automatically retrieves keys und and registers listeners
public abstract class PrefManager implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    // MEMBERS

    protected PreferenceActivity mParent = null;
    /**
     * Root of every tree walk below. All shared-preference listeners are attached to its
     * SharedPreferences.
     */
    protected PreferenceScreen mPrefScreen = null;
    /**
     * Maps each preference key to its summary as written in the XML. A "?" in that text is
     * replaced by the current value, and only keys present here get their summary rewritten.
     */
    protected Map<String, String> mapDefaultTexts = new HashMap<String, String>();

    // INIT FUNCTIONS

    // Constructor
    public PrefManager(PreferenceActivity parent, PreferenceScreen prefScreen, Bundle extras) {
        super();
        mParent = parent;
        mPrefScreen = prefScreen;
        // Order matters here. mapDefaultTexts is filled before summaries are rewritten, and init
        // runs last so it sees the listeners and summaries in place. These calls run before a
        // subclass's own field initializers, so overridden hooks must not rely on subclass fields.
        initCustomPrefs(mPrefScreen);
        initSummary(mPrefScreen);
        initClickListener(mPrefScreen);
        initIntegerFields(mPrefScreen);
        updateDependencies();
        init();
    }

    // derived class can override this function instead of a constructor, it is called at the end of the constructor
    public void init() {

    }

    // Destructor
    public void destroy() {

    }

    // RELATED TO SUMMARY TEXT

    private void initSummary(Preference p) {


        // Only exact PreferenceCategory and PreferenceScreen instances are descended into, and
        // their subclasses count as leaves. Each child's summary is recorded before recursing, so
        // the leaf call finds it.
        if (p.getClass() == PreferenceCategory.class) {
            final PreferenceCategory preferenceCategory = (PreferenceCategory) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                if (preferenceCategory.getPreference(i).getSummary() != null)
                    mapDefaultTexts.put(preferenceCategory.getPreference(i).getKey(), preferenceCategory.getPreference(i).getSummary().toString());
                initSummary(preferenceCategory.getPreference(i));
            }
        } else if (p.getClass() == PreferenceScreen.class) {
            final PreferenceScreen preferenceCategory = (PreferenceScreen) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                if (preferenceCategory.getPreference(i).getSummary() != null)
                    mapDefaultTexts.put(preferenceCategory.getPreference(i).getKey(), preferenceCategory.getPreference(i).getSummary().toString());
                initSummary(preferenceCategory.getPreference(i));
            }
        } else {
            // A leaf gets a null extra, so its value is read from the stored preferences.
            updatePrefSummary(p, null);
        }
    }

    // you may override this to set or change summary texts
    protected void updatePrefSummary(Preference p, Object extra) {
        if (p != null) {
            if (mapDefaultTexts.get(p.getKey()) == null) // if it is not inside mapDefaultTexts then there is no need to update this!
                return;
            StringHolder strValue = new StringHolder((byte) 0);
            BooleanHolder skipDefault = new BooleanHolder((byte) 0);
            // A true result means handleUpdatePrefSummary supplied the value itself. It can also
            // set skipDefault to leave the summary untouched.
            if (handleUpdatePrefSummary(p, skipDefault, strValue) == false) {
                // These are exact-class matches, so subclasses get a value only through the hook.
                if (p.getClass() == ListPreference.class) {
                    final ListPreference listPreference = (ListPreference) p;
                    strValue.value = (String) listPreference.getEntry(); // CharSequence !!!!
                } else if (p.getClass() == Preference.class) {

                    final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(p.getContext());
                    // A plain Preference reads its value as a String with "0" as the default. A
                    // non-String value under the key makes getString throw ClassCastException.
                    strValue.value = sharedPref.getString(p.getKey(), "0");
                } else if (p.getClass() == RingtonePreference.class) {

                    final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(p.getContext());
                    // When called from onPreferenceChange, extra holds the new ringtone value,
                    // which is not stored yet. Otherwise the stored value is read, and an empty
                    // value shows as silent.
                    String ringtoneSetting = extra == null ? sharedPref.getString(p.getKey(), "") : (String) extra;

                    if (ringtoneSetting == null || ringtoneSetting.length() == 0)
                        strValue.value = p.getContext().getString(R.string.silent);
                    else {
                        Ringtone ringtone = RingtoneManager.getRingtone(p.getContext(), Uri.parse(ringtoneSetting));
                        strValue.value = ringtone == null ? null : ringtone.getTitle(p.getContext());
                    }
                }
            }
            // Example: the summary "Every ? minutes" with value "15" becomes "Every 15 minutes".
            // Every "?" is replaced, and a null value leaves the summary as it is.
            if (strValue.value != null && skipDefault.value == false)
                p.setSummary((mapDefaultTexts.get(p.getKey()).replace("?", strValue.value)));
        }
    }

    // RELATED TO INTEGER FIELDS

    private void initIntegerFields(Preference p) {
        if (p.getClass() == PreferenceCategory.class) {
            final PreferenceCategory preferenceCategory = (PreferenceCategory) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                initIntegerFields(preferenceCategory.getPreference(i));
            }
        } else if (p.getClass() == PreferenceScreen.class) {
            final PreferenceScreen preferenceCategory = (PreferenceScreen) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                initIntegerFields(preferenceCategory.getPreference(i));
            }
        }
        // other Preference classes -> do nothing
    }

    // Eventhandlers

    public void onPause() {
        // Stop listening to key changes
        mPrefScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        BusProvider.getBus().unregister(this);
    }

    /**
     * Listeners are attached only while resumed and detached again in onPause. Setting a ringtone
     * listener on each resume just replaces the one already set.
     */
    public void onResume() {
        // Set up a listener whenever a key changes
        mPrefScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // ringtone preferences get a change listener: on a change, it removes the listener, updates the sharedpreference, adds the listener again and updates all affected summary texts

        registerRingtonePreferenceChangedListener(mPrefScreen);
        BusProvider.getBus().register(this);
    }

    // on our listener is called, changes have already been written to SharedPrefs
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // The listener is detached while handling, so writes that handlePreferenceChanged makes to
        // these preferences don't call it again. It is re-attached before summaries and
        // dependencies are refreshed.
        mPrefScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        // handle preference change
        handlePreferenceChanged(sharedPreferences, key);

        // store the time of this change under the log tag key
        PrefTools.putStringPref(GlobalData.getLogTag(), String.valueOf(System.currentTimeMillis()));

        mPrefScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // findPreference gives null for a key not on this screen, and updatePrefSummary ignores
        // null.
        updatePrefSummary(mPrefScreen.findPreference(key), null);
        updateDependencies();
    }

    // you must override this, if you want changes to be handled
    protected abstract void handlePreferenceChanged(SharedPreferences sharedPreferences, String key);

    // the preference can be dependent to another one or show different text depending on other preferences + decide what must get updated and what not
    // override this and update all preference depending on this
    protected abstract void updateDependencies();

    // RELATED TO CLICKS AND RINGTONE CHANGE
    protected boolean initClickListener(Preference p) {
        // Returns true only for a PreferenceScreen or an exact Preference. A PreferenceCategory is
        // walked but yields false, and subclasses such as CheckBoxPreference get no click
        // listener.
        boolean success = false;
        if (p.getClass() == PreferenceCategory.class) {
            final PreferenceCategory preferenceCategory = (PreferenceCategory) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                initClickListener(preferenceCategory.getPreference(i));
            }
        }
        if (p.getClass() == PreferenceScreen.class) {
            final PreferenceScreen preferenceCategory = (PreferenceScreen) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                initClickListener(preferenceCategory.getPreference(i));
            }
            success = true;
        }
        // other Preference classes -> register listener
        else if (p.getClass() == Preference.class) {
            p.setOnPreferenceClickListener(this);
            success = true;
        }
        return success;
    }

    /**
     * Same walk as initClickListener, but it attaches the change listener only to exact
     * RingtonePreference instances.
     */
    protected boolean registerRingtonePreferenceChangedListener(Preference p) {
        boolean success = false;
        if (p.getClass() == PreferenceCategory.class) {
            final PreferenceCategory preferenceCategory = (PreferenceCategory) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                registerRingtonePreferenceChangedListener(preferenceCategory.getPreference(i));
            }
        }
        if (p.getClass() == PreferenceScreen.class) {
            final PreferenceScreen preferenceCategory = (PreferenceScreen) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                registerRingtonePreferenceChangedListener(preferenceCategory.getPreference(i));
            }
            success = true;
        }
        // other Preference classes -> register listener
        else if (p.getClass() == RingtonePreference.class) {
            p.setOnPreferenceChangeListener(this);
            success = true;
        }
        // ansonsten nix machen
        return success;
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object extra) {

        // RINTONE PREFERENCE
        if (p instanceof RingtonePreference) {

            // Both listeners are detached while handling, so writes made by the hook re-enter
            // neither this method nor onSharedPreferenceChanged.
            p.setOnPreferenceChangeListener(null);

            // remove listener
            mPrefScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

            // handle preference change
            handleRingtonePreferenceChanged(p, extra);

            // store the time of this change under the log tag key
            PrefTools.putStringPref(GlobalData.getLogTag(), String.valueOf(System.currentTimeMillis()));

            // add listener again
            mPrefScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            p.setOnPreferenceChangeListener(this);
            // extra is passed on because the new ringtone value is not stored yet while this
            // listener runs.
            updatePrefSummary(mPrefScreen.findPreference(p.getKey()), extra);
            updateDependencies();
        }

        // Returning true lets every preference type store its new value.
        return true;
    }

    protected void handleRingtonePreferenceChanged(Preference p, Object extra) {

    }

    // ON ITEM CLICK
    @Override
    public boolean onPreferenceClick(Preference preference) {
        handleOnPreferenceClick(preference);
        // Returning true marks the click as handled.
        return true;
    }

    protected abstract void handleOnPreferenceClick(Preference preference);

    // update summary
    protected abstract boolean handleUpdatePrefSummary(Preference p, BooleanHolder skipDefault, StringHolder strValue);

    // CUSTOM PREFS

    private void initCustomPrefs(Preference p) {
        // Records summaries exactly as initSummary does, so both walks leave the same keys in
        // mapDefaultTexts. Leaves go to the updateCustomPrefs hook.
        if (p.getClass() == PreferenceCategory.class) {
            final PreferenceCategory preferenceCategory = (PreferenceCategory) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                if (preferenceCategory.getPreference(i).getSummary() != null)
                    mapDefaultTexts.put(preferenceCategory.getPreference(i).getKey(), preferenceCategory.getPreference(i).getSummary().toString());
                initCustomPrefs(preferenceCategory.getPreference(i));
            }
        } else if (p.getClass() == PreferenceScreen.class) {
            final PreferenceScreen preferenceCategory = (PreferenceScreen) p;
            for (int i = 0; i < preferenceCategory.getPreferenceCount(); i++) {
                if (preferenceCategory.getPreference(i).getSummary() != null)
                    mapDefaultTexts.put(preferenceCategory.getPreference(i).getKey(), preferenceCategory.getPreference(i).getSummary().toString());
                initCustomPrefs(preferenceCategory.getPreference(i));
            }
        } else {
            updateCustomPrefs(p);
        }
    }

    // Hook to update any custom pref type
    protected void updateCustomPrefs(Preference p) {
    }

}
