/*
 * Builds a sign-in screen with email, Facebook and Google options, used either to load an existing
 * account or to link one, and handles the social login response. onCreate makes the
 * SocialLoginPresenter and gives it the request id from the launching intent. onCreateView calls
 * layoutInit, which configures the presenter for the current load type and then builds the views
 * through drawLayout. Clicks open the email sub-fragment or start a presenter social login, and
 * OnResult parses the server reply and branches on return code and load type. setLoadType must be
 * called before the view is created, because titles, texts and presenter settings are fixed then.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.service.HeartbeatService;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadAccountFragment extends StoveCoreFragment implements SocialLoginPresenter.OnSocialLoginListener {
    public final static String TAG = "LoadAccountFragment";
    /**
     * LOAD uses the "load" strings and saves a full login on success; CONNECT and
     * CONNECT_CHARACTER share the "link" strings, switch the presenter to transfer mode and end in
     * a transfer check or a character-overwrite check.
     */
    public enum LoadType{
        CONNECT, CONNECT_CHARACTER, LOAD
    }
    private LoadType mLoadType = LoadType.LOAD;
    /**
     * The click handler and OnResult read the field each time they run, but the texts and
     * presenter flags were set when the view was built, so a later change leaves the screen and
     * the presenter out of step.
     */
    public void setLoadType(LoadType type){
        mLoadType = type;
    }
    private ImageButton mIbBack, mIbClose, mBtEmail, mBtFacebook, mBtGoogle;
    private ImageView mIvLogo;
    private TextView mTvEamil, mTvFacebook, mTvGoogle;

    private SocialLoginPresenter mPresenter;
    private Context mContext;
    /**
     * Stays empty unless the launching intent carries a non-empty "palmple_requestid" extra;
     * either way it is handed to the presenter.
     */
    private String mRequestId = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built from the hosting activity and shown with its own UI; the same
        // instance is reused for every button and released in onDestroy.
        mPresenter = new SocialLoginPresenter(getActivity());
        mPresenter.setUseUI(true);
        if (getActivity().getIntent() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("palmple_requestid"))){
            mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
        }
        mPresenter.setRequestId(mRequestId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is the hosting activity; all views are built with it, and the back button casts
        // it back to Activity.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mainView = new FrameLayout(mContext);
        layoutInit(mainView);
        return mainView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result goes to the presenter first, then to the superclass.
        mPresenter.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Returns a white, clickable RelativeLayout whose background tap hides the keyboard, holding a
     * ScalableLayout where each child is placed by x, y, width and height on a 660 by 660 design
     * grid.
     */
    private RelativeLayout drawLayout(){
        RelativeLayout mainView = new RelativeLayout(mContext);
        mainView.setClickable(true);
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoveUtils.hideKeyboard(mContext, v);
            }
        });
        setHomeLayoutSize(mainView);
        mainView.setBackgroundColor(Color.WHITE);
        ScalableLayout mainLayout = new ScalableLayout(mContext, 660, 660);

        //네비게이션 바
        //백버튼
        mIbBack = new ImageButton(mContext);
        mIbBack.setImageResource(R.drawable.navi_back_def);
        mIbBack.setBackgroundColor(Color.TRANSPARENT);
        mIbBack.setOnClickListener(onClickListener);
        // The back button spans x 0 to 110 and the close button starts at 550, so both 110-wide
        // buttons sit flush with the grid's edges at 0 and 660.
        if (mIbBack != null) mainLayout.addView(mIbBack, 0, 0, 110, 75);
        //닫기버튼
        mIbClose = new ImageButton(mContext);
        mIbClose.setImageResource(R.drawable.navi_close_def);
        mIbClose.setBackgroundColor(Color.TRANSPARENT);
        mIbClose.setOnClickListener(onClickListener);
        if (mIbClose != null) mainLayout.addView(mIbClose, 550, 0, 110, 75);
        //타이틀
        TextView mTvTitle = new TextView(mContext);
        // The three cases cover every LoadType value, so the title is always set.
        switch (mLoadType){
            case LOAD:
                mTvTitle.setText(R.string.setting_ui_button_stoveload);
                break;
            case CONNECT:
                mTvTitle.setText(R.string.setting_ui_button_stovelink);
                break;
            case CONNECT_CHARACTER:
                mTvTitle.setText(R.string.setting_ui_button_character_link);
                break;
        }
        mTvTitle.setMaxLines(1);
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextColor(Color.parseColor("#2e2e2e"));
        mTvTitle.setGravity(Gravity.CENTER);
        // The title fills x 100 to 560 between the two buttons, and the orange divider below sits
        // at y 80, just under the 75-high bar.
        if (mTvTitle != null) mainLayout.addView(mTvTitle, 100, 0, 460, 75);
        mainLayout.setScale_TextSize(mTvTitle, 32);

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#ec6e19"));
        if (line != null) mainLayout.addView(line, 0, 80, 660, 2);

        //로고 이미지
        mIvLogo = new ImageView(mContext);
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIvLogo.setImageResource(R.drawable.img_logo);
        if (mIvLogo != null) mainLayout.addView(mIvLogo, 0, 130, 660, 60);
        //정보 텍스트뷰
        TextView mTvInfo = new TextView(mContext);
        // Only LOAD gets the load wording; both connect types show the link wording.
        mTvInfo.setText((mLoadType == LoadType.LOAD) ? R.string.stoveload_ui_label_select_info : R.string.stovelink_ui_label_select_info);
        mTvInfo.setTextColor(StoveUtils.getColor(mContext, R.color.C_333333));
        mTvInfo.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mTvInfo.setPaintFlags(mTvInfo.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        if (mTvInfo != null) mainLayout.addView(mTvInfo, 30, 250, 600, 120);
        mainLayout.setScale_TextSize(mTvInfo, 28);

        //로드(연결) 버튼
        float mLoadButton_Width = 132;
        //이메일로 로드
        mBtEmail = new ImageButton(mContext);
        mBtEmail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBtEmail.setBackgroundResource(R.drawable.btn_email);
        if (mBtEmail != null) mainLayout.addView(mBtEmail, 80, 335, mLoadButton_Width, mLoadButton_Width);
        mTvEamil = new TextView(mContext);
        mTvEamil.setText((mLoadType == LoadType.LOAD) ? R.string.stoveload_ui_button_email : R.string.stovelink_ui_button_email);
        mTvEamil.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mTvEamil.setTextColor(StoveUtils.getColor(mContext, R.color.C_333333));
        if (mTvEamil != null) mainLayout.addView(mTvEamil, 80.0f - (0.5f * (180 - mLoadButton_Width)), 335 + mLoadButton_Width + 10, 180, 65);
        mainLayout.setScale_TextSize(mTvEamil, 26);

        //페이스북으로 로드
        mBtFacebook = new ImageButton(mContext);
        mBtFacebook.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBtFacebook.setBackgroundResource(R.drawable.btn_facebook);
        // The Facebook x of 80 + 102 + 80 = 262 leaves a 50-unit gap after the email button, which
        // ends at 212. Google at 444 ends at 576, so its right margin is 84 against 80 on the
        // left.
        if (mBtFacebook != null) mainLayout.addView(mBtFacebook, 80 + 102 + 80, 335, mLoadButton_Width, mLoadButton_Width);
        mTvFacebook = new TextView(mContext);
        mTvFacebook.setText((mLoadType == LoadType.LOAD) ? R.string.stoveload_ui_button_facebook : R.string.stovelink_ui_button_facebook);
        mTvFacebook.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mTvFacebook.setTextColor(StoveUtils.getColor(mContext, R.color.C_333333));
        if (mTvFacebook != null) mainLayout.addView(mTvFacebook, 80 + 102 + 80 - (0.5f * (180 - mLoadButton_Width)), 335 + mLoadButton_Width + 10, 180, 65);
        mainLayout.setScale_TextSize(mTvFacebook, 26);

        //구글로 로드
        mBtGoogle = new ImageButton(mContext);
        mBtGoogle.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBtGoogle.setBackgroundResource(R.drawable.btn_google);
        if (mBtGoogle != null) mainLayout.addView(mBtGoogle, 80+ 102 + 80 + 102 + 80, 335, mLoadButton_Width, mLoadButton_Width);
        mTvGoogle = new TextView(mContext);
        mTvGoogle.setText((mLoadType == LoadType.LOAD) ? R.string.stoveload_ui_button_google : R.string.stovelink_ui_button_google);
        mTvGoogle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mTvGoogle.setTextColor(StoveUtils.getColor(mContext, R.color.C_333333));
        if (mTvGoogle != null) mainLayout.addView(mTvGoogle, 80+ 102 + 80 + 102 + 80 - (0.5f * (180 - mLoadButton_Width)), 335 + mLoadButton_Width + 10, 180, 65);
        mainLayout.setScale_TextSize(mTvGoogle, 26);

        if (mainLayout != null) mainView.addView(mainLayout);

        //커뮤니티 문구 추가
        float COMMUNITY_LINK_Y = 335.0f + 140 + 50 + 50 + 2;
        TextView communityLink = new TextView(mContext);
        communityLink.setText(R.string.stovelink_community_link_info);
        communityLink.setGravity(Gravity.CENTER_HORIZONTAL);
        if (communityLink != null) {
            // The note goes into mainLayout after mainLayout was already added to mainView, so it
            // still appears in the same scaled grid.
            mainLayout.addView(communityLink,0, COMMUNITY_LINK_Y, 660, 20);
        }
        mainLayout.setScale_TextSize(communityLink, 16);
        return mainView;
    }

    /**
     * Presenter flags are set before the views exist. The three social buttons are created inside
     * drawLayout, so their listeners can only be attached after it returns; back and close get
     * theirs inside drawLayout.
     */
    private void layoutInit(FrameLayout mainView){
        if (mLoadType == LoadType.CONNECT || mLoadType == LoadType.CONNECT_CHARACTER) {
            mPresenter.setTransfer(true);
            mPresenter.setLoadType(mLoadType);
        }else{
            mPresenter.setAutoJoin(false);
        }

        RelativeLayout mainLayout = drawLayout();
        if (mainLayout != null) mainView.addView(mainLayout);

        //리스너 설정
        mBtEmail.setOnClickListener(onClickListener);
        mBtFacebook.setOnClickListener(onClickListener);
        mBtGoogle.setOnClickListener(onClickListener);
    }

    /**
     * Dispatches on view identity against the fields, so it only works for views created by this
     * instance's drawLayout.
     */
    private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == mIbBack) { ((Activity)mContext).onBackPressed();
            } else if (view == mIbClose) { finish();
            } else if (view == mBtEmail) {
                LoadAccountLoginByEmailFragment loadAccountLoginByEmailFragment = new LoadAccountLoginByEmailFragment();
                loadAccountLoginByEmailFragment.setLoadType(mLoadType);
                // The email fragment gets the same load type and replaces this one in
                // palmple_container; it is pushed on the back stack under this TAG, so pressing
                // back returns here.
                getFragmentManager().beginTransaction().replace(R.id.palmple_container, loadAccountLoginByEmailFragment, LoadAccountLoginByEmailFragment.TAG).addToBackStack(TAG).commit();
            } else if (view == mBtFacebook) {
                // This fragment is passed as the result listener only in LOAD mode; in the connect
                // modes null is passed.
                mPresenter.loginByFacebook("", (mLoadType == LoadType.LOAD) ? LoadAccountFragment.this : null);
            } else if (view == mBtGoogle) {
                mPresenter.loginByGoogle("", (mLoadType == LoadType.LOAD) ? LoadAccountFragment.this : null);
            }
        }
    };

    @Override
    public void onDestroy() {
        // mContext is cleared before the presenter is destroyed.
        mContext = null;
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void OnResult(JSONObject jsonObject) {
        int return_code = jsonObject.optInt("return_code");
        if (return_code == 0) {
            String access_token = jsonObject.optString("access_token");
            AccountInfo accountInfo = null;

            JSONObject joAccountInfo = jsonObject.optJSONObject("account_info");
            if (joAccountInfo != null) {
                // accountInfo stays null when the reply has no account_info object, and the later
                // password and terms checks test for that.
                accountInfo = StoveGson.gson.fromJson(joAccountInfo.toString(), AccountInfo.class);
            }

            ArrayList<CharacterInfoList> characterInfo = null;
            // A TypeToken supplies the generic list type to Gson. The parsed list is stored in
            // Stove before the load-type branch, so it is set in every mode; if the key is not an
            // array, characterInfo stays null.
            if (jsonObject.has("character_info_list")) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("character_info_list");
                    Type type = new TypeToken<ArrayList<CharacterInfoList>>() {
                    }.getType();
                    characterInfo = StoveGson.gson.fromJson(jsonArray.toString(), type);
                    Stove.setCharacterInfoList(characterInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mLoadType == LoadType.LOAD) {
                // Both expires_in and refresh_token are read as strings, and expires_in is parsed
                // as a long for the saved login.
                mPresenter.saveLoginInfo(accountInfo, characterInfo, Long.parseLong(jsonObject.optString("expires_in")), access_token, jsonObject.optString("refresh_token"));
                // When checkNotice returns true, the heartbeat update, the password and terms
                // checks and notifyLogin are all skipped here.
                if (!checkNotice("", jsonObject)) {
                    if (!StoveConfig.STOVE_FLAG_FIX_HEARTBEAT_TIME) {
                        //하트비트 시간 길이 재설정
                        HeartbeatService.HEART_BEAT_TIME = Math.round(Long.parseLong(jsonObject.optString("expires_in")) / 2);
                        StoveLogger.i(TAG, "HEART_BEAT_TIME is changed -> " + HeartbeatService.HEART_BEAT_TIME);
                    }
                    // Both checks are skipped when the response had no account_info object.
                    // Password change comes before terms, and each ends
                    // the flow without notifying login.
                    if(accountInfo != null && "N".equals(accountInfo.getPwd_policy_yn())) {
                        listener.onReceive("", "com.palmple.action.CHANGE_PASSWD", null);
                        return;
                    }
                    if(accountInfo != null && "Y".equals(accountInfo.getGame_first_play_yn())) {
                        listener.onReceive("", "com.palmple.action.TERMS", null);
                        return;
                    }
                    // The account info sent comes from Stove, not from the local accountInfo
                    // parsed above.
                    notifyLogin(getContext(), true, "", return_code, "Success", Stove.getAccountInfo());
                }
            } else if (mLoadType == LoadType.CONNECT) {
                // saveTransferInfo takes the token before the expiry and no refresh token, unlike
                // saveLoginInfo; after saving, the presenter's transfer check runs.
                mPresenter.saveTransferInfo(accountInfo, characterInfo, access_token, Long.parseLong(jsonObject.optString("expires_in")));
                mPresenter.requestTransferCheck();
            } else if (mLoadType == LoadType.CONNECT_CHARACTER) {
                // Stored the same way as CONNECT, but followed by the character-overwrite check.
                mPresenter.saveTransferInfo(accountInfo, characterInfo, access_token, Long.parseLong(jsonObject.optString("expires_in")));
                mPresenter.requestCharacterOverwriteCheck();
            }
        } else if (return_code == 10102) {
            // The 10102 code shows the fixed mismatch message in a plain dialog built on
            // getActivity().
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.stoveload_alert_error_mismatch)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else if (return_code == 10122) {
            // The 10122 code uses StoveUtils.showAlert with the punish message instead of a
            // builder dialog.
            StoveUtils.showAlert(mContext, "", R.string.stoveload_alert_error_punish, null);
        } else {
            // Any other nonzero code shows the server's own return_message text.
            new AlertDialog.Builder(getActivity())
                    .setMessage(jsonObject.optString("return_message"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
