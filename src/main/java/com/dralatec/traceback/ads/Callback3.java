package com.dralatec.traceback.ads;

/** A frame listener as the agent takes it. */
public interface Callback3 extends FrameListener {
}
