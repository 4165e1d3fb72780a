/*
 * Shows a web page in a WebView with back, forward, refresh, home and close buttons. The host
 * first sets a screen ID and an internal flag through setUIIDWithInternal. onCreateView then
 * inflates the layout, wires every button to one shared click listener and, through setWebView,
 * loads the StoveURL page chosen by that ID. Page state lives in the inherited mWvContent,
 * mFirstUrl and loadUrl. The overridden invalidateNavigation sets whether home, back and forward
 * are enabled.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

/**
 * WebViewFragment
 */
public class WebViewFragment extends BaseWebFragment {


    /********************* Variables *********************/
    private boolean isInternal = false; // 내부 이동 페이지인 경우를 체크하기 위한 변수.
    /********************* UI *********************/
    private ImageButton mIbBack;
    private ImageButton mIbForward;
    private ImageButton mIbClose;
    private ImageButton mIbRefresh;
    private ImageButton mIbHome;

    /********************* Constructor *********************/
    public WebViewFragment() {

    }

    /********************* Private Methods *********************/
    private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        // button 클릭 이벤트 리스너
        @Override
        public void onSingleClick(View v) {
            // All five buttons share this listener, so the clicked view is compared by identity to
            // pick the action; a view that matches none of them does nothing.
            if (v == mIbBack) {
                // Back and forward are guarded by canGoBack and canGoForward, so a click with no
                // history in that direction is a no-op.
                if (mWvContent.canGoBack()) {
                    mWvContent.goBack();
                }
            } else if (v == mIbForward) {
                if (mWvContent.canGoForward()) {
                    mWvContent.goForward();
                }
            } else if (v == mIbClose) {
                // isInternal decides what closing means: true hands the close to the activity's
                // back handling so the previous screen in the same activity returns, false ends
                // the whole activity.
                if (isInternal) {
                    getActivity().onBackPressed();
                } else {
                    getActivity().finish();
                }
            } else if (v == mIbRefresh) {
                // With history in either direction, a page whose URL equals mFirstUrl ignoring
                // case is loaded again through loadUrl, and any other page uses reload(); a null
                // getUrl compares unequal and so reloads. With no history at all, mFirstUrl is
                // loaded, e.g. a freshly opened fragment still on its start page re-requests that
                // URL.
                if (mWvContent.canGoBack() || mWvContent.canGoForward()) {
                    if (mFirstUrl.equalsIgnoreCase(mWvContent.getUrl())) {
                        loadUrl(mFirstUrl);
                    } else {
                        mWvContent.reload();
                    }
                } else {
                    loadUrl(mFirstUrl);
                }
            } else if (v == mIbHome) {
                // Home loads mFirstUrl whatever the current history is.
                loadUrl(mFirstUrl);
            }
        }
    };


    /********************* Overridden Methods *********************/
    public void setUIIDWithInternal(int UIID, boolean isInternal){
        // Must run before onCreateView, because layoutInit calls setWebView, which reads mUIID to
        // choose the page; a later call does not change a page already loaded.
        this.mUIID = UIID;
        this.isInternal = isInternal;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StoveLogger.d(TAG, "WebViewFragment onCreate()");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        layoutInit(v);
        return v;
    }

    /********************* Private Methods *********************/
    /**
     * UI init
     *
     * @param v
     */
    private void layoutInit(View v) {
        // Every button is bound before mWvContent is assigned, so once mWvContent is non-null all
        // buttons are too, which invalidateNavigation relies on.
        mIbBack = (ImageButton) v.findViewById(R.id.ib_back);
        mIbBack.setOnClickListener(onClickListener);
        mIbForward = (ImageButton) v.findViewById(R.id.ib_forward);
        mIbForward.setOnClickListener(onClickListener);
        mIbRefresh = (ImageButton) v.findViewById(R.id.ib_refresh);
        mIbRefresh.setOnClickListener(onClickListener);
        mIbHome = (ImageButton) v.findViewById(R.id.ib_home);
        mIbHome.setOnClickListener(onClickListener);
        mIbClose = (ImageButton) v.findViewById(R.id.ib_close);
        mIbClose.setOnClickListener(onClickListener);

        mWvContent = (WebView) v.findViewById(R.id.webview);

        // Loading is the last step, so it starts only after all views and listeners are bound.
        setWebView();
    }

    /**
     * WebView Setting
     */
    private void setWebView() {
        // Each listed ID maps to one StoveURL page, e.g. mUIID 2 loads the FAQ URL; an ID not
        // listed here leaves the WebView without a page.
        if (mUIID == 1) {
            loadUrl(StoveURL.STOVE_SERVER_URL_SDKWEB_EVENT);
        } else if (mUIID == 6) {
            loadUrl(StoveURL.STOVE_SERVER_URL_SDKWEB_COUPON);
        } else if (mUIID == 2) {
            loadUrl(StoveURL.STOVE_SERVER_URL_SDKWEB_FAQ);
        } else if (mUIID == 3) {
            loadUrl(StoveURL.STOVE_SERVER_URL_SDKWEB_GAMENEWS);
        } else if (mUIID == 5) {
            loadUrl(StoveURL.STOVE_SERVER_URL_SDKWEB_INQUIRY);
        } else if (mUIID == 12) {
            loadUrl(StoveURL.STOVE_SERVER_URL_SDKWEB_FREECHARGE);
        } else if (mUIID == 13) {
            loadUrl(StoveURL.STOVE_SERVER_URL_SDKWEB_INVITE);
        }
    }

    @Override
    public void invalidateNavigation(boolean isHomeAvailable, boolean isBackAvailable, boolean isForwardAvailable) {
        // The null check skips updates that arrive before layoutInit has run; since buttons are
        // bound earlier than mWvContent, they are non-null inside this branch.
        if (mWvContent != null) {
            mIbHome.setEnabled(isHomeAvailable);
            mIbBack.setEnabled(isBackAvailable);
            mIbForward.setEnabled(isForwardAvailable);
        }
    }
}
