/*
 * An AdapterView that puts every adapter item side by side and scrolls sideways by shifting its
 * children, not by scrolling itself. setAdapter and the data-set observer both call populate,
 * which rebuilds all children. onMeasure then sizes the children, and onLayout places each one at
 * its content position minus mScrollX and records the content width. scrollContentBy keeps
 * mScrollX inside that width. onInterceptTouchEvent takes every touch, so the gesture detector
 * sees all of them and turns drags into scrollContentBy and taps into performItemClick.
 */
package com.fenvozo.stovesdk.control.slider;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's views out in one row, left to right, with a gap of
 * {@link #setDividerWidth(int)} pixels between them. The row scrolls sideways with a drag; a tap on
 * an item reaches the OnItemClickListener. Every item view is made when the adapter is set or its
 * data changes (the lists shown here are short).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mDividerWidth = 0;
    /**
     * The row's own horizontal offset in pixels. scrollContentBy keeps it between 0 and max(0,
     * mContentWidth - getWidth()).
     */
    private int mScrollX = 0;
    /**
     * Width from the left padding through the last item, the dividers and the right padding, set
     * in onLayout. It is 0 until the first layout, so any scroll before then is clamped to 0.
     */
    private int mContentWidth = 0;
    private final GestureDetector mGestureDetector;

    /**
     * A change and an invalidation both rebuild every child from scratch. The scroll offset
     * survives this; only setAdapter resets it.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x. Dragging a finger left gives a
                // positive value, which raises the offset and brings later items into view.
                scrollContentBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap point and the children's hit rects are both in this view's coordinates.
                // The rects already include the scroll shift, because scrolling offsets the
                // children. The child index equals the adapter position because populate adds one
                // child per position, in order.
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregister from the old adapter first so its data changes no longer rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts at the first item.
        mScrollX = 0;
        populate();
    }

    /**
     * Gap in pixels between two items.
     */
    public void setDividerWidth(int width) {
        // Only requestLayout is needed, because the divider changes positions in onLayout and not
        // the size of any child.
        mDividerWidth = width;
        requestLayout();
    }

    /**
     * There is no selection here: getSelectedView gives null and setSelection ignores the
     * position.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void populate() {
        // The InLayout variants add and remove children without a layout request each time; the
        // single requestLayout at the end covers them all.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // No convertView is passed, so the adapter makes a new view for every position on
                // every rebuild.
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without layout params default to their natural width and the full
                    // inner height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own size from the parent's specs; the inner height left after
        // padding is then used to size the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A fixed width is used exactly. Wrap or match widths are measured unbounded, so
            // children take their natural width and the row can be wider than the view.
            int widthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Example with an inner height of 100: MATCH_PARENT gives exactly 100, WRAP_CONTENT at
            // most 100, and a fixed 60 exactly 60. The inner height is floored at 0 when the
            // padding is larger than the measured height.
            int heightSpec = params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(Math.max(height, 0), params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Dividers go only between items. Example: left padding 5, divider 10, children 50 and
            // 70 wide; the first sits at 5..55, the second at 65..135, and the content width is
            // 135 plus the right padding.
            if (i > 0) {
                x += mDividerWidth;
            }
            child.layout(x - mScrollX, y, x - mScrollX + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x + getPaddingRight();
        // Re-clamps the current offset against the new content width, for example after items were
        // removed or the view grew, and shifts the children if the offset has to change.
        scrollContentBy(0);
    }

    /**
     * Moves the row by dx pixels, kept between its first and last item.
     */
    private void scrollContentBy(int dx) {
        // Example: content 800 wide in a 300-wide view gives a max of 500. At offset 450, a drag
        // of +100 stops at 500 and moves the children by only 50. When the content fits, max is 0
        // and nothing scrolls.
        int max = Math.max(0, mContentWidth - getWidth());
        int next = Math.max(0, Math.min(max, mScrollX + dx));
        int delta = next - mScrollX;
        if (delta != 0) {
            mScrollX = next;
            for (int i = 0; i < getChildCount(); i++) {
                // Children are moved in place instead of being laid out again, so a drag causes no
                // relayout.
                getChildAt(i).offsetLeftAndRight(-delta);
            }
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taps and drags belong to the row, not to the item views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector goes first; if it did not consume the event, the default AdapterView
        // handling gets it.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
