package com.dralatec.traceback.ads;

import java.lang.reflect.Field;

final class FieldFilter implements FieldProvider {
    private AttributionFetcher owner;

    FieldFilter(AttributionFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final Field[] getFields(Object target) {
        return FieldFinder.getFieldsUpHierarchy(target.getClass(), true, -1, null);
    }
}
