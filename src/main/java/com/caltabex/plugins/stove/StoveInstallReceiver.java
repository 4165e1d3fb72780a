package com.caltabex.plugins.stove;

import com.fenvozo.stovesdkcore.core.StoveCoreReceiver;

/**
 * Stove's install-referrer receiver: the SDK's receiver keeps the decoded referrer.
 */
public class StoveInstallReceiver extends StoveCoreReceiver {
}
