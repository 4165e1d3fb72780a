/*
 * Uploads a profile image file after getting an online access token, and reports the result
 * through StoveNotifier. The constructor reads the request id, UI number and path from JSON and
 * builds a CommunityNetwork that calls back into this object. excuteUpload validates, shows a
 * progress dialog, then refreshes or issues the token. Callback tags 1 and 2 start the upload, and
 * tag 4 carries its result.
 */
package com.fenvozo.stovesdk.feed.community;

import android.content.Context;

import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.ContextModel;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.File;

import org.json.JSONObject;

public class UploadProfileImageManager implements ResFromNet {
    private static final String TAG = "UploadProfileImageManager";

    private int mUiId;
    private String mPath;
    /**
     * Stays null if params lack requestId or fail to parse, yet is still passed into every
     * notification.
     */
    private String mRequestId;

    // internal use param
    private Context mContext;
    private CommunityNetwork mCommunityNetwork;
    /**
     * Filled by hasMandatoryData, so that check must run before requestUploadProfileImage sends
     * it.
     */
    private File mFile;
    /**
     * Stays open through the token calls and the upload, and is closed on the tag 4 response or on
     * any error callback.
     */
    private ProgressBarDialog mProgressBarDialog;


    public UploadProfileImageManager(Context context, String params) {
        mContext = context;
        extractData(params);

        // Passing this routes network results into onResponse, onErrorResponse and onCommonError.
        mCommunityNetwork = new CommunityNetwork(mContext, this);
    }

    public void excuteUpload(){
        if(hasMandatoryData()){
            mProgressBarDialog = new ProgressBarDialog(mContext);
            mProgressBarDialog.show();

            // A refresh token is returned only if it was saved for the member now signed in;
            // otherwise the token is issued from scratch.
            if (QosFeedUtils.isNotEmptyOrNullString(CommunityAccessTokenManager.getOnlineRefreshToken(mContext))) {
                //Refresh Token을 이용한 Online Access Token의 재발급을 요청한다.
                mCommunityNetwork.refreshOnlineAccessToken();
            } else {
                //Online Access Token을 최초로 발급 받는다.
                mCommunityNetwork.issueOnlineAccessToken();
            }
        }
    }

    /**
     * Checks run in the order network, file, size, and only the first failure is reported.
     */
    public boolean hasMandatoryData() {
        if (!StoveUtils.isAvailableNetwork(mContext)) {
            // no network connection
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, 39001, "Network Error", mUiId));
            return false;
        }


        mFile = QosFeedUtils.getFile(mPath);
        if(mFile == null) {
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, 39002, "The file connot be found.", mUiId));
            return false;
        }

        // 10 MB 제한
        if(QosFeedUtils.isExceedFile(10485760L, mFile)) {
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, -1, "media size exceed.", mUiId));
            return false;
        }

        return true;
    }

    /**
     * A missing key leaves its field at its default; bad or empty params are reported, but
     * construction still continues.
     */
    private void extractData(String params) {
        if (QosFeedUtils.isNotEmptyOrNullString(params)) {
            StoveLogger.d(TAG, "params: " + params);
            try {
                JSONObject object = new JSONObject(params);

                if (object.has("requestId")) {
                    mRequestId = object.getString("requestId");
                }

                if (object.has("ui_num")) {
                    mUiId = object.getInt("ui_num");
                }

                if (object.has("path")) {
                    mPath = object.getString("path");
                }
            } catch (Exception e) {
                StoveLogger.e(TAG, "extractData Exception : " + e.toString());
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, 39002, "Invalid Param", mUiId));
            }
        } else {
            StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, 39002, "Invalid Param", mUiId));
        }
    }

    private void requestUploadProfileImage(){
        mCommunityNetwork.createCharacterImage(mFile);
    }

    @Override
    public void onResponse(int tag, Object response) {
        StoveLogger.d(TAG, "onResponse : " + tag);

        //Online Access Token 발급 요청
        if (tag == 1) {
            // Tags 1 and 2 both mean a token is available, so both go straight on to the upload.
            requestUploadProfileImage();
        }
        //Online Access Token 재발급 요청
        else if (tag == 2) {
            requestUploadProfileImage();
        }
        //프로필 이미지 업로드 요청
        else if (tag == 4) {
            if(!(mProgressBarDialog == null) && mProgressBarDialog.isShowing())
                mProgressBarDialog.dismiss();

            // Success needs a context object in the body, whose text becomes the payload; any
            // other body goes to the error parser.
            try {
                JSONObject object = new JSONObject(response.toString());
                if (object.has("context")) {
                    JSONObject returnMessage = object.getJSONObject("context");
                    StoveLogger.e(TAG, "onResponse returnMessage : " + returnMessage.toString());

                    StoveNotifier.notifyContextInfo(new ContextModel(mRequestId, 0, "Success", mUiId, returnMessage.toString()));
                } else {
                    receivedOnErrorResponse(response);
                }

            } catch (Exception error) {
                StoveLogger.e(TAG, "onResponse Exception error : " + error.toString());
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, 39001, "Network Error", mUiId));
            }
        }
    }

    @Override
    public void onErrorResponse(int tag, Object error) {
        StoveLogger.d(TAG, "onErrorResponse : " + tag);

        if(!(mProgressBarDialog == null) && mProgressBarDialog.isShowing())
            mProgressBarDialog.dismiss();

        //Online Access Token 발급 요청
        if (tag == 1) {
            receivedOnErrorResponse(error);
        }
        //Online Access Token 재발급 요청
        else if (tag == 2) {
            // A failed refresh falls back to a first-time issue; that call's own failure arrives
            // as tag 1.
            mCommunityNetwork.issueOnlineAccessToken();
        }
        //프로필 이미지 업로드 요청 에러
        else if (tag == 4) {
            receivedOnErrorResponse(error);
        }
    }

    @Override
    public void onCommonError(int errorCode, Object error) {
        StoveLogger.d(TAG, "onCommonError : " + errorCode);

        if(!(mProgressBarDialog == null) && mProgressBarDialog.isShowing())
            mProgressBarDialog.dismiss();

        StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, 39001, "Network Error", mUiId));
    }

    /**
     * Defaults to 39001 "Network Error" and overrides these only for a JSONObject error; for
     * example, a return_code of "40100" becomes 40100. If return_message is absent, the parsed
     * code is kept with the default message.
     */
    private void receivedOnErrorResponse(Object error) {
        String returnMessage = "Network Error";
        int returnCode = 39001;
        try {
            if( error instanceof JSONObject){
                JSONObject reason = (JSONObject) error;

                returnCode = Integer.parseInt(reason.getString("return_code"));
                returnMessage = reason.getString("return_message");
            }
        } catch (Exception e) {
            StoveLogger.e(TAG, "Exception error : " + e.toString());
        }

        StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, returnCode, returnMessage, mUiId));
    }
}
