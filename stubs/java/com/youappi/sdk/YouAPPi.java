// Stand-in for the YouAPPi SDK: the ads code only names this class (X.class).
package com.youappi.sdk;

public class YouAPPi {
}
