package com.dralatec.traceback.ads;

import com.lifestreet.android.lsmsdk.SlotController;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class LifestreetProvider implements NetworkInfo2 {
	private static char key = '\u0005';
	private static int counter;
	private static char[] charTable;
	private static int state = 1;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fy;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fy;-><clinit>()V");
			initStaticState();
			instance.stopMeasure("Lcom/dralatec/traceback/i/fy;-><clinit>()V");
		}
	}

	@Override
	public final String getNetworkName() {
		int next = counter + 67;
		state = next % 128;
		int parity = next % 2;
		String name = decode((byte) 110, 44, "").intern();
		int next2 = state + 1;
		counter = next2 % 128;
		int parity2 = next2 % 2;
		return name;
	}

	@Override
	public final Class getSdkClass() {
		int next = counter + 15;
		state = next % 128;
		Class<SlotController> cls;
		if ((next % 2 == 0 ? 41 : 60) != 60) {
			cls = SlotController.class;
			try {
				((LifestreetProvider) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		} else {
			cls = SlotController.class;
		}
		return cls;
	}

	@Override
	public final StringBundle.DeltaBundle getSettings() {
		StringBundle.DeltaBundle adCredentials = new StringBundle.DeltaBundle(decode((byte) 16, 21, "").intern(), decode((byte) 81, 3, "").intern());
		int next = counter + 5;
		state = next % 128;
		int parity = next % 2;
		return adCredentials;
	}

	@Override
	public final WebBridge createAdapter(IAgent agent) {
		AdEventBridge adEventBridge = new AdEventBridge(decode((byte) 118, 10, "").intern(), agent);
		int next = state + 7;
		counter = next % 128;
		if ((next % 2 != 0 ? 1 : 0) != 0) {
			try {
				((LifestreetProvider) null).superHashCode();
				return adEventBridge;
			} catch (Throwable e) {
				throw e;
			}
		}
		return adEventBridge;
	}

	// Decodes char pairs through a grid lookup in the char table; an odd trailing char is only shifted.
	private static String decode(byte shift, int length, String encoded) {
		if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
		Object source = encoded;
		if (encoded != null) {
			source = encoded.toCharArray();
			int next = state + 27;
			counter = next % 128;
			int parity = next % 2;
		}
		char[] input = (char[]) source;
		char[] table = charTable;
		char width = key;
		char[] output = new char[length];
		if (length % 2 != 0) {
			length--;
			output[length] = (char) (input[length] - shift);
		}
		if (length > 1) {
			int next = counter + 59;
			state = next % 128;
			if (next % 2 == 0) {}
			for (int first = 0; (first < length ? 1 : 0) == 1; first += 2) {
				char firstChar = input[first];
				int second = first + 1;
				char secondChar = input[second];
				if ((firstChar == secondChar ? 1 : 0) != 0) {
					output[first] = (char) (firstChar - shift);
					output[second] = (char) (secondChar - shift);
				} else {
					int firstRow = IndexMath.divide(firstChar, width);
					int firstColumn = IndexMath.remainder(firstChar, width);
					int secondRow = IndexMath.divide(secondChar, width);
					int secondColumn = IndexMath.remainder(secondChar, width);
					if (firstColumn == secondColumn) {
						int step = state + 1;
						counter = step % 128;
						int parity = step % 2;
						int previousFirstRow = IndexMath.previousIndex(firstRow, width);
						int previousSecondRow = IndexMath.previousIndex(secondRow, width);
						int firstIndex = IndexMath.linearIndex(previousFirstRow, firstColumn, width);
						int secondIndex = IndexMath.linearIndex(previousSecondRow, secondColumn, width);
						output[first] = table[firstIndex];
						output[second] = table[secondIndex];
					} else if ((firstRow == secondRow ? 1 : 0) != 1) {
						int firstIndex = IndexMath.linearIndex(firstRow, secondColumn, width);
						int secondIndex = IndexMath.linearIndex(secondRow, firstColumn, width);
						output[first] = table[firstIndex];
						output[second] = table[secondIndex];
					} else {
						int previousFirstColumn = IndexMath.previousIndex(firstColumn, width);
						int previousSecondColumn = IndexMath.previousIndex(secondColumn, width);
						int firstIndex = IndexMath.linearIndex(firstRow, previousFirstColumn, width);
						int secondIndex = IndexMath.linearIndex(secondRow, previousSecondColumn, width);
						output[first] = table[firstIndex];
						output[second] = table[secondIndex];
					}
				}
			}
		}
		String result = new String(output);
		int next = counter + 53;
		state = next % 128;
		if ((next % 2 == 0 ? 26 : 64) != 64) {
			try {
				int crash = 6 / 0;
				return result;
			} catch (Throwable e) {
				throw e;
			}
		}
		return result;
	}

	static void initStaticState() {
		charTable = new char[]{};
	}

	private int superHashCode() {
		return super.hashCode();
	}
}
