/*
 * Drives the cloud account through UserJob as the user screen does, against a server replacement
 * whose directory a system property points at a temporary folder. One test walks register,
 * duplicate refusals, logout, failed logins, login and load, checking each event's message and the
 * preferences' mail and session id. It then uploads a routine for the logged-in user and checks
 * the list job and the file URL. Steps depend on order: login needs the registration, listing
 * needs the login.
 */
package com.michaelflisar.app42manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltenor.app42.paas.sdk.android.upload.UploadFileType;
import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.jobs.app42.RoutinesListDownloadJob;
import com.michaelflisar.androfit.jobs.events.App42RoutinesListDownloadedEvent;
import com.michaelflisar.androfit.objects.DownloadedRoutine;
import com.michaelflisar.app42manager.events.App42UserEvent;
import com.michaelflisar.app42manager.events.App42UserEvent.Type;
import com.michaelflisar.app42manager.jobs.UserJob;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * The cloud account as the app's jobs drive it, against the App42 replacement in a temp folder: register, log in, a
 * wrong password refused with its message, log out; a routine file uploaded by the user, listed and read back.
 */
public class UserJobTest extends AppTest {

    /**
     * TemporaryFolder gives the test a fresh empty directory, so accounts and uploads never carry
     * over between runs.
     */
    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    @After
    public void dropServer() {
        // Clearing the property keeps later tests in the same JVM from pointing at a folder the
        // rule has already deleted.
        System.clearProperty("app42.server.dir");
    }

    /** Runs a UserJob as the user screen does, with MainApp as service and preference provider. */
    private static App42UserEvent run(Type type, String name, String password, String mail) {
        // compute() runs synchronously on the test thread, with no job queue involved, so the
        // event comes back as the return value.
        return (App42UserEvent) new UserJob(MainApp.getInstance(), MainApp.getInstance(), type, name, password, mail).compute();
    }

    @Test
    public void registerLoginLogoutAndAnUploadReadBack() throws Exception {
        System.setProperty("app42.server.dir", server.getRoot().getPath());
        MainApp app = MainApp.getInstance();

        App42UserEvent registered = run(Type.Register, "anna", "secret", "anna@example.org");
        assertNull(registered.message);
        assertTrue(registered.isValid(app));
        assertEquals("anna@example.org", app.getPreferences().appUserMail());
        // A successful register also stores the session id, so the user counts as logged in
        // without a separate login.
        assertEquals(registered.user.getSessionId(), app.getPreferences().appUserSessionId());
        // Duplicate name and duplicate mail are refused with separate messages, each carrying the
        // clashing value.
        assertEquals(app.getString(R.string.err_app42_user_already_exists, "anna"), run(Type.Register, "anna", "other", "a2@example.org").message);
        assertEquals(app.getString(R.string.err_app42_user_mail_already_exists, "anna@example.org"), run(Type.Register, "ben", "other", "anna@example.org").message);

        App42UserEvent loggedOut = run(Type.Logout, null, null, null);
        assertNull(loggedOut.message);
        assertEquals("", app.getPreferences().appUserSessionId());

        // The password check is case-sensitive: "Secret" does not match the registered "secret".
        App42UserEvent wrong = run(Type.Login, "anna", "Secret", null);
        assertFalse(wrong.isValid(app));
        assertEquals(app.getString(R.string.err_app42_user_authentification_failed), wrong.message);
        assertEquals(app.getString(R.string.err_app42_user_not_found, "nobody"), run(Type.Login, "nobody", "secret", null).message);
        assertEquals("", app.getPreferences().appUserSessionId());

        App42UserEvent login = run(Type.Login, "anna", "secret", null);
        assertTrue(login.isValid(app));
        assertEquals(login.user.getSessionId(), app.getPreferences().appUserSessionId());
        // Load finds the user by name alone, without a password, and returns the mail stored at
        // registration.
        assertEquals("anna@example.org", run(Type.Load, "anna", null, null).user.getEmail());

        // a routine file as RoutineUploadJob stores it for the logged-in user, listed and read back
        App42RoutinesListDownloadedEvent none = (App42RoutinesListDownloadedEvent) new RoutinesListDownloadJob().compute();
        assertNull(none.error);
        assertEquals(0, none.routines.size());
        String routine = "{\"name\":\"Push Day\",\"days\":[]}";
        // The last argument is the file's metadata JSON; the listed routine's "days" (3) comes
        // from it, not from the uploaded body, whose days array is empty.
        MainApp.getUploadService().uploadFileForUser("Push Day.json", "anna", new ByteArrayInputStream(routine.getBytes("UTF-8")),
                UploadFileType.JSON, "{\"name\":\"Push Day\",\"desc\":\"Chest\",\"ws\":1,\"days\":3}");
        App42RoutinesListDownloadedEvent listed = (App42RoutinesListDownloadedEvent) new RoutinesListDownloadJob().compute();
        assertNull(listed.error);
        assertEquals(1, listed.routines.size());
        DownloadedRoutine found = listed.routines.get(0);
        assertEquals("Push Day", found.toString());
        assertEquals("anna", found.file.getUserName());
        assertEquals(3, found.json.getInt("days"));
        try (InputStream in = new URL(found.file.getUrl()).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes the Scanner return the whole stream as one token, so the
            // full body is compared with what was uploaded.
            assertEquals(routine, scanner.useDelimiter("\\A").next());
        }

        App42UserEvent out = run(Type.Logout, null, null, null);
        assertTrue(out.isValid(app));
        assertEquals("", app.getPreferences().appUserSessionId());
    }
}
