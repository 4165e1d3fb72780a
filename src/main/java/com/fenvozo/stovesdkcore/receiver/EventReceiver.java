package com.fenvozo.stovesdkcore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Receives the tap on a Stove push notification (event_type "PUSH", built by
 * StoveFirebaseMessagingService). The push is reported as read, then link_url (sent URL-encoded)
 * is opened, or the app itself when there is no link.
 */
public class EventReceiver extends BroadcastReceiver {
    private static final String TAG = "EventReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"PUSH".equals(intent.getStringExtra("event_type"))) {
            return;
        }
        String pushId = intent.getStringExtra("push_id");
        String pid = intent.getStringExtra("pid");
        String linkUrl = intent.getStringExtra("link_url");
        StoveLogger.i(TAG, "onReceive(), push_id : " + pushId + ", pid : " + pid + ", link_url : " + linkUrl);

        if (!TextUtils.isEmpty(pushId) && StoveURL.STOVE_SERVER_API_PUSH_READ != null) {
            Bundle params = new Bundle();
            params.putString("push_id", pushId);
            if (!TextUtils.isEmpty(pid)) {
                params.putString("pid", pid);
            }
            JsonObjectRequest request = StoveUtils.newStoveRequest(context, Request.Method.POST,
                    StoveURL.STOVE_SERVER_API_PUSH_READ, params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            StoveLogger.d(TAG, "push read : " + response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            StoveLogger.e(TAG, "push read failed : " + error.getMessage());
                        }
                    });
            if (request != null) {
                RequestManager.getInstance(context).addToRequestQueue(request);
            }
        }

        Intent open = null;
        if (!TextUtils.isEmpty(linkUrl)) {
            try {
                open = new Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(linkUrl, "UTF-8")));
            } catch (Exception e) {
                StoveLogger.e(TAG, "link_url : " + e.getLocalizedMessage());
            }
        }
        if (open == null) {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(open);
            } catch (Exception e) {
                StoveLogger.e(TAG, "startActivity : " + e.getLocalizedMessage());
            }
        }
    }
}
