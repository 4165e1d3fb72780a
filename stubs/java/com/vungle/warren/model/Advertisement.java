// Stand-in for the Vungle SDK 6.x (com.vungle.warren): an advertisement with the values it was given.
package com.vungle.warren.model;

import java.util.Map;

public class Advertisement {
    private String adMarketId;
    private String campaign;
    private Map<String, String> downloadableUrls;

    public String getAdMarketId() {
        return adMarketId;
    }

    public void setAdMarketId(String adMarketId) {
        this.adMarketId = adMarketId;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public Map<String, String> getDownloadableUrls() {
        return downloadableUrls;
    }

    public void setDownloadableUrls(Map<String, String> downloadableUrls) {
        this.downloadableUrls = downloadableUrls;
    }
}
