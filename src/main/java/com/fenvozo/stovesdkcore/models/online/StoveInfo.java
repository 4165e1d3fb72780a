/*
 * Holds the STOVE section of the online settings; OnlineSetting.isLogging reads its flag.
 */
package com.fenvozo.stovesdkcore.models.online;

public class StoveInfo {
    // 스토브(서버) 로깅 여부 설정
    private boolean STOVE_IS_LOGGING;

    public boolean isSTOVE_IS_LOGGING() {
        return STOVE_IS_LOGGING;
    }

    public void setSTOVE_IS_LOGGING(boolean STOVE_IS_LOGGING) {
        this.STOVE_IS_LOGGING = STOVE_IS_LOGGING;
    }


}
