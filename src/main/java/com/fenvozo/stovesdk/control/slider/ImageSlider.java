/*
 * A horizontal image strip: the view waits for its first layout pass to learn its size, then
 * builds an inner layout of Holder slots with a touch layer on top that receives every touch.
 * setAdapter posts a LazyUpdateWorker that retries every 50 ms until that layout has happened,
 * then updateDisplay places holders in one of two ways: an odd-sized window spreading out from the
 * center (circular mode), or one holder per adapter item in a row. Dragging either shifts the
 * inner layout's left margin or recycles holders from one end to the other, giving them new
 * adapter positions. Release starts a 600 ms fling computed from the last move samples. Each
 * Holder gets its view from the adapter and loads its item's image through the shared Volley
 * ImageLoader.
 */
package com.fenvozo.stovesdk.control.slider;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider<T extends LoaderInfo> extends RelativeLayout
{
	/**
	 * Default holder size in dp, turned into pixels by the layout listener only when no size was
	 * set before the first layout.
	 */
	private static final int DEFAULT_ITEM_WIDTH  = 152;
	private static final int DEFAULT_ITEM_HEIGHT = 176;

	private Context          _parent             = null;
	private RelativeLayout   touchLayer          = null;
	private RelativeLayout   innerLayout         = null;
	private ImageLoader mLoader;

	/**
	 * Pool of holder slots reused across updates; trimHolder cuts it to holderCount and removes
	 * the views of dropped holders from innerLayout.
	 */
	private List<Holder>     holders             = null;
	/**
	 * Adapter index of the center holder in circular mode; updateDisplay resets it to 0 on every
	 * run.
	 */
	private int              holderPosition      = 0;
	private OnTouchListener  touchListener       = null;
	/**
	 * Set only by the first global layout; updateDisplay and LazyUpdateWorker do nothing until it
	 * is true, because the sizes and innerLayout do not exist before then.
	 */
	private boolean          controlReady        = false;

	private ImageSliderAdapter<T>      sliderAdapter = null;
	/**
	 * Read when updateDisplay runs and on every touch, so changing it after the adapter update has
	 * already run leaves holders laid out for the old mode.
	 */
	private boolean          enableCirculation = false;
	private boolean          enableOverScroll  = true;
	private String screenRotation = "landscape";


	/**
	 * Gaps hold pixels; initInternal overwrites these values with 20dp and 10dp converted for the
	 * screen density.
	 */
	private int startGap    = 20;
	private int endGap      = 20;
	private int itemGap     = 10;

	/**
	 * -1 means unset; the layout listener fills each one once. The holder setters store raw
	 * pixels, while the gap setters convert dp.
	 */
	private int holderHeight = -1;
	private int holderWidth  = -1;
	private int layoutWidth  = -1;
	private int layoutHeight = -1;

	private int     holderCount      = 0;
	private int     itemCount        = 0;
	private int     sumContentWidth  = 0;
	/**
	 * Span in innerLayout coordinates from the first child's left edge to the last child's right
	 * edge; calcDisplay compares moved holders against it to decide which ones to recycle.
	 */
	private Rect    viewport         = new Rect(0, 0, 0, 0);

	public ImageSlider(Context context)
	{
		super(context);
		initInternal(context, null);
	}

	public ImageSlider(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initInternal(context, attrs);
	}

	public ImageSlider(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initInternal(context, attrs);
	}


	public interface OnItemClickListener
	{
		void onItemClicked(View v, int index);
	}
	/**
	 * Called from the touch listener on a tap, with the holder's adapter view and its adapter
	 * position.
	 */
	private OnItemClickListener itemClickListener = null;
	/**
	 * One runnable instance is reused, so repeated setAdapter calls repost the same object rather
	 * than queueing separate updates.
	 */
	private LazyUpdateWorker updateWorker = null;

	/**
	 * Converts the default gaps, takes the shared image loader, and registers a one-shot layout
	 * listener that builds the child views once the real size is known.
	 */
	private void initInternal(final Context context, AttributeSet attrs)
	{
		// Initialize internal attributes
		this._parent = context;

		// Initialize Widgets
		setClipChildren(false);
		// Turning off clipping lets holders placed partly outside the bounds, as in circular mode,
		// still draw.
		setClipToPadding(false);

		// Basic attributes
		this.endGap   = this.startGap = getPixels(20.0f);
		this.itemGap  = getPixels(10.0f);
		this.controlReady = false;

		// Initialize Volley
		mLoader = RequestManager.getInstance(context).getImageLoader();

		// attach layout
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			// Runs on the first layout pass only, since it removes itself; width and height are
			// captured then and are not re-read if the view later resizes.
			@Override
			public void onGlobalLayout()
			{
				// obtain frame
				if(layoutWidth  == -1) layoutWidth  = getWidth();
				if(layoutHeight == -1) layoutHeight = getHeight();
				if(holderWidth  == -1) holderWidth  = getPixels(DEFAULT_ITEM_WIDTH);
				if(holderHeight == -1) holderHeight = getPixels(DEFAULT_ITEM_HEIGHT);
				StoveLogger.d("ImageSlider", "holderWidth=" + holderWidth + ", holderHeight=" + holderHeight + ", layoutWidth=" + layoutWidth + ", layoutHeight=" + layoutHeight);

				// remove listener
				removeGlobalLayoutListener(this);

				// reset container
				ImageSlider.this.removeAllViews();

				// add inner layout
				innerLayout = new RelativeLayout(context);
				// The inner layout starts at the slider's size; list mode later changes its width
				// and margins to fit the content.
				LayoutParams rlAdapter = new LayoutParams(layoutWidth, layoutHeight);
				if(innerLayout != null)
				{
					ImageSlider.this.addView(innerLayout, rlAdapter);
				}
				innerLayout.setClipChildren(false);
				innerLayout.setClipToPadding(false);

				// add touch layout
				touchLayer = new RelativeLayout(context);
				// Added after innerLayout, so it lies on top and takes touches before the holders
				// do.
				LayoutParams rlTouch = new LayoutParams(layoutWidth, layoutHeight);
				if(touchLayer != null)
				{
					ImageSlider.this.addView(touchLayer, rlTouch);
				}
				if(touchListener == null)
					touchListener = new ImageSliderTouchListener();
				touchLayer.setOnTouchListener(touchListener);

				// Control Ready
				controlReady = true;

				// prepare holder list
				if(holders == null) holders = new ArrayList<Holder>();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener)
	{
		// API 16 introduced removeOnGlobalLayoutListener; older versions only have the deprecated
		// spelling.
		if(Build.VERSION.SDK_INT >= 16)
		{
			getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		}
		else
		{
			getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
	}

	/**
	 * Converts dp to rounded pixels for the current density, e.g. 20dp at density 2.0 gives 40px.
	 */
	private int getPixels(float dp)
	{
		return Math.round(
				TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						dp,
						getContext().getResources().getDisplayMetrics()));
	}

	/**
	 * Rebuilds holder placement and positions from the adapter; it returns without doing anything
	 * until both the layout and the adapter exist.
	 */
	private void updateDisplay()
	{
		if(controlReady == false || sliderAdapter == null) return;

		// Calculate some data...
		this.itemCount       = sliderAdapter.getCount();
		// Items plus the gaps between them, e.g. 3 items of 304px with a 20px gap give 912 + 40 =
		// 952px; no items gives 0.
		this.sumContentWidth = (holderWidth * itemCount) + (itemGap * (itemCount > 0 ? (itemCount - 1) : 0));
		this.holderCount     = 0;
		holderPosition       = 0;

		// Circular window: with layoutWidth 1080, holderWidth 304 and itemGap 20, holderCount is
		// 1080/324 + 2 = 5, already odd. The center holder starts at 540 − 152 = 388.
		if(enableCirculation && itemCount > 0)
		{
			// Prepare to circular list...
			holderCount = (layoutWidth / (holderWidth + itemGap)) + 2;

			// The holderCount can not be a even number..
			if(holderCount % 2 == 0) holderCount++;

			// Build Items...
			int holderlessMargin = Math.round((layoutWidth / 2.0f) - (holderWidth / 2.0f));
			for(int i=0 ; i<holderCount ; i++)
			{
				// Add or get holders
				Holder holder = null;
				// Holders that already exist are reused in index order; new ones are created only
				// when the pool is shorter than i.
				if(holders.size() <= i)
				{
					holder = new Holder(getContext());
				}
				else
				{
					holder = holders.get(i);
				}

				// configure margins
				LayoutParams param = new LayoutParams(holderWidth, holderHeight);
				// Even i goes right of center at slot i/2 (i=2 at 388 + 324 = 712); odd i goes
				// left at slot (i+1)/2 (i=1 at 64, i=3 at −260).
				if(i % 2 == 0)
				{
					// Append to the end
					param.leftMargin = holderlessMargin + (((holderWidth + itemGap) * (i/2)));
					// Overflow past the right edge becomes a negative right margin, e.g.
					// leftMargin 1036 + 304 − 1080 gives −260; the same rule recurs wherever a
					// margin moves.
					if(param.leftMargin + holderWidth > layoutWidth)
					{
						param.rightMargin  = (((param.leftMargin + holderWidth) - layoutWidth) * -1);
					}

					// Update data & Insert item to last
					if(holders.size() <= i)
					{
						if(holder != null) innerLayout.addView(holder, param);
						holders.add(holder);
					}
					else
					{
						holder.setLayoutParams(param);
					}

					// Positions wrap forward by item count, e.g. i=4 with 2 items gives 2 → 0; the
					// loop also covers several wraps, such as 5 holders over 1 item.
					int position = holderPosition + (i / 2);

					while(position >= itemCount) position -= itemCount;
					holder.setPosition(position);
				}
				else
				{
					// Insert to the first
					param.leftMargin  = holderlessMargin - (((holderWidth + itemGap) * ((i+1)/2)));
					param.rightMargin = 0;

					// Update data & Insert item to first
					if(holders.size() <= i)
					{
						// Left-side holders go to index 0 of both the views and the list, so
						// children stay ordered left to right, which the hit test and recycling
						// rely on.
						if(holder != null) innerLayout.addView(holder, 0, param);
						holders.add(0, holder);
					}
					else
					{
						holder.setLayoutParams(param);
					}

					// Left positions wrap backward, e.g. i=1 at center 0 with 4 items gives −1 →
					// 3.
					int position = holderPosition - ((i + 1) / 2);
					while(position < 0) position += itemCount;
					holder.setPosition(position);
				}

				// load needs the position and layout params set first, since it sizes the adapter
				// view from the holder's params.
				holder.load();
			}
		}
		else
		{
			// Populate list for all item...
			holderCount = sliderAdapter.getCount();
			// List mode gives each item its own holder, offset from startGap, e.g. startGap 40
			// with 304px holders and a 20px gap puts i=2 at 40 + 648 = 688.
			int lastMargin = startGap;
			for(int i=0 ; i<holderCount ; i++)
			{
				// Add or get holders
				Holder holder = null;
				if(holders.size() <= i)
				{
					holder = new Holder(getContext());
				}
				else
				{
					holder = holders.get(i);
				}

				// Configure margins
				LayoutParams param = new LayoutParams(holderWidth, holderHeight);
				param.leftMargin = lastMargin + (i * (holderWidth + itemGap));
				if(param.leftMargin + holderWidth > layoutWidth)
				{
					param.rightMargin = (((param.leftMargin + holderWidth) - layoutWidth) * -1);
				}

				// Update data & Insert items
				if(holders.size() <= i)
				{
					if(holder != null) innerLayout.addView(holder, param);
					holders.add(holder);
				}
				else
				{
					holder.setLayoutParams(param);
				}

				holder.setPosition(holderPosition + i);
				holder.load();
			}

			// Adjust container size
			LayoutParams icParam = (LayoutParams)innerLayout.getLayoutParams();

			// The container spans the content plus both end gaps; if narrower than the slider it
			// is centered, e.g. width 700 in 1080 gives leftMargin 190.
			icParam.width = sumContentWidth + startGap + endGap;
			if(icParam.width < layoutWidth)
			{
				icParam.leftMargin = (layoutWidth / 2) - (icParam.width / 2);
			}
			else
			{
				icParam.leftMargin = 0;
			}
			// Negative when the container extends past the right edge, otherwise clamped to 0.
			icParam.rightMargin = ((icParam.leftMargin + icParam.width) - layoutWidth) * -1;
			if(icParam.rightMargin > 0) icParam.rightMargin = 0;

			innerLayout.setLayoutParams(icParam);
		}

		// adjust holder container
		trimHolder(this.holderCount);

		// The viewport is recomputed from the current first and last child, so it reflects the
		// placement just made.
		if(innerLayout.getChildCount() > 0)
		{
			LayoutParams first = (LayoutParams)innerLayout.getChildAt(0).getLayoutParams();
			LayoutParams last  = (LayoutParams)innerLayout.getChildAt(innerLayout.getChildCount() - 1).getLayoutParams();

			viewport.left   = first.leftMargin;
			viewport.top    = 0;
			viewport.right  = last.leftMargin + last.width;
			viewport.bottom = holderHeight;
		}
	}

	/**
	 * Shrinks the pool to count after updateDisplay, so a smaller adapter or a narrower window
	 * leaves no stale holder views.
	 */
	private void trimHolder(int count)
	{
		// First the list is cut to count. Then each pass removes at most one child view that is no
		// longer in the list, so one pass runs per child view.
		while(holders.size() > count)
		{
			holders.remove(holders.size() - 1);
		}

		// Checking
		for(int i=innerLayout.getChildCount() ; i>0 ; i--)
		{
			// Index of the first child view whose holder is no longer in the list, or −1 when
			// every child is still kept.
			int removeIndex = -1;
			for(int j=0 ; j<innerLayout.getChildCount() ; j++)
			{
				Holder t = (Holder)innerLayout.getChildAt(j);
				if(holders.contains(t) == false)
				{
					removeIndex = j;
					break;
				}
			}
			if(removeIndex > -1)
			{
				innerLayout.removeViewAt(removeIndex);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.itemClickListener = listener;
	}

	public ImageSliderAdapter<T> getAdapter()
	{
		return this.sliderAdapter;
	}

	/**
	 * The update is deferred 50 ms and retried until the first layout has run, so an adapter set
	 * right after construction still renders.
	 */
	public void setAdapter(ImageSliderAdapter<T> imageSliderAdapter)
	{
		this.sliderAdapter = imageSliderAdapter;

		// Make sure that the sliderAdapter is ready
		if(updateWorker == null) updateWorker = new LazyUpdateWorker();
		postDelayed(updateWorker, 50L);
	}

	public boolean isEnableCirculation()
	{
		return enableCirculation;
	}

	public void setEnableCirculation(boolean enableCirculation)
	{
		this.enableCirculation = enableCirculation;
	}

	public boolean isEnableOverScroll()
	{
		return enableOverScroll;
	}

	public void setEnableOverScroll(boolean enableOverScroll)
	{
		this.enableOverScroll = enableOverScroll;
	}

	public String getScreenRotation()
	{
		return screenRotation;
	}

	public void setScreenRotation(String screenRotation)
	{
		this.screenRotation = screenRotation;
	}

	public int getStartGap()
	{
		return startGap;
	}

	/**
	 * Takes dp and stores pixels, so getStartGap returns a different number from the one passed
	 * in; the new value only takes effect at the next updateDisplay.
	 */
	public void setStartGap(int adjustedStartGap)
	{
		this.startGap = getPixels(adjustedStartGap);
	}

	public int getEndGap()
	{
		return endGap;
	}

	public void setEndGap(int adjustedEndGap)
	{
		this.endGap = getPixels(adjustedEndGap);
	}

	public int getItemGap()
	{
		return itemGap;
	}

	public void setItemGap(int adjustedItemGap)
	{
		this.itemGap = getPixels(adjustedItemGap);
	}

	public int getHolderHeight()
	{
		return holderHeight;
	}

	/**
	 * Stored as pixels without conversion; set before the first layout to replace the default,
	 * since the listener only fills -1.
	 */
	public void setHolderHeight(int adjustedHolderHeight)
	{
		this.holderHeight = adjustedHolderHeight;
	}

	public int getHolderWidth()
	{
		return holderWidth;
	}

	public void setHolderWidth(int adjustedHolderWidth)
	{
		this.holderWidth = adjustedHolderWidth;
	}


	/**
	 * Retries every 50 ms until the control is ready and an adapter exists, then runs
	 * updateDisplay once.
	 */
	private class LazyUpdateWorker implements Runnable
	{
		@Override
		public void run()
		{
			if(updateWorker == null) return;
			// Clears any other pending post of this runnable, so only one update runs per wait.
			removeCallbacks(updateWorker);

			if(controlReady == false || sliderAdapter == null)
			{
				postDelayed(updateWorker, 50L);
				return;
			}

			// Do Update !!!
			updateDisplay();
		}
	}

	/**
	 * Tracks one gesture at a time: ACTION_DOWN records the start and stops any fling, ACTION_MOVE
	 * drags or recycles, and release either reports a tap or starts a fling.
	 */
	private class ImageSliderTouchListener implements OnTouchListener
	{
		private PointF           downPoint      = new PointF(0.0f, 0.0f);
		private PointF           prev           = new PointF(0.0f, 0.0f);
		private boolean          isMove         = false;
		/**
		 * Touch slop of 5dp in pixels; a move smaller than this on both axes still counts as a
		 * tap.
		 */
		private int              threshold      = Math.round(getPixels(5.0f));

		/**
		 * The inner layout's params, captured at ACTION_DOWN and edited in place, then applied
		 * again with setLayoutParams after each change.
		 */
		private RelativeLayout.LayoutParams icParam = null;

		private ValueAnimator    animator       = null;
		/**
		 * Each entry is {time in ms, x, y}; at most ten are kept, and only x is read at release.
		 */
		private List<Object[]>   traces         = new ArrayList<Object[]>();
		private int              dragStartMargin = 0;

		public ImageSliderTouchListener() {}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// 손가락이 스크린에 닿았을 때 작업
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Returning false on ACTION_DOWN means the rest of this gesture is not delivered
				// to the listener.
				if(holders.size() == 0) return false;

				// Stop animator
				if(animator != null)
				{
					// Cancels a running fling so the new drag starts from the margin where the
					// fling stopped.
					animator.cancel();
					animator = null;
				}

				// 손가락이 처음 닿은 스크린의 좌표를 downPoint에 저장
				downPoint.x = event.getX();
				downPoint.y = event.getY();
				prev.x = downPoint.x;
				prev.y = downPoint.y;
				icParam = (RelativeLayout.LayoutParams)innerLayout.getLayoutParams();
				dragStartMargin = icParam.leftMargin;
				isMove = false;
				traces.clear();
				return true;
			}
			// 손가락을 움직였을 때 작업
			else if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				// Until the finger passes the slop, moves are swallowed and no trace is recorded.
				if(isMove == false)
				{
					// ignore-able
					if(Math.abs(event.getX() - downPoint.x) < threshold && Math.abs(event.getY() - downPoint.y) < threshold) return true;
				}

				// trace update
				if(traces.size() >= 10) traces.remove(0);
				traces.add(new Object[] {System.currentTimeMillis(), Float.valueOf(event.getX()), Float.valueOf(event.getY())});

				isMove = true;
				// The recycling path moves by the change since prev; the scroll-only path places
				// the container at dragStartMargin plus the total drag from the down point.
				if(enableCirculation || holderCount < itemCount)
				{
					// Calculate event ...
					calcDisplay(event.getX(), event.getY());

					// Update control states...
					prev.x = event.getX();
					prev.y = event.getY();
				}
				else
				{
					// scroll only
					icParam.leftMargin = Math.round(dragStartMargin + (event.getX() - downPoint.x));
					icParam.rightMargin = (((icParam.leftMargin + icParam.width) - layoutWidth) * -1);
					if(icParam.rightMargin > 0) icParam.rightMargin = 0;
					innerLayout.setLayoutParams(icParam);
				}

				return true;
			}
			// 손가락을 스크린에서 땠을 때 작업
			else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE)
			{
				// If touch up, raise a click!
				if(isMove == false && Math.abs(event.getX() - downPoint.x) < threshold && Math.abs(event.getY() - downPoint.y) < threshold)
				{
					// The hit test works in slider coordinates: the child's margin plus the
					// container's margin, e.g. child 388 in a container at −200 spans 188 to 492.
					Holder clickItem = null;
					int currentX = Math.round(event.getX());

					for(int i=0 ; i<innerLayout.getChildCount() ; i++)
					{
						Holder _item = (Holder)innerLayout.getChildAt(i);
						LayoutParams _param = (LayoutParams)_item.getLayoutParams();

						int s = _param.leftMargin + icParam.leftMargin;
						int e = _param.leftMargin + _param.width + icParam.leftMargin;

						if(s <= currentX && currentX <= e)
						{
							clickItem = _item;
							break;
						}
					}

					if(clickItem != null && itemClickListener != null)
					{
						// Reports the adapter view (the holder's child 0) and the holder's adapter
						// position, not its child index.
						itemClickListener.onItemClicked(clickItem.getChildAt(0), clickItem.getPosition());
					}
					return false;
				}

				// Calculate morph distance
				int frameCount = traces.size() * 16;
				// The summed x deltas reduce to last x minus first x. For 10 samples from 500 to
				// 320, that is −180 / 160 × holderWidth 304 ≈ −342px of fling.
				float distance = 0.0f;
				for(int i=1 ; i<traces.size() ; i++)
				{
					distance += ((Float)traces.get(i)[1] - (Float)traces.get(i -1)[1]);
				}

				distance = holderWidth * (distance / frameCount);

				// In circular mode the animation drives a virtual finger x forward from prev.x,
				// and calcDisplay consumes it as if it were further moves.
				if(enableCirculation)
				{
					// Morph animation
					animator = ValueAnimator.ofFloat(prev.x, prev.x + distance);
				}
				else
				{
					if(holderCount == itemCount)
					{
						// A row narrower than the slider always springs back to center; a wider
						// one lands at the projected margin, clamped so neither edge leaves a gap.
						if(icParam.width < layoutWidth)
						{
							animator = ValueAnimator.ofFloat(icParam.leftMargin, (layoutWidth / 2) - (icParam.width / 2));
						}
						else
						{
							if((dragStartMargin + (event.getX() - downPoint.x)) + distance > 0)
							{
								animator = ValueAnimator.ofFloat(icParam.leftMargin, 0);
							}
							else if((dragStartMargin + (event.getX() - downPoint.x)) + distance + icParam.width < layoutWidth)
							{
								animator = ValueAnimator.ofFloat(icParam.leftMargin, layoutWidth - icParam.width);
							}
							else
							{
								animator = ValueAnimator.ofFloat(icParam.leftMargin, (dragStartMargin + (event.getX() - downPoint.x)) + distance);
							}
						}
					}
					else
					{
						// Morph animation
						animator = ValueAnimator.ofFloat(prev.x, prev.x + distance);
					}
				}

				// Update animator use x-offset
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						// Takes the same branch as ACTION_MOVE, so the fling either recycles
						// holders or only slides the container.
						if(enableCirculation || holderCount < itemCount)
						{
							// Calculate event ...
							calcDisplay((Float)animation.getAnimatedValue(), 0.0f);
							// Updated after each frame because calcDisplay moves by the difference
							// from prev.x.
							prev.x = (Float)animation.getAnimatedValue();
						}
						else
						{
							icParam.leftMargin = Math.round((Float)animation.getAnimatedValue());
							icParam.rightMargin = (((icParam.leftMargin + icParam.width) - layoutWidth) * -1);
							if(icParam.rightMargin > 0) icParam.rightMargin = 0;
							innerLayout.setLayoutParams(icParam);
						}
					}
				});
				animator.addListener(new AnimatorAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						// Reset when the fling ends, so the next gesture can start as a tap.
						isMove = false;
					}
				});
				// The fixed duration with deceleration spreads the projected distance over 600 ms.
				animator.setDuration(600);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.start();

				return false;
			}

			return false;
		}

		/**
		 * Moves the container by rawX − prev.x (deltaX is the new left margin). Before moving, it
		 * recycles every holder that the move would push outside the viewport to the opposite end.
		 */
		private void calcDisplay(float rawX, float rawY)
		{
			int deltaX = Math.round(icParam.leftMargin + (rawX - prev.x));
			StoveLogger.d("ImageSlider", "IC.leftMargin=" + icParam.leftMargin + ", delta=" + (rawX - prev.x));

			if((rawX - prev.x) < 0.0f) // scroll to left
			{
				if(enableCirculation || holderCount < itemCount) // scroll to left && circulation || enough visible items
				{
					// 갱신된지 체크
					int lastAdapterIndex = -1;
					// Scans from the right for the rightmost child whose moved left edge falls
					// left of viewport.left; children 0 through that index are recycled.
					for(int i=innerLayout.getChildCount() - 1 ; i>=0 ; i--)
					{
						Holder _holder = (Holder)innerLayout.getChildAt(i);
						LayoutParams _hp = (LayoutParams)_holder.getLayoutParams();
						if(_hp.leftMargin + deltaX < viewport.left)
						{
							lastAdapterIndex = i;
							break;
						}
					}

					// 갱신 실행
					if(lastAdapterIndex > -1)
					{
						StoveLogger.d("ImageSlider", "[L] ADAPTERINDEX=" + lastAdapterIndex + ", viewport.left=" + viewport.left);

						for(int i=0 ; i<=lastAdapterIndex ; i++)
						{
							// Each pass takes the current first child, places it one slot after
							// the current last one, and gives it the position after the last
							// child's position.
							Holder first = (Holder)innerLayout.getChildAt(0);
							LayoutParams fp = (LayoutParams) first.getLayoutParams();
							Holder last = (Holder) innerLayout.getChildAt(innerLayout.getChildCount() - 1);
							LayoutParams lp = (LayoutParams) last.getLayoutParams();
							fp.leftMargin = lp.leftMargin + holderWidth + itemGap;
							fp.rightMargin = (((fp.leftMargin + holderWidth) - layoutWidth) * -1);
							if(fp.rightMargin > 0) fp.rightMargin = 0;

							// update view !!
							innerLayout.removeView(first);
							// Removing and adding again moves the view to the end, which keeps the
							// child order matching left-to-right placement for the next pass.
							if(first != null) innerLayout.addView(first);

							// move on adapter...
							int position = last.getPosition() + 1;

							// A single subtraction wraps here, since last.getPosition() is already
							// below the count.
							if(position >= sliderAdapter.getCount())
							{
								position = position - sliderAdapter.getCount();
							}

							first.setPosition(position);
							first.load();
							first.setLayoutParams(fp);
						}
					}

					// 변경된 위치 반영 및 정보 갱신
					icParam.leftMargin = deltaX;
					icParam.rightMargin = (((icParam.leftMargin + icParam.width) - layoutWidth) * -1);
					if(icParam.rightMargin > 0) icParam.rightMargin = 0;
					innerLayout.setLayoutParams(icParam);
				}
				else
				{
					// scroll to left && enough visible items
					icParam.leftMargin = deltaX;
					icParam.rightMargin = (((icParam.leftMargin + icParam.width) - layoutWidth) * -1);
					if(icParam.rightMargin > 0) icParam.rightMargin = 0;
					innerLayout.setLayoutParams(icParam);
				}
			}
			else if ((rawX - prev.x) > 0.0f)
			{
				if(enableCirculation || holderCount < itemCount) // scroll to right && circulation
				{
					// 갱신된지 체크
					int lastAdapterIndex = -1;
					// Finds the leftmost child whose moved right edge passes viewport.right; that
					// child and every one after it are recycled to the front.
					for(int i=0 ; i<holders.size() ; i++)
					{
						Holder _holder = (Holder)innerLayout.getChildAt(i);
						LayoutParams _hp = (LayoutParams)_holder.getLayoutParams();
						if(_hp.leftMargin + deltaX + holderWidth > viewport.right)
						{
							lastAdapterIndex = i;
							break;
						}
					}

					// 갱신
					if(lastAdapterIndex > -1)
					{
						StoveLogger.d("ImageSlider", "[R] ADAPTERINDEX=" + lastAdapterIndex + ", viewport.right=" + viewport.right);

						// Runs childCount − lastAdapterIndex passes, each moving the current last
						// child one slot before the current first.
						for(int i=lastAdapterIndex ; i<innerLayout.getChildCount() ; i++)
						{
							Holder last = (Holder)innerLayout.getChildAt(innerLayout.getChildCount() - 1);
							LayoutParams lp = (LayoutParams)last.getLayoutParams();
							Holder first = (Holder)innerLayout.getChildAt(0);
							LayoutParams fp = (LayoutParams)first.getLayoutParams();

							lp.leftMargin = fp.leftMargin - (holderWidth + itemGap);
							lp.rightMargin = (((lp.leftMargin + holderWidth) - layoutWidth) * -1);
							if(lp.rightMargin > 0) lp.rightMargin = 0;

							// Remove and Insert to first !
							innerLayout.removeView(last);
							if(last != null) innerLayout.addView(last, 0);

							// Move on adapter
							int position = first.getPosition() - 1;
							// Wraps below zero to the end of the adapter, e.g. first at 0 with 5
							// items gives 4.
							if(position < 0)
							{
								position = position + sliderAdapter.getCount();
							}

							last.setPosition(position);
							last.load();
							last.setLayoutParams(lp);
						}
					}

					// 변경사항 반영...
					icParam.leftMargin = deltaX;
					icParam.rightMargin = (((icParam.leftMargin + icParam.width) - layoutWidth) * -1);
					if(icParam.rightMargin > 0) icParam.rightMargin = 0;
					innerLayout.setLayoutParams(icParam);
				}
				else // scroll to right && normal
				{
					icParam.leftMargin = deltaX;
					icParam.rightMargin = (((icParam.leftMargin + icParam.width) - layoutWidth) * -1);
					if(icParam.rightMargin > 0) icParam.rightMargin = 0;
					innerLayout.setLayoutParams(icParam);
				}
			}
		}
	}

	/**
	 * One slot in the strip: child 0 is the adapter's view, and position is the adapter index it
	 * currently shows.
	 */
	private class Holder extends RelativeLayout
	{
		private int position = 0;

		public Holder(Context context)
		{
			super(context);
		}

		public int getPosition()
		{
			return this.position;
		}

		public void setPosition(int position)
		{
			this.position = position;
		}

		/**
		 * Passes the old child to the adapter as a reusable view, so getView can refill it instead
		 * of inflating a new one.
		 */
		public void load()
		{
			View view = (getChildCount() > 0) ? getChildAt(0) : null;
			removeAllViews();

			// Setup item container
			view = sliderAdapter.getView(position, view, this);

			// Add item container to holder
			LayoutParams param = new LayoutParams(getLayoutParams().width, getLayoutParams().height);
			if(view != null) addView(view, param);

			// Update view using loader...
			final LoaderInfo loaderInfo = sliderAdapter.getItem(position);
			// The fetched bitmap goes to the item's target view rather than to this holder, so the
			// adapter's view must contain that target.
			mLoader.get(loaderInfo.getTargetUrl(),
					new ImageLoader.ImageListener()
					{
						@Override
						public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
						{
							Bitmap bitmap = response.getBitmap();

							// Volley can call onResponse right away with no bitmap when the image
							// is not cached; the bitmap arrives in a later call.
							if(bitmap != null)
							{
								loaderInfo.getTargetView().setImageBitmap(bitmap);
							}
						}

						@Override
						public void onErrorResponse(VolleyError error)
						{
						}
					});
		}
	}

	/**
	 * Empty implementations, so a listener only needs to override the one callback it uses, as the
	 * fling's end handler does.
	 */
	private class AnimatorAdapter implements Animator.AnimatorListener
	{
		@Override
		public void onAnimationStart(Animator animation)
		{}

		@Override
		public void onAnimationEnd(Animator animation)
		{}

		@Override
		public void onAnimationRepeat(Animator animation)
		{}

		@Override
		public void onAnimationCancel(Animator animation)
		{}
	}
}
