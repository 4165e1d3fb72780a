package com.dralatec.traceback.ads;

import com.kochava.base.AttributionListener;

final class AttributionListenerFilter implements FieldPredicate {
    private AttributionFetcher owner;

    AttributionListenerFilter(AttributionFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(ValueAccessor valueAccessor) {
        return AttributionListener.class
                .isAssignableFrom(valueAccessor.getField().getType());
    }
}
