/*
 * Uploads one workout from a list as a JSON file for the logged-in user, but only if it has a
 * name, a description and a non-empty first day, and its workout system, exercises, intensity
 * techniques and cardio entries all carry cloud ids. It then checks whether that user already has
 * a file with the same name. If so, it deletes the file when overwrite is set; otherwise it posts
 * App42RoutineAskToReplaceEvent on the bus and returns no result of its own. The workouts still
 * left in the list are handed along in every event. Each failure ends in an Error-type event
 * instead of an exception.
 */
package com.michaelflisar.androfit.jobs.app42;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.RCardio;
import com.michaelflisar.androfit.db.dao.RExercise;
import com.michaelflisar.androfit.db.dao.RWorkout;
import com.michaelflisar.androfit.db.dao.RWorkoutDay;
import com.michaelflisar.androfit.jobs.events.App42RoutineAskToReplaceEvent;
import com.michaelflisar.androfit.jobs.events.App42RoutineUploadedEvent;
import com.michaelflisar.androfit.jobs.events.App42RoutineUploadedEvent.Type;
import com.michaelflisar.androfit.utils.JSONUtils;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.jobs.ExtendedJob;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.path.android.jobqueue.Params;
import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.App42Response;
import com.beltenor.app42.paas.sdk.android.upload.Upload;
import com.beltenor.app42.paas.sdk.android.upload.UploadFileType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoutineUploadJob extends ExtendedJob {

    /**
     * Stored as given, not copied; uploadRoutine removes its first element, so the list shrinks by
     * one on each run and must not be empty.
     */
    private List<RWorkout> workouts;
    /**
     * When true, an existing file is replaced without asking, and success is reported as Updated
     * instead of Uploaded.
     */
    private boolean overwrite;

    @Override
    public final Object compute() {
        return uploadRoutine();
    }

    public RoutineUploadJob(boolean overwrite, List<RWorkout> workouts)
    {
        // The job id combines the class name, the first workout's id and the flag, e.g.
        // "...RoutineUploadJob|42|false". It is read before compute removes that workout, so it
        // names the workout this job uploads; an empty list throws here.
        super(RoutineUploadJob.class.getName() + "|" + workouts.get(0).getId() + "|" + overwrite, new Params(5));
        cacheResult = false;
        this.workouts = workouts;
        this.overwrite = overwrite;
    }

    // -----------------------------
    // Worker methods
    // -----------------------------

    private App42RoutineUploadedEvent uploadRoutine()
    {
        App42RoutineUploadedEvent resultEvent = null;
        // After this, workouts holds only the ones not yet handled, and that reduced list is what
        // every event carries.
        RWorkout workout = workouts.remove(0);

        try
        {
            // 1) Prüfen, ob ...
            //  - Name nicht leer
            //  - Beschreibung nicht leer
            //  - mindestens ein Tag
            //  - der erste Tag Einträge hat
            boolean hochladen = (workout.name.length() != 0
                    && workout.description.length() !=0
                    && workout.getDays().size() != 0
                    && workout.getDays().get(0).getWorkoutObjects().getSize() != 0);
            // The && chain short-circuits, so getDays().get(0) only runs when at least one day
            // exists. A null name or description throws NullPointerException, which the last catch
            // turns into an Error event.
            if (hochladen)
            {
                // Trainingssystem, Übungen, Intensitätstechniken und Cardio-Daten müssen Cloud-Daten haben
                if (workout.getWorkoutSystem().cloudId != null)
                {
                    // The label lets the first missing cloud id leave both nested loops at once,
                    // so later days are not examined.
                    days:
                    for (RWorkoutDay day : workout.getDays())
                    {
                        for (RExercise exercise : day.getExercises())
                        {
                            // Each exercise needs cloud ids on both its exercise and its intensity
                            // technique; one missing id is enough to refuse the upload.
                            if (exercise.getExercise().cloudId == null || exercise.getIntensityTechnic().cloudId == null)
                            {
                                hochladen = false;
                                break days;
                            }
                        }
                        for (RCardio cardio : day.getCardios())
                        {
                            if (cardio.getCardio().cloudId == null || cardio.getSystem().cloudId == null)
                            {
                                hochladen = false;
                                break days;
                            }
                        }
                    }
                }
                else
                    hochladen = false;

                // Reached both when the workout system lacks a cloud id and when any entry does.
                // It reports the cloud-data message, unlike the general conditions message used
                // when the first check fails.
                if (hochladen == false)
                {
                    resultEvent = new App42RoutineUploadedEvent(workouts, workout, Type.Error, MainApp.getInstance().getString(R.string.routine_upload_conditions_cloud_data_only));
                    L.logDebug(this, "Bedingungen (keine Cloud-Daten) für Upload wurden nicht erfüllt!");
                }
                else {

                    // 1.1) Prüfen ob Routine schon existiert
                    String loggedInUser = MainApp.getInstance().app42Preferences.appUserNick();
                    // The file name comes only from the workout name, so two workouts with the
                    // same name map to the same file for this user, e.g. "Push Pull" gives "Push
                    // Pull.json".
                    String fileName = workout.name + ".json";
                    UploadFileType fileType = UploadFileType.JSON;

                    // 2) Meta-Daten der Routine als JSON Objekt
                    JSONObject json = new JSONObject();
                    // This small metadata object (name, description, workout system key, day
                    // count) is serialized below and sent as the file's description with the
                    // upload.
                    json.put("name", workout.name);
                    json.put("desc", workout.description);
                    json.put("ws", workout.fkWorkoutSystem);
                    json.put("days", workout.getDays().size());

                    String desc = json.toString();

                    // weitere wichtige Infos (name + desc) werden als Beschreibung mit hochgeladen

                    boolean routineExists = false;
                    // These three flags decide the later steps: whether a file was found, whether
                    // the lookup answered with a failure, and whether deleting the old file
                    // failed.
                    boolean routineExistsException = false;
                    boolean removeFailed = false;
                    try
                    {
                        App42Response response = MainApp.getUploadService().getFileByUser(fileName, loggedInUser);
                        // Any response that comes back counts as a found file. If it reports
                        // failure, that is treated as an error and no upload follows.
                        routineExists = true;
                        if (response.isResponseSuccess() == false)
                        {
                            resultEvent = new App42RoutineUploadedEvent(workouts, workout, Type.Error, response.getStrResponse());
                            L.logError(this, response.getStrResponse());
                            routineExistsException = true;
                        }
                    }
                    catch (App42Exception e)
                    {
                        // code 2103 und 2102: Datei existiert nicht
                        if (e.getAppErrorCode() == 2103 || e.getAppErrorCode() == 2102)
                        {
                            // nothing to do - exists is false
                            L.logDebug(this, e.getMessage());

                        }
                        else
                            throw e;
                    }

                    // delete routine if overwrite is true
                    if (routineExistsException == false && routineExists && overwrite)
                    {
                        // The old file is removed first because the upload below reuses the same
                        // name. If removal fails, the upload is skipped.
                        App42Response response = MainApp.getUploadService().removeFileByUser(fileName, loggedInUser);
                        if (response.isResponseSuccess() == false)
                        {
                            resultEvent = new App42RoutineUploadedEvent(workouts, workout, Type.Error, response.getStrResponse());
                            L.logError(this, response.getStrResponse());
                            removeFailed = true;
                        }
                    }

                    // only continue if no error occurred so far
                    if (routineExistsException == false && removeFailed == false)
                    {
                        // Cases: overwrite true uploads (after the delete above if a file
                        // existed); no file found uploads; file found with overwrite false asks
                        // the user. Example: overwrite=false and routineExists=true lead to the
                        // else-if branch.
                        if (overwrite || routineExists == false)
                        {
                            // 3) Upload (Workout + Meta) zu App42
                            InputStream is = new ByteArrayInputStream(JSONUtils.workoutToJson(workout).toString().getBytes("UTF-8"));
                            Upload upload = MainApp.getUploadService().uploadFileForUser(fileName, loggedInUser, is, fileType, desc);
                            if (upload.isResponseSuccess()) {
                                // The type depends only on the flag, so an overwrite run where no
                                // file existed is still reported as Updated.
                                Type type = overwrite ? Type.Updated : Type.Uploaded;
                                resultEvent = new App42RoutineUploadedEvent(workouts, workout, type, null);
                                L.logDebug(this, "Routine hochgeladen!");
                            } else {
                                resultEvent = new App42RoutineUploadedEvent(workouts, workout, Type.Error, upload.getStrResponse());
                                L.logError(this, upload.getStrResponse());
                            }
                        }
                        else if (overwrite == false && routineExists)
                        {
                            L.logDebug(this,"Datei gefunden - Job ignorieren und Benutzer fragen, ob er ersetzen oder nicht ersetzen will");
                            // Ergebnis weder posten noch cachen
                            postResults = false;
                            cacheResult = false;
                            // Benutzer per Event fragen, ob ersetzt werden soll
                            BusProvider.getBus().post(new App42RoutineAskToReplaceEvent(workouts, workout));
                        }
                    }
                }
            }
            else
            {
                resultEvent = new App42RoutineUploadedEvent(workouts, workout, Type.Error, MainApp.getInstance().getString(R.string.routine_upload_conditions));
                L.logDebug(this, "Bedingungen für Upload wurden nicht erfüllt!");
            }
        }
        catch (JSONException e)
        {
            // Every handler logs and builds an Error event from getMessage(), which can be null.
            L.logError(this, e);
            resultEvent = new App42RoutineUploadedEvent(workouts, workout, Type.Error, e.getMessage());
        }
        catch (UnsupportedEncodingException e)
        {
            L.logError(this, e);
            resultEvent = new App42RoutineUploadedEvent(workouts, workout, Type.Error, e.getMessage());
        }
        catch (App42Exception e)
        {
            // This also catches App42Exceptions rethrown by the lookup for error codes other than
            // 2102 and 2103.
            L.logError(this, e);
            resultEvent = new App42RoutineUploadedEvent(workouts, workout, Type.Error, e.getMessage());
        }
        catch (Exception e)
        {
            L.logError(this, e);
            // Catches runtime failures such as NullPointerException from missing related objects,
            // so the caller still receives an event.
            resultEvent = new App42RoutineUploadedEvent(workouts, workout, Type.Error, e.getMessage());
        }

        return resultEvent;
    }
}
