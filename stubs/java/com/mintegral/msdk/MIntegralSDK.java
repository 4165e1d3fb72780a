// Stand-in for the Mintegral SDK: the ads code only names this class (X.class).
package com.mintegral.msdk;

public class MIntegralSDK {
}
