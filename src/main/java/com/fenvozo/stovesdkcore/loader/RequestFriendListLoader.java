/*
 * Fetches a page of the current player's game friends with a GET whose path is formatted from the
 * game id, member number and account nickname number. Optional page, size and game_world query
 * parameters come from params and Stove. The access token and nickname number go in the parameter
 * map under the Sg-Param names; any exception ends in loadFail(39001) and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.GameFriendListEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RequestFriendListLoader extends LoadTask<GameFriendListEntity> {
    private static final String TAG = "RequestFriendInviteLoader";
    private String access_token;
    private Context context;
    private JSONObject params;
    /**
     * Matches strings made only of digits, including the empty string, which the isEmpty checks
     * exclude before matching.
     */
    private Pattern mPattern = Pattern.compile("(^[0-9]*$)");

    public RequestFriendListLoader(Context context, JSONObject params, String access_token,
                                   OnLoadListener<GameFriendListEntity> listener) {
        super(listener);
        this.context = context;
        this.params = params;
        this.access_token = access_token;
    }

    @Override
    public GameFriendListEntity onTask() {
        try {
            return requestFriendList();
        } catch (Exception e) {
        }
        loadFail(39001, "Network Error.");
        return null;
    }

    private GameFriendListEntity requestFriendList() {
        StoveLogger.d(TAG, "requestFriendList()");

        String gameno = OnlineSetting.getInstance().getGameId();
        Long memberNo = Stove.getMemberNo();

        String memberId = String.valueOf(Stove.getAccountInfo().getNicknameNo());

        String url = String.format(StoveURL.STOVE_SERVER_API_REQUEST_GAME_FRIEND_LIST, gameno, memberNo, memberId);

        if (null != params) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // Only all-digit values are forwarded; for example page "2" is appended, while "2a" or
            // "-1" is dropped without notice.
            if (!TextUtils.isEmpty(params.optString("page")) && mPattern.matcher(params.optString("page")).matches())
                builder.appendQueryParameter("page", params.optString("page"));

            if (!TextUtils.isEmpty(params.optString("size")) && mPattern.matcher(params.optString("size")).matches())
                builder.appendQueryParameter("size", params.optString("size"));

            // game_world is added only inside this branch, so null params send the URL exactly as
            // formatted.
            if (!TextUtils.isEmpty(Stove.getWorld_id()))
                builder.appendQueryParameter("game_world", Stove.getWorld_id());
            url = builder.build().toString();
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("Sg-Param-Access-Token", access_token);
        param.put("Sg-Param-Player-Id", memberId);

        return new StoveUrlRequest().requestGet(context, url, param, GameFriendListEntity.class);
    }
}
