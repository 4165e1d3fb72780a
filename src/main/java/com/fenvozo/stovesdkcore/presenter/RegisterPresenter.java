/*
 * Runs the account registration flow and the flow that moves a guest's data into a member account,
 * over a Volley queue inherited from LoginPresenter. Each network method builds a Bundle of
 * parameters and wraps it with StoveUtils.newStoveRequest. When a request is built, the method
 * shows a non-cancelable progress bar, then tags and enqueues the request. The StoveTransfer
 * singleton is shared state: saveTransferInfo fills it with the target account, its access token,
 * its character list and its expiry, and the overwrite and transfer methods read it later, so it
 * must be filled first. The inherited flags isLoginModule, isTransfer and mTransferModuleUseUI
 * decide whether a failure shows an alert or is reported through StoveNotifier, which also ends
 * the activity. On success, login info is saved, the guest tokens are cleared, and a confirm
 * dialog leads either to the terms screen or to the final result.
 */
package com.fenvozo.stovesdkcore.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdk.fragment.ConnectCharacterOverwriteFragment;
import com.fenvozo.stovesdk.fragment.ConnectCharacterTransferFragment;
import com.fenvozo.stovesdk.fragment.ConnectOverwriteFragment;
import com.fenvozo.stovesdkcore.FeedBridge;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveFile;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.data.StoveTransfer;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.LoginInfo;
import com.fenvozo.stovesdkcore.models.RegisterModel;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.JSONUtil;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LoginPresenter to reuse its context, request queue, login flags, stored credentials and
 * saveLoginInfo overloads. It adds the register, character overwrite and account link calls.
 */
public class RegisterPresenter extends LoginPresenter {
    /**
     * Used as the log tag, as the Volley tag on every queued request and as the fragment tag for
     * each screen pushed here. Volley can cancel requests in bulk by tag, so a single value covers
     * all of this presenter's calls.
     */
    private static final String TAG = "RegisterPresenter";
    /**
     * The activity goes to LoginPresenter, which supplies mContext and mQueue to every method
     * here. It must be a FragmentActivity if the fragment-switching responses are to work, because
     * those responses cast mContext to that type.
     */
    public RegisterPresenter(Activity context) {
        super(context);
    }

