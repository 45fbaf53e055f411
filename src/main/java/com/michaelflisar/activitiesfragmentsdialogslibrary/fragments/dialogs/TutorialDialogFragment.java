/*
 * Shows a paged tutorial over a list of TutorialData pages, each with an image, an optional title
 * and a text, optionally pointing at a spot in the image with a drawn arrow beside a text box.
 * position selects the page; back and next change it and then refresh the buttons, the content and
 * the layout in that order. Layout is worked out in positionView from posted runnables, which also
 * refreshes the subtitle and the next-button text. Images are loaded through imageLoader.
 */
package com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.R;
import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.TutorialData;
import com.michaelflisar.activitiesfragmentsdialogslibrary.interfaces.ITutorialImageLoader;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.TutorialManager;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.general.GlobalData;
import com.michaelflisar.androknife.tools.Functions;
import com.michaelflisar.androknife.tools.ParcelBundleUtils;
import com.michaelflisar.androknife2.holders.ViewHolder;
import com.michaelflisar.androknife2.utils.Tools;

import java.util.HashSet;
import java.util.List;

public class TutorialDialogFragment extends BaseDialogFragment
{
    // ***************
    // * KONSTANTEN  *
    // ***************
    private final int maxPendingPosts = 5;

    // *************
    // * VARIABLEN *
    // *************

    private HashSet<Integer> pendingViewIds = new HashSet<>();

    /**
     * Must hold at least one page, because updateContent and positionView call get(position)
     * without a size check.
     */
    private List<TutorialData> tutorialData;
    private int txtViewBackgroundColor;
    private int txtViewForegroundColor;
    /**
     * Multiplier applied to each colour channel of the image. The constructor fixes it at 0.8, and
     * a value of 1.0 skips darkening.
     */
    private float darkenImageFactor;
    private int position;
    /**
     * Read from TutorialManager when this object is created. A loader set there later is only seen
     * by a new instance, unless onAttach replaces it.
     */
    private ITutorialImageLoader imageLoader = TutorialManager.imageLoader;

    // ****************
    // * CONSTRUCTOR  *
    // ****************

    public TutorialDialogFragment()
    {
        // default constructor
    }

    /**
     * The next button reads OK when the first page is also the last, as with a single-page list.
     * Without showDontShowAgainButton no positive text is set.
     */
    public TutorialDialogFragment(Object title, List<TutorialData> tutorialData, int txtViewBackgroundColor, int txtViewForegroundColor, boolean showDontShowAgainButton)
    {
        this.txtViewBackgroundColor = txtViewBackgroundColor;
        this.txtViewForegroundColor = txtViewForegroundColor;

        this.useToolbar = true;
        this.title = Functions.toText(GlobalData.getContext(), title);
        this.tutorialData = tutorialData;
        position = 0;
        this.darkenImageFactor = 0.8f;
        negativeText = Functions.toText(GlobalData.getContext(), R.string.back);
        neutralText = Functions.toText(GlobalData.getContext(), position == tutorialData.size() - 1 ? R.string.ok : R.string.next);
        if (showDontShowAgainButton)
        {
            positiveText = Functions.toText(GlobalData.getContext(), R.string.dont_show_again);
        }
        // The subtitle is computed for page 1 before any view exists; positionView recomputes it
        // after each page change.
        updateSubtitle();
    }

    // ************************************
    // * LIFECYCLE-CALLBACKS & INITIALIZE *
    // ************************************

    @Override
    protected final void saveState(Bundle outState)
    {
        outState.putInt("mPos", position);
        outState.putFloat("mDarkenImageFactor", darkenImageFactor);
        outState.putInt("mTxtViewBackgroundColorRes", txtViewBackgroundColor);
        outState.putInt("mTxtViewForegroundColorRes", txtViewForegroundColor);
        // The whole page list is saved along with the page index, so a restored dialog shows the
        // same data on the same page. imageLoader is not saved and comes back through the field
        // default and onAttach.
        ParcelBundleUtils.putParcelableList(outState, "mData", tutorialData);
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState)
    {
        position = savedInstanceState.getInt("mPos");
        darkenImageFactor = savedInstanceState.getFloat("mDarkenImageFactor");
        txtViewBackgroundColor = savedInstanceState.getInt("mTxtViewBackgroundColorRes");
        txtViewForegroundColor = savedInstanceState.getInt("mTxtViewForegroundColorRes");
        tutorialData = ParcelBundleUtils.getParcelableList(savedInstanceState, "mData");
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A null result leaves the loader from TutorialManager in place.
        ITutorialImageLoader il = Tools.tryCast(ITutorialImageLoader.class, activity);
        if (il != null)
            this.imageLoader = il;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.dialog_tutorial, null);

