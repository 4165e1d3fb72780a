// Stand-in for the ByteDance Pangle ads SDK (com.bytedance.sdk.openadsdk): the interaction ad and its interaction callback.
package com.bytedance.sdk.openadsdk;

public interface TTInteractionAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
