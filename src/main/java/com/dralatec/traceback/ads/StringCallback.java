package com.dralatec.traceback.ads;

/**
 * Callback trigger function
 */
public interface StringCallback {
    void onResult(String data);
}
