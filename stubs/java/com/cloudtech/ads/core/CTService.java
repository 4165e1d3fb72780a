// Stand-in for the CloudTech ads SDK: the ads code only names this class (X.class).
package com.cloudtech.ads.core;

public class CTService {
}
