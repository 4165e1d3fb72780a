/*
 * Tracks the life cycle of ads and turns each callback into a named event for the event tracker.
 * Callers pass a JSONObject for each stage: request, load, show, impression, refresh, dismiss and
 * the others. Most handlers enrich the object first. They may add SESSION_TIME, measured from
 * sessionStart, and may add an advertiser id taken from its URLs. They may also add a show count,
 * and some save the event to TraceCache when the target package is not installed. Every event then
 * goes through postEvent, which first replays cached events, at most once per throttle window.
 * postEvent then queues sendEvent on the supplied Handler. Per-token maps hold state between
 * calls: load times, refresh counts, touch values, show counts and impression flags. A load resets
 * most of them, and a dismissal clears the token's load time.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventHandler extends AdEventTracker {
    private static int stepCount = 1;

    private static int altStepCount;

    /**
     * Source characters for decodeChars. Only initCharTable fills this, and it runs only from the
     * static block when the SDK check passes.
     */
    private static char[] charTable;

    /**
     * decodeChars multiplies this by each character index and XORs the result into the output
     * character. initCharTable sets it.
     */
    private static long xorKey;

    /**
     * Minimum gap between cache reloads in refreshAdCache. It stays 0 unless runStaticInit sets it
     * to 10 000 ms, and at 0 every postEvent call reloads the cache.
     */
    private static long THROTTLE_MILLIS;

    /**
     * Optional callback. onAdLoaded and onAdDismissed check it for null before calling adDisplayed
     * and adClosed.
     */
    private AdListener listener;

    /**
     * Wall-clock time of the last cache reload. Because it starts at 0, the first refreshAdCache
     * call always reloads.
     */
    private long lastRefreshTime;
    /**
     * Base for every SESSION_TIME value. It is set at construction, by resetSessionStart, and by
     * each accepted load whose type is not banner, native, native HTML or external.
     */
    private long sessionStart = System.currentTimeMillis();
    /**
     * Timestamp of the previous dismissal. onAdDismissed uses it for its 2000 ms reload gap, and
     * it starts at 0.
     */
    private long lastClosedTime = 0L;

    /**
     * Elapsed-realtime value of each token's last load. While a token is present, its ad counts as
     * open, which blocks load replays and repeated loads, until onAdDismissed removes it.
     */
    private Map<String, Long> lastSeenTimes = new HashMap<>();
    /**
     * Number of non-repeat refreshes for each token since the last accepted load, which sets it
     * back to 0.
     */
    private Map<String, Integer> seenCounts = new HashMap<>();
    /**
     * Last-touch value seen for each token by onAdRefreshed. A refresh that finds the same value
     * again is treated as a repeat.
     */
    private Map<String, Long> lastCheckTimes = new HashMap<>();
    /**
     * Shows and impressions counted for each token since the last accepted load.
     * recordImpressionCount writes this value into events once it exceeds 1.
     */
    private Map<String, Integer> showCounts = new HashMap<>();
    /**
     * Set to true for a token once onAdImpressed has run for it. After that, onAdShown stops
     * adding to that token's show count.
     */
    private Map<String, Boolean> loadedFlags = new HashMap<>();

    /**
     * Queue on which sendEvent runs. postEvent never sends inline.
     */
    private Handler handler;

    /**
     * Persists events whose target package is not installed. refreshAdCache replays them.
     */
    private TraceCache adCache;

    static {
        // The throttle starts at 0 and only the guarded block raises it, so the throttle and the
        // character table stay unset when the SDK check fails.
        THROTTLE_MILLIS = 0L;
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/aj;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/aj;-><clinit>()V");
            runStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/aj;-><clinit>()V");
        }
    }

    /**
     * Shared entry point for both lifecycle transitions. It only attempts a cache reload, and
     * refreshAdCache allows at most one reload per throttle window.
     */
    static void onAppStateChanged(AdEventHandler eventHandler) {
        int step = altStepCount + 31;
        stepCount = step % 128;
        eventHandler.refreshAdCache();
        int step2 = stepCount + 65;
        altStepCount = step2 % 128;
        if (step2 % 2 != 0) {
            int crash = 39 / 0;
        }
    }

    /**
     * initCharTable must run first so that charTable and xorKey exist before any decodeChars call.
     * The throttle is then fixed at 10 s, which is 10 000 ms.
     */
    static void runStaticInit() {
        initCharTable();
        THROTTLE_MILLIS = TimeUnit.SECONDS.toMillis(10L);
        int step = altStepCount + 41;
        stepCount = step % 128;
    }

    /**
     * The given Handler becomes the queue for all outgoing events, and the cache is built from the
     * context. Each instance registers one lifecycle listener, and this class never removes it.
     */
    public AdEventHandler(Context ctx, Handler handler, EventTracker tracker) {
        super(tracker);
        this.handler = handler;
        this.adCache = new TraceCache(ctx);

        // Refresh the cache whenever the app moves between background and foreground.
        LifecycleTracker.getInstance().addListener(new AppStateListener() {
            @Override
            public final void onAppSentToBackground(Activity activity) {
                onAppStateChanged(AdEventHandler.this);
            }

            @Override
            public final void onAppReturnedToForeground(Activity activity) {
                onAppStateChanged(AdEventHandler.this);
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns off the display and close callbacks.
     */
    public final void setAdListener(AdListener listener) {
        int step = stepCount + 27;
        altStepCount = step % 128;
        this.listener = listener;
        int step2 = stepCount + 107;
        altStepCount = step2 % 128;
        if (step2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Later SESSION_TIME values count from this moment. The next accepted load of a type other
     * than banner, native, native HTML or external moves the base again.
     */
    public final void resetSessionStart() {
        int step = altStepCount + 85;
        stepCount = step % 128;
        this.sessionStart = System.currentTimeMillis();
        int step2 = stepCount + 123;
        altStepCount = step2 % 128;
        if (step2 % 2 != 0) {
            int result = 57 / 0;
        }
    }

    /**
     * The raw Map casts let the Number returned by Timestamps go into the Long-typed map. The
     * event passed in is changed in place: FORCED and SESSION_TIME are removed, and for external
     * ads the token is rewritten.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onAdLoaded(JSONObject event) {
        int step = stepCount + 89;
        altStepCount = step % 128;
        // A missing token becomes the empty string, so all ads without a token share one entry in
        // every per-token map.
        String adToken = event.optString(JsonKeys.AD_TOKEN, "");

        // A forced load skips the repeat check below. Both fields are stripped so that the sent
        // event carries neither.
        boolean forced = event.optBoolean(JsonKeys.FORCED);
        event.remove(JsonKeys.FORCED);
        event.remove(JsonKeys.SESSION_TIME);

        int adType = event.optInt(JsonKeys.AD_TYPE);

        // External ads get a suffix from decodeChars appended to their token. The longer token is
        // written back, so the maps and the sent event both use it.
        if (Advertising.AdType.fromInt(adType) == Advertising.AdType.EXTERNAL) {
            adToken = adToken + decodeChars(0, 4, '\0').intern();
            try {
                event.put(JsonKeys.AD_TOKEN, adToken);
            } catch (JSONException ignored) {
            }
        }

        // The repeat check uses monotonic elapsed time, unlike session times, which use wall-clock
        // timestamps.
        Number nowElapsed = Timestamps.getElapsedRealtime();

        // Unless forced, a repeated load of a full-screen ad within 250 ms is ignored.
        if (!forced) {
            int step2 = stepCount + 45;
            altStepCount = step2 % 128;
            if (lastSeenTimes.containsKey(adToken)) {
                // For types other than banner, native, native HTML and external, a load whose
                // token is still in lastSeenTimes is dropped whatever the gap. Only the stored
                // time is refreshed. The token leaves the map in onAdDismissed.
                Advertising.AdType t = Advertising.AdType.fromInt(adType);
                if (t != Advertising.AdType.BANNER && t != Advertising.AdType.NATIVE
                        && t != Advertising.AdType.NATIVE_HTML && t != Advertising.AdType.EXTERNAL) {
                    ((Map) lastSeenTimes).put(adToken, nowElapsed);
                    return;
                }

                boolean shouldDebounce;
                // For the four listed types, the load goes on only after more than 250 ms. For
                // example, a stored time of 1000 and a current time of 1200 give 200, so the time
                // is refreshed and the load is dropped. A value of true here lets the load
                // proceed.
                if (nowElapsed.longValue() - lastSeenTimes.get(adToken).longValue() > 250L) {
                    int step3 = stepCount + 41;
                    altStepCount = step3 % 128;
                    shouldDebounce = true;
                } else {
                    int step3 = stepCount + 59;
                    altStepCount = step3 % 128;
                    shouldDebounce = false;
                }
                if (!shouldDebounce) {
                    ((Map) lastSeenTimes).put(adToken, nowElapsed);
                    return;
                }
            }
        }

        // An accepted load restarts the refresh count and stores a touch value of 0. This makes it
        // unlikely that the first refresh afterwards matches and is taken as a repeat.
        seenCounts.put(adToken, 0);
        lastCheckTimes.put(adToken, 0L);
        Advertising.AdType typeA = Advertising.AdType.fromInt(adType);
        // cond17 ends true only for types other than banner, native, native HTML and external.
        boolean cond17 = false;
        if (typeA != Advertising.AdType.BANNER) {
            int step3 = altStepCount + 95;
            stepCount = step3 % 128;
            if (step3 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (typeA != Advertising.AdType.NATIVE && typeA != Advertising.AdType.NATIVE_HTML) {
                int step4 = altStepCount + 69;
                stepCount = step4 % 128;
                if (step4 % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                if (typeA != Advertising.AdType.EXTERNAL) {
                    int step5 = altStepCount + 21;
                    stepCount = step5 % 128;
                    cond17 = true;
                }
            }
        }

        if (cond17) {
            int step3 = altStepCount + 47;
            stepCount = step3 % 128;
            // The event's own timestamp, or the current time when it has none, becomes the session
            // base. Show counting and the impression flag restart for this token.
            sessionStart = event.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis());
            showCounts.put(adToken, 0);
            loadedFlags.put(adToken, Boolean.FALSE);
        }

        // SKIP_DISPLAY suppresses both the listener callback and the posted event. The token's
        // time is still recorded afterwards, so later repeat checks apply to it.
        if (!event.has(JsonKeys.SKIP_DISPLAY)) {
            int step3 = stepCount + 113;
            altStepCount = step3 % 128;
            if (step3 % 2 != 0) {
                int thing = 1 / 0;
            }
            if (this.listener != null) {
                this.listener.adDisplayed(
                        event.optString(JsonKeys.AD_SOURCE),
                        Advertising.AdType.fromInt(adType)
                );
            }
            // The advertiser id is filled in before posting so the queued event carries it.
            fillPackageName(event);
            String pathOrdinal = decodeChars(4, 12, '\0').intern();
            postEvent(pathOrdinal, event);
        }

        ((Map) lastSeenTimes).put(adToken, nowElapsed);
    }

    /**
     * Posts the event with no changes beyond postEvent's own token and RELOAD cleanup.
     */
    public final void onAdClicked(JSONObject event) {
        int step = altStepCount + 61;
        stepCount = step % 128;
        String name = decodeChars(16, 19, '\0').intern();
        postEvent(name, event);
        int step2 = stepCount + 113;
        altStepCount = step2 % 128;
        if (step2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * SESSION_TIME and the advertiser id are added in both branches before the event is queued.
     * Only the decodeChars range for the name differs.
     */
    public final void onAdRequested(JSONObject event) {
        int step = stepCount + 35;
        altStepCount = step % 128;
        String flag84;
        if (step % 2 != 0) {
            stampLastSeen(event);
            fillPackageName(event);
            flag84 = decodeChars(62, 16, '\uf306');
        } else {
            stampLastSeen(event);
            fillPackageName(event);
            flag84 = decodeChars(35, 12, '\uf306');
        }
        postEvent(flag84.intern(), event);
        int step2 = stepCount + 107;
        altStepCount = step2 % 128;
    }

    /**
     * Enriches the event now and sends it about 5 ms later through PostponedEvent. new Handler()
     * binds to the calling thread's Looper, so the caller must have one. When the delayed task
     * runs, postEvent queues the event again on the handler's thread.
     */
    public final void scheduleRetry(JSONObject cache) {
        stampLastSeen(cache);
        fillPackageName(cache);
        try {
            // Only an existing TIMESTAMP is adjusted, and an event without one gains none. In the
            // adding branch, a value of 1000 becomes 1005, in step with the 5 ms delay.
            if (cache.has(JsonKeys.TIMESTAMP)) {
                int step = stepCount + 13;
                altStepCount = step % 128;
                if (step % 2 != 0) {
                    long oldVal = cache.optLong(JsonKeys.TIMESTAMP);
                    cache.put(JsonKeys.TIMESTAMP, oldVal | 5L);
                } else {
                    long incremented = cache.optLong(JsonKeys.TIMESTAMP);
                    incremented += 5L;
                    cache.put(JsonKeys.TIMESTAMP, incremented);
                }
            }
            int step2 = altStepCount + 113;
            stepCount = step2 % 128;
        } catch (JSONException e) {
            LogUtils.LogError(decodeChars(69, 20, '\0').intern(),
                    decodeChars(733, 23, '\u55f7').intern(), e
            );
        }
        new Handler().postDelayed(new PostponedEvent(this, cache), 5L);
    }

    /**
     * The event is not enriched. Only the decodeChars range chosen for its name varies.
     */
    public final void onAdCompleted(JSONObject e) {
        int step = altStepCount + 99;
        stepCount = step % 128;
        int prefix;
        int length;
        if (step % 2 == 0) {
            prefix = 13;
            length = 81;
        } else {
            prefix = 47;
            length = 11;
        }
        String key = decodeChars(prefix, length, '\0').intern();
        postEvent(key, e);
        int step2 = altStepCount + 75;
        stepCount = step2 % 128;
    }

    /**
     * Adds session time for the qualifying types, then posts. The branches differ only in the name
     * range.
     */
    public final void onAdPaused(JSONObject jsonObject) {
        int step = altStepCount + 71;
        stepCount = step % 128;
        int p1, p2;
        if (step % 2 == 0) {
            stampLastSeen(jsonObject);
            p1 = 30;
            p2 = 50;
        } else {
            stampLastSeen(jsonObject);
            p1 = 58;
            p2 = 11;
        }
        String key = decodeChars(p1, p2, '\uee80').intern();
        postEvent(key, jsonObject);
        int step2 = stepCount + 107;
        altStepCount = step2 % 128;
        if (step2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * fillAdvertiserId runs first and may save the event to the cache and mark it STORED. A
     * missing or non-integer AD_TYPE makes getInt throw. The error is logged, and the event is
     * still posted without session time.
     */
    public final void recordDuration(JSONObject eventJson) {
        fillAdvertiserId(eventJson);
        try {
            Advertising.AdType parsed = Advertising.AdType.fromInt(eventJson.getInt(JsonKeys.AD_TYPE));

            // oneBranch is true only for types other than banner, native, native HTML and
            // external.
            boolean oneBranch;
            if (parsed == Advertising.AdType.BANNER || parsed == Advertising.AdType.NATIVE) {
                oneBranch = false;
            } else {
                int step = stepCount + 119;
                altStepCount = step % 128;
                oneBranch = parsed != Advertising.AdType.NATIVE_HTML && parsed != Advertising.AdType.EXTERNAL;
            }

            if (!eventJson.has(JsonKeys.SESSION_TIME)) {
                int step2 = stepCount + 121;
                altStepCount = step2 % 128;
                if (step2 % 2 != 0) {
                    ((AdEventHandler) null).hashCode();
                }
                if (oneBranch) {
                    int step3 = altStepCount + 25;
                    stepCount = step3 % 128;
                    // SESSION_TIME is the number of milliseconds since sessionStart. For example,
                    // a base of 5000 and a timestamp of 8200 give 3200. An existing value is never
                    // overwritten.
                    eventJson.put(JsonKeys.SESSION_TIME,
                            eventJson.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis()) - sessionStart);
                    int step4 = stepCount + 61;
                    altStepCount = step4 % 128;
                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(
                    decodeChars(69, 20, '\0').intern(),
                    decodeChars(89, 50, '\0').intern()
            );
        }
        postEvent(decodeChars(139, 11, '\0').intern(), eventJson);
    }

    /**
     * Counts refreshes per token, marks a refresh as a repeat when no new touch happened, and can
     * replay a load. Non-repeat refreshes are always posted. Repeats are posted only when they
     * carry TARGET_URL.
     */
    public final void onAdRefreshed(JSONObject evt) {
        int step = stepCount + 27;
        altStepCount = step % 128;
        // An untouched copy is taken first. A replayed load then sees the event as it arrived,
        // without the ids, session time and count added below.
        JSONObject refKey = JsonUtils.copyJson(evt);
        String seenId = evt.optString(JsonKeys.AD_TOKEN, "");
        // A caller-set IS_REPEAT marks the refresh as a repeat directly. Otherwise the last-touch
        // value decides.
        boolean explicitMore = evt.optBoolean(JsonKeys.IS_REPEAT);
        if (!explicitMore) {
            int step2 = altStepCount + 99;
            stepCount = step2 % 128;
            Long prev = lastCheckTimes.get(seenId);
            // If this touch value equals the one stored at the previous refresh of the token, no
            // new touch happened in between. For example, a stored 420 and a current 420 mark a
            // repeat. The current value is stored either way.
            long curr = TouchTracker.getInstance().getLastTouch().getTimeoutMillis();
            if (step2 % 2 == 0) {
                ((AdEventHandler) null).hashCode();
            }
            // Same touch as the last check: treat this refresh as a repeat.
            if (prev != null && curr == prev.longValue()) {
                explicitMore = true;
            }
            lastCheckTimes.put(seenId, curr);
        }
        if (!explicitMore) {
            int step2 = altStepCount + 59;
            stepCount = step2 % 128;
            // Only non-repeat refreshes are counted. A missing entry counts from 0, so the first
            // refresh gives 1.
            Integer cnt = seenCounts.get(seenId);
            seenCounts.put(seenId, (cnt != null ? cnt.intValue() : 0) + 1);
        }
        fillPackageName(evt);
        fillAdvertiserId(evt);
        // matches is true only for the qualifying types. It gates both session time and the load
        // replay.
        boolean matches = false;
        try {
            Advertising.AdType match = Advertising.AdType.fromInt(evt.getInt(JsonKeys.AD_TYPE));
            if (match == Advertising.AdType.BANNER || match == Advertising.AdType.NATIVE
                    || match == Advertising.AdType.NATIVE_HTML) {
                matches = false;
            } else {
                int step2 = stepCount + 7;
                altStepCount = step2 % 128;
                if (step2 % 2 != 0) {
                    ((AdEventHandler) null).hashCode();
                }
                matches = match != Advertising.AdType.EXTERNAL;
            }

            if (!evt.has(JsonKeys.SESSION_TIME) && matches) {
                long initial = evt.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis());
                evt.put(JsonKeys.SESSION_TIME, initial - sessionStart);
            }
            // !explicitMore is tested first, and on that path the count was stored just above, so
            // get cannot return null here. Only counts of 2 or more are written.
            if (!explicitMore && seenCounts.get(seenId).intValue() > 1) {
                evt.put(decodeChars(150, 8, '\uecc0').intern(), seenCounts.get(seenId));
            }
        } catch (JSONException e) {
            LogUtils.LogError(
                    decodeChars(69, 20, '\0').intern(),
                    decodeChars(158, 49, '\u52c3').intern()
            );
        }
        // A RELOAD refresh of a qualifying type whose token is not open replays a load from the
        // copy. That load resets the counts and the session base and is posted before this
        // refresh.
        if (evt.optBoolean(JsonKeys.RELOAD) && matches && !lastSeenTimes.containsKey(seenId)) {
            onAdLoaded(refKey);
        }
        // A non-repeat refresh is posted here and returns. A repeat reaches the TARGET_URL test
        // below and is otherwise dropped.
        if (!explicitMore) {
            int step2 = stepCount + 21;
            altStepCount = step2 % 128;
            int k1, k2;
            if (step2 % 2 != 0) {
                k1 = 10501;
                k2 = 108;
            } else {
                k1 = 207;
                k2 = 10;
            }
            String key = decodeChars(k1, k2, '\u8d94').intern();
            postEvent(key, evt);
            return;
        }
        if (evt.has(JsonKeys.TARGET_URL)) {
            int step2 = altStepCount + 91;
            stepCount = step2 % 128;
            String name = (step2 % 2 == 0 ? decodeChars(14911, 20, '\0') :
                    decodeChars(139, 11, '\0')).intern();
            postEvent(name, evt);
        }
    }

    /**
     * Removes one field named by decodeChars, then posts the event.
     */
    public final void onAdMuted(JSONObject event) {
        int step = altStepCount + 99;
        stepCount = step % 128;
        event.remove(decodeChars(217, 9, '\uf441').intern());
        postEvent(
                decodeChars(226, 13, '\0').intern(),
                event
        );
        int step2 = stepCount + 61;
        altStepCount = step2 % 128;
    }

    /**
     * Follows the same session-time rule as the other lifecycle events. A JSON failure is logged,
     * and the event still goes out.
     */
    public final void onAdErrored(JSONObject jsonObject) {
        int step = altStepCount + 125;
        stepCount = step % 128;

        try {
            Advertising.AdType parsed = Advertising.AdType.fromInt(jsonObject.getInt(JsonKeys.AD_TYPE));
            if (step % 2 == 0) {
                ((AdEventHandler) null).hashCode();
            }
            boolean qualifies;
            if (parsed == Advertising.AdType.BANNER || parsed == Advertising.AdType.NATIVE
                    || parsed == Advertising.AdType.NATIVE_HTML) {
                qualifies = false;
            } else {
                int step2 = stepCount + 123;
                altStepCount = step2 % 128;
                if (step2 % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                qualifies = parsed != Advertising.AdType.EXTERNAL;
            }

            if (!jsonObject.has(JsonKeys.SESSION_TIME)) {
                int step3 = altStepCount + 43;
                stepCount = step3 % 128;
                if (qualifies) {
                    long origin = jsonObject.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis());
                    jsonObject.put(JsonKeys.SESSION_TIME, origin - sessionStart);
                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(
                    decodeChars(69, 20, '\0').intern(),
                    decodeChars(239, 51, '\0').intern()
            );
        }
        String event = decodeChars(290, 12, '\u61d7').intern();
        postEvent(event, jsonObject);
    }

    /**
     * boost is true only for types other than banner, native, native HTML and external. An event
     * that already has SESSION_TIME keeps it.
     */
    public final void onAdReady(JSONObject e) {
        int step = altStepCount + 37;
        stepCount = step % 128;

        try {
            Advertising.AdType t = Advertising.AdType.fromInt(e.getInt(JsonKeys.AD_TYPE));
            if (step % 2 == 0) {
                ((AdEventHandler) null).hashCode();
            }
            boolean boost = t != Advertising.AdType.BANNER && t != Advertising.AdType.NATIVE
                    && t != Advertising.AdType.NATIVE_HTML && t != Advertising.AdType.EXTERNAL;

            if (!e.has(JsonKeys.SESSION_TIME) && boost) {
                long origin = e.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis());
                e.put(JsonKeys.SESSION_TIME, origin - sessionStart);
                int step2 = altStepCount + 59;
                stepCount = step2 % 128;
            }
            int step3 = stepCount + 97;
            altStepCount = step3 % 128;
        } catch (JSONException x) {
            LogUtils.LogError(
                    decodeChars(69, 20, '\0').intern(),
                    decodeChars(302, 50, '\0').intern()
            );
        }
        String key = decodeChars(352, 11, '\u5c59').intern();
        postEvent(key, e);
    }

    /**
     * Adds session time for the qualifying types. If AD_TYPE cannot be read, the error is logged
     * and the event is posted as it is.
     */
    public final void onAdExited(JSONObject o) {
        try {
            Advertising.AdType temp = Advertising.AdType.fromInt(o.getInt(JsonKeys.AD_TYPE));
            boolean pass;
            if (temp == Advertising.AdType.BANNER || temp == Advertising.AdType.NATIVE
                    || temp == Advertising.AdType.NATIVE_HTML) {
                pass = false;
            } else {
                int step = altStepCount + 35;
                stepCount = step % 128;
                if (step % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                pass = temp != Advertising.AdType.EXTERNAL;
            }

            if (!o.has(JsonKeys.SESSION_TIME)) {
                int step2 = altStepCount + 7;
                stepCount = step2 % 128;
                if (pass) {
                    long aden = o.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis());
                    o.put(JsonKeys.SESSION_TIME, aden - sessionStart);
                }
            }
        } catch (JSONException jsonException) {
            LogUtils.LogError(
                    decodeChars(69, 20, '\0').intern(),
                    decodeChars(363, 48, '\0').intern()
            );
        }
        String code = decodeChars(411, 9, '\0').intern();
        postEvent(code, o);
    }

    /**
     * Works out the target package and either marks the event when that package is installed or
     * saves the event to the cache and flags it STORED. An empty package leaves the event
     * unchanged.
     */
    private void fillAdvertiserId(JSONObject jo) {
        // A package id is taken from TARGET_URL only when TARGET_PACKAGE is absent. A put failure
        // is logged with its message, and the method continues.
        if (jo.has(JsonKeys.TARGET_URL) && !jo.has(JsonKeys.TARGET_PACKAGE)) {
            try {
                jo.put(JsonKeys.TARGET_PACKAGE,
                        Timestamps.extractId(jo.optString(JsonKeys.TARGET_URL)));
            } catch (JSONException e) {
                LogUtils.LogError(
                        decodeChars(69, 20, '\0').intern(),
                        decodeChars(420, 35, '\u0204').intern() + e.getLocalizedMessage()
                );
            }
        }

        // optString gives empty text for a missing key. ADVERTISER_ID is used as the fallback only
        // when its type equals the package-name value; a missing type reads as -1.
        String value = jo.optString(JsonKeys.TARGET_PACKAGE);
        if (TextUtils.isEmpty(value)
                && jo.optInt(JsonKeys.ADVERTISER_ID_TYPE, -1) == Advertising.AdvertiserIdType.PACKAGE_NAME.getValue()) {
            value = jo.optString(JsonKeys.ADVERTISER_ID);
            int step = altStepCount + 121;
            stepCount = step % 128;
        }

        if (!TextUtils.isEmpty(value)) {
            // For an installed package, a flag is written and the method returns without caching
            // the event.
            if (adCache.getStore().isInstalled(value)) {
                int step = altStepCount + 71;
                stepCount = step % 128;
                try {
                    if (step % 2 == 0) {
                        jo.put(decodeChars(9912, 120, '\u3590').intern(), false);
                    } else {
                        jo.put(decodeChars(455, 9, '\u3590').intern(), true);
                    }
                } catch (JSONException e) {
                    LogUtils.LogError(
                            decodeChars(69, 20, '\0').intern(),
                            decodeChars(464, 38, '\0').intern() + e.getLocalizedMessage()
                    );
                }
                return;
            }
            // Otherwise the event is saved under the package with its timestamp, or the current
            // time. It is then marked STORED, and refreshAdCache replays saved events later.
            long t = jo.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis());
            adCache.save(value, t, jo);
            try {
                jo.put(JsonKeys.STORED, true);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Sets ADVERTISER_ID and its type only when ADVERTISER_ID is missing. The source URL is
     * PRIMARY_URL, or SECONDARY_URL when that is empty. The first non-empty result wins, in this
     * order: the extracted id as a package name, the extracted path as AMAZON_ID, then the host as
     * DOMAIN. When all three are empty, nothing is written.
     */
    private static void fillPackageName(JSONObject json) {
        int step = altStepCount + 61;
        stepCount = step % 128;
        if (!json.has(JsonKeys.ADVERTISER_ID)) {
            try {
                String candidate = json.optString(JsonKeys.PRIMARY_URL);
                if (TextUtils.isEmpty(candidate)) {
                    int step2 = altStepCount + 25;
                    stepCount = step2 % 128;
                    candidate = json.optString(JsonKeys.SECONDARY_URL);
                    if (step2 % 2 == 0) {
                        int length = ((Object[]) null).length;
                    }
                }
                String id = Timestamps.extractId(candidate);
                if (TextUtils.isEmpty(id)) {
                    String path = Timestamps.extractPath(candidate);
                    if (!TextUtils.isEmpty(path)) {
                        json.put(JsonKeys.ADVERTISER_ID, path);
                        json.put(JsonKeys.ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.AMAZON_ID.getValue());
                        return;
                    }
                    String host = Timestamps.getHost2(candidate);
                    if (!TextUtils.isEmpty(host)) {
                        json.put(JsonKeys.ADVERTISER_ID, host);
                        json.put(JsonKeys.ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.DOMAIN.getValue());
                    }
                    return;
                }
                int step3 = altStepCount + 23;
                stepCount = step3 % 128;
                json.put(JsonKeys.ADVERTISER_ID, id);
                json.put(JsonKeys.ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                int step4 = altStepCount + 49;
                stepCount = step4 % 128;
                if (step4 % 2 == 0) {
                    int crash = 42 / 0;
                }
            } catch (JSONException e) {
                LogUtils.LogError(
                        decodeChars(69, 20, '\0').intern(),
                        decodeChars(502, 33, '\ud7c0').intern(),
                        e
                );
            }
        }
    }

    /**
     * Handles a close. It may first replay a load, then notifies the listener, posts the event and
     * clears the token's open state. The close time feeds the next dismissal's gap test.
     */
    public final void onAdDismissed(JSONObject e) {
        int step = stepCount + 107;
        altStepCount = step % 128;

        String slot = e.optString(JsonKeys.AD_TOKEN, "");

        // A load is replayed when the dismissal is marked RELOAD, the token is not open, and more
        // than 2000 ms have passed since the previous close. For example, a last close at 10 000
        // and a current time of 11 500 give 1500, so there is no replay. With lastClosedTime still
        // 0, the first dismissal only needs a timestamp above 2000.
        if (e.optBoolean(JsonKeys.RELOAD) && !lastSeenTimes.containsKey(slot)
                && e.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis()) - lastClosedTime > 2000L) {
            int step2 = stepCount + 15;
            altStepCount = step2 % 128;
            onAdLoaded(JsonUtils.copyJson(e));
            int step3 = altStepCount + 83;
            stepCount = step3 % 128;
        }

        stampLastSeen(e);
        fillPackageName(e);
        if (listener != null) {
            listener.adClosed(
                    e.optString(JsonKeys.AD_SOURCE),
                    Advertising.AdType.fromInt(e.optInt(JsonKeys.AD_TYPE))
            );
        }
        String catCode = decodeChars(535, 9, '\u5cfd').intern();
        postEvent(catCode, e);
        // Removing the token lets the next load of a qualifying type pass onAdLoaded's repeat
        // check.
        lastSeenTimes.remove(slot);
        lastClosedTime = e.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis());
    }

    /**
     * Counts every impression and marks the token so that onAdShown stops counting. For example, a
     * load sets the count to 0, a show raises it to 1 and an impression to 2, and the 2 is written
     * into this event.
     */
    public final void onAdImpressed(JSONObject data) {
        int step = stepCount + 39;
        altStepCount = step % 128;

        String tk = data.optString(JsonKeys.AD_TOKEN, "");
        loadedFlags.put(tk, Boolean.TRUE);
        Integer prev = showCounts.get(tk);
        int start;
        if (prev == null) {
            start = 0;
        } else {
            int step2 = altStepCount + 75;
            stepCount = step2 % 128;
            start = prev.intValue();
            if (step2 % 2 == 0) {
                ((AdEventHandler) null).hashCode();
            }
        }
        showCounts.put(tk, start + 1);
        Integer viewCount = showCounts.get(tk);
        if ((viewCount != null ? viewCount.intValue() : 0) > 1) {
            recordImpressionCount(data);
        }

        stampLastSeen(data);
        String route = decodeChars(544, 13, '\0').intern();
        postEvent(route, data);
    }

    /**
     * Reads the show count without changing it and writes it into the event only when it is above
     * 1.
     */
    public final void onAdTapped(JSONObject o) {
        int step = stepCount + 7;
        altStepCount = step % 128;

        String mediaKey = o.optString(JsonKeys.AD_TOKEN, "");
        Integer replayCount = showCounts.get(mediaKey);
        int count;
        if (replayCount != null) {
            count = replayCount.intValue();
        } else {
            count = 0;
            int step2 = stepCount + 15;
            altStepCount = step2 % 128;
        }

        if (count > 1) {
            recordImpressionCount(o);
            int step3 = altStepCount + 13;
            stepCount = step3 % 128;
        }

        stampLastSeen(o);
        String name = decodeChars(557, 13, '\u82f3').intern();
        postEvent(name, o);

        int step4 = stepCount + 39;
        altStepCount = step4 % 128;
    }

    /**
     * Counts a show unless an impression was already flagged for the token. Once the count exceeds
     * 1, it is written into the event, which is then enriched and posted.
     */
    public final void onAdShown(JSONObject cache) {
        String a1 = cache.optString(JsonKeys.AD_TOKEN, "");
        boolean compound = false;

        // A token without a flag, such as one that was never loaded, counts as not impressed.
        if (loadedFlags.get(a1) != null) {
            int step = altStepCount + 71;
            stepCount = step % 128;
            compound = loadedFlags.get(a1).booleanValue();
            if (step % 2 == 0) {
                int crash = 73 / 0;
            }
        }

        // Count the show only when no impression was recorded for this token.
        if (!compound) {
            Integer sV = showCounts.get(a1);
            int base;
            if (sV != null) {
                int step = altStepCount + 25;
                stepCount = step % 128;
                base = sV.intValue();
            } else {
                int step = stepCount + 117;
                altStepCount = step % 128;
                base = 0;
            }
            showCounts.put(a1, base + 1);
        }

        Integer cv = showCounts.get(a1);
        if ((cv != null ? cv.intValue() : 0) > 1) {
            int step = stepCount + 89;
            altStepCount = step % 128;
            recordImpressionCount(cache);
            if (step % 2 != 0) {
                int crash = 31 / 0;
            }
        }

        stampLastSeen(cache);
        fillPackageName(cache);
        String key = decodeChars(570, 15, '\ue1b9').intern();
        postEvent(key, cache);
    }

    /**
     * Adds session time, then posts. The branches differ only in the start of the name range.
     */
    public final void onAdFocused(JSONObject jo) {
        int step = altStepCount + 101;
        stepCount = step % 128;
        int first;
        if (step % 2 != 0) {
            stampLastSeen(jo);
            first = 585;
        } else {
            stampLastSeen(jo);
            first = 23382;
        }
        String key = decodeChars(first, 11, '\udb51').intern();
        postEvent(key, jo);

        int step2 = stepCount + 91;
        altStepCount = step2 % 128;
    }

    /**
     * Posts the event unchanged. The step parity picks the name range.
     */
    public final void onAdSkipped(JSONObject json) {
        int step = stepCount + 43;
        altStepCount = step % 128;

        int p1, p2;
        if (step % 2 != 0) {
            p1 = 16121;
            p2 = 106;
        } else {
            p1 = 596;
            p2 = 12;
        }
        String code = decodeChars(p1, p2, '\u103f').intern();
        postEvent(code, json);
    }

    /**
     * Posts the event unchanged under a name from one of two decodeChars ranges.
     */
    public final void onAdLoading(JSONObject o) {
        int step = stepCount + 109;
        altStepCount = step % 128;
        int security = step % 2;

        String loc = decodeChars(
                security != 0 ? 12877 : 608,
                security != 0 ? 126 : 9,
                '\0'
        ).intern();
        postEvent(loc, o);
    }

    /**
     * Posts the event unchanged. type only selects which decodeChars range supplies the name.
     */
    public final void onAdTimedOut(JSONObject o) {
        int step = stepCount + 75;
        altStepCount = step % 128;

        int type = (step % 2 != 0) ? 38 : 11;

        String key = decodeChars(
                type != 11 ? 9864 : 617,
                type != 11 ? 20 : 13,
                '\u0613'
        ).intern();
        postEvent(key, o);
    }

    /**
     * fillAdvertiserId can save this event to the cache when its package is not installed, before
     * it is posted.
     */
    public final void onAdRewarded(JSONObject json) {
        int step = altStepCount + 105;
        stepCount = step % 128;

        fillAdvertiserId(json);
        String key = decodeChars(630, 11, '\0').intern();
        postEvent(key, json);

        int step2 = stepCount + 107;
        altStepCount = step2 % 128;
    }

    /**
     * Posts the event unchanged. The defaults are replaced only when the step is even.
     */
    public final void onAdMissed(JSONObject jsonObject) {
        int step = altStepCount + 15;
        stepCount = step % 128;

        int sz = 10;
        int base = 641;
        if (step % 2 == 0) {
            base = 14579;
            sz = 119;
        }

        String k = decodeChars(base, sz, '\0').intern();
        postEvent(k, jsonObject);
    }

    public final void onAdPlayed(JSONObject json) {
        int step = altStepCount + 13;
        stepCount = step % 128;

        String id = decodeChars(651, 11, '\0')
                .intern();
        postEvent(id, json);

        int step2 = altStepCount + 125;
        stepCount = step2 % 128;
    }

    public final void onAdBuffered(JSONObject j) {
        int step = stepCount + 7;
        altStepCount = step % 128;

        String out = decodeChars(662, 11, '\uf7c9').intern();
        postEvent(out, j);
        int step2 = stepCount + 3;
        altStepCount = step2 % 128;
    }

    public final void onAdStopped(JSONObject aObj) {
        int step = stepCount + 35;
        altStepCount = step % 128;

        String id = decodeChars(673, 11, '\0').intern();
        postEvent(id, aObj);

        int step2 = stepCount + 67;
        altStepCount = step2 % 128;
        if (step2 % 2 != 0) {
            int rr = 27 / 0;
        }
    }

    public final void onAdCancelled(JSONObject o) {
        int step = stepCount + 7;
        altStepCount = step % 128;

        String q = decodeChars(684, 10, '\0').intern();
        postEvent(q, o);

        int step2 = stepCount + 63;
        altStepCount = step2 % 128;
    }

    public final void onAdPending(JSONObject obj) {
        int step = altStepCount + 83;
        stepCount = step % 128;

        int p1, p2;
        if (step % 2 == 0) {
            p1 = 18274;
            p2 = 42;
        } else {
            p1 = 694;
            p2 = 11;
        }
        String event = decodeChars(p1, p2, '\0').intern();

        postEvent(event, obj);
        int step2 = altStepCount + 69;
        stepCount = step2 % 128;
    }

    /**
     * Posts the event unchanged. The name range is replaced when the step is odd.
     */
    public final void onAdUnavailable(JSONObject o) {
        int step = stepCount + 11;
        altStepCount = step % 128;

        int base = 705;
        int len = 15;
        if (step % 2 != 0) {
            base = 488;
            len = 97;
        }
        String title = decodeChars(base, len, '\0').intern();

        postEvent(title, o);
    }

    /**
     * Posts the event unchanged under a fixed decodeChars range.
     */
    public final void onAdHidden(JSONObject cfg) {
        int step = altStepCount + 31;
        stepCount = step % 128;

        String key = decodeChars(720, 13, '\u4164').intern();
        postEvent(key, cfg);

        int step2 = stepCount + 91;
        altStepCount = step2 % 128;
        if (step2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Writes the token's current show count, or 0 when it has none, under a key from decodeChars.
     * A put failure is logged with its message.
     */
    private void recordImpressionCount(JSONObject j) {
        int step = altStepCount + 95;
        stepCount = step % 128;
        String token = j.optString(JsonKeys.AD_TOKEN, "");
        try {
            String key = decodeChars(756, 7, '\0').intern();
            Integer val = showCounts.get(token);
            int count;
            if (val == null) {
                count = 0;
            } else {
                count = val.intValue();
                int step2 = altStepCount + 45;
                stepCount = step2 % 128;
            }
            j.put(key, count);
        } catch (JSONException e) {
            LogUtils.LogError(
                    decodeChars(69, 20, '\0').intern(),
                    decodeChars(763, 30, '\u9aae').intern() +
                            e.getLocalizedMessage()
            );
        }
    }

    /**
     * Adds SESSION_TIME only when it is absent, and only for types other than banner, native,
     * native HTML and external. For example, a base of 1000 and a timestamp of 4500 give 3500. A
     * missing AD_TYPE makes getInt throw, and the error is logged.
     */
    private void stampLastSeen(JSONObject stamp) {
        try {
            if (!stamp.has(JsonKeys.SESSION_TIME)) {
                int step = altStepCount + 55;
                stepCount = step % 128;
                Advertising.AdType token = Advertising.AdType.fromInt(
                        stamp.getInt(JsonKeys.AD_TYPE)
                );
                if (step % 2 == 0) {
                    ((AdEventHandler) null).hashCode();
                }

                boolean branch = false;
                if (token != Advertising.AdType.BANNER && token != Advertising.AdType.NATIVE) {
                    int step2 = stepCount + 59;
                    altStepCount = step2 % 128;
                    if (token != Advertising.AdType.NATIVE_HTML && token != Advertising.AdType.EXTERNAL) {
                        int step3 = stepCount + 29;
                        altStepCount = step3 % 128;
                        branch = true;
                    }
                }

                if (branch) {
                    long rootStamp = stamp.optLong(JsonKeys.TIMESTAMP, System.currentTimeMillis());
                    stamp.put(JsonKeys.SESSION_TIME, rootStamp - sessionStart);
                    int step4 = stepCount + 69;
                    altStepCount = step4 % 128;
                }
            }
        } catch (JSONException offset) {
            LogUtils.LogError(
                    decodeChars(69, 20, '\0').intern(),
                    decodeChars(793, 13, '\u3598').intern() +
                            JsonKeys.SESSION_TIME +
                            decodeChars(806, 10, '\u9751').intern() +
                            offset.getLocalizedMessage()
            );
        }
    }

    /**
     * Single exit point for every event, including replayed cached ones and postponed ones.
     */
    public final void postEvent(final String cmd, final JSONObject args) {
        int step = altStepCount + 73;
        stepCount = step % 128;

        // The cache reload runs first and can queue cached events ahead of this one. A nested call
        // made from that reload does not reload again, because lastRefreshTime is already updated.
        refreshAdCache();

        // An empty or missing token is removed, so the sent event never carries an empty token.
        if (args.optString(JsonKeys.AD_TOKEN, "").equals("")) {
            int step2 = altStepCount + 103;
            stepCount = step2 % 128;
            args.remove(JsonKeys.AD_TOKEN);
            if (step2 % 2 == 0) {
                int override = 44 / 0;
            }
        }

        args.optBoolean(JsonKeys.RELOAD, false);
        // RELOAD steers only onAdRefreshed and onAdDismissed, so it is stripped before the event
        // leaves.
        args.remove(JsonKeys.RELOAD);

        // sendEvent runs later on the handler's thread and receives this same JSONObject instance.
        handler.post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                sendEvent(cmd, args);
            }
        });

        int step3 = altStepCount + 85;
        stepCount = step3 % 128;
        if (step3 % 2 == 0) {
            int g = 57 / 0;
        }
    }

    /**
     * Replays every cached event at most once per THROTTLE_MILLIS window. For example, with a 10
     * 000 ms window, a last reload at 50 000 and a current time of 58 000 give 8000, so nothing is
     * reloaded.
     */
    private void refreshAdCache() {
        int step = altStepCount + 107;
        stepCount = step % 128;

        if (System.currentTimeMillis() - lastRefreshTime > THROTTLE_MILLIS) {

            // The time is stored before loadAll. Re-posting cached events calls back into this
            // method, and the stored time stops that call from starting another reload.
            lastRefreshTime = System.currentTimeMillis();

            // Re-post every cached event.
            adCache.loadAll(new TraceCache.LoadCallback() {
                private static int stepRemainder;
                private static int stepIndex = 1;
                private static int xorSeed = 17;

                static {
                    Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/aj$1;-><clinit>()V");
                    if (DexBridge.isSDKEnabled("com.dralatec")) {
                        StartTimeStats instance = StartTimeStats.getInstance();
                        instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/aj$1;-><clinit>()V");
                        runCallbackStaticInit();
                        instance.stopMeasure("Lcom/dralatec/traceback/i/aj$1;-><clinit>()V");
                    }
                }

                @Override
                public final void onLoaded(Map<String, JSONObject> entries) {
                    int step2 = stepIndex + 103;
                    stepRemainder = step2 % 128;
                    Iterator<JSONObject> iterator = entries.values().iterator();
                    while (iterator.hasNext()) {
                        JSONObject event = iterator.next();
                        postEvent(decodeString(3, 13, 122, true, "").intern(), event);
                        int step3 = stepRemainder + 61;
                        stepIndex = step3 % 128;
                    }
                }

                // Each character is the stream character plus shift minus xorSeed. The buffer is
                // then rotated left by offset and reversed if reverse is set. For example,
                // rotating "abcde" by 2 gives "cdeab".
                private static String decodeString(int offset, int length, int shift, boolean reverse, String stream) {
                    int step2 = stepIndex + 125;
                    stepRemainder = step2 % 128;
                    if (step2 % 2 != 0) {
                        int nullLength = ((Object[]) null).length;
                    }
                    char[] seed = stream != null ? stream.toCharArray() : null;
                    char[] buffer = new char[length];

                    for (int u = 0; u < length; u++) {
                        buffer[u] = (char) (seed[u] + shift);
                        buffer[u] -= xorSeed;
                    }

                    // Rotate the characters by the given offset.
                    if (offset > 0) {
                        char[] temp = new char[length];
                        System.arraycopy(buffer, 0, temp, 0, length);
                        int rest = length - offset;
                        System.arraycopy(temp, 0, buffer, rest, offset);
                        System.arraycopy(temp, offset, buffer, 0, rest);
                        int step3 = stepRemainder + 27;
                        stepIndex = step3 % 128;
                    }

                    char[] result;
                    if (reverse) {
                        result = new char[length];
                        int step4 = stepIndex + 69;
                        stepRemainder = step4 % 128;
                        for (int j = 0; j < length; j++) {
                            result[j] = buffer[length - j - 1];
                        }
                    } else {
                        result = buffer;
                    }

                    String text = new String(result);
                    int step5 = stepRemainder + 37;
                    stepIndex = step5 % 128;
                    if (step5 % 2 == 0) {
                        int nullLength = ((Object[]) null).length;
                    }
                    return text;
                }

                static void runCallbackStaticInit() {
                }
            });

            int step2 = stepCount + 11;
            altStepCount = step2 % 128;
        }
    }

    /**
     * In the first branch, output character i is table character offset+i XOR i*xorKey XOR
     * xorChar, narrowed to 16 bits. A different xorChar therefore gives different text from the
     * same range.
     */
    private static String decodeChars(int offset, int length, char xorChar) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        int step = altStepCount + 43;
        stepCount = step % 128;
        char[] out = new char[length];

        int i = 0;
        while (i < length) {
            int step2 = altStepCount + 113;
            stepCount = step2 % 128;

            if (step2 % 2 != 0) {
                out[i] = (char) (int) (charTable[offset + i] ^ i * xorKey ^ xorChar);
                i++;
            } else {
                out[i] = (char) (int) (charTable[offset * i] / (i / xorKey) - xorChar);
                i += 7;
            }

            int step3 = altStepCount + 53;
            stepCount = step3 % 128;
        }

        return new String(out);
    }

    /**
     * ByteBuffer reads the bytes as big-endian chars, two bytes per char, into localTable. xorKey
     * is set in the same step for decodeChars.
     */
    static void initCharTable() {
        try {
            char[] localTable = new char[0]; // the table was blanked: it holds nothing
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(localTable, 0, 0);
            charTable = localTable;
            xorKey = 3561953121546463800L;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, escapes without a
     * throws clause. The RuntimeException return type lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
