package com.dralatec.traceback.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Restricts which values a rule accepts, by type and optionally by a named
 * action. Built through {@link Builder}; a filter with neither a type nor an
 * action set accepts every value.
 */
public final class ParamFilter {

    private TypeMatcher matcher;

    private String actionName;

    /** Builds a {@link ParamFilter}; each type restriction replaces the previous one. */
    public static final class Builder {

        private ParamFilter filter = new ParamFilter();

        /** Restrict to parameters whose declared type is assignable to {@code type}. */
        public final Builder assignableTo(Class type) {
            filter.matcher = new SubtypeMatcher(type);
            return this;
        }

        /** Restrict to parameters whose declared type exactly matches {@code type}. */
        public final Builder exactly(Class type) {
            filter.matcher = new ExactTypeMatcher(type);
            return this;
        }

        /** Restrict to parameters whose runtime value is an instance of {@code type}. */
        public final Builder instanceOf(Class type) {
            filter.matcher = new InstanceOfMatcher(type);
            return this;
        }

        /**
         * Additionally requires the named action, when it exists, to evaluate to
         * true for the value.
         */
        public final Builder withAction(String name) {
            filter.actionName = name;
            return this;
        }

        public final ParamFilter build() {
            return filter;
        }
    }

    /**
     * Whether {@code paramValue} passes the type restriction and, when an action
     * is named and found through {@code ad}, that action's result.
     */
    public final boolean matches(ValueAccessor paramValue, VariableScope scope, AdHandlersListener ad, List<Object> params) {
        boolean accepted = (matcher == null) || matcher.matchesEvent(paramValue);

        if (accepted == false) {
            return false;
        }

        if ((actionName != null)==false) {
            return true;
        }

        MessageTemplate template = ad.findAd(actionName);

        if ((template != null)==false) {
            /* a missing action does not block the filter. */
            return true;
        }

        List<Object> scoped = new ArrayList<Object>(params);

        // Prepend the current parameter as the first argument so the action can reference it as argument 0.
        scoped.add(0, paramValue);

        return template.render(scope, ad, scoped).toBoolean();
    }

    /** Common type-matching base; subclasses vary the comparison strategy. */
    abstract static class TypeMatcher {
        private Class type;

        TypeMatcher(Class type) {
            this.type = type;
        }

        abstract boolean matchesEvent(ValueAccessor paramValue);

        final Class getType2() {
            return type;
        }
    }

    /** Assignability comparison — {@code type.isAssignableFrom(paramType)}, so a subclass of {@code type} matches. */
    static final class SubtypeMatcher extends TypeMatcher {
        SubtypeMatcher(Class type) {
            super(type);
        }

        @Override
        public final boolean matchesEvent(ValueAccessor paramValue) {
            Class paramType = paramValue.getField().getType();

            return getType2().isAssignableFrom(paramType);
        }
    }

    /** Identity comparison — {@code type.equals(paramType)}, the declared type must be exactly {@code type}. */
    static final class ExactTypeMatcher extends TypeMatcher {
        ExactTypeMatcher(Class type) {
            super(type);
        }

        @Override
        public final boolean matchesEvent(ValueAccessor paramValue) {
            Class paramType = paramValue.getField().getType();

            return getType2().equals(paramType);
        }
    }

    /** Runtime-instance comparison — {@code type.isInstance(paramValue.get())}, the value must be an instance of {@code type}. */
    static final class InstanceOfMatcher extends TypeMatcher {
        InstanceOfMatcher(Class type) {
            super(type);
        }

        @Override
        final boolean matchesEvent(ValueAccessor paramValue) {
            Object instance = paramValue.get();

            return getType2().isInstance(instance);
        }
    }
}
