/*
 * Home screen with six buttons that each open a navigation drawer entry, plus an options menu for
 * settings, backups and buying the full version. createView inflates the layout and binds the
 * buttons so their clicks reach onClick. On a first creation with animations enabled, it slides
 * the buttons in one after another. onClick finds the drawer item whose id equals the clicked
 * button's id and asks the host MainActivity's drawer to select that position. The menu kept in
 * onCreateOptionsMenu lets updatePremiumMenuItem change the purchase item later, once purchase
 * state is known.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.michaelflisar.adsandbuy.checkout.CheckoutManager;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.BackupActivity;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.activities.PreferencesActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.utils.TutorialManager;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife2.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class MainOverviewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity as cast in onAttach; onOptionsItemSelected and onClick dereference it.
     */
    private MainActivity mainActivity;
    /**
     * Menu from the last onCreateOptionsMenu; it stays null until then, which
     * updatePremiumMenuItem checks.
     */
    private Menu menu;

    @Override
    protected final void startTutorial(Bundle savedInstanceState) {
        // Tutorials are offered only after the user has accepted all conditions.
        if (MainApp.getMainPrefs().userAcceptedAllConditions())
            TutorialManager.showTutorials(getActivity(), savedInstanceState, this, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = Tools.tryCast(MainActivity.class, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void saveState(Bundle outState) {
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        ButterKnife.inject(this, view);

        // Animates only on a fresh creation, not when restoring saved state, and only if the
        // animations preference is on.
        if (savedInstanceState == null && MainApp.getMainPrefs().animations()) {
            List<View> list = new ArrayList<>();
            list.add(view.findViewById(R.id.btWorkout));
            list.add(view.findViewById(R.id.btRoutins));
            list.add(view.findViewById(R.id.btBodylog));
            list.add(view.findViewById(R.id.btStatistiks));
            list.add(view.findViewById(R.id.btEditData));
            list.add(view.findViewById(R.id.btUser));
            int i = 0;
            for (View v : list) {
                // A separate Animation is loaded for each button so each can carry its own start
                // offset.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
                // Staggers the buttons by 300 ms each, so btWorkout starts at 0 ms and btUser, at
                // index 5, waits 1500 ms.
                animation.setStartOffset(300 * i);
                v.startAnimation(animation);
                i++;
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final FragmentTitle getFragmentTitle() {
        return new FragmentTitle(getString(R.string.app_name), null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        this.menu = menu;
        // If purchases are not loaded yet, the buy item keeps the visibility from the menu
        // resource until updatePremiumMenuItem is called again.
        if (CheckoutManager.getInstance().isPurchasesLoaded())
            updatePremiumMenuItem(CheckoutManager.getInstance().isSkuBought("full_version", MainApp.getInstance()));
    }

    /**
     * Hides the buy item once the full version is owned and shows it otherwise; does nothing
     * before the menu exists.
     */
    public final void updatePremiumMenuItem(boolean isPremiumBought) {
        if (menu != null)
            menu.findItem(R.id.buy_premium).setVisible(!isPremiumBought);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MainActivity activity = mainActivity;
        // Settings are started for a result, with the activity's navPosition as the request code.
        if (item.getItemId() == R.id.settings)
            activity.startActivityForResult(new Intent(activity, PreferencesActivity.class), activity.navPosition);
        else if (item.getItemId() == R.id.backups)
            activity.startActivity(new Intent(activity, BackupActivity.class));
        else if (item.getItemId() == R.id.buy_premium)
            CheckoutManager.getInstance().buyItem("full_version");
        else
            return false;
        // Returning true marks the item as handled; unknown items return false above so other
        // handlers can take them.
        return true;
    }

    @Override
    @OnClick({R.id.btWorkout, R.id.btRoutins, R.id.btBodylog, R.id.btStatistiks, R.id.btEditData, R.id.btUser})
    public void onClick(View v) {
        // open the drawer entry that belongs to the clicked button
        for (int i = 0; i < BasicDefinitions.getDrawerMenuItems().size(); i++) {
            // Selects the drawer position of the first item whose id matches the clicked view. If
            // no item matches, the click does nothing.
            if (BasicDefinitions.getDrawerMenuItems().get(i).id == v.getId()) {
                mainActivity.navigationDrawerFragment.selectItem(i);
                break;
            }
        }
    }
}
