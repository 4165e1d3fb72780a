// Stand-in for the Vungle SDK 6.x (com.vungle.warren): the play callbacks.
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onAdStart(String placementId);

    void onError(String placementId, Throwable throwable);
}
