package com.fenvozo.stovelog;

import com.fenvozo.stovelog.model.StoveLogData;

/**
 * Receives the outcome of sending one stored log record; both methods get the same record that was
 * sent.
 */
public interface StoveLogSenderCallback {
    /**
     * 로그를 서버로 전송한 결과 : 로그 수집 서버로 부터 성공 응답을 받았다.
     *
     * @param storeData 수집한 로그 정보
     */
    public void success(StoveLogData storeData);

    /**
     * 로그를 서버로 전송한 결과 : 로그 수집 서버로 부터 실패 응답을 받았다.
     *
     * @param storeData 수집한 로그 정보
     */
    public void fail(StoveLogData storeData);
}
