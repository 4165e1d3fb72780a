/*
 * Groups two NetworkInfo2 descriptions of the HyprMX SDK. One reports Offer.class and builds a
 * HyprMXBridge.OfferBridge; the other reports PlacementType.class and builds a
 * HyprMXBridge.AdBridge. Each returns an interned decoded name, a DeltaBundle of two decoded
 * strings, and a bridge built from a decoded string and the caller's agent. HyprMxOffer XORs chars
 * with a keystream driven by KeyStream.advance, while HyprMxPlacement unpacks ints into char
 * blocks passed through XteaCipher.processBlock with cipherKey. Each class keeps its own
 * flowCounter and flowResult, advanced modulo 128 on each call, and runs initStatics only when
 * DexBridge reports the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.hyprmx.android.sdk.api.data.Offer;
import com.hyprmx.android.sdk.placement.PlacementType;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class HyprMxNetworks {
	public final static class HyprMxOffer implements NetworkInfo2 {
		/**
		 * XORed into each output char of decode; since the result is narrowed to char, only its
		 * low 16 bits matter.
		 */
		private static long keyMask = -4044029207494408971L;
		// Counters that only steer the obfuscated control flow.
		private static int flowResult;
		private static int flowCounter = 1;
		/**
		 * Never assigned in this class, so it stays 0 and leaves the XOR in decode unchanged; the
		 * same holds for keyChar.
		 */
		private static int keyOffset;
		private static char keyChar;

		static {
			Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fv$d;-><clinit>()V");
			if (DexBridge.isSDKEnabled("com.dralatec")) {
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fv$d;-><clinit>()V");
				initStatics();
				instance.stopMeasure("Lcom/dralatec/traceback/i/fv$d;-><clinit>()V");
			}
		}

		@Override
		public final String getNetworkName() {
			int next = flowResult + 103;
			flowCounter = next % 128;
			int parity = next % 2;
			String name = decode("",
					"", -840944223, '\0', "").intern();
			int after = flowResult + 51;
			flowCounter = after % 128;
			int afterParity = after % 2;
			return name;
		}

		@Override public final Class getSdkClass() {
			int next = flowCounter + 1;
			flowResult = next % 128;
			Class<Offer> sdkClass;
			if ((next % 2 != 0 ? 0 : 1) != 0) {
				sdkClass = Offer.class;
			} else {
				sdkClass = Offer.class;
				try {
					int quotient = 66 / 0;
				} catch (Throwable e) {
					throw e;
				}
			}
			return sdkClass;
		}

		@Override public final
		StringBundle.DeltaBundle getSettings() {
			StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(
					decode("", "", 0, '\0', "").intern(),
					decode("", "", 152182838, '\u4bd5', "").intern()
			);
			int next = flowCounter + 87;
			flowResult = next % 128;
			int parity = next % 2;
			return credentials;
		}

		@Override public final WebBridge
		createAdapter(IAgent agent) {
			HyprMXBridge.OfferBridge adapter = new HyprMXBridge.OfferBridge(
					decode("", "", 0, '\0', "").intern(), agent);
			int next = flowResult + 51;
			flowCounter = next % 128;
			int parity = next % 2;
			return adapter;
		}

		// Decodes a string by XOR with a keystream derived from the state and key texts.
		private static String decode(String encoded, String keyText, int keyAdjust, char stateMask, String stateText) {
			// Derives each output char by first advancing the copied state and key with
			// KeyStream.advance for that index, then XORing the input char with one state slot and
			// the fixed masks. The state text needs at least four chars and the key text at least
			// three, because slot (index + 3) % 4 is read and key char 2 is adjusted. For example,
			// index 0 reads state slot 3 and index 1 reads slot 0.
			Object stateSource = stateText;
			Object keySource = keyText;
			Object encodedSource = encoded;
			int index = 0;
			if (stateText != null) {
				stateSource = stateText.toCharArray();
				int next = flowCounter + 109;
				flowResult = next % 128;
				if (next % 2 != 0) {}
			}
			char[] state = (char[]) stateSource;
			if ((keyText != null ? 13 : 43) != 43) {
				int next = flowResult + 41;
				flowCounter = next % 128;
				if (next % 2 == 0) {
					keySource = keyText.toCharArray();
					try {
						int quotient = 31 / 0;
					} catch (Throwable e) {
						throw e;
					}
				} else {
					keySource = keyText.toCharArray();
				}
			}
			char[] key = (char[]) keySource;
			char[] input = (char[]) ((encoded != null ? 26 : 33) == 26 ? encoded.toCharArray() : encodedSource);
			// Working on clones means the stateMask and keyAdjust changes, and anything
			// KeyStream.advance writes, touch only these copies.
			char[] stateCopy = state.clone();
			char[] keyCopy = key.clone();
			stateCopy[0] = (char) (stateMask ^ stateCopy[0]);
			keyCopy[2] += (char) keyAdjust;
			int length = input.length;
			char[] output = new char[length];
			for (; index < length; index++) {
				KeyStream.advance(stateCopy, keyCopy, index);
				output[index] = (char) (input[index] ^ stateCopy[(index + 3) % 4] ^ keyMask ^ keyOffset ^ keyChar);
			}
			return new String(output);
		}

		static void initStatics() {}

		public HyprMxOffer() {
		}
	}
	public HyprMxNetworks() {
	}

	public final static class HyprMxPlacement implements NetworkInfo2 {
		// Counters that only steer the obfuscated control flow.
		private static int flowResult;
		private static int flowCounter = 1;
		/**
		 * Filled by initStatics, which the static block calls only when DexBridge.isSDKEnabled
		 * returns true; decode clones it on each call, so it must be set before decode runs.
		 */
		private static int[] cipherKey;

		static {
			Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fv$b;-><clinit>()V");
			if (DexBridge.isSDKEnabled("com.dralatec")) {
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fv$b;-><clinit>()V");
				initStatics();
				instance.stopMeasure("Lcom/dralatec/traceback/i/fv$b;-><clinit>()V");
			}
		}

		@Override
		public final String getNetworkName() {
			int next = flowResult + 97;
			flowCounter = next % 128;
			int[] data;
			int length;
			// The parity only chooses the length passed to decode, which is how many decoded chars
			// are kept.
			if ((next % 2 == 0 ? 18 : 13) != 13) {
				data = new int[]{};
				length = 111;
			} else {
				data = new int[]{};
				length = 46;
			}
			return decode(data, length).intern();
		}

		@Override public final Class getSdkClass() {
			int next = flowResult + 3;
			flowCounter = next % 128;
			int parity = next % 2;
			Class<PlacementType> sdkClass = PlacementType.class;
			int after = flowResult + 123;
			flowCounter = after % 128;
			if ((after % 2 == 0 ? 0 : 1) != 1) {
				try {
					int quotient = 12 / 0;
					return sdkClass;
				} catch (Throwable e) {
					throw e;
				}
			}
			return sdkClass;
		}

		@Override public final StringBundle.DeltaBundle getSettings() {
			StringBundle.DeltaBundle credentials = new StringBundle.DeltaBundle(
							decode(
									new int[]{},
									20
							).intern(),
							decode(
								new int[]{},
								3
							).intern()
			);
			int next = flowCounter + 109;
			flowResult = next % 128;
			if ((next % 2 != 0 ? 30 : 47) != 30) {
				return credentials;
			}
			try {
				((HyprMxPlacement) null).superHashCode();
				return credentials;
			} catch (Throwable e) {
				throw e;
			}
		}

		@Override public final WebBridge createAdapter(IAgent agent) {
			HyprMXBridge.AdBridge adapter = new HyprMXBridge.AdBridge(
					decode(
						new int[]{},
						8
					).intern(),
					agent
			);
			int next = flowCounter + 125;
			flowResult = next % 128;
			int parity = next % 2;
			return adapter;
		}

		// Decodes packed char pairs block by block with the cipher key.
		private static String decode(int[] data, int length) {
			if (data.length == 0) return ""; // the table was blanked: nothing to decode
			// Each int packs two chars, high 16 bits first, so a pair of ints fills a four-char
			// block. That block is given to processBlock with the copy of cipherKey made once per
			// call, then written to out at twice the int index. The table must have an even count,
			// since data[i + 1] is read. For example, four ints give two blocks and eight chars,
			// of which the first length are returned, so length may not exceed that count.
			int next = flowResult + 47;
			flowCounter = next % 128;
			char[] block;
			int outLength;
			if ((next % 2 == 0 ? 1 : 0) != 1) {
				block = new char[4];
				outLength = data.length << 1;
			} else {
				block = new char[3];
				outLength = data.length >> 0;
			}
			char[] out = new char[outLength];
			int[] key = cipherKey.clone();
			for (int i = 0; (i < data.length ? 0 : 1) == 0; i += 2) {
				int step = flowResult + 73;
				flowCounter = step % 128;
				int parity = step % 2;
				block[0] = (char) (data[i] >> 16);
				block[1] = (char) data[i];
				int nextIndex = i + 1;
				block[2] = (char) (data[nextIndex] >> 16);
				block[3] = (char) data[nextIndex];
				XteaCipher.processBlock(block, key, false);
				int outIndex = i << 1;
				out[outIndex] = block[0];
				out[outIndex + 1] = block[1];
				out[outIndex + 2] = block[2];
				out[outIndex + 3] = block[3];
			}
			return new String(out, 0, length);
		}

		static void initStatics() {
			cipherKey = new int[]{};
		}

		private int superHashCode() {
			return super.hashCode();
		}
	}
}
