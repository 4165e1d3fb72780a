package com.dralatec.traceback.ads;

/** The AdsManager's own store; the code keeps it but calls nothing on it. */
final class AdsStore {
}
