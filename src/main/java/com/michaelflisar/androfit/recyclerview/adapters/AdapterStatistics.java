/*
 * Feeds a RecyclerView with a list of StatData rows, each shown either as a stat card or as a
 * section header. getItemViewType picks view type 0 for rows with a stat type and 1 otherwise, and
 * onCreateViewHolder inflates the matching layout. ViewHolder.bind then fills that layout from the
 * row. A card starts in a loading state and only shows its value after setValue has been called
 * and the row is bound again, so callers can build the list first and fill in the values later.
 */
package com.michaelflisar.androfit.recyclerview.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.recyclerview.adapters.SuperAdapter;
import com.michaelflisar.androknife2.utils.Tools;

import java.util.List;

public class AdapterStatistics extends SuperAdapter {

    /**
     * Row model: header rows only need titleRes, while card rows also get a type through setType.
     * setType and setIconResource return this, so they can be chained after the constructor.
     */
    public static class StatData {
        private int iconRes;
        private boolean loading;

        public int span;
        private int titleRes;
        private Object value;
        private String text;
        public Object subValue;
        private BasicDefinitions.StatType type;
        public BasicDefinitions.StatSubType subType;

        public StatData(int title, Object value) {
            this.type = null;
            this.subType = null;
            // -1 means no icon; bind hides the ImageView for it.
            this.iconRes = -1;

            this.titleRes = title;
            // The value argument is only turned into the card's title text here. The shown value
            // field stays null, and loading stays true, until setValue.
            this.text = Functions.toText(MainApp.getInstance(), value);
            this.value = null;
            this.subValue = null;
            this.span = 1;
            this.loading = true;
        }

        public final StatData setType(BasicDefinitions.StatType type, BasicDefinitions.StatSubType subType) {
            this.type = type;
            this.subType = subType;
            return this;
        }

        public final StatData setIconResource(Context context, int icon) {
            this.iconRes = Tools.getResourceIdFromAttr(context, icon);
            return this;
        }

        /**
         * Stores the shown value and ends the loading state. bind calls toString on this value, so
         * it relies on a non-null value being passed here.
         */
        public final void setValue(Object val) {
            this.value = val;
            this.loading = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return new ViewHolder(parent, R.layout.row_stat_card, this);
        else
            return new ViewHolder(parent, R.layout.row_stat_card_header, this);
    }

    @Override
    public int getItemViewType(int position) {
        // rows with a stat type are cards, all others are headers
        return ((StatData) getItem(position)).type != null ? 0 : 1;
    }

    public AdapterStatistics(List<StatData> data) {
        super(null, data);
    }

    public class ViewHolder extends SuperAdapter.ViewHolder {

        private View loadingOverlay;
        private ImageView icon;
        private TextView text;
        private TextView subText;
        private TextView title;

        protected ViewHolder(ViewGroup parent, int layout, AdapterStatistics adapter) {
            super(parent, layout, adapter);
            this.loadingOverlay = itemView.findViewById(R.id.loading_overlay);
            icon = (ImageView) itemView.findViewById(R.id.ivIcon);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            text = (TextView) itemView.findViewById(R.id.tvText);
            subText = (TextView) itemView.findViewById(R.id.tvSubText);
        }

        @Override
        protected final void bind(Object obj, int position) {
            StatData item = (StatData) obj;
            if (getItemViewType() == 0) {
                title.setText(item.text);

                if (item.iconRes != -1) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(item.iconRes);
                } else {
                    icon.setVisibility(View.GONE);
                }

                // While loading, text is INVISIBLE so it keeps its space under the overlay,
                // whereas subText is GONE and collapses.
                if (item.loading) {
                    loadingOverlay.setVisibility(View.VISIBLE);
                    text.setVisibility(View.INVISIBLE);
                    subText.setVisibility(View.GONE);
                } else {
                    loadingOverlay.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    this.text.setText(item.value.toString());
                    // subValue is optional; when it is null, the sub text line collapses.
                    if (item.subValue != null) {
                        subText.setText(item.subValue.toString());
                        subText.setVisibility(View.VISIBLE);
                    } else {
                        subText.setVisibility(View.GONE);
                    }
                }
            } else {
                // Header rows show titleRes, a string resource id, not the text built from the
                // constructor's value.
                title.setText(item.titleRes);
            }
        }
    }
}
