/*
 * Single-method contract: run a named function with its arguments and scope, and return any
 * object.
 */
package com.dralatec.traceback.ads;

import java.util.List;

/** Runs a native function a script calls by name, for the given ad listener. */
public interface JsFunctionDispatcher {
    Object execute(AdHandlersListener listener, String function, List<Object> args, VariableScope scope);
}
