// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): named only as X.class.
package com.lifestreet.android.lsmsdk.mraid;

public class MRAIDWebView {
}
