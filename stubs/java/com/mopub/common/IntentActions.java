// Stand-in for the MoPub SDK (com.mopub): named only as X.class.
package com.mopub.common;

public class IntentActions {
}
