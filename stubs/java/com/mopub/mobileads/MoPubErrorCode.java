// Stand-in for the MoPub SDK (com.mopub): the error code type passed to failure callbacks (the ads code names no value).
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
