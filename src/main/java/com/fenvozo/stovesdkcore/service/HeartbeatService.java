/*
 * Background service that pings a server endpoint on a fixed interval, sending the app version,
 * market game id and the last measured round-trip time. A Handler reposts one Runnable every
 * HEART_BEAT_TIME ms from onCreate onward; the first tick only clears mIsFirst, and each later
 * tick calls heartbeat() while mIsRunning is set. heartbeat() first makes sure a valid access
 * token exists, refreshing it and retrying if needed, optionally restores purchases, then queues a
 * Volley request. The response updates the token, server time and expiry, or asks StoveCore to
 * show notice, ban or update screens. onStartCommand switches the running and restore flags from
 * intent extras, and onDestroy cancels queued requests and the timer.
 */
package com.fenvozo.stovesdkcore.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.NoticeInfo;
import com.fenvozo.stovesdkcore.models.UpdateInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONObject;

public class HeartbeatService extends Service {
    private final static String TAG = "HeartbeatService";
    /**
     * Makes the first runHeartbeat() call, posted straight from onCreate, send nothing, so the
     * first real ping comes one interval later.
     */
    private boolean mIsFirst = true;
    private boolean mIsRunning = true;
    /**
     * When false, a single heartbeat skips reOrderConfirm() and sets this back to true, so one
     * start intent suppresses restoration only once.
     */
    private boolean mRestoreBilling = true;

    // Heart Beat Time Interval
    public static int HEART_BEAT_TIME = 300000;
    /**
     * Last accepted round-trip time in ms, -1 until a response has been measured; static, so it is
     * shared by every instance in the process.
     */
    public static long NEXT_PING = -1;
    public static long BEFORE_PING = -1;

