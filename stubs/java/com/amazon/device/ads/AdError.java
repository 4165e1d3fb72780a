// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): the error passed to the load-failure callback.
package com.amazon.device.ads;

public class AdError {
}
