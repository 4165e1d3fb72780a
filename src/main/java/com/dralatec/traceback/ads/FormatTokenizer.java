/*
 * Splits a template's source text into a list of typed tokens, each tagged with the zero-based
 * line it came from. The static initializer calls initStatics only when the SDK is enabled for the
 * package. initStatics first sets the character table and key, then builds the regex patterns and
 * keyword list from slices of that table through readTableSlice. tokenize then reads these shared
 * statics on every call. paddingState and paddingCounter are static counters that readTableSlice,
 * tokenize and initStatics all rewrite; tokenize also reads one of them to pick a branch for its
 * lookahead check.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FormatTokenizer {

    /**
     * Scans the template left to right and chooses each token by its first character: newlines,
     * quoted text, single punctuation marks and comparison operators are handled directly, and
     * anything else goes through a chain of regex matches. eventName and templateName are used
     * only in error log messages. When nothing matches at a position, one character is skipped, so
     * every pass of the loop moves the index forward.
     */
    public static List<Token> tokenize(String eventName, String templateName, String template) {
        List<Token> tokens = new ArrayList<Token>();

        int index = 0;
        // Counts the newlines consumed so far; every token gets the current value, so tokens on
        // the first line carry 0.
        int lineNumber = 0;
        while (index < template.length()) {
            int loopStep = paddingCounter + 41;
            paddingState = loopStep % 128;
            char nextChar;
            // on even steps only the current index is bounds-checked before reading the next char
            if (loopStep % 2 == 0 ? index < template.length() : (index + 1) < template.length()) {
                int nextStep = paddingCounter + 83;
                paddingState = nextStep % 128;
                int nextParity = nextStep % 2;
                nextChar = template.charAt(index + 1);
            } else {
                // No character follows the end of the template, so '\0' stands in and fails the
                // '=' test used later for two-character operators.
                nextChar = '\0';
            }
            char currentChar = template.charAt(index);

            switch (currentChar) {
                case '\n':
                    // A newline is never emitted as a token; it only advances the line count, and
                    // the default branch never sees it.
                    lineNumber++;
                    index += 1;
                    continue;
                case '"': {
                    // The regex runs on the remaining text from the quote onward, and the matched
                    // text still includes its delimiters.
                    String quotedSource = template.substring(index);
                    Matcher matcher = doubleQuotedPattern.matcher(quotedSource);
                    String str;
                    if (matcher.find()) {
                        str = quotedSource.substring(matcher.start(), matcher.end());
                        int matchStep = paddingState + 45;
                        paddingCounter = matchStep % 128;
                        int matchParity = matchStep % 2;
                    } else {
                        str = null;
                    }
                    if (str == null) {
                        TraceLog.logError(readTableSlice(6, '\uf61e', 1).intern() + eventName,
                                readTableSlice(33, '\ub7e6', 7).intern() + index
                                        + readTableSlice(4, '\u0c77', 40).intern() + templateName, null);
                        // With no closing match, the error is logged and only the opening quote is
                        // skipped, so the following characters are tokenized as ordinary text.
                        index += 1;
                    } else {
                        // The surrounding quotes are dropped and the index moves past the content
                        // plus both quotes, e.g. "ab" gives a STRING token ab and advances the
                        // index by 4.
                        str = str.substring(1, str.length() - 1);
                        tokens.add(new Token(Token.TokenType.STRING, str, lineNumber));
                        index += (str.length() + 2);
                    }
                    continue;
                }
                case '\'': {
                    String quotedSource = template.substring(index);
                    Matcher matcher = singleQuotedPattern.matcher(quotedSource);
                    String str;
                    if (matcher.find()) {
                        str = quotedSource.substring(matcher.start(), matcher.end());
                    } else {
                        str = null;
                    }
                    if (str == null) {
                        TraceLog.logError(readTableSlice(6, '\uf61e', 1).intern() + eventName,
                                readTableSlice(33, '\ub7e6', 7).intern() + index
                                        + readTableSlice(4, '\u0c77', 40).intern() + templateName, null);
                        index += 1;
                        continue;
                    }
                    str = str.substring(1, str.length() - 1);
                    // A single-quoted single character becomes a CHAR token holding its decimal
                    // code, e.g. 'A' gives the text 65; longer single-quoted content is kept as a
                    // STRING token.
                    if (str.length() == 1) {
                        char chr = str.charAt(0);
                        tokens.add(new Token(Token.TokenType.CHAR, String.valueOf((int)   chr), lineNumber));
                    } else {
                        tokens.add(new Token(Token.TokenType.STRING, str, lineNumber));
                    }
                    // The index is advanced by the content length plus the two quote characters,
                    // the same as for double-quoted text.
                    index += (str.length() + 2);
                    continue;
                }
                // Each of these characters always forms a one-character OTHER token, whatever
                // follows it.
                case '(':
                case ')':
                case '{':
                case '}':
                case '[':
                case ']':
                case ',':
                case ':':
                case ';':
                case '.':
                case '+':
                case '-':
                case '*':
                case '/':
                case '%':
                    tokens.add(new Token(Token.TokenType.OTHER, String.valueOf(template.charAt(index)), lineNumber));
                    index += 1;
                    continue;
                case '!':
                case '<':
                case '>':
                case '=':
                    // With a following '=', the operator becomes one two-character OTHER token and
                    // both characters are consumed, e.g. "<=" advances the index by 2; otherwise
                    // the character stands alone.
                    if (nextChar == '=') {
                        // The second character comes from a one-character table slice, not from
                        // the template itself.
                        String twoLetters = "" + template.charAt(index) + readTableSlice(1, '\0', 0).intern();
                        tokens.add(new Token(Token.TokenType.OTHER, twoLetters, lineNumber));
                        index += 2;
                        continue;
                    }
                    tokens.add(new Token(Token.TokenType.OTHER, String.valueOf(template.charAt(index)), lineNumber));
                    index += 1;
                    continue;
                default: {
                    // Whitespace other than the newline handled above is skipped without changing
                    // the line count.
                    if (Character.isWhitespace(template.charAt(index))) {
                        index += 1;
                        continue;
                    }
                    // Starts a fallback chain in which each regex is tried only while no match has
                    // been found. The first non-empty match fixes the token type: word, then
                    // identifier, symbol, char, number and special pattern, with the last two both
                    // producing OTHER.
                    Token.TokenType type = Token.TokenType.WORD;
                    String wordSource = template.substring(index);
                    Matcher wordMatcher = wordPattern.matcher(wordSource);
                    String str;
                    if (wordMatcher.find()) {
                        str = wordSource.substring(wordMatcher.start(), wordMatcher.end());
                    } else {
                        str = null;
                    }
                    if (TextUtils.isEmpty(str)) {
                        int identifierStep = paddingState + 79;
                        paddingCounter = identifierStep % 128;
                        int identifierParity = identifierStep % 2;
                        type = Token.TokenType.IDENTIFIER;
                        String identifierSource = template.substring(index);
                        Matcher identifierMatcher = identifierPattern.matcher(identifierSource);
                        if (identifierMatcher.find()) {
                            str = identifierSource.substring(identifierMatcher.start(), identifierMatcher.end());
                        } else {
                            str = null;
                        }
                        if (!TextUtils.isEmpty(str)) {
                            int keywordStep = paddingState + 61;
                            paddingCounter = keywordStep % 128;
                            int keywordParity = keywordStep % 2;
                            // An identifier equal to either of two table strings is typed BOOLEAN;
                            // any other identifier becomes KEYWORD only if the keywords list
                            // contains it, and stays IDENTIFIER otherwise.
                            if ((!str.equals(readTableSlice(4, '\0', 44).intern()))
                                    && (!str.equals(readTableSlice(5, '\0', 48).intern()))) {
                                if (keywords.contains(str)) {
                                    type = Token.TokenType.KEYWORD;
                                }
                            } else {
                                type = Token.TokenType.BOOLEAN;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(str)) {
                        type = Token.TokenType.SYMBOL;
                        String symbolSource = template.substring(index);
                        Matcher symbolMatcher = symbolPattern.matcher(symbolSource);
                        if (symbolMatcher.find()) {
                            str = symbolSource.substring(symbolMatcher.start(), symbolMatcher.end());
                        } else {
                            str = null;
                        }
                    }
                    if (TextUtils.isEmpty(str)) {
                        type = Token.TokenType.CHAR;
                        String charSource = template.substring(index);
                        Matcher charMatcher = stringPattern.matcher(charSource);
                        if (charMatcher.find()) {
                            int charStep = paddingState + 47;
                            paddingCounter = charStep % 128;
                            int charParity = charStep % 2;
                            str = charSource.substring(charMatcher.start(), charMatcher.end());
                        } else {
                            str = null;
                        }
                    }
                    if (TextUtils.isEmpty(str)) {
                        type = Token.TokenType.OTHER;
                        String numberSource = template.substring(index);
                        Matcher numberMatcher = numberPattern.matcher(numberSource);
                        if (numberMatcher.find()) {
                            str = numberSource.substring(numberMatcher.start(), numberMatcher.end());
                        } else {
                            str = null;
                        }
                    }
                    if (TextUtils.isEmpty(str)) {
                        int specialStep = paddingState + 125;
                        paddingCounter = specialStep % 128;
                        int specialParity = specialStep % 2;
                        type = Token.TokenType.OTHER;
                        String specialSource = template.substring(index);
                        Matcher specialMatcher = specialPattern.matcher(specialSource);
                        if (specialMatcher.find()) {
                            int foundStep = paddingState + 81;
                            paddingCounter = foundStep % 128;
                            if (foundStep % 2 != 0) {
                                str = specialSource.substring(specialMatcher.start(), specialMatcher.end());
                                try {
                                    int trap = 19 / 0;
                                } catch (Throwable e) {
                                    throw e;
                                }
                            } else {
                                str = specialSource.substring(specialMatcher.start(), specialMatcher.end());
                            }
                        } else {
                            str = null;
                        }
                    }
                    // A match is emitted with the type of the stage that found it, and the index
                    // skips its full length.
                    if (!TextUtils.isEmpty(str)) {
                        tokens.add(new Token(type, str, lineNumber));
                        index += str.length();
                    } else {
                        // When no pattern matched, the error message includes the offending
                        // character and its index, and then exactly one character is skipped.
                        TraceLog.logError(readTableSlice(6, '\uf61e', 1).intern() + eventName,
                                readTableSlice(18, '\0', 53).intern() + template.charAt(index)
                                        + readTableSlice(13, '\0', 71).intern() + index
                                        + readTableSlice(4, '\u0c77', 40).intern() + templateName, null);
                        index += 1;
                    }
                }
            }
        }
        return tokens;
    }

    /**
     * Each pattern stays null until initStatics runs, so tokenize depends on the static
     * initializer having reached that call.
     */
    private static Pattern identifierPattern;
    private static Pattern doubleQuotedPattern;
    private static Pattern singleQuotedPattern;
    private static Pattern symbolPattern;
    private static Pattern stringPattern;
    private static Pattern wordPattern;
    private static Pattern specialPattern;
    private static Pattern numberPattern;

    /**
     * A fixed-size list from Arrays.asList that is read only through contains during identifier
     * typing.
     */
    private static List<String> keywords;

    private static int paddingState = 1;

    private static int paddingCounter;

    private static long decodeKey;

    /**
     * initDecodeTable sets this shared table, and readTableSlice takes windows of it by offset.
     */
    private static char[] encodedChars;

    /**
     * Builds a string of the given length from the table starting at offset, each output char i
     * being table[offset + i] XOR (i * decodeKey) XOR key, cut to 16 bits. For i = 0 the middle
     * term is 0, so the first char is just table[offset] XOR key. A slice reaching past the table
     * end throws ArrayIndexOutOfBoundsException.
     */
    private static String readTableSlice(int length, char key, int offset) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int step = paddingCounter + 101;
            paddingState = step % 128;
            int parity = step % 2;
            chars[index] = (char) (encodedChars[offset + index] ^ index * decodeKey ^ key);
            index++;
            int nextStep = paddingState + 29;
            paddingCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return new String(chars);
    }

    /**
     * Sets the table and key that readTableSlice reads, so it must run before any slice is taken;
     * initStatics calls it first for that reason.
     */
    static void initDecodeTable() {
        encodedChars = new char[]{};
        decodeKey = 8448949220712234409L;
    }

    static void initStatics() {
        initDecodeTable();
        // Every pattern and keyword below is compiled from a table slice; each slice's offset and
        // length must fit inside the table set just above.
        identifierPattern = Pattern.compile(readTableSlice(25, '\u8880', 84).intern());
        doubleQuotedPattern = Pattern.compile(readTableSlice(16, '\0', 109).intern());
        singleQuotedPattern = Pattern.compile(readTableSlice(16, '\0', 125).intern());
        symbolPattern = Pattern.compile(readTableSlice(15, '\0', 141).intern());
        stringPattern = Pattern.compile(readTableSlice(7, '\uf30c', 156).intern());
        wordPattern = Pattern.compile(readTableSlice(33, '\0', 163).intern());
        specialPattern = Pattern.compile(readTableSlice(3, '\u2535', 196).intern());
        numberPattern = Pattern.compile(readTableSlice(5, '\u4eb9', 199).intern());
        keywords = Arrays.asList(new String[]{
                readTableSlice(2, '\0', 204).intern(),
                readTableSlice(4, '\u7e8f', 206).intern(),
                readTableSlice(4, '\0', 210).intern(),
                readTableSlice(6, '\u8f0a', 214).intern(),
                readTableSlice(5, '\0', 220).intern(),
                readTableSlice(3, '\0', 225).intern(),
                readTableSlice(5, '\0', 228).intern()
        });
        int step = paddingCounter + 11;
        paddingState = step % 128;
        int parity = step % 2;
    }


    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/do;-><clinit>()V");
        // When the SDK is disabled for this package, initStatics never runs and all patterns, the
        // keyword list and the table stay null.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/do;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/do;-><clinit>()V");
        }
    }
}
