// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): an ad, on which a listener is set.
package com.amazon.device.ads;

public interface Ad {
    void setListener(AdListener listener);
}
