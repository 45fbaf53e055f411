/*
 * Sends user feedback to a web endpoint off the main thread and reports the outcome on the event
 * bus. sendFeedback builds an AsyncTask whose background step assembles an HTML-style message from
 * the app version, the optional email, the user text and optionally the log file and logcat. It
 * then posts that message form-encoded, and onPostExecute turns the boolean outcome into a
 * FeedbackSendEvent.
 */
package com.michaelflisar.androknife2.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.classes.FeedbackSendEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackUtils {

	public static void sendFeedback(final Activity activity, final String sApp, final String sUserInput, final String sEmail, final boolean attachLogs, final String sLogFile, final String sFeedbackURL)
	{
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>()
		{
			private StringBuilder body;

			@Override
			protected Boolean doInBackground(Void... params)
			{
				return sendInBackground();
			}

			@Override
			protected void onPreExecute()
			{

			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				boolean bResult = false;
				if (result)
					bResult = true;
				else
					bResult = false;

				// Runs in onPostExecute, so subscribers get true only when the request finished
				// without an exception.
				BusProvider.getBus().post(new FeedbackSendEvent(bResult));
			}

			private Boolean sendInBackground()
			{
				body = new StringBuilder();

				body.append("App-Version: ");
				body.append(Tools.getVersionName(activity) + " (" + Tools.getVersionCode(activity) + ")");
				body.append("<br/>");
				body.append("Benutzermail: ");
				// A null email is sent as an empty field rather than as the text null.
				body.append(sEmail != null ? sEmail : "");
				body.append("<br/>");
				body.append("Benutzereingabe:");
				body.append("<br/>");
				body.append("---------------------------");
				body.append("<br/>");
				body.append(sUserInput);
				body.append("<br/>");
				body.append("---------------------------");

				if (attachLogs)
				{
					L.debug(this, "gathering LogInfos gestartet...");

					body.append("<br/>");
					body.append("<br/>");
					body.append("---------------------------------------------------------------------------------");
					body.append("<br/>");
					body.append("Log:");
					body.append("<br/>");
					body.append("---------------------------------------------------------------------------------");
					body.append("<br/>");
					body.append("<br/>");
					// Both reads return an HTML table: this one reads sLogFile, the next one only
					// this process's logcat lines.
					body.append(LogTools.readLog(false, sLogFile, true));
					body.append("<br/>");
					body.append("<br/>");
					body.append("---------------------------------------------------------------------------------");

					body.append("<br/>");
					body.append("Logcat:");
					body.append("<br/>");
					body.append("---------------------------------------------------------------------------------");
					body.append("<br/>");
					body.append("<br/>");
					body.append(LogTools.readLog(true, sLogFile, true));

					L.debug(this, "gathering LogInfos fertig");
				}

				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
				HttpPost httpPost = new HttpPost(sFeedbackURL);
				httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

				// add data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The server receives two form fields: app holds sApp and message holds the whole
				// body.
				nameValuePairs.add(new BasicNameValuePair("app", sApp));
				nameValuePairs.add(new BasicNameValuePair("message", body.toString()));

				try
				{
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
					ResponseHandler<?> responseHandler = new BasicResponseHandler();
					// The response body is not used; BasicResponseHandler throws for status codes
					// of 300 and above, which lands in the ClientProtocolException branch and
					// yields false.
					Object response = httpClient.execute(httpPost,
							(ResponseHandler<? extends Object>) responseHandler);
				} catch (UnsupportedEncodingException e)
				{
					L.error(this, e);
					return false;
				} catch (ClientProtocolException e)
				{
					L.error(this, e);
					return false;
				} catch (IOException e)
				{
					L.error(this, e);
					return false;
				} finally
				{
					// Runs on both the success and the failure path, so the client's connections
					// are released before the result is returned.
					httpClient.getConnectionManager().shutdown();
				}
				return true;
			}
		};

		// AsyncTask must be executed on the main thread, so sendFeedback has the same requirement.
		task.execute();
	}
}
