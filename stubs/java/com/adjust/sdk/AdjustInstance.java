// Stand-in for the Adjust SDK (com.adjust.sdk): holds the attribution and adid it was given.
package com.adjust.sdk;

public class AdjustInstance {
    private AdjustAttribution attribution;
    private String adid;

    public AdjustAttribution getAttribution() {
        return attribution;
    }

    public void setAttribution(AdjustAttribution attribution) {
        this.attribution = attribution;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }
}
