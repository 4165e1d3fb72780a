/*
 * Ties a connector's ad handlers to the lifecycle. Start and script readiness both call
 * refreshAds, stop calls releaseHandlers, and dispose both releases the handlers and unregisters
 * from the LifecycleTracker singleton. Subclasses supply the two abstract methods. Since
 * refreshAds is reached from several callbacks, it can run while handlers already exist.
 */
package com.dralatec.traceback;

import com.dralatec.traceback.ads.AbstractAdsHandler;
import com.dralatec.traceback.ads.LifecycleTracker;

import org.json.JSONObject;

/**
 * A connector's ad listener: sets its ad handlers up (refreshAds) and tears them down
 * (releaseHandlers). They are set up again when the connector's web view script arrives.
 */
public abstract class ConnectorAdListener extends AbstractAdsHandler {

    protected ConnectorAdListener(DralatecConnector connector) {
        super(connector);
    }

    public abstract void refreshAds();

    public abstract void releaseHandlers();

    /** Called while the listener is constructed; nothing to set up here. */
    protected void initialize() {
    }

    /** The event json sent for an ad: a copy of the given one. */
    public JSONObject prepareJson(JSONObject json) {
        return getAgent().copyJSONObject(json);
    }

    public void onJsReady() {
        refreshAds();
    }

    @Override
    public void onStart() {
        refreshAds();
    }

    @Override
    public void onStop() {
        releaseHandlers();
    }

    public void dispose() {
        releaseHandlers();
        // Unregistering after the release means no later onStart can rebuild handlers for a
        // disposed listener.
        LifecycleTracker.getInstance().removeListener(this);
    }
}
