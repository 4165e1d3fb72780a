package com.dralatec.traceback.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods used by TraceBack.
 */
public class Timestamps {

    @TargetApi(3)
    public static void executeAsyncTask(AsyncTask<Object, Object, Object> task, Object... params) {
        if (Build.VERSION.SDK_INT >= 11) {
            com.safedk.android.internal.partials.DralatecThreadBridge.asyncTaskExecuteOnExecutor(task, AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            com.safedk.android.internal.partials.DralatecThreadBridge.asyncTaskExecute(task, params);
        }
    }

    public static String getQueryParam(String referrer, String paramName) {
        try {
            referrer = referrer.replace(decodeString(5, '\u9216', 0).intern(), decodeString(1, '\0', 5).intern());
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(referrer);

            return sanitizer.hasParameter(paramName) ?
                    sanitizer.getValue(paramName) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Split the string with the given delimiter and keep the delimiters
     */
    public static List<String> splitWithDelimiter(String s, String delimiter) {
        List<String> parts = new ArrayList<String>();
        try {
            String[] party = s.split(delimiter);
            for (int x = 1; x < party.length; x++) {
                parts.add(delimiter + party[x].split(decodeString(5, '\u08cf', 6).intern())[0]);
            }
        } catch (Exception e) {
            TraceLogger.logError(decodeString(21, '\u08ac', 11).intern(), decodeString(14, '\0', 32).intern() + delimiter + decodeString(15, '\0', 46).intern(), e, false);
        }
        return parts;
    }

    /**
     * Looks through the query part of the given string for a parameter whose decoded value
     * starts with one of two prefixes and, if found, recursively calls itself on that value.
     * If no such value is found, or if an error occurs, the original string is returned.
     *
     * @param uriStr the URL string to decode nested URLs from
     * @return the innermost nested value found, or the original string if none is found or an
     * error occurs
     */
    private static String decodeNestedUrl(String uriStr) {
        if (uriStr.contains(decodeString(1, '\0', 61).intern())) {
            try {
                String[] split =
                        uriStr.substring(uriStr.indexOf(decodeString(1, '\0', 61).intern()) + 1)
                                .split(decodeString(1, '\0', 5).intern());
                for (String param : split) {
                    String[] pair = param.split(decodeString(1, '\0', 62).intern());
                    if (pair.length > 1) {
                        String value = URLDecoder.decode(pair[1],
                                decodeString(5, '\u9a5a', 63).intern());
                        if (value.startsWith(decodeString(7, '\0', 68).intern())
                                || value.startsWith(decodeString(8, '\ued72', 75).intern())) {
                            return decodeNestedUrl(value);
                        }
                    }
                }
            } catch (Exception e) {
                TraceLogger.logError(decodeString(21, '\u08ac', 11).intern(), decodeString(29, '\0', 83).intern() + uriStr, e, false);
            }
        }
        return uriStr;
    }

    /**
     * Compares two version strings part by part.
     *
     * @param version1 used for comparison
     * @param version2 used for comparison
     * @return 1 if version1 > version2; 0 if version1 == version2; -1 if version1 < version2.
     */
    public static int compareVersions(String version1, String version2) {
        String[] levels1 = version1.replaceAll(decodeString(7, '\0', 112).intern(), "").split(
                decodeString(2, '\0', 119).intern());
        String[] levels2 = version2.replaceAll(decodeString(7, '\0', 112).intern(), "").split(
                decodeString(2, '\0', 119).intern());

        int i = 0;

        // compare version parts if exists
        while (i < levels1.length && i < levels2.length && levels1[i].equals(levels2[i])) {
            i++;
        }

        if (i < levels1.length && i < levels2.length) {
            return Integer.signum(Integer.valueOf(levels1[i]).compareTo(
                    Integer.valueOf(levels2[i])));
        } else {
            return Integer.signum(levels1.length - levels2.length);
        }
    }

    /**
     * Get current time in milliseconds.
     *
     * @return current time in milliseconds.
     */
    public static long getCurrentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Get monotonic time as elapsed time in milliseconds.
     *
     * @return milliseconds elapsed since boot.
     */
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Remove reserved keys from the given JSONObject.
     *
     * @param params JSONObject
     */
    public static void removeReservedKeys(JSONObject params) {
        // Remove reserved keys
        List<String> reservedKeys = getReservedKeys();
        reservedKeys.add(JsonKeys.decodedConstant47);
        reservedKeys.add(JsonKeys.decodedConstant50);
        for (String key : reservedKeys) {
            params.remove(key);
        }
    }

    /**
     * Copies the values of the reserved keys from the given JSONObject into a new one.
     *
     * @param params JSONObject
     */
    public static JSONObject copyFilteredKeys(JSONObject params) {
        JSONObject copy = new JSONObject();
        if (params != null) {
            List<String> reservedKeys = getReservedKeys();
            reservedKeys.add(JsonKeys.decodedConstant47);
            reservedKeys.add(JsonKeys.decodedConstant50);
            for (String key : reservedKeys) {
                try {
                    copy.put(key, params.opt(key));
                } catch (JSONException e) {
                    /* ignore */
                }
            }
        }
        return copy;
    }


    /**
     * Checks if the given JSONObject has a non-empty value for any of the reserved keys.
     */
    public static boolean hasAnyValue(JSONObject params) {
        if (params == null) return false;
        List<String> reservedKeys = getReservedKeys();
        for (String key : reservedKeys) {
            String value = params.optString(key);
            if (!TextUtils.isEmpty(value)) return true;
        }
        return false;
    }

    private static List<String> getReservedKeys() {
        List<String> reservedKeys = new ArrayList<String>();
        reservedKeys.add(JsonKeys.decodedConstant75);
        reservedKeys.add(JsonKeys.decodedConstant71);
        reservedKeys.add(JsonKeys.decodedConstant73);
        reservedKeys.add(JsonKeys.decodedConstant49);
        reservedKeys.add(JsonKeys.decodedConstant69);
        reservedKeys.add(JsonKeys.decodedConstant70);
        reservedKeys.add(JsonKeys.decodedConstant65);
        return reservedKeys;
    }

    /**
     * Gets the SharedPreferences object for TraceBack configurations.
     *
     * @param context The context to get SharedPreferences from.
     * @return SharedPreferences object.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(
                decodeString(16, '\u5dee', 121).intern(),
                Context.MODE_PRIVATE
        );
    }

    /**
     * Decrypts Base64-encoded data whose first 16 bytes are skipped, using a key derived
     * from the password and salt, and the given IV.
     *
     * @param encryptedData The Base64-encoded encrypted data to be decrypted
     * @param password The password used for key derivation
     * @param ivHex The initialization vector as a hexadecimal string
     * @param saltHex The salt for key derivation as a hexadecimal string
     * @return The decrypted string, or what was decrypted before an error occurred
     */
    public static String decrypt(String encryptedData, String password, String ivHex, String saltHex) {
        byte[] data = Base64.decode(encryptedData.getBytes(), Base64.DEFAULT);
        byte[] encryptedBytes = Arrays.copyOfRange(data, 16, data.length);

        CipherInputStream cipherInputStream = null;
        StringBuilder decryptedBuilder = new StringBuilder();
        try {
            int bytesRead;
            byte[] buffer = new byte[8192];

            byte[] iv = hexToBytes(ivHex);
            byte[] salt = hexToBytes(saltHex);
            Cipher cipher = Cipher.getInstance(decodeString(20, '\uc36a', 137).intern());

            PBEKeySpec keySpec = new PBEKeySpec(
                    password.toCharArray(),
                    salt,
                    1,
                    256
            );

            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(
                    decodeString(34, '\u39c8', 157).intern(), decodeString(2, '\u55e0', 191).intern());
            SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);

            cipher.init(Cipher.DECRYPT_MODE,
                    secretKey,
                    new IvParameterSpec(iv, 0, cipher.getBlockSize()));

            ByteArrayInputStream inputStream = new ByteArrayInputStream(encryptedBytes);
            cipherInputStream = new CipherInputStream(inputStream, cipher);

            while ((bytesRead = cipherInputStream.read(buffer)) >= 0) {
                decryptedBuilder.append(new String(buffer, 0, bytesRead, decodeString(5, '\u9a5a', 63).intern()));
            }

            return decryptedBuilder.toString();

        } catch (Exception e) {
            TraceLogger.logError(decodeString(21, '\u08ac', 11).intern(), decodeString(23, '\0', 193).intern(), e, false);
            return decryptedBuilder.toString();
        } finally {
            if (cipherInputStream != null) {
                try {
                    cipherInputStream.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Converts a hexadecimal string to a byte array.
     * Each pair of hex characters is converted to a single byte.
     *
     * @param hex The hexadecimal string to convert
     * @return byte array representation of the hex string
     */
    private static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Extracts IDs from a string using predefined regex patterns.
     * The function decodes the input string repeatedly until no more decoding is possible,
     * then tries to extract IDs using different pattern matching techniques.
     *
     * @param s The input string containing encoded ID(s) that might be URL-encoded multiple times
     * @return The extracted ID or null if not found
     */
    public static String extractId(String s) {
        if (s == null) {
            return null;
        }
        String decoded = decodeRepeatedly(s);

        String[] patterns = {
                decodeString(67, '\u18c5', 216).intern(),
                decodeString(34, '\0', 283).intern(),
                decodeString(32, '\u228c', 317).intern(),
                decodeString(36, '\u7d31', 349).intern(),
                decodeString(43, '\u3724', 385).intern(),
                decodeString(49, '\0', 428).intern()
        };

        for (String pattern : patterns) {
            Matcher matcher = Pattern.compile(pattern).matcher(decoded);
            if (matcher.matches()) {
                return matcher.group(1);
            }
        }

        return null;
    }

    /**
     * Decodes the input string repeatedly, then returns the first group of a fixed
     * regex pattern if the whole decoded string matches it.
     *
     * @param s The input string that might be URL-encoded multiple times
     * @return The extracted value or null if not found
     */
    public static String extractPath(String s) {
        if (s == null) {
            return null;
        }

        String decoded = decodeRepeatedly(s);
        Matcher matcher = Pattern.compile(decodeString(38, '\0', 477).intern()).matcher(decoded);

        if (matcher.matches()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Gets the host from a URL string, handling potential nested URLs.
     * First decodes nested URLs, then attempts to extract the host.
     * If that fails, tries to extract the host from the part of the URL
     * before one of two separators.
     *
     * @param referrer The URL string to extract host from
     * @return The extracted host string or null if host cannot be extracted
     */
    public static String getHost2(String referrer) {
        String decodedNested = decodeNestedUrl(referrer);
        try {
            URI uri = new URI(decodedNested);
            return uri.getHost();
        } catch (URISyntaxException e) {
            try {
                String urlToDecode = null;
                if (decodedNested.contains(decodeString(1, '\0', 5).intern())) {
                    urlToDecode =
                            decodedNested.substring(0, decodedNested.indexOf(decodeString(1, '\0', 5).intern()));
                } else if (decodedNested.contains(decodeString(1, '\0', 61).intern())) {
                    urlToDecode =
                            decodedNested.substring(0, decodedNested.indexOf(decodeString(1, '\0', 61).intern()));
                } else {
                    // Neither separator is present
                    return null;
                }

                URI uri = new URI(urlToDecode);
                return uri.getHost();
            } catch (URISyntaxException e1) {
                LogUtils.LogError(decodeString(21, '\u08ac', 11).intern(), decodeString(29, '\0', 515).intern() + decodedNested, e1);
                return null;
            }
        }
    }

    /**
     * Decodes a string repeatedly until it can no longer be decoded.
     * If decoding fails, falls back to repeated fixed string replacements instead.
     *
     * @param s The string to decode
     * @return The fully decoded string
     */
    private static String decodeRepeatedly(String s) {
        String uri = s;
        try {
            while (true) {
                String decoded = URLDecoder.decode(uri, decodeString(5, '\u9a5a', 63).intern());
                if (decoded.equals(uri)) {
                    return decoded;
                }
                uri = decoded;
            }
        } catch (Exception e) {
            // fall through to the replacements below
        }

        String r1 = uri;
        while (true) {
            String r2 = r1.replace(decodeString(3, '\ucac4', 544).intern(), decodeString(1, '\0', 547).intern());
            if (r2.equals(r1)) {
                break;
            }
            r1 = r2;
        }

        while (true) {
            String r2 = r1.replace(decodeString(3, '\u86e7', 548).intern(), decodeString(1, '\0', 61).intern());
            if (r2.equals(r1)) {
                break;
            }
            r1 = r2;
        }

        while (true) {
            String r2 = r1.replace(decodeString(3, '\u7aa0', 551).intern(), decodeString(1, '\0', 62).intern());
            if (r2.equals(r1)) {
                break;
            }
            r1 = r2;
        }

        while (true) {
            String r2 = r1.replace(decodeString(3, '\0', 554).intern(), decodeString(1, '\0', 557).intern());
            if (r2.equals(r1)) {
                break;
            }
            r1 = r2;
        }
        return r1;
    }

    /**
     * Finds all substrings in the input string that match the given regex pattern.
     *
     * @param s       The string to search for matches
     * @param pattern The regex pattern to match against
     * @return A list of all matched substrings
     */
    public static List<String> findAllMatches(String s, String pattern) {
        return findMatches(s, pattern, false);
    }

    /**
     * Finds all matched strings for patterns defined in a JSONArray.
     * For each pattern in the array, collects all possible matches from the input string.
     *
     * @param s       The string to search for matches
     * @param patterns A JSONArray containing string patterns to match against
     * @return A list of all matched strings from all patterns (may contain duplicates)
     */
    public static List<String> findAllMatchesInArray(String s, JSONArray patterns) {
        List<String> foundValues = new ArrayList<String>();
        for (int i = 0; i < patterns.length(); i++) {
            foundValues.addAll(Timestamps.findMatches(s, patterns.optString(i), false));
        }
        return foundValues;
    }

    /**
     * Finds the first match of any pattern from a JSONArray in the given string.
     * Iterates through each pattern in the array and returns the first match found.
     *
     * @param s The string to search for matches
     * @param patterns JSONArray containing string patterns to match against
     * @return The first matched string, or null if no match is found or the array is null
     */
    public static String findFirstMatch(String s, JSONArray patterns) {
        if (patterns == null) {
            return null;
        }
        for (int i = 0; i < patterns.length(); i++) {
            List<String> refData = Timestamps.findMatches(s, patterns.optString(i), true);
            String ref = refData.size() > 0 ? refData.get(0) : null;
            if (ref != null) {
                return ref;
            }
        }
        return null;
    }

    /**
     * Finds matches of a regex pattern in the input string.
     * Can either return all matches or stop after finding the first match.
     * If the pattern contains groups, returns the content of each group.
     * If the pattern has no groups, returns the whole matched string.
     *
     * @param s        The string to search for matches
     * @param pattern  The regex pattern to match against
     * @param firstOnly If true, returns after the first match; if false, finds all matches
     * @return A list of matched strings
     */
    private static List<String> findMatches(String s, String pattern, boolean firstOnly) {
        List<String> foundValues = new ArrayList<String>();
        Pattern referrerPattern = Pattern.compile(pattern);
        Matcher matcher = referrerPattern.matcher(s);
        while (matcher.find()) {
            if (matcher.groupCount() == 0) {
                foundValues.add(matcher.group());
                if (firstOnly) {
                    break;
                }
                continue;
            }
            for (int i = 1; i <= matcher.groupCount(); i++) {
                foundValues.add(matcher.group(i));
                if (firstOnly) {
                    return foundValues;
                }

            }
        }
        return foundValues;
    }

    /**
     * Extracts a value from a string using query parameters defined in a JSONArray.
     * For each parameter name in the array, tries to extract its value from the input string.
     *
     * @param s The string containing query parameters
     * @param paramsArr JSONArray containing parameter names to look for
     * @return The first found parameter value, or null if no parameters are found
     */
    public static String extractFromArray(String s, JSONArray paramsArr) {
        for (int i = 0; i < paramsArr.length(); i++) {
            String param = Timestamps.getQueryParam(s, paramsArr.optString(i));
            if (param != null) {
                return param;
            }
        }
        return null;
    }

    /**
     * Cuts as many characters off the end of a string as the suffix is long.
     * The end of the string is not checked against the suffix.
     *
     * @param s      Input string to process
     * @param suffix Suffix to remove from the end of the string
     * @return String without its last suffix.length() characters
     */
    public static String removeSuffix(final String s, final String suffix)
    {
        return s.substring(0, s.length() - suffix.length());
    }

    private static char[] charTable;
    private static long xorKey;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jv;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jv;-><clinit>()V");
            initCharTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/jv;-><clinit>()V");
        }
    }

    static void initCharTable() {
        try {
            char[] cArr = new char[0]; // the table was blanked: it holds nothing
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(cArr, 0, 0);
            charTable = cArr;
            xorKey = -939183019846307904L;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Decodes a string from the character table.
     *
     * @param length  string length
     * @param counter key character
     * @param offset  table offset
     * @return decoded string (interned by caller)
     */
    private static String decodeString(int length, char counter, int offset) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) ((charTable[offset + i] ^ (i * xorKey)) ^ counter);
        }
        return new String(chars);
    }
}
