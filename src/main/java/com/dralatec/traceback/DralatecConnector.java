/*
 * Base class for one ad network's connector. Subclasses supply initialize and the identity
 * strings, and almost everything else comes from getName, getUrl, getSdkVersion or the context.
 * The key, tag, display name, integration id and app key all equal the name. The endpoint equals
 * the url, and getVersion equals the SDK version. Version bounds and the device, user and session
 * ids are null, and flush does nothing. The custom-data holder is set from outside and read by the
 * ad listeners; it stays null until set.
 */
package com.dralatec.traceback;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dralatec.traceback.ads.BaseConnector;

import org.json.JSONObject;

/**
 * One ad network's connector: what it is (name, description, url, sdk version, hash, checksum)
 * and what its ad listeners read from it (the app's bundle id and version, the loaded web view
 * script, the remote config, the host app's custom impression data).
 */
public abstract class DralatecConnector extends BaseConnector {

    /**
     * Null until setAdsCustomData is called; readers must allow for that.
     */
    private DralatecAdsCustomData adsCustomData;

    protected DralatecConnector(Context context, IAgent agent) {
        super(context, agent);
    }

    public abstract void initialize();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getUrl();

    public abstract String getSdkVersion();

    public abstract String getHash();

    public abstract String getChecksum();

    public void setAdsCustomData(DralatecAdsCustomData adsCustomData) {
        this.adsCustomData = adsCustomData;
    }

    public DralatecAdsCustomData getAdsCustomData() {
        return adsCustomData;
    }

    /** The connector is known by its network name. */
    public String getKey() {
        return getName();
    }

    public String getTag() {
        return getName();
    }

    public String getDisplayName() {
        return getName();
    }

    public String getIntegrationId() {
        return getName();
    }

    /** No version bounds are known for a connector built from a script. */
    public String getMinVersion() {
        return null;
    }

    public String getMaxVersion() {
        return null;
    }

    public String getBundleId() {
        return getContext().getPackageName();
    }

    public String getAppVersion() {
        try {
            // Reads the versionName of this app's own package; flag 0 asks for no extra package
            // details.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package manager reports the package as not found, the caller gets null
            // instead of an exception.
            return null;
        }
    }

    public String getWebViewJs() {
        return getCachedJs();
    }

    public JSONObject getRemoteConfigJson() {
        return buildConfig();
    }

    // A connector keeps no queue, device, user or session of its own.

    @Override
    public void flush() {
    }

    @Override
    public String getVersion() {
        return getSdkVersion();
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    /** A connector is reached at its url. */
    @Override
    public String getEndpoint() {
        return getUrl();
    }

    @Override
    public String getAppKey() {
        return getKey();
    }
}
