package com.dralatec.traceback.ads;

/** The one registry the AdsManagers share; the code calls nothing on it but getInstance. */
final class AdsRegistry {

    private static AdsRegistry instance;

    private AdsRegistry() {
    }

    static synchronized AdsRegistry getInstance() {
        if (instance == null) instance = new AdsRegistry();
        return instance;
    }
}
