/*
 * A leaf expression holding one constant of any type. evaluate wraps it in a new ConfigValue on
 * each call. equals and hashCode follow the held value, so two instances of the same class with
 * equal values match.
 */
package com.dralatec.traceback.ads;

public class ValueExpression <T> extends ExprNode {
    private T value;

    public ValueExpression(T aValue, IndexedKey key) {
        super(key);
        this.value = aValue;
    }

    @Override
    public final ConfigValue evaluate(VariableScope vars, AdHandlersListener listener) {
        return new ConfigValue(this.value);
    }

    @Override
    public String toString() {
        // A null value prints as "null".
        return this.value + "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class must match, so a NumericValue never equals a plain ValueExpression
        // holding the same value.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ValueExpression<?> that = (ValueExpression) o;
        if (this.value != null) {
            return this.value.equals(that.value);
        }
        if (that.value == null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0, consistent with equals treating two nulls as equal.
        if (this.value != null) {
            return this.value.hashCode();
        }
        return 0;
    }
}
