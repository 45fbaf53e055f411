/*
 * Appends UTF-8 text to one log file through a buffered writer, opened in append mode at
 * construction; MainDebugger writes to that writer directly. trim closes the writer. Once the file
 * holds more than 500 lines, trim copies the last 150 into a .tmp file, swaps it in for the
 * original and then reopens the writer.
 */
package com.michaelflisar.androknife.debug;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FileDebugger {

    private File file = null;
    /**
     * Stays null when opening fails; it is package-visible so MainDebugger can write to it and
     * flush it.
     */
    BufferedWriter writer = null;
    private int bufferSize = 8192;

    public FileDebugger(File file) {
        openFile(file);
    }

    private boolean openFile(File file) {
        boolean ok = true;
        this.file = file;
        try {
            // Missing parent folders and the file itself are created first, so a fresh log path
            // works.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // Append mode keeps earlier lines across restarts.
            writer = createWriter(this.file, true);

        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }

    private BufferedWriter createWriter(File file, boolean append) throws FileNotFoundException, UnsupportedEncodingException {
        return new BufferedWriter(
                new OutputStreamWriter(
                        new FileOutputStream(file, append),
                        "UTF-8"),
                bufferSize);
    }

    public final void trim() {
        try {
            // Closing flushes buffered lines, so countLines sees everything written so far.
            if (writer != null)
                writer.close();

            if (file != null) {
                int linesAll = countLines();

                if (linesAll > 500) {
                    String line;
                    String separator = System.getProperty("line.separator");
                    int lines = linesAll - 150;
                    File dump = new File(file.getAbsolutePath() + ".tmp");
                    BufferedWriter writerNew = createWriter(dump, false);
                    try {
                        LineNumberReader reader = new LineNumberReader(new FileReader(file));
                        try {
                            while ((line = reader.readLine()) != null) {
                                // After readLine, getLineNumber is the 1-based number of the line
                                // just read.
                                if (reader.getLineNumber() > lines) {
                                    writerNew.write(line);
                                    writerNew.write(separator);
                                }
                            }
                        } finally {
                            reader.close();
                        }
                    } finally {
                        writerNew.close();
                    }
                    file.delete();
                    dump.renameTo(file.getAbsoluteFile());
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Reopened on every path, errors included, because the writer was closed above.
            if (file != null)
                openFile(file);
        }
    }

    /**
     * Counts line terminators by skipping to the end, so an unterminated last line is not counted.
     * Any read error yields 0, which makes trim skip trimming.
     */
    private int countLines() {
        int lines = 0;
        try {
            LineNumberReader reader = new LineNumberReader(new FileReader(file));
            reader.skip(Long.MAX_VALUE);
            lines = reader.getLineNumber();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
