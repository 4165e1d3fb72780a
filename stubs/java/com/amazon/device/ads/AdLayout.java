// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): named only as X.class.
package com.amazon.device.ads;

public class AdLayout {
}
