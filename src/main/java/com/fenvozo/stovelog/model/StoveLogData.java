/*
 * Holds one stored log entry whose dateTime, the creation time in milliseconds as text, also
 * serves as its storage key.
 */
package com.fenvozo.stovelog.model;

public class StoveLogData {
    public String dateTime;
    public int sendOption;
    public String logData;
    public String footPrint;

    public StoveLogData() {
        this(0, null);
    }

    private StoveLogData(int sendOption, String event) {
        dateTime = "" + System.currentTimeMillis();
        this.sendOption = sendOption;
        this.logData = event;
    }

}
