// Stand-in for the Fyber SDK (com.fyber): the virtual currency error passed to the error callback.
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
}
