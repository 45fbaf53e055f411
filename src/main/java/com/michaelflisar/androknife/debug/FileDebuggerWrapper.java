/*
 * Pairs a log name with its FileDebugger, created lazily on first use.
 */
package com.michaelflisar.androknife.debug;

public class FileDebuggerWrapper
{
    String name = null;
    FileDebugger debugger = null;

    public FileDebuggerWrapper(String name)
    {
        this.name = name;
    }
}
