// Stand-in for the AerServ SDK: the ads code only names this class (X.class).
package com.aerserv.sdk.utils;

public class UrlBuilder {
}
