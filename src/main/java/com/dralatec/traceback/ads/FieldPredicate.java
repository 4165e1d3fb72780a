package com.dralatec.traceback.ads;

public interface FieldPredicate {
    /**
     * Return if a field is acceptable for this predicate.
     *
     * @param holder  the value holder
     * @return {@code true} if a field is acceptable
     */
    boolean accept(ValueAccessor holder);
}
