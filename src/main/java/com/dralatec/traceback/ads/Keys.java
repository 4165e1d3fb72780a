/*
 * Holds two package-wide String values; the fields are static but not final, so any class in the
 * package can reassign them.
 */
package com.dralatec.traceback.ads;

/**
 * Keys added to each listener event (who it is about, when it was made). Like the SDK's other
 * strings they were hidden; which hidden constant each one is was not kept, so each reads as a
 * blank table gives it: the empty string.
 */
final class Keys {

    static String IDENTIFIER = "";
    static String LAST_EDITED = "";

    private Keys() {
    }
}
