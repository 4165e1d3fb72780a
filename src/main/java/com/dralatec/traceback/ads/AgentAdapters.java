/*
 * Groups a nested ScriptBridge subclass, Adapter, which only forwards its tag and agent, under a
 * holder class.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.IAgent;

/** Bridges for ad networks whose scripts do their work through WebBridge's handlers. */
final class AgentAdapters {

    /**
     * Private, so the holder itself is never instantiated.
     */
    private AgentAdapters() {
    }

    static final class Adapter extends ScriptBridge {

        Adapter(String tag, IAgent agent) {
            super(tag, agent);
        }
    }
}
