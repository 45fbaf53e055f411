/*
 * Static logging front end: each method takes the runtime class of the passed object as the caller
 * and forwards to MainDebugger.log with a level and an enabled flag. That flag requires the global
 * DebugSettings switch and, for tagged calls, the tag's presence in enabledTags.
 */
package com.michaelflisar.androknife.debug;

import java.util.ArrayList;
import java.util.Arrays;

public class L
{
    public static boolean isEnabled()
    {
        return DebugSettings.getInstance().enabled;
    }

    public enum TAGS
    {
        LifeCycle,
        Transaction,
        MultiBackstack,
        AutoBackup,
        CleanAutoBackup,
        Dropbox,
        MusicPlayer,
        ExerciseDownloader,
        CustomFile,
        X,
        Y
    }

    private static final ArrayList<TAGS> enabledTags = new ArrayList<TAGS>()
    {{
        // Starts with every TAGS value, so every tag passes until the list changes.
        addAll(Arrays.asList(TAGS.values()));
    }};

    static private boolean isEnabledFor(TAGS tag)
    {
        if (!DebugSettings.getInstance().enabled)
            return false;
        // A null tag marks an untagged call, which passes whenever logging is enabled.
        if (tag == null || enabledTags.contains(tag))
            return true;
        else
            return false;
    }

    public static void logError(Object obj, Exception e)
    {
        Class<?> c = obj.getClass();
        String message = Debugger.describeException(e);
        MainDebugger.log(isEnabledFor(null), message, null, Debugger.Level.E, c);
    }

    public static void logError(Object obj, String message)
    {
        Class<?> c = obj.getClass();
        MainDebugger.log(isEnabledFor(null), message, null, Debugger.Level.E, c);
    }

    public static void logDebug(Object obj, String message)
    {
        Class<?> c = obj.getClass();
        MainDebugger.log(isEnabledFor(null), message, null, Debugger.Level.D, c);
    }

    public static void logTagged(Object obj, String message, TAGS tag)
    {
        Class<?> c = obj.getClass();
        // The tag must be non-null here, because its name is logged as the tag text.
        MainDebugger.log(isEnabledFor(tag), message, tag.name(), Debugger.Level.D, c);

    }

}
