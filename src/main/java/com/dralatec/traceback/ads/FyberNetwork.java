/*
 * Describes the Fyber network through NetworkInfo2, with getSdkClass returning Fyber.class. The
 * name, the two strings of the settings bundle and the string handed to FyberMediation along with
 * the caller's agent are all produced by decode and interned. Each interface method and decode
 * advance the shared counters flowCounter and flowResult modulo 128, and their parity chooses
 * between branches. As in the other network classes, static initialisation runs initStatics under
 * a StartTimeStats measurement only when DexBridge reports the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.fyber.Fyber;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class FyberNetwork implements NetworkInfo2 {
	// Counters that only steer the obfuscated control flow.
	private static int flowCounter = 1;
	private static int flowResult;
	/**
	 * Subtracted from each char after the offset is added, so a char is stored as its value plus
	 * offset minus 32.
	 */
	private static int charShift = 32;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fw;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fw;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/dralatec/traceback/i/fw;-><clinit>()V");
		}
	}

	@Override public final String getNetworkName() {
		int next = flowCounter + 95;
		flowResult = next % 128;
		int parity = next % 2;
		String name = decode("", true,
				5, 15, 128).intern();
		int after = flowCounter + 87;
		flowResult = after % 128;
		int afterParity = after % 2;
		return name;
	}

	@Override public final Class getSdkClass() {
		int next = flowCounter + 113;
		flowResult = next % 128;
		int parity = next % 2;
		Class<Fyber> sdkClass = Fyber.class;
		int after = flowCounter + 67;
		flowResult = after % 128;
		int afterParity = after % 2;
		return sdkClass;
	}

	@Override
	public final StringBundle.DeltaBundle getSettings() {
		StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(
				decode("", true, 10, 16, 136).intern(),
				decode("", true, 1, 3, 79).intern());
		int next = flowResult + 125;
		flowCounter = next % 128;
		if ((next % 2 == 0 ? 0 : 1) != 0) {
			return credentials;
		}
		try {
			int length = ((Object[]) null).length;
			return credentials;
		} catch (Throwable e) {
			throw e;
		}
	}

	@Override
	public final WebBridge createAdapter(IAgent agent) {
		FyberMediation adapter = new FyberMediation(decode("", false, 1, 5, 139).intern(),
				agent);
		int next = flowResult + 81;
		flowCounter = next % 128;
		int parity = next % 2;
		return adapter;
	}

	// Decodes a string by shifting chars, rotating them and optionally reversing the result.
	private static String decode(String encoded, boolean reverse, int rotation, int length, int offset) {
		// Works in three passes over the first length chars. Each char gets offset added and
		// charShift subtracted, then the array is rotated left by rotation places, and the result
		// is reversed when reverse is true. For example, with length 5 and rotation 2 the shifted
		// chars abcde become cdeab, and reversing gives baedc. The encoded text must hold at least
		// length chars, and rotation must not exceed length.
		int next = flowResult + 105;
		flowCounter = next % 128;
		int parity = next % 2;
		char[] chars = (char[]) ((encoded != null ? 24 : 64) == 24 ? encoded.toCharArray() : encoded);
		char[] shifted = new char[length];
		int index = 0;
		while (index < length) {
			int step = flowCounter + 47;
			flowResult = step % 128;
			if ((step % 2 != 0 ? 15 : 83) != 83) {
				shifted[index] = (char) (offset % chars[index]);
				shifted[index] += charShift;
				index += 53;
				continue;
			}
			shifted[index] = (char) (chars[index] + offset);
			shifted[index] -= charShift;
			index++;
		}
		if ((rotation > 0 ? 92 : 63) == 92) {
			char[] copy = new char[length];
			System.arraycopy(shifted, 0, copy, 0, length);
			int split = length - rotation;
			System.arraycopy(copy, 0, shifted, split, rotation);
			System.arraycopy(copy, rotation, shifted, 0, split);
		}
		char[] result;
		if (reverse) {
			int step = flowCounter + 93;
			flowResult = step % 128;
			int stepParity = step % 2;
			result = new char[length];
			for (int i = 0; (i < length ? 1 : 0) != 0; i++) {
				result[i] = shifted[length - i - 1];
			}
		} else {
			result = shifted;
		}
		return new String(result);
	}

	static void initStatics() {}
}
