/*
 * Builds a query string by concatenation: create appends a fixed char-array suffix to whatever key
 * part it gets, making a new String on each call.
 */
package com.dralatec.traceback.ads;

/**
 * Builds the key query that CacheStore.getNonEncryptedMap takes: the given key part followed by
 * this class's hidden pattern part.
 */
final class KeyFilters {

    // Hidden pattern part; its table is blank like its neighbours' tables.
    private static char[] patternChars = new char[]{};

    static String create(String keyPart) {
        return keyPart + new String(patternChars);
    }
}
