/*
 * Shows a web page under a plain header made of a back control, a title and a divider, all inside
 * a 660 by 660 scalable layout. A caller stores the title and URL with setTitleWithUrl before the
 * view is built, and onAttach keeps the activity as the context for every view. onCreateView
 * builds the header and WebView through drawLayout and then starts loading the stored URL. Tapping
 * the back area goes to the activity's back handling.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class SmallWebViewFragment extends BaseWebFragment{

    private final String TAG = "SmallWebViewFragment";
    private Context mContext;
    private String title;
    private String url;

    /**
     * Only stores the values; they are read once, when the view is built, so a later call changes
     * neither the shown title nor the loaded page.
     */
    public void setTitleWithUrl(String title_, String url_){
        title = title_;
        url = url_;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every view here is built from mContext, which stays set until onDestroy.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StoveLogger.d(TAG, "SmallWebViewFragment onCreate()");
        FrameLayout layout = new FrameLayout(mContext);

        layoutInit(layout);

        return layout;
    }

    private View vBack;
    private RelativeLayout drawLayout() {
        RelativeLayout rlParent = new RelativeLayout(mContext);
        setHomeLayoutSize(rlParent);
        rlParent.setBackgroundColor(Color.WHITE);

        // Coordinates below use this 660 by 660 unit space: the header is 75 units high, a 2-unit
        // line sits at y 80, and the WebView fills y 82 to 660 (82 + 578).
        final ScalableLayout slMain = new ScalableLayout(mContext, 660, 660);
        // back
        final ImageView ivBack = new ImageView(mContext);
        ivBack.setBackgroundResource(R.drawable.navi_back_def);
        if (ivBack != null) {
            slMain.addView(ivBack, 25, 22, 30, 30);
        }

        // An invisible 110 by 75 hit area over the 30-unit back icon gives a larger touch target;
        // the listener matches this view, not the icon.
        vBack = new View(mContext);
        vBack.setClickable(true);
        if (vBack != null) {
            slMain.addView(vBack, 0, 0, 110, 75);
        }
        vBack.setOnClickListener(onClickListener);

        final TextView tvTitle = new TextView(mContext);
        tvTitle.setText(title);
        tvTitle.setMaxLines(1);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextColor(Color.parseColor("#2e2e2e"));
        tvTitle.setGravity(Gravity.CENTER);
        if (tvTitle != null)
            slMain.addView(tvTitle, 100, 0, 460, 75);
        slMain.setScale_TextSize(tvTitle, 32);

        final View vLine = new View(mContext);
        vLine.setBackgroundColor(Color.parseColor("#ec6e19"));
        if(vLine != null){
            slMain.addView(vLine, 0, 80, 660, 2);
        }

        mWvContent = new WebView(mContext);

        if(mWvContent != null){
            slMain.addView(mWvContent, 0, 82, 660, 578);
            if (slMain == null)
                return rlParent;
        }

        rlParent.addView(slMain);

        return rlParent;
    }

    private void layoutInit(FrameLayout container) {
        final RelativeLayout rlMain = drawLayout();
        if (rlMain != null) {
            container.addView(rlMain);
        }

        // drawLayout has already run, so mWvContent is assigned when the stored URL is passed on;
        // url is still null if setTitleWithUrl was never called.
        loadUrl(url);
    }


    private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if(view == vBack){
                getActivity().onBackPressed();
            }
        }
    };

    @Override
    public void invalidateNavigation(boolean isHome, boolean isBack, boolean isClose) {

    }

    @Override
    public void onDestroy() {
        // Cleared before super so the fragment stops holding the activity.
        mContext = null;
        super.onDestroy();
    }
}
