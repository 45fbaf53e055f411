/*
 * Presents a full-screen dialog for picking a muscle group. The groups are loaded from the
 * database when the fragment is constructed, and each is bound to a layout button whose ID is
 * built from its selector side and order. After the first layout pass, the design canvas is scaled
 * to fit the view. For each group, the fixed design coordinates matching its cloud ID become
 * screen points, and each point is joined by a line to its button: the right edge for side L, the
 * left edge otherwise. The selected index comes from the arguments or saved state, and a button
 * click posts the chosen group on the bus as a DialogEvent and dismisses the dialog.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.objects.LineDrawView;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.NewInstanceBundleCreator;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class MuscleSelectorDialogFragment extends BaseDialogFragment {

    /**
     * Loaded once in the constructor; its order defines the indices stored in button tags and in
     * selectedIndex.
     */
    private List<Musclegroup> musclegroups;
    /**
     * An index into musclegroups, not a database ID; initData converts the ID argument and falls
     * back to 0.
     */
    private int selectedIndex = -1;
    private LineDrawView lineDrawView;
    private View rootView;

    /**
     * Layout results filled in by the global layout listener; addScaledPoint reads scale and the
     * offsets, so points are valid only after that listener has set them.
     */
    double viewHeight;
    double viewWidth;
    double viewAspect;
    double scale;
    double scaledWidth;
    double scaledHeight;
    int offsetX;
    int offsetY;

    /**
     * Size of the coordinate space that the hard-coded control points are written in; designAspect
     * works out to about 0.536.
     */
    double designWidth = 1503;
    double designHeight = 2803;
    double designAspect = ((double)designWidth) / designHeight;

    public MuscleSelectorDialogFragment() {
        // The constructor runs the database query, so every new instance reloads the list;
        // selectedIndex starts at 0 until initData or restoreState sets it.
        setFullscreen(true);
        hideDialogButtons = true;
        // init musclegroups
        musclegroups = DBQueryBuilder.musclegroupQuery().build().list();
        selectedIndex = 0;

        title = Functions.formatForDisplay(R.string.select_musclegroup);
    }

    // ----------------
    // NewInstance / Arguments
    // ----------------

    public static MuscleSelectorDialogFragment newInstance(long musclegroupID) {
        // Only the ID goes into the arguments; initData searches the list for it, since indices
        // depend on list order.
        MuscleSelectorDialogFragment fragment = new MuscleSelectorDialogFragment();
        return NewInstanceBundleCreator.create()
                .put("KEY_SELECTED_ID", Long.valueOf(musclegroupID))
                .attachTo(fragment);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs only on a fresh open with arguments; saved state is read in restoreState. An index
        // in the arguments wins; otherwise the stored ID is searched linearly, and an unknown ID
        // ends at index 0.
        if (savedInstanceState == null && getArguments() != null) {
            if (!getArguments().containsKey("KEY_SELECTED_INDEX"))
            {
                // retrieve selected index from ID
                long selecedID = getArguments().getLong("KEY_SELECTED_ID");

                selectedIndex = -1;
                for (int i = 0; i < musclegroups.size(); i++) {
                    if (musclegroups.get(i).getId() == selecedID) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            else
                selectedIndex = getArguments().getInt("KEY_SELECTED_INDEX");

            // check selected index
            if (selectedIndex < 0)
                selectedIndex = 0;
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        // Stores the index, not the ID, so restoring relies on the reloaded list having the same
        // order.
        outState.putInt("KEY_SELECTED_INDEX", selectedIndex);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        selectedIndex = savedInstanceState.getInt("KEY_SELECTED_INDEX");
    }

    // ----------------
    // Content View
    // ----------------

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout needs a button for every group under the pattern built below.
        rootView = inflater.inflate(R.layout.dialog_select_musclegroup, null);

        // Overlay that fills the root and draws the connecting lines; it is added to the root
        // after the buttons.
        lineDrawView = new LineDrawView(inflater.getContext());
        ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lineDrawView.setLayoutParams(lparams);

        // transform muscle groups into clickables
        for (int i = 0; i < musclegroups.size(); i++) {
            // Example: side "L" with selectorOrder 0 gives the ID name "btL1", which getIdentifier
            // resolves to a resource ID.
            String id = "bt" + musclegroups.get(i).selectorSide + (musclegroups.get(i).selectorOrder + 1);
            int resID = getResources().getIdentifier(id, "id", getActivity().getPackageName());
            Button btn = (Button) rootView.findViewById(resID);
            // The tag holds the list index that onViewClicked reads back.
            btn.setTag(i);
            btn.setText(musclegroups.get(i).getLabel());
            btn.setOnClickListener(this);
        }


        // wait till layout was created to know dialog's height and pos buttons in the views
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener is removed on its first call so the lines are added only once;
                // below API 16 only the older method name exists.
                if (Build.VERSION.SDK_INT < 16) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // compute offset of view depending on view's aspect ratio
                viewHeight = rootView.getHeight();
                viewWidth = rootView.getWidth();
                viewAspect = viewWidth / viewHeight;
                scale = 1;
                // Example: a 1080x1920 view has aspect 0.5625, which is greater than 0.536, so
                // scale = 1920 / 2803 ≈ 0.685.
                if (designAspect < viewAspect) {
                    // view is too large, scale by height
                    scale = viewHeight / designHeight;
                } else {
                    // view is too high, scale by width
                    scale = viewWidth / designWidth;
                }
                scaledWidth = designWidth * scale;
                scaledHeight = designHeight * scale;
                // Centres the scaled canvas: continuing the example, the scaled width ≈ 1029, so
                // offsetX = (1080 − 1029) / 2 = 25, and offsetY is about 0 because the height
                // fills the view.
                offsetX = ((int) viewWidth - (int) scaledWidth) / 2;
                offsetY = ((int) viewHeight - (int) scaledHeight) / 2;

                // now create the point arrays for each btn
                for (int i = 0; i < musclegroups.size(); i++) {
                    String side = musclegroups.get(i).selectorSide;
                    String id = "bt" + side + (musclegroups.get(i).selectorOrder + 1);
                    // Same ID pattern as in the click setup, here resolved through the application
                    // object's resources.
                    int resID = MainApp.getInstance().getResources().getIdentifier(id, "id", getActivity().getPackageName());
                    List<Point> controlPoints = new ArrayList<>();

                    String cloudId = musclegroups.get(i).cloudId;
                    // Each listed cloud ID maps to fixed points in design coordinates; any ID not
                    // listed gets no points and therefore no line.
                    if (cloudId.equals("5487f628e4b0fc251118b7bf"))
                    {
                        addScaledPoint(controlPoints, 610, 744);
                    }
                    else if (cloudId.equals("5487f62be4b0fc251118b7c3"))
                    {
                        addScaledPoint(controlPoints, 963, 905);
                    }
                    else if (cloudId.equals("5487f627e4b023478d6f59aa"))
                    {
                        addScaledPoint(controlPoints, 369, 918);
                    }
                    else if (cloudId.equals("5487f62ee4b0fc251118b7c4"))
                    {
                        addScaledPoint(controlPoints, 1192, 814);
                    }
                    else if (cloudId.equals("5487f62de4b08aa42d389ced"))
                    {
                        addScaledPoint(controlPoints, 372, 671);
                    }
                    else if (cloudId.equals("5487f629e4b0fc251118b7c2"))
                    {
                        addScaledPoint(controlPoints, 875, 530);
                    }
                    else if (cloudId.equals("5487f626e4b0fc251118b7be"))
                    {
                        addScaledPoint(controlPoints, 545, 1656);
                    }
                    else if (cloudId.equals("5487f625e4b023478d6f59a8"))
                    {
                        addScaledPoint(controlPoints, 930, 1637);
                    }
                    else if (cloudId.equals("5487f62fe4b08aa42d389cef"))
                    {
                        addScaledPoint(controlPoints, 946, 2147);
                    }
                    else if (cloudId.equals("5487f62fe4b0fc251118b7c6"))
                    {
                        addScaledPoint(controlPoints, 244, 1149);
                    }
                    else if (cloudId.equals("5487f624e4b023478d6f59a6"))
                    {
                        addScaledPoint(controlPoints, 671, 1152);
                    }
                    else if (cloudId.equals("5487f62ae4b08aa42d389cec"))
                    {
                        // no control point for this musclegroup
                    }
                    else if (cloudId.equals("5487f629e4b08aa42d389ceb"))
                    {
                        addScaledPoint(controlPoints, 860, 1369);
                    }
                    else if (cloudId.equals("5487f62ce4b023478d6f59ad"))
                    {
                        addScaledPoint(controlPoints, 524, 2229);
                    }
                    else if (cloudId.equals("5487f623e4b0fc251118b7bb"))
                    {
                        // This group gets two points, so its button gets two lines.
                        addScaledPoint(controlPoints, 789, 1677);
                        addScaledPoint(controlPoints, 1085, 1686);
                    }

                    // button laden und Koordinaten holen
                    // Linie zeichnen
                    for (int pointID = 0; pointID < controlPoints.size(); pointID++) {

                        // Button edges are shifted by the parent's left and top; this matches the
                        // overlay's frame only when the button's parent is a direct child of the
                        // root.
                        Button btn = (Button) rootView.findViewById(resID);
                        Point control = controlPoints.get(pointID);
                        int btnLeft = btn.getLeft() + ((View)btn.getParent()).getLeft();
                        int btnRight = btn.getRight() + ((View)btn.getParent()).getLeft();
                        int btnTop = btn.getTop() + ((View)btn.getParent()).getTop();
                        int btnBottom = ((View)btn.getParent()).getTop() + btn.getBottom();
                        // Side L buttons connect from the middle of their right edge, and all
                        // others from the middle of their left edge.
                        if (side.equals("L")) {
                            Point p1 = new Point(btnRight, btnTop + (btnBottom - btnTop) / 2);
                            lineDrawView.addLine(p1, control);
                        } else {
                            Point p1 = new Point(btnLeft, btnTop + (btnBottom - btnTop) / 2);
                            lineDrawView.addLine(p1, control);
                        }
                    }
                }
            }
        });



        ((RelativeLayout) rootView).addView(lineDrawView);

        return rootView;
    }

    private void addScaledPoint(List<Point> list, int x, int y)
    {
        // Maps design coordinates to view pixels. With scale 0.685 and offsetX 25, design x 610
        // becomes 610 × 0.685 + 25 ≈ 442.85, which the int cast truncates to 442.
        Point p = new Point((int)(x * scale + offsetX), (int)(y * scale + offsetY));
        list.add(p);
    }

    // ----------------
    // Key Events, Menu, Clicks
    // ----------------

    @Override
    protected boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected boolean onKeyPressed(int keyCode) {
        return false;
    }

    @Override
    protected boolean onButtonClicked(int which) {
        return true;
    }

    @Override
    public void onViewClicked(View v)
    {
        // The tag is the list index set in createContentView. The whole Musclegroup is posted with
        // event ID -1 and the dialog then closes, so a single tap both selects and confirms.
        selectedIndex = (Integer) v.getTag();
        Bus bus = BusProvider.getBus();
        DialogEvent event = new DialogEvent(this, -1);
        event.data = new Object[]{musclegroups.get(selectedIndex)};
        bus.post(event);
        dismissDialog();
    }
}
