// Stand-in for the Chartboost SDK: the ads code only names this class (X.class).
package com.chartboost.sdk;

public class Chartboost {
}
