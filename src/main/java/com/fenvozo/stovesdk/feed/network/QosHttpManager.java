/*
 * Holds the error message texts used for empty or invalid responses.
 */
package com.fenvozo.stovesdk.feed.network;

public class QosHttpManager {
    public final static String ERROR_EMPTY_RESPONSE = "ERROR - empty response";
    public final static String ERROR_INVALID_RESPONSE = "ERROR - invalid reposne";
}
