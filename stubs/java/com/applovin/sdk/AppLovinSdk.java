// Stand-in for the AppLovin SDK: the ads code only names this class (X.class).
package com.applovin.sdk;

public class AppLovinSdk {
}
