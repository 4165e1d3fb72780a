/*
 * Trims the text and removes one pair of matching outer quotes.
 */
package com.dralatec.traceback.ads;

/** Reads a value written in a script config: the text, trimmed, without enclosing quotes. */
final class ValueParser {

    private ValueParser() {
    }

    static String parse(String text) {
        if (text == null) return null;
        String value = text.trim();
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            // "  'abc' " gives abc. Mismatched ends such as 'abc" are kept, a lone quote stays,
            // and only one pair is removed: ""x"" gives "x".
            if ((first == '"' || first == '\'') && first == last) {
                value = value.substring(1, value.length() - 1);
            }
        }
        return value;
    }
}
