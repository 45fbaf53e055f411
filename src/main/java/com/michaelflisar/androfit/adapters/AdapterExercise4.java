/*
 * Shows Exercise4 objects in a list, each row with the exercise's styled text and its icon.
 */
package com.michaelflisar.androfit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import babushkatext.BabushkaText;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.internet.ImageAndVideoManager;
import com.michaelflisar.androknife2.holders.ViewHolder;

import java.util.List;

public class AdapterExercise4 extends ArrayAdapter<Exercise4> {

    public AdapterExercise4(Context context, List<Exercise4> objects) {
        super(context, R.layout.adapter_row_exercise4, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.adapter_row_exercise4, null);
        }

        Exercise4 ex = getItem(position);
        ImageView ivIcon = (ImageView) ViewHolder.findCachedView(convertView, R.id.ivIcon);
        BabushkaText tvText = (BabushkaText) ViewHolder.findCachedView(convertView, R.id.tvText);

        ex.buildText(tvText);
        // The result of loadImage decides visibility, so a row without an icon gives the icon's
        // space up with GONE instead of leaving an empty slot.
        boolean iconAvailable = ImageAndVideoManager.loadImage(ex, ImageAndVideoManager.ImageType.Icon, ivIcon, null);
        ivIcon.setVisibility(iconAvailable ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
