/*
 * Wraps a JsonHolder and reads and writes a few fields of its JSON, using keys built at runtime by
 * decodeKey. Records sort by a long field and then by an int field. equals and hashCode rely only
 * on the holder's id, not on the fields that compareTo reads. getJson and setIndex are
 * synchronized on the record.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimedRecord implements Comparable {
    private JsonHolder backing;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/v;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/v;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/v;-><clinit>()V");
        }
    }

    public TimedRecord(JsonHolder backing) {
        this.backing = backing;
    }

    public synchronized JSONObject getJson() {
        return backing.getJson();
    }

    /**
     * Does nothing when the holder has no JSON. Otherwise it passes the value straight to
     * JsonUtils.truncateStrings.
     */
    public synchronized void setIndex(int index) {
        if (backing.getJson() != null) {
            JsonUtils.truncateStrings(backing.getJson(), index);
        }
    }

    public JsonHolder getBacking() {
        return backing;
    }

    public String getKind() {
        return getJson().optString(
                decodeKey(307, 4, true, 3, "").intern());
    }

    public String getLabel() {
        // Passing null as the fallback means a missing label yields null, while getKind uses
        // optString's empty-string default.
        String label = getJson().optString(
                decodeKey(306, 3, false, 2, "").intern(), null);
        return label;
    }

    /**
     * org.json's put with a null value removes the key. A JSONException is swallowed, leaving the
     * label unchanged.
     */
    public void setLabel(String label) {
        try {
            getJson().put(decodeKey(306,
                    3, false, 2, "").intern(), label);
        } catch (JSONException e) {
        }
    }

    @Override
    public final int compareTo(Object another) {
        TimedRecord rhs = (TimedRecord) another;

        long lhsTimestamp = this.getJson().optLong(decodeKey(314,
                2, true, 2, "").intern());
        long rhsTimestamp = rhs.getJson().optLong(decodeKey(314,
                2, true, 2, "").intern());

        if (lhsTimestamp < rhsTimestamp) {
            return -1;
        } else if (lhsTimestamp != rhsTimestamp) {
            return 1;
        }

        int lhsIndex = this.getJson().optInt(decodeKey(304,
                2, false, 1, "").intern());
        int rhsIndex = rhs.getJson().optInt(decodeKey(304,
                2, false, 1, "").intern());

        return (lhsIndex < rhsIndex) ? -1 : ((lhsIndex == rhsIndex) ? 0 : 1);
    }

    @Override
    public String toString() {
        return getJson().toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) return true;
        if(obj == null || getClass() != obj.getClass()) return false;
        TimedRecord timedRecord = (TimedRecord) obj;
        // Both holders must return a non-null id.
        return backing.getId().equals(timedRecord.backing.getId());
    }

    @Override
    public final int hashCode() {
        return backing.getId().hashCode();
    }

    // Shifts each character, rotates the result left by rotationVal and optionally reverses it
    private static String decodeKey(int offset, int length, boolean reverseStr, int rotationVal, String source) {
        if ("".equals(source)) return ""; // the text was blanked: nothing to decode
        char[] chars = source != null ? source.toCharArray() : null;
        char[] tempChars, rotatedChars;
        tempChars = new char[length];
        for (int lIndx = 0; lIndx < length; lIndx++) {
            tempChars[lIndx] = (char) (chars[lIndx] + offset);
            tempChars[lIndx] -= CHAR_SHIFT;
        }

        if (rotationVal > 0) {
            rotatedChars = new char[length];
            System.arraycopy(tempChars, 0, rotatedChars, 0, length);
            // For length 4 and rotationVal 3, the chars abcd become dabc, with the last char moved
            // to the front.
            System.arraycopy(rotatedChars, 0, tempChars, length - rotationVal, rotationVal);
            System.arraycopy(rotatedChars, rotationVal, tempChars, 0, length - rotationVal);
        }

        if (reverseStr) {
            rotatedChars = new char[length];
            for (int lIndx = 0; lIndx < length; lIndx++) {
                rotatedChars[lIndx] = tempChars[(length - lIndx) - 1];
            }
        } else {
            rotatedChars = tempChars;
        }

        return new String(rotatedChars);
    }

    // No static data to set up for this class
    static void initStaticFields() {
    }

    /**
     * Subtracted after offset is added, so callers choose offset as the wanted shift plus 199.
     */
    private static final int CHAR_SHIFT = 199;
}
