package com.dralatec.traceback.ads;

/** An ad event handler a connector's listener adds to expand the events it sends. */
public interface EventExpander extends AdEventHandler2 {
}
