// Stand-in for the RFM (Rubicon) SDK: the ads code only names this class (X.class).
package com.rfm.sdk;

public class AdManager {
}
