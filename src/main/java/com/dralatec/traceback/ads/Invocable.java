package com.dralatec.traceback.ads;

import java.util.List;

/**
 * Handles a named action invoked with a list of arguments.
 */
public interface Invocable {

    /** Runs the action {@code func} with {@code args} and returns its result. */
    Object invoke(String func, List<Object> args, MessageSink sink, VariableScope scope);
}
