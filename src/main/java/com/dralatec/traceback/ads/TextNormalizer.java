/*
 * Trims surrounding whitespace, and null stays null, so " run " and "run" give the same name.
 */
package com.dralatec.traceback.ads;

/** Brings a script's function name to the one form it is looked up by. */
final class TextNormalizer {

    private TextNormalizer() {
    }

    static String normalize(String name) {
        return name == null ? null : name.trim();
    }
}
