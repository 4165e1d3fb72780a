// Stand-in for the Flurry SDK (com.flurry.android): named only as X.class.
package com.flurry.android;

public class FlurryAdSettings {
}
