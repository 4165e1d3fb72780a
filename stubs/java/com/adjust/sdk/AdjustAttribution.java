// Stand-in for the Adjust SDK (com.adjust.sdk): the attribution record (the ads code passes it on as is).
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
}
