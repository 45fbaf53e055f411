package com.michaelflisar.androfit.backup;

import android.util.Pair;

import com.michaelflisar.androknife.debug.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipManager
{
    // file paths (String) or in-memory entries (Pair of entry name and content)
    public ArrayList<Object> entries = new ArrayList<Object>();
    public String inputZipPath = null;
    public String outputZipPath = null;

    public final boolean zipEntries()
    {
        FileOutputStream dest = null;
        ZipOutputStream out = null;
        FileInputStream fi = null;
        try
        {
            dest = new FileOutputStream(outputZipPath);
            out = new ZipOutputStream(new BufferedOutputStream(dest, 8192));
            byte data[] = new byte[8192];
            for (int i = 0; i < entries.size(); i++)
            {
                // ==== add real file entries
                if (entries.get(i) instanceof String)
                {
                    fi = new FileInputStream((String) entries.get(i));
                    String filename = ((String) entries.get(i)).substring(((String) entries.get(i)).lastIndexOf("/") + 1);
                    L.logDebug(this, "Zipping: adding file " + filename);
                    BufferedInputStream origin = new BufferedInputStream(fi, 8192);
                    ZipEntry entry = new ZipEntry(filename); // filename nur zum fuege von daten... hier werden dann nur die reinen file contents in das Object geschrieben!
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, 8192)) != -1)
                    {
                        out.write(data, 0, count); // schreibe in file
                    }
                    origin.close();
                }

                // ==== add fake file entries from string
                else if (entries.get(i) instanceof Pair)
                {
                    String contents = ((Pair<String, String>) entries.get(i)).second.toString();
                    String entryName = ((Pair<String, String>) entries.get(i)).first.toString();
                    L.logDebug(this, "Zipping: adding file " + entryName);
                    ZipEntry entry = new ZipEntry(entryName); // filename nur zum fueg von daten... hier werden dann nur die reinen file contents in das Object geschrieben!
                    out.putNextEntry(entry);
                    out.write(contents.getBytes(), 0, contents.getBytes().length);
                }
            }
            out.close();
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            L.logError(this, ex);
            return false;
        }
        finally
        {
            closeQuietly(fi);
            closeQuietly(out);
            closeQuietly(dest);
        }
    }

    public final void unzipEntry(String pEntryName, String pOuputFolder)
    {
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try
        {
            // Open the ZIP file
            FileInputStream fis = new FileInputStream(inputZipPath);
            zis = new ZipInputStream(fis);
            ZipEntry ze;

            // Enumerate each entry
            while ((ze = zis.getNextEntry()) != null)
            {
                // Check if this is the file we are looking for
                if (ze.getName().equals(pEntryName))
                {
                    L.logDebug(this, "Unzipping " + ze.getName());
                    // write in file
                    fout = new FileOutputStream(pOuputFolder + ze.getName());
                    for (int c = zis.read(); c != -1; c = zis.read())
                    {
                        fout.write(c);
                    }
                    zis.closeEntry();
                    fout.close();
                }
            }
            zis.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            L.logError(this, ex);
        }
        finally
        {
            closeQuietly(fout);
            closeQuietly(zis);
        }
    }

    public final String readEntry(String pEntryName)
    {
        String res = "";
        ZipInputStream zis = null;
        try
        {
            // Open the ZIP file
            FileInputStream fis = new FileInputStream(inputZipPath);
            zis = new ZipInputStream(fis);
            ZipEntry ze;

            // Enumerate each entry
            while ((ze = zis.getNextEntry()) != null)
            {
                // Check if this is the file we are looking for
                if (ze.getName().toString().equals(pEntryName))
                {
                    L.logDebug(this, "Unzipping " + ze.getName());
                    // read content into string
                    byte[] buffer = new byte[512];
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                    int read = 0;
                    while ((read = zis.read(buffer)) > 0)
                    {
                        byteBuffer.write(buffer, 0, read);
                    }
                    // decode once so multi-byte characters are not split at buffer borders
                    res += new String(byteBuffer.toByteArray());
                }
                zis.closeEntry();
            }
            zis.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            L.logError(this, ex);
        }
        finally
        {
            closeQuietly(zis);
        }
        return res;
    }

    private static void closeQuietly(Closeable c)
    {
        if (c == null)
            return;
        try
        {
            c.close();
        }
        catch (Exception e)
        {
        }
    }

}
