package com.michaelflisar.androknife.tools;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.michaelflisar.androknife.R;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.general.GlobalData;
import com.michaelflisar.androknife2.utils.Tools;
import com.nispok.snackbar.Snackbar;

/**
 * Tracks at most one snackbar through a single static instance, so every entry point works on the
 * same tracked snackbar.
 */
public class SnackbarManager
{
    private Snackbar currentSnackbar;
    private static SnackbarManager instance = new SnackbarManager();

    private SnackbarManager()
    {
    }

    /**
     * Does nothing when no snackbar has been shown yet.
     */
    public static void dismiss()
    {
        if (instance.currentSnackbar != null)
            instance.currentSnackbar.dismiss();
    }

    public static void show(Snackbar snackbar)
    {
        showInGroup(snackbar, (ViewGroup) null);
    }

    /**
     * The fragment's root view must be a ViewGroup; before its view exists getView() is null,
     * which falls back to the activity content view.
     */
    public static void showInFragment(Snackbar snackbar, Fragment fragment)
    {
        showInGroup(snackbar, (ViewGroup) fragment.getView());
    }

    /**
     * The view must be a ViewGroup because of the cast; null shows in the current activity
     * instead.
     */
    public static void showInView(Snackbar snackbar, View view)
    {
        showInGroup(snackbar, (ViewGroup) view);
    }

    private static void showInGroup(Snackbar snackbar, ViewGroup group)
    {
        L.logDebug(SnackbarManager.class, "SNACKBAR SHOW - activity == " + (GlobalData.getCurrentActivity() == null ? "NULL" : "EXISTS"));
        dismiss(); // make sure that currentSnackbar can only be showed once instance by dismissing existing ones
        // From here on a later dismiss() acts on this snackbar.
        instance.currentSnackbar = snackbar;
        if (group != null)
        {
            Snackbar current = instance.currentSnackbar;
            current.show(group);
        }
        else
        {
            // no group given => show inside the content view of the current activity
            Snackbar current = instance.currentSnackbar;
            // Without a current activity nothing is shown; the log line above records whether one existed.
            Activity activity = GlobalData.getCurrentActivity();
            if (activity != null)
                current.show(activity);
            else
                instance.currentSnackbar = null;
        }
    }

    /**
     * Colour comes from the current activity's theme (without one, from the global context's),
     * while the snackbar is built from the global context.
     */
    public static Snackbar create()
    {
        L.logDebug(SnackbarManager.class, "SNACKBAR GETDEFAULT - activity == " + (GlobalData.getCurrentActivity() == null ? "NULL" : "EXISTS"));
        Snackbar snackbar = Snackbar.with(GlobalData.getContext());
        int clr = Tools.getThemeColor(GlobalData.getCurrentActivity() != null ? GlobalData.getCurrentActivity() : GlobalData.getContext(), R.attr.colorAccent);
        snackbar.actionColor(clr);
        return snackbar;
    }

    public static Snackbar createPrimary()
    {
        L.logDebug(SnackbarManager.class, "SNACKBAR GETDEFAULT - activity == " + (GlobalData.getCurrentActivity() == null ? "NULL" : "EXISTS"));
        Snackbar snackbar = Snackbar.with(GlobalData.getContext());
        snackbar.actionColor(Color.WHITE);
        int clr = Tools.getThemeColor(GlobalData.getCurrentActivity() != null ? GlobalData.getCurrentActivity() : GlobalData.getContext(), R.attr.colorPrimary);
        snackbar.color(clr);
        snackbar.textColor(Color.WHITE);
        // One margin value in pixels, derived from 5 dp, is used for all four sides.
        int margin = Tools.convertDpToPixel(5.0f, GlobalData.getContext());
        snackbar.margin(margin, margin, margin, margin);
        return snackbar;
    }
}
