/*
 * Non-instantiable holder of two nested ScriptBridge subclasses. Each only passes tag and agent
 * up, so they differ only in class identity.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.IAgent;

/** Bridges for ad networks whose scripts do their work through WebBridge's handlers. */
final class UnityAdsBridge {

    private UnityAdsBridge() {
    }

    static final class WebViewBridge extends ScriptBridge {

        WebViewBridge(String tag, IAgent agent) {
            super(tag, agent);
        }
    }

    static final class AdsBridgeV2 extends ScriptBridge {

        AdsBridgeV2(String tag, IAgent agent) {
            super(tag, agent);
        }
    }
}
