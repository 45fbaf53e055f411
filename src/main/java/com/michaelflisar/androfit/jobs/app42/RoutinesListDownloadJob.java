/*
 * Fetches the metadata of all files in the upload service, keeps those of type "JSON" as
 * DownloadedRoutine entries and returns them sorted in an App42RoutinesListDownloadedEvent.
 * compute passes an empty list to downloadRoutines, which first asks for the total file count and
 * then requests pages of 100 files, adding to that list. A failed page stops further requests, and
 * its error event with a null list becomes the result. Error code 2102 is reported as a success
 * with the list as it stands.
 */
package com.michaelflisar.androfit.jobs.app42;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.jobs.events.App42RoutinesListDownloadedEvent;
import com.michaelflisar.androfit.objects.DownloadedRoutine;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.jobs.ExtendedJob;
import com.path.android.jobqueue.Params;
import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.App42Response;
import com.beltenor.app42.paas.sdk.android.upload.Upload;

import java.util.ArrayList;
import java.util.Collections;

public class RoutinesListDownloadJob extends ExtendedJob {

    @Override
    public final Object compute() {
        ArrayList<DownloadedRoutine> res = new ArrayList<>();

        String loggedInUser = MainApp.getInstance().app42Preferences.appUserNick();
        String userNamePulic = MainApp.getInstance().getString(R.string.userNamePublic);

        // get all files -> alle Routinen werden geladen
        App42RoutinesListDownloadedEvent resultEvent = downloadRoutines(res);

        // sortieren nicht vergessen
        Collections.sort(res);

        return resultEvent;
    }

    public RoutinesListDownloadJob()
    {
        super(RoutinesListDownloadJob.class.getName(), new Params(5));
    }

    // -----------------------------
    // Worker methods
    // -----------------------------

    private App42RoutinesListDownloadedEvent downloadRoutines(ArrayList<DownloadedRoutine> workouts) {
        App42RoutinesListDownloadedEvent resultEvent = null;
        try
        {
            // frage Routinen Zahl ab
            App42Response countResponse = MainApp.getUploadService().getAllFilesCount();
            if (countResponse.isResponseSuccess())
            {
                int totalRecords = countResponse.getTotalRecords();
                L.logDebug(this, "Routinen (ALL) count: "  + totalRecords);
                if (totalRecords == 0)
                {
                    resultEvent = new App42RoutinesListDownloadedEvent(null, workouts);
                }
                else {
                    // seitenweise je 100 Dateien laden, bis ein Fehler auftritt
                    int pages = (int) Math.ceil(totalRecords / 100.0);
                    for (int i = 0; i < pages; i++) {
                        // Once a page has failed, the loop still runs to the end but makes no more
                        // requests.
                        if (resultEvent == null || resultEvent.error == null) {
                            Upload upload = MainApp.getUploadService().getAllFiles(100, i * 100);
                            if (upload.isResponseSuccess()) {
                                for (int j = 0; j < upload.getFileList().size(); j++) {
                                    // Files of other types are skipped but still count toward the
                                    // total, so the list can hold fewer entries than totalRecords.
                                    if (upload.getFileList().get(j).getType().equals("JSON"))
                                        workouts.add(new DownloadedRoutine(upload.getFileList().get(j)));
                                }

                                // Sorting after each page keeps the list ordered even if a later
                                // page fails; compute sorts it once more.
                                Collections.sort(workouts);
                                // Each successful page replaces the event with a new one over the
                                // same growing list.
                                resultEvent = new App42RoutinesListDownloadedEvent(null, workouts);
                            } else {
                                // A failed page replaces the result with an error event whose list
                                // is null, even if earlier pages added entries.
                                resultEvent = new App42RoutinesListDownloadedEvent(upload.getStrResponse(), null);
                                L.logDebug(this, upload.getStrResponse());
                            }
                        }
                    }
                }
            }
            else
            {
                resultEvent = new App42RoutinesListDownloadedEvent(countResponse.getStrResponse(), null);
                L.logDebug(this, countResponse.getStrResponse());
            }
        }
        catch (App42Exception e)
        {
            // code 2102: keine Dateien vorhanden
            if (e.getAppErrorCode() == 2102)
            {
                // The list is empty if the exception came from the count request, but can already
                // hold entries if it came from a later page.
                resultEvent = new App42RoutinesListDownloadedEvent(null, workouts);
                L.logDebug(this, "Routinen (ALL) heruntergeladen (0)!");
            }
            else
            {
                L.logError(this, e);
                // Any other App42 error code becomes an error event with a null list.
                resultEvent = new App42RoutinesListDownloadedEvent(e.getMessage(), null);
            }
        }

        return resultEvent;
    }
}
