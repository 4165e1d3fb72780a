/*
 * Shows a notice with a title, a message and one button, and ends the login flow when the button
 * is pressed. The request id and NoticeInfo come from setNoticeInfo or from the host activity's
 * intent extras, where the message is parsed with StoveGson. layoutInit binds the views and fills
 * them through setNotice. viewNotice opens the notice URL if there is one, clears the login flag,
 * reports a logout or login result, and finishes. On a configuration change, the layout is
 * re-inflated into the existing root view and bound again.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.LogoutModel;
import com.fenvozo.stovesdkcore.models.NoticeInfo;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class NoticeFragment extends StoveCoreFragment {
    private final String TAG = NoticeFragment.class.getSimpleName();

    private String requestId;
    private NoticeInfo noticeInfo;

    private TextView tvNoticeTitle;
    private TextView tvNoticeContent;
    private Button btNotice;

    public NoticeFragment() {

    }

    /**
     * In onCreateView, requestId is overwritten whenever the host intent exists, and noticeInfo is
     * overwritten only when that intent carries a "palmple_message" extra.
     */
    public void setNoticeInfo(String requestId, NoticeInfo noticeInfo) {
        this.requestId = requestId;
        this.noticeInfo = noticeInfo;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);

        // A message that cannot be parsed finishes the screen and returns the view without
        // running layoutInit.
        if (getActivity().getIntent() != null) {
            try {
                this.requestId = getActivity().getIntent().getStringExtra("palmple_requestid");

                String message = getActivity().getIntent().getStringExtra("palmple_message");
                if (message != null) {
                    // Any exception thrown by this parse is caught below and closes the screen.
                    noticeInfo = StoveGson.gson.fromJson(message, NoticeInfo.class);
                }
            } catch (Exception e) {
                StoveLogger.e(TAG, "NoticeInfo Parsing Error.");
                finish();
                return view;
            }
        }

        layoutInit(view);
        return view;
    }

    private void layoutInit(View rootView) {
        tvNoticeTitle = rootView.findViewById(R.id.tv_notice_title);
        tvNoticeContent = rootView.findViewById(R.id.tv_notice_content);

        btNotice = rootView.findViewById(R.id.bt_notice_notice);
        btNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewNotice();
            }
        });

        setNotice();
    }

    private void setNotice() {
        // Each text replaces the layout's default only when StoveUtils.isNull rejects it; the
        // button gets the official-link label only when a URL is present.
        if (!StoveUtils.isNull(noticeInfo.getNotice_title())) {
            tvNoticeTitle.setText(noticeInfo.getNotice_title());
        }
        if (!StoveUtils.isNull(noticeInfo.getNotice_message())) {
            tvNoticeContent.setText(noticeInfo.getNotice_message());
        }

        if (!StoveUtils.isNull(noticeInfo.getNotice_url())) {
            btNotice.setText(R.string.common_ui_button_officiallinkon);
        }
    }

    private void viewNotice() {

        // The login flag is cleared first, so it is off even when the URL cannot be opened.
        Stove.setLogin(false);
        if (!StoveUtils.isNull(noticeInfo.getNotice_url())) {
            try {
                Uri uri = Uri.parse(noticeInfo.getNotice_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK makes the viewer start in its own task instead of above this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                StoveLogger.e(TAG, e.toString());
                // A missing viewer is logged and shown as a developer toast, and the flow still
                // goes on to the notify step.
                StoveToast.showDevToast(getActivity(), "Notice", -1, "Invalid Url : " + noticeInfo.getNotice_url());
            }
        }

        // A heartbeat notice logs out and reports a LogoutModel with 0; otherwise a LoginModel
        // with 39004 is reported. Both use the same request id.
        if (noticeInfo.isHeartbeat()) {
            Stove.logoutWithHeartBeat(getActivity());
            StoveNotifier.notifyLogout(new LogoutModel(requestId, 0, "Check Notice"));
        } else {
            StoveNotifier.notifyLogin(new LoginModel(requestId, 39004, "Check Notice"));
        }

        // The screen is closed after either notification.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The existing root view is reused, so the fragment stays in its container and only its
        // contents are replaced.
        ViewGroup rootView = (ViewGroup) getView();

        populateViewForOrientation(inflater, rootView);
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup rootView) {
        // Old children are removed first so the new layout does not stack on them. Because the
        // layout is inflated with rootView as its parent, the root itself is returned, and
        // layoutInit searches it for the views.
        rootView.removeAllViewsInLayout();
        View newView = inflater.inflate(R.layout.fragment_notice, rootView);

        layoutInit(newView);
    }
}
