// Stand-in for the Fyber SDK (com.fyber): the mediated video validation results the ads code names.
package com.fyber.ads.videos.mediation;

public enum TPNVideoValidationResult {
    AdapterNotIntegrated, NoVideoAvailable, Timeout, NetworkError, DiskError, Error, Success
}
