/*
 * Builds the root variable scope from a new empty HashMap, with no parent scope and the flag
 * passed as true.
 */
package com.dralatec.traceback.ads;

import java.util.HashMap;

/** The variables all of an AdsManager's connector scripts share: the root of their scopes. */
final class AdsStore extends VariableScope {

    AdsStore() {
        super(new HashMap<String, Object>(), null, true);
    }
}
