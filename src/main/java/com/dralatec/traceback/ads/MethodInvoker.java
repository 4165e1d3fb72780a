/*
 * Subscribes by key using a TraceQuery taken from the argument list, then reads the result.
 * subscribe runs the query with a predicate that checks each accessor against the query's own
 * config, the caller's variables and listener, and any extra list argument. It then registers the
 * resulting config with the listener's agent under the key, and invoke returns that accessor's
 * current value.
 */
package com.dralatec.traceback.ads;

import java.util.List;

public final class MethodInvoker extends BridgeBase {
    public final <T> ValueAccessor<T> subscribe(final VariableScope variables, final AdHandlersListener listener, final List<Object> args) {
        Object key = getArg(args, 0, Object.class);
        final TraceQuery query = getArg(args, 1, TraceQuery.class);

        final List<Object> extra = getListArg(args, 2);

        // A null query at index 1 makes subscribe return null, which invoke passes on.
        if (query != null) {
            AdRequestConfig config = query.execute(new FieldPredicate() {
                @Override
                public final boolean accept(ValueAccessor accessor) {
                    return query.getConfig().matches(accessor, variables, listener, extra);
                }
            });
            return listener.getAgent().subscribe(key, config);
        }
        return null;
    }

    public final Object invoke(VariableScope scope, AdHandlersListener context, List<Object> args) {
        ValueAccessor accessor = subscribe(scope, context, args);
        return accessor != null ? accessor.get() : null;
    }
}
