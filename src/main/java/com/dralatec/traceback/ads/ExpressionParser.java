/*
 * Turns a token list into a tree of Step and ExprNode objects by recursive descent, with one int
 * cursor, position, that every method reads and advances. parse checks the first token and hands
 * off to parseBlock, which loops over parseStatement. Statements reach expressions through
 * parseLogical, which descends through the comparison, additive, multiplicative, postfix and
 * primary levels, each level calling the next one for its operands. Most nodes built are looked up
 * in one of two static HashMaps shared by all instances, so an equal node stored earlier is
 * returned in place of the new one. Syntax errors go through reportError, which logs and throws,
 * so the first error reported ends the parse.
 */
package com.dralatec.traceback.ads;

import android.util.Pair;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses a sequence of tokens into an executable AST representing TraceBack
 * script statements and expressions.
 */
public final class ExpressionParser {
    /**
     * Interning table for expression nodes. Each key maps to itself, so get returns the first
     * stored instance among equal nodes. Whether two nodes count as equal depends on the node
     * classes' equals and hashCode. The map is static and shared by every parser instance, and
     * entries are only added in this class.
     */
    private static Map<ExprNode, ExprNode> expressionCache;
    /**
     * Interning table for statement nodes, using the same scheme as expressionCache but kept apart
     * from it.
     */
    private static Map<Step, Step> statementCache;
    /**
     * Character table that decodeString reads at caller-given offsets; initDecodeTable fills it.
     */
    private static char[] decodeChars;
    /**
     * Multiplier that decodeString combines with each character's index.
     */
    private static long decodeKey;
    /**
     * Index of the next token to read. nextToken advances it and peekToken does not. When a level
     * reads a token that is not one of its operators, it steps position back by one so the
     * caller's level sees that token.
     */
    private int position = 0;
    /**
     * Used only in the log label built by reportError.
     */
    private String scriptName;
    /**
     * Combined with token positions or node counts to form the IndexedKey of most nodes, and added
     * to the log label on errors.
     */
    private String scriptPath;

