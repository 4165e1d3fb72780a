// Stand-in for the HyprMX SDK (com.hyprmx.android): the offer viewer handler (named only as X.class) and its listener.
package com.hyprmx.android.sdk.activity;

public class OfferViewerHandler {
    public interface OfferViewerHandlerListener {
        void onHandleMessageTimeOut();
    }
}
