/*
 * Turns the bundled changelog XML resource into one HTML page that lists only releases newer than
 * a given version code. buildChangelogHtml walks the parser and hands each release start tag to
 * buildReleaseHtml, which reads that release's change elements and copies their inner markup
 * through getInnerXml. All three methods share one parser cursor, so each helper must leave it on
 * an end tag that the caller's next() can step past.
 */
package com.michaelflisar.androknife2.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.michaelflisar.androfit.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChangelogUtils {
	public static String buildChangelogHtml(Context context, int nVersionCodeUntilToShow)
	{
		String sText = "<html><head><style type=\"text/css\">h1 { margin-left: 0px; font-size: 12pt; }li { margin-left: 0px; font-size: 9pt;}ul { padding-left: 30px;}</style></head><body>";

		XmlResourceParser xml = context.getResources().getXml(R.xml.changelog);
		try
		{
			int eventType = xml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					// Only release tags are handled here; the change tags of a skipped release are
					// passed over by this loop without output.
					if(xml.getName().equals("release"))
						sText += buildReleaseHtml(xml, nVersionCodeUntilToShow);
				}
				eventType = xml.next();
			}
		}
		catch (XmlPullParserException e)
		{
			// On a parse or read error, the HTML gathered so far is still closed and returned.
			Log.e("ChangeLogDialog", e.getMessage(), e);
		}
		catch (IOException e)
		{
			Log.e("ChangeLogDialog", e.getMessage(), e);
		}
		finally
		{
			xml.close();
		}

		sText += "</body></html>";

		return sText;
	}

	private static String buildReleaseHtml(XmlResourceParser parser, int nVersionCodeUntilToShow) throws IOException, XmlPullParserException
	{
		int nVersionCode = Integer.parseInt(parser.getAttributeValue(null, "versioncode"));
		// With a threshold of 5, a release with versioncode 5 yields nothing and 6 is shown.
		if(nVersionCode <= nVersionCodeUntilToShow)
			return "";

		String sText = "<h1>Release: " + parser.getAttributeValue(null, "version") + "</h1>";
		sText += "<ul>";

		int eventType = parser.getEventType();
		// Stops at the first end tag not named change, which is normally the release's own end
		// tag.
		while (!(eventType == XmlPullParser.END_TAG && !parser.getName().equals("change")))
		{
			if(eventType == XmlPullParser.START_TAG && parser.getName().equals("change"))
				sText += "<li>" + getInnerXml(parser) + "</li>";
			eventType = parser.next();
		}

		sText += "</ul>";
		return sText;
	}

	private static String getInnerXml(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		StringBuilder output = new StringBuilder();

		// Starts at 1 because the parser sits on the change start tag; the matching end tag brings
		// it to 0 and is not copied, so <change>Fixed <b>x</b></change> gives "Fixed <b >x</b>".
		int depth = 1;
		while (depth != 0)
		{
			switch (parser.next())
			{
				case XmlPullParser.END_TAG:
					depth--;
					if (depth > 0)
						output.append("</" + parser.getName() + ">");
					break;
				case XmlPullParser.START_TAG:
					depth++;
					StringBuilder tmp = new StringBuilder();
					for (int i = 0; i < parser.getAttributeCount(); i++)
						tmp.append(parser.getAttributeName(i) + "=\"" + parser.getAttributeValue(i) + "\" ");
					output.append("<" + parser.getName() + " " + tmp.toString() + ">");
					break;
				default:
					output.append(parser.getText());

			}
		}
		return output.toString();
	}
}
