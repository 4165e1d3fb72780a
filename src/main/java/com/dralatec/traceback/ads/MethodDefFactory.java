/*
 * Obtains a new MethodInfo.MethodInfoBuilder from the owner's agent; nothing here configures it.
 */
package com.dralatec.traceback.ads;

public final class MethodDefFactory extends BridgeBase {
    public static MethodInfo.MethodInfoBuilder newMethodDefBuilder(AdHandlersListener owner) {
        return owner.getAgent().createMethodDefBuilder();
    }
}
