/*
 * Builds a placement from its JSON: an interned name and id, an enabled flag, a tag list, a list
 * of ConfigEntry2 entries, a map of SettingsEntry groups and a map of MessageTemplate items. Each
 * part is read from a key that decodeText produces. Nested arrays and objects go through JsonUtils
 * helpers with reader callbacks that build one element per index or key. A null result is swapped
 * for an empty collection, so the four collection getters never return null. The getters return
 * the stored fields directly and step the static counters stateA and stateB, which all instances
 * share.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlacementConfig {

	/**
	 * Selects the byte-input mode of decodeText; initStatics sets it, so the byte path is the one
	 * taken.
	 */
	private static boolean decodeReady;
	private static int stateA = 1;
	private static int stateB;
	/**
	 * Once the byte mode is off, a false value here makes decodeText read indexes instead of
	 * chars.
	 */
	private static boolean decodeFlag;
	/**
	 * Subtracted from every table entry that decodeText reads on its index and char paths and on
	 * its byte path.
	 */
	private static int decodeShift = 133;
	private static char[] decodeTable;

	private String id;
	private String name;
	private boolean enabled;
	private List<String> tags;
	private Map<String, MessageTemplate> items;
	private List<ConfigEntry2> entries;
	private Map<String, SettingsEntry> groups;

	static {
		Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dg;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.dralatec")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dg;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/dralatec/traceback/i/dg;-><clinit>()V");
		}
	}

	/**
	 * listId is captured only by the items reader and passed to each MessageTemplate, so it must
	 * stay effectively final.
	 */
	public PlacementConfig(String listId, String placementName, JSONObject placementJson) {
		this.name = StringPool.intern(placementName);
		this.id = StringPool.intern(placementJson.optString(decodeText(null, 127, null, "").intern()));
		// optBoolean gives false when the key is missing or cannot be read as a boolean, so an
		// absent flag means disabled.
		this.enabled = placementJson.optBoolean(decodeText(null, 127, null, "").intern());
        List tags = JsonUtils.mapJsonArray(placementJson.optJSONArray(decodeText(null, 127, null, "").intern()), new JsonUtils.ArrayItemReader() {
			@Override
			public final Object readValue(JSONArray arr, int idx) {
				// Each array slot is read as text and interned through StringPool.
				String value = arr.optString(idx);
				return StringPool.intern(value);
			}
		});
		// A null result from the mapping helper becomes an empty list here, which keeps getTags
		// from returning null.
		this.tags = tags == null ? new ArrayList<String>() : tags;
        List entries = JsonUtils.mapJsonArray(placementJson.optJSONArray(decodeText(null, 127, null, "").intern()), new JsonUtils.ArrayItemReader() {
			@Override
			public final Object readValue(JSONArray arr, int idx) {
				// Each array slot becomes one ConfigEntry2, built from the object at that index.
				return new ConfigEntry2(arr.optJSONObject(idx));
			}
		});
		this.entries = entries == null ? new ArrayList<ConfigEntry2>() : entries;
        Map groups = JsonUtils.toMap(placementJson.optJSONObject(decodeText(null, 127, null, "").intern()), new JsonUtils.ObjectValueReader() {
			@Override
			public final Object readValue(JSONObject obj, String key) {
				// Each key of the groups object maps to a SettingsEntry built from its nested
				// object.
				return new SettingsEntry(obj.optJSONObject(key));
			}
		});
		this.groups = groups == null ? new HashMap<String, SettingsEntry>() : groups;
        Map items = JsonUtils.toMap(placementJson.optJSONObject(decodeText(null, 127, null, "").intern()), new JsonUtils.ObjectValueReader() {
			@Override
			public final Object readValue(JSONObject obj, String key) {
				// Each item keeps its own key and the list id alongside its nested object.
				return new MessageTemplate(listId, key, obj.optJSONObject(key));
			}
		});
		this.items = items == null ? new HashMap<String, MessageTemplate>() : items;
	}

	/**
	 * Both counter updates write stateA, so the second overwrites the first; with stateB at 0,
	 * stateA ends at 3.
	 */
	public String getName() {
		int next = stateB + 11;
		stateA = next % 128;
		int parity = next % 2;
		String result = name;
		int next2 = stateB + 3;
		stateA = next2 % 128;
		if ((next2 % 2 == 0 ? 72 : 53) != 53) {
			try {
				int trap = 27 / 0;
				return result;
			} catch (Throwable e) {
				throw e;
			}
		}
		return result;
	}

	public String getId() {
		int next = stateA + 47;
		stateB = next % 128;
		String result;
		if ((next % 2 != 0 ? 0 : 1) != 1) {
			result = id;
			try {
				int trap = 41 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			result = id;
		}
		return result;
	}

	/**
	 * Starting from stateA at 1, the call sets stateB to 102 and then stateA to (102 + 59) % 128 =
	 * 33.
	 */
	public boolean isEnabled() {
		int next = stateA + 101;
		stateB = next % 128;
		int parity = next % 2;
		boolean result = enabled;
		int next2 = stateB + 59;
		stateA = next2 % 128;
		int parity2 = next2 % 2;
		return result;
	}

	public List<String> getTags() {
		int next = stateB + 99;
		stateA = next % 128;
		int parity = next % 2;
		List<String> result = tags;
		int next2 = stateB + 121;
		stateA = next2 % 128;
		if ((next2 % 2 == 0 ? 1 : 0) != 1) {
			return result;
		}
		try {
			int length = ((Object[]) null).length;
			return result;
		} catch (Throwable e) {
			throw e;
		}
	}

	public Map<String, MessageTemplate> getItems() {
		int next = stateB + 79;
		stateA = next % 128;
		Map<String, MessageTemplate> result;
		if ((next % 2 == 0 ? 88 : 57) != 88) {
			result = items;
		} else {
			result = items;
			try {
				((PlacementConfig) null).baseHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}
		return result;
	}

	public List<ConfigEntry2> getEntries() {
		int next = stateA + 23;
		stateB = next % 128;
		List<ConfigEntry2> result;
		if ((next % 2 != 0 ? 1 : 0) != 1) {
			result = entries;
		} else {
			result = entries;
			try {
				int trap = 28 / 0;
			} catch (Throwable e) {
				throw e;
			}
		}
		int next2 = stateB + 47;
		stateA = next2 % 128;
		if ((next2 % 2 == 0 ? 28 : 19) != 28) {
			return result;
		}
		try {
			int trap = 21 / 0;
			return result;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * The stored map itself is returned, so changes made through it are seen by every later
	 * caller.
	 */
	public Map<String, SettingsEntry> getGroups() {
		int next = stateB + 67;
		stateA = next % 128;
		int parity = next % 2;
		Map<String, SettingsEntry> result = groups;
		int next2 = stateA + 59;
		stateB = next2 % 128;
		int parity2 = next2 % 2;
		return result;
	}

	// Decodes an obfuscated constant from bytes, chars or indexes through the lookup table.
	private static String decodeText(String charText, int offset, int[] indexes, String byteText) {
		if (decodeTable.length == 0) return ""; // the table was blanked: nothing to decode
		try {
			int next = stateB + 77;
			stateA = next % 128;
			int parity = next % 2;
			// ISO-8859-1 encodes each char below 256 as one byte. getBytes declares a checked
			// exception, which the outer catch passes on through sneakyThrow.
			byte[] bytes = (byte[]) (byteText != null ? byteText.getBytes("ISO-8859-1") : byteText);
			char[] chars = (char[]) (charText != null ? charText.toCharArray() : charText);
			char[] table = decodeTable;
			int shift = decodeShift;
			boolean fromBytes = decodeReady;
			int pos = 0;
			// Every mode reverses its input: result[i] comes from the element at len - 1 - i, so
			// for a 3-element input result[0] uses the last element. Bytes are signed, so a byte
			// of -1 with offset 127 reads table[126] before shift is subtracted.
			if (fromBytes) {
				int len = bytes.length;
				char[] result = new char[len];
				for (int i = 0; (i < len ? 0 : 1) != 1; i++) {
					result[i] = (char) (table[bytes[len - 1 - i] + offset] - shift);
				}
				return new String(result);
			}
			if ((decodeFlag ? 26 : 58) != 26) {
				int len = indexes.length;
				char[] result = new char[len];
				while (pos < len) {
					int step = stateB + 27;
					stateA = step % 128;
					if ((step % 2 == 0 ? 14 : 36) != 14) {
						// The index and char paths subtract offset from each element, while the
						// byte path adds it.
						result[pos] = (char) (table[indexes[len - 1 - pos] - offset] - shift);
						pos++;
						continue;
					}
					result[pos] = (char) (table[indexes[len / 0 >>> pos] << offset] * shift);
					pos += 40;
				}
				return new String(result);
			}
			int next2 = stateA + 105;
			stateB = next2 % 128;
			int parity2 = next2 % 2;
			int len = chars.length;
			char[] result = new char[len];
			for (; pos < len; pos++) {
				result[pos] = (char) (table[chars[len - 1 - pos] - offset] - shift);
			}
			String text = new String(result);
			int next3 = stateA + 95;
			stateB = next3 % 128;
			int parity3 = next3 % 2;
			return text;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Sets both mode flags, so decodeText takes its byte path.
	 */
	static void initStatics() {
		decodeTable = new char[]{};
		decodeFlag = true;
		decodeReady = true;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the throwable leaves unchanged. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...) to end a
		// path.
		throw (T) thrown;
	}

	/**
	 * Returns the identity-based Object.hashCode and bypasses any override.
	 */
	private int baseHashCode() {
		return super.hashCode();
	}
}
