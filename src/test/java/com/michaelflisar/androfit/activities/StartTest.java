/*
 * Drives the app's start in Robolectric through the AppTest helpers: start() opens MainActivity
 * with the terms still pending, startAccepted() opens it past them, and press() and idle() click
 * dialog buttons and let queued work run. Accepting the ConditionsDialog stores the acceptance in
 * the main preferences and leaves MainOverviewFragment as the main fragment. Rejecting it finishes
 * the activity, and each navigation drawer position swaps in its own fragment.
 */
package com.michaelflisar.androfit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.fragments.BodylogFragment;
import com.michaelflisar.androfit.fragments.EditDataMainFragment;
import com.michaelflisar.androfit.fragments.LogFragment;
import com.michaelflisar.androfit.fragments.MainOverviewFragment;
import com.michaelflisar.androfit.fragments.RoutinesLevel1Fragment;
import com.michaelflisar.androfit.fragments.StatisticsFragment;
import com.michaelflisar.androfit.fragments.UserFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.ConditionsDialog;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;

import org.junit.Test;

/** The start from the manifest: MainApp, MainActivity, the terms on a first start, the drawer's screens. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheTermsAndAcceptingShowsTheOverview() {
        MainActivity activity = start();
        // The DAO session must already exist right after the start, before any dialog is answered.
        assertNotNull(MainApp.getDaoSession());
        ConditionsDialog terms = BaseDialogFragment.findDialog(activity, ConditionsDialog.class);
        assertNotNull(terms);

        // The positive button is the one that records acceptance; the next assertion reads it back
        // from the main preferences.
        press(terms, R.id.btPositive);

        assertTrue(MainApp.getMainPrefs().userAcceptedAllConditions());
        assertTrue(activity.getMainFragment() instanceof MainOverviewFragment);
    }

    @Test
    public void rejectingTheTermsEndsTheActivity() {
        MainActivity activity = start();
        press(BaseDialogFragment.findDialog(activity, ConditionsDialog.class), R.id.btNegative);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity activity = startAccepted();
        // Index i is the drawer position passed to selectItem(i), so this order must match the
        // drawer's item order; a reordered drawer fails at the first shifted entry.
        Class<?>[] screens = {LogFragment.class, RoutinesLevel1Fragment.class, BodylogFragment.class,
                StatisticsFragment.class, EditDataMainFragment.class, UserFragment.class};
        for (int i = 0; i < screens.length; i++) {
            activity.navigationDrawerFragment.selectItem(i);
            // Lets the fragment switch commit before getMainFragment() is read.
            idle();
            assertEquals(screens[i], activity.getMainFragment().getClass());
        }
    }
}
