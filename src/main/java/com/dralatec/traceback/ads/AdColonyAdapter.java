/*
 * Adds no behaviour of its own: the tag and agent go straight to the ScriptBridge constructor.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.IAgent;

/** The bridge for one ad network's script; the script does its work through WebBridge's handlers. */
final class AdColonyAdapter extends ScriptBridge {

    AdColonyAdapter(String tag, IAgent agent) {
        super(tag, agent);
    }
}
