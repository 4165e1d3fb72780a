/*
 * Subclasses ScriptBridge and only passes its tag and agent to the base constructor.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.IAgent;

/** The bridge for one ad network's script; the script does its work through WebBridge's handlers. */
final class AerServAgent extends ScriptBridge {

    AerServAgent(String tag, IAgent agent) {
        super(tag, agent);
    }
}
