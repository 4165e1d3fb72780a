/*
 * Callback contract keyed by interface code, splitting common errors, responses and error
 * responses.
 */
package com.fenvozo.stovesdk.feed.community;

public interface ResFromNet {

	public void onCommonError(int interfaceCode, Object data);

	public void onResponse(int interfaceCode, Object data);

	public void onErrorResponse(int interfaceCode, Object data);

}
