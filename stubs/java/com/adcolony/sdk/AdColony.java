// Stand-in for the AdColony SDK: the ads code only names this class (X.class).
package com.adcolony.sdk;

public class AdColony {
}
