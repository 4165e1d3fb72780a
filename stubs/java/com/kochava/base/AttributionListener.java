// Stand-in for the Kochava SDK (com.kochava.base): the attribution callback.
package com.kochava.base;

public interface AttributionListener {
    void onAttributionReceived(String attribution);
}
