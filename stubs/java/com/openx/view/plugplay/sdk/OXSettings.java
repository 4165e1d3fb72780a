// Stand-in for the OpenX SDK: the ads code only names this class (X.class).
package com.openx.view.plugplay.sdk;

public class OXSettings {
}
