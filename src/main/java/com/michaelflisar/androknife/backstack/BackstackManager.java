/*
 * Keeps its own stack of fragment groups on top of a support FragmentManager. Each entry is one
 * group of fragments shown together, recorded as fragment class, container id and generated tag,
 * plus a group number. pushFragments detaches the fragments of the current top entry and adds or
 * reattaches the new group, moving an earlier entry to the top when one of its fragments matches
 * by class and container. Tags are the only link to live fragments, so lookups call
 * executePendingTransactions first. The stack is Parcelable, and after recreation
 * attachFragmentManager must be called to rebuild and show the top entry.
 */
package com.michaelflisar.androknife.backstack;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.util.SparseArray;

import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.tools.ParcelBundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackstackManager implements Parcelable
{
    /*
        java / android comparible failure
        when base is created, we can't rely on FragmentManager to remember the XXXClass of a fragment
        the user hast to instantiate the fragment, which might not be possible / defaultable in BackstackManager
     */


    public static final String className = BackstackManager.class.getName();
    /**
     * Must be set through attachFragmentManager before pushFragments, any lookup or writeToParcel,
     * since they all call into it.
     */
    public FragmentManager fragmentManager;

    public List<Pair<List<Pair</** Fragment Class*/Class<?>, Pair</** fragmentIndex*/Integer, /** fragment TAG*/String>>>, /** group, same group can't exist multiple times*/Integer>> backstack = null;
    /**
     * Filled only by readFromParcel and keyed by tag. attachFragmentManager consumes it once and
     * then sets it to null, so later attaches skip the restore.
     */
    private Map<String, Fragment.SavedState> savedStates;

    public static interface OnPopBackstackListener
    {
        public void onPopBackstack(SparseArray<Fragment> currentFragments, int groupPop);
    }

    public OnPopBackstackListener popListener = null;

    /**
     * Animation resource ids. Only values above 0 are applied, so the default -1 means no
     * animation.
     */
    public int enterAnimation = -1;
    public int exitAnimation = -1;

    public BackstackManager() {
        super();
        L.logDebug(this, "BackstackManager empty constructor");
        initLists();
    }

    protected BackstackManager(Parcel in) {
        super();
        L.logDebug(this, "BackstackManager parcel constructor");
        initLists();
        readFromParcel(in);
    }

    private void initLists()
    {
        backstack = new ArrayList<>();
        savedStates = new HashMap<>();
    }

    /**
     * Each recorded fragment is looked up by tag first. One still held by the manager is
     * reattached; otherwise a new instance of the recorded class is created with its saved state
     * and added under the same container and tag. Only fragments of the top entry are shown. A
     * fragment with neither a live instance nor a saved state stays null, and showFragment only
     * logs it. On a fresh instance the stack is empty, so nothing happens here.
     */
    public void attachFragmentManager(FragmentManager manager)
    {
        fragmentManager = manager;

        if (backstack.size() > 0 && savedStates != null)
        {
            for (int i = 0; i < backstack.size(); i++) {
                Pair<List<Pair<Class<?>, Pair<Integer, String>>>, Integer> entry = backstack.get(i);
                int group = entry.second;

                for (int j = 0; j < entry.first.size(); j++) {
                    int fragmentId = entry.first.get(j).second.first;
                    String fragmentTag = entry.first.get(j).second.second;
                    Class fragmentClass = entry.first.get(j).first;

                    // TODO: Make sure an instance of the fragment only exists once on the backstack
                    // otherwise this code here will fail!!!

                    Fragment f = manager.findFragmentByTag(fragmentTag);
                    boolean isReadded = true;
                    if (f == null) {
                        Fragment.SavedState state = savedStates.remove(fragmentTag);
                        if (state != null && fragmentClass != null) {
                            try {
                                // Needs a public no-argument constructor; on failure the error is
                                // logged and the fragment stays null.
                                f = (Fragment)fragmentClass.newInstance();
                                f.setInitialSavedState(state);
                                isReadded = false;
                            } catch (InstantiationException e) {
                                L.logError(this, e);
                            } catch (IllegalAccessException e) {
                                L.logError(this, e);
                            }
                        }
                    }

                    // Only the last entry is on screen, matching pushFragments, which detaches the
                    // previous top entry.
                    boolean isShown = i == backstack.size() - 1;
                    if (isShown)
                        showFragment(f, fragmentId, fragmentTag, isReadded);
                }
            }

            savedStates.clear();
            savedStates = null;
        }

    }

    // -------------------------------------------
    // add or readd a list of fragments
    // -------------------------------------------

    // mögliche Kombinationen:

    // 1) es existiert bereits ein Eintrag
    //      -> nur der TOP Eintrag wird unverändert wieder aufgerufen
    //      -> ein anderer Eintrag macht die anderen invisible / löscht diese und fügt die neue Transaktionsliste neu hinzu
    // 2) es gibt noch keinen Eintrag
    //      -> der Eintrag wird neu hinzugefügt und alle Fragmente der Gruppe werden angezeigt

    public <T extends Fragment> void pushFragments(List<T> fragments, List<Integer> fragmentIds, int group)
    {
        // The two lists are parallel: fragment i goes into container fragmentIds[i]. A null
        // fragment is recorded with a null class and only logged when shown.
        fragmentManager.executePendingTransactions(); // flush pending fragment transactions

        if (fragments == null || fragmentIds == null || fragments.size() != fragmentIds.size())
            throw new RuntimeException("fragments and fragmentsIds must be of the same size and not null!");

        // ignore if it was the last index!!!
        Integer oldIndex = null;
        // Stops at the first fragment that matches an existing entry by class and container id;
        // that entry's index decides which case follows.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            int fragmentId = fragmentIds.get(i);
            oldIndex = findLevel(f, fragmentId);
            if (oldIndex != null)
                break;
        }

        // Pushing the group that is already on top changes nothing. Example: with the stack [A in
        // 1], [B in 1], pushing A into container 1 finds index 0, which is not size - 1 = 1, so
        // the push goes on.
        boolean ignore = oldIndex != null && oldIndex == backstack.size() - 1;
        if (ignore)
            return;

        // if we have an old entry, remove it from the backstack and readd it!
        Pair<List<Pair<Class<?>, Pair<Integer, String>>>, Integer> oldEntry = null;
        // The matched entry is taken out so it can be pushed again at the top, and its tags are
        // reused below. In the example the stack becomes [B in 1], and B is detached next.
        if (oldIndex != null) {
            oldEntry = backstack.get(oldIndex);
            backstack.remove(oldEntry);
        }

        // hide top fragments if required
        if (backstack.size() > 0) {
            Pair<List<Pair<Class<?>, Pair<Integer, String>>>, Integer> top = backstack.get(backstack.size() - 1);
            for (int i = 0; i < top.first.size(); i++) {
                String tag = top.first.get(i).second.second;
                // detachOnly true keeps the fragments in the manager, so their tags still resolve
                // when the entry is pushed again or the stack is parcelled.
                hideFragment(tag, true);
            }
        }

        Pair<List<Pair<Class<?>, Pair<Integer, String>>>, Integer> newEntry = new Pair<>(new ArrayList<Pair<Class<?>, Pair<Integer, String>>>(), group);
        for (int i = 0; i < fragments.size(); i++)
        {
            Fragment f = fragments.get(i);
            int fragmentId = fragmentIds.get(i);

            String tag;
            // Tags are reused by position: fragment i of the new group takes the tag of fragment i
            // of the old entry, and extra positions get a fresh random UUID.
            if (oldEntry == null || i >= oldEntry.first.size()) {
                // new fragment -> set new tag
                tag = UUID.randomUUID().toString();
            } else {
                // reuse old tag
                tag = oldEntry.first.get(i).second.second;
            }

            // If a fragment with the reused tag still lives in the manager, it is reattached with
            // its state instead of adding the passed instance.
            Fragment existing = oldEntry != null && f != null ? fragmentManager.findFragmentByTag(tag) : null;
            newEntry.first.add(new Pair<Class<?>, Pair<Integer, String>>(f != null ? f.getClass() : null, new Pair<Integer, String>(fragmentId, tag)));
            showFragment(existing != null ? existing : f, fragmentId, tag, existing != null);
        }

        // add new entry
        backstack.add(newEntry);
    }

    /**
     * Looks only at the top entry and returns the fragment recorded for that container. It returns
     * null when the stack is empty, when no fragment there uses the container, or when the manager
     * no longer holds that tag.
     */
    public Fragment findTopFragment(int fragmentId)
    {
        fragmentManager.executePendingTransactions();
        
        if (backstack.size() == 0)
            return null;

        // find highest entry
        Pair<List<Pair<Class<?>, Pair<Integer, String>>>, Integer> top = backstack.get(backstack.size() - 1);
        for (int j = 0; j < top.first.size(); j++)
        {
            int currentFragmentId = top.first.get(j).second.first;
            if (currentFragmentId == fragmentId)
            {
                String tag = top.first.get(j).second.second;
                return fragmentManager.findFragmentByTag(tag);
            }
        }

        return null;
    }

    // index = index des backstack Eintrags
    private Integer findLevel(Fragment fragment, int fragmentId)
    {
        // Returns the index of the lowest entry that holds a fragment of the same class in the
        // same container, or null. A null fragment never matches because its class is null.
        fragmentManager.executePendingTransactions();
        
        if (backstack.size() == 0)
            return null;

        for (int i = 0; i < backstack.size(); i++)
        {
            Pair<List<Pair<Class<?>, Pair<Integer, String>>>, Integer> top = backstack.get(i);
            for (int j = 0; j < top.first.size(); j++)
            {
                int currentFragmentId = top.first.get(j).second.first;
                Class fragmentClass = top.first.get(j).first;
                Class currentFragmentClass = fragment != null ? fragment.getClass() : null;

                if (fragmentClass != null && currentFragmentClass != null && fragmentClass.equals(currentFragmentClass))
                {
                    if (currentFragmentId == fragmentId)
                    {
                        return i;
                    }
                }
            }
        }

        return null;
    }

    /**
     * commit is asynchronous, so the fragment is findable by tag only after the next
     * executePendingTransactions, which the lookup methods call first.
     */
    public void showFragment(Fragment fragment, int fragmentId, String tag, boolean isReadded)
    {
        if (fragment != null)
        {
            L.logDebug(this, fragment.getClass().getSimpleName() + " | isReadded=" + isReadded + " | tag=" + tag);
            FragmentTransaction ft = fragmentManager.beginTransaction();

            if(enterAnimation>0)
                ft.setCustomAnimations(enterAnimation,0);

            // A readded fragment is attached again, without a tag. Only new fragments are given the
            // id and tag that later findFragmentByTag lookups rely on.
            if (isReadded)
                ft.attach(fragment);
            else {
                ft.add(fragmentId, fragment, tag);
            }
            ft.commit();
        }
        else
            L.logDebug(this, "NULL | isReadded=" + isReadded + " | tag=" + tag);
    }

    /**
     * Detach keeps the fragment instance in the manager, while remove drops it. The returned
     * fragment is null when no fragment has the tag.
     */
    public Fragment hideFragment(String tag, boolean detachOnly) //return fragment for save state
    {
        fragmentManager.executePendingTransactions();

        Fragment f = fragmentManager.findFragmentByTag(tag);

        if (f != null)
        {
            L.logDebug(this, f.getClass().getSimpleName() + " | detachOnly=" + detachOnly + " | tag=" + tag);
            FragmentTransaction ft = fragmentManager.beginTransaction();

            if(exitAnimation>0)
                ft.setCustomAnimations(0,exitAnimation);

            if (detachOnly)
                ft.detach(f);
            else {
                ft.remove(f);
            }
            ft.commit();
        }
        else
            L.logDebug(this, "NULL | detachOnly=" + detachOnly + " | tag=" + tag);

        return f;
    }

    // -------------------------------------------
    // PARCEABLE STUFF
    // -------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the enter animation, exit animation and entry count. Then, per entry, it writes the
     * group and the fragment count; per fragment, a nullable class name, the container id, the
     * tag, a found flag and, when found, its nullable saved state. readFromParcel reads in the
     * same order, so both must change together. An attached fragmentManager is needed to save each
     * fragment's state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        L.logDebug(this, "BackstackManager writeToParcel");
        dest.writeInt(enterAnimation);
        dest.writeInt(exitAnimation);
        dest.writeInt(backstack.size());
        for (int i = 0; i < backstack.size(); i++) {
            Pair<List<Pair<Class<?>, Pair<Integer, String>>>, Integer> entry = backstack.get(i);
            dest.writeInt(entry.second);
            dest.writeInt(entry.first.size());
            for (int j = 0; j < entry.first.size(); j++) {
                Class fragmentClass = entry.first.get(j).first;
                Integer fragmentId = entry.first.get(j).second.first;
                String fragmentTAG = entry.first.get(j).second.second;
                Fragment f = fragmentManager.findFragmentByTag(fragmentTAG);

                ParcelBundleUtils.writeNullableString(dest, fragmentClass != null ? fragmentClass.getName() : null);
                dest.writeInt(fragmentId);
                dest.writeString(fragmentTAG);
                ParcelBundleUtils.writeBoolean(dest, f != null);

                if (f != null) {
                    Fragment.SavedState s = fragmentManager.saveFragmentInstanceState(f);
                    ParcelBundleUtils.writeNullableParcelable(dest, s, 0);
                }
            }
        }
    }

    /**
     * The instance this creates still needs attachFragmentManager before it can show anything.
     */
    public static final Creator<BackstackManager> CREATOR = new Creator<BackstackManager>() {
        @Override
        public BackstackManager createFromParcel(Parcel in) {
            L.logDebug(this, "BackstackManager CREATOR createFromParcel");
            return new BackstackManager(in);
        }

        @Override
        public BackstackManager[] newArray(int size) {
            L.logDebug(this, "BackstackManager CREATOR newArray");
            return new BackstackManager[size];
        }
    };

    /**
     * A class name that cannot be loaded is logged and stored as null. That fragment can then only
     * come back if the manager still holds it by tag.
     */
    private void readFromParcel(Parcel in)
    {
        L.logDebug(this, "BackstackManager readFromParcel");
        enterAnimation = in.readInt();
        exitAnimation = in.readInt();
        int entryCount = in.readInt();
        for (int i = 0; i < entryCount; i++) {
            List<Pair<Class<?>, Pair<Integer, String>>> stackentry = new ArrayList<>();
            int group = in.readInt();

            int fragmentCount = in.readInt();
            for (int j = 0; j < fragmentCount; j++) {
                String className = ParcelBundleUtils.readNullableString(in);
                Class fragmentClass = null;
                if (className != null) {
                    try {
                        fragmentClass = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        L.logError(this, e);
                    }
                }
                Integer fragmentId = in.readInt();
                String fragmentTAG = in.readString();

                boolean fragmentFound = ParcelBundleUtils.readBoolean(in);
                // A state is kept only for a fragment that was live when written and whose state
                // was non-null; any other fragment cannot be recreated from its class later.
                if (fragmentFound) {
                    Fragment.SavedState savedState = (Fragment.SavedState) ParcelBundleUtils.readNullableParcelable(in, Fragment.SavedState.class.getClassLoader());
                    if (savedState != null) {
                        savedStates.put(fragmentTAG, savedState);
                    }
                }

                stackentry.add(new Pair<Class<?>, Pair<Integer, String>>(fragmentClass, new Pair<Integer, String>(fragmentId, fragmentTAG)));
            }
            backstack.add(new Pair(stackentry, group));
        }
    }
}
