/*
 * Sends a quick friend invite for the current game: the game id is formatted into the invite URL,
 * the current world id may be added as a query parameter, and the friends listed in params become
 * a JSON array body. The access token and the account's nickname number travel in the extra
 * parameter map under the Sg-Param names. Any exception ends in loadFail(39001) and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.GameFriendInviteEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFriendInviteLoader extends LoadTask<GameFriendInviteEntity> {
    private static final String TAG = "RequestFriendInviteLoader";
    private String access_token;
    private Context context;
    private JSONObject params;

    public RequestFriendInviteLoader(Context context, JSONObject params, String access_token,
                                     OnLoadListener<GameFriendInviteEntity> listener) {
        super(listener);
        this.context = context;
        this.params = params;
        this.access_token = access_token;
    }

    @Override
    public GameFriendInviteEntity onTask() {
        try {
            return requestFriendInvite();
        } catch (Exception e) {
        }
        loadFail(39001, "Network Error.");
        return null;
    }

    private GameFriendInviteEntity requestFriendInvite() {
        StoveLogger.d(TAG, "requestFriendInvite()");

        String gameno = OnlineSetting.getInstance().getGameId();
        Long member_no = Stove.getMemberNo();
        String memberNo = String.valueOf(Stove.getAccountInfo().getNicknameNo());

        String url = String.format(StoveURL.STOVE_SERVER_API_REQUEST_QUICK_FRIEND_INVITE, gameno);

        String body = null;

        // With null params nothing is appended and the body stays null, so the POST goes out with
        // no friend list.
        if (null != params) {
            Uri.Builder builder = Uri.parse(url).buildUpon();

            if (!TextUtils.isEmpty(Stove.getWorld_id())) {
                builder.appendQueryParameter("game_world", Stove.getWorld_id());
                url = builder.build().toString();
            }

            // params must carry a friends_info array; if it is missing, optJSONArray yields null,
            // the toString call throws, and onTask reports the failure.
            if (!TextUtils.isEmpty(params.optJSONArray("friends_info").toString())) {
                JSONArray params_json = params.optJSONArray("friends_info");
                JSONArray friends = new JSONArray();
                for (int i = 0; i < params_json.length(); i++) {
                    try {
                        JSONObject friend = new JSONObject();
                        friend.put("to_member_no", params_json.getJSONObject(i).getString("to_member_no"));
                        // The input field to_character_no is sent under the name to_character_seq;
                        // both values are read as strings.
                        friend.put("to_character_seq", params_json.getJSONObject(i).getString("to_character_no"));
                        friends.put(friend);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                body = friends.toString();
            }
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("Sg-Param-Access-Token", access_token);
        param.put("Sg-Param-Player-Id", memberNo);
        return new StoveUrlRequest().requestPost(context, url, param, body, GameFriendInviteEntity.class);
    }
}
