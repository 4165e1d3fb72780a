package com.dralatec.traceback.ads;

import java.util.List;

/**
 * Handles a named action invoked for an ad listener with a list of arguments.
 */
public interface RemoteInvocable {

    /** Runs the action {@code func} with {@code args} for {@code listener} and returns its result. */
    Object invoke(AdHandlersListener listener, String func, List<Object> args, VariableScope scope);
}
