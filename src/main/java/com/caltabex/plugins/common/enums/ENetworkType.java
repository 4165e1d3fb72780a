package com.caltabex.plugins.common.enums;

/**
 * 네트워크에 따른 타입을 정의한다.
 */
public enum ENetworkType
{
    /**
     * 네트워크가 연결되지 않았을 때
     */
    NOT_CONNECTED(-1),

    /**
     * Wifi 상태일 때 </br>
     * 와이파이
     */
    WIFI(1),

    /**
     * 모바일 연결 상태일 때 </br>
     * LTE, 3G, CDMA, GRPS
     */
    MOBILE(2);

    private final int _code;

    /**
     * Each constant keeps a fixed int code that callers can read back through getType.
     */
    ENetworkType(int type) { this._code = type; }

    public int getType() { return this._code; }

    public String getTypeName(){
        // The name is chosen by the int code, so any code without a case here gives "UNKNOWN".
        switch (this._code){
            case -1:
                return "NOT_CONNECTED";
            case 1:
                return "WIFI";
            case 2:
                return "MOBILE";
        }
        return "UNKNOWN";
    }
}