    static {
        // The caches and the decode table are assigned only inside the branch below, when
        // DexBridge reports the SDK enabled for this package prefix. The StartTimeStats calls time
        // that setup.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dl;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dl;-><clinit>()V");
            initStaticState();
            instance.stopMeasure("Lcom/dralatec/traceback/i/dl;-><clinit>()V");
        }
    }

    /**
     * Fills the decode table first, then creates the caches. Both are static, so calling this
     * again replaces the caches with empty maps for every instance and drops all interned nodes.
     */
    static void initStaticState() {
        initDecodeTable();

        expressionCache = new HashMap<ExprNode, ExprNode>();
        statementCache = new HashMap<Step, Step>();
    }

    /**
     * Holds no tokens itself. Each parse call receives its own list, so one instance can parse
     * several lists in turn.
     */
    public ExpressionParser(String scriptName, String scriptPath) {
        this.scriptName = scriptName;
        this.scriptPath = scriptPath;
    }

    /**
     * Parses a sequence of tokens into a sequence of executable steps.
     *
     * @param tokens The tokens to parse.
     * @return The parsed script sequence.
     */
    public final StepSequence parse(List<Token> tokens) {
        // Resets the cursor so a reused instance starts again at the first token.
        this.position = 0;
        // The first token must match the same text that makes parseStatement choose kind 7 (a
        // nested block). parseBlock then reads statements up to the block's closing token.
        expectToken(nextToken(tokens), decodeString(1, '\u9e43', 0).intern(), null, decodeString(42, '\u3cba', 1).intern());
        return parseBlock(tokens);
    }

    /**
     * Reads one token and dispatches on it. A token that is not one of the nine statement words is
     * handed back to the expression parser as the start of an expression statement.
     */
    private Step parseStatement(List<Token> tokens) {
        String keyword = nextToken(tokens).getValue();
        int kind;
        // The switch on hashCode narrows the choice to one candidate, and equals then confirms the
        // text, because different strings can share a hash. A token whose hash matches a case but
        // whose text differs gets kind -1, the expression statement.
        switch (keyword.hashCode()) {
            case -934396624:
                kind = keyword.equals(decodeString(6, '\0', 54).intern()) ? 4 : -1;
                break;
            case -567202649:
                kind = keyword.equals(decodeString(8, '\ub005', 65).intern()) ? 6 : -1;
                break;
            case 59:
                kind = keyword.equals(decodeString(1, '\0', 43).intern()) ? 0 : -1;
                break;
            case 123:
                kind = keyword.equals(decodeString(1, '\u9e43', 0).intern()) ? 7 : -1;
                break;
            case 3357:
                kind = keyword.equals(decodeString(2, '\ub37c', 44).intern()) ? 1 : -1;
                break;
            case 101577:
                kind = keyword.equals(decodeString(3, '\u8f35', 46).intern()) ? 2 : -1;
                break;
            case 115131:
                kind = keyword.equals(decodeString(3, '\uf0e3', 73).intern()) ? 8 : -1;
                break;
            case 94001407:
                kind = keyword.equals(decodeString(5, '\u3b75', 60).intern()) ? 5 : -1;
                break;
            case 113101617:
                kind = keyword.equals(decodeString(5, '\u3bb8', 49).intern()) ? 3 : -1;
                break;
            default:
                kind = -1;
                break;
        }

        // Kinds 0 to 8 each build one statement node type; kind -1 treats the token just read as
        // the start of an expression.
        switch (kind) {
            case 0: {
                // Kind 0 carries no expression, so it becomes WrapperStep(null). Equal empty
                // wrappers share one cached instance.
                Step result = new WrapperStep(null);
                Step cached = statementCache.get(result);
                if (cached == null) {
                    statementCache.put(result, result);
                } else {
                    result = cached;
                }
                return result;
            }

            case 1: {
                // The condition must sit between two delimiter tokens. Each delimiter is checked
                // by expectToken, which throws on a mismatch.
                expectToken(nextToken(tokens), decodeString(1, '\u46df', 107).intern(), null, decodeString(40, '\0', 108).intern());
                ExprNode ifCondition = parseLogical(tokens);
                expectToken(nextToken(tokens), decodeString(1, '\u0806', 148).intern(), ifCondition, decodeString(44, '\u88ef', 149).intern());
                Step ifBody = parseStatement(tokens);
                Step elseBody = null;
                // The size check comes first because peekToken returns null past the end. When the
                // next token matches the optional branch word, it is consumed and the following
                // statement becomes elseBody. Otherwise elseBody stays null and IfElseNode gets a
                // single branch.
                if (position < tokens.size() && peekToken(tokens).matches(decodeString(4, '\0', 193).intern())) {
                    position++;
                    elseBody = parseStatement(tokens);
                }
                // The node is interned only after both branches are built, so the cache lookup
                // compares whole subtrees.
                Step ifElseNode = new IfElseNode(ifCondition, ifBody, elseBody);
                Step ifElseStep = statementCache.get(ifElseNode);
                if (ifElseStep == null) {
                    statementCache.put(ifElseNode, ifElseNode);
                } else {
                    ifElseNode = ifElseStep;
                }
                return ifElseNode;
            }

            case 2: {
                // Kind 2 reads a three-part header. The start and increment parts are optional
                // through parseOptionalExpression, which also consumes their terminators. The
                // condition between them is required and must be followed by the terminator.
                expectToken(nextToken(tokens), decodeString(1, '\u46df', 107).intern(), null, decodeString(41, '\0', 197).intern());
                ExprNode start = parseOptionalExpression(tokens, decodeString(1, '\0', 43).intern());
                ExprNode condition = parseLogical(tokens);
                expectToken(nextToken(tokens), decodeString(1, '\0', 43).intern(), condition, decodeString(33, '\u1f9d', 238).intern());
                ExprNode increment = parseOptionalExpression(tokens, decodeString(1, '\u0806', 148).intern());
                // The body statement is parsed while FallbackRule is built. By then
                // parseOptionalExpression has already consumed the header's closing token. If both
                // optional parts are empty, start and increment come back null and only the
                // condition remains.
                FallbackRule fallbackRule = new FallbackRule(start, condition, increment, parseStatement(tokens));
                Step fallback = statementCache.get(fallbackRule);
                if (fallback == null) {
                    statementCache.put(fallbackRule, fallbackRule);
                    fallback = fallbackRule;
                }
                return fallback;
            }

            case 3: {
                // Kind 3 reads a condition between the same two delimiters as kind 1, then one
                // body statement for RepeatUntilNode.
                expectToken(nextToken(tokens), decodeString(1, '\u46df', 107).intern(), null, decodeString(43, '\u17fe', 307).intern());
                ExprNode loopCondition = parseLogical(tokens);
                expectToken(nextToken(tokens), decodeString(1, '\u0806', 148).intern(), null, decodeString(47, '\0', 350).intern());
                RepeatUntilNode repeatNode = new RepeatUntilNode(loopCondition, parseStatement(tokens));
                Step repeat = statementCache.get(repeatNode);
                if (repeat == null) {
                    statementCache.put(repeatNode, repeatNode);
                    repeat = repeatNode;
                }
                return repeat;
            }

            case 4: {
                Step resultStep;
                // If the terminator follows the word directly, the result is NegatedStep(null).
                // The terminator is not consumed here: expectToken below consumes it in both
                // branches.
                if (peekToken(tokens).matches(decodeString(1, '\0', 43).intern())) {
                    resultStep = new NegatedStep(null);
                    Step cached = statementCache.get(resultStep);
                    if (cached == null) {
                        statementCache.put(resultStep, resultStep);
                    } else {
                        resultStep = cached;
                    }
                } else {
                    resultStep = new NegatedStep(parseLogical(tokens));
                    Step cached = statementCache.get(resultStep);
                    if (cached == null) {
                        statementCache.put(resultStep, resultStep);
                    } else {
                        resultStep = cached;
                    }
                }
                expectToken(nextToken(tokens), decodeString(1, '\0', 43).intern(), resultStep, decodeString(36, '\ub056', 652).intern());
                return resultStep;
            }

            case 5: {
                // Kinds 5 and 6 take no operands; only the terminator may follow the word.
                expectToken(nextToken(tokens), decodeString(1, '\0', 43).intern(), null, decodeString(35, '\u6693', 688).intern());
                Step emptyStep = new EmptyStep();
                Step cached = statementCache.get(emptyStep);
                if (cached == null) {
                    statementCache.put(emptyStep, emptyStep);
                } else {
                    emptyStep = cached;
                }
                return emptyStep;
            }

            case 6: {
                expectToken(nextToken(tokens), decodeString(1, '\0', 43).intern(), null, decodeString(38, '\0', 723).intern());
                Step label = new StringLabel();
                Step cached = statementCache.get(label);
                if (cached == null) {
                    statementCache.put(label, label);
                } else {
                    label = cached;
                }
                return label;
            }

            // The word already consumed is the block opener, so parseBlock starts at the first
            // inner statement and consumes the matching closer.
            case 7:
                return parseBlock(tokens);

            case 8: {
                // Kind 8 expects, in order: a block opener, the first block, a second
                // five-character word, the opener that also precedes an IfElseNode condition, an
                // identifier, the matching closer, another block opener, and the second block.
                expectToken(nextToken(tokens), decodeString(1, '\u9e43', 0).intern(), null, decodeString(44, '\0', 397).intern());
                StepSequence tryBlock = parseBlock(tokens);
                expectToken(nextToken(tokens), decodeString(5, '\0', 441).intern(), null, decodeString(53, '\0', 446).intern());
                expectToken(nextToken(tokens), decodeString(1, '\u46df', 107).intern(), null, decodeString(41, '\u5229', 499).intern());
                // The caught-value name must be an IDENTIFIER token. A token of another type is
                // reported, with tryBlock attached to the message.
                Token catchToken = nextToken(tokens);
                Token.TokenType expectedType = Token.TokenType.IDENTIFIER;
                String typeInfo = decodeString(27, '\0', 540).intern();
                if (!catchToken.getType().equals(expectedType)) {
                    reportError(buildErrorMessage(expectedType.toString(), catchToken.getType().toString(), tryBlock, typeInfo), null);
                }
                // The name becomes a KeyLookup keyed by scriptPath and the name token's position.
                // It is interned like any other expression node before TryCatchNode stores it.
                KeyLookup lookup = new KeyLookup(catchToken.getValue(), IndexedKey.create(scriptPath, catchToken.getPosition()));
                ExprNode cachedLookup = expressionCache.get(lookup);
                if (cachedLookup == null) {
                    expressionCache.put(lookup, lookup);
                    cachedLookup = lookup;
                }
                KeyLookup catchVariable = (KeyLookup) cachedLookup;
                expectToken(nextToken(tokens), decodeString(1, '\u0806', 148).intern(), null, decodeString(39, '\u5254', 567).intern());
                expectToken(nextToken(tokens), decodeString(1, '\u9e43', 0).intern(), null, decodeString(46, '\0', 606).intern());
                StepSequence catchBlock = parseBlock(tokens);

                TryCatchNode tryCatchNode = new TryCatchNode(tryBlock, catchBlock, catchVariable);
                Step tryCatchStep = statementCache.get(tryCatchNode);
                if (tryCatchStep == null) {
                    statementCache.put(tryCatchNode, tryCatchNode);
                    tryCatchStep = tryCatchNode;
                }
                return tryCatchStep;
            }

            default: {
                // Steps back over the token that was read as a possible keyword, so parseLogical
                // starts at it. The expression must then be followed by the statement terminator.
                position--;
                ExprNode expr = parseLogical(tokens);
                expectToken(nextToken(tokens), decodeString(1, '\0', 43).intern(), expr, decodeString(31, '\u7f6c', 76).intern());

                // Expression statements use the same WrapperStep type as kind 0, but with a
                // non-null expression.
                Step step = new WrapperStep(expr);
                Step cached = statementCache.get(step);
                if (cached == null) {
                    statementCache.put(step, step);
                } else {
                    step = cached;
                }
                return step;
            }
        }
    }

    /**
     * Parses one optional header part that ends at terminator, and returns null for an empty part.
     */
    private ExprNode parseOptionalExpression(List<Token> tokens, String terminator) {
        if (peekToken(tokens).matches(terminator)) {
            // The terminator of an empty part is consumed as well.
            position++;
            return null;
        }

        // A non-empty part must end with terminator; the error message appends the terminator that
        // was expected.
        ExprNode expr = parseLogical(tokens);
        expectToken(nextToken(tokens), terminator, expr, decodeString(36, '\0', 271).intern() + terminator);
        return expr;
    }

    /**
     * Collects statements until the closing token and then consumes it. If the closing token comes
     * first, the result is an empty StepSequence.
     */
    private StepSequence parseBlock(List<Token> tokens) {
        List<Step> statements = new ArrayList<Step>();
        Token token = peekToken(tokens);
        // The loop stops only on the closing token. Each parseStatement call either advances
        // position or throws, which is how the loop makes progress.
        while (!token.matches(decodeString(1, '\uab51', 761).intern())) {
            statements.add(parseStatement(tokens));
            token = peekToken(tokens);
        }

        // Consumes the closing token that ended the loop, so the caller resumes after the block.
        position++;

        Step sequence = new StepSequence(statements);
        Step cached = statementCache.get(sequence);
        if (cached == null) {
            statementCache.put(sequence, sequence);
        } else {
            sequence = cached;
        }
        return (StepSequence) sequence;
    }

    /**
     * Lowest precedence level: a comparison, optionally followed by one of two operators and a
     * recursive parseLogical for the right side. Chains therefore nest to the right: operands a, b
     * and c joined by two such operators give op(a, op(b, c)).
     */
    public final ExprNode parseLogical(List<Token> tokens) {
        ExprNode node = parseComparison(tokens);
        // At the end of the list there is no operator to read, so the left side is returned
        // unchanged.
        if (position >= tokens.size()) {
            return node;
        }

        // The key is built before the operator is read, from scriptPath and the left node's
        // getCount().
        IndexedKey key = IndexedKey.create(scriptPath, node.getCount());
        String operator = nextToken(tokens).getValue();
        int kind = -1;
        switch (operator.hashCode()) {
            case 1216:
                if (operator.equals(decodeString(2, '\u2a78', 762).intern())) {
                    kind = 0;
                }
                break;
            case 3968:
                if (operator.equals(decodeString(2, '\0', 764).intern())) {
                    kind = 1;
                }
                break;
        }

        switch (kind) {
            case 0: {
                // The right operand is a full parseLogical, so anything after it at this level
                // folds into the right side.
                LogicalAndOperation operation = new LogicalAndOperation(node, parseLogical(tokens), key);
                ExprNode cached = expressionCache.get(operation);
                if (cached == null) {
                    expressionCache.put(operation, operation);
                    cached = operation;
                }
                return cached;
            }
            case 1: {
                CompositeRule operation = new CompositeRule(node, parseLogical(tokens), key);
                ExprNode cached = expressionCache.get(operation);
                if (cached == null) {
                    expressionCache.put(operation, operation);
                    cached = operation;
                }
                return cached;
            }
            // The token is not one of this level's operators, so position steps back and the
            // caller's level sees it.
            default:
                position--;
                return node;
        }
    }

    /**
     * Same shape as parseLogical but with six operators. The right side recurses into
     * parseComparison, so comparison chains also nest to the right, and each operand comes from
     * parseAdditive.
     */
    private ExprNode parseComparison(List<Token> tokens) {
        ExprNode left = parseAdditive(tokens);
        if (position >= tokens.size()) {
            return left;
        }

        IndexedKey key = IndexedKey.create(scriptPath, left.getCount());
        String operator = nextToken(tokens).getValue();
        int kind = -1;
        switch (operator.hashCode()) {
            case 60:
                if (operator.equals(decodeString(1, '\u4e98', 770).intern())) {
                    kind = 2;
                }
                break;
            case 62:
                if (operator.equals(decodeString(1, '\0', 771).intern())) {
                    kind = 3;
                }
                break;
            case 1084:
                if (operator.equals(decodeString(2, '\u04dd', 768).intern())) {
                    kind = 1;
                }
                break;
            case 1921:
                if (operator.equals(decodeString(2, '\0', 772).intern())) {
                    kind = 4;
                }
                break;
            case 1952:
                if (operator.equals(decodeString(2, '\0', 766).intern())) {
                    kind = 0;
                }
                break;
            case 1983:
                if (operator.equals(decodeString(2, '\0', 774).intern())) {
                    kind = 5;
                }
                break;
        }

        // Kinds map to node classes as follows: 0 LessThanExpression, 1 ComparisonExpression, 2
        // RotatingDecoder, 3 IntBlockDecoder, 4 PairSwapDecoder, 5 CharSwapDecoder.
        switch (kind) {
            case 0: {
                LessThanExpression operation = new LessThanExpression(left, parseComparison(tokens), key);
                ExprNode cached = expressionCache.get(operation);
                if (cached == null) {
                    expressionCache.put(operation, operation);
                    cached = operation;
                }
                return cached;
            }
            case 1: {
                ComparisonExpression operation = new ComparisonExpression(left, parseComparison(tokens), key);
                ExprNode cached = expressionCache.get(operation);
                if (cached == null) {
                    expressionCache.put(operation, operation);
                    cached = operation;
                }
                return cached;
            }
            case 2: {
                RotatingDecoder operation = new RotatingDecoder(left, parseComparison(tokens), key);
                ExprNode cached = expressionCache.get(operation);
                if (cached == null) {
                    expressionCache.put(operation, operation);
                    cached = operation;
                }
                return cached;
            }
            case 3: {
                IntBlockDecoder operation = new IntBlockDecoder(left, parseComparison(tokens), key);
                ExprNode cached = expressionCache.get(operation);
                if (cached == null) {
                    expressionCache.put(operation, operation);
                    cached = operation;
                }
                return cached;
            }
            case 4: {
                PairSwapDecoder operation = new PairSwapDecoder(left, parseComparison(tokens), key);
                ExprNode cached = expressionCache.get(operation);
                if (cached == null) {
                    expressionCache.put(operation, operation);
                    cached = operation;
                }
                return cached;
            }
            case 5: {
                CharSwapDecoder operation = new CharSwapDecoder(left, parseComparison(tokens), key);
                ExprNode cached = expressionCache.get(operation);
                if (cached == null) {
                    expressionCache.put(operation, operation);
                    cached = operation;
                }
                return cached;
            }
            default:
                position--;
                return left;
        }
    }

    /**
     * Unlike the two levels above, this level loops, so operators combine to the left. Three
     * operands joined by two operators that both select SubtractExpression give
     * SubtractExpression(SubtractExpression(a, b), c).
     */
    private ExprNode parseAdditive(List<Token> tokens) {
        ExprNode node = parseMultiplicative(tokens);
        while (position < tokens.size()) {
            // A fresh key is built for each operator from the current left node; after the first
            // pass, that is the node just built.
            IndexedKey key = IndexedKey.create(scriptPath, node.getCount());
            String operator = nextToken(tokens).getValue();
            int kind = -1;
            switch (operator.hashCode()) {
                case 43:
                    if (operator.equals(decodeString(1, '\0', 776).intern())) {
                        kind = 0;
                    }
                    break;
                case 45:
                    if (operator.equals(decodeString(1, '\0', 777).intern())) {
                        kind = 1;
                    }
                    break;
            }

            switch (kind) {
                case 0: {
                    AddExpression operation = new AddExpression(node, parseMultiplicative(tokens), key);
                    ExprNode cached = expressionCache.get(operation);
                    if (cached == null) {
                        expressionCache.put(operation, operation);
                        cached = operation;
                    }
                    node = cached;
                    break;
                }
                case 1: {
                    SubtractExpression operation = new SubtractExpression(node, parseMultiplicative(tokens), key);
                    ExprNode cached = expressionCache.get(operation);
                    if (cached == null) {
                        expressionCache.put(operation, operation);
                        cached = operation;
                    }
                    node = cached;
                    break;
                }
                default:
                    // Steps back and returns early when the token is not an additive operator. The
                    // loop condition handles running out of tokens.
                    position--;
                    return node;
            }
        }
        return node;
    }

    /**
     * A left-leaning loop like parseAdditive, one level tighter. Each operand comes from
     * parsePostfix, so these three operators bind before the two additive ones.
     */
    private ExprNode parseMultiplicative(List<Token> tokens) {
        ExprNode node = parsePostfix(tokens);
        while (position < tokens.size()) {
            IndexedKey key = IndexedKey.create(scriptPath, node.getCount());
            String operator = nextToken(tokens).getValue();
            int kind = -1;
            switch (operator.hashCode()) {
                case 37:
                    if (operator.equals(decodeString(1, '\u0b17', 780).intern())) {
                        kind = 2;
                    }
                    break;
                case 42:
                    if (operator.equals(decodeString(1, '\0', 778).intern())) {
                        kind = 0;
                    }
                    break;
                case 47:
                    if (operator.equals(decodeString(1, '\0', 779).intern())) {
                        kind = 1;
                    }
                    break;
            }

            // Kind 0 builds MultiplyExpression, kind 1 DivisionOperation, and kind 2
            // ModuloExpression.
            switch (kind) {
                case 0: {
                    MultiplyExpression operation = new MultiplyExpression(node, parsePostfix(tokens), key);
                    ExprNode cached = expressionCache.get(operation);
                    if (cached == null) {
                        expressionCache.put(operation, operation);
                        cached = operation;
                    }
                    node = cached;
                    break;
                }
                case 1: {
                    DivisionOperation operation = new DivisionOperation(node, parsePostfix(tokens), key);
                    ExprNode cached = expressionCache.get(operation);
                    if (cached == null) {
                        expressionCache.put(operation, operation);
                        cached = operation;
                    }
                    node = cached;
                    break;
                }
                case 2: {
                    ModuloExpression operation = new ModuloExpression(node, parsePostfix(tokens), key);
                    ExprNode cached = expressionCache.get(operation);
                    if (cached == null) {
                        expressionCache.put(operation, operation);
                        cached = operation;
                    }
                    node = cached;
                    break;
                }
                default:
                    position--;
                    return node;
            }
        }
        return node;
    }

    /**
     * Applies member and index suffixes to a primary in the order they appear; each result becomes
     * the target of the next suffix.
     */
    private ExprNode parsePostfix(List<Token> tokens) {
        ExprNode node = parsePrimary(tokens);

        while (position < tokens.size()) {
            String operator = nextToken(tokens).getValue();
            int kind = -1;
            switch (operator.hashCode()) {
                case 46:
                    if (operator.equals(decodeString(1, '\u2f82', 781).intern())) {
                        kind = 0;
                    }
                    break;
                case 91:
                    if (operator.equals(decodeString(1, '\0', 782).intern())) {
                        kind = 1;
                    }
                    break;
            }

            // The suffix token has already been consumed when parseDotAccess or parseIndexAccess
            // is called, so each starts at the token after it.
            switch (kind) {
                case 0:
                    node = parseDotAccess(node, tokens);
                    break;
                case 1:
                    node = parseIndexAccess(node, tokens);
                    break;
                default:
                    position--;
                    return node;
            }
        }

        return node;
    }

    /**
     * Parses one operand, chosen by the next token's type: an identifier, a literal, a reference,
     * one of two keywords, or a prefix operator. Any exception thrown inside, including the one
     * thrown by reportError, is caught and reported again with that exception as the cause.
     */
    private ExprNode parsePrimary(List<Token> tokens) {
        try {
            Token token = nextToken(tokens);
            IndexedKey key = IndexedKey.create(scriptPath, token.getPosition());

            if (token.isIdentifier()) {
                String identifier = token.getValue();
                // An identifier needs a second token to decide between assignment, call and plain
                // lookup. The default case steps back over that second token.
                String nextValue = nextToken(tokens).getValue();
                int nextKind = -1;
                switch (nextValue.hashCode()) {
                    case 40:
                        if (nextValue.equals(decodeString(1, '\u46df', 107).intern())) {
                            nextKind = 1;
                        }
                        break;
                    case 61:
                        if (nextValue.equals(decodeString(1, '\0', 783).intern())) {
                            nextKind = 0;
                        }
                        break;
                }

                switch (nextKind) {
                    case 0: {
                        // The target is interned as a KeyLookup. The value is a full parseLogical,
                        // so the right side of an assignment may itself be an assignment.
                        KeyLookup lookup = new KeyLookup(identifier, key);
                        ExprNode cachedLookup = expressionCache.get(lookup);
                        if (cachedLookup == null) {
                            expressionCache.put(lookup, lookup);
                            cachedLookup = lookup;
                        }
                        KeyLookup target = (KeyLookup) cachedLookup;
                        ExprNode value = parseLogical(tokens);
                        Assignment assignment = new Assignment(target, value, key);
                        ExprNode cached = expressionCache.get(assignment);
                        if (cached == null) {
                            expressionCache.put(assignment, assignment);
                            cached = assignment;
                        }
                        return cached;
                    }
                    case 1: {
                        // Arguments run up to the same closer that ends conditions; a closer right
                        // away gives an empty argument list.
                        List<ExprNode> args = parseExpressionList(tokens, decodeString(1, '\u0806', 148).intern());
                        FunctionCall invocation = new FunctionCall(identifier, args, key);
                        ExprNode cached = expressionCache.get(invocation);
                        if (cached == null) {
                            expressionCache.put(invocation, invocation);
                            cached = invocation;
                        }
                        return cached;
                    }
                    default: {
                        position--;
                        ExprNode keyLookup = new KeyLookup(identifier, key);
                        ExprNode cached = expressionCache.get(keyLookup);
                        if (cached == null) {
                            expressionCache.put(keyLookup, keyLookup);
                        } else {
                            keyLookup = cached;
                        }
                        return keyLookup;
                    }
                }
            }

            // Literal tokens go to parseLiteral, which picks the Java value type.
            if (token.isString() || token.isInteger() || token.isDecimal() || token.isBoolean()) {
                return parseLiteral(token);
            }

            if (token.getType() == Token.TokenType.REFERENCE) {
                ExprNode reference = new NamedReference(token.getValue(), key);
                ExprNode cached = expressionCache.get(reference);
                if (cached == null) {
                    expressionCache.put(reference, reference);
                } else {
                    reference = cached;
                }
                return reference;
            }

            // One keyword yields the shared EmptyValue instance, which is not interned. The other
            // must be followed by the member-access token; it becomes a KeyLookup on the keyword's
            // own text and is passed straight to parseDotAccess. Any other keyword returns null.
            if (token.getType() == Token.TokenType.KEYWORD) {
                String keyword = token.getValue();
                int keywordKind = -1;
                switch (keyword.hashCode()) {
                    case 3392903:
                        if (keyword.equals(decodeString(4, '\0', 1011).intern())) {
                            keywordKind = 0;
                        }
                        break;
                    case 109801339:
                        if (keyword.equals(decodeString(5, '\0', 1015).intern())) {
                            keywordKind = 1;
                        }
                        break;
                }

                switch (keywordKind) {
                    case 0:
                        return EmptyValue.getInstance();
                    case 1: {
                        expectToken(nextToken(tokens), decodeString(1, '\u2f82', 781).intern(), token, decodeString(47, '\uea71', 1020).intern());
                        String name = decodeString(5, '\0', 1015).intern();
                        ExprNode lookup = new KeyLookup(name, IndexedKey.create(scriptPath, token.getPosition()));
                        ExprNode cached = expressionCache.get(lookup);
                        if (cached == null) {
                            expressionCache.put(lookup, lookup);
                        } else {
                            lookup = cached;
                        }
                        return parseDotAccess(lookup, tokens);
                    }
                    default:
                        return null;
                }
            }

            // From here on, only OPERATOR tokens are valid at the start of an operand.
            if (token.getType() != Token.TokenType.OPERATOR) {
                reportError(decodeString(17, '\uf0c8', 825).intern() + token, null);
                return null;
            }

            String operator = token.getValue();
            int operatorKind = -1;
            switch (operator.hashCode()) {
                case 33:
                    if (operator.equals(decodeString(1, '\0', 784).intern())) {
                        operatorKind = 3;
                    }
                    break;
                case 40:
                    if (operator.equals(decodeString(1, '\u46df', 107).intern())) {
                        operatorKind = 0;
                    }
                    break;
                case 45:
                    if (operator.equals(decodeString(1, '\0', 777).intern())) {
                        operatorKind = 4;
                    }
                    break;
                case 91:
                    if (operator.equals(decodeString(1, '\0', 782).intern())) {
                        operatorKind = 1;
                    }
                    break;
                case 123:
                    if (operator.equals(decodeString(1, '\u9e43', 0).intern())) {
                        operatorKind = 2;
                    }
                    break;
            }

            switch (operatorKind) {
                case 0: {
                    // Grouping: the inner expression is wrapped in ElementAccessorPlaceholder. The
                    // wrapper is interned before its closing token is checked.
                    ExprNode expr = parseLogical(tokens);
                    ExprNode parenthesised = new ElementAccessorPlaceholder(expr, key);
                    ExprNode cached = expressionCache.get(parenthesised);
                    if (cached == null) {
                        expressionCache.put(parenthesised, parenthesised);
                    } else {
                        parenthesised = cached;
                    }
                    expectToken(nextToken(tokens), decodeString(1, '\u0806', 148).intern(), parenthesised, decodeString(19, '\u42ab', 785).intern());
                    return parenthesised;
                }
                case 1: {
                    // List literal: the elements run up to the same closer that parseIndexAccess
                    // expects after an index.
                    List<ExprNode> arrayValues = parseExpressionList(tokens, decodeString(1, '\0', 804).intern());
                    ListExpression arrayLiteral = new ListExpression(arrayValues, key);
                    ExprNode cached = expressionCache.get(arrayLiteral);
                    if (cached == null) {
                        expressionCache.put(arrayLiteral, arrayLiteral);
                        cached = arrayLiteral;
                    }
                    return cached;
                }
                case 2: {
                    // Map literal: parseMapLiteral reads the entries up to the token that also
                    // closes a block.
                    Map<String, ExprNode> entries = parseMapLiteral(tokens);
                    ObjectNode mapLiteral = new ObjectNode(entries, key);
                    ExprNode cached = expressionCache.get(mapLiteral);
                    if (cached == null) {
                        expressionCache.put(mapLiteral, mapLiteral);
                        cached = mapLiteral;
                    }
                    return cached;
                }
                case 3: {
                    // The operand is a postfix chain, not a full expression, so NotCondition binds
                    // tighter than any binary operator.
                    ExprNode operand = parsePostfix(tokens);
                    NotCondition notCondition = new NotCondition(operand, key);
                    ExprNode cached = expressionCache.get(notCondition);
                    if (cached == null) {
                        expressionCache.put(notCondition, notCondition);
                        cached = notCondition;
                    }
                    return cached;
                }
                case 4: {
                    // Unary minus is built as zero minus the operand.
                    ExprNode zero = new NumericValue(Integer.valueOf(0), key);
                    ExprNode cachedZero = expressionCache.get(zero);
                    if (cachedZero == null) {
                        expressionCache.put(zero, zero);
                    } else {
                        zero = cachedZero;
                    }
                    // Because the operand comes from parsePostfix, operands a and b with this
                    // prefix and an operator that selects MultiplyExpression give
                    // MultiplyExpression(SubtractExpression(0, a), b).
                    ExprNode operand = parsePostfix(tokens);
                    SubtractExpression negation = new SubtractExpression(zero, operand, key);
                    ExprNode cached = expressionCache.get(negation);
                    if (cached == null) {
                        expressionCache.put(negation, negation);
                        cached = negation;
                    }
                    return cached;
                }
                default:
                    // An OPERATOR token that cannot start an operand is reported together with its
                    // text.
                    reportError(decodeString(20, '\0', 805).intern() + token.getValue(), null);
                    return null;
            }
        } catch (Exception exception) {
            reportError(decodeString(16, '\0', 842).intern(), exception);
            return null;
        }
    }

    /**
     * Tries the narrowest numeric type first. For example, 3000000000 exceeds Integer.MAX_VALUE
     * (2147483647), so Integer.parseInt throws and the value is stored as a Long.
     */
    private ExprNode parseLiteral(Token token) {
        IndexedKey key = IndexedKey.create(scriptPath, token.getPosition());

        if (token.isInteger()) {
            try {
                ExprNode numericValue = new NumericValue(Integer.valueOf(Integer.parseInt(token.getValue())), key);
                ExprNode cached = expressionCache.get(numericValue);
                if (cached != null) {
                    return cached;
                }
                expressionCache.put(numericValue, numericValue);
                return numericValue;
            } catch (Exception ignored) {
                try {
                    ExprNode numericValue = new NumericValue(Long.valueOf(Long.parseLong(token.getValue())), key);
                    ExprNode cached = expressionCache.get(numericValue);
                    if (cached != null) {
                        return cached;
                    }
                    expressionCache.put(numericValue, numericValue);
                    return numericValue;
                } catch (Exception notALong) {
                    // Too large for a long as well: kept as text below.
                }
            }
        } else if (token.isDecimal()) {
            ExprNode numericValue = new NumericValue(Double.valueOf(Double.parseDouble(token.getValue())), key);
            ExprNode cached = expressionCache.get(numericValue);
            if (cached == null) {
                expressionCache.put(numericValue, numericValue);
                cached = numericValue;
            }
            return cached;
        } else if (token.isBoolean()) {
            // Boolean.parseBoolean yields true only for the text true, ignoring case; any other
            // text yields false.
            ExprNode numericValue = new NumericValue(Boolean.valueOf(Boolean.parseBoolean(token.getValue())), key);
            ExprNode cached = expressionCache.get(numericValue);
            if (cached == null) {
                expressionCache.put(numericValue, numericValue);
                cached = numericValue;
            }
            return cached;
        }

        // Reached by string tokens and by integer text that fits neither int nor long.
        ExprNode textLiteral = new TextLiteral(token.getValue(), key);
        ExprNode cached = expressionCache.get(textLiteral);
        if (cached == null) {
            expressionCache.put(textLiteral, textLiteral);
            cached = textLiteral;
        }
        return cached;
    }

    /**
     * Called after the member-access token. Reads the member name, then either a name list opened
     * and closed by two tokens and followed by the call opener, or the call opener directly. The
     * call's arguments follow in both forms.
     */
    private ExprNode parseDotAccess(ExprNode target, List<Token> tokens) {
        Token next = nextToken(tokens);

        if (!next.isIdentifier()) {
            reportError(decodeString(28, '\ue085', 858).intern() + next, null);
        }

        String methodName = next.getValue();
        Token lastToken = nextToken(tokens);
        List<ExprNode> methodArgs;

        // The name list opens with the same token that selects kind 2 in parseComparison and ends
        // with the one that selects kind 3. methodArgs stays null when there is no list, which
        // keeps that case apart from an empty list.
        if (lastToken.matches(decodeString(1, '\u4e98', 770).intern())) {
            methodArgs = parseNameList(tokens);
            expectToken(nextToken(tokens), decodeString(1, '\u46df', 107).intern(), methodArgs, decodeString(63, '\u9979', 886).intern());
        } else {
            if (!lastToken.matches(decodeString(1, '\u46df', 107).intern())) {
                reportError(decodeString(27, '\0', 949).intern() + lastToken, null);
            }
            methodArgs = null;
        }

        List<ExprNode> arguments = parseExpressionList(tokens, decodeString(1, '\u0806', 148).intern());
        // This key is built from the method name rather than scriptPath, together with the
        // position of the token after the name.
        MethodInvocation methodCall = new MethodInvocation(target, methodName, methodArgs, arguments, IndexedKey.create(methodName, lastToken.getPosition()));

        ExprNode cached = expressionCache.get(methodCall);
        if (cached == null) {
            expressionCache.put(methodCall, methodCall);
            cached = methodCall;
        }

        return cached;
    }

    /**
     * Called after the index opener. After the index and its closer, one more token decides the
     * result. The assignment token gives ElementAssignment, with a full expression as the value.
     * Any other token is stepped back and the result is ElementAccessor.
     */
    private ExprNode parseIndexAccess(ExprNode target, List<Token> tokens) {
        ExprNode indexExpr = parseLogical(tokens);
        expectToken(nextToken(tokens), decodeString(1, '\0', 804).intern(), indexExpr, decodeString(35, '\0', 976).intern());
        Token next = nextToken(tokens);

        // The key position comes from the token after the closer, not from the opener.
        IndexedKey key = IndexedKey.create(scriptPath, next.getPosition());

        if (next.matches(decodeString(1, '\0', 783).intern())) {
            ExprNode value = parseLogical(tokens);
            ElementAssignment indexAssignment = new ElementAssignment(target, indexExpr, value, key);
            ExprNode cached = expressionCache.get(indexAssignment);
            if (cached == null) {
                expressionCache.put(indexAssignment, indexAssignment);
                cached = indexAssignment;
            }
            return cached;
        }

        position--;
        ElementAccessor indexAccess = new ElementAccessor(target, indexExpr, key);
        ExprNode cached = expressionCache.get(indexAccess);
        if (cached == null) {
            expressionCache.put(indexAccess, indexAccess);
            cached = indexAccess;
        }
        return cached;
    }

    /**
     * Each entry is a string key and an expression separated by a fixed token, collected into a
     * HashMap. A repeated key keeps its later value, and the map's iteration order does not follow
     * source order.
     */
    private Map<String, ExprNode> parseMapLiteral(List<Token> tokens) {
        Map<String, ExprNode> map = new HashMap<String, ExprNode>();

        Iterator<Pair<String, ExprNode>> iterator = parseDelimited(tokens, decodeString(1, '\uab51', 761).intern(), new ItemParser<Pair<String, ExprNode>>() {
            @Override
            public Pair<String, ExprNode> apply(List<Token> entryTokens) {
                Token keyToken = nextToken(entryTokens);
                // Keys must be string tokens; other token types are reported.
                if (!keyToken.isString()) {
                    reportError(decodeString(24, '\u3b76', 1067).intern() + keyToken, null);
                }
                String keyName = keyToken.getValue();
                expectToken(nextToken(entryTokens), decodeString(1, '\0', 1091).intern(), keyName, decodeString(48, '\0', 1092).intern());
                return new Pair<String, ExprNode>(keyName, parseLogical(entryTokens));
            }
        }).iterator();
        while (iterator.hasNext()) {
            Pair<String, ExprNode> pair = iterator.next();
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /**
     * Reads a delimited list of plain names. parsePrimary must return a NamedReference or a
     * KeyLookup. An identifier followed by the assignment or call token produces another node type
     * and is reported.
     */
    private List<ExprNode> parseNameList(List<Token> tokens) {
        List<ExprNode> nodes = parseDelimited(tokens, decodeString(1, '\0', 771).intern(), new ItemParser<ExprNode>() {
            private static final long KEY = 932408550904115880L;

            static {
                // Runs initNameParserStatics under the same SDK check and timing calls as the
                // outer class's static block.
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dl$5;-><clinit>()V");
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dl$5;-><clinit>()V");
                    initNameParserStatics();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/dl$5;-><clinit>()V");
                }
            }

            @Override
            public ExprNode apply(List<Token> nameTokens) {
                ExprNode node = parsePrimary(nameTokens);
                if (node instanceof NamedReference) {
                    return node;
                }
                if (!(node instanceof KeyLookup)) {
                    reportError(decode("").intern() + node, null);
                    return null;
                }
                return node;
            }

            // Decodes a string whose first four characters carry the mask.
            private static String decode(String s) {
                if ("".equals(s)) return ""; // the text was blanked: nothing to decode
                char[] chars = s != null ? s.toCharArray() : null;
                char[] decoded = CharDecoder.decode(KEY, chars);
                // For each index i from 4 on, the character is XORed with character i % 4 and with
                // (i - 4) * KEY. So index 4 uses character 0 and a zero product, and index 5 uses
                // character 1 and KEY itself. Only the characters from index 4 on are returned.
                for (int i = 4; i < decoded.length; i++) {
                    decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * KEY);
                }
                return new String(decoded, 4, decoded.length - 4);
            }

            static void initNameParserStatics() {
            }
        });
        return nodes;
    }

    /**
     * Each item is a full parseLogical expression, and the list ends at terminator.
     */
    private List<ExprNode> parseExpressionList(List<Token> tokens, String terminator) {
        List<ExprNode> expressions = parseDelimited(tokens, terminator, new ItemParser<ExprNode>() {
            @Override
            public ExprNode apply(List<Token> itemTokens) {
                return parseLogical(itemTokens);
            }
        });
        return expressions;
    }

    /**
     * If the terminator comes first, it is consumed and the list is empty. Otherwise itemParser
     * reads each item, with one separator token between items, and the token after the last item
     * must be the terminator. For items a and b, the tokens read are a, separator, b, terminator,
     * and the result is [a, b].
     */
    private <T> List<T> parseDelimited(List<Token> tokens, String terminator, ItemParser<T> itemParser) {
        List<T> results = new ArrayList<T>();
        Token token = nextToken(tokens);

        if (!token.matches(terminator)) {
            // Steps back so itemParser starts at the first item's token.
            position--;
            results.add(itemParser.apply(tokens));
            Token peek = nextToken(tokens);

            // nextToken consumes a separator on each pass; the loop ends at the first token after
            // an item that is not a separator.
            while (peek.matches(decodeString(1, '\u987b', 1140).intern())) {
                results.add(itemParser.apply(tokens));
                peek = nextToken(tokens);
            }

            // The token that ended the loop is already consumed and must be the terminator; the
            // error text quotes the terminator expected.
            expectToken(peek, terminator, results, decodeString(22, '\0', 1141).intern() + terminator + decodeString(1, '\0', 1163).intern());
        }

        return results;
    }

    /**
     * Returns the token at position and advances. Past the end, it reports an error instead of
     * returning a token.
     */
    private Token nextToken(List<Token> tokens) {
        try {
            if (position < tokens.size()) {
                return tokens.get(position++);
            } else {
                reportError(decodeString(24, '\0', 1164).intern(), null);
                return null;
            }
        } catch (Exception exception) {
            reportError(decodeString(34, '\ua3a7', 1188).intern(), exception);
            return null;
        }
    }

    /**
     * Returns the token at position without advancing, or null past the end.
     */
    private Token peekToken(List<Token> tokens) {
        int initialPosition = position;
        try {
            if (position < tokens.size()) {
                return tokens.get(initialPosition);
            } else {
                return null;
            }
        } catch (Exception exception) {
            reportError(decodeString(37, '\0', 1222).intern(), exception);
            return null;
        }
    }

    /**
     * Takes a token that has already been consumed. On a mismatch, the message quotes both the
     * expected and the actual text between copies of one separator string, and includes mismatch
     * when it is non-null. reportError throws, so nothing after a failed check runs.
     */
    private void expectToken(Token token, String expectedValue, Object mismatch, String context) {
        if (!token.matches(expectedValue)) {
            String errorMsg = buildErrorMessage(decodeString(1, '\0', 1163).intern() + expectedValue + decodeString(1, '\0', 1163).intern(),
                    decodeString(1, '\0', 1163).intern() + token.getValue() + decodeString(1, '\0', 1163).intern(), mismatch, context);
            reportError(errorMsg, null);
        }
    }

    /**
     * Concatenates fixed texts with expected and actual. The relevant object and info are each
     * added, with their own prefix, only when non-null.
     */
    private static String buildErrorMessage(String expected, String actual, Object relevant, String info) {
        return decodeString(9, '\0', 1266).intern() + expected + ((relevant != null) ? (decodeString(7, '\0', 1259).intern() + relevant) : "") + decodeString(14, '\0', 1275).intern() + actual + ((info != null) ? (decodeString(3, '\0', 1289).intern() + info) : "");
    }

    /**
     * Logs msg and cause under a label built from scriptName and scriptPath, then throws a
     * RuntimeException with a fixed message and the same cause. msg itself reaches only the log.
     */
    private void reportError(String msg, Throwable cause) {
        TraceLog.logError(decodeString(7, '\u9f51', 1292).intern() + scriptName + decodeString(1, '\0', 779).intern() + scriptPath, msg, cause);
        throw new RuntimeException(decodeString(28, '\0', 1299).intern(), cause);
    }

    // Reads length characters of the string table from offset, unmasking each one.
    private static String decodeString(int n, char mask, int p) {
        if (decodeChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] buffer = new char[n];
        for (int i = 0; i < n; i++) {
            // Each output character is the table character at p + i, XORed with i * decodeKey and
            // with mask, then narrowed to char. At i = 0 the product is zero, so the first
            // character is the table character XOR mask. Callers must keep p + n within the table.
            buffer[i] = (char) (int) (decodeChars[p + i] ^ i * decodeKey ^ mask);
        }
        return new String(buffer);
    }

    /**
     * Wraps the ISO-8859-1 bytes of a string and views them as a char buffer. ByteBuffer's default
     * big-endian order makes each two bytes one char. The chars are copied into the table, and the
     * key used by decodeString is set.
     */
    static void initDecodeTable() {
        char[] buffer = new char[0]; // the table was blanked: it holds nothing
        ByteBuffer byteBuffer = ByteBuffer.wrap("".getBytes(StandardCharsets.ISO_8859_1));
        CharBuffer charBuffer = byteBuffer.asCharBuffer();
        charBuffer.get(buffer, 0, 0);
        decodeChars = buffer;
        decodeKey = 2636937837522378772L;
    }

    /**
     * Callback that parseDelimited uses to read one item. It works on the shared position field,
     * so it must leave position just after its item.
     */
    interface ItemParser<T> {
        T apply(List<Token> tokens);
    }
}