        ViewHolder.findCachedView(v, R.id.llContainer).setBackgroundColor(txtViewBackgroundColor);
        ((TextView) ViewHolder.findCachedView(v, R.id.tvText)).setTextColor(txtViewForegroundColor);
        ((TextView) ViewHolder.findCachedView(v, R.id.tvTitle)).setTextColor(txtViewForegroundColor);

        // Example: 0.8 gives ca = (int) (255 * 0.8) = 204, and multiplying by rgb(204, 204, 204)
        // scales each channel of the image to 80 %. At 1.0 the filter would multiply by white,
        // which changes nothing, so it is skipped.
        if (darkenImageFactor != 1.0)
        {
            int ca = (int) (255.0f * darkenImageFactor);
            ((ImageView) ViewHolder.findCachedView(v, R.id.iv)).setColorFilter(Color.rgb(ca, ca, ca), PorterDuff.Mode.MULTIPLY);
        }
        // Only the content is filled here; button states and positions are first worked out in
        // onResume.
        updateContent(v);
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Buttons and layout are redone on every resume from the current position.
        updateButtons(getView());
        resetViewPositions(getView());
    }

    private void resetViewPositions(View v)
    {
        // Clearing the set restarts the wait: each of the five views below must run a new post
        // before any layout happens. The five ids match maxPendingPosts.
        pendingViewIds.clear();
        positionView(v, R.id.iv);
        positionView(v, R.id.tvTitle);
        positionView(v, R.id.tvText);
        positionView(v, R.id.ivIcon);
        positionView(v, R.id.llContainer);
    }

    private void updateSubtitle()
    {
        // Example: the third of five pages passes "3" and "5" to the tut_info string.
        subtitle = GlobalData.getContext().getString(R.string.tut_info, String.valueOf(position + 1), String.valueOf(tutorialData.size()));
    }

    private void updateButtons(View v)
    {
        Button btNegative = (Button) ViewHolder.findCachedView(v, R.id.btNegative);
        if (position == 0)
            btNegative.setEnabled(false);
        else
            btNegative.setEnabled(true);

        Button btPositive = (Button) ViewHolder.findCachedView(v, R.id.btPositive);
        if (btPositive == null) // a forced tutorial has no "don't show again" button
            return;
        // The positive button is usable only on the last page, where it gets the theme accent
        // colour. On other pages it is disabled and copies the back button's colour list.
        if (position == tutorialData.size() - 1)
        {
            btPositive.setEnabled(true);
            btPositive.setTextColor(Tools.getThemeColor(v.getContext(), R.attr.colorAccent));
        }
        else
        {
            btPositive.setEnabled(false);
            btPositive.setTextColor(btNegative.getTextColors());
        }
    }

    private void updateContent(View v)
    {
        TutorialData data = tutorialData.get(position);

        ImageView iv = (ImageView) ViewHolder.findCachedView(v, R.id.iv);
        TextView tvTitle = (TextView) ViewHolder.findCachedView(v, R.id.tvTitle);
        TextView tvText = (TextView) ViewHolder.findCachedView(v, R.id.tvText);
        ImageView ivIcon = (ImageView) ViewHolder.findCachedView(v, R.id.ivIcon);

        ITutorialImageLoader loader = imageLoader;

        // A gravity of -1 hides the title; any other value is passed to setText as the title.
        if (data.gravity != -1)
        {
            tvTitle.setText(data.gravity);
            tvTitle.setVisibility(View.VISIBLE);
        }
        else
            tvTitle.setVisibility(View.GONE);
        tvText.setText(data.group);

        // The loader fills both the main image and the icon for this page.
        loader.loadImages(data, iv, ivIcon);
    }

    // ********************
    // * CALCULATE HELPER *
    // ********************

    /*
     * Posts to the given view until five posts have run, then positions the text container and the arrow.
     */
    private void positionView(final View v, final int viewId)
    {
        // Each of the five calls from resetViewPositions starts a chain. Its runnable records the
        // view id and calls back in, posting again until the set holds all five distinct ids.
        // Every chain that then finds the set full runs the layout branch with the page at the
        // current position.
        if (pendingViewIds.size() < maxPendingPosts)
        {
            ViewHolder.findCachedView(v, viewId).post(new Runnable()
            {
                @Override
                public void run()
                {
                    pendingViewIds.add(viewId);
                    positionView(v, viewId);
                }
            });
        }
        else
        {
            TutorialData data = tutorialData.get(position);
            View viewContainer = ViewHolder.findCachedView(v, R.id.llContainer);
            LinearLayout llContent = (LinearLayout) ViewHolder.findCachedView(v, R.id.llContent);
            View viewIv = ViewHolder.findCachedView(v, R.id.iv);
            View viewArrow = ViewHolder.findCachedView(v, R.id.ivArrow);

            // The arrow is drawn in the same colour as the text box background.
            int color = txtViewBackgroundColor;

            int w = viewContainer.getWidth();
            int h = viewContainer.getHeight();

            final RelativeLayout.LayoutParams lpContainer = (RelativeLayout.LayoutParams) viewContainer.getLayoutParams();
            final RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) viewArrow.getLayoutParams();

            // 1) move container and arrow in allowed bounds

            if (lpContainer.topMargin >= viewIv.getHeight() - h)
            {
                // Example: with an image 800 px high and a box 200 px high, the top margin is
                // capped at 600, so the box ends at the bottom of the image.
                lpContainer.topMargin = viewIv.getHeight() - h;
                viewContainer.setLayoutParams(lpContainer);
            }
            if (lpArrow.topMargin >= viewIv.getHeight() - viewArrow.getHeight())
            {
                lpArrow.topMargin = viewIv.getHeight() - viewArrow.getHeight();
                viewArrow.setLayoutParams(lpArrow);
            }

            // 2) get text height

            // measure text height
            llContent.measure(View.MeasureSpec.makeMeasureSpec(data.iconResId > 0 ? w - Tools.convertDpToPixel(34, viewContainer.getContext()) : w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The width is exact: the box width, less 34 dp when the page has an icon. The height
            // is unspecified, so the measured height is what the text needs at that width.
            int txtHeight = llContent.getMeasuredHeight();

            // 3 animate to position
            if (data.getPosition().equals(TutorialData.unsetPosition))
            {
                // An unset position puts the box at the top, with no arrow.
                data.animateToPosition(viewContainer, 0, 0);
                viewArrow.setVisibility(View.GONE);
            }
            else if (data.getPosition().equals(TutorialData.hiddenPosition))
            {
                // A hidden position puts the box at the bottom, with its top at the image height
                // minus the text height, and no arrow.
                data.animateToPosition(viewContainer, 0, viewIv.getHeight() - txtHeight);
                viewArrow.setVisibility(View.GONE);
            }
            else
            {
                // Scaling
                double ratio = (double) data.getWidth() / (double) (data.getHeight());
                double ratioImageView = (double) (viewIv.getWidth()) / (double) (viewIv.getHeight());

                // The picture is fitted whole inside the image view: if its width/height ratio is
                // below the view's, height decides, otherwise width. Example: a 1000×500 picture
                // in a 400×400 view has ratio 2 ≥ 1, so scale = 400/1000 = 0.4, the inner size is
                // 400×200, and the offsets are x 0 and y 100.
                double scale = ratio < ratioImageView ? (double) (viewIv.getHeight()) / (double) (data.getHeight()) : (double) (viewIv.getWidth()) / (double) (data.getWidth());
                double innerWidth = (double) data.getWidth() * scale;
                double innerHeight = (double) data.getHeight() * scale;
                int xOffset = (viewIv.getWidth() - (int) innerWidth) / 2;
                int yOffset = (viewIv.getHeight() - (int) innerHeight) / 2;

                // The arrow box is 40×20 dp. For the Top directions the text box starts one arrow
                // height below the point; for the others it ends one arrow height above it, at y -
                // arrowHeight - txtHeight.
                int arrowHeight = Tools.convertDpToPixel(20, viewIv.getContext());
                int arrowWidth = Tools.convertDpToPixel(40, viewIv.getContext());

                // Picture coordinates count from minX and minY. Continuing the example, a point at
                // minX + 500, minY + 250 maps to x 0 + 200 = 200 and y 100 + 100 = 200 in the
                // view.
                int yInImage = (int) (yOffset + ((data.getPosition().y - data.minY) * scale));
                int xInImage = (int) (xOffset + (data.getPosition().x - data.minX) * scale);

                // Container
                if (data.direction == TutorialData.DIR.Top || data.direction == TutorialData.DIR.TopLeft || data.direction == TutorialData.DIR.TopRight)
                    data.animateToPosition(viewContainer, 0, yInImage + arrowHeight);
                else
                    data.animateToPosition(viewContainer, 0, yInImage - arrowHeight - txtHeight);

                // Arrow image
                viewArrow.setVisibility(View.VISIBLE);
                // Line thickness of 2 dp. A newly created bitmap is fully transparent, so only the
                // pixels set below are visible.
                int delta = Tools.convertDpToPixel(2, viewArrow.getContext());
                Bitmap bitmap = Bitmap.createBitmap(arrowWidth, arrowHeight, Bitmap.Config.ARGB_8888);
                // Top and Bottom draw a single vertical bar on the right edge. The other
                // directions draw an L made of a left-edge bar and a bottom bar running from delta
                // to the full width.
                if (data.direction == TutorialData.DIR.Top || data.direction == TutorialData.DIR.Bottom)
                {
                    for (int i = 0; i < arrowHeight; i++)
                    {
                        for (int j = arrowWidth - delta; j < arrowWidth; j++)
                            bitmap.setPixel(j, i, color);
                    }
                }
                else
                {
                    for (int i = 0; i < arrowHeight; i++)
                    {
                        for (int j = 0; j < delta; j++)
                            bitmap.setPixel(j, i, color);
                    }
                    for (int i = delta; i < arrowWidth; i++)
                    {
                        for (int j = arrowHeight - delta; j < arrowHeight; j++)
                            bitmap.setPixel(i, j, color);
                    }
                }
                // flip bitmap if needed
                if (data.direction == TutorialData.DIR.Top || data.direction == TutorialData.DIR.TopLeft || data.direction == TutorialData.DIR.TopRight)
                {
                    // The Top directions mirror the bitmap vertically, which moves the bottom bar
                    // to the top edge, where the y chosen below puts it level with the point.
                    Matrix m = new Matrix();
                    m.preScale(1, -1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
                }
                if (data.direction == TutorialData.DIR.TopLeft || data.direction == TutorialData.DIR.BottomLeft)
                {
                    // The Left directions mirror it horizontally. With the x chosen below, the
                    // free end of the horizontal bar meets the point for both left and right
                    // directions, and the Top/Bottom bar sits right at the point.
                    Matrix m = new Matrix();
                    m.preScale(-1, 1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
                }

                // Arrow
                data.animateToPosition(viewArrow, data.direction == TutorialData.DIR.TopLeft || data.direction == TutorialData.DIR.BottomLeft ? xInImage : xInImage - arrowWidth, data.direction == TutorialData.DIR.Top || data.direction == TutorialData.DIR.TopLeft || data.direction == TutorialData.DIR.TopRight ? yInImage : yInImage - arrowHeight);

                // set the image...
                BitmapDrawable bmd = new BitmapDrawable(bitmap);
                viewArrow.setBackground(bmd);
            }

            // extra update

            updateSubtitle();
            // The constructor set these only for page 1, so they are redone here after every page
            // change.
            neutralText = Functions.toText(GlobalData.getContext(), position == tutorialData.size() - 1 ? R.string.ok : R.string.next);

            if (toolbar != null)
                toolbar.setSubtitle(subtitle);

            Button btNext = (Button) ViewHolder.findCachedView(v, R.id.btNeutral);
            if (btNext != null)
                btNext.setText(neutralText);
        }
    }

    // ***************
    // * INTERFACES  *
    // ***************

    // --- Events ---

    @Override
    protected final boolean onButtonClicked(int button)
    {
        // Back on the first page changes nothing but still refreshes, and next on the last page
        // returns true without refreshing. Any other button, such as the positive one, marks the
        // tutorial as not to be shown again for this request code.
        if (button == Dialog.BUTTON_NEGATIVE || button == Dialog.BUTTON_NEUTRAL)
        {
            if (button == Dialog.BUTTON_NEGATIVE && position > 0)
                position--;
            else if (button == Dialog.BUTTON_NEUTRAL && position < tutorialData.size() - 1)
                position++;
            else if (button == Dialog.BUTTON_NEUTRAL)
                return true;

            // updateContent runs before the reset so that the posted layout measures the new
            // page's text and reads its position.
            updateButtons(getView());
            updateContent(getView());
            resetViewPositions(getView());
            return false;
        }
        else
        {
            TutorialManager.dontShowAgain(getActivity(), requestCode);
            return true;
        }
    }

    @Override
    protected final boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }
}
