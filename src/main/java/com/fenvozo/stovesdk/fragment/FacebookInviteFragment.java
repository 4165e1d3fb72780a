/*
 * Shows Facebook's game request dialog for inviting friends who do not use the app, and reports
 * the outcome as a BaseResult carrying the request id through StoveNotifier before finishing the
 * host activity. onCreate reuses a stored access token, reads the request id and invite message
 * from the host intent, registers the dialog callback, and then shows the dialog. Dialog results
 * reach the callback only because onActivityResult forwards them to callbackManager.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.facebook.StoveFacebookAccessTokenManager;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookInviteFragment extends StoveCoreFragment {
    private final static String TAG = FacebookInviteFragment.class.getCanonicalName();

    private String requestId;
    private String appLink;
    private String imageLink;
    private String inviteMessage;
    private CallbackManager callbackManager;
    private GameRequestDialog requestDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StoveLogger.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        if(!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getActivity());
        }

        // Same choice as the friend list: the stored token if it is present and unexpired,
        // otherwise the SDK's current token.
        AccessToken accessToken = StoveFacebookAccessTokenManager.getInstance().getAccessToken();
        AccessToken.setCurrentAccessToken(accessToken == null || accessToken.isExpired() ? AccessToken.getCurrentAccessToken() : accessToken);

        Intent intent =  getActivity().getIntent();
        if(intent != null) {
            requestId = intent.getStringExtra("palmple_requestid");
            String message = intent.getStringExtra("palmple_message");
            // A malformed message leaves inviteMessage null, which the length check below replaces
            // with the app name.
            try {
                JSONObject jsonObject = new JSONObject(message);
                appLink = jsonObject.optString("facebook_applink_key");
                imageLink = jsonObject.optString("facebook_previewimage_key");
                inviteMessage = jsonObject.optString("message", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getActivity().finish();
        }

        callbackManager = CallbackManager.Factory.create();

        requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                result.getRequestId();
                List<String> recipients = result.getRequestRecipients();

                // A reported success with no recipients is still notified as failure with code -1.
                if(recipients != null && recipients.size() > 0 ) {
                    StoveNotifier.notifyBaseModel(new BaseResult(24, FacebookInviteFragment.this.requestId, 0, "Success"));
                } else {
                    StoveNotifier.notifyBaseModel(new BaseResult(24, FacebookInviteFragment.this.requestId, -1, "Fail"));
                }
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                StoveNotifier.notifyBaseModel(new BaseResult(24, FacebookInviteFragment.this.requestId, 39003, "User canceled"));
                getActivity().finish();
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                StoveNotifier.notifyBaseModel(new BaseResult(24, FacebookInviteFragment.this.requestId, -1, "Fail"));
                getActivity().finish();
            }
        });

        final String appName = getApplicationName(getActivity().getApplicationContext());

        // Null or short messages fall back to the app name; for example " a " trims to length 1
        // and is replaced.
        if(inviteMessage == null || inviteMessage.trim().length() < 2) {
            inviteMessage = appName;
        }

        // When canShow() is false no dialog appears and none of the callbacks run.
        if(GameRequestDialog.canShow()) {
            // The empty background step makes onPostExecute show the dialog on the UI thread after
            // onCreate has returned.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    GameRequestContent content = new GameRequestContent.Builder()
                            .setTitle(appName)
                            .setMessage(inviteMessage)
                            .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                            .build();

                    requestDialog.show(content);
                }
            }.execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns the non-localized label when labelRes is 0, otherwise the label string resource; any
     * exception, such as a null nonLocalizedLabel, leaves the result as "".
     */
    private String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        String ret = "";
        try {
            if(stringId == 0) {
                ret = applicationInfo.nonLocalizedLabel.toString();
            } else {
                ret = context.getString(stringId);
            }
        } catch(Exception e) {

        }

        return ret;
    }
}
