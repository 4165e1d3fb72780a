// Stand-in for the MediaBrix SDK: the ads code only names this class (X.class).
package com.mediabrix.android.service;

public class MediaBrixService {
}
