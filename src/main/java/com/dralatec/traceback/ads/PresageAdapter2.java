/*
 * Describes one ad network: decodeInts turns int arrays into the network name, the two strings of
 * the settings bundle and the tag for the PresageAdapter that createAdapter returns, and Presage
 * is reported as the SDK class. decodeInts splits each int into two chars and runs four-char
 * blocks through XteaCipher.processBlock with a clone of the static table. That table is set only
 * by initStaticFields, which the static initializer calls when DexBridge reports the com.dralatec
 * SDK enabled. Counters index and step are stepped in turn mod 128, and their parity picks sizes
 * and arguments.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import io.presage.Presage;

final public class PresageAdapter2 implements NetworkInfo2 {

	static void initStaticFields() {
		table = new int[] {
		};
	}
	private static int index;

	/* [ Static Members ] */

	static private int[] table;

	static private int step = 1;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gi;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gi;-><clinit>()V");
			initStaticFields();
			instance.stopMeasure("Lcom/dralatec/traceback/i/gi;-><clinit>()V");
		}
	}

	// [ Static Methods ]

	private static String decodeInts(int[] values, int targetLength) {

		// 0 - 127
		int nextSeed2 = step + 109;
		index = nextSeed2 % 128;
		char[] dst;
		char[] buffer;
		int[] localTable1;
		int start;
		// With step at its initial 1 the sum is 110, which is even, so the else branch is taken: a
		// four-char block, a buffer of twice values.length chars and a start at 0.
		if (nextSeed2 % 2 != 0) {
			dst = new char[5];
			buffer = new char[values.length >>> 1];
			// The clone gives processBlock its own array on each call, so the shared table is not
			// changed by it.
			localTable1 = table.clone();
			start = 1;
		} else {
			dst = new char[4];
			buffer = new char[values.length << 1];
			localTable1 = table.clone();
			start = 0;
		}

		// 0 - 127
		int nextSeed3 = index + 41;
		step = nextSeed3 % 128;
		int index1 = nextSeed3 % 2;

		// each pair of ints holds four chars, decrypted as one block
		for (int index3 = start; !(index3 >= values.length); index3 += 2) {

			// 0 - 127
			int nextSeed5 = index + 19;
			step = nextSeed5 % 128;
			int index2 = nextSeed5 % 2;

			// Each int gives its high 16 bits and then its low 16, so 0x12345678 yields 0x1234 and
			// 0x5678; values must have an even length, since index3 + 1 is read.
			dst[0] = (char) (values[index3] >> 16);
			dst[1] = (char) (values[index3]);
			dst[2] = (char) (values[index3 + 1] >> 16);
			dst[3] = (char) (values[index3 + 1]);

			XteaCipher.processBlock(dst, localTable1, false);

			// index3 advances by 2 and is doubled here, so the blocks land at 0-3, 4-7, 8-11 and
			// so on, with no gaps.
			buffer[index3 << 1] = dst[0];
			buffer[(index3 << 1) + 1] = dst[1];
			buffer[(index3 << 1) + 2] = dst[2];
			buffer[(index3 << 1) + 3] = dst[3];
		}
		return new String(buffer, 0, targetLength);
	}

	@Override
	public final String getNetworkName() {
		// 0 - 127
		int nextSeed16 = step + 29;
		index = nextSeed16 % 128;
		String result;
		// With step at its initial 1 the sum is 30, which is even, so the first call, cut to 18
		// chars, gives the name.
		if (nextSeed16 % 2 == 0) {
			result = decodeInts(new int[] {
			}, 18).intern();
		} else {
			result = decodeInts(new int[] {
			}, 4).intern();
		}

		// 0 - 127
		int nextSeed17 = step + 113;
		index = nextSeed17 % 128;
		if (nextSeed17 % 2 == 0) {
			return result;
		}
		try {
			int output0 = 81 / 0;
			return result;
		} catch (Throwable localObject0) {
			throw localObject0;
		}
	}

	@Override
	public final Class getSdkClass() {

		// 0 - 127
		int nextSeed18 = step + 81;
		index = nextSeed18 % 128;
		int index8 = nextSeed18 % 2;

		Class result = Presage.class;

		// 0 - 127
		int nextSeed22 = step + 93;
		index = nextSeed22 % 128;
		int index11 = nextSeed22 % 2;
		return result;
	}

	@Override
	public final StringBundle.DeltaBundle getSettings() {
		String val = decodeInts(new int[] {
		}, 16).intern();

		String val2 = decodeInts(new int[] {
		}, 3).intern();

		StringBundle.DeltaBundle result = new StringBundle.DeltaBundle(
				val, val2);

		// 0 - 127
		int nextSeed19 = index + 95;
		step = nextSeed19 % 128;
		int index9 = nextSeed19 % 2;

		return result;
	}

	@Override
	public final WebBridge createAdapter(IAgent agent) {

		String tag = decodeInts(new int[] {
		}, 5).intern();

		// The decoded tag and the agent go to the returned PresageAdapter.
		WebBridge result = new PresageAdapter(tag, agent);

		// 0 - 127
		int nextSeed21 = index + 5;
		step = nextSeed21 % 128;
		int index10 = nextSeed21 % 2;

		return result;

	}

}
