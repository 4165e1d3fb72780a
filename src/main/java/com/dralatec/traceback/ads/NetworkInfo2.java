/*
 * Contract an ad network class implements to supply its name, SDK class, settings bundle and
 * adapter.
 */
package com.dralatec.traceback.ads;

import com.dralatec.traceback.IAgent;

public interface NetworkInfo2 {
	String getNetworkName();
	Class getSdkClass();
	StringBundle.DeltaBundle getSettings();
	WebBridge createAdapter(IAgent agent);
}
