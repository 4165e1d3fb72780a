// Stand-in for the ByteDance download library used by Pangle: the ads code only names this class (X.class).
package com.ss.android.downloadlib;

public class AdWebViewDownloadManagerImpl {
}
