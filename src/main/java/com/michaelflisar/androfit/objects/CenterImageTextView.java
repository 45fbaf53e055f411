package com.michaelflisar.androfit.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws the drawableTop bitmap and the text as one block centred both ways, instead of TextView's
 * own layout. Expects a drawableTop that is a BitmapDrawable or a StateListDrawable whose current
 * item is one.
 */
public class CenterImageTextView extends TextView
{
    private Paint paint = new Paint();
    private String text = null;
    private float textSize = 0;

    public CenterImageTextView(Context context)
    {
        super(context);
    }

    public CenterImageTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CenterImageTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Get text dimensions
        text = getText().toString();
        textSize = getTextSize();

        // Create the paint brush
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getCurrentTextColor());

        // Get the image which is set as the text view's drawableTop
        Drawable d = getCompoundDrawables()[1];
        // A StateListDrawable holds several drawables, the current one is used
        Bitmap bm = ((BitmapDrawable) (d instanceof StateListDrawable ? ((StateListDrawable) d).getCurrent() : ((BitmapDrawable) d).getCurrent())).getBitmap();

        // Remove the image from the text view
        setText("");
        setCompoundDrawables(null, null, null, null);
        // Render the view *without* the drawable so that you get the positioning correct
        super.onDraw(canvas);

        // Text and drawable are put back after the base draw, because the next onDraw reads them
        // again from getText and getCompoundDrawables.
        setText(text);
        setCompoundDrawables(null, d, null, null);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        int bmWidth = bm.getWidth();
        int bmHeight = bm.getHeight();

        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);

        // This is the block height, not an x position. For a 48px bitmap, 16px text and a 200px
        // view, the bitmap top is (200-64)/2=68 and the text baseline is 68+16+48=132.
        float textStartX = bmHeight + textSize;
        canvas.drawBitmap(bm, (viewWidth - bmWidth) / 2, (viewHeight - textStartX) / 2, null);
        canvas.drawText(text, (viewWidth - textWidth) / 2, (((viewHeight - textStartX) / 2) + textSize + bmHeight), paint);
    }
}
