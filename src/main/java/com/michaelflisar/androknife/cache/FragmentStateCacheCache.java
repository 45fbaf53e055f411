/*
 * Parcels a map from string keys to Fragment.SavedState values so a whole set of saved fragment
 * states can travel inside a Parcel. writeToParcel writes the entry count and then each key
 * followed by its state through ParcelBundleUtils. The Parcel constructor, which CREATOR calls,
 * reads that same sequence back into a new HashMap.
 */
package com.michaelflisar.androknife.cache;

import android.app.Fragment;
import android.os.Parcel;
import android.os.Parcelable;

import com.michaelflisar.androknife.tools.ParcelBundleUtils;

import java.util.HashMap;
import java.util.Map;

public class FragmentStateCacheCache implements Parcelable
{
    private static final String className = FragmentStateCacheCache.class.getName();
    private static FragmentStateCacheCache instance = null;

    private Map<String, Fragment.SavedState> savedStates;

    private FragmentStateCacheCache()
    {
        savedStates = new HashMap<>();
    }

    // ----------------------
    // Parcel implementation
    // ----------------------

    public FragmentStateCacheCache(Parcel in)
    {
        readFromParcel(in);
    }

    public static final Creator<FragmentStateCacheCache> CREATOR = new Creator<FragmentStateCacheCache>()
    {
        @Override
        public FragmentStateCacheCache createFromParcel(Parcel in)
        {
            return new FragmentStateCacheCache(in);
        }

        @Override
        public FragmentStateCacheCache[] newArray(int size)
        {
            return new FragmentStateCacheCache[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The count must come first because readFromParcel loops exactly this many times, so both
        // sides have to agree on count, then key, then value for each entry.
        out.writeInt(savedStates.size());
        for (Map.Entry<String, Fragment.SavedState> state : savedStates.entrySet())
        {
            out.writeString(state.getKey());
            ParcelBundleUtils.writeNullableParcelable(out, state.getValue(), 0);
        }
    }

    private void readFromParcel(Parcel in)
    {
        int size = in.readInt();
        savedStates = new HashMap<>();
        for (int i = 0; i < size; i++)
        {
            String key = in.readString();
            // The class loader of Fragment.SavedState is passed so the helper can rebuild the
            // framework type from the parcel.
            Fragment.SavedState value = (Fragment.SavedState) ParcelBundleUtils.readNullableParcelable(in, Fragment.SavedState.class.getClassLoader());
            savedStates.put(key, value);
        }
    }
}
