/*
 * Shows a community web content view, or first uploads attached media files one at a time and then
 * shows the view for the uploaded result. newInstance parses the JSON parameters into mParam and
 * the fragment arguments, then places the fragment in a full-screen container on the activity's
 * decor view and on the back stack. onViewCreated reads the arguments and starts a token refresh
 * or a token issue through mNetwork. The results arrive in onResponse, onErrorResponse or
 * onCommonError, keyed by request id 1 (issue), 2 (refresh) or 3 (media upload). Upload requests
 * chain by advancing mUpploadIndex, and closeContentView stores the result that onDestroy reports
 * before it pops the back stack.
 */
package com.fenvozo.stovesdk.community.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenvozo.feed.listener.FeedViewCloseListener;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdk.feed.R;
import com.fenvozo.stovesdk.feed.community.CommnunityContentView;
import com.fenvozo.stovesdk.feed.community.CommunityNetwork;
import com.fenvozo.stovesdk.feed.community.ProgressBarDialog;
import com.fenvozo.stovesdk.feed.community.ResFromNet;
import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.community.data.CommunityMedia;
import com.fenvozo.stovesdk.feed.community.data.CommunityParam;
import com.fenvozo.stovesdk.feed.community.data.GuestBookInfo;
import com.fenvozo.stovesdk.feed.utils.QosFeedPreference;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdk.feed.view.listener.FeedViewListener;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.JSONUtil;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommunityMainFragment extends Fragment implements FeedViewListener, ResFromNet {

    private static final String TAG = CommunityMainFragment.class.getSimpleName();

    /**
     * Root container built in onCreateView; the content view is added to it only after a token or
     * final upload response arrives.
     */
    private FrameLayout mFlRoot;
    /**
     * Stays null until a successful response creates it, so every use is null-checked or guarded
     * by the branch that creates it.
     */
    private CommnunityContentView mCvContent;
    /**
     * Output file URI handed to the camera in startAttach; onActivityResult falls back to it when
     * the returned intent carries no URI.
     */
    private Uri mMediaUri;

    private CommunityNetwork mNetwork;
    private ProgressBarDialog mPbDialog;

    /**
     * Parsed in setParams and left null if parsing fails; its media list drives hasMediaFile, the
     * size check and the upload chain.
     */
    private CommunityParam mParam;
    /**
     * Only built for UI id 206, and only passed to the content view in that case.
     */
    private GuestBookInfo mInfo;
    /**
     * Holds the previous upload's response and is sent as temp_card_no with the next upload; it
     * starts null and is set to empty after the last upload.
     */
    private String mTempCardNo;
    private String mRequestId;
    /**
     * Read from the "ui_num" argument; 206 selects the guest book variant of the content view.
     */
    private int mUiId;
    /**
     * Reported in onDestroy together with mReturnMsg; they keep these defaults unless
     * closeContentView overwrites them first.
     */
    private int mReturnCode = 0;
    private String mReturnMsg = "Success";
    /**
     * JPEG quality used when compressing images for upload; a non-empty COMMUNITY_IMAGE_QUALITY
     * config value replaces it, so "85" gives 85.
     */
    private int mQuality = 70;
    /**
     * Index into the media list of the file currently being uploaded; it is reset to 0 after the
     * last file's response.
     */
    private int mUpploadIndex  = 0;

    /**
     * Created once in addFragment; it removes the container view when the back stack empties and
     * then unregisters itself.
     */
    private FragmentManager.OnBackStackChangedListener mOnBackStackListener = null;
    private FeedViewCloseListener mCloseListener = null;

    /**
     * Request code shared by the three startActivityForResult calls in startAttach and the switch
     * in onActivityResult.
     */
    private final int REQUEST_FILE_ATTACH   = 0;

    //constructor
    public CommunityMainFragment() {
    }

    /**
     * Sets the close listener, parses the parameters, then adds the fragment. The parameters are
     * set before addFragment so that the arguments read in onViewCreated already exist when the
     * transaction runs.
     */
    public static Fragment newInstance(Activity activity, FeedViewCloseListener callback, JSONObject jsonParams) {

        Fragment fragment = new CommunityMainFragment();

        if(fragment != null) {
            ((CommunityMainFragment) fragment).setCloseListener(callback);
            if (fragment == null) { ((CommunityMainFragment) fragment).addFragment(activity); return fragment; }   //데이터 체크.
        }

        ((CommunityMainFragment)fragment).setParams(jsonParams);
        if(fragment == null) { return fragment; } //데이터 체크.

        ((CommunityMainFragment)fragment).addFragment(activity);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The root is built in code rather than inflated, sized to fill its parent.
        mFlRoot = new FrameLayout(getActivity());
        mFlRoot.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mFlRoot.setBackgroundColor(Color.TRANSPARENT);
        // Setting even a null click listener makes the view clickable, so the transparent root
        // consumes taps instead of passing them to views underneath.
        mFlRoot.setOnClickListener(null);

        return mFlRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if(this != null) super.onViewCreated(view, savedInstanceState);

        // These arguments are the Bundle made from the JSON in setParams; if parsing failed they
        // are absent and mUiId keeps 0.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mRequestId = bundle.getString("requestId");
            mUiId = bundle.getInt("ui_num");

            // 206: guest book screen
            if (mUiId == 206) {
                mInfo = new GuestBookInfo();
                mInfo.setIs_mine(bundle.getBoolean("is_mine"));

                // Member and nickname numbers are only read when the guest book belongs to someone
                // else.
                if (!mInfo.is_mine()) {
                    mInfo.setMember_no(bundle.getString("member_no"));
                    mInfo.setNickname_no(bundle.getString("nickname_no"));
                }
            }

            // The community URL is stored in QosFeedUtils before the network object below is
            // created.
            QosFeedUtils.setCommunityUrl(bundle.getString("commnunity_url"));
        }

        //초기화
        mNetwork = new CommunityNetwork(getActivity(), this);

        // Raw map from the online settings; the quality value is expected to be a numeric String,
        // cast before parsing.
        Map configInfo = OnlineSetting.getInstance().getConfigInfo();

        if (configInfo != null && configInfo.containsKey("COMMUNITY_IMAGE_QUALITY") && TextUtils.isEmpty((CharSequence) configInfo.get("COMMUNITY_IMAGE_QUALITY")) == false) {
            mQuality = Integer.valueOf((String) configInfo.get("COMMUNITY_IMAGE_QUALITY"));
        }

        // Community mode, or media whose every file exists, starts the token flow; otherwise the
        // screen closes with 39002 and the not-found message. For example, upload mode with two
        // paths where the second is missing goes straight to that close.
        if (QosFeedUtils.isCommunityMode(mUiId) || hasMediaFile()) {
            //토큰이 있는지 체크한뒤 isNotEmptyOrNullString(재발행.)
            String refreshToken = CommunityAccessTokenManager.getOnlineRefreshToken(getActivity());
            // The size check runs only when media exist, so community mode without media skips it
            // and goes to the token step.
            if (hasMediaFile() && (isExcesedFileSize())) {
                if(this != null) closeContentView(-1, "media size exceed.");
            } else if (QosFeedUtils.isNotEmptyOrNullString(refreshToken)) {
                mNetwork.refreshOnlineAccessToken(); //기존 refresh token
            } else {
                mNetwork.issueOnlineAccessToken(); //최초 토큰 발행
            }
        } else {
            String errMessage = getString(R.string.community_alert_error_not_found_file);
            if(this != null) closeContentView(39002, errMessage);
        }

        try {
            // Looks up the platform's action mode bar stub by name and moves it to be the last
            // child of the decor view, which puts it after the container added by addFragment in
            // drawing order. Any failure is only logged.
            int actionbarStubIdint = android.content.res.Resources.getSystem().getIdentifier("action_mode_bar_stub", "id", "android");
            View actionBarStub = getActivity().getWindow().getDecorView().findViewById(actionbarStubIdint);
            if (actionBarStub != null) {
                ViewParent parent = actionBarStub.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(actionBarStub);
                    ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();

                    if (actionBarStub != null) {
                        decorView.addView(actionBarStub);
                    }
                }
            }
        } catch (Exception e) {
            StoveLogger.e(TAG, "ActionBar Setting Error...", e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(this != null) super.onSaveInstanceState(outState);
    }

    /**
     * Teardown order: stop any playing video in the content view, tell the close listener, clear
     * the SDK's community view listener, then report the stored request id, return code, message
     * and UI id.
     */
    @Override
    public void onDestroy() {

        //Youtube Stop ------------------------------------------------------------------------------------------------//
        if(mCvContent != null) mCvContent.ifPlayingYoutubeThenStop();

        if (mCloseListener != null) mCloseListener.onClose(null);

        if(StoveSdk.getInstance().getCommunityViewListener() != null) StoveSdk.getInstance().setCommunityViewListener(null);

        // The code and message here are whatever closeContentView stored before it popped the back
        // stack, or the success defaults.
        StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, mReturnCode, mReturnMsg, mUiId));

        if(this != null) super.onDestroy();
    }

    /**
     * Handles the attach chooser started in startAttach; results for other request codes fall
     * through the switch untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(this != null) super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_FILE_ATTACH:
                if (resultCode != Activity.RESULT_OK) {
                    // A canceled pick still reaches the content view, which answers with no file.
                    if (mCvContent != null) mCvContent.onAttachResult(null);
                    break;
                }
                // A camera capture given EXTRA_OUTPUT can return no intent or an intent without a
                // URI; both cases are filled with mMediaUri so the content view receives the
                // captured file.
                if (data == null) {
                    data = new Intent();
                    data.setData(mMediaUri);
                } else if (data != null && data.getData() == null) data.setData(mMediaUri);

                if (mCvContent != null && data != null) mCvContent.onAttachResult(data);

                break;
        }
    }

    private void setCloseListener(FeedViewCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    /**
     * Parse errors are only printed. In that case mParam stays null, and hasMediaFile reports
     * no media in onViewCreated.
     */
    public void setParams(JSONObject params) {

        // One JSON object feeds both mParam and the arguments. If Gson throws, setArguments is
        // skipped as well, so onViewCreated finds no arguments either.
        try {
            mParam = StoveGson.gson.fromJson(params.toString(), CommunityParam.class);

            Bundle bundles = JSONUtil.getJsonToBundle(params);

            if(this != null) setArguments(bundles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a full-screen container with id stove_content to the decor view when no fragment
     * occupies that id, then replaces its content with this fragment and pushes the transaction on
     * the back stack.
     */
    private void addFragment(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();

        // container view for the fragment, added to the decor view if missing
        Fragment fragment = fm.findFragmentById(R.id.stove_content);
        if(fragment == null) {

            FrameLayout animateLayout = new FrameLayout(activity);
            animateLayout.setId(R.id.stove_content);

            ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if(animateLayout != null) vg.addView(animateLayout, lp);
        }

        if(mOnBackStackListener == null){
            mOnBackStackListener = new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {

                    // For example, after the pop from closeContentView leaves zero entries, the
                    // container is removed from the decor view and the listener unregisters.
                    if(fm.getBackStackEntryCount() < 1) {
                        ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
                        if(vg != null) vg.removeView(vg.findViewById(R.id.stove_content));

                        fm.removeOnBackStackChangedListener(mOnBackStackListener);
                    }
                }
            };
            fm.addOnBackStackChangedListener(mOnBackStackListener);
        }

        // Adding to the back stack is what lets closeContentView remove the fragment with
        // popBackStack.
        fm.beginTransaction().replace(R.id.stove_content, this).addToBackStack(null).commit();
    }

    /**
     * Returns true only when the list is non-empty and every path exists; it returns false at the
     * first missing file.
     */
    private boolean hasMediaFile() {
        if(mParam == null || mParam.getMedia() == null || mParam.getMedia().size() == 0) {
            return false;
        } else {
            int i = 0;
            for(i=0; i<mParam.getMedia().size(); i++) {
                File mediaFile = new File(mParam.getMedia().get(i).getPath());
                if(!mediaFile.exists()) return false;
            }
        }
        return true;
    }

    /**
     * Called only after hasMediaFile returned true, so mParam and its media list are non-null
     * here. It stops at the first file larger than 10485760 bytes, shows a toast and returns true.
     */
    private boolean isExcesedFileSize() {
        int i = 0;
        for (i=0; i<mParam.getMedia().size(); i++) {
            File mediaFile = new File(mParam.getMedia().get(i).getPath());
            // 10 MB limit
            if(mediaFile.length() > 10485760L) {
                Toast.makeText(getActivity(),R.string.too_big_image_file,Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads the single media item at mUpploadIndex; the response comes back as request id 3,
     * which either starts the next item or finishes. The progress dialog is created once and stays
     * shown across the chain.
     */
    private void uploadMedia() {

        if(mPbDialog == null) mPbDialog = new ProgressBarDialog(getActivity());
        if(!mPbDialog.isShowing()) mPbDialog.show();

        File file;
        // Images are compressed into a temporary file by QosFeedUtils at mQuality; other types are
        // sent from their original path.
        if(mParam.getMedia().get(mUpploadIndex).getType().equals("IMAGE")) {
            file = QosFeedUtils.compressImageFile(getActivity(), mParam.getMedia().get(mUpploadIndex).getPath(), mQuality);
        } else {
            String filePath = mParam.getMedia().get(mUpploadIndex).getPath();
            StoveLogger.d(TAG, "filePath : " + filePath);
            file = new File(filePath);
        }

        StoveLogger.d(TAG, "file.exists() : " + file.exists());
        StoveLogger.d(TAG, "file.length() : " + file.length());

        String extra_data = "";
        if(mParam.getMedia().get(mUpploadIndex).getMetaContent() != null) {
            extra_data = mParam.getMedia().get(mUpploadIndex).getMetaContent().toString();
        }

        // Missing metadata, and metadata whose text form is the literal "null", are both sent as
        // an empty string.
        if(extra_data == null || extra_data.equals("") || extra_data.equals("null")) extra_data = "";

        StoveLogger.d(TAG, "getExtraData  json : " + extra_data);

        String mAccessToken = CommunityAccessTokenManager.getOnlineAccessToken(getActivity());
        QosFeedPreference.getFeedAccessToken(getActivity());

        HashMap<String,String> param = new HashMap<>();
        param.put("access_token", mAccessToken);
        param.put("card_no", "");
        param.put("media_type", mParam.getMedia().get(mUpploadIndex).getType());
        param.put("media_file_size", String.valueOf(file.length()));
        // Links this upload to the card number returned by the previous one in the same chain.
        param.put("temp_card_no", mTempCardNo);
        param.put("game_no", QosFeedUtils.getGameNo());
        param.put("reg_type", "SYS");
        param.put("meta_content", extra_data);

        // board_key is sent only when the parameters carry a non-empty one.
        if (!TextUtils.isEmpty(mParam.getBoardKey())) {
            param.put("board_key", mParam.getBoardKey());
        }
        mNetwork.createFeedMedia(param, file);
    }

    /**
     * Request ids 1 and 2 are handled alike: in community mode they create and attach the content
     * view, or reload it if it already exists; otherwise they start the upload chain at the
     * current index.
     */
    @Override
    public void onResponse(int reqID, Object response) {

        StoveLogger.i(TAG, "onResponse reqID : " + reqID);

        if(reqID == 1) {
            //ISSUE_ACCESS_TOKEN
            StoveLogger.d(TAG, "response issueAT");

            if(QosFeedUtils.isCommunityMode(mUiId)) {
                // The view is only built while the activity is alive and not finishing; for UI id
                // 206 the guest book info is passed as well.
                if(mCvContent == null) {
                Activity activity = getActivity();
                if(activity != null && !activity.isFinishing()) {
                        if (mUiId == 206) {
                            mCvContent = new CommnunityContentView(getActivity(), mUiId, mParam, mInfo, this);
                        } else {
                            mCvContent = new CommnunityContentView(getActivity(), mUiId, mParam, this);
                        }
                        mFlRoot.setBackgroundColor(Color.TRANSPARENT);

                        if (mCvContent != null) mFlRoot.addView(mCvContent);
                    }
                } else  {
                    // A later token response reloads the web view instead of creating a second
                    // content view.
                    mCvContent.loadWebView();
                }

            } else {
                uploadMedia();
            }

        } else if(reqID == 2) {  // REFRESH_ACCESS_TOKEN
            StoveLogger.d(TAG, "onResponse refreshAT");

            if(QosFeedUtils.isCommunityMode(mUiId)) {
                if(mCvContent == null) {
                    Activity activity = getActivity();
                    if(activity != null && !activity.isFinishing()) {
                        if( mUiId == 206){
                            mCvContent = new CommnunityContentView(getActivity(), mUiId, mParam, mInfo, this);
                        }else {
                            mCvContent = new CommnunityContentView(getActivity(), mUiId, mParam, this);
                        }
                        mFlRoot.setBackgroundColor(Color.TRANSPARENT);

                        if(mCvContent != null) mFlRoot.addView(mCvContent);
                    };
                } else {
                    mCvContent.loadWebView();
                }
            } else {
                uploadMedia();
            }

        } else if(reqID == 3) {
                //CREATE_FEED_MEDIA
                StoveLogger.i(TAG, "CREEATE_FEED_MEDIA mUpploadIndex : " + mUpploadIndex + "  mTempCardNo : " + response);

                // The compressed temporary image from uploadMedia is deleted after each image
                // upload succeeds.
                if (mParam.getMedia().get(mUpploadIndex).getType().equals("IMAGE")) {
                    QosFeedUtils.deleteTempImageFile();
                }

                // With three media, the responses at indexes 0 and 1 advance the index to 1 and 2
                // and upload again; the response at index 2 finishes. The last response becomes
                // the card number loaded into the web view, and then the card number is cleared.
                if (mUpploadIndex == (mParam.getMedia().size() - 1)) {
                    mTempCardNo = (String) response;
                    mUpploadIndex = 0;
                    if (mPbDialog != null && mPbDialog.isShowing()) mPbDialog.dismiss();
                    if (mCvContent == null) {
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            mCvContent = new CommnunityContentView(getActivity(), mUiId, mParam, this);

                            if(mCvContent != null) mFlRoot.addView(mCvContent);

                            mCvContent.loadWebView(mTempCardNo);
                        }
                    } else {
                        mCvContent.loadWebView(mTempCardNo);
                    }
                    mTempCardNo = "";

                } else { //multi image
                    mUpploadIndex++;
                    mTempCardNo = (String) response;
                    // Recursion through the network callback: each upload starts only after the
                    // previous one has answered.
                    if (this != null) uploadMedia();
                }
        }
    }

    @Override
    public void onErrorResponse(int reqID, Object response) {
        StoveLogger.i(TAG, "onErrorResponse reqID : " + reqID);

        if(reqID == 1) {
            //ISSUE_ACCESS_TOKEN
            StoveLogger.d(TAG, "onError issueAT");

            // In upload mode, an issue error whose response is not a JSONObject dismisses the
            // dialog and closes the screen as a network error.
            if(QosFeedUtils.isCommunityMode(mUiId) ) {

                // In community mode the server's return_code is parsed from its string form; a
                // non-JSON response or a parse failure closes with -1 and "can't refresh token".
                try {
                    if(response instanceof JSONObject) {
                        JSONObject jscode = (JSONObject) response;
                        int errorCode = Integer.parseInt(jscode.getString("return_code"));
                        String errorMsg = jscode.getString("return_message");

                        if(this != null) closeContentView(errorCode, errorMsg);
                    } else {
                        if(this != null) closeContentView(-1, "can't refresh token");
                    }

                } catch (Exception e) {
                    StoveLogger.e(TAG, "error", e);
                    if(this != null) closeContentView(-1, "can't refresh token");
                }

            } else {
                // In upload mode the dialog is dismissed first. A JSON error shows a toast with
                // the formatted upload message and closes with the server code; anything else
                // closes with 39001 and "Network Error".
                if (mPbDialog != null && mPbDialog.isShowing()) mPbDialog.dismiss();
                try {
                    if (response instanceof JSONObject) {
                        JSONObject jSCode = (JSONObject) response;
                        String errMessage = jSCode.getString("return_message");
                        int returnCode = jSCode.getInt("return_code");
                        errMessage = getString(R.string.community_alert_error_upload_media, errMessage);
                        Toast.makeText(getActivity(), errMessage, Toast.LENGTH_SHORT).show();
                        if(this != null) closeContentView(returnCode, errMessage);
                    } else {
                        if(this != null) closeContentView(39001, "Network Error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(this != null) closeContentView(39001, "Network Error");
                }
            }

        } else if (reqID == 2) {
            //REFRESH_ACCESS_TOKEN
            StoveLogger.d(TAG, "onErrorResponse refreshAT");
            // A failed refresh falls back to issuing a new token, so its outcome then arrives
            // under request id 1.
            mNetwork.issueOnlineAccessToken();
        } else if (3 == reqID) {
            // The unchecked cast throws for a non-JSON response; the catch then closes with 39001
            // and "Network Error".
            if(mPbDialog != null && mPbDialog.isShowing()) mPbDialog.dismiss();
            try {
                JSONObject jSCode = (JSONObject) response;
                String errMessage = jSCode.getString("return_message");
                int returnCode = jSCode.getInt("return_code");
                errMessage = getString(R.string.community_alert_error_upload_media,errMessage);
                Toast.makeText(getActivity(), errMessage, Toast.LENGTH_SHORT).show();
                if(this != null) closeContentView(returnCode, errMessage);
            } catch (Exception e) {
                e.printStackTrace();
                if(this != null) closeContentView(39001, "Network Error");
            }
        }
    }

    /**
     * Dismisses the dialog first. In community mode, id 1 closes with the server code or 39001, id
     * 2 falls back to issuing a token, and other ids do nothing. In upload mode every id closes
     * with 39001.
     */
    @Override
    public void onCommonError(int reqID, Object response) {
        StoveLogger.i(TAG, "onCommonError reqID : " + reqID);
        if (mPbDialog != null && mPbDialog.isShowing()) mPbDialog.dismiss();
        if(QosFeedUtils.isCommunityMode(mUiId)) {
            if (reqID == 1) {
                StoveLogger.d(TAG, "onCommonError issueAT");

                try {
                    if (response instanceof JSONObject) {
                        JSONObject jscode = (JSONObject) response;
                        int errorCode = Integer.parseInt(jscode.getString("return_code"));
                        String errorMsg = jscode.getString("return_message");
                        if (this != null) closeContentView(errorCode, errorMsg);
                    } else {
                        if (this != null) closeContentView(39001, "Network Error");
                    }
                } catch (Exception e) {
                    StoveLogger.e(TAG, "error", e);
                    if (this != null)  closeContentView(39001, "Network Error");
                }
            } else if (reqID == 2) {

                StoveLogger.d(TAG, "onCommonError - refreshAT");
                mNetwork.issueOnlineAccessToken();
            }
        } else {
            if(this != null) closeContentView(39001, "Network Error");
        }
    }

    /**
     * Declared by FeedViewListener. It stores the code and message that onDestroy reports, then
     * pops the back stack, which destroys this fragment and can remove the container. Exceptions
     * from the pop, such as a missing fragment manager, are ignored, and the stored result stays
     * set.
     */
    @Override
    public void closeContentView(int returnCode,String returnMessage) {
        mReturnCode = returnCode;
        mReturnMsg  = returnMessage;

        try {
            getFragmentManager().popBackStack();
        } catch (Exception e) {
        }
    }
    
    /**
     * Image and video types open a chooser that offers gallery picking plus a camera capture
     * written to a fresh file URI; any other MIME type opens a plain pick. All three use
     * REQUEST_FILE_ATTACH, so onActivityResult handles them the same way.
     */
    public void startAttach(String type) {

        if(type.equals("image/*")) {
            Intent pickIntent = new Intent();
            pickIntent.setType(type);
            pickIntent.setAction(Intent.ACTION_PICK);
            pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // The URI is kept in mMediaUri because the camera result may return without it.
            mMediaUri = crateMediaUri(".JPG");
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mMediaUri);

            Intent chooserIntent = Intent.createChooser(pickIntent, "");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
            
            if(this != null) startActivityForResult(chooserIntent, REQUEST_FILE_ATTACH);
        } else if (type.equals("video/*")) {
            Intent pickIntent = new Intent();
            pickIntent.setType(type);
            pickIntent.setAction(Intent.ACTION_PICK);
            pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
            mMediaUri = crateMediaUri(".mp4");
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mMediaUri);

            Intent chooserIntent = Intent.createChooser(pickIntent, "");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
            if(this != null) startActivityForResult(chooserIntent, REQUEST_FILE_ATTACH);
        } else {
            Intent pickIntent = new Intent();
            pickIntent.setAction(Intent.ACTION_PICK);
            pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            pickIntent.setType(type);
            
            if(this != null) startActivityForResult(pickIntent, REQUEST_FILE_ATTACH);
        }
    }
    
    /**
     * Builds a file URI in the public DCIM/Camera directory, named by the current time in
     * yyyyMMdd_hhmmss form plus the given extension, and creates the directory if needed. The file
     * itself is not created here; the camera writes it.
     */
    private Uri crateMediaUri(String extension) {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera");
        String mediaTime = DateFormat.format("yyyyMMdd_hhmmss", new Date()).toString();
        String fileName = mediaTime + extension;
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File tempUri = new File(storageDir.getAbsolutePath() + '/'  +  fileName);
        return Uri.fromFile(tempUri);
    }

}
