/*
 * Describes one ad network through the NetworkInfo2 methods: a name, UrlBuilder as its SDK class,
 * a two-string settings bundle, and an AerServAgent adapter wrapped around the caller's IAgent.
 * Every text value goes through decodeText, which runs TeaCipher over pairs of chars using the
 * four static key chars. The public methods all read and rewrite the shared static counters cursor
 * and state.
 */
package com.dralatec.traceback.ads;

import com.aerserv.sdk.utils.UrlBuilder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class AerServProvider implements NetworkInfo2 {
	private static int cursor = 1;
	private static int state;
	/**
	 * The four chars form the TeaCipher key, passed in the order charB, charC, charD, charA.
	 */
	private static char charA = '\ue97d';
	private static char charB = '\u3042';
	private static char charC = '\u7df7';
	private static char charD = '\ue515';

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fk;-><clinit>()V");
		// The timing calls around initStatics run only when the SDK check passes. initStatics is
		// empty here, so the fields keep their declared values either way.
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fk;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/dralatec/traceback/i/fk;-><clinit>()V");
		}
	}

	// Decrypts an encoded string whose first char holds the decoded length.
	private static String decodeText(String text) {
	    if ("".equals(text)) return ""; // the text was blanked: nothing to decode
		char[] chars = null;
		// The text must be non-null, because chars is read for its length right after this block.
		if (text != null) {
			int n = state + 99;
			cursor = n % 128;
			if (n % 2 != 0) {
				chars = text.toCharArray();
			} else {
				chars = text.toCharArray();
				try {
					((AerServProvider) null).superHashCode();
				} catch (Throwable error) {
					throw error;
				}
			}
		}
		// Decryption consumes two chars at a time, so the encoded text needs an even length for
		// chars[next] to stay in range.
		char[] result = new char[chars.length];
		char[] pair = new char[2];
		int i = 0;
		while (i < chars.length) {
			int j = state + 37;
			cursor = j % 128;
			int m = j % 2;
			pair[0] = chars[i];
			int next = i + 1;
			pair[1] = chars[next];
			TeaCipher.decrypt(pair, charB, charC, charD, charA);
			result[i] = pair[0];
			result[next] = pair[1];
			i += 2;
			int k = cursor + 99;
			state = k % 128;
			int p = k % 2;
		}
		// The first decrypted char is the payload length, and the string is built from the chars
		// after it. For example, a value of 3 yields result[1] to result[3].
		char resultLength = result[0];
		return new String(result, 1, resultLength);
	}

	@Override
	public String getNetworkName() {
		int k = cursor + 103;
		state = k % 128;
		int j = k % 2;
		String n = decodeText("").intern();
		int m = state + 101;
		cursor = m % 128;
		if (m % 2 == 0) {
			try {
				int length = ((Object[]) null).length;
				return n;
			} catch (Throwable error) {
				throw error;
			}
		}
		return n;
	}

	@Override
	public Class getSdkClass() {
		int i = state + 81;
		cursor = i % 128;
		int j = i % 2;
		Class<UrlBuilder> c = UrlBuilder.class;
		int k = cursor + 123;
		state = k % 128;
		int m = k % 2;
		return c;
	}

	@Override
	public StringBundle.DeltaBundle getSettings() {
		// Two separately decoded strings become the bundle's two constructor arguments, in order.
		StringBundle.DeltaBundle bundle = new StringBundle.DeltaBundle(decodeText("").intern(),
				decodeText("").intern());
		int i = state + 3;
		cursor = i % 128;
		int j = i % 2;
		return bundle;
	}

	@Override
	public WebBridge createAdapter(IAgent agent) {
		// The caller's agent is handed to the adapter as given, together with one decoded string.
		AerServAgent a = new AerServAgent(decodeText("").intern(), agent);
		int j = state + 97;
		cursor = j % 128;
		int k = j % 2;
		return a;
	}

	static void initStatics() {}

	/**
	 * Calls the superclass hashCode rather than any override in this class.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
