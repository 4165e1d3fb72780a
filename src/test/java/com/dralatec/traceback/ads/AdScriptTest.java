/*
 * Exercises the ad-script interpreter and the ad-network start sequence. The first test builds an
 * evaluation tree straight from node classes and runs it against a root VariableScope in which a
 * list is bound to "events". It checks the returned value, the variables left in scope and the
 * calls made on the list. The second feeds hand-made token lists to ExpressionParser and evaluates
 * the one-statement block it returns. The third starts an AdsManager on the initialized SDK and
 * follows the start to its loaded callback, checking logs, runners, statuses and caches.
 */
package com.dralatec.traceback.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.caltabex.astove.wbb.AppDriver;
import com.dralatec.traceback.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Ad-SDK detection and script hooking. The tokenizer's patterns and the parser's
 * punctuation and keywords are hidden (blank) strings, so no script text parses; the first test
 * builds a tree of the node classes ExpressionParser builds and runs it as a listener does.
 */
@RunWith(RobolectricTestRunner.class)
public class AdScriptTest {

    /*
     * A block that sets i and n, loops (RepeatUntilNode) adding 1 to i and i * 3 to n, with an
     * EmptyStep and a StringLabel each under a condition on i; runs a FallbackRule over j that adds
     * each "j" + j to the bridge's list; sets ok from a logical tree over n; catches the error of a
     * bridge call (TryCatchNode); ends the block with a list of values (NegatedStep); then sets n again.
     */
    @Test
    public void scriptTreeComputesVariablesLoopsConditionsAndBridgeCalls() {
        // Every expression node gets null as its last constructor argument, as the helpers at the
        // end do; the shape of the tree is what the assertions below trace.
        Step script = block(
                st(set("i", num(0))), st(set("n", num(0))),
                new RepeatUntilNode(new RotatingDecoder(v("i"), num(6), null), block(
                        st(set("i", new AddExpression(v("i"), num(1), null))),
                        new IfElseNode(new ComparisonExpression(v("i"), num(2), null), new EmptyStep(), null),
                        new IfElseNode(new CharSwapDecoder(v("i"), num(5), null), new StringLabel(), null),
                        st(set("n", new AddExpression(v("n"),
                                new MultiplyExpression(v("i"), num(3), null), null))))),
                new FallbackRule(set("j", num(0)), new LessThanExpression(v("j"), num(3), null),
                        set("j", new AddExpression(v("j"), num(1), null)),
                        st(call("add", new AddExpression(new TextLiteral("j", null), v("j"), null)))),
                st(set("ok", new CompositeRule(
                        new LogicalAndOperation(new IntBlockDecoder(v("n"), num(4), null),
                                new NotCondition(new ElementAccessorPlaceholder(
                                        new PairSwapDecoder(v("n"), num(4), null), null), null), null),
                        new NumericValue(Boolean.FALSE, null), null))),
                new TryCatchNode(block(st(call("get", num(99)))),
                        block(st(set("caught", v("e")))), v("e")),
                new NegatedStep(new ListExpression(Arrays.<ExprNode>asList(v("n"), v("i"), v("ok"),
                        new DivisionOperation(new SubtractExpression(num(0), v("n"), null), num(4), null),
                        new ModuloExpression(v("n"), num(4), null)), null)),
                st(set("n", num(0))));

        // the names a listener's config declares live in its root scope (AdHandlersListener's
        // jsonStore); the bridge object is a variable of that scope too
        List<Object> events = new ArrayList<>();
        VariableScope root = new VariableScope(null, null, true);
        // Only these names are declared in the root, so the script's assignments to them stay
        // visible in root afterwards, unlike j's.
        root.defineVariables(Arrays.asList("i", "n", "ok", "caught"));
        // The object the script calls: "add" appends to this list, and "get" with index 99 on the
        // three-element list ["j0", "j1", "j2"] throws the IndexOutOfBoundsException the catch
        // block stores.
        root.setVariable("events", events);

        // evaluate walks the whole tree; the ConfigValue it returns carries the value of the step
        // that ended the block, together with the flag marking that the block was ended.
        ConfigValue result = script.evaluate(root, null);

        // the pass where i is 2 adds nothing to n, and the loop ends where i is 5: n = 3 + 9 + 12
        assertEquals(Arrays.asList(24, 5, true, -6, 0), result.getValue());
        assertTrue(result.isFlag()); // NegatedStep's value ends the block
        assertEquals(24, root.getVariable("n")); // nothing after the return ran
        assertEquals(5, root.getVariable("i"));
        assertEquals(Arrays.asList("j0", "j1", "j2"), events);
        assertEquals(null, root.getVariable("j")); // set in the script's own block only
        // The script error wraps the exception of the bridge call, so the cause chain is followed
        // to its root before the type is checked.
        Throwable caught = (Throwable) root.getVariable("caught");
        while (caught.getCause() != null) caught = caught.getCause();
        assertTrue(caught.toString(), caught instanceof IndexOutOfBoundsException);
    }

