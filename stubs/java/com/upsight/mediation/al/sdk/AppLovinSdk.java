// Stand-in for the AppLovin SDK as bundled in Upsight mediation: the ads code only names this class (X.class).
package com.upsight.mediation.al.sdk;

public class AppLovinSdk {
}
