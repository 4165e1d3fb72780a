// Stand-in for the MobFox SDK: the ads code only names this class (X.class).
package com.mobfox.sdk.logging;

public class MobFoxReport {
}