    /**
     * The parser on the token kinds FormatTokenizer emits, its punctuation being the blank strings
     * it compares against: with no operator or keyword left, a script is a block of primaries, and
     * running it gives the last one's value.
     */
    @Test
    public void parserReadsEachKindOfPrimaryTheTokenizerEmits() {
        // A fresh root scope with n bound to 7 gives the identifier primary something to read.
        VariableScope scope = new VariableScope(null, null, true);
        scope.setVariable("n", 7);
        assertEquals(7, run(scope, new Token(Token.TokenType.IDENTIFIER, "n", 0)));
        assertEquals("ad", run(scope, new Token(Token.TokenType.STRING, "ad", 0)));
        assertEquals(65, run(scope, new Token(Token.TokenType.CHAR, "65", 0))); // 'A'
        assertEquals(2.5, run(scope, new Token(Token.TokenType.SYMBOL, "2.5", 0)));
        // The CHAR text 9000000000 exceeds int's range and comes back as a Long, while 65 above
        // fits and comes back as an Integer; SYMBOL "2.5" comes back as a Double.
        assertEquals(9000000000L, run(scope, new Token(Token.TokenType.CHAR, "9000000000", 0)));
        assertEquals(true, run(scope, new Token(Token.TokenType.BOOLEAN, "true", 0)));
        // a class reference (its class is looked up on the listener's bridge when run)
        assertNotNull(parse(new Token(Token.TokenType.WORD, "java.lang.String.class", 0)));
        // a statement without its terminator is a script error
        assertThrows(RuntimeException.class, () -> new ExpressionParser("t", "t").parse(Arrays.asList(
                blank(), new Token(Token.TokenType.IDENTIFIER, "n", 0), new Token(Token.TokenType.IDENTIFIER, "n", 0),
                blank())));
    }

    /**
     * Token list: blank, primary, blank, blank. The failing case in the test puts a second
     * identifier where the blank after the primary belongs, and the parser rejects that.
     */
    private static StepSequence parse(Token primary) {
        return new ExpressionParser("t", "t").parse(Arrays.asList(blank(), primary, blank(), blank()));
    }
    private static Object run(VariableScope scope, Token primary) {
        return parse(primary).evaluate(scope, null).getValue();
    }
    /**
     * An OTHER token at position 0, used for every piece of punctuation the parser compares
     * against.
     */
    private static Token blank() { return new Token(Token.TokenType.OTHER, "", 0); }

    /**
     * AdsManager.start as the SDK's start runs it (InitTask -> ProviderRegistry.names() ->
     * AgentLoadTask per name -> DispatchTask -> the loaded callback), with the SDK's own loader and
     * tracker. The 52 network names are hidden, so they collapse into one blank name whose entry
     * (the last one put) has no providers: the AdMob, MoPub, ... stand-ins on the class path are
     * never looked for; the connector class tried is the SDK's package plus the blank parts, it is
     * not found, and no connector runs.
     */
    @Test
    public void startLooksForTheNetworksItHasNamesForAndFinishesLoading() throws Exception {
        AppDriver driver = new AppDriver();
        TracebackImpl sdk = TracebackImpl.getInstance();
        // The SDK is a JVM-wide singleton, so the app is started only when no earlier test has
        // already initialized it.
        if (!sdk.initialized) driver.start();
        assertTrue(TracebackState.awaitInitialized(driver));

        assertEquals(Collections.singletonList(""), ProviderRegistry.names());
        assertFalse(ProviderRegistry.hasProvider(""));

        Application app = RuntimeEnvironment.getApplication();
        // A new manager built from the running SDK's network client and event session, so its
        // runners, items and caches start empty for this test.
        AdsManager ads = new AdsManager(app, sdk.networkClient, sdk.session, false);
        List<String> statuses = new ArrayList<>();
        // Records each connector status as "network/status"; it stays empty because no connector
        // class is found.
        ads.setConnectorStatusListener((network, status, message) -> statuses.add(network + "/" + status));
        int[] loaded = {0};
        // Turns on the SDK's debug logging and clears captured logs, so the DEBUG messages checked
        // below come only from this start.
        LogUtils.logDebug = true;
        ShadowLog.clear();
        ads.start(app, () -> loaded[0]++);
        // The start runs as a chain of posted tasks; up to 20 settles let the chain reach the
        // loaded callback.
        for (int i = 0; i < 20 && loaded[0] == 0; i++) driver.settle();
        assertEquals(1, loaded[0]);
        List<String> debug = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.DEBUG) debug.add(item.msg);
        }
        assertTrue(debug.toString(), debug.contains("com.dralatec.traceback")); // AgentLoadTask's class
        assertTrue(ads.getRunners().isEmpty()); // no connector: no runner, no status
        assertTrue(statuses.isEmpty());
        assertTrue(ads.getAdItems().isEmpty());
        assertTrue(ads.getStringCache().isEmpty()); // "not found" is no load error

        ads.start(app, () -> loaded[0]++); // started once: a second start only calls back
        driver.settle();
        // Two in all: the first start's callback ran once, and the second start added one more
        // without running the task chain again.
        assertEquals(2, loaded[0]);
    }

    private static StepSequence block(Step... steps) { return new StepSequence(Arrays.asList(steps)); }
    private static Step st(ExprNode expr) { return new WrapperStep(expr); }
    private static KeyLookup v(String name) { return new KeyLookup(name, null); }
    private static ExprNode num(int value) { return new NumericValue(value, null); }
    private static ExprNode set(String name, ExprNode value) { return new Assignment(v(name), value, null); }
    /**
     * Every bridge call targets the "events" variable, so the script reaches the list bound in the
     * root scope.
     */
    private static ExprNode call(String method, ExprNode arg) {
        return new MethodInvocation(v("events"), method, null, Collections.singletonList(arg), null);
    }
}
