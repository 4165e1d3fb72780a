/*
 * Typed constructors limit ValueExpression to Integer, Double, Boolean or Long constants, each
 * passing value and key to the parent unchanged.
 */
package com.dralatec.traceback.ads;

public final class NumericValue extends ValueExpression {
    public NumericValue(Integer aValue, IndexedKey key) {
        super(aValue, key);
    }

    public NumericValue(Double aValue, IndexedKey key) {
        super(aValue, key);
    }

    public NumericValue(Boolean aValue, IndexedKey key) {
        super(aValue, key);
    }

    public NumericValue(Long aValue, IndexedKey key) {
        super(aValue, key);
    }
}
