/*
 * Holds a stats record reply: a result code and message, an oat, and a nested result whose info
 * gives a stat name, value and update time. The data is reached through getResult().getInfo() and
 * then the InfoData getters, and each level can be null until it is set.
 */
package com.fenvozo.stovesdkcore.models;

public class StatsRecordEntity extends BaseResult{
    /**
     * These four fields are declared here with their own accessors. The constructor hands oat only
     * to BaseResult and does not assign this class's oat field, which stays null until setOat
     * runs.
     */
    private int resultCode;
    private String resultMessage;
    private Info result;
    private String oat;

    public StatsRecordEntity(int obType, String oat) {
        super(obType, oat);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public Info getResult() {
        return result;
    }

    public void setResult(Info result) {
        this.result = result;
    }

    public String getOat() {
        return oat;
    }

    public void setOat(String oat) {
        this.oat = oat;
    }

    public static class Info {
        private InfoData info;

        public InfoData getInfo() {
            return info;
        }

        public void setInfo(InfoData info) {
            this.info = info;
        }
    }
    public static class InfoData {
        private String statName;
        /**
         * Typed as Number so it can hold integer or decimal values; callers choose intValue,
         * doubleValue or another conversion.
         */
        private Number value;
        private Long updatedDate;

        public String getStatsName() {
            return statName;
        }

        public void setStatsName(String statName) {
            this.statName = statName;
        }

        public Number getValue() {
            return value;
        }

        public void setValue(Number value) {
            this.value = value;
        }

        public Long getUpdatedDate() {
            return updatedDate;
        }

        public void setUpdatedDate(Long updatedDate) {
            this.updatedDate = updatedDate;
        }
    }
}
