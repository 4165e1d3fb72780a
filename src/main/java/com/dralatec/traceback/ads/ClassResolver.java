/*
 * Loads a class by full name through this class's own loader; static initializers run only when
 * initialize is true.
 */
package com.dralatec.traceback.ads;

/** Finds a class a script names by its full name. */
final class ClassResolver {

    private ClassResolver() {
    }

    static Class resolve(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, ClassResolver.class.getClassLoader());
    }
}
