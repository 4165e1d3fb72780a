// Stand-in for the MoPub SDK (com.mopub): an ad report with the response and creative id it was given.
package com.mopub.common;

public class AdReport {
    private String responseString;
    private String dspCreativeId;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getDspCreativeId() {
        return dspCreativeId;
    }

    public void setDspCreativeId(String dspCreativeId) {
        this.dspCreativeId = dspCreativeId;
    }
}
