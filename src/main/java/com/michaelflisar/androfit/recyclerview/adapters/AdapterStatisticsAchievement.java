/*
 * Shows one-rep-max statistic cards in a RecyclerView, grouped under two headers, with each card
 * backed by a StatData row that is filled in step by step. A row starts either as a placeholder
 * (no-arg constructor) or as a pending item. It shows a loading overlay until exercise is set, and
 * a notice when missing is set. Otherwise it shows the exercise name, the set the maximum is based
 * on, and a horizontal bar chart built from chartData. The header manager puts the first three
 * positions under one header and all later ones under another. Clicks on a card's remove button
 * reach onStatClick, which subclasses implement, together with the row and its index.
 */
package com.michaelflisar.androfit.recyclerview.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.ChartData;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.utils.ChartUtils;
import com.michaelflisar.androfit.utils.RMCalculator;
import com.michaelflisar.androknife.recyclerview.adapters.SuperAdapter;
import com.michaelflisar.androknife.recyclerview.managers.HeadersManager;

import java.util.List;

public abstract class AdapterStatisticsAchievement extends SuperAdapter implements View.OnClickListener {
    /**
     * Scales the charts: bind passes 1.2 × chartScale as the last argument of
     * createHorizontalBarChart. For example, 0.5 gives 0.6, and the initial 0 gives 0 until a
     * caller sets it.
     */
    public float chartScale = 0;

    public static class StatData {
        public RMCalculator.RMData rmData;
        public Exercise4 exercise;
        public boolean missing;
        public ChartData chartData;
        public Object item;
        /**
         * True only for rows made with the no-arg constructor; it is read through isPlaceholder.
         */
        private boolean placeholder;

        public StatData() {
            this.item = null;
            this.chartData = null;
            this.rmData = null;
            this.exercise = null;
            this.placeholder = true;
            this.missing = false;
        }

        public static boolean isPlaceholder(StatData data) {
            return data.placeholder;
        }

        /**
         * Wraps the selected item. When the item is a String, bind hides the remove button for
         * that row.
         */
        public StatData(Object item) {
            this.item = null;
            this.chartData = null;
            this.rmData = null;
            this.exercise = null;
            this.placeholder = false;
            this.missing = false;
            this.item = item;
        }
    }

    public AdapterStatisticsAchievement(List<StatData> data) {
        super(null, data);
        chartScale = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, this);
    }

    @Override
    protected final HeadersManager.HeaderImpl<?> getHeaderImpl() {
        return new HeadersManager.HeaderImpl() {
            @Override
            public final Object createViewHolder(ViewGroup parent) {
                return new ViewHolderHeader(parent);
            }

            // the first three rows form the "big three" section
            @Override
            public final long getItemId(int position) {
                // Header id 1 groups positions 0 to 2, and id 2 covers everything from position 3
                // on. ViewHolderHeader.bind maps these ids to the two section titles.
                return position < 3 ? 1 : 2;
            }

        };
    }

    @Override
    public void onClick(View view) {
        // bind sets the remove button's tag to its row, so the clicked row comes back here.
        // indexOf compares with equals, which StatData does not override. It therefore finds this
        // exact instance, or returns -1 if the row is no longer in the list.
        StatData data = (StatData) view.getTag();
        onStatClick(data, items.indexOf(data));
    }

    public abstract void onStatClick(StatData statData, int i);

    public class ViewHolder extends SuperAdapter.ViewHolder {

        private View loadingOverlay;
        private TextView title;
        private TextView text;
        private LinearLayout content;
        private ImageButton removeButton;

        protected ViewHolder(ViewGroup parent, AdapterStatisticsAchievement adapter) {
            super(parent, R.layout.row_stat_card_achievement, adapter);
            this.loadingOverlay = itemView.findViewById(R.id.loading_overlay);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            text = (TextView) itemView.findViewById(R.id.tvText);
            content = (LinearLayout) itemView.findViewById(R.id.llContent);
            removeButton = (ImageButton) itemView.findViewById(R.id.btRemove);
        }

        @Override
        protected final void bind(Object obj, int position) {
            StatData data = (StatData) obj;

            // Each branch sets the visibility of every view, because holders are recycled and may
            // still show a previous row's state.
            if (StatData.isPlaceholder(data)) {
                loadingOverlay.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                text.setText(R.string.no_existing_exercises);
                // Clearing content drops any chart left over from a row bound earlier to this
                // holder.
                content.removeAllViews();
            } else if (data.missing) {
                loadingOverlay.setVisibility(View.GONE);
                // missing is checked before the loading state. A missing row can still be removed
                // unless its item is a String.
                removeButton.setVisibility(data.item instanceof String ? View.GONE : View.VISIBLE);
                removeButton.setTag(data);
                removeButton.setOnClickListener(AdapterStatisticsAchievement.this);
                text.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                text.setText(R.string.exercises_does_not_exist_anymore);
                content.removeAllViews();
            } else {
                // A null exercise is what marks a row as still loading; until exercise is set,
                // only the overlay is visible.
                if (data.exercise == null) {
                    loadingOverlay.setVisibility(View.VISIBLE);
                    removeButton.setVisibility(View.GONE);
                    text.setVisibility(View.INVISIBLE);
                    title.setVisibility(View.INVISIBLE);
                    content.removeAllViews();
                } else {
                    loadingOverlay.setVisibility(View.GONE);
                    removeButton.setVisibility(data.item instanceof String ? View.GONE : View.VISIBLE);
                    removeButton.setTag(data);
                    removeButton.setOnClickListener(AdapterStatisticsAchievement.this);
                    text.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    title.setText(data.exercise.getName());
                    // This branch reads rmData, so rmData has to be set along with exercise. A
                    // null set leaves the description empty.
                    if (data.rmData.set == null) {
                        text.setText("");
                    } else {
                        text.setText(MainApp.getInstance().getString(R.string.max_is_based_on, Formatter.formatSet(data.rmData.set), Formatter.formatPickerValue(EditTextPicker.PickerType.BARWEIGHT, data.rmData.set.weight, true), data.rmData.date.printLocal(Formatter.getDateFormatter())));
                    }
                    content.removeAllViews();
                    // The content view's context is cast to Activity, so the list has to be hosted
                    // in an Activity.
                    ChartUtils.createHorizontalBarChart((Activity) content.getContext(), content, data.chartData, 1.2f * chartScale);
                }
            }
        }
    }

    public class ViewHolderHeader extends HeadersManager.ViewHolderHeader<StatData> {
        private TextView title;

        protected ViewHolderHeader(ViewGroup parent) {
            super(parent, R.layout.row_stat_card_header);
            this.title = (TextView) itemView.findViewById(R.id.tvTitle);
        }

        @Override
        protected final void bind(int position, long headerId) {
            // Any id other than 1 gets the second section title.
            if (headerId == 1) {
                title.setText(R.string.the_big_three);
            } else {
                title.setText(R.string.manual_selection_1rm);
            }
        }
    }
}
