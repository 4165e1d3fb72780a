/*
 * Stores strings in one private SharedPreferences file whose name joins the class name,
 * organization and application id. Two stores share data only when both ids match. Every public
 * method is synchronized on the store. Writes use commit, so a value is stored by the time the
 * call returns. Queries go through matching(), which turns the pattern into an anchored regex and
 * filters every stored string entry. The results come back sorted by key.
 */
package com.dralatec.keeva;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * A key/value store kept in the app's SharedPreferences, one file per organization and
 * application id. A query is a key pattern where '%' or '*' stands for any run of characters.
 */
public final class Keeva {

    private static final String TAG = Keeva.class.getSimpleName();

    private final SharedPreferences preferences;

    public Keeva(Context context, String organization, String applicationId) {
        // The three parts are joined with no separator, so organization "ab" with id "c" names the
        // same file as "a" with "bc".
        preferences = context.getApplicationContext()
                .getSharedPreferences(TAG + organization + applicationId, Context.MODE_PRIVATE);
    }

    public synchronized int countForNonEncryptedQuery(String query) {
        return matching(query).size();
    }

    public synchronized HashMap<String, String> getForNonEncryptedQuery(String query) {
        return new HashMap<>(matching(query));
    }

    /** At most max entries, those with the lowest keys first. */
    public synchronized HashMap<String, String> getForNonEncryptedQuery(String query, int max) {
        HashMap<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : matching(query).entrySet()) {
            // matching returns a TreeMap, so keys arrive in ascending order and the cut keeps the
            // lowest ones; a max of 0 or less returns an empty map.
            if (result.size() >= max) break;
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    public synchronized String getForNonEncryptedKey(String key) {
        String value = preferences.getString(key, null);
        if (KeevaConfig.logDebug) Log.d(TAG, key + " > " + value);
        return value;
    }

    public synchronized void putForNonEncryptedKey(String key, String value) {
        if (KeevaConfig.logDebug) Log.d(TAG, key + " < " + value);
        // commit writes synchronously on the calling thread instead of queuing the write as apply
        // would.
        preferences.edit().putString(key, value).commit();
    }

    public synchronized void removeForNonEncryptedKey(String key) {
        if (KeevaConfig.logDebug) Log.d(TAG, key + " x");
        preferences.edit().remove(key).commit();
    }

    private TreeMap<String, String> matching(String query) {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        // Each run of ordinary characters is quoted, so '.', '+' and the like stay literal and
        // only '%' and '*' become ".*". For example, "user*id" becomes the quoted "user", then
        // ".*", then the quoted "id".
        for (char c : query.toCharArray()) {
            if (c == '%' || c == '*') {
                regex.append(Pattern.quote(literal.toString())).append(".*");
                literal.setLength(0);
            } else {
                literal.append(c);
            }
        }
        regex.append(Pattern.quote(literal.toString()));
        // matches() below needs the whole key to match, so "user*id" accepts "user_42_id" but not
        // "xuserid1". DOTALL lets a wildcard span newlines inside a key.
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);

        TreeMap<String, String> result = new TreeMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Values of other types (ints, booleans, string sets) are skipped, so they never count
            // or come back from a query.
            if (entry.getValue() instanceof String && pattern.matcher(entry.getKey()).matches()) {
                result.put(entry.getKey(), (String) entry.getValue());
            }
        }
        if (KeevaConfig.logDebug) Log.d(TAG, query + " : " + result.size());
        return result;
    }
}
