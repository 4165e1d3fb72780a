/*
 * Shows a ban notice and, when the button is pressed, ends the pending login or the running
 * session. onCreateView parses the notice from the arguments into noticeInfo, falling back to an
 * empty NoticeInfo so later code never meets null. layoutInit binds the notice to the layout and
 * wires the button. confirm opens the link if there is one, reports through StoveNotifier and
 * closes. A configuration change inflates the layout again into the same root and binds it afresh
 * from the kept noticeInfo.
 */
package com.fenvozo.stovesdk.fragment;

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

/**
 * Shows why an account is banned (the server's notice_info), with an optional link. Pressing the
 * button ends the session flow and closes the screen. Arguments: "palmple_requestid" and
 * "palmple_message" (the notice_info JSON).
 */
public class BanFragment extends StoveCoreFragment {
    private final String TAG = BanFragment.class.getSimpleName();

    private String requestId;
    private NoticeInfo noticeInfo;

    private TextView tvTitle;
    private TextView tvContent;
    private Button btConfirm;

    public BanFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);

        Bundle args = getArguments();
        if (args != null) {
            requestId = args.getString("palmple_requestid");
            try {
                String message = args.getString("palmple_message");
                if (message != null) {
                    // A malformed message is only logged; the screen still opens, with the empty
                    // NoticeInfo set below.
                    noticeInfo = StoveGson.gson.fromJson(message, NoticeInfo.class);
                }
            } catch (Exception e) {
                StoveLogger.e(TAG, "NoticeInfo Parsing Error.");
            }
        }
        if (noticeInfo == null) {
            noticeInfo = new NoticeInfo();
        }

        layoutInit(view);
        return view;
    }

    private void layoutInit(View rootView) {
        tvTitle = rootView.findViewById(R.id.tv_notice_title);
        tvContent = rootView.findViewById(R.id.tv_notice_content);

        btConfirm = rootView.findViewById(R.id.bt_notice_notice);
        // This is the default label; it is replaced by the link label below when the notice has a
        // URL.
        btConfirm.setText(R.string.common_ui_button_punishconfirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // Fields that StoveUtils.isNull rejects keep whatever text the layout defines.
        if (!StoveUtils.isNull(noticeInfo.getNotice_title())) {
            tvTitle.setText(noticeInfo.getNotice_title());
        }
        if (!StoveUtils.isNull(noticeInfo.getNotice_message())) {
            tvContent.setText(noticeInfo.getNotice_message());
        }
        if (!StoveUtils.isNull(noticeInfo.getNotice_url())) {
            btConfirm.setText(R.string.common_ui_button_officiallinkon);
        }
    }

    private void confirm() {
        // The login flag is cleared first, whichever path follows.
        Stove.setLogin(false);
        if (!StoveUtils.isNull(noticeInfo.getNotice_url())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(noticeInfo.getNotice_url()));
                // NEW_TASK starts the viewer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                StoveLogger.e(TAG, e.toString());
                StoveToast.showDevToast(getActivity(), "Ban", -1, "Invalid Url : " + noticeInfo.getNotice_url());
            }
        }

        // As with a notice: a ban found by the heartbeat logs the running session out, a ban met
        // while logging in ends that login with 39004.
        if (noticeInfo.isHeartbeat()) {
            Stove.logoutWithHeartBeat(getActivity());
            StoveNotifier.notifyLogout(new LogoutModel(requestId, 0, "Check Ban"));
        } else {
            StoveNotifier.notifyLogin(new LoginModel(requestId, 39004, "Check Ban"));
        }

        // finish runs on every path, after the report.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ViewGroup rootView = (ViewGroup) getView();
        // No view yet means there is nothing to rebuild.
        if (rootView == null) {
            return;
        }
        // The old children are removed and the layout is inflated straight into the existing root,
        // which inflate returns. The fragment's root view stays the same while the fields point to
        // the new children.
        rootView.removeAllViewsInLayout();
        layoutInit(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice, rootView));
    }
}
