/*
 * Base class for bridges that rely only on WebBridge's own handlers: it adds an empty handler map,
 * reports the script-stored value as its version, and looks classes up by name.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.IAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge for an ad network whose script does its work through WebBridge's own handlers.
 */
abstract class ScriptBridge extends WebBridge {

    ScriptBridge(String tag, IAgent agent) {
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
            // Class.forName also initializes the class it loads. Any Throwable, such as a missing
            // class or a failing static initializer, gives null instead of propagating.
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }
}
