/*
 * Downloads a routine's JSON file from the URL held by a DownloadedRoutine and turns it into an
 * RWorkout. compute runs downloadRoutine, which percent-encodes the last path segment of the URL,
 * reads the whole response as text, parses it with JSONUtils and wraps the workout in an
 * App42RoutineDownloadedEvent. Any exception is caught and becomes an event with the error text
 * and a null workout, so compute itself never throws.
 */
package com.michaelflisar.androfit.jobs.app42;

import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.jobs.events.App42RoutineDownloadedEvent;
import com.michaelflisar.androfit.objects.DownloadedRoutine;
import com.michaelflisar.androfit.utils.JSONUtils;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.jobs.ExtendedJob;
import com.path.android.jobqueue.Params;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public class RoutineDownloadJob extends ExtendedJob {

    /**
     * Set once in the constructor; only its file URL is read, when the job runs.
     */
    private DownloadedRoutine routine;

    @Override
    public final Object compute() {
        return downloadRoutine();
    }

    public RoutineDownloadJob(DownloadedRoutine routine)
    {
        super(RoutineDownloadJob.class.getName(), new Params(5));
        cacheResult = false;
        this.routine = routine;
    }

    // -----------------------------
    // Worker methods
    // -----------------------------

    private App42RoutineDownloadedEvent downloadRoutine()
    {
        try
        {
            String fileName = routine.file.getUrl();

            // encode only the file name part after the last '/'
            int index = fileName.lastIndexOf('/');
            // Only the segment after the last '/' is encoded so the path separators stay intact.
            // URLEncoder uses form encoding, so its '+' for a space is turned into "%20" for the path.
            // Without a '/', index is -1 and the whole string is encoded.
            String encodedUrl = fileName.substring(0, index + 1) + URLEncoder.encode(fileName.substring(index + 1), "utf-8").replace("+", "%20");
            // Example: ".../files/My Plan.json" becomes ".../files/My%20Plan.json". Going through
            // URI means a malformed string throws URISyntaxException, which the catch below turns
            // into an error event.
            URL url = new URI(encodedUrl).toURL();

            URLConnection conection = url.openConnection();
            conection.connect();

            InputStream is = new BufferedInputStream(url.openStream(), 8192);
            StringBuilder builderRaw = new StringBuilder();
            String line;
            try
            {
                // readLine drops line breaks, so the lines are joined with nothing between them.
                // JSON tolerates this because line breaks only appear as whitespace between
                // tokens.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while ((line = reader.readLine()) != null)
                {
                    builderRaw.append(line);
                }
            }
            finally
            {
                // Closing the buffered stream it wraps releases it even when reading or decoding
                // fails.
                is.close();
            }

            L.logDebug(this, builderRaw.toString());
            JSONObject json = new JSONObject(builderRaw.toString());
            RWorkout workout = JSONUtils.workoutFromJson(json);
            // Success is an event with a null error and the parsed workout.
            return new App42RoutineDownloadedEvent(null, workout);
        }
        catch (Exception e)
        {
            L.logError(this, e);
            // e.toString() puts the exception class in front of its message, so the event has text
            // even when the message is null.
            return (new App42RoutineDownloadedEvent(e.toString(), null));
        }
    }
}
