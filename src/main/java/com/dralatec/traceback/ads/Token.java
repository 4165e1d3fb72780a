/*
 * Immutable triple of kind, text and position, with tests that check the kind and the text.
 */
package com.dralatec.traceback.ads;

/**
 * One token of a script (FormatTokenizer): its kind, its text and the line it was read on.
 */
public final class Token {

    public enum TokenType {
        STRING, CHAR, WORD, IDENTIFIER, KEYWORD, BOOLEAN, SYMBOL, OTHER;

        /** The parser's names for what the tokenizer emits as WORD (class references) and OTHER. */
        public static final TokenType REFERENCE = WORD;
        /**
         * These aliases are the same enum constants, so REFERENCE == WORD, and values() still
         * lists only eight kinds.
         */
        public static final TokenType OPERATOR = OTHER;
    }

    private final TokenType type;
    private final String value;
    private final int position;

    public Token(TokenType type, String value, int position) {
        this.type = type;
        this.value = value;
        this.position = position;
    }

    public TokenType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    /** True for a token (not a string literal) whose text is the given one. */
    public boolean matches(String text) {
        // A string literal never matches, even with the same text, so a quoted "if" is not taken
        // for the word if.
        return type != TokenType.STRING && value != null && value.equals(text);
    }

    public boolean isString() {
        return type == TokenType.STRING;
    }

    public boolean isIdentifier() {
        return type == TokenType.IDENTIFIER;
    }

    public boolean isBoolean() {
        return type == TokenType.BOOLEAN;
    }

    public boolean isInteger() {
        // Optional minus and digits only: "-12" passes, while "+3" and "1.0" do not. The value is
        // not range-checked.
        return !isString() && value != null && value.matches("-?\\d+");
    }

    public boolean isDecimal() {
        // A dot with at least one digit after it is required: ".5", "-3.25" and "1.5e-3" pass,
        // while "5." and "1e3" do not.
        return !isString() && value != null && value.matches("-?\\d*\\.\\d+([eE][-+]?\\d+)?");
    }

    @Override
    public String toString() {
        return type + ":" + value + "@" + position;
    }
}
