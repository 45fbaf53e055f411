/*
 * Wraps one process-wide LruCache of string keys to arbitrary objects behind a lazily created
 * singleton. The cache field must be assigned from outside before use. Every accessor first checks
 * it and then locks on the cache object for that single operation.
 */
package com.michaelflisar.androknife.cache;

import android.util.LruCache;

public class SimpleCache
{
    public static SimpleCache getInstance()
    {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder
    {
        static final SimpleCache instance = new SimpleCache();
    }

    public LruCache<String, Object> cache = null;

    private SimpleCache()
    {
    }

    private void checkInitialised()
    {
        if (cache == null)
            throw new RuntimeException("Cache not initialised!");
    }


    public final void put(String key, Object value)
    {
        checkInitialised();
        synchronized (cache)
        {
            cache.put(key, value);
        }
    }

    public final <T> T get(String key)
    {
        checkInitialised();
        synchronized (cache)
        {
            // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
            // assignment, not here.
            return (T) cache.get(key);
        }
    }

    public final void remove(String key)
    {
        checkInitialised();
        synchronized (cache)
        {
            cache.remove(key);
        }
    }


    public final boolean contains(String key)
    {
        checkInitialised();
        boolean contained = false;
        synchronized (cache)
        {
            contained = cache.get(key) != null;
        }
        return contained;
    }
}
