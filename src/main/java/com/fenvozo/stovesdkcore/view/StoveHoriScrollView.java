package com.fenvozo.stovesdkcore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class StoveHoriScrollView extends HorizontalScrollView {

    private Rect rect;
    private Handler handler = null;

    public StoveHoriScrollView(Context context) {
        super(context);
    }

    public StoveHoriScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoveHoriScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        checkIsLocatedAtFooter();
    }

    // Sends message 11111 to the handler when the visible area has just reached the right end of the child.
    private void checkIsLocatedAtFooter() {

        // The first draw only records the visible rect; comparison starts from the next draw.
        if(rect == null) {
            rect = new Rect();
            getLocalVisibleRect(rect);
            return;
        }
        int oldRight = rect.right;
        getLocalVisibleRect(rect);

        int measuredWidth = getMeasuredWidth();

        View child = getChildAt(0);

        // Fires only when the right edge moved since the last draw, so repeated redraws at the end
        // send one message, not one per frame.
        if(oldRight > 0 && measuredWidth > 0 && oldRight != rect.right) {
            // getChildAt(0) returns null for an empty view, so the child is checked first.
            if(child != null && rect.right == child.getMeasuredWidth()) {
                if(handler != null) handler.sendEmptyMessage(11111);
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
