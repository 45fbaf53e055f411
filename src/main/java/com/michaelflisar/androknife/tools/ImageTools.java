package com.michaelflisar.androknife.tools;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import net.londatiga.android.ActionItem;

public class ImageTools {

    /**
     * Nothing changes unless item, item.itemView and item.titleView are all non-null.
     */
    public static void setActionItemEnabled(ActionItem item, boolean enabled)
    {
        if(item != null && item.itemView != null && item.titleView != null) {
            item.itemView.setClickable(enabled);
            item.titleView.setEnabled(enabled);
            setDrawableEnabled(item.icon, enabled);
        }
    }

    public static void setMenuItemEnabled(MenuItem item, boolean enabled)
    {
        // A null item is ignored. The icon is dimmed as well as the item being disabled.
        if (item != null) {
            item.setEnabled(enabled);
            setDrawableEnabled(item.getIcon(), enabled);
        }
    }

    public static void setDrawableEnabled(Drawable d, boolean enabled)
    {
        if (d != null) {
            // mutate() makes sure that other instances of this drawable keep their alpha
            d = d.mutate();
            // Disabled drawables get alpha 100 out of 255, and enabled ones are fully opaque.
            if (enabled)
                d.setAlpha(255);
            else
                d.setAlpha(100);
        }
    }

}
