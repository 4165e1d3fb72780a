// Stand-in for the Ogury Presage SDK (io.presage): named only as X.class.
package io.presage.interstitial;

public class InterstitialActivity {
}
