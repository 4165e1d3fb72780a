// Stand-in for the MoPub SDK (com.mopub): named only as X.class.
package com.mopub.mobileads;

public class MraidActivity {
}
