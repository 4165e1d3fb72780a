// Stand-in for the MoPub SDK (com.mopub): the MRAID bridge, its web view and listener types.
package com.mopub.mraid;

import android.content.Context;
import android.webkit.WebView;

public class MraidBridge {
    public interface MraidBridgeListener {
    }

    public static class MraidWebView extends WebView {
        public MraidWebView(Context context) {
            super(context);
        }
    }

    // Read by the SDK's own SafeDK bridge (SoomlaBridge).
    boolean clicked;

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
