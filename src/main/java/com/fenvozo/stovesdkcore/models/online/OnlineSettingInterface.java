/*
 * Read-only view of the loaded online settings, implemented by OnlineSetting, plus the callback
 * its loader calls once with an error code, 0 on success, and a message.
 */
package com.fenvozo.stovesdkcore.models.online;

import java.util.HashMap;

public interface OnlineSettingInterface {
    String getMarketGameId();
    String getLaunchingZone();
    int getScreenOrientation();
    HashMap<String, String> getConfigInfo();
    boolean isLogging();
    boolean isGamePush();
    boolean isNightPush();
    boolean isShowLogout();
    boolean isShowUnregister();
    boolean isShowWithDraw();
    String getGameId();
    String getPushExposueType();


    interface OnOnlineSettingCallback {
        void onComplete(int errorCode, String errorMessage);
    }
}
