// Stand-in for the Millennial Media SDK: the ads code only names this class (X.class).
package com.millennialmedia;

public class MMSDK {
}
