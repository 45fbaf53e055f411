/*
 * Runs version-gated data migrations by comparing the internal database version stored before an
 * update with the current one. updateBeforeCreate moves or adjusts preferences, and
 * updateExerciseData swaps out exercises and equipment in the database. Each step runs only when
 * the old version is below that step's threshold, so an install several versions behind gets every
 * skipped step in one pass. Both methods schedule workout alarms when the old version is 0.
 */
package com.michaelflisar.androfit.update;

import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Equipment2;
import com.michaelflisar.androfit.db.dao.Equipment2Dao;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Exercise4Dao;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.utils.MyAlarmManager;
import com.michaelflisar.androfit.utils.TutorialManager;
import com.michaelflisar.androknife.application.BaseApplication;
import com.michaelflisar.androknife.debug.L;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class Updater {

    public static void updateExerciseData(int iNewInternalDBVersion, int iOldInternalDBVersion) {
        // updateNeeded only changes the log message; the steps below check the versions
        // themselves.
        boolean updateNeeded = iOldInternalDBVersion != iNewInternalDBVersion && iOldInternalDBVersion != 0;
        L.logDebug(Updater.class, "App Update: " + iOldInternalDBVersion + " => " + iNewInternalDBVersion + ((updateNeeded) ? "" : " NICHT NOTWENDIG"));
        if (iOldInternalDBVersion == 0) {
            MyAlarmManager.scheduleWorkoutAlarms();
        }
        // Runs for old versions below 13 whenever the new version differs, and an old version of 0
        // passes too. For example, going from old 12 to new 13 runs this block, while old 13 does
        // not.
        if (iOldInternalDBVersion != iNewInternalDBVersion && iOldInternalDBVersion < 13) {
            // each exercise in replacedIds is replaced by the exercise at the same index in replacementIds
            List<String> replacedIds = new ArrayList();
            List<String> replacementIds = new ArrayList();
            replacedIds.add("548ea1e1e4b08aa42d3db089");
            replacedIds.add("548ea1e2e4b0fc25111ba794");
            replacedIds.add("548ea1e3e4b08aa42d3db08a");
            replacedIds.add("548ea2c1e4b08aa42d3db138");
            replacedIds.add("548ea2c5e4b0fc25111ba827");
            replacedIds.add("54b79a94e4b0495bb59e9472");
            replacedIds.add("54b79a95e4b07fa45436130d");
            replacedIds.add("54b79a96e4b0e9ef230a77b6");
            replacementIds.add("548ea1dee4b023478d746174");
            replacementIds.add("548ea1dfe4b023478d746175");
            replacementIds.add("548ea1e0e4b08aa42d3db088");
            replacementIds.add("548ea2c0e4b08aa42d3db137");
            replacementIds.add("548ea2c4e4b023478d74623b");
            replacementIds.add("54904739e4b0fc25111c5e0f");
            replacementIds.add("5490473ae4b0fc25111c5e10");
            replacementIds.add("5490473be4b0fc25111c5e11");
            L.logDebug(Updater.class, "UPDATERRRRRRRRRRR");
            int i = 0;
            while (i < replacedIds.size()) {
                // uniqueOrThrow throws when a cloud id matches no exercise or more than one, which
                // stops the rest of the migration.
                Exercise4 replaced = QueryBuilder.internalCreate(MainApp.getDaoSession().exercise4Dao).where(Exercise4Dao.Properties.CloudId.eq(replacedIds.get(i))).build().uniqueOrThrow();
                Exercise4 replacement = QueryBuilder.internalCreate(MainApp.getDaoSession().exercise4Dao).where(Exercise4Dao.Properties.CloudId.eq(replacementIds.get(i))).build().uniqueOrThrow();
                DBMan.replaceUsage(replaced, replacement);
                // The replacement takes over the usages of the replaced exercise first. Only for
                // indices 3, 4 and 7 is the replaced exercise's base exercise then deleted; for
                // the others it stays.
                if (i == 3 || i == 4 || i == 7) {
                    DBDataManager.delete(replaced.getBaseExercise());
                }
                i++;
            }
            // The equipment is found by its German name and must exist exactly once, or
            // uniqueOrThrow throws.
            Equipment2 eq = QueryBuilder.internalCreate(MainApp.getDaoSession().equipment2Dao).where(Equipment2Dao.Properties.nameGerman.eq("Zusatzgewicht")).build().uniqueOrThrow();
            // Equipment still in use is kept with its cloudId cleared. The return only skips the
            // delete, since that is the last step.
            if (DBMan.isUsed(eq)) {
                eq.cloudId = null;
                DBDataManager.updateWithDependencies(eq);
                return;
            }
            DBDataManager.delete(eq);
        }
    }

    public static void updateBeforeCreate(int iNewInternalDBVersion, int iOldInternalDBVersion) {
        String suffix;
        String userMail;
        String nick;
        String sessionId;
        boolean updateNeeded = iOldInternalDBVersion != iNewInternalDBVersion && iOldInternalDBVersion != 0;
        StringBuilder builder = new StringBuilder().append("App Update BEFORE create: ").append(iOldInternalDBVersion).append(" => ").append(iNewInternalDBVersion);
        if (updateNeeded) {
            suffix = "";
        } else {
            suffix = " NICHT NOTWENDIG";
        }
        L.logDebug(Updater.class, builder.append(suffix).toString());
        if (iOldInternalDBVersion == 0) {
            MyAlarmManager.scheduleWorkoutAlarms();
        }
        // Copies the three account values from the main preferences into app42Preferences. Missing
        // keys are copied as empty strings.
        if (iOldInternalDBVersion < 9) {
            userMail = MainApp.getMainPrefs().get().getString("appUserMail", "");
            nick = MainApp.getMainPrefs().get().getString("appUserNick", "");
            sessionId = MainApp.getMainPrefs().get().getString("appUserSessionId", "");
            MainApp.getInstance().app42Preferences.appUserMail(userMail);
            MainApp.getInstance().app42Preferences.appUserNick(nick);
            MainApp.getInstance().app42Preferences.appUserSessionId(sessionId);
        }
        if (iOldInternalDBVersion < 13) {
            // A theme index below 2 is raised to 2; higher indices are kept.
            if (MainApp.getMainPrefs().indexTheme() < 2) {
                MainApp.getMainPrefs().indexTheme(2);
            }
        }
        // The thresholds are separate ifs, so for example old version 10 runs the <13, <17 and <22
        // steps but not the <9 one.
        if (iOldInternalDBVersion < 17) {
            // Checks tutorials 1 to maxTutorials inclusive. A stored ShowTutorial flag of false
            // marks that tutorial as shown, with 16 as the second argument. A missing key defaults
            // to true and is skipped.
            for (int i = 1; i <= TutorialManager.maxTutorials; i++) {
                if (!BaseApplication.getMainPrefs().get().getBoolean("ShowTutorial" + i, true)) {
                    TutorialManager.markTutorialShown(i, 16);
                }
            }
        }
        if (iOldInternalDBVersion < 22) {
            TutorialManager.updateTutorialSettings();
        }
    }
}
