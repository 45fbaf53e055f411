/*
 * Lazily created singleton holding one global enabled flag, true by default, which L checks on
 * every log call.
 */
package com.michaelflisar.androknife.debug;

public class DebugSettings
{
    public static DebugSettings getInstance()
    {
        return DebugSettings.InstanceHolder.instance;
    }

    private static final class InstanceHolder
    {
        final static DebugSettings instance = new DebugSettings();
    }

    // -----------------

    boolean enabled = true;

    private DebugSettings()
    {

    }
}
