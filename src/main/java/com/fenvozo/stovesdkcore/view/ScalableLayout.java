package com.fenvozo.stovesdkcore.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A FrameLayout laid out on a design grid of scaleWidth x scaleHeight units. Children added with
 * addView(view, x, y, w, h) get that box in grid units, and text sizes given to setScale_TextSize
 * are grid units too; at measure time everything is multiplied by the real width divided by the
 * grid width, and the layout keeps the grid's aspect ratio. Children added the plain way (as from
 * XML) are left to FrameLayout.
 */
public class ScalableLayout extends FrameLayout {
    private float mScaleWidth;
    private float mScaleHeight;
    private final Map<TextView, Float> mTextSizes = new HashMap<>();

    public ScalableLayout(Context context, float scaleWidth, float scaleHeight) {
        super(context);
        mScaleWidth = scaleWidth;
        mScaleHeight = scaleHeight;
    }

    public ScalableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getScaleWidth() {
        return mScaleWidth;
    }

    public float getScaleHeight() {
        return mScaleHeight;
    }

    public void setScaleHeight(float scaleHeight) {
        mScaleHeight = scaleHeight;
        requestLayout();
    }

    /** Grid units to pixels when the layout spans the activity's screen width. */
    public float getScale(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return mScaleWidth > 0 ? metrics.widthPixels / mScaleWidth : 1f;
    }

    public void addView(View child, float x, float y, float width, float height) {
        addView(child, new ScaleLayoutParams(x, y, width, height));
    }

    public void setScale_TextSize(TextView textView, float textSize) {
        if (textView == null) {
            return;
        }
        mTextSizes.put(textView, textSize);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScaleWidth <= 0 || mScaleHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        float widthSize = MeasureSpec.getSize(widthMeasureSpec);
        float heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float factor;
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize > 0) {
            factor = widthSize / mScaleWidth;
            if (heightMode != MeasureSpec.UNSPECIFIED && heightSize > 0 && mScaleHeight * factor > heightSize
                    && widthMode != MeasureSpec.EXACTLY) {
                factor = heightSize / mScaleHeight;
            }
        } else if (heightMode != MeasureSpec.UNSPECIFIED && heightSize > 0) {
            factor = heightSize / mScaleHeight;
        } else {
            factor = 1f;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof ScaleLayoutParams) {
                ScaleLayoutParams lp = (ScaleLayoutParams) child.getLayoutParams();
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.leftMargin = Math.round(lp.scaleX * factor);
                lp.topMargin = Math.round(lp.scaleY * factor);
                lp.width = Math.round(lp.scaleW * factor);
                lp.height = Math.round(lp.scaleH * factor);
            }
        }
        for (Map.Entry<TextView, Float> entry : mTextSizes.entrySet()) {
            float px = entry.getValue() * factor;
            if (entry.getKey().getTextSize() != px) {
                entry.getKey().setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        }

        int width = widthMode == MeasureSpec.EXACTLY ? (int) widthSize : Math.round(mScaleWidth * factor);
        int height = heightMode == MeasureSpec.EXACTLY ? (int) heightSize : Math.round(mScaleHeight * factor);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** A child's box in grid units. */
    public static class ScaleLayoutParams extends FrameLayout.LayoutParams {
        final float scaleX;
        final float scaleY;
        final float scaleW;
        final float scaleH;

        ScaleLayoutParams(float x, float y, float w, float h) {
            super(0, 0);
            scaleX = x;
            scaleY = y;
            scaleW = w;
            scaleH = h;
        }
    }
}
