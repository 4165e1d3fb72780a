// Stand-in for the Kochava SDK (com.kochava.base): the attribution update callback.
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
