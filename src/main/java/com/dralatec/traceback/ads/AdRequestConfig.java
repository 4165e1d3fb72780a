/*
 * Holds a set of integer thresholds plus a unit predicate, an optional field provider, a name list
 * and a level, filled in step by step through Builder. Builder writes straight into one config it
 * creates up front, and buildWithAdapter returns that same instance. So building twice on one
 * Builder returns the same object, and setters called later still change it. Each check compares a
 * value with one stored bound. By default the minimum and limit checks pass for any value from -1
 * up, while the maximum and cap checks pass only at Integer.MAX_VALUE.
 */
package com.dralatec.traceback.ads;

import java.util.List;

/**
 * Threshold-based configuration, created through {@link Builder}.
 */
public final class AdRequestConfig {

    private FieldPredicate unit;
    private FieldProvider adapter;
    /**
     * Every config owns one Params, which holds all thresholds and the fields that equals
     * compares.
     */
    private Params params = new Params();

    private AdRequestConfig() {
    }

    public final FieldPredicate getUnit() {
        return unit;
    }

    public final FieldProvider getAdapter() {
        return adapter;
    }

    /**
     * Returns the list reference given at build time.
     */
    public final List<String> getNames() {
        return params.names;
    }

    public final int getLevel() {
        return params.level;
    }

    /**
     * The minimum defaults to -1, so without setMinimum any value of -1 or more passes.
     */
    public final boolean meetsMinimum(int value) {
        return value >= params.minimum;
    }

    /**
     * Returns floor when value reaches ceiling, else 0. With ceiling 10 and floor 3, a value of 12
     * gives 3 and 9 gives 0. With both unset, any value from -1 up yields -1.
     */
    public final int resolveLimit(int value) {
        return value >= params.ceiling ? params.floor : 0;
    }

    /**
     * Compares against the bound set by setLimit, not the floor used by resolveLimit.
     */
    public final boolean meetsFloor(int value) {
        return value >= params.limit;
    }

    /**
     * Maximum and cap both default to Integer.MAX_VALUE, so until set only that value passes.
     */
    public final boolean meetsMaximum(int value) {
        return value >= params.maximum;
    }

    public final boolean meetsCeiling(int value) {
        return value >= params.cap;
    }

    public final boolean isEnabled() {
        return params.enabled;
    }

    /**
     * Writes into this config's own Params and returns it, so the class then counts in that
     * object's equals and hashCode.
     */
    public final Params withType(Class typeClass) {
        params.typeClass = typeClass;
        return params;
    }

    /**
     * equals and hashCode cover all thirteen fields. The unit and adapter objects themselves are
     * not compared; only their classes are, through unitClass and adapterClass.
     */
    static final class Params {

        private int minimum = -1;
        private int ceiling = -1;
        private int floor = -1;
        private int limit = -1;
        private int cap = Integer.MAX_VALUE;
        private int maximum = Integer.MAX_VALUE;
        private boolean enabled = false;
        private Object extra;
        private Class typeClass;
        private Class unitClass;
        private Class adapterClass;
        private int level;
        private List<String> names;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (level != params.level) return false;
            if (minimum != params.minimum) return false;
            if (ceiling != params.ceiling) return false;
            if (floor != params.floor) return false;
            if (limit != params.limit) return false;
            if (cap != params.cap) return false;
            if (maximum != params.maximum) return false;
            if (enabled != params.enabled) return false;
            if (typeClass != null ? !typeClass.equals(params.typeClass) : params.typeClass != null)
                return false;
            if (unitClass != null ? !unitClass.equals(params.unitClass) : params.unitClass != null)
                return false;
            if (adapterClass != null ? !adapterClass.equals(params.adapterClass) : params.adapterClass != null)
                return false;
            if (names != null ? !names.equals(params.names) : params.names != null) return false;
            return extra != null ? extra.equals(params.extra) : params.extra == null;
        }

        @Override
        public int hashCode() {
            // Uses the usual 31-multiplier combination, with null references adding 0, so two
            // Params that are equal produce the same hash.
            int result = typeClass != null ? typeClass.hashCode() : 0;
            result = 31 * result + (unitClass != null ? unitClass.hashCode() : 0);
            result = 31 * result + (adapterClass != null ? adapterClass.hashCode() : 0);
            result = 31 * result + (names != null ? names.hashCode() : 0);
            result = 31 * result + level;
            result = 31 * result + minimum;
            result = 31 * result + ceiling;
            result = 31 * result + floor;
            result = 31 * result + limit;
            result = 31 * result + cap;
            result = 31 * result + maximum;
            result = 31 * result + (enabled ? 1 : 0);
            result = 31 * result + (extra != null ? extra.hashCode() : 0);
            return result;
        }
    }

    public static final class Builder {

        /**
         * The single config this Builder fills; every setter writes into its Params.
         */
        private AdRequestConfig product;

        public Builder() {
            product = new AdRequestConfig();
        }

        public final Builder setMinimum(int minimum) {
            product.params.minimum = minimum;
            return this;
        }

        public final Builder setCeiling(int ceiling) {
            product.params.ceiling = ceiling;
            return this;
        }

        public final Builder setFloor(int floor) {
            product.params.floor = floor;
            return this;
        }

        public final Builder setLimit(int limit) {
            product.params.limit = limit;
            return this;
        }

        public final Builder setMaximum(int maximum) {
            product.params.maximum = maximum;
            return this;
        }

        public final Builder setCap(int cap) {
            product.params.cap = cap;
            return this;
        }

        public final Builder setEnabled(boolean enabled) {
            product.params.enabled = enabled;
            return this;
        }

        public final Builder setExtra(Object extra) {
            product.params.extra = extra;
            return this;
        }

        /**
         * Delegates with a null adapter, which leaves adapterClass null.
         */
        public final AdRequestConfig build(FieldPredicate unit, List<String> names, int level) {
            return buildWithAdapter(unit, null, names, level);
        }

        public final AdRequestConfig buildWithAdapter(FieldPredicate unit, FieldProvider adapter,
                                                      List<String> names, int level) {
            product.unit = unit;
            product.adapter = adapter;
            product.params.names = names;
            product.params.level = level;
            // unit must be non-null because its class is read here; adapter may be null.
            product.params.unitClass = unit.getClass();
            product.params.adapterClass = adapter != null ? adapter.getClass() : null;
            return product;
        }

        /**
         * Passing true sets the bound to -1, which any value from -1 up meets. Passing false sets
         * Integer.MAX_VALUE, which only that value meets.
         */
        public final Builder setCeilingUnbounded(boolean unbounded) {
            product.params.ceiling = unbounded ? -1 : Integer.MAX_VALUE;
            return this;
        }

        /**
         * The same true/false mapping, applied to the bound read by meetsFloor.
         */
        public final Builder setLimitUnbounded(boolean unbounded) {
            product.params.limit = unbounded ? -1 : Integer.MAX_VALUE;
            return this;
        }

        /**
         * The same mapping, applied to the bound read by meetsMaximum; true replaces its
         * Integer.MAX_VALUE default with -1.
         */
        public final Builder setMaximumUnbounded(boolean unbounded) {
            product.params.maximum = unbounded ? -1 : Integer.MAX_VALUE;
            return this;
        }

        /**
         * The same mapping for the cap read by meetsCeiling; false restores its default.
         */
        public final Builder setCapUnbounded(boolean unbounded) {
            product.params.cap = unbounded ? -1 : Integer.MAX_VALUE;
            return this;
        }
    }
}
