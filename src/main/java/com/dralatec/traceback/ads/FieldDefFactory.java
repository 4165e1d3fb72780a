/*
 * Obtains a HookConfig.Builder from the owner's agent; nothing here configures it.
 */
package com.dralatec.traceback.ads;

public final class FieldDefFactory extends BridgeBase {
    public static HookConfig.Builder newFieldDefBuilder(AdHandlersListener owner) {
        return owner.getAgent().createFieldDefBuilder();
    }
}
