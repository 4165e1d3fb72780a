/*
 * Crash hook that saves a small crash record and then hands the exception to the default handler
 * that was set when this object was constructed. Installing it as the default after construction
 * chains the two, so the earlier handler still runs.
 */
package com.fenvozo.stovesdkcore.utils;

import android.content.Context;

import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AnalysisUnCaughtEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

public class StoveUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String TAG = "StoveUncaughtExceptionHandler";
    private Context context = null;
    private Thread.UncaughtExceptionHandler uncaughtHandler = null;

    public StoveUncaughtExceptionHandler(Context context) {
        // Read once here, so later changes to the default handler are not followed.
        uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StoveLogger.e(TAG, "uncaughtException()");

        // The saved record holds the transaction id, member number, market game id and the current
        // time in milliseconds, serialized with StoveGson into StoveShare; the throwable itself is
        // not stored.
        AnalysisUnCaughtEntity data = new AnalysisUnCaughtEntity();
        data.setTransaction_id(StoveLogger.getTranID());
        data.setMember_no(Stove.getMemberNo());
        data.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        data.setRegistration_date(System.currentTimeMillis());

        StoveShare.setUncaughtInfo(context, StoveGson.gson.toJson(data));

        // Forwarding comes last so the earlier handler's usual handling runs after the record is
        // saved.
        uncaughtHandler.uncaughtException(thread, ex);
    }
}
