package com.caltabex.plugins.common.enums;

public enum EPermissionGrantType
{
    /**
     * 알수 없음
     */
    NONE(-1),

    /**
     * 이미 허용한 상태
     */
    ALREADY_GRANTED(0),

    /**
     * 거부 했으므로 설명이 필요함
     */
    NEED_EXPLANATION(1),

    /**
     * 거부하지 않았거나 "다시 묻지 않기" 선택하여 설명이 필요하지 않음
     */
    NOT_NEED_EXPLANATION(2);

    private final int _code;

    /**
     * The int code is fixed per constant and exposed through getType.
     */
    EPermissionGrantType(int type) { this._code = type; }

    public int getType() { return this._code; }

    public String getTypeName(){
        // NONE has code -1, which has no case here, so its name comes back as "UNKNOWN".
        switch (this._code){
            case 0:
                return "ALEADY GRANTED";
            case 1:
                return "NEED EXPLANATION";
            case 2:
                return "NOT NEED EXPLANATION";
        }
        return "UNKNOWN";
    }
}
