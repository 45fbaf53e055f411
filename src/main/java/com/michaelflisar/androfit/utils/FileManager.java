/*
 * Handles local and Dropbox backups. createBackup zips the database file and a text export of the
 * shared preferences into the cache folder; createLocalBackup copies a file into the external
 * backup folder and deletes the original; importBackup reads both entries back from a local or
 * downloaded zip. The two preference methods share a type|name|value line format, and the listing
 * and cleanup methods work on the .zip files of the backup folder. Failures are reported through
 * the ErrorMessageStack passed in.
 */
package com.michaelflisar.androfit.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.backup.ZipManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.classes.BackupFile;
import com.michaelflisar.androfit.general.classes.ErrorMessageStack;
import com.michaelflisar.androfit.internet.dropbox.DropboxManager;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.tools.Joda;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FileManager
{
	/**
	 * Returns the path of the new zip, or null when external storage is unavailable; a failed zip
	 * still returns the path and only adds an error message.
	 */
	public static String createBackup(ErrorMessageStack error, BasicDefinitions.BACKUP_TYPE backupType)
	{
		String pathToFile = null;
		if (Functions.checkExternalStorage(error))
		{
			File cacheDir = new File(BasicDefinitions.getCachePath());
			if (!cacheDir.mkdirs())
				cacheDir.isDirectory();
			File zipDir = new File(BasicDefinitions.getExternalStoragePath());
			if (!zipDir.mkdirs())
				zipDir.isDirectory();
			
			Joda now = Joda.now();
			// The name is the current time formatted with durationTimeFormatter, plus " (AUTO)"
			// for automatic backups, plus .zip; cleanAutoBackups sorts and parses these names and
			// filters on AUTO.
			String backupName = now.print(Formatter.durationTimeFormatter) + (backupType == BasicDefinitions.BACKUP_TYPE.AUTO ? " (AUTO)" : "") + ".zip";
			pathToFile = BasicDefinitions.getCachePath() + backupName;
			
			ZipManager manager = new ZipManager();
			manager.outputZipPath = pathToFile;
			String fileDB = DBMan.getDatabaseDirectory() + "data.db";
			manager.entries.add(fileDB);
			String settings = exportPreferences();
			// The preferences go in as an entry made of a name and text content; that content is
			// the line format of exportPreferences, not XML.
			manager.entries.add(new Pair<>("settings.xml", settings));
			if (!manager.zipEntries())
				error.addMessageResource(R.string.error_couldnt_create_local_backup);
		}
		return pathToFile;
	}
	
	@SuppressLint("CommitPrefEdits")
	private static Boolean importPreferences(String settings)
	{	
		// Each line is type|name|value; String, Boolean, Integer and Long entries are restored, other
		// types are dropped. A missing value becomes an empty string, and only the third field is read.
		String[] lines = settings.split("\n");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
		SharedPreferences.Editor edit = prefs.edit();
		for (int i = 0; i < lines.length; i++)
		{
			if (lines[i].length() > 0)
			{
				String[] parts = lines[i].split("\\|");
				if (parts.length >= 2)
				{
					String type = parts[0];
					String name = parts[1];
					String value = parts.length >= 3 ? parts[2] : "";
					// Integer and Long values that do not parse throw NumberFormatException, so
					// nothing from the import is committed.
					if (type.equals(String.class.getName()))
						edit.putString(name, value);
					else if (type.equals(Boolean.class.getName()))
						edit.putBoolean(name, Boolean.valueOf(value));
					else if (type.equals(Integer.class.getName()))
						edit.putInt(name, Integer.valueOf(value));
					else if (type.equals(Long.class.getName()))
						edit.putLong(name, Long.valueOf(value));
				}
				else
					L.logDebug(FileManager.class, "Line hat weniger als 2 Teile (" + lines[i] + ")");
			}
		}
		edit.commit();
		
		return true;
	}
	
	/**
	 * Online backups are first downloaded through DropboxManager, while local ones are read from
	 * the external backup folder by file name. The database file is then extracted into the
	 * database directory, and the settings entry is applied to the preferences.
	 */
	public static boolean importBackup(ErrorMessageStack error, BackupFile fileOnline)
	{
		BasicDefinitions.WORKER_LOCATION loc = fileOnline.isLocal ? BasicDefinitions.WORKER_LOCATION.LOCAL : BasicDefinitions.WORKER_LOCATION.ONLINE;
		
		String pathToFile = null;
		if (loc == BasicDefinitions.WORKER_LOCATION.ONLINE)
		{
			L.logDebug(FileManager.class, "import DB - Download gestartet...");
			pathToFile = DropboxManager.downloadFile(error, fileOnline.fileName, false);
			// Only a failed download returns false.
			if (pathToFile == null)
				return false;
		}
		else
		{
			pathToFile = BasicDefinitions.getExternalStoragePath() + fileOnline.fileName;
		}
		
		L.logDebug(FileManager.class, "import DB file gestartet...");
		ZipManager manager = new ZipManager();
		manager.inputZipPath = pathToFile;
		String fileDB = "data.db";
		manager.unzipEntry(fileDB, DBMan.getDatabaseDirectory());
		L.logDebug(FileManager.class, "import DB file fertig");
		
		L.logDebug(FileManager.class, "import PREF file gestartet...");
		String settings = manager.readEntry("settings.xml");
		importPreferences(settings);
		L.logDebug(FileManager.class, "import PREF file fertig");
		
		// Both branches leave a non-null path here, so this returns true whenever it is reached.
		return pathToFile != null;
	}

	/**
	 * Returns null when external storage is unavailable. Otherwise it returns a list, which is
	 * empty when the folder has no zip files or cannot be listed; each name is the file path with
	 * the backup folder path removed.
	 */
	public static List<BackupFile> listBackups(ErrorMessageStack error)
	{
		List<BackupFile> backups = null;
		if (Functions.checkExternalStorage(error))
		{
			File[] files = getBackupFiles();
			backups = new ArrayList<>();
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					String fileName = files[i].toString().replace(BasicDefinitions.getExternalStoragePath(), "");
					backups.add(new BackupFile(fileName, true));
				}
			}
		}
		return backups;
	}
	
	public static File[] getBackupFiles()
	{
		// ".zip" without its dot is "zip", and the filter adds the dot back, so it matches names
		// ending in .zip, case-sensitively.
		FileListFilter filterZIP = new FileListFilter(".zip".replace(".", ""));
		return new File(BasicDefinitions.getExternalStoragePath()).listFiles(filterZIP);
	}
	
	private static class FileListFilter implements FilenameFilter
	{
		private String extension;
		public FileListFilter(String extension)
		{
			this.extension = extension;
		}

		@Override
		public boolean accept(File dir, String name)
		{
			boolean ok = true;
			if (extension != null)
				ok &= name.endsWith("." + extension);
			return ok;
		}
	}
	
	/**
	 * Writes one line per preference as type|name|value, where type is the runtime class name of
	 * the value; for example, an int 5 under key x gives java.lang.Integer|x|5. Lines are joined
	 * by newlines, with none after the last.
	 */
	private static String exportPreferences()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
		Map<String, ?> all = prefs.getAll();

		String result = "";
		for (int i = 0; i < all.size(); i++)
		{
			result += all.get(all.keySet().toArray()[i]).getClass().getName()
				+ "|" + all.keySet().toArray()[i] 
				+ "|" + all.get(all.keySet().toArray()[i]);
			if (i < all.size() - 1)
				result += "\n";
		}
		
		return result;
	}

	/**
	 * Copies the file into the external backup folder under the same name, then deletes the source
	 * whether or not the copy worked; it returns true only when the copy finished. Without
	 * external storage nothing is touched and it returns false.
	 */
	public static boolean createLocalBackup(ErrorMessageStack error, String pathToFile)
	{
		boolean success = false;
		if (Functions.checkExternalStorage(error))
		{
			File src = new File(pathToFile);
			File dst = new File(BasicDefinitions.getExternalStoragePath(), src.getName());
		
			try
			{
				FileInputStream inStream = new FileInputStream(src);
			    FileChannel inChannel = inStream.getChannel();
			    FileOutputStream outStream;
			    try
			    {
			        outStream = new FileOutputStream(dst);
			    }
			    catch (IOException e)
			    {
			        // Closes the input stream when the output cannot be opened, because the
			        // finally block below is not reached yet.
			        inStream.close();
			        throw e;
			    }
			    FileChannel outChannel = outStream.getChannel();
			    try
			    {
			        inChannel.transferTo(0, inChannel.size(), outChannel);
			    }
				finally
				{
			        if (inChannel != null)
			            inChannel.close();
			        if (outChannel != null)
			            outChannel.close();
			        inStream.close();
			        outStream.close();
			    }
			    success = true;
			}
			catch (IOException e)
			{
				error.addMessageResource(R.string.error_couldnt_create_local_backup);
				L.logError(FileManager.class, e);
			}
			src.delete();
		}
		return success;
	}

	/**
	 * Deletes automatic backups older than maxAutoBackupsAge days, oldest first, but always keeps
	 * the newest minAutoBackups of them. It returns false and adds one error message if any
	 * deletion fails; a null array does nothing and returns true.
	 */
	public static boolean cleanAutoBackups(ErrorMessageStack error, File[] backups)
	{
		Joda now = Joda.now();
		boolean ok = true;
		int minAutoBackups = MainApp.getMainPrefs().minAutoBackups();
		int maxAutoBackupsAge = MainApp.getMainPrefs().maxAutoBackupsAge();
		if (backups != null)
		{
			// only the automatic backups, oldest first (the names begin with their date; the
			// folder's listing has no order)
			List<File> autoBackups = new ArrayList<>();
			for (File backup : backups)
				if (backup.getName().contains("AUTO"))
					autoBackups.add(backup);
			Collections.sort(autoBackups);
			backups = autoBackups.toArray(new File[0]);
			// Only the oldest length minus minAutoBackups files are candidates. The loop stops at
			// the first one young enough, since later ones are newer. Example: with 5 backups and
			// a minimum of 2, files 0 to 2 are candidates; if file 1 is too young, file 2 is never
			// checked.
			for (int i = 0; i < backups.length - minAutoBackups; i++)
			{
				Joda date = Functions.parseDateTime(backups[i].getName());
				int daysFromNow = date.daysUntil(now);
				if (daysFromNow > maxAutoBackupsAge)
				{
					L.logTagged(FileManager.class, "Lokale Datei \"" + backups[i].getName() + "\" wird gelöscht...", L.TAGS.CleanAutoBackup);
					if (!backups[i].delete())
					{
						ok = false;
						L.logTagged(FileManager.class, "Lokale Datei \"" + backups[i].getName() + "\" konnte nicht gelöscht werden!", L.TAGS.CleanAutoBackup);
					}
				}
				else
					break;
			}
		}
		
		if (!ok)
		{
			error.addMessage(R.string.error_could_not_clean_up_local_auto_backups);
		}
		return ok;
	}
	
	
}
