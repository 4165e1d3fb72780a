// Stand-in for the MoPub SDK (com.mopub): the base native ad and its event listener.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
    public interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();
    }

    private NativeEventListener nativeEventListener;

    /**
     * Kept but never called here, unlike MoPub.
     */
    public void setNativeEventListener(NativeEventListener listener) {
        this.nativeEventListener = listener;
    }
}
