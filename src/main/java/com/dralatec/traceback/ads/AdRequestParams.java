/*
 * Carries an ad request's width, height, timeout and expiry, set once through the four-argument
 * constructor and read back through getters; the no-argument constructor leaves all four at zero.
 * The nested HeyzapProvider answers the NetworkInfo2 queries for one ad network: a name, the
 * HeyzapAds class, a settings bundle and an adapter built around a given agent. Its name and
 * settings strings come from the private decode routine. Every public method and decode steps the
 * static counter or state values modulo 128, so the branch each call takes depends on earlier
 * calls.
 */
package com.dralatec.traceback.ads;

import com.heyzap.sdk.ads.HeyzapAds;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class AdRequestParams {
	private int width;
	private int height;
	private long timeoutMillis;
	private long expiryMillis;

	public AdRequestParams() {}

	public AdRequestParams(int width, int height, long timeoutMillis, long expiryMillis) {
		this.width = width;
		this.height = height;
		this.timeoutMillis = timeoutMillis;
		this.expiryMillis = expiryMillis;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final long getTimeoutMillis() {
		return this.timeoutMillis;
	}

	public final long getExpiryMillis() {
		return this.expiryMillis;
	}
	
	public static final class HeyzapProvider implements NetworkInfo2 {
		private static int counter;
		private static int key = 74;
		private static int state = 1;

		static {
			// The class initialization is logged every time, but the timed call to initStaticState
			// runs only when DexBridge reports the com.dralatec SDK as enabled.
			Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fx$a;-><clinit>()V");
			if (DexBridge.isSDKEnabled("com.dralatec")) {
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fx$a;-><clinit>()V");
				initStaticState();
				instance.stopMeasure("Lcom/dralatec/traceback/i/fx$a;-><clinit>()V");
			}
		}

		@Override
		public final String getNetworkName() {
			// The parity of counter + 119 picks the decode arguments: with counter at 0 the sum is
			// 119, which is odd, so rotation 14, length 28 and offset 170 are used.
			int next = counter + 119;
			state = next % 128;
			int rotation;
			int length;
			int offset;
			if ((next % 2 == 0 ? 89 : 66) != 89) {
				rotation = 14;
				length = 28;
				offset = 170;
			} else {
				rotation = 46;
				length = 41;
				offset = 19574;
			}
			return decode("", false, rotation, length, offset).intern();
		}

		@Override
		public final Class getSdkClass() {
			int next = counter + 57;
			state = next % 128;
			int parity = next % 2;
			Class<HeyzapAds> cls = HeyzapAds.class;
			int next2 = state + 45;
			counter = next2 % 128;
			int parity2 = next2 % 2;
			return cls;
		}

		@Override
		public final StringBundle.DeltaBundle getSettings() {
			StringBundle.DeltaBundle adCredentials = new StringBundle.DeltaBundle(decode("", false, 10, 22, 170).intern(), decode("", false, 1, 3, 121).intern());
			int next = state + 117;
			counter = next % 128;
			int parity = next % 2;
			return adCredentials;
		}

		@Override
		public final WebBridge createAdapter(IAgent agent) {
			AgentAdapters.Adapter adapter = new AgentAdapters.Adapter(decode("", true, 6, 10, 160).intern(), agent);
			int next = state + 31;
			counter = next % 128;
			int parity = next % 2;
			return adapter;
		}

		// Shifts each char by the offset and the key, then optionally rotates and reverses the result.
		private static String decode(String encoded, boolean reverse, int rotation, int length, int offset) {
			Object source = encoded;
			int next = counter + 43;
			state = next % 128;
			int parity = next % 2;
			int index = 0;
			if ((parity == 0 ? 0 : 1) != 0) {
				if (encoded != null) {
					source = encoded.toCharArray();
				}
			} else {
				try {
					((HeyzapProvider) null).superHashCode();
				} catch (Throwable e) {
					throw e;
				}
				if (encoded != null) {
					source = encoded.toCharArray();
				}
			}
			char[] input = (char[]) source;
			char[] output = new char[length];
			int next2 = counter + 63;
			state = next2 % 128;
			int parity2 = next2 % 2;
			int position = 0;
			// counter is not changed inside this loop, so step and the chosen branch stay the same
			// for every position; the odd branch shifts each char by offset minus key and moves
			// one place, while the even branch advances by 77.
			while (position < length) {
				int step = counter + 39;
				state = step % 128;
				if ((step % 2 == 0 ? 1 : 0) != 1) {
					output[position] = (char) (input[position] + offset);
					output[position] -= key;
					position++;
					continue;
				}
				output[position] = (char) (offset % input[position]);
				output[position] -= key;
				position += 77;
			}
			// Rotates left by rotation places: with length 5 and rotation 2, copy[0..1] lands at
			// output[3..4] and copy[2..4] at output[0..2].
			if (rotation > 0) {
				int step = counter + 123;
				state = step % 128;
				int parity3 = step % 2;
				char[] copy = new char[length];
				System.arraycopy(output, 0, copy, 0, length);
				int tail = length - rotation;
				System.arraycopy(copy, 0, output, tail, rotation);
				System.arraycopy(copy, rotation, output, 0, tail);
			}
			char[] result;
			// When reverse is set, the rotated chars are written back to front into a new array.
			if (reverse) {
				result = new char[length];
				for (; index < length; index++) {
					int step = state + 61;
					counter = step % 128;
					int parity4 = step % 2;
					result[index] = output[length - index - 1];
				}
			} else {
				result = output;
			}
			return new String(result);
		}

		static void initStaticState() {}

		private int superHashCode() {
			return super.hashCode();
		}
	}
}
