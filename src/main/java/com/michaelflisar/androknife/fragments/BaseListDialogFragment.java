package com.michaelflisar.androknife.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.michaelflisar.androknife.R;

import java.util.List;

/**
 * Dialog that shows its items in a list (the ListView has the id R.id.lv). A tap on a row goes to
 * onItemClick(position, view) and closes the dialog. An optional footer from createFooterView is shown
 * below the list.
 */
public abstract class BaseListDialogFragment<T> extends BaseDialogFragment implements AdapterView.OnItemClickListener
{
    public List<T> items = null;
    public ListView listView = null;
    /**
     * The frame around the list that createView(inflater, true) builds; snackbars are shown in it.
     */
    public FrameLayout snackbarParent = null;

    private ProgressBar loadingView = null;
    private boolean loading = false;
    private boolean itemsSelectable = false;
    /**
     * False keeps the dialog open after a tap on a row (it then shows the tap's result itself).
     */
    protected boolean dismissOnItemClick = true;

    public BaseListDialogFragment()
    {
        hasCustomLayout = true;
    }

    // -------------------------
    // Hooks
    // -------------------------

    public void onItemClick(int position, View v)
    {
    }

    protected ListAdapter createAdapter(Context context, List<T> items)
    {
        return new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    protected boolean onButtonClicked(int which)
    {
        return true;
    }

    /**
     * Created before createContentView.
     */
    protected View createFooterView(LayoutInflater inflater)
    {
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return createView(inflater, false);
    }

    // -------------------------
    // Getter / Setter
    // -------------------------

    public void setItems(List<T> items)
    {
        this.items = items;
        if (listView != null)
            listView.setAdapter(items != null ? createAdapter(listView.getContext(), items) : null);
    }

    public final void setAllowCancel(boolean allowCancel)
    {
        cancelMode = allowCancel ? CancelMode.CANCELABLE_DEFAULT : CancelMode.NOT_CANCELABLE;
    }

    /**
     * Selectable items stay marked after a tap (single choice).
     */
    public final void setItemsSelectable(boolean itemsSelectable)
    {
        this.itemsSelectable = itemsSelectable;
        if (listView != null)
            listView.setChoiceMode(itemsSelectable ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_NONE);
    }

    /**
     * While loading, a progress bar is shown instead of the list (needs the frame of createView(inflater, true)).
     */
    public final void setLoading(boolean loading)
    {
        this.loading = loading;
        updateLoadingView();
    }

    // -------------------------
    // Views
    // -------------------------

    /**
     * @param withFrame puts the list into a frame (snackbarParent) that can show the loading state
     */
    protected final View createView(LayoutInflater inflater, boolean withFrame)
    {
        listView = new ListView(inflater.getContext());
        listView.setId(R.id.lv);
        if (items != null)
            listView.setAdapter(createAdapter(inflater.getContext(), items));
        listView.setOnItemClickListener(this);
        setItemsSelectable(itemsSelectable);
        if (!withFrame)
            return listView;

        snackbarParent = new FrameLayout(inflater.getContext());
        snackbarParent.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setIndeterminate(true);
        snackbarParent.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateLoadingView();
        return snackbarParent;
    }

    private void updateLoadingView()
    {
        if (loadingView == null)
            return;
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        listView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View footer = createFooterView(inflater);
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        if (footer != null)
            root.addView(footer, hideDialogButtons ? root.getChildCount() : root.getChildCount() - 1);
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        listView = null;
        snackbarParent = null;
        loadingView = null;
    }

    /**
     * A tap on a row goes to onItemClick(position, view) and closes the dialog, unless the items are
     * selectable (then the buttons close it) or dismissOnItemClick is false.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        onItemClick(position, view);
        if (!itemsSelectable && dismissOnItemClick)
            dismissDialog();
    }
}
