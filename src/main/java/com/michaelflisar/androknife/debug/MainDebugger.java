/*
 * Formats and routes one log message to Android's Log, to a file, or to both, depending on
 * GlobalData.getDebugTarget. The Debugger mode decides whether a timestamp and a caller tag built
 * from the current stack prefix the Log output, while file lines always get both. File output goes
 * only to the wrapper registered under the empty name. That wrapper must be registered through
 * Debugger.register("") beforehand, or file writes are skipped.
 */
package com.michaelflisar.androknife.debug;

import android.util.Log;

import com.michaelflisar.androknife.general.GlobalData;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainDebugger
{
    /**
     * SimpleDateFormat is not thread-safe, which is why formatNow locks on it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void log(boolean loggingEnabled, String message, String tag, Debugger.Level level, Class<?> caller)
    {
        // check debugging options
        // if debugging is disabled or this simple boolean flag is false, then we don't log anything
        if (GlobalData.getDebugTarget() == Debugger.DebugTarget.DISABLED || !loggingEnabled)
            return;

        // generate tags if needed once
        String classTag = null;
        // Each tag is built at most once per call, and the file branch fills in whichever one the
        // mode skipped.
        String timeTag = null;
        if (Debugger.getMode() == Debugger.Mode.CLASS || Debugger.getMode() == Debugger.Mode.TIME_AND_CLASS)
        {
            classTag = buildCallerTag(caller);
        }
        if (Debugger.getMode() == Debugger.Mode.TIME || Debugger.getMode() == Debugger.Mode.TIME_AND_CLASS)
            timeTag = formatNow();

        // debug either to LOG or to file, or both
        if (GlobalData.getDebugTarget() == Debugger.DebugTarget.BOTH || GlobalData.getDebugTarget() == Debugger.DebugTarget.LOG)
        {
            String content = message;

            if (tag != null)
                content = "<<" + tag + ">> " + content;
            // With TIME_AND_CLASS and tag Dropbox, the message "done" becomes "<time> [Foo:42 bar]
            // <<Dropbox>> done".
            content = (timeTag != null ? timeTag + " " : "") + (classTag != null ? "[" + classTag + "] " : "") + content;

            // With no global tag in SIMPLE or TIME mode, classTag is null, so Log receives a null
            // tag.
            String logTag = Debugger.getTag() != null ? Debugger.getTag() : classTag;

            switch (level)
            {
                case V:
                    Log.v(logTag, content);
                    break;
                case D:
                    Log.d(logTag, content);
                    break;
                case I:
                    Log.i(logTag, content);
                    break;
                case W:
                    Log.w(logTag, content);
                    break;
                case E:
                    Log.e(logTag, content);
                    break;
            }
        }

        if (GlobalData.getDebugTarget() == Debugger.DebugTarget.BOTH || GlobalData.getDebugTarget() == Debugger.DebugTarget.FILE)
        {
            if (classTag == null)
                classTag = buildCallerTag(caller);
            if (timeTag == null)
                timeTag = formatNow();

            FileDebuggerWrapper wrapper = Debugger.findWrapper("");
            if (wrapper != null)
            {
                // Locking on the wrapper keeps concurrent callers from creating two FileDebuggers
                // or interleaving the parts of one line.
                synchronized (wrapper)
                {
                    if (wrapper.debugger == null)
                    {
                        wrapper.debugger = new FileDebugger(new File(Debugger.getLogFilePath(wrapper.name)));
                    }

                    FileDebugger fileDebugger = wrapper.debugger;

                    try
                    {
                        // Columns are tab-separated: time, bracketed caller, tag or empty, then
                        // message. A missing time, caller or message is written as NULL.
                        fileDebugger.writer.write(timeTag == null ? "NULL" : timeTag);
                        fileDebugger.writer.write("\t[");
                        fileDebugger.writer.write(classTag == null ? "NULL" : classTag);
                        fileDebugger.writer.write("]\t");
                        fileDebugger.writer.write(tag == null ? "" : tag);
                        fileDebugger.writer.write("\t");
                        fileDebugger.writer.write(message == null ? "NULL" : message);
                        fileDebugger.writer.newLine();
                        // Flushing after each line puts every entry into the file at once, and
                        // write errors are dropped rather than passed to the caller.
                        fileDebugger.writer.flush();
                    }
                    catch (IOException ignored)
                    {

                    }
                }
            }
        }
    }

    private static String formatNow()
    {
        synchronized (dateFormat)
        {
            return dateFormat.format(new Date());
        }
    }

    private static String buildCallerTag(Class<?> callerClass)
    {
        // build caller tag as : ClassName:LineNumber methodName()
        // for example : ExerciseEditActivity:580 buildTitle()
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();

        // key positions
        // (0 = buildCallerTag, 1 = MainDebugger.log, 2 = L log method, 3 = where the L log method is called)

        int i = 3;
        String caller = "";
        // With a caller class, the scan runs from the outermost frame inward and stops at the
        // first frame of that class, so the outermost such frame wins. If none matches, frame 3 is
        // used and the tag is prefixed with {Caller:SimpleName}.
        if (callerClass != null)
        {
            i = stackTrace.length - 1;
            while (!stackTrace[i].getClassName().equals(callerClass.getName()) && i > 0)
                i--;
            if (i == 0)
            {
                caller = "{Caller:" + callerClass.getSimpleName() + "}";
                i = 3;   // reset to 3
            }
        }

        String className = stackTrace[i].getClassName();
        // The package is dropped and an inner or anonymous class is cut at $, so com.a.Foo$1
        // becomes Foo. "..." then marks the method, giving for example Foo:42 ...run.
        className = caller + className.substring(className.lastIndexOf(".") + 1, className.length());
        boolean isInner = className.contains("$");
        if (isInner)
            className = className.substring(0, className.indexOf("$"));
        String methodName = stackTrace[i].getMethodName();
        String classTag = className + ":" + stackTrace[i].getLineNumber() + " " + (isInner ? "..." : "") + methodName;
        return classTag;
    }
}
