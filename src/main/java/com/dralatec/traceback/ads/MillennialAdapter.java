/*
 * Describes one ad network: decodeRotated turns encoded strings into the network name, a
 * two-string settings bundle and the tag for the AdEventMillenialTracker that createAdapter
 * returns, and MMSDK is reported as the SDK class. Static counters index and step are updated in
 * turn, each sum kept mod 128, and the parity picks which decode arguments or which path a method
 * takes. decodeRotated also moves both counters, so a parity test made after it sees values set
 * inside it.
 */
package com.dralatec.traceback.ads;

import com.millennialmedia.MMSDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class MillennialAdapter implements NetworkInfo2 {
	static void initStaticFields() {}
	private static int index = 0;
	private static int step = 1;
	private static int offset = 29;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gh;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gh;-><clinit>()V");
			initStaticFields();
			instance.stopMeasure("Lcom/dralatec/traceback/i/gh;-><clinit>()V");
		}
	}

	@Override
	public final String getNetworkName() {
		// 0 - 127
		int nextSeed4 = step + 65;
		index = nextSeed4 % 128;

		String ret;
		// With step at its initial 1 the sum is 66, which is even, so the first argument set is
		// used: no reverse, rotation 18, size 25.
		if (nextSeed4 % 2 == 0) {
			ret = decodeRotated("", false, 18, 25, 123).intern();
		} else {
			ret = decodeRotated("", true, 109, 37, 63).intern();
		}

		// 0 - 127
		int nextSeed6 = index + 47;
		step = nextSeed6 % 128;
		if (nextSeed6 % 2 != 0) {
			return ret;
		}
		try {
			int localInt0 = 12 / 0;
			return ret;
		} catch (Throwable localObject0) {
			throw localObject0;
		}
	}

	@Override
	public final Class getSdkClass() {
		// 0 - 127
		int nextSeed7 = step + 117;
		index = nextSeed7 % 128;
		if (nextSeed7 % 2 == 0)
			return MMSDK.class;
		try {
			((MillennialAdapter) null).superHashCode();
		} catch (Throwable localObject1) {
			throw localObject1;
		}
		return MMSDK.class;
	}

	@Override
	public final StringBundle.DeltaBundle getSettings() {

		String val = decodeRotated("", true, 19, 21, 133).intern();

		String val2 = decodeRotated("", false, 3, 3, 76).intern();

		// The settings pair the two decoded strings in one DeltaBundle.
		StringBundle.DeltaBundle ret = new StringBundle.DeltaBundle(val, val2);

		// 0 - 127
		int nextSeed8 = step + 9;
		index = nextSeed8 % 128;
		if (nextSeed8 % 2 == 0) {
			return ret;
		}
		try {
			((MillennialAdapter) null).superHashCode();
			return ret;
		} catch (Throwable localObject2) {
			throw localObject2;
		}
	}

	@Override
	public final WebBridge createAdapter(IAgent agent) {

		String tag = decodeRotated("", false, 10, 10, 135).intern();

		// The decoded tag and the agent go to the tracker, the only WebBridge this adapter builds.
		WebBridge ret = new AdEventMillenialTracker(tag, agent);

		// 0 - 127
		int nextSeed9 = index + 79;
		step = nextSeed9 % 128;
		int index2 = nextSeed9 % 2;
		return ret;
	}

	/**
	 * Shifts the first size chars of source by value minus offset, rotates them left by rotation
	 * when it is positive, then reverses them when reverse is set. size must not exceed the source
	 * length and rotation must not exceed size, or the array reads and copies throw.
	 */
	private static String decodeRotated(String source, boolean reverse, int rotation, int size, int value) {

		Object chars = source;

		if (source != null) {
			// 0 - 127
			int nextSeed10 = step + 69;
			index = nextSeed10 % 128;
			int index4 = nextSeed10 % 2;
			chars = source.toCharArray();
		}

		char[] str = (char[]) chars;

		char[] newStr = new char[size];

		for (int i = 0; !(i >= size); i++) {
			// 0 - 127
			int nextSeed11 = index + 123;
			step = nextSeed11 % 128;
			int index5 = nextSeed11 % 2;

			// Each char is raised by value and lowered by the static offset 29 in char arithmetic;
			// for example, 'a' (97) with value 76 becomes 97 + 76 - 29 = 144.
			newStr[i] = (char) (str[i] + value);
			newStr[i] -= offset;
		}

		// rotates the chars left by the given amount
		if (!(rotation <= 0)) {
			// 0 - 127
			int nextSeed12 = step + 117;
			index = nextSeed12 % 128;
			int index6 = nextSeed12 % 2;

			char[] temp = new char[size];
			System.arraycopy(newStr, 0, temp, 0, size);
			// Left rotation through a copy: for size 5, rotation 2 and chars abcde, temp's first
			// two chars land at the end and the other three at the front, giving cdeab.
			System.arraycopy(temp, 0, newStr, size - rotation, rotation);
			System.arraycopy(temp, rotation, newStr, 0, size - rotation);
		}

		if (reverse) {
			char[] tempStr = newStr;

			// 0 - 127
			int nextSeed14 = step + 109;
			index = nextSeed14 % 128;
			int index7 = nextSeed14 % 2;

			newStr = new char[size];
			// Mirrors the chars, so cdeab becomes baedc.
			for (int i = 0; !(i >= size); i++) {
				newStr[i] = tempStr[size - i - 1];
			}

			// 0 - 127
			int nextSeed15 = index + 113;
			step = nextSeed15 % 128;
			int index3 = nextSeed15 % 2;
		}
		return new String(newStr);

	}

	private int superHashCode() {
		return super.hashCode();
	}

}
