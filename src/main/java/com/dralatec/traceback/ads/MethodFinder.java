/*
 * Searches a class's methods for those a MethodInfo query accepts, returning them in reflection
 * order. findMethods makes a new MethodFilter per call, so searches share no state. A looping
 * query merges declared and public methods of the class and of up to getStep superclasses;
 * otherwise only declared methods are checked.
 */
package com.dralatec.traceback.ads;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MethodFinder
{
    public final List<Method> findMethods(final Class<?> clazz, final MethodInfo methodInfo) {
        final ArrayList<Method> list = new ArrayList<Method>();
        final MethodFilter filter = new MethodFilter();
        filter.setQuery(methodInfo);
        collectMethods(clazz, filter, list);
        return list;
    }

    /**
     * The depth rule matches FieldFinder.getFieldsUpHierarchy: step 0 adds no superclasses, and a
     * negative step walks to the top.
     */
    private static void collectMethods(final Class<?> clazz, final MethodFilter methodFilter, final List<Method> list) {
        final MethodInfo query = methodFilter.getQuery();
        List<Method> asList;
        if (query != null && query.isLoop()) {
            final boolean loop = query.isLoop();
            final int step = query.getStep();
            Method[] concatMethods = new Method[0];
            if (clazz != null) {
                concatMethods = ReflectUtils.concatMethods(clazz.getDeclaredMethods(), clazz.getMethods());
                if (loop) {
                    Class<?> superclass = clazz.getSuperclass();
                    int depth = 0;
                    while (superclass != null && depth != step) {
                        concatMethods = ReflectUtils.concatMethods(ReflectUtils.concatMethods(concatMethods, superclass.getDeclaredMethods()), superclass.getMethods());
                        superclass = superclass.getSuperclass();
                        ++depth;
                    }
                }
            }
            asList = Arrays.asList(concatMethods);
        }
        else {
            asList = Arrays.asList(clazz.getDeclaredMethods());
        }
        for (final Method element : asList) {
            if (methodFilter.accepts(element)) {
                list.add(element);
            }
        }
    }

    /**
     * Applies the checks in order, and a method passing them all must still outlast the skip
     * counter.
     */
    final class MethodFilter
    {
        private MethodInfo query;
        private int remaining;

        public final void setQuery(final MethodInfo query) {
            this.query = query;
            // The skip counter starts at getModifiers(), so that many matching methods are passed
            // over first.
            this.remaining = this.query.getModifiers();
        }

        public final MethodInfo getQuery() {
            return this.query;
        }

        public final boolean accepts(final Method method) {
            if (this.query == null) {
                return false;
            }
            if ((method.getModifiers() & this.query.getStart()) != this.query.getStart()) {
                return false;
            }
            if ((method.getModifiers() & this.query.getEnd()) != 0x0) {
                return false;
            }
            // Rejects methods whose return type appears in getParameterTypes.
            if (this.query.getParameterTypes().contains(method.getReturnType())) {
                return false;
            }
            final Class[] parameterTypes = method.getParameterTypes();
            // An index of -1 allows any parameter count; otherwise the count must be equal, so 2
            // accepts only two-parameter methods.
            if (this.query.getIndex() != -1 && this.query.getIndex() != parameterTypes.length) {
                return false;
            }
            final List<Class> exceptionTypes = this.query.getExceptionTypes();
            // When set, this list must equal the parameter types in order and count; [String, int]
            // accepts m(String, int) but not m(int, String) or m(String).
            if (exceptionTypes != null) {
                if (exceptionTypes.size() != parameterTypes.length) {
                    return false;
                }
                for (int i = 0; i < exceptionTypes.size(); ++i) {
                    if (!exceptionTypes.get(i).equals(parameterTypes[i])) {
                        return false;
                    }
                }
            }
            // A null declaring class accepts any return type. Otherwise isVarargs chooses exact
            // equality over assignability: for Object, false accepts any reference return type,
            // while true accepts only Object. A primitive return type fails either way.
            if ((this.query.getDeclaringClass() == null) || (this.query.isVarargs() ? method.getReturnType().equals(this.query.getDeclaringClass()) : this.query.getDeclaringClass().isAssignableFrom(method.getReturnType()))) {
                if (this.remaining == 0) {
                    return true;
                }
                --this.remaining;
            }
            return false;
        }
    }
}
