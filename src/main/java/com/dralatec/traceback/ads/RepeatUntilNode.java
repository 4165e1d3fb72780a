/*
 * Represents a loop step: the body runs again for as long as the condition resolves to true. If
 * the body returns a flag value, that value ends the loop and is returned. A false condition or a
 * frozen body result ends the loop with an empty ConfigValue. equals and hashCode compare and
 * combine condition and body. decodeText maps input through charTable shifted by key, and the
 * ready and decoded flags choose which of its three inputs it reads.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class RepeatUntilNode extends Step {
	/**
	 * ready and decoded start false. initStatics sets both to true, which steers decodeText to its
	 * byte branch.
	 */
	private static boolean ready;
	private static int state = 1;
	private static int cursor;
	private static int key = 47;
	private static boolean decoded;
	private static char[] charTable;

	private ExprNode condition;
	private Step body;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fj;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fj;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/dralatec/traceback/i/fj;-><clinit>()V");
		}
	}

	public RepeatUntilNode(ExprNode cond, Step loopBody) {
		condition = cond;
		body = loopBody;
	}

	@Override
	public ConfigValue evaluate(VariableScope scope, AdHandlersListener handler) {
		while (true) {
			boolean c = condition.resolve(scope, handler).toBoolean();
			// A true condition runs the body. A false condition goes straight to the empty result
			// below.
			if ((c ? 0 : 1) != 1) {
				ConfigValue v = body.evaluate(scope, handler);
				// A frozen result ends the loop like a false condition, returning an empty value
				// rather than v. A result that is neither frozen nor a flag loops back to test the
				// condition again.
				if ((v.isFrozen() ? 1 : 0) != 1) {
					if (v.isFlag()) {
						int m = cursor + 95;
						state = m % 128;
						if (m % 2 == 0) {
							try {
								int length = ((Object[]) null).length;
								return v;
							} catch (Throwable e) {
								throw e;
							}
						}
						return v;
					}
					continue;
				}
			}
			// This empty value is the result whenever the loop ends without a flag value.
			ConfigValue empty = new ConfigValue(null);
			int m = cursor + 119;
			state = m % 128;
			int s = m % 2;
			return empty;
		}
	}

	@Override
	public String toString() {
		// Both separators are decoded from identical arguments, so they are the same text.
		String s = new StringBuilder()
				.append(decodeText(null, 127, null, "").intern()).append(condition)
				.append(decodeText(null, 127, null, "").intern()).append(body).toString();
		int m = cursor + 39;
		state = m % 128;
		int n = m % 2;
		return s;
	}

	@Override
	public boolean equals(Object o) {
		if (!((this == o ? 1 : 0) == 1)) {
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			RepeatUntilNode that = (RepeatUntilNode) o;
			// Null-safe comparison: two null conditions match, and a null never matches a
			// non-null.
			if (condition == null ? that.condition != null : !condition.equals(that.condition)) {
				return false;
			}
			if (body != null) {
				int d = state + 89;
				cursor = d % 128;
				if (d % 2 != 0) {
					boolean res = body.equals(that.body);
					try {
						((RepeatUntilNode) null).superHashCode();
						return res;
					} catch (Throwable error) {
						throw error;
					}
				}
				return body.equals(that.body);
			}
			// Reached only when this body is null, so two null bodies count as equal.
			if (that.body == null) {
				int d = state + 119;
				cursor = d % 128;
				int e = d % 2;
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result;
		if (condition != null) {
			int a = cursor + 41;
			state = a % 128;
			if (a % 2 == 0) {
				result = condition.hashCode();
				try {
					int b = 60 / 0;
				} catch (Throwable error) {
					throw error;
				}
			} else {
				result = condition.hashCode();
			}
		} else {
			result = 0;
		}
		// The result is the condition hash times 31 plus the body hash, with null counted as 0.
		// For hashes 4 and 7: 4*31+7 = 131.
		result = result * 31;
		if (body != null) {
			int f = cursor + 121;
			state = f % 128;
			int r = f % 2;
			result += body.hashCode();
			int g = state + 73;
			cursor = g % 128;
			if (g % 2 != 0) {}
		}
		int j = cursor + 77;
		state = j % 128;
		if (j % 2 != 0) {
			return result;
		}
		try {
			int length = ((Object[]) null).length;
			return result;
		} catch (Throwable error) {
			throw error;
		}
	}

	// Decodes a string constant from bytes, packed ints or chars through the shifted char table.
	private static String decodeText(String raw, int keyParam, int[] packed, String fallback) {
		if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
		try {
			byte[] byteData = null;
			int i = 0;
			// ISO-8859-1 gives one byte per char, and only the byte branch reads these bytes.
			if (fallback != null) {
				int j = cursor + 69;
				state = j % 128;
				if (j % 2 == 0) {
					byteData = fallback.getBytes("ISO-8859-1");
					try {
						int length = ((Object[]) null).length;
					} catch (Throwable error) {
						throw error;
					}
				} else {
					byteData = fallback.getBytes("ISO-8859-1");
				}
			}
			char[] sourceChars = raw != null ? raw.toCharArray() : null;
			char[] chars2 = charTable;
			int shift = key;
			// ready selects the byte branch. Otherwise a false decoded selects the packed-int
			// branch, and the char branch runs last. The input each branch reads must be non-null.
			if ((ready ? 3 : 11) != 11) {
				int len = byteData.length;
				char[] result = new char[len];
				for (; i < len; i++) {
					int j = state + 19;
					cursor = j % 128;
					int m = j % 2;
					// Bytes are read back to front: output char i comes from byteData[len-1-i].
					// The byte is sign-extended, offset by keyParam as a table index, and the
					// looked-up char is reduced by shift. With len 3, result[0] uses byteData[2].
					result[i] = (char) (chars2[byteData[len - 1 - i] + keyParam] - shift);
				}
				return new String(result);
			}
			if ((decoded ? 19 : 84) != 19) {
				int len = packed.length;
				char[] result2 = new char[len];
				int j = cursor + 9;
				state = j % 128;
				int m = j % 2;
				while (i < len) {
					int k = cursor + 15;
					state = k % 128;
					if (k % 2 == 0) {
						result2[i] = (char) (chars2[packed[(len >>> 0) - i] >>> keyParam] % shift);
						i += 23;
						continue;
					}
					// Packed ints are also read in reverse, but keyParam is subtracted to form the
					// table index.
					result2[i] = (char) (chars2[packed[len - 1 - i] - keyParam] - shift);
					i++;
				}
				return new String(result2);
			}
			int len = sourceChars.length;
			char[] result3 = new char[len];
			while (i < len) {
				int j = state + 115;
				cursor = j % 128;
				if (j % 2 != 0) {
					result3[i] = (char) (chars2[sourceChars[len >> 1 >>> i] + keyParam] >> shift);
					i += 118;
				} else {
					// Source chars are read in reverse with the same subtract-then-shift mapping.
					result3[i] = (char) (chars2[sourceChars[len - 1 - i] - keyParam] - shift);
					i++;
				}
				int k = cursor + 99;
				state = k % 128;
				int m = k % 2;
			}
			return new String(result3);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	static void initStatics() {
		charTable = new char[]{};
		decoded = true;
		ready = true;
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so no throws clause is needed. The RuntimeException return type
		// lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