    private final Handler mHandler = new Handler();
    /**
     * Stays scheduled while paused, so resuming only needs mIsRunning set to true and never a new
     * post.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                runHeartbeat();
            } else {
                StoveLogger.d(TAG, "Heartbeat is Not Running.");
            }
            // Dropping any pending copy before reposting keeps exactly one scheduled runnable, so
            // extra posts cannot multiply the ticks.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, HEART_BEAT_TIME);
        }
    };

    private RequestQueue mQueue;


    public HeartbeatService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StoveLogger.i(TAG, "onCreate()");
        // Posted rather than called, so the first tick runs on the Handler's looper after onCreate
        // returns; the queue built on the next line exists by then, though the first tick does not
        // use it.
        mHandler.post(mRunnable);
        mQueue = Volley.newRequestQueue(getApplicationContext());
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both extras default to true when absent, and a null intent is logged as false for both.
        StoveLogger.i(TAG, "onStartCommand(), flags : " + flags + ", " +
                "startId : " + startId + ", " +
                "restoreBilling : " + (intent != null && intent.getBooleanExtra("EXTRA:restore_billing", true)) + ", " +
                "isRunning : " + (intent != null && intent.getBooleanExtra("EXTRA:service_running", true)));
        // A null intent leaves both flags unchanged.
        if (intent != null) {
            mRestoreBilling = intent.getBooleanExtra("EXTRA:restore_billing", true);
            boolean isRunning = intent.getBooleanExtra("EXTRA:service_running", true);

            // While getStoveEventState() is true, only the running flag is stored, and no
            // immediate heartbeat is sent on resume.
            if(Stove.getStoveEventState()) {
                mIsRunning = isRunning;
                StoveLogger.d(TAG, "isRunning = " + mIsRunning);
                return START_NOT_STICKY;
            }

            // Only a change from stopped to running sends a ping at once, so resuming does not
            // wait up to a full interval.
            if (!mIsRunning & isRunning) {
                runHeartbeat();
            }

            mIsRunning = isRunning;
            StoveLogger.d(TAG, "isRunning = " + mIsRunning);
        }
        // The system will not recreate the service by itself after killing it.
        return START_NOT_STICKY;
    }

    private void runHeartbeat() {
        StoveLogger.d(TAG, "runHeartbeat()");
        if (mIsFirst) {
            mIsFirst = false;
            StoveLogger.d(TAG, "First runHeartbeat() is not running.");
        } else {
            heartbeat();
        }
    }

    private void heartbeat() {
        // With a missing or invalid token, a refresh runs instead; on result code 0 with a
        // non-null uds id the heartbeat is retried, otherwise a toast is shown. The return keeps a
        // request from going out with the old token.
        if (StoveUtils.isNull(Stove.getAccessToken(getApplicationContext())) ||
                !Stove.isValidAccessToken(getApplicationContext())) {

            StoveCore.refreshAccessToken(getApplicationContext(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                @Override
                public void onComplete(int result_code, String access_token, String uds_id) {

                    if(result_code == 0 && !StoveUtils.isNull(uds_id)) {
                        heartbeat();
                    } else {
                        StoveToast.showToast(getApplicationContext(), "Session Error. Check Platform Server.");
                    }
                }
            });

            return;
        }

        if(mRestoreBilling) {
            reOrderConfirm();
        } else {
            mRestoreBilling = true;
        }

        // Send time used to measure the round-trip in onResponse.
        BEFORE_PING = System.currentTimeMillis();
        StoveLogger.e(TAG, "@@@@@ BEFORE PING : " + BEFORE_PING);

        Bundle params = new Bundle();
        // "ping" is sent only once a round-trip has been measured, which never happens on the
        // first request.
        if (NEXT_PING > 0) {
            params.putLong("ping", NEXT_PING);
        }

        params.putString("game_version", StoveUtils.getAppVersion(getApplicationContext()));
        params.putString("market_game_id", OnlineSetting.getInstance().getMarketGameId());

        JsonObjectRequest stoveRequest = StoveUtils.newStoveRequest(getApplicationContext(), StoveURL.STOVE_SERVER_API_AUTH_HEARTBEAT, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                long currentTime = System.currentTimeMillis();
                // Sent at 1000 and answered at 1350 gives 350, which is stored; a 12000 ms
                // round-trip is not below 10000 and keeps the previous value.
                long ping = currentTime - BEFORE_PING;

                if(ping < 10000) {
                    NEXT_PING = ping;
                }

                // Reported for every response, whatever the return code.
                StoveLogBridge.getInstance(getApplicationContext()).sendHeartbeat();
                int return_code = result.optInt("return_code");
                // optInt also gives 0 when return_code is missing, so that case takes the success
                // branch.
                if (return_code == 0) {
                    Stove.setServerTime(result.optString("server_timestamp"));
                    Stove.setAccessToken(getApplicationContext(), result.optString("access_token"));
                    Stove.setExpire_time(getApplicationContext(), Stove.getNewExpiresTime());

                    JSONObject noticeJson = result.optJSONObject("notice_info");

                    // A notice code of 1 opens the notice screen and any other code opens the ban
                    // screen; the return means update_info is not checked.
                    if (noticeJson != null) {
                        NoticeInfo noticeInfo = StoveGson.gson.fromJson(noticeJson.toString(), NoticeInfo.class);
                        noticeInfo.setHeartbeat(true);

                        if (noticeInfo.getNotice_code() == 1) {
                            // NOTICE
                            StoveCore.displayPalmpleUI(getApplicationContext(), "HeartBeat", "com.palmple.action.NOTICE", StoveGson.gson.toJson(noticeInfo));
                        } else {
                            // BAN
                            StoveCore.displayPalmpleUI(getApplicationContext(), "HeartBeat", "com.palmple.action.BAN", StoveGson.gson.toJson(noticeInfo));
                        }

                        return;
                    }

                    JSONObject updateJson = result.optJSONObject("update_info");

                    if (updateJson != null) {
                        UpdateInfo updateInfo = StoveGson.gson.fromJson(updateJson.toString(), UpdateInfo.class);
                        // Update code 1 shows nothing; any other code shows the update screen
                        // marked as coming from a heartbeat.
                        if (updateInfo.getUpdate_code() == 1) {

                        } else {
                            updateInfo.setHeartbeat(true);

                            StoveCore.displayPalmpleUI(getApplicationContext(), "HeartBeat", "com.palmple.action.UPDATE", StoveGson.gson.toJson(updateInfo));

                        }
                    }
                } else if (return_code == 10122) {
                    // For this code, the ban screen appears only if notice_info is present.
                    JSONObject noticeJson = result.optJSONObject("notice_info");
                    if (noticeJson != null) {
                        NoticeInfo noticeInfo = StoveGson.gson.fromJson(noticeJson.toString(), NoticeInfo.class);
                        noticeInfo.setHeartbeat(true);

                        StoveCore.displayPalmpleUI(getApplicationContext(), "HeartBeat", "com.palmple.action.BAN", StoveGson.gson.toJson(noticeInfo));
                    }
                }  else if (return_code == 11236 || return_code == 90001) {
                    // These codes cause a token refresh and, on success, an immediate retry, using
                    // the same rule as the pre-check above.
                    StoveCore.refreshAccessToken(getApplicationContext(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                        @Override
                        public void onComplete(int result_code, String access_token, String uds_id) {

                            if(result_code == 0 && !StoveUtils.isNull(uds_id)) {
                                heartbeat();
                            } else {
                                StoveToast.showToast(getApplicationContext(), "Session Error. Check Platform Server.");
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the next scheduled tick sends a new request.
                StoveLogger.e(TAG, "", error);
            }
        });

        // The tag lets onDestroy cancel every heartbeat request still queued.
        stoveRequest.setTag(TAG);
        if(mQueue != null) {
            mQueue.add(stoveRequest);
        }
    }

    /**
     * Returns silently when there is no valid token, and calls restorePurchase only when
     * getRestoreState() is true; exceptions are printed and not passed on.
     */
    private void reOrderConfirm() {
        StoveLogger.i(TAG, "reOrderConfirm()");
        if (StoveUtils.isNull(Stove.getAccessToken(getApplicationContext())) ||
                !Stove.isValidAccessToken(getApplicationContext())) {
            return;
        }

        try {
            if(Stove.getRestoreState()) {
                StoveCore.restorePurchase(getApplicationContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StoveLogger.i(TAG, "onConfigurationChanged()");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        StoveLogger.i(TAG, "onTrimMemory()");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        StoveLogger.i(TAG, "onTaskRemoved()");
    }

    /**
     * This is called when the overall system is running low on memory,
     * and actively running processes should trim their memory usage.
     */
    @Override
    public void onLowMemory() {
        StoveLogger.i(TAG, "onLowMemory()");
        super.onLowMemory();
    }

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed.  Do not call this method directly.
     */
    @Override
    public void onDestroy() {
        // Cancelling by tag means callbacks of queued requests are not delivered once the service
        // is gone.
        if(mQueue != null) {
            mQueue.cancelAll(TAG);
            mQueue.stop();
        }

        StoveLogger.i(TAG, "onDestroy()");
        // Without this the Handler would keep firing runHeartbeat() after the service is
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        StoveLogger.i(TAG, "onBind()");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        StoveLogger.i(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        StoveLogger.i(TAG, "onRebind()");
    }

    /**
     * Gives clients bound in the same process a direct reference to this service instance.
     */
    public class LocalBinder extends Binder {
        public HeartbeatService getService() {
            return HeartbeatService.this;
        }
    }


}
