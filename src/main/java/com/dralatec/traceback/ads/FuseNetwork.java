/*
 * Describes the FuseSDK network through the NetworkInfo2 contract. getNetworkName returns an
 * interned string produced by decode, and getSdkClass returns FuseSDK.class. getSettings and
 * createAdapter return null on their normal paths, so this network supplies neither settings nor
 * an adapter. The four interface methods and decode each advance the shared static counters
 * flowCounter and flowResult modulo 128, and the parity of each sum picks between branches that
 * yield the same value. Static initialisation logs through Logger and runs initStatics under a
 * StartTimeStats measurement only when DexBridge reports the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.upsight.mediation.FuseSDK;

public final class FuseNetwork implements NetworkInfo2 {

	/**
	 * Only the low 16 bits of this key affect decode, because each XOR result is narrowed to char.
	 */
	private static long xorKey = 3424644858449503615L;
	// Counters that only steer the obfuscated control flow.
	private static int flowCounter = 1;
	private static int flowResult;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fu;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fu;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/dralatec/traceback/i/fu;-><clinit>()V");
		}
	}

	@Override
	public final String getNetworkName() {
		int next = flowCounter + 27;
		flowResult = next % 128;
		int parity = next % 2;
		String name = decode("").intern();
		int after = flowCounter + 1;
		flowResult = after % 128;
		if ((after % 2 == 0 ? 0 : 1) != 0) {
			try {
				int length = ((Object[]) null).length;
				return name;
			} catch (Throwable e) {
				throw e;
			}
		}
		return name;
	}

	@Override public final Class getSdkClass() {
		int next = flowCounter + 69;
		flowResult = next % 128;
		Class<FuseSDK> sdkClass;
		if ((next % 2 != 0 ? 31 : 42) != 31) {
			sdkClass = FuseSDK.class;
		} else {
			sdkClass = FuseSDK.class;
			try {
				((FuseNetwork) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}
		int after = flowCounter + 9;
		flowResult = after % 128;
		if ((after % 2 != 0 ? 1 : 0) != 0) {
			try {
				int quotient = 59 / 0;
				return sdkClass;
			} catch (Throwable e) {
				throw e;
			}
		}
		return sdkClass;
	}

	@Override
	public final StringBundle.DeltaBundle getSettings() {
		int next = flowResult + 55;
		flowCounter = next % 128;
		if ((next % 2 == 0 ? 58 : 15) != 15) {
			try {
				((FuseNetwork) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}
		// The path that returns gives null, so no settings bundle exists for this network.
		return null;
	}

	@Override public
	final WebBridge createAdapter(IAgent agent) {
		int next = flowCounter + 115;
		flowResult = next % 128;
		if ((next % 2 != 0 ? 1 : 0) != 0) {
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		}
		// As with getSettings, the returning path yields null, so no adapter is built and the
		// agent is unused.
		return null;
	}

	// XOR-decodes a string whose first char is the per-position multiplier.
	private static String decode(String encoded) {
	    // The first char is the multiplier, so an input of n chars decodes to n-1 chars. Char i
	    // (counting from 1) is XORed with i times the multiplier and with xorKey; for example,
	    // with multiplier m the third input char (i = 2) is XORed with 2m. Any non-empty input
	    // needs at least its multiplier char.
	    if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
		Object source = encoded;
		int next = flowResult + 43;
		flowCounter = next % 128;
		check: {
			if (next % 2 == 0) {
				int marker;
				try {
					int length = ((Object[]) null).length;
					marker = encoded != null ? 13 : 22;
				} catch (Throwable e) {
					throw e;
				}
				if (marker != 13) {
					break check;
				}
			} else if (encoded == null) {
				break check;
			}
			source = encoded.toCharArray();
			int after = flowResult + 103;
			flowCounter = after % 128;
			int parity = after % 2;
		}
		char[] chars = (char[]) source;
		char step = chars[0];
		char[] result = new char[chars.length - 1];
		for (int i = 1; (i < chars.length ? 93 : 84) == 93; i++) {
			result[i - 1] = (char) (chars[i] ^ i * step ^ xorKey);
		}
		return new String(result);
	}

	static void initStatics() {}

	private int superHashCode() {
		return super.hashCode();
	}

}
