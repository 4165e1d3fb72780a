/*
 * Shows one terms page as a full-screen dimmed layer over a scaled card that holds a back button,
 * an orange title, a divider line and a WebView, then loads the stored URL into it.
 * setTitleWithUrl has to run before the view is created, because onCreateView builds the whole
 * tree from title, url and isSms at that moment. The landscape or portrait layout is picked from
 * the orientation at build time. Each configuration change clears the root and builds it again,
 * which creates a new WebView and loads the URL again.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class TermsDetailFragment extends BaseWebFragment {
	private final String TAG = TermsDetailFragment.class.getSimpleName();

	private String title;
	private String url;
	private Button btBack;
	private boolean isSms;
	
	public TermsDetailFragment() {

	}
	
	/**
	 * Only stores the values; they reach the screen when layoutInit next builds the layout, so a
	 * call after the view exists shows nothing until the next rebuild.
	 */
	public void setTitleWithUrl(String title, String url, boolean isSms) {
		this.title = title;
		this.url = url;
		this.isSms = isSms;
	}

	@Override
	public void invalidateNavigation(boolean goBack, boolean close, boolean reload) {
		// Do nothing.
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A bare FrameLayout serves as the root so that populateViewForOrientation can empty it
		// and refill it; the inflater and container arguments are not used.
		FrameLayout view = new FrameLayout(getActivity());
		layoutInit(view);
		return view;
	}

	
	/**
	 * Reads the current display metrics in pixels, so after a rotation the width and height
	 * already match the new orientation, and sizes the layer to cover the whole display, centred
	 * in its FrameLayout parent.
	 */
	private void setLayoutSize(ViewGroup layout, boolean isLandscape) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = 0;
		int weight = 0;

		if (isLandscape) {
			height = displayMetrics.heightPixels;
			weight =  displayMetrics.widthPixels;
		} else {
			height = displayMetrics.heightPixels;
			weight =  displayMetrics.widthPixels;
		}

		// FrameLayout.LayoutParams takes the width first, so weight holds the width here.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(weight, height, Gravity.CENTER);
		layout.setLayoutParams(params);
	}
	
	
	private void drawLandscapeLayout(FrameLayout container) {
		RelativeLayout layout = new RelativeLayout(getActivity());
		setLayoutSize(layout, true);
		// #33000000 is black with alpha 0x33, roughly 20% opacity, which dims whatever lies behind
		// the card.
		layout.setBackgroundColor(Color.parseColor("#33000000"));
		layout.setGravity(Gravity.CENTER);

		// The four numbers in each addView below work as left, top, width and height inside this
		// 640 by 360 frame: the card at 55,20 spans 530 by 320, so it ends at 585,340.
		ScalableLayout subContainer = new ScalableLayout(getContext(), 640, 360);

		FrameLayout cardContainer = new FrameLayout(getContext());
		cardContainer.setBackgroundResource(R.drawable.bg_card);
		if (cardContainer != null) {
			subContainer.addView(cardContainer, 55, 20, 530, 320);
		}

		btBack = new Button(getContext());
		btBack.setBackgroundResource(R.drawable.ic_layer_back);
		btBack.setOnClickListener(onClickListener);
		if (btBack != null) {
			// The 40-unit back button at 5,5 ends at x 45, so it sits to the left of the card,
			// which starts at x 55.
			subContainer.addView(btBack, 5, 5, 40, 40);
		}

		TextView labelTerms = new TextView(getActivity());
		labelTerms.setText(title);
		labelTerms.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_ec6e19));
		labelTerms.setGravity(Gravity.CENTER);
		labelTerms.setIncludeFontPadding(false);

		// Title label.
		if (isSms) {
			if (labelTerms != null) {
				subContainer.addView(labelTerms, 55, 20, 530, 45);
			}
		} else {
			if (labelTerms != null) {
				subContainer.addView(labelTerms, 55, 20, 530, 45);
			}
		}

		subContainer.setScale_TextSize(labelTerms, 17);

		View line = new View(getActivity());
		line.setBackgroundColor(StoveUtils.getColor(getActivity(), R.color.C_ec6e19));

		// Line under the title.
		if (isSms) {
			if (line != null) {
				// The line starts at y 65, which is 20 plus the 45-unit title height, so it runs
				// directly under the title.
				subContainer.addView(line, 55, 65, 530, 2);
			}
		} else {
			if (line != null) {
				subContainer.addView(line, 55, 65, 530, 2);
			}
		}

		// mWvContent is an inherited field, so each rebuild replaces the previous WebView with a
		// fresh one and no page state carries over.
		mWvContent = new WebView(getActivity());

		// Terms content Webview.
		if (isSms) {
			if (mWvContent != null) {
				// The WebView at 70,82 spans 500 by 243, leaving a 15-unit margin inside the card
				// on the left (70 minus 55), on the right (585 minus 570) and at the bottom (340
				// minus 325).
				subContainer.addView(mWvContent, 70, 82, 500, 243);
			}
		} else {
			if (mWvContent != null) {
				subContainer.addView(mWvContent, 70, 82, 500, 243);

				if (subContainer == null) {
					container.addView(layout);
					return;
				}
			}
		}

		layout.addView(subContainer);

		if (layout == null) {
			return;
		}

		container.addView(layout);
	}

	
	private void drawPortraitLayout(final FrameLayout container) {
		RelativeLayout layout = new RelativeLayout(getActivity());
		setLayoutSize(layout, false);
		layout.setBackgroundColor(Color.parseColor("#33000000"));
		layout.setGravity(Gravity.CENTER);
		
		// In portrait the frame is 360 by 640 and the card at 20,80 spans 320 by 480. The title
		// fills its top 45 units, the line sits at 125 (80 plus 45), and the WebView at 35,142
		// spans 290 by 403, ending at 545, which is 15 units above the card's bottom at 560.
		ScalableLayout subContainer = new ScalableLayout(getContext(), 360, 640);
		
		FrameLayout cardContainer = new FrameLayout(getContext());
		cardContainer.setBackgroundResource(R.drawable.bg_card);
		if (cardContainer != null) {
			subContainer.addView(cardContainer, 20, 80, 320, 480);
		}

		btBack = new Button(getContext());
		btBack.setBackgroundResource(R.drawable.ic_layer_back);
		btBack.setOnClickListener(onClickListener);
		if (btBack != null) {
			// The back button covers y 5 to 45, above the portrait card's top at y 80.
			subContainer.addView(btBack, 5, 5, 40, 40);
		}

		final TextView labelTerms = new TextView(getActivity());
		labelTerms.setText(title);
		labelTerms.setTextColor(StoveUtils.getColor(getActivity(), R.color.C_ec6e19));
		labelTerms.setGravity(Gravity.CENTER);
		labelTerms.setIncludeFontPadding(false);
		
		// Title label.
		if (isSms) {
			if (labelTerms != null) {
				subContainer.addView(labelTerms, 20, 80, 320, 45);
			}
		} else {
			if (labelTerms != null) {
				subContainer.addView(labelTerms, 20, 80, 320, 45);
			}
		}

		subContainer.setScale_TextSize(labelTerms, 17);
		
		View line = new View(getActivity());
		line.setBackgroundColor(StoveUtils.getColor(getActivity(), R.color.C_ec6e19));
		
		// Line under the title.
		if (isSms) {
			if (line != null) {
				subContainer.addView(line, 20, 125, 320, 2);
			}
		} else {
			if (line != null) {
				subContainer.addView(line, 20, 125, 320, 2);
			}
		}

		mWvContent = new WebView(getActivity());
		
		// Terms content Webview.
		if (isSms) {
			if (mWvContent != null) {
				subContainer.addView(mWvContent, 35, 142, 290, 403);
			}
		} else {
			if (mWvContent != null) {
				subContainer.addView(mWvContent, 35, 142, 290, 403);

				if (subContainer == null) {
					container.addView(layout);
					return;
				}
			}
		}

		layout.addView(subContainer);

		if (layout == null) {
			return;
		}

		container.addView(layout);
	}

	
	private void layoutInit(FrameLayout container) {
		// The orientation is checked on every call, and layoutInit runs both on creation and on
		// each configuration change, so the URL is loaded again every time.
		if (isNowLandscape()) {
			drawLandscapeLayout(container);
		} else {
			drawPortraitLayout(container);
		}

		// Load the terms URL.
		loadUrl(url);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// The cast holds because onCreateView returns a FrameLayout.
		FrameLayout view = (FrameLayout) getView();
		populateViewForOrientation(view);		
	}	
	
	
	private void populateViewForOrientation(FrameLayout layout) {
		// Clears the old tree before rebuilding; without it, the layer for the new orientation
		// would be stacked on top of the old one.
		layout.removeAllViewsInLayout();
		layoutInit(layout);
	}
	
	/**
	 * Click event processing of the back button
	 */
	private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			// Goes through the host activity's back handling instead of removing this fragment
			// directly.
			getActivity().onBackPressed();
		}
	};
}
