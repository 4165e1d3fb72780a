/*
 * Describes one ad network through NetworkInfo2: a name built by decodeChars from a static char
 * table, MediaBrixService as the SDK class, a null settings bundle and a null WebBridge. Two
 * static counters feed each other: a method adds a fixed odd amount to index or seed, stores the
 * sum mod 128 in the other, and uses the sum's parity to pick a path. The table and key read by
 * decodeChars are set only in initStaticFields, which the static initializer calls when DexBridge
 * reports the com.dralatec SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.mediabrix.android.service.MediaBrixService;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class MediaBrixAdapter implements NetworkInfo2 {
	static void initStaticFields() {
		// Sets the key and char table that decodeChars reads; until this runs, both keep their
		// Java defaults.
		key = -8701674739873746712L;
		table = new char[] {
		};
	}
	private static int index, seed = 1;

	/* [ Static Members ] */

	private static char[] table;
	private static long key;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gg;-><clinit>()V");
		// Without this branch initStaticFields never runs and table stays null; startMeasure and
		// stopMeasure bracket the init, so its time is recorded under the same signature string.
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gg;-><clinit>()V");
			initStaticFields();
			instance.stopMeasure("Lcom/dralatec/traceback/i/gg;-><clinit>()V");
		}
	}

	private int superHashCode() {
		return super.hashCode();
	}

	/**
	 * Builds a string of length chars from table, starting at tabBase and mixing each entry with
	 * key and charKey; it writes seed but only reads index.
	 */
	private static String decodeChars(int length, char charKey, int tabBase) {

		// 0 - 127
		int nextSeed1 = index + 45;
		seed = nextSeed1 % 128;
		int index0 = nextSeed1 % 2;

		char[] dst = new char[length];

		// 0 - 127
		int nextSeed11 = index + 75;
		seed = nextSeed11 % 128;
		int index4 = nextSeed11 % 2;

		int i = 0;
		// index is not written inside this method, so index + 99 has the same parity on every pass
		// and the whole string goes through one formula; with index 0 the sum is 99, which is odd,
		// so each char takes the XOR line.
		while (i < length) {

			// 0 - 127
			int nextSeed2 = index + 99;
			seed = nextSeed2 % 128;
			if (nextSeed2 % 2 == 0) {
				dst[i] = (char) (table[tabBase * i] / (i ^ key) * charKey);
				i = i + 65;
				continue;
			}
			// Multiplication binds tighter than XOR, so this is table[tabBase + i] ^ (i * key) ^
			// charKey computed as a long; the cast keeps its low 16 bits.
			dst[i] = (char) (table[tabBase + i] ^ i * key ^ charKey);
			i++;
		}
		return new String(dst);
	}

	@Override
	public final String getNetworkName() {

		// 0 - 127
		int nextSeed5 = index + 109;
		seed = nextSeed5 % 128;
		int index1 = nextSeed5 % 2;

		String name = decodeChars(46, '\u6859', 0).intern();

		// 0 - 127
		int nextSeed12 = index + 91;
		seed = nextSeed12 % 128;
		if (nextSeed12 % 2 != 0) {
			return name;
		}
		try {
			int output0 = 59 / 0;
			return name;
		} catch (Throwable localObject2) {
			throw localObject2;
		}
	}

	@Override
	public final Class getSdkClass() {

		// 0 - 127
		int nextSeed6 = index + 73;
		seed = nextSeed6 % 128;
		int index2 = nextSeed6 % 2;

		// 0 - 127
		int nextSeed7 = index + 39;
		seed = nextSeed7 % 128;
		if (nextSeed7 % 2 == 0) {
			try {
				((MediaBrixAdapter) null).superHashCode();
			} catch (Throwable localObject0) {
				throw localObject0;
			}
			return MediaBrixService.class;
		}
		return MediaBrixService.class;
	}

	@Override
	public final StringBundle.DeltaBundle getSettings() {
		// 0 - 127
		int nextSeed8 = seed + 63;
		// Example with seed at its initial 1: 64 goes to index, then 64 + 103 = 167 puts 39 in
		// seed, and since 167 is odd the final return of null is reached.
		index = nextSeed8 % 128;
		int index3 = nextSeed8 % 2;

		// 0 - 127
		int nextSeed13 = index + 103;
		seed = nextSeed13 % 128;
		if (nextSeed13 % 2 == 0) {
			try {
				int length = ((Object[]) (null)).length;
				return null;
			} catch (Throwable localObject3) {
				throw localObject3;
			}
		}
		return null;
	}

	@Override
	public final WebBridge createAdapter(IAgent agent) {

		// 0 - 127
		int nextSeed9 = seed + 27;
		index = nextSeed9 % 128;
		if (nextSeed9 % 2 != 0) {
			try {
				((MediaBrixAdapter) null).superHashCode();
			} catch (Throwable localObject1) {
				throw localObject1;
			}
		}
		return null;
	}

}