    /**
     * Checks a member id and password with the server before registering. Success responses go
     * only to the caller's listener. Nothing here dismisses the progress bar on success, so that
     * listener must do it. Only network failures are handled locally.
     */
    public void requestValidRegister(String member_id, String pwd, Response.Listener<JSONObject> listener) {
        // A null or empty id or password returns at once. No request is sent, no progress bar
        // appears and the listener is never called, so the caller gets no signal at all.
        if (TextUtils.isEmpty(member_id) || TextUtils.isEmpty(pwd)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
        // Join type is fixed at 1 here, while requestRegister takes it from the caller.
        params.putInt("join_type", 1);
        params.putString("member_id", member_id);
        params.putString("password", pwd);
        // Device details go in as a nested Bundle. newStoveRequest serializes them together with
        // the flat fields.
        params.putBundle("device_info", StoveUtils.getBundleDeviceInfo(mContext));

        // The error listener covers transport failures only. It always shows the generic network
        // alert and never calls StoveNotifier, whatever the module flags are.
        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, 1, StoveURL.STOVE_SERVER_API_VALID_REGISTER, params, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress bar is dismissed before the alert so the two dialogs never overlap.
                StoveProgress.destroyProgressBar();
                StoveLogger.e(TAG, "Valid Register Error...", error);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.common_ui_label_networkcontents);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        });
        // newStoveRequest may return null. In that case no progress bar is created and nothing is
        // sent, which keeps the create and destroy calls on the progress bar paired.
        if (request != null) {
            StoveProgress.createProgressBar(mContext, false);
            safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(request, TAG);
            safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(mQueue, request);
        }
    }

    /**
     * Stores the target account from a raw server response into StoveTransfer. It leaves the
     * character list and the expiry alone, so the overload below is the one that fills every
     * field.
     */
    public void saveTransferInfo(JSONObject jsonObject) {
        // A response without a return_code counts as -1 and is ignored. The singleton then keeps
        // whatever it held before.
        int return_code = jsonObject.optInt("return_code", -1);
        if (return_code == 0) {
            JSONObject accountInfo = jsonObject.optJSONObject("account_info");
            // If account_info is missing, the previously stored account stays in place. Only the
            // token below is replaced.
            if (accountInfo != null) {
                // Gson maps the JSON field names onto AccountInfo through its string form. Unknown
                // fields are dropped.
                AccountInfo account_info = StoveGson.gson.fromJson(accountInfo.toString(), AccountInfo.class);
                StoveTransfer.getInstance().setAccountInfo(account_info);
            }
            // org.json optString returns an empty string when the key is absent, so a success
            // response without access_token still overwrites the stored token with "".
            String accessToken = jsonObject.optString("access_token");
            StoveTransfer.getInstance().setAccessToken(accessToken);
        }
    }

    /**
     * Stores all four pieces of transfer state at once. It is all or nothing on the account and
     * the token: if either is missing, nothing is written, so stale values from an earlier attempt
     * remain.
     */
    public void saveTransferInfo(AccountInfo accountInfo, ArrayList<CharacterInfoList> characterInfoList, String accessToken, Long expiresIn) {
        if (accountInfo == null|| TextUtils.isEmpty(accessToken)) {
            return;
        }

        // The character list and the expiry are not checked. A null list or a null expiry is
        // stored as is, and later readers such as requestCharacterOverwrite() pass them straight
        // on.
        StoveTransfer.getInstance().setCharacterInfoList(characterInfoList);
        StoveTransfer.getInstance().setAccountInfo(accountInfo);
        StoveTransfer.getInstance().setAccessToken(accessToken);
        StoveTransfer.getInstance().setExpiresIn(expiresIn);

    }

    /**
     * Asks the server whether the current session's character can be moved onto the transfer
     * account. The source is the logged-in session, with its token and nickname number, and the
     * target is the access token stored in StoveTransfer. The answer decides which confirmation
     * fragment is shown next.
     */
    public void requestCharacterOverwriteCheck() {
        Bundle params = new Bundle();
        params.putString("game_id", OnlineSetting.getInstance().getGameId());
        params.putString("world_id", Stove.getWorld_id());
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
        params.putString("source_user_access_token", Stove.getAccessToken(mContext));
        params.putString("target_user_access_token", StoveTransfer.getInstance().getAccessToken());
        params.putLong("source_character_no", Stove.getNickNameNo());
        // Target character 0 is sent because no target character has been chosen yet. The server's
        // reply lists the target's characters, if it has any.
        params.putLong("target_character_no", 0);

        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, StoveURL.STOVE_SERVER_API_MEMBER_CHARACTER_OVERWRITE_CHECK, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The progress bar is dismissed first, so every branch below, including the
                // exception path, leaves no spinner behind.
                StoveProgress.destroyProgressBar();
                // Unlike requestTransferCheck, this reads the code through
                // StoveUtils.getResultCode, so the response shape is whatever that helper expects.
                int return_code = StoveUtils.getResultCode(response);
                if (return_code == 0) {
                    try {
                        // The cast and both response.get calls can throw. Any such exception,
                        // ClassCastException and JSONException included, lands in the catch below
                        // instead of escaping the Volley callback.
                        FragmentActivity activity = (FragmentActivity) mContext;
                        // The server's value object becomes the fragment arguments. The four flags
                        // added below let the next screen carry the module state and the request
                        // id forward.
                        Bundle bundle = JSONUtil.getJsonToBundle((JSONObject) response.get("value"));
                        bundle.putBoolean("stove_is_module_menu", isLoginModule);
                        bundle.putString("palmple_requestid", mRequestId);
                        bundle.putBoolean("stove_transfer", isTransfer);
                        bundle.putBoolean("stove_module_ui_transfer", mTransferModuleUseUI);
                        JSONObject valueObject = (JSONObject)response.get("value");
                        JSONArray character_info_list = valueObject.optJSONArray("target_character_info_list");
                        // The choice of screen depends on whether the target already has
                        // characters. For example, a target_character_info_list with two entries
                        // opens the overwrite screen so the user can pick what to replace. A
                        // missing or empty list opens the plain transfer screen.
                        if (character_info_list != null && character_info_list.length() != 0) {
                            ConnectCharacterOverwriteFragment connectCharacterOverwriteFragment = new ConnectCharacterOverwriteFragment();
                            connectCharacterOverwriteFragment.setArguments(bundle);
                            // Replacing the content of palmple_container and adding to the back
                            // stack lets the back button return to the previous screen instead of
                            // closing the activity.
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, connectCharacterOverwriteFragment, TAG).addToBackStack(null).commit();
                        } else {
                            ConnectCharacterTransferFragment connectCharacterTransferFragment = new ConnectCharacterTransferFragment();
                            connectCharacterTransferFragment.setArguments(bundle);
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, connectCharacterTransferFragment, TAG).addToBackStack(null).commit();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "link_account Json Parsing Error...", e);
                        // Outside the module transfer mode, a parsing failure is only logged. The
                        // user sees the spinner vanish and stays on the current screen.
                        if (isLoginModule && isTransfer) {
                            // The result uses -1 with "Fail", which keeps local parse errors apart
                            // from codes returned by the server.
                            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, -1, "Fail"));
                            if(mContext instanceof Activity) {
                                Activity activity = (Activity)mContext;
                                if(!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }
                    }
                } else {
                    // A three-way rule repeated throughout this file. In module transfer mode with
                    // its own UI, an alert is shown. In module transfer mode without UI, the host
                    // gets a BaseResult carrying the server's code and message, and the activity
                    // closes. Outside module transfer mode, an alert is shown and the screen stays
                    // open.
                    if (isLoginModule && isTransfer) {
                        if (mTransferModuleUseUI) {
                            StoveUtils.showAlert(mContext, "", StoveUtils.getResultMessage(response));
                        } else {
                            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, return_code, StoveUtils.getResultMessage(response)));
                            if(mContext instanceof Activity) {
                                Activity activity = (Activity)mContext;
                                // The isFinishing check avoids finishing an activity that is
                                // already closing, for example after the user pressed back while
                                // the request was running.
                                if(!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }
                    } else {
                        StoveUtils.showAlert(mContext, "", StoveUtils.getResultMessage(response));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Transport failures follow the same three-way rule. The notify path reports the
                // fixed code 39001 with "Network Error", because there is no server code to pass
                // on.
                StoveProgress.destroyProgressBar();
                StoveLogger.e(TAG, "Valid Register Error...", error);
                if (isLoginModule && isTransfer) {
                    if (mTransferModuleUseUI) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.common_ui_label_networkcontents);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    } else {
                        StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39001, "Network Error"));
                        if(mContext instanceof Activity) {
                            Activity activity = (Activity)mContext;
                            if(!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.common_ui_label_networkcontents);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
            }
        });
        if (request != null) {
            StoveProgress.createProgressBar(mContext, false);
            safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(request, TAG);
            safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(mQueue, request);
        }

    }

    /**
     * Performs the character overwrite that the user chose on a confirmation screen. The source
     * and target bundles supply the tokens and the character numbers. On success, the local
     * character list is merged with the server's result, login info is saved and the completion
     * dialog is shown.
     */
    public void requestCharacterOverwrite(final Bundle sourceBundle, final Bundle targetBundle) {
        Bundle params = new Bundle();
        params.putString("game_id", OnlineSetting.getInstance().getGameId());
        params.putString("world_id", Stove.getWorld_id());
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());

        // The tokens come from the bundle keys sourceAccessToken and targetAccessToken, not from
        // Stove or StoveTransfer. The calling fragment must put them there.
        params.putString("source_user_access_token", sourceBundle.getString("sourceAccessToken"));
        params.putString("target_user_access_token", targetBundle.getString("targetAccessToken"));
        // Both character numbers are read with getInt, which gives 0 when the key is absent.
        params.putInt("source_character_no", sourceBundle.getInt("nickname_no"));
        params.putInt("target_character_no", targetBundle.getInt("nickname_no"));
        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, StoveURL.STOVE_SERVER_API_MEMBER_CHARACTER_OVERWRITE, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveProgress.destroyProgressBar();

                final int return_code = StoveUtils.getResultCode(response);
                if (return_code == 0) {

                    // When the current refresh token matches the guest token kept in StoveFile
                    // (case-insensitively), the file copy is removed, because the guest session is
                    // about to be replaced.
                    if (Stove.getRefreshToken().equalsIgnoreCase(StoveFile.getGuestRefreshToken())) {
                        StoveFile.removeGuestRefreshToken();
                    }
                    AccountInfo accountInfo = StoveTransfer.getInstance().getAccountInfo();
                    // A missing transfer account means saveTransferInfo never stored one. It is
                    // handled like a network failure, with code 39001 on the notify path, and the
                    // method returns before any login state is written.
                    if (accountInfo == null) {
                        if (isLoginModule && isTransfer) {
                            if (mTransferModuleUseUI) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage(R.string.common_ui_label_networkcontents);
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.show();
                            } else {
                                StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39001, "Network Error"));
                                if(mContext instanceof Activity) {
                                    Activity activity = (Activity)mContext;
                                    if(!activity.isFinishing()) {
                                        activity.finish();
                                    }
                                }
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(R.string.common_ui_label_networkcontents);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                        }
                        return;
                    }

                    // The tokens of the new session come from the stored transfer state, not from
                    // this response. The overwrite response only contributes character data.
                    String accessToken = StoveTransfer.getInstance().getAccessToken();
                    String refresh_token = StoveTransfer.getInstance().getAccountInfo().getRefresh_token();

                    // Starts empty, so the else branch below can append to it when no stored list
                    // exists.
                    ArrayList<CharacterInfoList> characterInfoList = new ArrayList<CharacterInfoList>();
                    // Merge rule. If a stored list exists, the first entry whose world matches the
                    // current world takes the server's overwrite_character_info. If no entry
                    // matches, a new entry is appended. For example, with stored worlds w1 and w2
                    // and current world w2, the w2 entry is updated in place. With current world
                    // w3, a third entry is added.
                    if (StoveTransfer.getInstance().getCharacterInfoList() != null && StoveTransfer.getInstance().getCharacterInfoList().size() != 0) {
                        characterInfoList = StoveTransfer.getInstance().getCharacterInfoList();
                        if (characterInfoList != null && characterInfoList.size() > 0 && response.has("value")) {
                            boolean isExist = false;
                            for (CharacterInfoList character : characterInfoList) {
                                // Only the first match is updated, because of the break below. A
                                // later entry in the same world is left unchanged.
                                if (character.getWorld_id().equals(Stove.getWorld_id())) {
                                    isExist = true;
                                    // overwrite_character_info may be missing. The match is still
                                    // counted as found, so nothing is appended and the entry keeps
                                    // its old values.
                                    JSONObject jValue = response.optJSONObject("value").optJSONObject("overwrite_character_info");
                                    if (jValue != null) {
                                        // optString without a default gives "" and optLong gives 0
                                        // for missing keys, so absent fields blank out the old
                                        // values instead of keeping them.
                                        character.setNickname(jValue.optString("nickname"));
                                        character.setNickname_no(jValue.optLong("nickname_no"));
                                        character.setWorld_id(jValue.optString("world_id", ""));
                                        character.setChannel_id(jValue.optString("channel_id", ""));
                                        character.setProfile_img_url(jValue.optString("profile_img_url", ""));
                                        character.setGame_id(jValue.optString("game_id", ""));
                                        character.setReg_dt(jValue.optLong("reg_dt"));
                                        character.setUpt_dt(jValue.optLong("upt_dt"));
                                    }
                                    break;
                                }
                            }
                            // Only reached when no stored entry shares the current world. The new
                            // entry is appended to the end of the list.
                            if (!isExist) {
                                JSONObject jValue = response.optJSONObject("value").optJSONObject("overwrite_character_info");
                                if (jValue != null) {
                                    CharacterInfoList characterInfoListTemp = new CharacterInfoList();
                                    characterInfoListTemp.setNickname(jValue.optString("nickname"));
                                    characterInfoListTemp.setNickname_no(jValue.optLong("nickname_no"));
                                    characterInfoListTemp.setWorld_id(jValue.optString("world_id", ""));
                                    characterInfoListTemp.setChannel_id(jValue.optString("channel_id", ""));
                                    characterInfoListTemp.setProfile_img_url(jValue.optString("profile_img_url", ""));
                                    characterInfoListTemp.setGame_id(jValue.optString("game_id", ""));
                                    characterInfoListTemp.setReg_dt(jValue.optLong("reg_dt"));
                                    characterInfoListTemp.setUpt_dt(jValue.optLong("upt_dt"));
                                    characterInfoList.add(characterInfoListTemp);
                                }
                            }
                        }
                    } else {
                        // Without a stored list, the result has exactly one entry when the
                        // response carries overwrite_character_info, and no entries otherwise.
                        CharacterInfoList characterInfoListTemp = new CharacterInfoList();
                        if (response.has("value")) {
                            JSONObject jValue = response.optJSONObject("value").optJSONObject("overwrite_character_info");
                            if (jValue != null) {
                                characterInfoListTemp.setNickname(jValue.optString("nickname"));
                                characterInfoListTemp.setNickname_no(jValue.optLong("nickname_no"));
                                characterInfoListTemp.setWorld_id(jValue.optString("world_id", ""));
                                characterInfoListTemp.setChannel_id(jValue.optString("channel_id", ""));
                                characterInfoListTemp.setProfile_img_url(jValue.optString("profile_img_url", ""));
                                characterInfoListTemp.setGame_id(jValue.optString("game_id", ""));
                                characterInfoListTemp.setReg_dt(jValue.optLong("reg_dt"));
                                characterInfoListTemp.setUpt_dt(jValue.optLong("upt_dt"));

                                characterInfoList.add(characterInfoListTemp);
                            }
                        }
                    }

                    // saveLoginInfo comes from LoginPresenter. It persists the new session and
                    // returns the LoginInfo that is later sent to the host app in the success
                    // result.
                    final LoginInfo loginInfo = saveLoginInfo(accountInfo, characterInfoList, StoveTransfer.getInstance().getExpiresIn(), accessToken, refresh_token);
                    // Both the shared-storage guest token and the FeedBridge online token are
                    // cleared, so a later launch does not resume the guest session.
                    StoveShare.removeGuestRefreshToken(mContext);
                    FeedBridge.getInstance().removeOnlineToken(mContext);

                    // Here the first-play flag comes from the stored account info. requestTransfer
                    // reads it from its own response instead.
                    final String gameFirstPlayYn = StoveTransfer.getInstance().getAccountInfo().getGame_first_play_yn();

                    // The dialog cannot be cancelled, so the user must press the button. That
                    // button is the only path that delivers the result or opens the terms screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(mContext.getString(R.string.character_transfer_success_message));
                    // A final copy is needed because the merge may have reassigned
                    // characterInfoList, and the click listener can capture only effectively final
                    // locals.
                    final ArrayList<CharacterInfoList> finalCharacterinfoList = characterInfoList;
                    builder.setPositiveButton(R.string.character_transfer_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A "Y" flag sends a first-time player to the terms screen before any
                            // result is reported. The result is then expected from that flow. Any
                            // other value, including null, reports success right away.
                            if ("Y".equals(gameFirstPlayYn)) {
                                if (isLoginModule && isTransfer) {
                                    // The bundle carries the stored credentials, the join type and
                                    // the module flags. It is passed to displayPalmpleUI as a JSON
                                    // string, so the terms screen can continue the same module
                                    // flow.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("stove_request_id", mRequestId);
                                    bundle.putString("stove_member_id", mMemberId);
                                    bundle.putString("stove_password", mPasswd);
                                    bundle.putInt("stove_join_type", mLoginType);
                                    bundle.putBoolean("stove_transfer", isTransfer);
                                    bundle.putBoolean("stove_is_module_menu", isLoginModule);
                                    bundle.putBoolean("stove_module_ui_transfer", mTransferModuleUseUI);
                                    try {
                                        StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.TERMS", JSONUtil.getBundleToJson(bundle).toString());
                                    } catch (JSONException e) {
                                        // When the bundle cannot be turned into JSON, the activity
                                        // simply closes. No result is sent on this path.
                                        e.printStackTrace();
                                        if(mContext instanceof Activity) {
                                            Activity activity = (Activity)mContext;
                                            if(!activity.isFinishing()) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                } else {
                                    // Outside module transfer mode, the terms screen opens with
                                    // null extras and the current activity stays open.
                                    StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.TERMS", null);
                                }
                            } else {
                                if (isLoginModule && isTransfer) {
                                    // The module path uses the RegisterModel constructor that
                                    // takes the leading 36 and sends raw JSON through
                                    // notifyResult. The other path uses notifyRegister with the
                                    // shorter constructor.
                                    RegisterModel registerModel = new RegisterModel(36, mRequestId, 0, "Success", loginInfo, finalCharacterinfoList);
                                    try {
                                        JSONObject jResultObject = new JSONObject(StoveGson.gson.toJson(registerModel));
                                        // ui_num is removed only when it serializes to a non-empty
                                        // string. For example, "ui_num":"5" is stripped, while a
                                        // missing key or "" is left as is, because optString
                                        // returns "" in both cases.
                                        if (!jResultObject.optString("ui_num", "").equalsIgnoreCase("")) {
                                            jResultObject.remove("ui_num");
                                        }
                                        StoveNotifier.notifyResult(jResultObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // If Gson's output cannot be parsed back, the host still
                                        // gets a -1 "Fail" result, so a callback is always sent on
                                        // this branch.
                                        StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, -1, "Fail"));
                                    }
                                } else {
                                    StoveNotifier.notifyRegister(new RegisterModel(mRequestId, 0, "Success", loginInfo, finalCharacterinfoList));
                                }
                                // The toast and the finish run on both notify paths, after the
                                // result has been sent.
                                StoveToast.showToast(mContext, "Success!");
                                if(mContext instanceof Activity) {
                                    Activity activity = (Activity)mContext;
                                    if(!activity.isFinishing()) {
                                        activity.finish();
                                    }
                                }
                            }
                        }
                    });

                    builder.setCancelable(false);
                    builder.show();

                } else {
                    // Server rejections follow the same three-way rule, passing on the server's
                    // own code and message.
                    if (isLoginModule && isTransfer) {
                        if (mTransferModuleUseUI) {
                            StoveUtils.showAlert(mContext, "", StoveUtils.getResultMessage(response));
                        } else {
                            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, return_code, StoveUtils.getResultMessage(response)));
                            if(mContext instanceof Activity) {
                                Activity activity = (Activity)mContext;
                                if(!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }
                    } else {
                        StoveUtils.showAlert(mContext, "", StoveUtils.getResultMessage(response));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Transport failures here match the check request: an alert, or 39001 "Network
                // Error" plus finish in module mode without UI.
                StoveProgress.destroyProgressBar();
                StoveLogger.e(TAG, "Valid Register Error...", error);
                if (isLoginModule && isTransfer) {
                    if (mTransferModuleUseUI) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.common_ui_label_networkcontents);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    } else {
                        StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39001, "Network Error"));
                        if(mContext instanceof Activity) {
                            Activity activity = (Activity)mContext;
                            if(!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.common_ui_label_networkcontents);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
            }
        });
        if (request != null) {
            StoveProgress.createProgressBar(mContext, false);
            safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(request, TAG);
            safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(mQueue, request);
        }
    }

    /**
     * Completes a transfer using only the state already held in StoveTransfer. No request is sent.
     * It follows the success branch of the overload above, but it keeps the stored character list
     * as it is, with no merge, and the list may be null.
     */
    public void requestCharacterOverwrite() {
        // Like the network version, it drops the guest token file when it belongs to the session
        // being replaced.
        if (Stove.getRefreshToken().equalsIgnoreCase(StoveFile.getGuestRefreshToken())) {
            StoveFile.removeGuestRefreshToken();
        }
        AccountInfo accountInfo = StoveTransfer.getInstance().getAccountInfo();
        // Without stored account info, this shows the network alert, or reports 39001 in module
        // mode without UI, then returns without saving anything.
        if (accountInfo == null) {
            if (isLoginModule && isTransfer) {
                if (mTransferModuleUseUI) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.common_ui_label_networkcontents);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                } else {
                    StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39001, "Network Error"));
                    if(mContext instanceof Activity) {
                        Activity activity = (Activity)mContext;
                        if(!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.common_ui_label_networkcontents);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
            return;
        }

        String accessToken = StoveTransfer.getInstance().getAccessToken();
        String refresh_token = StoveTransfer.getInstance().getAccountInfo().getRefresh_token();
        ArrayList<CharacterInfoList> characterInfoList = StoveTransfer.getInstance().getCharacterInfoList();
        // The stored expiry is passed as is. If saveTransferInfo stored a null expiry,
        // saveLoginInfo receives null.
        final LoginInfo loginInfo = saveLoginInfo(accountInfo, characterInfoList, StoveTransfer.getInstance().getExpiresIn(), accessToken, refresh_token);
        // Only the FeedBridge online token is cleared here. The two-argument overload also calls
        // StoveShare.removeGuestRefreshToken, and this method does not.
        FeedBridge.getInstance().removeOnlineToken(mContext);
        final String gameFirstPlayYn = StoveTransfer.getInstance().getAccountInfo().getGame_first_play_yn();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.character_transfer_success_message));
        // Captured for the click listener below.
        final ArrayList<CharacterInfoList> finalCharacterinfoList = characterInfoList;
        builder.setPositiveButton(R.string.character_transfer_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same branching as the overwrite dialog: "Y" opens the terms screen, and
                // anything else reports success and closes the activity.
                if ("Y".equals(gameFirstPlayYn)) {
                    if (isLoginModule && isTransfer) {
                        Bundle bundle = new Bundle();
                        bundle.putString("stove_request_id", mRequestId);
                        bundle.putString("stove_member_id", mMemberId);
                        bundle.putString("stove_password", mPasswd);
                        bundle.putInt("stove_join_type", mLoginType);
                        bundle.putBoolean("stove_transfer", isTransfer);
                        bundle.putBoolean("stove_is_module_menu", isLoginModule);
                        bundle.putBoolean("stove_module_ui_transfer", mTransferModuleUseUI);
                        try {
                            StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.TERMS", JSONUtil.getBundleToJson(bundle).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(mContext instanceof Activity) {
                                Activity activity = (Activity)mContext;
                                if(!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }
                    } else {
                        StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.TERMS", null);
                    }
                } else {
                    if (isLoginModule && isTransfer) {
                        // For the module path the Success payload is built as JSON and stripped of
                        // ui_num, as above.
                        RegisterModel registerModel = new RegisterModel(36, mRequestId, 0, "Success", loginInfo, finalCharacterinfoList);
                        try {
                            JSONObject jResultObject = new JSONObject(StoveGson.gson.toJson(registerModel));
                            if (!jResultObject.optString("ui_num", "").equalsIgnoreCase("")) {
                                jResultObject.remove("ui_num");
                            }
                            StoveNotifier.notifyResult(jResultObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, -1, "Fail"));
                        }
                    } else {
                        StoveNotifier.notifyRegister(new RegisterModel(mRequestId, 0, "Success", loginInfo, finalCharacterinfoList));
                    }
                    StoveToast.showToast(mContext, "Success!");
                    if(mContext instanceof Activity) {
                        Activity activity = (Activity)mContext;
                        if(!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Asks the server how the guest account should be linked to the stored transfer account.
     * StoveTransfer must already hold account info, because its account type and member id are
     * read directly.
     */
    public void requestTransferCheck() {
        AccountInfo accountInfo = StoveTransfer.getInstance().getAccountInfo();
        Bundle params = new Bundle();
        // The guest refresh token from shared storage identifies the guest side of the link. The
        // stored access token identifies the member side.
        params.putString("refresh_token", StoveShare.getGuestRefreshToken(mContext));
        params.putString("access_token", StoveTransfer.getInstance().getAccessToken());
        params.putInt("account_type", accountInfo.getAccount_type());
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
        params.putString("member_id", accountInfo.getMemberId());

        // Stove is set to login API id 1 before the request. requestTransfer does the same before
        // its own request.
        Stove.setLoginAPIID(1);
        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, StoveURL.STOVE_SERVER_API_MEMBER_LINK_ACCOUNT_CHECK, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveProgress.destroyProgressBar();
                // This endpoint's code is read straight from return_code, with -1 when the key is
                // missing, which routes to the error branch.
                int return_code = response.optInt("return_code", -1);
                if (return_code == 0) {
                    // Routing, case-insensitive: "OLD" goes straight to requestTransfer. "NEW"
                    // with a non-empty delete_character_infos opens ConnectOverwriteFragment so
                    // the user can confirm the loss. "NEW" with a missing or empty list also goes
                    // to requestTransfer. Any other value, including an absent one, which
                    // optString turns into "", does nothing beyond hiding the spinner.
                    String link_type = response.optString("link_type");
                    if ("OLD".equalsIgnoreCase(link_type)) {
                        requestTransfer(link_type);
                    } else if ("NEW".equalsIgnoreCase(link_type)) {
                        JSONArray deleteCharacterInfoList = response.optJSONArray("delete_character_infos");
                        if (deleteCharacterInfoList != null && deleteCharacterInfoList.length() != 0) {
                            try {
                                FragmentActivity activity = (FragmentActivity) mContext;
                                // The whole response, not a value sub-object, becomes the fragment
                                // arguments, so the fragment sees link_type and
                                // delete_character_infos at the top level.
                                Bundle bundle = JSONUtil.getJsonToBundle(response);
                                bundle.putBoolean("stove_is_module_menu", isLoginModule);
                                bundle.putString("palmple_requestid", mRequestId);
                                bundle.putBoolean("stove_transfer", isTransfer);
                                bundle.putBoolean("stove_module_ui_transfer", mTransferModuleUseUI);

                                ConnectOverwriteFragment connectOverwriteFragment = new ConnectOverwriteFragment();
                                connectOverwriteFragment.setArguments(bundle);
                                // Added to the back stack, so backing out of the warning returns
                                // to the previous screen.
                                activity.getSupportFragmentManager().beginTransaction().replace(R.id.palmple_container, connectOverwriteFragment, TAG).addToBackStack(null).commit();
                            } catch (Exception e) {
                                Log.e(TAG, "link_account Json Parsing Error...", e);
                                // As in the overwrite check, a parse or cast failure only reports
                                // -1 "Fail" and finishes in module transfer mode. Otherwise it is
                                // only logged.
                                if (isLoginModule && isTransfer) {
                                    StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, -1, "Fail"));
                                    if(mContext instanceof Activity) {
                                        Activity activity = (Activity)mContext;
                                        if(!activity.isFinishing()) {
                                            activity.finish();
                                        }
                                    }
                                }
                            }
                        } else {
                            requestTransfer(link_type);
                        }
                    }
                } else {
                    if (isLoginModule && isTransfer) {
                        if (mTransferModuleUseUI) {
                            // Server messages are read from return_message here, not through
                            // StoveUtils.getResultMessage.
                            StoveUtils.showAlert(mContext, "", response.optString("return_message"));
                        } else {
                            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, return_code, response.optString("return_message")));
                            if(mContext instanceof Activity) {
                                Activity activity = (Activity)mContext;
                                if(!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }
                    } else {
                        StoveUtils.showAlert(mContext, "", response.optString("return_message"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures use the same alert or 39001 handling as the other requests.
                StoveProgress.destroyProgressBar();
                StoveLogger.e(TAG, "Valid Register Error...", error);
                if (isLoginModule && isTransfer) {
                    if (mTransferModuleUseUI) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.common_ui_label_networkcontents);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    } else {
                        StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39001, "Network Error"));
                        if(mContext instanceof Activity) {
                            Activity activity = (Activity)mContext;
                            if(!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.common_ui_label_networkcontents);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
            }
        });
        if (request != null) {
            StoveProgress.createProgressBar(mContext, false);
            safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(request, TAG);
            safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(mQueue, request);
        }
    }

    /**
     * Links the guest account to the stored member account with the chosen link type. On success,
     * the current session's account object takes on the member's identity and the new tokens, the
     * login is saved, and the user confirms through a dialog. A return code of 13004 builds a
     * message that lists games.
     */
    public void requestTransfer(String link_type) {
        AccountInfo accountInfo = StoveTransfer.getInstance().getAccountInfo();
        Bundle params = new Bundle();
        params.putString("refresh_token", StoveShare.getGuestRefreshToken(mContext));
        params.putString("access_token", StoveTransfer.getInstance().getAccessToken());
        params.putInt("account_type", accountInfo.getAccount_type());
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
        params.putString("member_id", accountInfo.getMemberId());
        // link_type is passed through unchanged from requestTransferCheck or the overwrite
        // fragment, "OLD" or "NEW".
        params.putString("link_type", link_type);

        Stove.setLoginAPIID(1);
        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, StoveURL.STOVE_SERVER_API_MEMBER_LINK_ACCOUNT, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StoveProgress.destroyProgressBar();
                final int return_code = response.optInt("return_code", -1);
                if (return_code == 0) {
                    // Success
                    if (Stove.getRefreshToken().equalsIgnoreCase(StoveFile.getGuestRefreshToken())) {
                        StoveFile.removeGuestRefreshToken();
                    }
                    // user is the live account object from Stove, and the setters below change it
                    // in place before it is saved.
                    final AccountInfo user = Stove.getAccountInfo();
                    AccountInfo accountInfo = StoveTransfer.getInstance().getAccountInfo();

                    // Checked after the server call has already succeeded. A missing transfer
                    // account is still reported as a network failure, and the session is left
                    // untouched.
                    if (accountInfo == null) {
                        if (isLoginModule && isTransfer) {
                            if (mTransferModuleUseUI) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage(R.string.common_ui_label_networkcontents);
                                builder.setPositiveButton(android.R.string.ok, null);
                                builder.show();
                            } else {
                                StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39001, "Network Error"));
                                if(mContext instanceof Activity) {
                                    Activity activity = (Activity)mContext;
                                    if(!activity.isFinishing()) {
                                        activity.finish();
                                    }
                                }
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(R.string.common_ui_label_networkcontents);
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                        }
                        return;
                    }

                    // The three tokens come from this response, not from StoveTransfer. This
                    // differs from the overwrite path, which reuses the stored tokens.
                    String garenaAccessToken = response.optString("game_access_token");
                    String accessToken = response.optString("access_token");
                    String refreshToken = response.optString("refresh_token");

                    // Identity fields (member id, account type, email, verification) come from the
                    // stored transfer account. Only the tokens come from the response.
                    user.setMember_id(accountInfo.getMember_id());
                    user.setGame_access_token(garenaAccessToken);
                    user.setRefresh_token(refreshToken);
                    user.setAccount_type(accountInfo.getAccount_type());
                    user.setEmail(accountInfo.getEmail());
                    user.setEmail_verify_yn(accountInfo.getEmail_verify_yn());
                    // The character list is taken from StoveTransfer as is. It is not merged with
                    // anything from this response.
                    final ArrayList<CharacterInfoList> finalCharacterinfoList = StoveTransfer.getInstance().getCharacterInfoList();
                    // expires_in is read as a string and parsed, so a value of "3600" becomes
                    // 3600L before it reaches the four-argument saveLoginInfo overload.
                    final LoginInfo loginInfo = saveLoginInfo(user, Long.parseLong(response.optString("expires_in")), accessToken, refreshToken);
                    // Both guest tokens are cleared once the linked session is saved.
                    StoveShare.removeGuestRefreshToken(mContext);
                    FeedBridge.getInstance().removeOnlineToken(mContext);

                    // Unlike the overwrite paths, the first-play flag comes from this response.
                    final String gameFirstPlayYn = response.optString("game_first_play_yn");
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // The dialog shows the linking notice instead of the character transfer
                    // message. The flow after OK is the same.
                    builder.setMessage(mContext.getString(R.string.stovelink_alert_notice_all_game_link));
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "Y" opens the terms screen with the module state; otherwise success
                            // is reported and the activity closes.
                            if ("Y".equals(gameFirstPlayYn)) {
                                if (isLoginModule && isTransfer) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("stove_request_id", mRequestId);
                                    bundle.putString("stove_member_id", mMemberId);
                                    bundle.putString("stove_password", mPasswd);
                                    bundle.putInt("stove_join_type", mLoginType);
                                    bundle.putBoolean("stove_transfer", isTransfer);
                                    bundle.putBoolean("stove_is_module_menu", isLoginModule);
                                    bundle.putBoolean("stove_module_ui_transfer", mTransferModuleUseUI);
                                    try {
                                        StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.TERMS", JSONUtil.getBundleToJson(bundle).toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if(mContext instanceof Activity) {
                                            Activity activity = (Activity)mContext;
                                            if(!activity.isFinishing()) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                } else {
                                    StoveSdk.displayPalmpleUI(mContext, mRequestId, "com.palmple.action.TERMS", null);
                                }
                            } else {
                                if (isLoginModule && isTransfer) {
                                    // Built with the stored character list, which may be null if
                                    // saveTransferInfo never set one.
                                    RegisterModel registerModel = new RegisterModel(36, mRequestId, 0, "Success", loginInfo, finalCharacterinfoList);
                                    try {
                                        JSONObject jResultObject = new JSONObject(StoveGson.gson.toJson(registerModel));
                                        if (!jResultObject.optString("ui_num", "").equalsIgnoreCase("")) {
                                            jResultObject.remove("ui_num");
                                        }
                                        StoveNotifier.notifyResult(jResultObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, -1, "Fail"));
                                    }
                                } else {
                                    StoveNotifier.notifyRegister(new RegisterModel(mRequestId, 0, "Success", loginInfo, finalCharacterinfoList));
                                }
                                StoveToast.showToast(mContext, "Success!");
                                if(mContext instanceof Activity) {
                                    Activity activity = (Activity)mContext;
                                    if(!activity.isFinishing()) {
                                        activity.finish();
                                    }
                                }
                            }
                        }
                    });

                    builder.setCancelable(false);
                    builder.show();
                } else if (13004 == return_code) {
                    StringBuilder contents = new StringBuilder();
                    contents.append(mContext.getString(R.string.stovelink_alert_notice_exist_account));
                    // 연동된 정보가 있음
                    JSONArray game_list = response.optJSONArray("game_list");
                    if (game_list != null) {
                        contents.append("\n");
                        for (int i = 0; i < game_list.length(); i++) {
                            JSONObject game = game_list.optJSONObject(i);
                            // A separator comes before every name except the first, so no trailing
                            // comma is left.
                            if (i != 0) {
                                contents.append(", ");
                            }
                            contents.append(game.optString("game_nm"));
                        }
                    }
                    // The composed text replaces the server message in the three-way rule, and
                    // 13004 is passed through as the code on the notify path.
                    if (isLoginModule && isTransfer) {
                        if (mTransferModuleUseUI) {
                            StoveUtils.showAlert(mContext, "", contents.toString());
                        } else {
                            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, return_code, contents.toString()));
                            if(mContext instanceof Activity) {
                                Activity activity = (Activity)mContext;
                                if(!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }
                    } else {
                        StoveUtils.showAlert(mContext, "", contents.toString());
                    }
                } else {
                    // Other non-zero codes use the server's return_message.
                    if (isLoginModule && isTransfer) {
                        if (mTransferModuleUseUI) {
                            StoveUtils.showAlert(mContext, "", response.optString("return_message"));
                        } else {
                            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, return_code, response.optString("return_message")));
                            if(mContext instanceof Activity) {
                                Activity activity = (Activity)mContext;
                                if(!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }
                    } else {
                        StoveUtils.showAlert(mContext, "", response.optString("return_message"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures report 39001 "Network Error" in module mode without UI, and
                // show the generic alert otherwise.
                StoveProgress.destroyProgressBar();
                StoveLogger.e(TAG, "Valid Register Error...", error);
                if (isLoginModule && isTransfer) {
                    if (mTransferModuleUseUI) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.common_ui_label_networkcontents);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    } else {
                        StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39001, "Network Error"));
                        if(mContext instanceof Activity) {
                            Activity activity = (Activity)mContext;
                            if(!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.common_ui_label_networkcontents);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
            }
        });
        if (request != null) {
            StoveProgress.createProgressBar(mContext, false);
            safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(request, TAG);
            safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(mQueue, request);
        }
    }

    /**
     * Sends the final registration. The caller's listener receives the server response and must
     * dismiss the progress bar, because only the error path here does so.
     */
    public void requestRegister(String member_id, String password, int join_type, int guest_flag, int flag, int regist_flag, List<Bundle> termsList, Response.Listener<JSONObject> listener) {
        Bundle params = new Bundle();
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());
        // The member number comes from the current Stove session, so a guest or partial session
        // must already exist.
        params.putLong("member_no", Stove.getMemberNo());
        // The cast needs termsList to be an ArrayList at run time. A different List type makes the
        // cast throw before any request is built.
        params.putParcelableArrayList("terms_list", (ArrayList<? extends Parcelable>) termsList);
        params.putInt("guest_flag", guest_flag);
        params.putInt("flag", flag);
        params.putInt("join_type", join_type);
        params.putBundle("device_info", StoveUtils.getBundleDeviceInfo(mContext));
        params.putString("member_id", member_id);
        params.putString("password", password);
        // regist_flag is sent only when it equals 1. Any other value leaves the key out, instead
        // of sending 0 or a different number.
        if (regist_flag == 1) {
            params.putInt("regist_flag", regist_flag);
        }

        // Like requestValidRegister, network failures only show the generic alert, whatever the
        // module flags.
        JsonObjectRequest request = StoveUtils.newStoveRequest(mContext, 1, StoveURL.STOVE_SERVER_URL_MEMBER_REGISTER, params, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                StoveProgress.destroyProgressBar();
                StoveLogger.e(TAG, "Valid Register Error...", error);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.common_ui_label_networkcontents);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        });
        if (request != null) {
            StoveProgress.createProgressBar(mContext, false);
            safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(request, TAG);
            safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(mQueue, request);
        }
    }

    // Volley setTag call, skipped when SafeDK has Volley disabled
    public static Request safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(JsonObjectRequest jsonObjectRequest, Object tag) {
        // Each call is logged through the SafeDK logger, whether or not Volley is enabled.
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/toolbox/JsonObjectRequest;->setTag(Ljava/lang/Object;)Lcom/android/volley/Request;");
        // When the Volley SDK is disabled, the tag is never set and null is returned. Callers here
        // ignore the return value, so they go on to enqueue.
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return null;
        }
        // The real setTag call is wrapped in start and stop timing measurements keyed by the
        // method signature.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.android.volley", "Lcom/android/volley/toolbox/JsonObjectRequest;->setTag(Ljava/lang/Object;)Lcom/android/volley/Request;");
        Request result = jsonObjectRequest.setTag(tag);
        stats.stopMeasure("Lcom/android/volley/toolbox/JsonObjectRequest;->setTag(Ljava/lang/Object;)Lcom/android/volley/Request;");
        return result;
    }

    // Volley queue add, skipped when SafeDK has Volley disabled
    public static Request safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(RequestQueue requestQueue, Request request) {
        // Each enqueue attempt is logged before the enabled check.
        Logger.d("Volley|SafeDK: Call> Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
        // When the Volley SDK is disabled, the request is never added, so neither its success
        // listener nor its error listener runs.
        if (!DexBridge.isSDKEnabled("com.android.volley")) {
            return null;
        }
        // Measures how long requestQueue.add takes. The result is returned only after the
        // measurement is stopped.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.android.volley", "Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
        Request result = requestQueue.add(request);
        stats.stopMeasure("Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
        return result;
    }
}
