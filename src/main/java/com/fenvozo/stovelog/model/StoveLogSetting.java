/*
 * Carries the collector's transport settings with built-in defaults. Only the host is overridden,
 * and only when the online configuration has a non-empty LOG_HOST.
 */
package com.fenvozo.stovelog.model;

import android.text.TextUtils;

import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

import java.util.Map;

public class StoveLogSetting {
    public enum Network {
        WIFI_ONLY,
        BOTH
    }

    /**
     * 호스트 주소
     */
    public String host;

    /**
     * 이벤트 스토어 전송시 타임아웃 시간
     */
    public long timeOut;

    /**
     * 헤더
     */
    public Map<String, String> header;

    /**
     * 재전송 시도 회수
     */
    public int numberOfRetry;

    /**
     * 전송 네트워크 옵션
     */
    public Network useNetwork;

    public String logSourceType;

    public StoveLogSetting() {
        this.host =  "http://log-host.example/collect";
        this.timeOut = 1000 * 10;
        this.header = null;
        this.numberOfRetry = 0;
        this.useNetwork = Network.BOTH;
        this.logSourceType = "sdk";

        // The configuration is a raw Map, so LOG_HOST is cast to String. A non-String value under
        // that key would throw ClassCastException.
        Map onlineCfg = OnlineSetting.getInstance().getConfigInfo();
        if (onlineCfg != null) {
            String host = (String) onlineCfg.get("LOG_HOST");

            if (!TextUtils.isEmpty(host)) {
                this.host = host;
            }
        }
    }
}
