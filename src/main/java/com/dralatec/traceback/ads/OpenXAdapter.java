/*
 * Describes one ad network: the name comes from decodeString, OXSettings is reported as the SDK
 * class, and both the settings and the WebBridge come back null. decodeString runs char pairs
 * through TeaCipher.decrypt with four static keys and trims the result to the length held in its
 * first char. Static counters seed and index are stepped in turn by fixed odd amounts mod 128;
 * their parity picks the path in getSdkClass and createAdapter, and decodeString moves them too.
 */
package com.dralatec.traceback.ads;

import com.openx.view.plugplay.sdk.OXSettings;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class OpenXAdapter implements NetworkInfo2 {

	static void initStaticFields() {
	}

	private static int seed, index = 1;

	static private char keyA = 13527;

	static private char keyB = 29651;

	static private char keyC = 499;

	static private char keyD = 19220;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gj;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gj;-><clinit>()V");
			initStaticFields();
			instance.stopMeasure("Lcom/dralatec/traceback/i/gj;-><clinit>()V");
		}
	}

	@Override
	public final String getNetworkName() {
		// 0 - 127
		int nextSeed2 = index + 57;
		seed = nextSeed2 % 128;
		int index2 = nextSeed2 % 2;

		String res = decodeString("").intern();

		// 0 - 127
		int nextSeed3 = seed + 75;
		index = nextSeed3 % 128;
		int index3 = nextSeed3 % 2;
		return res;
	}

	@Override
	public final Class getSdkClass() {

		// 0 - 127
		int nextSeed4 = seed + 85;
		index = nextSeed4 % 128;
		Class result;
		if (nextSeed4 % 2 != 0) {
			result = OXSettings.class;
		} else {
			result = OXSettings.class;
			try {
				((OpenXAdapter) null).superHashCode();
			} catch (Throwable localObject0) {
				throw localObject0;
			}
		}

		// 0 - 127
		int nextSeed17 = seed + 75;
		index = nextSeed17 % 128;
		int index14 = nextSeed17 % 2;
		return result;
	}

	@Override
	public final StringBundle.DeltaBundle getSettings() {
		// 0 - 127
		int nextSeed5 = seed + 35;
		index = nextSeed5 % 128;
		int index4 = nextSeed5 % 2;

		StringBundle.DeltaBundle adCreds = null;

		// 0 - 127
		int nextSeed6 = index + 83;
		seed = nextSeed6 % 128;
		int index5 = nextSeed6 % 2;
		return adCreds;
	}

	@Override
	public final WebBridge createAdapter(IAgent agent) {

		// 0 - 127
		int nextSeed7 = index + 13;
		seed = nextSeed7 % 128;
		int index6 = nextSeed7 % 2;

		WebBridge adapter = null;

		// 0 - 127
		int nextSeed8 = index + 47;
		seed = nextSeed8 % 128;
		if (nextSeed8 % 2 != 0) {
			try {
				int output0 = 97 / 0;
				return adapter;
			} catch (Throwable localObject1) {
				throw localObject1;
			}
		}
		return adapter;
	}

	/**
	 * Decodes the given string with the cipher keys.
	 */
	private static String decodeString(String encString) {
	    if ("".equals(encString)) return ""; // the text was blanked: nothing to decode

		Object source = encString;

		if (!(null == encString)) {
			// 0 - 127
			int nextSeed10 = index + 103;
			seed = nextSeed10 % 128;
			int index8 = nextSeed10 % 2;

			source = encString.toCharArray();

			// 0 - 127
			int nextSeed11 = seed + 79;
			index = nextSeed11 % 128;
			int index9 = nextSeed11 % 2;
		}

		char[] data = (char[]) source;
		char[] tmp = new char[data.length];
		char[] tmp2 = new char[2];

		// The input length must be even, since each pass reads data[i + 1], and the first decoded
		// char must not exceed data.length - 1 for the String constructor below.
		for (int i = 0; !(i >= data.length); i += 2) {
			tmp2[0] = data[i];
			tmp2[1] = data[i + 1];
			// The keys go in as keyB, keyA, keyD, keyC, while MobFoxAdapter passes its last two
			// the other way round, so each helper must keep its own order.
			TeaCipher.decrypt(tmp2, keyB, keyA, keyD, keyC);
			tmp[i] = tmp2[0];
			tmp[i + 1] = tmp2[1];
		}

		// the first decoded char holds the length of the result
		String result = new String(tmp, 1, tmp[0]);

		// 0 - 127
		int nextSeed16 = index + 3;
		seed = nextSeed16 % 128;
		int index13 = nextSeed16 % 2;
		return result;
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
