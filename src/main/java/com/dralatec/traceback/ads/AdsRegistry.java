/*
 * Resolves a function name by reflection on each call. Providers are searched in array order, and
 * within one provider the methods are searched in the order getMethods returns them. The first
 * method with that name whose parameters bind is invoked, and its result is returned. A Class
 * provider offers only static methods, and an instance provider offers both. A thrown exception is
 * logged and gives null, and no later candidate is tried.
 */
package com.dralatec.traceback.ads;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The native functions scripts call by name: the public methods of the SDK's script-function
 * classes (SdkBridge, ErrorReporter, MediaListenerFactory, MethodInvoker) whose parameters are
 * among the calling listener, the argument list and the variable scope. An unknown name gives
 * null.
 */
final class AdsRegistry implements JsFunctionDispatcher {

    private static AdsRegistry instance;

    private final Object[] providers = {SdkBridge.class, ErrorReporter.class, new MediaListenerFactory(), new MethodInvoker()};

    private AdsRegistry() {
    }

    static synchronized AdsRegistry getInstance() {
        // Creates the single instance lazily under the class lock, so concurrent first calls share
        // one registry.
        if (instance == null) instance = new AdsRegistry();
        return instance;
    }

    @Override
    public Object execute(AdHandlersListener listener, String function, List<Object> args, VariableScope scope) {
        for (Object provider : providers) {
            Class<?> type = provider instanceof Class ? (Class<?>) provider : provider.getClass();
            Object target = provider instanceof Class ? null : provider;
            for (Method method : type.getMethods()) {
                if (!method.getName().equals(function)) continue;
                // A Class provider has no instance to call on, so its non-static methods are
                // skipped.
                if (target == null && !Modifier.isStatic(method.getModifiers())) continue;
                Object[] values = bind(method.getParameterTypes(), listener, args, scope);
                // A method with an unbindable parameter is skipped, and the search goes on to the
                // next candidate of the same or a later provider.
                if (values == null) continue;
                try {
                    return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
                } catch (Exception e) {
                    TraceLogger.logError(AdsRegistry.class.getSimpleName(), function, e, false);
                    return null;
                }
            }
        }
        return null;
    }

    /** The values for the parameters, or null when one is of another type. */
    private static Object[] bind(Class<?>[] types, AdHandlersListener listener, List<Object> args, VariableScope scope) {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Types must match exactly: a parameter declared as Object or ArrayList does not bind,
            // while (List, VariableScope) binds to args then scope. A method with no parameters
            // binds to an empty array.
            if (types[i] == AdHandlersListener.class) values[i] = listener;
            else if (types[i] == List.class) values[i] = args;
            else if (types[i] == VariableScope.class) values[i] = scope;
            else return null;
        }
        return values;
    }
}
