package com.dralatec.traceback.ads;

public interface TracebackClient {

    void flush();
    void shutdown();

    String getDeviceId();
    String getUserId();
    String getSessionId();
    String getEndpoint();
    String getAppKey();
    String getVersion();

    // What the AdsManager reads of a connector client (see DralatecConnector).
    String getName();
    String getDisplayName();
    String getMinVersion();
    String getMaxVersion();
}
