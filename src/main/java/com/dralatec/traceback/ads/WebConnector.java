package com.dralatec.traceback.ads;

import android.content.Context;

import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.DralatecConnector;

import java.util.List;

/**
 * Connector built from a {@link JsonConfig}: loads the configured web view
 * script and registers ad listeners for the configured placements.
 */
public final class WebConnector extends DralatecConnector {

    private JsonConfig config;

    private JsFunctionDispatcher callbacks;

    private WebBridge bridge;

    public WebConnector(Context environment, JsonConfig config, IAgent agent, JsFunctionDispatcher callbacks, WebBridge bridge) {
        super(environment, agent);
        this.config = config;
        this.callbacks = callbacks;
        this.bridge = bridge;
    }

    /**
     * Loads the configured web view script, if any, then registers an ad
     * listener for every placement that is not enabled.
     */
    @Override
    public final void initialize() {
        ServiceInfo descriptor = config.getMetadata();

        if (descriptor != null) {
            String path = descriptor.getLabel();
            String msg =  descriptor.getValue();
            loadWebViewJs(null, path, msg);
        }

        for (String k : config.getEntries().keySet()) {
            PlacementConfig reason = config.getEntries().get(k);
            if (reason.isEnabled()==false) {
                ScopeChain fragment = buildChain(reason);
                AdHandlersListener tag = new AdHandlersListener(this, callbacks, bridge, fragment, config.getAssets());
                addAdListener(tag);
            }
        }
    }

    /**
     * Builds a {@link ScopeChain} for {@code fragment} whose parents follow the
     * placement ids through the configured entries. A null placement ends the chain.
     */
    private ScopeChain buildChain(PlacementConfig fragment) {
        ScopeChain ads = null;

        if (fragment != null) {
            PlacementConfig stage = config.getEntries().get(fragment.getId());

            ads = new ScopeChain(fragment, buildChain(stage));
        }

        return ads;
    }

    @Override
    public final String getName() {
        return config.getName();
    }

    @Override
    public final String getDescription() {
        return config.getDescription();
    }

    @Override
    public final String getUrl() {
        return config.getUrl();
    }

    @Override
    public final String getSdkVersion() {
        return bridge.getVersion();
    }

    @Override
    public final String getFullSdkVersion() {
        return bridge.getValue();
    }

    @Override
    public final String getHash() {
        return config.getHash();
    }

    @Override
    public final String getChecksum() {
        return config.getChecksum();
    }

    @Override
    public final List<String> getAdFields() {
        return config.getTags();
    }
}
