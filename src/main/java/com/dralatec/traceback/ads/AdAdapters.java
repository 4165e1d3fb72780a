/*
 * Holds two ScriptBridge subclasses that add nothing beyond passing their tag and agent to
 * ScriptBridge. The private constructor keeps the holder itself from being instantiated.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.IAgent;

/** Bridges for ad networks whose scripts do their work through WebBridge's handlers. */
final class AdAdapters {

    private AdAdapters() {
    }

    static final class InneractiveAdapter extends ScriptBridge {

        InneractiveAdapter(String tag, IAgent agent) {
            super(tag, agent);
        }
    }

    static final class AppTrackerAdapter extends ScriptBridge {

        AppTrackerAdapter(String tag, IAgent agent) {
            super(tag, agent);
        }
    }
}
