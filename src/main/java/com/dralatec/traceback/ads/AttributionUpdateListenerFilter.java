package com.dralatec.traceback.ads;

import com.kochava.base.AttributionUpdateListener;

final class AttributionUpdateListenerFilter implements FieldPredicate {
    private AttributionFetcher owner;

    AttributionUpdateListenerFilter(AttributionFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(ValueAccessor valueAccessor) {
        return AttributionUpdateListener.class
                .isAssignableFrom(valueAccessor.getField().getType());
    }
}
