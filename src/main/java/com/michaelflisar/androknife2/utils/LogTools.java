/*
 * Reads log output either from this process's logcat dump or from a log file, as plain lines or as
 * HTML table rows. In table mode each tab becomes a cell boundary, so a line "a", tab, "b" becomes
 * <tr><td>a</td><td>b</td></tr>.
 */
package com.michaelflisar.androknife2.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogTools
{
	public static String readLog(boolean bIncludeLogCat, String sLogFile, boolean asTable)
	{
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();

		if (asTable)
			builder.append("<table border=\"0\">");

		try
		{
			if (bIncludeLogCat)
			{
				int pid = android.os.Process.myPid();
				// Lines are kept only if they contain this suffix, for example "1234):", which
				// matches the pid in logcat's default line format; a pid of 0 or less turns the
				// filter off.
				String processId = (pid > 0) ? Integer.toString(pid) + "):" : null;

				// The -d option dumps the current buffer and exits, so readLine reaches the end of
				// the stream instead of waiting for new lines.
				Process process = Runtime.getRuntime().exec(new String[]{
						"logcat", "-d"
				});

				reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null)
				{
					if (processId == null || line.contains(processId))
					{
						if (asTable)
						{
							builder.append("<tr><td>");
							builder.append(line.replace("\t", "</td><td>"));
							builder.append("</td></tr>");
						} else
						{
							builder.append(line);
							builder.append("\n");
						}
					}
				}
			} else
			{
				reader = new BufferedReader(new FileReader(sLogFile));
				String line;
				while ((line = reader.readLine()) != null)
				{
					if (asTable)
					{
						builder.append("<tr><td>");
						builder.append(line.replace("\t", "</td><td>"));
						builder.append("</td></tr>");
					} else
					{
						builder.append(line);
						builder.append("\n");
					}
				}
			}
		} catch (IOException e)
		{
			// On a read error, the lines read so far are still returned, with the table closed.
			L.error(LogTools.class, e);
		}

		if (reader != null)
			try
			{
				reader.close();
			} catch (IOException e)
			{
			}

		if (asTable)
			builder.append("</table>");

		return builder.toString();
	}
}
