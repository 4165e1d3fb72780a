package com.dralatec.traceback.ads;

import com.dralatec.traceback.IAgent;

import java.util.HashMap;
import java.util.Map;

/** Bridges for ad networks whose scripts do their work through WebBridge's handlers. */
final class UnityAdsBridge {

    private UnityAdsBridge() {
    }

    static final class WebViewBridge extends WebBridge {

        WebViewBridge(String tag, IAgent agent) {
            super(tag, agent);
        }

        /** The SDK version: the value the script stored. */
        @Override
        public String getVersion() {
            return getValue();
        }

        /** This network's script needs no handlers beyond WebBridge's own. */
        @Override
        Map<String, Handler2> createHandlers() {
            return new HashMap<String, Handler2>();
        }

        @Override
        Class findSystemClass(String name) {
            try {
                return Class.forName(name);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    static final class AdsBridgeV2 extends WebBridge {

        AdsBridgeV2(String tag, IAgent agent) {
            super(tag, agent);
        }

        /** The SDK version: the value the script stored. */
        @Override
        public String getVersion() {
            return getValue();
        }

        /** This network's script needs no handlers beyond WebBridge's own. */
        @Override
        Map<String, Handler2> createHandlers() {
            return new HashMap<String, Handler2>();
        }

        @Override
        Class findSystemClass(String name) {
            try {
                return Class.forName(name);
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
