// Stand-in for the Tapjoy SDK: the ads code only names this class (X.class).
package com.tapjoy;

public class Tapjoy {
}
