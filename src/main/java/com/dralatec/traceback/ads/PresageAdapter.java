package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import io.presage.Presage;
import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.InterstitialActivity;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presage Ad Network adapter.
 *
 */
public final class PresageAdapter extends WebBridge {
	private static long keyStep;
	private static char[] encoded;

	static {
		Logger.d("");
		if (DexBridge.isSDKEnabled("")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("", "");
			initCipherData();
			instance.stopMeasure("");
		}
	}
	
	class InterstitialListener implements BridgeListener, PresageInterstitialCallback {
		private static char gridKey = '\u0006';
		private static char[] alphabet;
		private PresageInterstitialCallback callback;
		private MessageSink context;

		static {
			Logger.d("");
			if (DexBridge.isSDKEnabled("")) {
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("", "");
				initAlphabet();
				instance.stopMeasure("");
			}
		}
		
		
		InterstitialListener(PresageInterstitialCallback callback, MessageSink context) {
			this.callback = callback;
			this.context = context;
		}

		@Override
		public void onAdDisplayed() {
			dispatch(this, context, decodePairs((byte) 75, 41, "").intern());
			
			if (callback != null) {
				callback.onAdDisplayed();
			}
		}

		@Override
		public void onAdClosed() {
			dispatch(this, context, decodePairs((byte) 107, 38, "").intern());
			
			if (callback != null) {
				callback.onAdClosed();
			}
		}

		@Override
		public void onAdAvailable() {
			dispatch(this, context, decodePairs((byte) 43, 41, "").intern());
			
			if (callback != null) {
				callback.onAdAvailable();
			}
		}
		
		@Override
		public void onAdNotAvailable() {
			dispatch(this, context, decodePairs((byte) 74, 44, "").intern());
			
			if (callback != null) {
				callback.onAdNotAvailable();
			}
		}

		@Override
		public void onAdLoaded() {
			dispatch(this, context, decodePairs((byte) 97, 38, "").intern());
			
			if (callback != null) {
				callback.onAdLoaded();
			}
		}

		@Override
		public void onAdNotLoaded() {
			dispatch(this, context, decodePairs((byte) 102, 41, "").intern());
			
			if (callback != null) {
				callback.onAdNotLoaded();
			}
		}

		@Override
		public void onAdError(int adError) {
			dispatch(this, context, decodePairs((byte) 13, 37, "").intern(), adError);
			
			if (callback != null) {
				callback.onAdError(adError);
			}
		}

		@Override
		public final Object getCallback() {
			return callback;
		}

		// Decodes the text two characters at a time over a character grid
		private static String decodePairs(byte offset, int length, String data) {
			if (alphabet.length == 0) return ""; // the table was blanked: nothing to decode
			char[] input = data != null ? data.toCharArray() : null;
			char[] letters = alphabet;
			char key = gridKey;
			char[] output = new char[length];
			if (length % 2 != 0) {
				length--;
				output[length] = (char) (input[length] - offset);
			}
			if (length > 1) {
				for (int index = 0; index < length; index += 2) {
					char first = input[index];
					int next = index + 1;
					char second = input[next];
					if (first == second) {
						output[index] = (char) (first - offset);
						output[next] = (char) (second - offset);
					} else {
						int firstRow = PairCipher.rowOf(first, key);
						int firstColumn = PairCipher.columnOf(first, key);
						int secondRow = PairCipher.rowOf(second, key);
						int secondColumn = PairCipher.columnOf(second, key);
						if (firstColumn == secondColumn) {
							int shiftedFirst = PairCipher.shift(firstRow, key);
							int shiftedSecond = PairCipher.shift(secondRow, key);
							int firstIndex = PairCipher.indexOf(shiftedFirst, firstColumn, key);
							int secondIndex = PairCipher.indexOf(shiftedSecond, secondColumn, key);
							output[index] = letters[firstIndex];
							output[next] = letters[secondIndex];
						} else if (firstRow == secondRow) {
							int shiftedFirst = PairCipher.shift(firstColumn, key);
							int shiftedSecond = PairCipher.shift(secondColumn, key);
							int firstIndex = PairCipher.indexOf(firstRow, shiftedFirst, key);
							int secondIndex = PairCipher.indexOf(secondRow, shiftedSecond, key);
							output[index] = letters[firstIndex];
							output[next] = letters[secondIndex];
						} else {
							int firstIndex = PairCipher.indexOf(firstRow, secondColumn, key);
							int secondIndex = PairCipher.indexOf(secondRow, firstColumn, key);
							output[index] = letters[firstIndex];
							output[next] = letters[secondIndex];
						}
					}
				}
			}
			return new String(output);
		}

		static void initAlphabet() {
			alphabet = new char[]{};
		}
	}

	
	class OptinVideoListener implements BridgeListener, PresageOptinVideoCallback {
		private static char charMask;
		private static int intMask = -441475522;
		private static long longMask;
		private PresageOptinVideoCallback callback;
		private MessageSink context;

