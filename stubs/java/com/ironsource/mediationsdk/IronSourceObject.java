// Stand-in for the ironSource mediation SDK (com.ironsource): the SDK singleton with the app key, advertiser id and adapters it was given.
package com.ironsource.mediationsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IronSourceObject {
    private static IronSourceObject instance;

    private String ironSourceAppKey;
    private String advertiserId;
    private final Map<String, AbstractAdapter> adapters = new HashMap<String, AbstractAdapter>();

    public static synchronized IronSourceObject getInstance() {
        if (instance == null) {
            instance = new IronSourceObject();
        }
        return instance;
    }

    public String getIronSourceAppKey() {
        return ironSourceAppKey;
    }

    public void setIronSourceAppKey(String appKey) {
        this.ironSourceAppKey = appKey;
    }

    public String getAdvertiserId(Context context) {
        // The context is ignored in this stub, which returns whatever setAdvertiserId stored,
        // unlike ironSource, which looks the advertising id up through the context.
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public AbstractAdapter getExistingAdapter(String providerName) {
        return adapters.get(providerName);
    }

    public void addExistingAdapter(String providerName, AbstractAdapter adapter) {
        adapters.put(providerName, adapter);
    }
}
