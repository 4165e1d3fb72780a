/*
 * Holds one named template built from a JSON object: a list of parameter names plus a body that is
 * tokenized with FormatTokenizer and parsed with ExpressionParser into a Step. The constructor
 * catches any failure during tokenizing or parsing, logs it and leaves the renderer null. render
 * binds the given arguments to the parameter names by position, evaluates the renderer in a new
 * scope and returns the resulting ConfigValue. If the renderer is missing, render logs an error
 * and returns null.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Template loaded from JSON: a list of parameter names and an expression body that is tokenized,
 * parsed and evaluated with the given arguments bound to those names.
 */
public class MessageTemplate {

	private String name;
	
	/**
	 * Positional: the argument at index i passed to render is bound to paramNames[i].
	 */
	private String[] paramNames;
	
	/**
	 * Stays null when tokenizing or parsing failed in the constructor; render checks for this
	 * case.
	 */
	private Step renderer;
	
	public final String getName() {
		int step = paddingState + 39;
		paddingCounter = step % 128;
		int parity = step % 2;
		String str = this.name;
		int nextStep = paddingCounter + 119;
		paddingState = nextStep % 128;
		int nextParity = nextStep % 2;
		return str;
	}

	public MessageTemplate(String console, String name, JSONObject json) {
		this.name = StringPool.intern(name);
		// Each element of the JSON array is read as a string and interned, keeping the array's
		// order.
		List params = JsonUtils.mapJsonArray(json.optJSONArray(decodeString("").intern()), new JsonUtils.ArrayItemReader() {
            @Override
            public final Object readValue(JSONArray array, int index) {
                return StringPool.intern(array.optString(index));
            }
        });
		paramNames = new String[params.size()];
		params.toArray(paramNames);
		// Any Throwable from tokenizing or parsing is caught and logged, so a bad body never stops
		// the object from being built.
		try {
			String jsonSpec = json.optString(decodeString("").intern());
			List<Token> tokens = FormatTokenizer.tokenize(console, name, jsonSpec);
			ExpressionParser expressionParser = new ExpressionParser(console, name);
			renderer = expressionParser.parse(tokens);
		} catch (Throwable ex){
			TraceLog.logError( console ,decodeString("").intern() + this.name , ex);
		}
	}
	
	public final ConfigValue render(VariableScope scope, AdHandlersListener handlers, List<Object> arguments) {
		// buildParams returns null on an argument count mismatch, and that null is passed on to
		// the new VariableScope unchanged.
		Map<String, Object> evaluatedArgs = buildParams(handlers, arguments, Arrays.asList(paramNames));
		// Arguments go into a fresh scope created from the caller scope's root, rather than
		// layered on the caller's scope itself.
		VariableScope argumentScope = new VariableScope(evaluatedArgs, scope.getRoot());
        if (renderer != null) {
            int step = paddingState + 29;
            paddingCounter = step % 128;
            if (step % 2 == 0) {
                return renderer.evaluate(argumentScope, handlers);
            }
            ConfigValue value = renderer.evaluate(argumentScope, handlers);
            try {
                ((MessageTemplate) null).superHashCode();
                return value;
            } catch (Throwable th) {
                throw th;
            }
        }
        // Reached only when the renderer is null: the failure is logged under the handlers' log
        // tag.
        TraceLog.logError(handlers.getLogTag(),decodeString("").intern() + this.name + decodeString("").intern(), null);
        int step = paddingCounter + 103;
        paddingState = step % 128;
        if (step % 2 == 0) {
            try {
                int trap = 87 / 0;
                return null;
            } catch (Throwable th) {
                throw th;
            }
        }
        return null;
	}

    /**
     * Pairs names and arguments by index, e.g. names [a, b] with arguments [1, 2] give {a=1, b=2}.
     * A repeated name keeps the later argument, since HashMap.put replaces the earlier value. A
     * length mismatch is logged with both counts and yields null.
     */
    private Map<String, Object> buildParams(AdHandlersListener handlers, List<Object> arguments, List<String> paramNames) {
        int step = paddingState + 61;
        paddingCounter = step % 128;
        int parity = step % 2;
        if (arguments.size() != paramNames.size()) {
            TraceLog.logError(handlers.getLogTag(), this.name + decodeString("").intern() + paramNames.size() + decodeString("").intern() + arguments.size(),  null);
            return null;
        }
        Map<String, Object> result = new HashMap<String, Object>();
        for (int index = 0; index < arguments.size(); index++) {
            result.put(paramNames.get(index), arguments.get(index));
        }
        int endStep = paddingState + 45;
        paddingCounter = endStep % 128;
        int endParity = endStep % 2;
        return result;
    }

	/**
	 * Turns the text into a char array, reorders it with CharShuffler using decodeKey, then mixes
	 * each char from index 4 onward with earlier chars and the key. The result holds only the
	 * chars after the first four, which take part in the mixing but are dropped from the output.
	 */
	private static String decodeString(String value) {
	    if ("".equals(value)) return ""; // the text was blanked: nothing to decode
		Object source = value;
		int step = paddingCounter + 49;
        paddingState = step % 128;
        if (step % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
            if (value != null) {
                source = value.toCharArray();
            }
        } else if (value != null) {
            source = value.toCharArray();
        }
        char[] chars = (char[]) source;
        chars = CharShuffler.permuteChars(decodeKey, chars);
        int index = 4;
        while (index < chars.length) {
            int loopStep = paddingState + 13;
            paddingCounter = loopStep % 128;
            if (loopStep % 2 != 0) {
                chars[index] = (char) (chars[index] ^ chars[index / 2] | (index >> 3) - decodeKey);
                index += 66;
                continue;
            }
            // Each char from index 4 on is XORed with one of the first four chars (index % 4) and
            // with (index - 4) * decodeKey, so the char at index 4 gets no key term.
            chars[index] = (char) (chars[index] ^ chars[index % 4] ^ (index - 4) * decodeKey);
            index++;
        }
        // Skips the first four chars, so the array must hold at least four of them or the String
        // constructor throws.
        String str = new String(chars, 4, chars.length - 4);
        int endStep = paddingState + 63;
        paddingCounter = endStep % 128;
        if (endStep % 2 != 0) {
            try {
                int trap = 94 / 0;
                return str;
            } catch (Throwable th) {
                throw th;
            }
        }
        return str;
    }

	static void initStatics() {}

	// called on a null receiver to force a NullPointerException
	private int superHashCode() {
		return super.hashCode();
	}

	private static int paddingState = 1;

	private static int paddingCounter;

	/**
	 * Shared by CharShuffler.permuteChars and the mixing loop in decodeString.
	 */
	private static long decodeKey = -3636761722979205793L;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dp;-><clinit>()V");
		// initStatics runs only when the SDK is enabled for the package; it is otherwise skipped,
		// and the field initializers above still apply.
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dp;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/dralatec/traceback/i/dp;-><clinit>()V");
		}
	}

}
