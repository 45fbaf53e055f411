/*
 * Resets stored defaults to fixed values: both download dates, the muscle group last chosen in the
 * exercise dialog (looked up by cloud id), and the default user's birthday and height. The user is
 * then saved with updateWithDependencies.
 */
package com.michaelflisar.androfit.update;

import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.MusclegroupDao;
import com.michaelflisar.androfit.db.dao.User;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androknife.tools.Joda;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;

public class ChecklistFunctions {
    public static void resetUserDefaults() {
        MainApp.getMainPrefs().downloadNewDataLastCheckDate("2015-02-13 00:00:00");
        MainApp.getMainPrefs().downloadNewDataLastDownloadDate("2015-02-13 00:00:00");
        // unique() yields the single matching row, and getId is called on it directly, so this
        // muscle group has to exist.
        Long dialogExerciseLastMGId = QueryBuilder.internalCreate(MainApp.getDaoSession().musclegroupDao).where(MusclegroupDao.Properties.cloudId.eq("5487f628e4b0fc251118b7bf")).build().unique().getId();
        MainApp.getMainPrefs().dialogExerciseLastMGId(dialogExerciseLastMGId);
        User user = DBMan.getDefaultUser();
        Date birthDay = new Date();
        // 1980-01-01 00:00 UTC
        birthDay.setTime(315532800000L);
        user.birthday = Joda.ofDate(birthDay, true).dateTime.toDate();
        user.height = 180d;
        DBDataManager.updateWithDependencies(user);
    }
}