		static {
			Logger.d("");
			if (DexBridge.isSDKEnabled("")) {
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("", "");
				initKeyData();
				instance.stopMeasure("");
			}
		}
		
		
		OptinVideoListener(PresageOptinVideoCallback callback, MessageSink context) {
			this.callback = callback;
			this.context = context;
		}
		
		/*
		 * (non-Javadoc)
		 * @see io.presage.interstitial.optinvideo.PresageOptinVideoCallback#onAdDisplayed()
		 */
		@Override
		public void onAdDisplayed() {
			dispatch(this, context, decodeStream("", "", -486170879, '\ud060', "").intern());
			
			if (callback != null) {
				callback.onAdDisplayed();
			}	
		}

		/*
		 * (non-Javadoc)
		 * @see io.presage.interstitial.optinvideo.PresageOptinVideoCallback#onAdClosed()
		 */
		@Override
		public void onAdClosed() {
			dispatch(this, context, decodeStream("", "", 0, '\0', "").intern());
			
			if (callback != null) {
				callback.onAdClosed();
			}
		}

		/*
		 * (non-Javadoc)
		 * @see io.presage.interstitial.optinvideo.PresageOptinVideoCallback#onAdAvailable()
		 */
		@Override
		public void onAdAvailable() {
			dispatch(this, context, decodeStream("", "", 653417524, '\u9db5', "").intern());
			
			if (callback != null) {
				callback.onAdAvailable();
			}
		}

		@Override
		public void onAdNotAvailable() {
			dispatch(this, context, decodeStream("", "", 0, '\u5402', "").intern());
			
			if (callback != null) {
				callback.onAdNotAvailable();
			}
		}
		
		/*
		 * (non-Javadoc)
		 * @see io.presage.interstitial.optinvideo.PresageOptinVideoCallback#onAdLoaded()
		 */
		@Override
		public void onAdLoaded() {
			dispatch(this, context, decodeStream("", "", 0, '\0', "").intern());
			
			if (callback != null) {
				callback.onAdLoaded();
			}
		}

		/*
		 * (non-Javadoc)
		 * @see io.presage.interstitial.optinvideo.PresageOptinVideoCallback#onAdNotLoaded()
		 */
		@Override
		public void onAdNotLoaded() {
			dispatch(this, context, decodeStream("", "", -231760065, '\u9dd7', "").intern());
			
			if (callback != null) {
				callback.onAdNotLoaded();
			}
		}

		/*
		 * (non-Javadoc)
		 * @see io.presage.interstitial.optinvideo.PresageOptinVideoCallback#onAdError(int)
		 */
		@Override
		public void onAdError(int adError) {
			dispatch(this, context, decodeStream("", "", -1707970223, '\0', "").intern(), adError);
			
			if (callback != null) {
				callback.onAdError(adError);
			}	
		}
		
		/*
		 * (non-Javadoc)
		 * @see io.presage.interstitial.optinvideo.PresageOptinVideoCallback#onAdRewarded(io.presage.common.network.models.RewardItem)
		 */
		@Override
		public void onAdRewarded(RewardItem rewardItem) {
    		dispatch(this, context, decodeStream("", "", 0, '\0', "").intern(), rewardItem);
   			
    		if (callback != null){
    			callback.onAdRewarded(rewardItem);
    		}
		}
		
		@Override
		public final Object getCallback() {
			return callback;
		}

		// Decodes the text with a key stream advanced once per character
		private static String decodeStream(String data, String state, int stateShift, char keyMask, String key) {
			char[] keyChars = key != null ? key.toCharArray() : null;
			char[] stateChars = state != null ? state.toCharArray() : null;
			char[] dataChars = data != null ? data.toCharArray() : null;
			char[] keyCopy = keyChars.clone();
			char[] stateCopy = stateChars.clone();
			keyCopy[0] = (char) (keyMask ^ keyCopy[0]);
			stateCopy[2] += (char) stateShift;
			int length = dataChars.length;
			char[] result = new char[length];
			for (int index = 0; index < length; index++) {
				KeyStream.advance(keyCopy, stateCopy, index);
				result[index] = (char) (dataChars[index] ^ keyCopy[(index + 3) % 4] ^ longMask ^ intMask ^ charMask);
			}
			return new String(result);
		}

		static void initKeyData() {}
	}
	
	
	public PresageAdapter(String network, IAgent agent) {
		super(network, agent);
	}

