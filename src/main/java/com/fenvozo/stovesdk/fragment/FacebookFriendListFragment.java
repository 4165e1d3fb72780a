/*
 * Fetches one page of the signed-in user's Facebook friends and reports it as JSON through
 * StoveNotifier, then finishes. onCreate reads a request id and a JSON message from the host
 * activity's intent to build the Graph parameters (fields, limit, optional after cursor). It then
 * picks a usable access token and either starts a login or sends the /me/friends request at once.
 * The login callback and the request callback share the parameters bundle and fbFriendListResult,
 * which each ending path fills with a return code and message before notifying and calling
 * finish(). Login results reach their callback only because onActivityResult forwards them to
 * callbackManager.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.GsonBuilder;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.facebook.FBFriendListResult;
import com.fenvozo.stovesdkcore.models.facebook.FBFriendsResult;
import com.fenvozo.stovesdkcore.models.facebook.StoveFacebookAccessTokenManager;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFriendListFragment extends StoveCoreFragment {
    private final static String TAG = FacebookFriendListFragment.class.getCanonicalName();

    /**
     * Used when the message is missing, unparsable, or names no fields.
     */
    private static final String DEFAULT_FRIENDS_FIELDS = "id,name,picture";
    /**
     * Page size used when the message gives no "limit".
     */
    private static final int DEFAULT_FRIENDS_LIMIT = 25;

    private String fields;
    private int limit = DEFAULT_FRIENDS_LIMIT;
    private String requestId;
    /**
     * Created in onCreate with code 0 and an empty message, then overwritten by whichever callback
     * ends the flow before it is serialized and notified.
     */
    private FBFriendListResult fbFriendListResult;
    /**
     * Cursor read from the message's "nextpath" key; it is sent as the Graph "after" parameter
     * only when non-blank.
     */
    private String after;
    private GraphResponse lastGraphResponse;
    private Bundle parameters;
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    /**
     * Holds the parsed Graph body; inside the request callback a local String is also named
     * result, so this field is reached through FacebookFriendListFragment.this.result there.
     */
    private FBFriendsResult result;
    private GraphRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StoveLogger.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // Without an activity nothing is set up, so no request is sent and no result is notified.
        if (getActivity() == null) {
            return;
        }

        if(!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getActivity());
        }

        Intent intent = null;
        if(getActivity() != null) {
            intent = getActivity().getIntent();
        }
        if(intent != null) {
            requestId = intent.getStringExtra("palmple_requestid");
            String message = intent.getStringExtra("palmple_message");
            try {
                // A malformed message falls back to the default fields, while optString gives ""
                // for a missing key, which the blank check below also replaces. For example,
                // {"limit":10} yields fields "id,name,picture", limit 10, and no after parameter.
                JSONObject jsonObject = new JSONObject(message);
                fields = jsonObject.optString("fields");
                after = jsonObject.optString("nextpath");
                limit = jsonObject.optInt("limit", DEFAULT_FRIENDS_LIMIT);
            } catch (JSONException e) {
                e.printStackTrace();
                fields = DEFAULT_FRIENDS_FIELDS;
            }
        } else {
            fields =DEFAULT_FRIENDS_FIELDS;
        }

        if(fields == null || TextUtils.isEmpty(fields.trim())) {
            fields = DEFAULT_FRIENDS_FIELDS;
        }

        fbFriendListResult = new FBFriendListResult(requestId, 0, "");
        parameters = new Bundle();
        parameters.putString("fields", fields);
        parameters.putInt("limit", limit);

        if(after != null && !TextUtils.isEmpty(after.trim())) {
            parameters.putString("after", after);
        }


        // The login callback registered here fires only when onActivityResult passes the login
        // activity's result to this manager.
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The new token is stored both globally and in StoveFacebookAccessTokenManager,
                // then the same friends request is sent with the prepared parameters.
                AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                StoveFacebookAccessTokenManager.getInstance().setAccessToken(loginResult.getAccessToken());

                request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", parameters, HttpMethod.GET, FBFriendsCallback);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                if(getActivity() != null) {
                    StoveToast.showToast(getActivity(), "Facebook login canceled.");
                }

                StoveProgress.destroyProgressBar();
                fbFriendListResult.setReturn_code(39003);
                fbFriendListResult.setReturn_message("Task canceled");
                String jsonResult = StoveGson.gson.toJson(fbFriendListResult);
                StoveNotifier.notifyFacebook(jsonResult);
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                if(getActivity() != null) {
                    StoveToast.showToast(getActivity(), "Facebook login fail. Retry facebook login");
                }

                StoveProgress.destroyProgressBar();
                fbFriendListResult.setReturn_code(-1);
                fbFriendListResult.setReturn_message("Fail");
                String jsonResult = StoveGson.gson.toJson(fbFriendListResult);
                StoveNotifier.notifyFacebook(jsonResult);
                finish();
            }
        });


        // Prefers the token kept by StoveFacebookAccessTokenManager; if it is null or expired the
        // SDK's current token is kept, which may itself be unusable and is checked next.
        AccessToken accessToken = StoveFacebookAccessTokenManager.getInstance().getAccessToken();
        AccessToken.setCurrentAccessToken(accessToken == null || accessToken.isExpired() ? AccessToken.getCurrentAccessToken() : accessToken);

        // A missing, expired or empty token starts a login that asks for user_friends; the friends
        // request is then sent from the login callback instead of here.
        if(AccessToken.getCurrentAccessToken() == null
                || AccessToken.getCurrentAccessToken().isExpired()
                || TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken())) {
            loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
        } else {
            request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", parameters, HttpMethod.GET, FBFriendsCallback);
            request.executeAsync();
        }

        // The bar is shown after the request or login has been started; the callbacks that remove
        // it arrive asynchronously.
        if(getActivity() != null && !getActivity().isFinishing()) {
            StoveProgress.createProgressBar(getActivity(), false);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the login callback never runs and the progress bar stays up.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On an error while the token is unusable it restarts login instead of reporting, so the flow
     * continues through the login callback.
     */
    private GraphRequest.Callback FBFriendsCallback = new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
            FacebookRequestError error = response.getError();
            String result = response.getRawResponse();
            if (error != null) {
                // Any other Graph error is reported with Facebook's own error code and message.
                if (AccessToken.getCurrentAccessToken() == null
                        || AccessToken.getCurrentAccessToken().isExpired()
                        || TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken())) {

                    loginManager.logInWithReadPermissions(FacebookFriendListFragment.this,
                            Arrays.asList("public_profile", "email", "user_friends"));
                } else {
                    if(getActivity() != null) {
                        StoveToast.showToast(getActivity(), "Facebook getFriendList fail. Please retry");
                    }
                    StoveProgress.destroyProgressBar();
                    fbFriendListResult.setReturn_code(error.getErrorCode());
                    fbFriendListResult.setReturn_message(error.getErrorMessage());
                    String jsonResult = StoveGson.gson.toJson(fbFriendListResult);
                    StoveNotifier.notifyFacebook(jsonResult);
                    finish();
                }
            } else {
                // A response with no error but an empty or whitespace-only body is reported as
                // failure with code -1.
                if (result != null && !result.isEmpty() && result.trim().length() != 0) {
                    // A null parse or missing friends array yields an empty list rather than null
                    // in the reported JSON.
                    FacebookFriendListFragment.this.result = StoveGson.gson.fromJson(result, FBFriendsResult.class);
                    StoveProgress.destroyProgressBar();

                    if (FacebookFriendListFragment.this.result == null || FacebookFriendListFragment.this.result.getFriends() == null) {
                        fbFriendListResult.setFriendList(new ArrayList<>());
                    } else {
                        fbFriendListResult.setFriendList(FacebookFriendListFragment.this.result.getFriends());

                        // A cursor is reported only when paging, cursors and a next-page link all
                        // exist; otherwise "" marks the last page. For example, paging with
                        // cursors but no next link gives after "". The value suits the "nextpath"
                        // key that onCreate turns into the after parameter.
                        if(FacebookFriendListFragment.this.result.getPaging() == null
                                || FacebookFriendListFragment.this.result.getPaging().getCursors() == null
                                || TextUtils.isEmpty(FacebookFriendListFragment.this.result.getPaging().getNextPage())) {
                            fbFriendListResult.setAfter("");
                        } else {
                            fbFriendListResult.setAfter(FacebookFriendListFragment.this.result.getPaging().getCursors().getAfter());
                        }
                    }

                    fbFriendListResult.setReturn_code(0);
                    fbFriendListResult.setReturn_message("Success");

                    // Unlike StoveGson.gson on the failure paths, this Gson writes null fields
                    // explicitly and leaves characters such as & or < in friend names unescaped.
                    String jsonResult = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(FacebookFriendListFragment.this.fbFriendListResult);
                    StoveNotifier.notifyFacebook(jsonResult);
                    finish();
                } else {
                    if(getActivity() != null) {
                        StoveToast.showToast(getActivity(), "Facebook getFriendList fail. Please retry");
                    }
                    StoveProgress.destroyProgressBar();
                    fbFriendListResult.setReturn_code(-1);
                    fbFriendListResult.setReturn_message("Fail");
                    String jsonResult = StoveGson.gson.toJson(fbFriendListResult);
                    StoveNotifier.notifyFacebook(jsonResult);
                    finish();
                }
            }
        }
    };
}
