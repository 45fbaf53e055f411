/*
 * Holds static logging configuration: an optional Android log tag, the prefix mode (CLASS by
 * default) and a list of named file-log wrappers. MainDebugger reads the mode and tag through the
 * protected getters. It writes files through the wrapper registered under the empty name, and that
 * wrapper's FileDebugger is created lazily by log or by trim, whichever runs first.
 */
package com.michaelflisar.androknife.debug;

import com.michaelflisar.androknife.tools.Functions;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class Debugger
{
    public static String getLogFilePath(String name)
    {
        String append = "";
        if (name != null && name.length() > 0)
            append = "_" + name;
        // For name "app" the file is log_app.txt, and a null or empty name gives log.txt, both
        // inside a "log" folder under internal storage.
        return Functions.buildPath(Functions.Storage.Internal, "log", "log" + append + ".txt");
    }

    public static void setTag(String tag)
    {
        Debugger.tag = tag;
    }

    // -----------------------------
    // Private Implementation
    // -----------------------------

    private static String tag = null;
    private static Mode mode = Mode.CLASS;
    private static List<FileDebuggerWrapper> wrappers = new ArrayList<>();

    /**
     * Registering an existing name again does nothing, so each name has at most one wrapper.
     */
    public static void register(String name)
    {
        FileDebuggerWrapper wrapper = findWrapper(name);
        if (wrapper == null)
            wrappers.add(new FileDebuggerWrapper(name));
    }

    public static void trim(String name)
    {
        FileDebuggerWrapper wrapper = findWrapper(name);
        if (wrapper != null)
        {
            // A debugger is only created when the log file already exists, so trimming never
            // creates an empty log.
            if (wrapper.debugger == null)
            {
                File file = new File(getLogFilePath(wrapper.name));
                if (file.exists())
                    wrapper.debugger = new FileDebugger(file);
            }
            if (wrapper.debugger != null)
                wrapper.debugger.trim();
        }
    }

    public static FileDebuggerWrapper findWrapper(String name)
    {
        for (int i = 0; i < wrappers.size(); i++)
        {
            if (wrappers.get(i).name.equals(name))
                return wrappers.get(i);
        }
        // Returns the first wrapper whose name equals the argument, or null if there is none.
        return null;
    }

    // -----------------------------
    // Protected Implementation
    // -----------------------------

    protected static Mode getMode()
    {
        return mode;
    }

    protected static String getTag()
    {
        return tag;
    }

    // ---------------------
    // GLOBAL
    // ---------------------

    public static String describeException(Exception e)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String stackTrace = sw.toString();

        return e.getMessage() + "\nStacktrace: " + stackTrace;
    }

    // ---------------------
    // ENUMS
    // ---------------------

    public enum Mode
    {
        /**
         * SIMPLE adds no time or caller prefix to Log output, while file lines carry both whatever
         * the mode.
         */
        SIMPLE,
        TIME,
        CLASS,
        TIME_AND_CLASS
    }

    public enum Level
    {
        V, D, I, W, E
    }

    public enum DebugTarget
    {
        DISABLED, LOG, FILE, BOTH
    }
}
