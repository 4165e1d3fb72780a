/*
 * Shows notices in a web view, in one of two modes set by the launching intent. Manual mode loads
 * a single URL. Automatic mode works through a list of notices one at a time, always showing the
 * head of the list. onCreateView reads the intent extras and picks the layout and UI id, then
 * layoutInit wires whichever buttons that layout has and loads the first page. Closing an
 * automatic notice drops it and relaunches StoveActivity with the rest of the list, and the closed
 * result is reported only when the last notice goes.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.activity.StoveActivity;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.NoticeListInfo;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupNoticeFragment extends BaseWebFragment {

    private final String TAG = "PopupNoticeFragment";

    private String mNoticeUrl;
    /**
     * True only when the "isManual" extra equals "true", ignoring case; it decides the layout, the
     * UI id and which close path runs.
     */
    private boolean isManual;
    /**
     * Queue of pending automatic notices: index 0 is always the one on screen, and nextPopup
     * removes it before passing the rest on.
     */
    private ArrayList<NoticeListInfo> noticeList;
    private String requestId;

    private ImageButton mIbClose;
    private ImageButton mIbBack;
    private ImageButton mIbForward;
    private ImageButton mIbRefresh;
    private ImageButton mIbHome;
    private Button mBtClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity().getIntent() != null) {
            try {
                requestId = getActivity().getIntent().getStringExtra("palmple_requestid");
                // A missing "isManual" extra makes equalsIgnoreCase throw, which the catch below
                // turns into a log line and a finish call.
                isManual = getActivity().getIntent().getStringExtra("isManual").equalsIgnoreCase("true");
                if (isManual) {
                    if (getActivity().getIntent().getStringExtra("noticeUrl") != null)
                        mNoticeUrl = getActivity().getIntent().getStringExtra("noticeUrl");
                } else {
                    // The list is read only when the extra exists, so noticeList stays null
                    // otherwise, which the check below treats as nothing to show.
                    if (getActivity().getIntent().getSerializableExtra("notice_list") != null)
                        noticeList = getActivity().getIntent().getParcelableArrayListExtra("notice_list");
                }
            } catch (Exception e) {
                StoveLogger.e(TAG, "NoticeInfo Parsing Error.");
                finish();
            }
        }

        // Automatic mode with no list has nothing to load, so the fragment finishes and returns no
        // view; manual mode carries on even if no URL was read.
        if (!isManual && noticeList == null) {
            finish();
            return null;
        }

        View rootView;
        if (isManual) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);
            setUIID(9); // UI - 9번 수동공지
        } else {
            rootView = inflater.inflate(R.layout.fragment_popupnotice, container, false);
            setUIID(8); // UI - 8번 자동공지
        }

        layoutInit(rootView);

        return rootView;
    }

    @Override
    public void invalidateNavigation(boolean isGoHomeEnabled, boolean isGoBackEnabled, boolean isGoForwardEnabled) {
        if (mWvContent != null) {
            mIbHome.setEnabled(isGoHomeEnabled);
            mIbBack.setEnabled(isGoBackEnabled);
            mIbForward.setEnabled(isGoForwardEnabled);
        }
    }

    private void layoutInit(View view) {

        // The two layouts use different web view ids, so the id follows the mode; the buttons
        // below share ids, and any one the layout lacks stays null and gets no listener.
        mWvContent = (WebView) view.findViewById(isManual ? R.id.webview : R.id.activity_popupnotice_webview);

        if ((mIbClose = (ImageButton) view.findViewById(R.id.ib_close)) != null)
            mIbClose.setOnClickListener(onClickListener);

        if ((mIbBack = (ImageButton) view.findViewById(R.id.ib_back)) != null)
            mIbBack.setOnClickListener(onClickListener);

        if ((mIbForward = (ImageButton) view.findViewById(R.id.ib_forward)) != null)
            mIbForward.setOnClickListener(onClickListener);

        if ((mIbRefresh = (ImageButton) view.findViewById(R.id.ib_refresh)) != null)
            mIbRefresh.setOnClickListener(onClickListener);

        if ((mIbHome = (ImageButton) view.findViewById(R.id.ib_home)) != null)
            mIbHome.setOnClickListener(onClickListener);

        if ((mBtClose = (Button) view.findViewById(R.id.bt_close)) != null)
            mBtClose.setOnClickListener(onClickListener);

        // Manual mode hides the bottom close button, leaving the top close icon; automatic mode
        // shows it because that path records the notice time.
        if (isManual) {
            if (mBtClose != null)
                mBtClose.setVisibility(View.GONE);
            loadUrl(mNoticeUrl);
        } else {
            if (mBtClose != null)
                mBtClose.setVisibility(View.VISIBLE);
            // Only the head of the queue is loaded here; later notices are shown by the relaunched
            // activity.
            loadUrl(noticeList.get(0).getNotice_url());
        }
    }

    /**
     * With one notice left it reports UI 8 closed and finishes; otherwise it removes the head and
     * hands the shorter list to a new StoveActivity, e.g. a list of three becomes two, then one,
     * and the third close sends the result. The requestId travels along so the final result
     * matches the first request.
     */
    private void nextPopup() {
        if (noticeList.size() == 1) {
            StoveToast.showDevToast(getActivity(), "LaunchUI", 0, "Closed UI : 8");
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(this.requestId, 0, "Closed UI - 8", 8));
            finish();
        } else {
            noticeList.remove(0);
            Intent it = new Intent(getActivity(), StoveActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            it.putExtra("PalmpleUI_Number", 13);
            it.putExtra("palmple_requestid", this.requestId);
            // Sending "false" makes the next instance's onCreateView rebuild automatic mode from
            // notice_list.
            it.putExtra("isManual", "false");
            it.putParcelableArrayListExtra("notice_list", noticeList);
            JSONObject message = new JSONObject();
            try {
                message.put("ui_num", 8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            it.putExtra("palmple_message", message.toString());
            startActivity(it);
            finish();
        }
    }

    /**
     * process the follow through actions for a popup notice
     * <p>
     * e.g. date check, onLaunchUI
     */
    public void close(boolean doGoHome) {
        // doGoHome false stores the head notice's sequence number through setPopupNoticeTime; this
        // must happen before nextPopup, which removes that head entry.
        if (isManual) {
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(this.requestId, 0, "Closed UI - 9", 9));
            finish();
        } else {
            if (!doGoHome)
                StoveShare.setPopupNoticeTime(getActivity(), String.valueOf(noticeList.get(0).getNotice_seq()));

            nextPopup();
        }
    }

    private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The top close icon skips close(), so unlike the bottom button it never records the
            // notice time.
            if (v == mIbClose) {
                if (isManual) {
                    StoveNotifier.notifyLaunchUI(new LaunchUIModel(requestId, 0, "Closed UI - 9", 9));
                    finish();
                } else
                    nextPopup();
            } else if (mBtClose == v) {
                close(false);
            } else if (mIbBack == v) {
                if (mWvContent.canGoBack())
                    mWvContent.goBack();
            } else if (mIbForward == v) {
                if (mWvContent.canGoForward())
                    mWvContent.goForward();
            } else if (mIbRefresh == v) {
                mWvContent.reload();
            } else if (mIbHome == v) {
                // Home loads mFirstUrl rather than stepping back through the history.
                loadUrl(mFirstUrl);
            }
        }
    };
}