	@Override
	final Map<String, Handler2> createHandlers() {
		Map<String, Handler2> handlers = new HashMap<String, Handler2>();
		
		// Presage class
		handlers.put(decodeString(18, '\0', 312).intern(), new Handler2() {
			@Override
			public final Object handle(List<Object> params, MessageSink context) {
				return Presage.getInstance();
			}
		});
		
		// PresageInterstitial class
		
		handlers.put(decodeString(23, '\u09f0', 330).intern(), new Handler2() {
			@Override
			public final Object handle(List<Object> params, MessageSink context) {
				PresageInterstitial interstitial = (PresageInterstitial)params.get(0);
				PresageInterstitialCallback callback = (PresageInterstitialCallback)params.get(1);
				
				interstitial.setInterstitialCallback(callback);
				
				return null;
			}
		});
		
		// PresageOptinVideo class
		
		handlers.put(decodeString(21, '\u93f2', 353).intern(), new Handler2() {
			@Override
			public final Object handle(List<Object> params, MessageSink context) {
				PresageOptinVideo interstitial = (PresageOptinVideo)params.get(0);
				PresageOptinVideoCallback callback = (PresageOptinVideoCallback)params.get(1);
				
				interstitial.setOptinVideoCallback(callback);
				
				return null;
			}
		});
		
		// PresageInterstitialCallback proxy
		handlers.put(decodeString(26, '\0', 374).intern(), new Handler2() {
			@Override
			public final Object handle(List<Object> params, MessageSink context) {
				PresageInterstitialCallback callback = (PresageInterstitialCallback)params.get(0);
				return new InterstitialListener(callback, context);
			}
		});
		
		// PresageOptinVideoCallback proxy
		handlers.put(decodeString(24, '\uaf42', 400).intern(), new Handler2() {
			@Override
			public final Object handle(List<Object> params, MessageSink context) {
				PresageOptinVideoCallback callback = (PresageOptinVideoCallback)params.get(0);
				return new OptinVideoListener(callback, context);
			}
		});
		
		return handlers;
	}	
	
	@Override
	public final String getVersion() {
		String v = getValue();
		return (v != null) ? v.split(decodeString(1, '\u77d7', 424).intern())[0] : null;
	}

	@Override
	public final String getValue() {
		try {
			Method method = Class.forName(decodeString(47, '\u81b8', 425).intern()).getMethod(decodeString(1, '\0', 472).intern());
			Object[] args = new Object[0];
			return (String) method.invoke(null, args);
		} catch (Exception e) {
			try {
				return PresageSdk.getAdsSdkVersion();
			} catch (Throwable ignore) {
                return null;
            }
        }
	}

	@Override
	final Class findSystemClass(String className) {
		int index = -1;
		switch (className.hashCode())
		{
		case -2101347995:
			if (className.equals(decodeString(8, '\ua39a', 304).intern())) {
				index = 13;
			}
			break;
			
		case -1907784110:
			if (className.equals(decodeString(17, '\0', 225).intern())) {
				index = 9;
			}
			break;
			
		case -1704786309:
			if (className.equals(decodeString(20, '\u2302', 44).intern())) {
				index = 1;
			}
			break;
			
		case -947485175:
			if (className.equals(decodeString(27, '\uabd3', 267).intern())) {
				index = 11;
			}
			break;
			
		case -938422005:
			if (className.equals(decodeString(10, '\ue0b8', 140).intern())) {
				index = 5;
			}
			break;
			
		case -610604286:
			if (className.equals(decodeString(10, '\0', 294).intern())) {
				index = 12;
			}
			break;
			
		case -474093646:
			if (className.equals(decodeString(29, '\ua320', 196).intern())) {
				index = 8;
			}
			break;
			
		case -126768170:
			if (className.equals(decodeString(44, '\u4f16', 0).intern())) {
				index = 0;
			}
			break;
			
		case 698887547:
			if (className.equals(decodeString(19, '\ube3f', 150).intern())) {
				index = 6;
			}
			break;
			
		case 1067648736:
			if (className.equals(decodeString(27, '\0', 169).intern())) {
				index = 7;
			}
			break;
			
		case 1346371759:
			if (className.equals(decodeString(7, '\u28fe', 133).intern())) {
				index = 4;
			}
			break;
			
		case 1871097647:
			if (className.equals(decodeString(22, '\0', 111).intern())) {
				index = 3;
			}
			break;
			
		case 2109755994:
			if (className.equals(decodeString(47, '\0', 64).intern())) {
				index = 2;
			}
			break;
			
		case 2128976055:
			if (className.equals(decodeString(25, '\u8660', 242).intern())) {
				index = 10;
			}
			break;
			
		default:
			break;
		}
		
		switch (index)
		{
		case 0:
		case 1:
			return InterstitialActivity.class;
			
		case 2:
		case 3:
			return io.presage.interstitial.ui.InterstitialActivity.class;
		
		case 4:
			return Presage.class;
		
		case 5:
			return PresageSdk.class;
			
		case 6:
			return PresageInterstitial.class;
			
		case 7:
			return PresageInterstitialCallback.class;
		
		case 8:
			return InterstitialListener.class;
			
		case 9:
			return PresageOptinVideo.class;
			
		case 10:
			return PresageOptinVideoCallback.class;
		
		case 11:
			return OptinVideoListener.class;
		
		case 12:
			return RewardItem.class;
		
		case 13:
			return AdConfig.class;
			
		default:
			return null;
		}	
	}

	// Decodes a slice of the encoded table with a per-position xor key
	private static String decodeString(int length, char key, int offset) {
		if (encoded.length == 0) return ""; // the table was blanked: nothing to decode
		char[] chars = new char[length];
		for (int index = 0; index < length; index++) {
			chars[index] = (char) (encoded[offset + index] ^ index * keyStep ^ key);
		}
		return new String(chars);
	}

	static void initCipherData() {
		encoded = new char[]{};
		keyStep = 4058037306555644832L;
	}
}
