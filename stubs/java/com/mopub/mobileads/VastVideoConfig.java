// Stand-in for the MoPub SDK (com.mopub): a VAST video config holding the values and trackers it was given.
package com.mopub.mobileads;

import java.util.ArrayList;
import java.util.List;

public class VastVideoConfig {
    private boolean rewardedVideo;
    private String dspCreativeId;
    private List<VastTracker> impressionTrackers = new ArrayList<VastTracker>();
    private ArrayList<VastAbsoluteProgressTracker> absoluteTrackers = new ArrayList<VastAbsoluteProgressTracker>();
    private List<VastTracker> completeTrackers = new ArrayList<VastTracker>();
    private String clickThroughUrl;
    private String networkMediaFileUrl;

    public boolean isRewardedVideo() {
        return rewardedVideo;
    }

    public void setRewardedVideo(boolean rewardedVideo) {
        this.rewardedVideo = rewardedVideo;
    }

    public String getDspCreativeId() {
        return dspCreativeId;
    }

    public void setDspCreativeId(String dspCreativeId) {
        this.dspCreativeId = dspCreativeId;
    }

    public List<VastTracker> getImpressionTrackers() {
        return impressionTrackers;
    }

    public ArrayList<VastAbsoluteProgressTracker> getAbsoluteTrackers() {
        return absoluteTrackers;
    }

    public List<VastTracker> getCompleteTrackers() {
        return completeTrackers;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public String getNetworkMediaFileUrl() {
        return networkMediaFileUrl;
    }

    public void setNetworkMediaFileUrl(String networkMediaFileUrl) {
        this.networkMediaFileUrl = networkMediaFileUrl;
    }
}
