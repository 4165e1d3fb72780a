// Stand-in for the InMobi SDK: the ads code only names this class (X.class).
package com.inmobi.sdk;

public class InMobiSdk {
}
