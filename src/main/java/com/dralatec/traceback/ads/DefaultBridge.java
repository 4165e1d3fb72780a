/*
 * Adds nothing to BridgeBase and exposes its static helpers under its own type.
 */
package com.dralatec.traceback.ads;

public final class DefaultBridge extends BridgeBase {}
