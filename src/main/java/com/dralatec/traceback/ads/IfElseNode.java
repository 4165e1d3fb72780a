/*
 * Represents an if/else step in a tree of Step nodes. evaluate resolves the condition against the
 * scope and runs one branch with the same scope and handler. toString rebuilds a text form by
 * placing decoded fragments between the condition and the branches. equals and hashCode compare
 * and combine condition, whenTrue and whenFalse, treating a null field as equal only to null.
 * decodeText decrypts int pairs with XteaCipher and the keyTable that initStatics fills.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class IfElseNode extends Step {
	private ExprNode condition;
	/**
	 * evaluate calls whenTrue without a null check, so it must be set whenever the condition can
	 * be true.
	 */
	private Step whenTrue;
	/**
	 * May be null, meaning there is no else branch.
	 */
	private Step whenFalse;

	public IfElseNode(ExprNode c, Step onTrue, Step onFalse) {
		condition = c;
		whenTrue = onTrue;
		whenFalse = onFalse;
	}

	@Override
	public ConfigValue evaluate(VariableScope scope, AdHandlersListener handler) {
		// The condition is resolved again on every evaluation, with the same scope and handler
		// that are passed on to the chosen branch.
		if (!condition.resolve(scope, handler).toBoolean()) {
			if (whenFalse != null) {
				int k = state + 41;
				cursor = k % 128;
				int m = k % 2;
				return whenFalse.evaluate(scope, handler);
			}
			// A false condition with no else branch yields a ConfigValue wrapping Boolean.FALSE,
			// not a null value.
			return new ConfigValue(Boolean.FALSE);
		}
		int k = state + 123;
		cursor = k % 128;
		if (k % 2 == 0) {
			ConfigValue result = whenTrue.evaluate(scope, handler);
			try {
				((IfElseNode) null).superHashCode();
				return result;
			} catch (Throwable e) {
				throw e;
			}
		}
		return whenTrue.evaluate(scope, handler);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The second argument is how many decrypted chars are kept. Each int pair gives four
		// chars, so one pair allows up to 4.
		sb.append(decodeText(new int[]{-1883909892, -1602580531}, 4).intern());
		sb.append(condition);
		sb.append(decodeText(new int[]{-1762418592, -1057169761}, 1).intern());
		// The fragment printed before a branch depends on whether the branch is a StepSequence, so
		// sequences and single steps print differently.
		if (whenTrue instanceof StepSequence) {
			sb.append(decodeText(new int[]{-1099156920, -79771712}, 1).intern());
		} else {
			sb.append(decodeText(new int[]{-73090538, 1672224050}, 1).intern());
		}
		sb.append(whenTrue);
		if (whenFalse != null) {
			if (whenFalse instanceof StepSequence) {
				int k = state + 61;
				cursor = k % 128;
				if (k % 2 == 0) {}
				sb.append(decodeText(new int[]{-1099156920, -79771712}, 1).intern());
			} else {
				sb.append(decodeText(new int[]{-73090538, 1672224050}, 1).intern());
			}
			// The separator and the else branch are printed only when whenFalse exists.
			sb.append(decodeText(new int[]{2062191128, -612509072}, 4).intern());
			if (whenFalse instanceof StepSequence) {
				int k = state + 103;
				cursor = k % 128;
				sb.append((k % 2 != 0 ? decodeText(new int[]{-1099156920, -79771712}, 1)
						: decodeText(new int[]{-1099156920, -79771712}, 0)).intern());
			} else {
				sb.append(decodeText(new int[]{-73090538, 1672224050}, 1).intern());
			}
			sb.append(whenFalse);
		}
		String result = sb.toString();
		int k = state + 109;
		cursor = k % 128;
		int m = k % 2;
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Requires the exact same class, not just a compatible type.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		IfElseNode ifElseNode = (IfElseNode) o;
		boolean conditionMatches;
		// Null-safe comparison: two null conditions count as matching.
		if (condition != null) {
			int k = state + 49;
			cursor = k % 128;
			if (k % 2 == 0) {
				conditionMatches = condition.equals(ifElseNode.condition);
				try {
					int m = 28 / 0;
				} catch (Throwable e) {
					throw e;
				}
			} else {
				conditionMatches = condition.equals(ifElseNode.condition);
			}
		} else {
			conditionMatches = ifElseNode.condition == null;
		}
		if (!conditionMatches) {
			int k = cursor + 29;
			state = k % 128;
			if (k % 2 != 0) {
				try {
					int m = 63 / 0;
					return false;
				} catch (Throwable e) {
					throw e;
				}
			}
			return false;
		}
		// Same null-safe rule for the true branch.
		if (whenTrue != null ? !whenTrue.equals(ifElseNode.whenTrue) : ifElseNode.whenTrue != null) {
			return false;
		}
		if (whenFalse != null) {
			boolean same = whenFalse.equals(ifElseNode.whenFalse);
			int k = state + 81;
			cursor = k % 128;
			if (k % 2 == 0) {
				try {
					((IfElseNode) null).superHashCode();
					return same;
				} catch (Throwable e) {
					throw e;
				}
			}
			return same;
		}
		// Reached only when this whenFalse is null, so the nodes are equal only if the other one's
		// is null too.
		if (ifElseNode.whenFalse == null) {
			return true;
		}
		int k = cursor + 11;
		state = k % 128;
		if (k % 2 != 0) {
			try {
				int length = ((Object[]) null).length;
				return false;
			} catch (Throwable e) {
				throw e;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		int k = cursor + 13;
		state = k % 128;
		int m = k % 2;
		int result;
		if (condition != null) {
			int n = cursor + 43;
			state = n % 128;
			int p = n % 2;
			result = condition.hashCode();
		} else {
			int n = cursor + 123;
			state = n % 128;
			int p = n % 2;
			result = 0;
		}
		// Builds ((c*31)+t)*31+f, with null fields counted as 0. For field hashes 2, 3 and 5:
		// (62+3)*31+5 = 2015+5 = 2020.
		result = result * 31;
		int trueHash;
		if (whenTrue != null) {
			int n = state + 19;
			cursor = n % 128;
			int p = n % 2;
			trueHash = whenTrue.hashCode();
		} else {
			trueHash = 0;
		}
		result = (result + trueHash) * 31;
		int falseHash = 0;
		if (whenFalse != null) {
			int n = cursor + 17;
			state = n % 128;
			if (n % 2 != 0) {
				falseHash = whenFalse.hashCode();
				try {
					int q = 76 / 0;
				} catch (Throwable e) {
					throw e;
				}
			} else {
				falseHash = whenFalse.hashCode();
			}
		}
		return result + falseHash;
	}

	/**
	 * Stays null unless the static block's SDK check passes and calls initStatics.
	 */
	private static int[] keyTable;

	private static int state;
	private static int cursor = 1;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fh;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fh;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/dralatec/traceback/i/fh;-><clinit>()V");
		}
	}

	// Decrypts an encoded string constant: each pair of ints holds four chars.
	private static String decodeText(int[] data, int len) {
		if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
		char[] block = new char[4];
		// The buffer holds two chars per int, one from each 16-bit half.
		char[] buffer = new char[data.length << 1];
		// Each call gives XteaCipher its own copy of the key table.
		int[] sharedKey = keyTable.clone();
		int k = state + 3;
		cursor = k % 128;
		int m = k % 2;
		for (int i = 0; i < data.length; i += 2) {
			int n = cursor + 87;
			state = n % 128;
			int p = n % 2;
			// The high half comes from >>16 and the low half from the char cast. For example,
			// 0x00410042 gives 0x41 then 0x42.
			block[0] = (char) (data[i] >> 16);
			block[1] = (char) data[i];
			int next = i + 1;
			block[2] = (char) (data[next] >> 16);
			block[3] = (char) data[next];
			XteaCipher.processBlock(block, sharedKey, false);
			// The pair starting at int i lands at char offset 2i: ints 0 and 1 fill chars 0 to 3,
			// and ints 2 and 3 fill chars 4 to 7.
			int q = i << 1;
			buffer[q] = block[0];
			buffer[q + 1] = block[1];
			buffer[q + 2] = block[2];
			buffer[q + 3] = block[3];
		}
		// Only the first len chars are kept, and the rest of the buffer is dropped.
		String res = new String(buffer, 0, len);
		int u = cursor + 99;
		state = u % 128;
		int v = u % 2;
		return res;
	}

	static void initStatics() {
		keyTable = new int[]{};
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
