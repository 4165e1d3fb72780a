package com.fenvozo.stovesdkcore.utils;

import android.content.Context;
import android.graphics.Paint;
import android.widget.Button;
import android.widget.TextView;

/**
 * Helpers for placing text on a ScalableLayout grid. Sizes and widths are grid units, the unit a
 * TextView's text size is set in (px) before the layout scales it.
 */
public class ScalableLayoutUtils {

    /** The offset that centres a box of the given size in the total. */
    public static float getCenterPosition(float total, float size) {
        return (total - size) / 2f;
    }

    /** The largest text size, at most size, at which the view's text fits in width. */
    public static float getCorrectTextSize(TextView textView, float width, float size) {
        if (textView == null || textView.getText() == null) {
            return size;
        }
        String text = textView.getText().toString();
        Paint paint = new Paint(textView.getPaint());
        float fitted = size;
        paint.setTextSize(fitted);
        while (fitted > 1 && paint.measureText(text) > width) {
            fitted -= 0.5f;
            paint.setTextSize(fitted);
        }
        return fitted;
    }

    public static float getCorrectButtonSize(Button button, float width, float size) {
        return getCorrectTextSize(button, width, size);
    }

    /** The width of the view's text at its current text size, at most baseWidth. */
    public static float getTextViewWidth(Context context, TextView textView, float baseWidth) {
        if (textView == null || textView.getText() == null) {
            return 0;
        }
        float width = textView.getPaint().measureText(textView.getText().toString());
        return Math.min(width, baseWidth);
    }
}
