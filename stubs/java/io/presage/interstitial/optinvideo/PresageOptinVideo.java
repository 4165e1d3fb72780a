// Stand-in for the Ogury Presage SDK (io.presage): an opt-in video; it keeps the callback it is given.
package io.presage.interstitial.optinvideo;

public class PresageOptinVideo {
    private PresageOptinVideoCallback optinVideoCallback;

    public void setOptinVideoCallback(PresageOptinVideoCallback callback) {
        // Only stored: nothing here ever calls it, unlike the SDK, which reports its ad events,
        // the reward among them, through this callback.
        this.optinVideoCallback = callback;
    }
}
