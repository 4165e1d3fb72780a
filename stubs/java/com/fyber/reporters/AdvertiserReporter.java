// Stand-in for the Fyber SDK (com.fyber): named only as X.class.
package com.fyber.reporters;

public class AdvertiserReporter {
}
