// Stand-in for the Fyber SDK (com.fyber): named only as X.class.
package com.fyber.cache;

public class OnVideoCachedListener {
}
