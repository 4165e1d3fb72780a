// Stand-in for the Fyber SDK (com.fyber): the mediated video events the ads code names.
package com.fyber.ads.videos.mediation;

public enum TPNVideoEvent {
    Started, Aborted, Finished, Closed, NoVideo, Timeout, AdapterNotIntegrated
}
