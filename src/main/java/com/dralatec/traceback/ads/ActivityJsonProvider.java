/*
 * Lets a caller supply the json reported with an activity, which replaces ActivityTracker's copy
 * of its definition.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;

import org.json.JSONObject;

/** Describes an activity as the json sent with its ad events. */
public interface ActivityJsonProvider {
    JSONObject getJson(Activity activity);
}
