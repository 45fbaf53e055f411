/*
 * Swaps a placeholder view in a layout for a newly built input widget. The widget can be an
 * EditText, a button inflated from a layout, a single-choice Spinner or a multi-selection spinner.
 * The new widget takes over the placeholder's id, its layout params and its slot in the parent.
 * Each public method builds and configures its widget and then hands it to replaceView. If the
 * placeholder has no parent, replaceView leaves things as they are, but the widget is still
 * returned so the caller can keep using it.
 */
package com.michaelflisar.androfit.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.michaelflisar.activitiesfragmentsdialogslibrary.views.MultiSelectionSpinner;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.views.MultiSelectTutorialSpinner;
import com.michaelflisar.androknife.tools.SupportTools;
import com.michaelflisar.androknife2.utils.ListenerUtil;

import java.io.Serializable;
import java.util.List;

public class ViewGroupUtils {
    // -----------------------
    // DECORATE VIEWS
    // -----------------------

    private static void detachView(View v) {
        // The cast assumes any parent is a ViewGroup; a view without a parent is left as it is.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
    }

    private static void replaceView(View oldView, View newView)
    {
        ViewGroup parent = (ViewGroup) oldView.getParent();
        if (parent != null)
        {
            // The index is read before anything is removed, so the new view is inserted at the
            // exact slot the old one held.
            int index = parent.indexOfChild(oldView);
            // The placeholder's layout params are copied while it is still attached, so the
            // replacement is sized and positioned as the placeholder was.
            newView.setLayoutParams(oldView.getLayoutParams());
            detachView(oldView);
            // ViewGroup.addView throws if the child already has a parent, so the new view is first
            // detached from wherever it may sit.
            detachView(newView);
            parent.addView(newView, index);
        }
    }

    public static <T extends Object> EditText replaceWithEditText(View toReplace, Context context)
    {
        EditText editText = new EditText(context);
        // Copying the id lets code that finds the view by the placeholder's id reach the
        // replacement instead.
        editText.setId(toReplace.getId());

        replaceView(toReplace, editText);

        return editText;
    }

    public static <T extends Object> Button replaceWithButton(View toReplace, Context context, T currentValue, View.OnClickListener listener)
    {
        // Inflating with a null root applies no layout params from the XML; replaceView supplies
        // the placeholder's params afterwards.
        Button btnSpinner = (Button)LayoutInflater.from(context).inflate(R.layout.view_spinner_button, null);
        if (listener != null)
            btnSpinner.setOnClickListener(listener);
        // currentValue must be non-null here, since its toString() becomes the button label.
        btnSpinner.setText(currentValue.toString());

        btnSpinner.setId(toReplace.getId());

        // 1) Button an Stelle der View einsetzen
        replaceView(toReplace, btnSpinner);

        return btnSpinner;
    }

    public static <T extends Object> Spinner replaceWithSpinner(View toReplace, Context context, List<T> items, T currentValue, AdapterView.OnItemSelectedListener listener)
    {
        Spinner spinner = new Spinner(context);
        spinner.setAdapter(SupportTools.createAdapter(context, items));
        if (currentValue != null)
        {
            // The position is found with equals() on the items list, so currentValue must equal
            // one of the entries passed to the adapter.
            int pos = items.indexOf(currentValue);
            spinner.setSelection(pos);
        }

        // The listener is attached only after the spinner has been placed, so it is registered on
        // the final, attached spinner.
        spinner.setId(toReplace.getId());

        // 1) Spinner an Stelle der View einsetzen
        replaceView(toReplace, spinner);

        // 2) Listener am Spinner setzen
        if (listener != null)
            ListenerUtil.setSpinnerListener(spinner, listener);

        return spinner;
    }

    /**
     * If toReplace is null, the spinner gets no id and is not placed, so the caller has to add it
     * to a layout itself.
     */
    public static <T extends Serializable> MultiSelectionSpinner<T> createAndPlaceMultiSelectionSpinner(Object title, View toReplace, Context context, List<T> items, List<T> selectedItems)
    {
        MultiSelectionSpinner<T> spinner = new MultiSelectTutorialSpinner<>(context);
        spinner.setTitle(title);
        spinner.setItems(items);
        if (selectedItems != null)
            spinner.setSelection(selectedItems);

        if (toReplace != null)
        {
            spinner.setId(toReplace.getId());
            replaceView(toReplace, spinner);
        }
        return spinner;
    }

    /**
     * Behaves the same as createAndPlaceMultiSelectionSpinner: with a null toReplace it only
     * builds and configures the spinner.
     */
    public static <T extends Serializable> MultiSelectionSpinner<T> creatMultiSelectionSpinner(Object title, View toReplace, Context context, List<T> items, List<T> selectedItems)
    {
        MultiSelectionSpinner<T> spinner = new MultiSelectTutorialSpinner<>(context);
        spinner.setTitle(title);
        spinner.setItems(items);
        if (selectedItems != null)
            spinner.setSelection(selectedItems);

        if (toReplace != null)
        {
            spinner.setId(toReplace.getId());
            replaceView(toReplace, spinner);
        }
        return spinner;
    }
}
