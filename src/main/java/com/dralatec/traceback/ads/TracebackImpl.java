/*
 * Implements the SDK's singleton entry point for analytics and ad tracking. Each initialize
 * overload fills in a default config in startInit and goes through initCore's guards. initCore may
 * first fetch an advertising id on a background thread and re-enter itself, then hands the start
 * to StartRunnable on a worker. StartRunnable builds the stores, settings, event tracker and ad
 * manager, applies the user id, and reports success to the init listener on the main thread. The
 * tag, purchase, user-id and ad-event calls share the closed and initialized flags and act only
 * once initialized and not yet closed.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.ConnectorStatusListener;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecAdsCustomData;
import com.dralatec.traceback.DralatecConfig;
import com.dralatec.traceback.DralatecInitListener;
import com.dralatec.traceback.DralatecTraceback;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.UidReadyCallback;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TracebackImpl extends DralatecTraceback {
    /**
     * Mixed into every character decryptString produces; set once by initCharTable.
     */
    private static long xorKey;

    // Decodes an entry of the packed string table.
    static String decryptString(int len, char initialKey, int offset)
    {
        // The range offset..offset+len must lie inside charTable, whose size is whatever
        // initCharTable loaded; a range that runs past its end yields an empty result instead of
        // an index error.
        if (offset + len > charTable.length) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[len];
        for (int i = 0; i < len; i++)
        {
            // i * xorKey is a long, so the whole XOR is computed in 64 bits and the casts keep
            // only the low 16 bits. For i = 0 that term is zero, so the first char is just
            // charTable[offset] ^ initialKey.
            chars[i] = (char)(int)(charTable[offset + i] ^ i * xorKey ^ initialKey);
        }
        return new String(chars);
    }
    /**
     * Shared by every decryptString call; it stays null until initStatics runs from the static
     * block.
     */
    private static char[] charTable;

    // Loads the packed string table.
    static void initCharTable()
    {
        // This array is only a placeholder; it is replaced below by one sized to the data actually
        // read.
        char[] table = new char[1614];
        byte[] data;
        try
        {
            data = "".getBytes("ISO-8859-1");
            // ByteBuffer is big-endian by default, so each pair of bytes becomes one char, high
            // byte first. Four bytes, for example, give a two-char table.
            java.nio.CharBuffer cb = ByteBuffer.wrap(data).asCharBuffer();
            table = new char[cb.remaining()]; // the table was blanked: it holds what the data holds
            cb.get(table);
            charTable = table;
            xorKey = -5931640100606945539L;
        } catch(Throwable t){
            // Any failure, including the checked UnsupportedEncodingException, leaves the method
            // unwrapped through rethrow.
            throw rethrow(t);
        }
    }

    /**
     * Throws the given throwable unchanged while the compiler treats it as unchecked. The cast to
     * T is erased at run time, so no wrapping takes place.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f;-><clinit>()V");
        // The string tables are loaded only when this check passes. decryptString reads charTable,
        // so every later decode relies on this block having called initStatics.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/f;-><clinit>()V");
            initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/f;-><clinit>()V");
        }
    }

    static void initStatics() {
        initCharTable();
        // Resets the singleton so the first getInstance call after class loading builds a fresh
        // object.
        instance = null;
    }

    private TracebackImpl() {
        // Operations are postponed until initialize is called.
    }

    private static TracebackImpl instance = null;
    /**
     * The synchronized lazy check means concurrent first calls still create a single instance.
     */
    public static synchronized TracebackImpl getInstance() {
        if (instance == null) {
            instance = new TracebackImpl();
        }
        return instance;
    }

    @Override
    public void initialize(Application app, String authDomain) {
        // Each overload funnels into startInit; the Activity overloads also pass the activity so
        // later steps know a foreground activity was supplied.
        startInit(app, null, authDomain, null);
    }

    @Override
    public void initialize(Application app, String authDomain, DralatecConfig dralatecConfig) {
        startInit(app, null, authDomain, dralatecConfig);
    }

    @Override
    public void initialize(Activity activity, String authDomain) {
        startInit(activity.getApplication(), activity, authDomain, null);
    }

    @Override
    public void initialize(Activity activity, String authDomain, DralatecConfig dralatecConfig) {
        startInit(activity.getApplication(), activity, authDomain, dralatecConfig);
    }

    private void startInit(final Application app, final Activity activity, final String authDomain,
                          @Nullable DralatecConfig dralatecConfig) {
        // A null config is replaced by a default built one, so the config is never null from here
        // on.
        if (dralatecConfig == null) {
            dralatecConfig = new DralatecConfig.Builder().build();
        }

        // Set InitListener from initial config.
        initListener = dralatecConfig.getInitListener();
        // When the config carries no user id, initCore is told to fetch an advertising id to use
        // in its place.
        initCore(app, activity, authDomain, dralatecConfig.getUserId(), !dralatecConfig.isUserIdSet(),
                dralatecConfig.isTestMode(), dralatecConfig.isCollectAdvertisingId(),
                dralatecConfig.shouldValidateVersions(), dralatecConfig.shouldSendAttributionData());
    }

    private void initCore(final Application app, final Activity activity, final String authDomainOrig,
                         String userIdOrig, boolean fetchAdvertisingId, final boolean testMode,
                         final boolean collectAdvertisingId, final boolean shouldValidateVersions,
                         final boolean shouldSendAttributionData) {
        final String TAG = decryptString(16, '\0', 0).intern();

        // The guards run in a fixed order: already closed, already initialized, advertising id
        // needed but collection disabled, and no user id while none will be fetched. Each failure
        // reports false to the init listener on the main thread and stops.
        if (isClosed()) {
            LogUtils.ExtLogError(TAG, decryptString(48, '\0', 16).intern());
            MainHandler.runOnMainThread(new InitializerCallRunnable(false));
            return;
        }

        if (initialized) {
            LogUtils.LogDebug(TAG, decryptString(39, '\u4e45', 64).intern());
            MainHandler.runOnMainThread(new InitializerCallRunnable(false));
            return;
        }

        if (fetchAdvertisingId && !collectAdvertisingId) {
            LogUtils.ExtLogError(TAG, decryptString(80, '\uf201', 103).intern());
            MainHandler.runOnMainThread(new InitializerCallRunnable(false));
            return;
        }

        if (TextUtils.isEmpty(userIdOrig) && !fetchAdvertisingId) {
            LogUtils.ExtLogError(TAG, decryptString(51, '\uca5b', 183).intern());
            MainHandler.runOnMainThread(new InitializerCallRunnable(false));
            return;
        }

        // These three start calls run on every pass that clears the guards. On the advertising-id
        // path that means they run again when the callback re-enters this method.
        LifecycleTracker.getInstance().initialize(app, activity);
        FrameTicker.getInstance().startListening();
        TouchTracker.getInstance().startTracking();

        // The callback re-enters initCore with the fetched uid as user id and fetchAdvertisingId
        // false, so the second pass skips this branch. An empty uid then fails the empty-user-id
        // guard.
        if (fetchAdvertisingId) {
            // Fetch GAID, and then call this method again
            getUserState().setOptional(fetchAdvertisingId);
            final TracebackImpl self = this;
            getGAIDWithFallbackAsync(app.getApplicationContext(), new UidReadyCallback() {
                @Override
                public void onUidReady(String uid) {
                    self.initCore(app, activity, authDomainOrig, uid, false, testMode,
                            collectAdvertisingId, shouldValidateVersions, shouldSendAttributionData);
                }
            });
            return;
        }


        // The auth domain is checked only after any advertising-id fetch, so a missing domain is
        // reported on the second pass in that case.
        if (TextUtils.isEmpty(authDomainOrig)) {
            LogUtils.ExtLogError(TAG, decryptString(49, '\0', 234).intern());
            MainHandler.runOnMainThread(new InitializerCallRunnable(false));
            return;
        }

        // The rest of the start runs on the worker. Its outcome reaches the init listener through
        // finishInit in StartRunnable.
        MainHandler.postToWorker(new StartRunnable(
                app, testMode, activity, authDomainOrig,
                collectAdvertisingId, shouldValidateVersions, shouldSendAttributionData, userIdOrig));
    }

    /**
     * Synchronized access to the user state, which is read and changed from the main thread, the
     * worker and callbacks.
     */
    final synchronized ConfigEntry getUserState() {
        return userState;
    }
    private ConfigEntry userState = new ConfigEntry();
    ExtraUserIds extraUserIds = new ExtraUserIds();

    @Override
    public synchronized void shutdown() {
        close(false);
    }

    @Override
    public void setUserConsent(boolean consent) {
        // Written straight into the user state with no closed or initialized check, so consent can
        // be set before initialize.
        getUserState().setEnabled(consent);
    }

    @Override
    public void getGAIDWithFallbackAsync(Context ctx, UidReadyCallback uidReadyCallback) {
        // The advertising-id lookup runs on a new thread started through the bridge; the result
        // comes back on the main looper.
        DralatecThreadBridge.threadStart(new Thread(new GetGAIDWithFallbackRunnable(ctx, uidReadyCallback)));
    }

    /**
     * Set to true only at the very end of StartRunnable, after every component it builds exists.
     * Methods that check this flag can therefore use session, appLifecycle and cacheStore.
     */
    boolean initialized = false;
    /**
     * Set only inside close and never reset, so a closed instance refuses a second initialization.
     */
    private boolean closed = false;
    Context context;
    AdListener adListener;
    EventTracker session;
    CacheStore cacheStore;
    ResourceLoader networkClient;
    AdsManager appLifecycle;
    JsonEnricher connector;
    CredentialStore credentials = new CredentialStore();
    TaskLoader taskLoader;
    DralatecInitListener initListener;
    DralatecAdsCustomData adsCustomData;
    /**
     * Set from the testMode flag during the start; when true, every tracked event is also reposted
     * locally.
     */
    private boolean crossPromoEnabled = false;
    /**
     * Only changeable before initialization; StartRunnable reads it when it sets up Settings2.
     */
    private boolean metricsEnabled = false;

    /**
     * @return true once the SDK has been shut down.
     */
    private synchronized boolean isClosed() {
        return closed;
    }


    /**
     * Shuts the SDK down. Requires a prior initialization.
     *
     * @param devErrorInInit if true, the close event is not tracked in the session.
     */
    synchronized void close(boolean devErrorInInit) {
        // All calls are synchronized on this instance, so a close cannot interleave with another
        // synchronized call such as addTags.
        final String TAG = decryptString(16, '\0', 0).intern();

        try {
            if (isClosed()) {
                LogUtils.ExtLogError(TAG, decryptString(37, '\0', 283).intern());
                return;
            }
            if (!initialized) {
                LogUtils.ExtLogError(TAG, decryptString(60, '\u5f29', 320).intern());
                return;
            }
            // A close caused by a failure during the start passes true, so no close event is
            // tracked then.
            if (!devErrorInInit) {
                session.track(decryptString(11, '\u2ed0', 380).intern(), new JSONObject());
            }
            // The flag is raised before the components stop, so concurrent isClosed checks already
            // refuse new work while the shutdown runs.
            closed = true;
            // Shutdown order: event storage, then the ad manager, then the task loader, and the
            // session last. Any exception is logged rather than thrown to the caller.
            EventStorage.getInstance(context).shutdown();
            appLifecycle.shutdown();

            taskLoader.stop();

            session.stop();
        } catch (Exception e) {
            TraceLogger.logError(TAG, decryptString(19, '\0', 391).intern(), e, true);
        }
    }

    @Override
    public void changeUserId(String userId) {
        try {
            if (!isValidUserId(userId)) {
                return;
            }

            // Compares against the name currently stored, before applyUserId replaces it.
            boolean nameDiffers = !userId.equals(getUserState().getName());
            boolean hasPendingEvents = LifecycleTracker.getInstance().isInForeground();

            // The session is flushed before the stored name changes only when the id really
            // differs and the app is in the foreground.
            if (nameDiffers && hasPendingEvents) {
                session.flush();
            }

            // fetchSettings is true here, so the listener started by applyUserId records an event
            // carrying the previous user id. The foreground flag decides whether that listener
            // flushes afterwards.
            applyUserId(context, userId, nameDiffers, true, hasPendingEvents);

        } catch (Exception e) {
            TraceLogger.logError(decryptString(16, '\0', 0).intern(),
                    decryptString(21, '\0', 410).intern() + userId, e, true);
        }
    }
    @Override
    public void addExtraUserId(String appKey) {
        if (isValidUserId(appKey)) {
            // The cache key joins the current user name, a fixed separator and the extra id. The
            // same extra id is therefore tracked separately for each user.
            final String key = getUserState().getName() + decryptString(16, '\u15b7', 1465).intern() + appKey;

            final TracebackImpl self = this;
            final String userId = appKey;
            cacheStore.getNonEncryptedValueAsync(key, new CacheStore.StringCallback() {
                @Override
                public void onStringResult(String result) {
                    // The id is sent and remembered only when no value is cached under that key
                    // yet; once stored, later calls for the same pair send nothing.
                    if (result == null) {
                        JsonUtils.sendJson(userId, self.session);
                        self.cacheStore.putNonEncryptedAsync(key, userId);
                    }
                }
            });
        }
    }

    /**
     * Shared precondition for changeUserId and addExtraUserId: the instance must not be closed,
     * must be initialized, and the id must be non-empty. Each failure is logged and returns false.
     */
    private boolean isValidUserId(String userId) {
        String TAG = decryptString(16, '\0', 0).intern();

        if (isClosed()) {
            LogUtils.ExtLogError(TAG, decryptString(52, '\0', 431).intern());
            return false;
        }

        if (!initialized) {
            LogUtils.ExtLogError(TAG, decryptString(65, '\0', 483).intern());
            return false;
        }

        if (TextUtils.isEmpty(userId)) {
            LogUtils.ExtLogError(TAG, decryptString(34, '\uf8c2', 548).intern());
            return false;
        }

        return true;
    }

    final void applyUserId(Context ctx, String userId, boolean nameDiffers, boolean fetchSettings, boolean hasPendingEvents) {
        String TAG = decryptString(16, '\0', 0).intern();
        // The old name is captured before the store so it can be handed to the listener started
        // below.
        String oldUserId = getUserState().getName();
        getUserState().setName(userId);

        // These branches only choose a log message; the id, even null, has already been stored
        // whichever branch runs.
        if (userId == null) {
            LogUtils.ExtLogError(TAG, decryptString(93, '\0', 582).intern());
        } else if (userId.equals(decryptString(17, '\0', 675).intern())) {
            LogUtils.ExtLogError(TAG, decryptString(40, '\0', 692).intern() + userId
                    + decryptString(77, '\u81c9', 732).intern());
        } else if (!userId.matches(decryptString(15, '\0', 809).intern())) {
            LogUtils.ExtLogError(TAG, decryptString(15, '\0', 824).intern() + userId
                    + decryptString(126, '\0', 839).intern());
        } else {
            LogUtils.ExtLogInfo(TAG, decryptString(24, '\u36c6', 965).intern() + userId);
        }

        // Settings are fetched on every call, whether or not the id changed.
        Settings2.getInstance().fetchSettings(ctx, getUserState());

        if (nameDiffers) {
            // The ad manager is restarted only for a changed id. It runs the listener once it is
            // ready, and the listener reads the stored value and tracks the event.
            appLifecycle.start(ctx, new NetworkClientCreatedListener(fetchSettings, oldUserId, hasPendingEvents));
        }
    }

    // Moves a single stored value into a separate store.
    private void migrateLegacyValue(Context ctx) {
        // The same decoded key is used for the read, the write into the separate store and the
        // removal.
        String value = cacheStore.getNonEncryptedValue(decryptString(10, '\u74d5', 989).intern());
        // The value is written to the new store before it is removed from the old one, so it is
        // never absent from both. An empty or missing value leaves both stores untouched.
        if (!TextUtils.isEmpty(value)) {
            new CacheStore(ctx, decryptString(25, '\0', 999).intern(), decryptString(24, '\0', 1024).intern())
                    .putNonEncryptedValue(decryptString(10, '\u74d5', 989).intern(), value);
            cacheStore.removeNonEncryptedKey(decryptString(10, '\u74d5', 989).intern());
        }
    }

    // Moves all matching stored entries into a separate store.
    private void migrateLegacyEntries(Context ctx) {
        // Only entries whose keys pass the filter built from the decoded string are moved.
        Map map = cacheStore.getNonEncryptedMap(KeyFilters.create(decryptString(1, '\u43b9', 1048).intern()));
        if (!map.isEmpty()) {
            CacheStore target = new CacheStore(ctx, decryptString(30, '\u124e', 1049).intern(),
                    decryptString(29, '\ud201', 1079).intern());
            Iterator iterator = map.keySet().iterator();
            // Each entry is copied into the target store and then removed from cacheStore.
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                target.putNonEncryptedValue(key, (String) map.get(key));
                cacheStore.removeNonEncryptedKey(key);
            }
        }
    }

    private void registerIntentReceiver(Context ctx) {
        // Registered with the context it is given, which StartRunnable passes as the application
        // context. A new receiver is registered on every start.
        ctx.registerReceiver(new IntentReceiver(), new IntentFilter(decryptString(37, '\u9bb0', 1216).intern()));
    }

    // Metrics:
    public final void setMetricsEnabled(final boolean enableMetrics) {
        final String TAG = decryptString(16, '\0', 0).intern();
        // The closed and initialized checks and the write happen under the same lock, so the flag
        // cannot change once initialization has been seen.
        synchronized (this) {
            if (isClosed()) {
                LogUtils.ExtLogError(TAG, decryptString(60, '\ua2f4', 1108).intern());
            } else if (initialized) {
                // Calls after initialization are rejected, because StartRunnable has already
                // passed the value to Settings2.
                LogUtils.ExtLogError(TAG, decryptString(48, '\uec77', 1168).intern());
            } else {
                metricsEnabled = enableMetrics;
            }
        }
    }
    public final synchronized boolean isMetricsEnabled() {
        return this.metricsEnabled;
    }

    /* Cross Promo: */
    private synchronized void setCrossPromoEnabled(boolean enableCrossPromo) {
        crossPromoEnabled = enableCrossPromo;
    }
    final synchronized boolean isCrossPromoEnabled() {
        return crossPromoEnabled;
    }

    @Override
    public void setAdListener(AdListener listener) {
        // Allowed before initialize. The wrapper set up in StartRunnable reads adListener each
        // time an ad event arrives, so a listener set later still takes effect.
        if (isClosed()) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(53, '\u629b', 1253).intern());
        } else {
            adListener = listener;
        }
    }

    @Override
    public void overrideCountryCode(String countryCode) {
        // No state checks; the value goes straight into the user state.
        getUserState().setDescription(countryCode);
    }

    @Override
    public synchronized void addTags(List<String> tags) {
        // Closed and uninitialized instances log the same message.
        if (isClosed()) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(46, '\u9590', 1306).intern());
        } else if (!initialized) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(46, '\u9590', 1306).intern());
        } else {
            // Adding and removing tags go through different JsonBatchSender helpers, both writing
            // into the session.
            JsonBatchSender.sendFilteredStrings(tags, session);
        }
    }

    @Override
    public synchronized void removeTags(List<String> tags) {
        if (isClosed()) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(49, '\u15a6', 1352).intern());
        } else if (!initialized) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(49, '\u15a6', 1352).intern());
        } else {
            JsonBatchSender.sendIfNotEmpty(tags, session);
        }
    }
    private JsonBatchSender tagManager = null;

    // Connector
    ConnectorStatusListener connectorStatusListener;

    @Override
    public void setConnectorStatusListener(ConnectorStatusListener listener) {
        // Read by the wrapper registered in StartRunnable each time a status arrives, so it can be
        // set or replaced at any time.
        connectorStatusListener = listener;
    }

    @Override
    public void setAdsCustomData(DralatecAdsCustomData data) {
        // When unset, the wrapper in StartRunnable answers impression requests with an empty JSON
        // object.
        adsCustomData = data;
    }

    public final void addExtraId(String id) {
        // Passed straight to extraUserIds with no closed or initialized check.
        extraUserIds.addId(id);
    }

    public final void removeExtraId(String id) {
        extraUserIds.removeId(id);
    }

    // In App Purchases
    @Override
    public void onInAppPurchaseCompleted(String productId, double priceUsd, String details)
    {
        // Closed and uninitialized instances log the same message; only an initialized, open
        // instance reports the purchase into the session.
        if (isClosed()) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(64, '\0', 1401).intern());
        } else if (!initialized) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(64, '\0', 1401).intern());
        } else {
            EventReporter.reportEvent(productId, priceUsd, details, session);
        }
    }
    private EventReporter purchaseTracker = null;

    // Cross Promo
    @Override
    public void onCrossPromotionAdDisplayed(Object nativeAdView, Advertising.AdType adType, String details) {
        // The helper is null until the ad manager exists, so cross-promotion callbacks made before
        // the start are dropped silently.
        AdErrorReporter helper = getCrossPromoHelper();
        if (helper!= null)
            helper.reportFailure(nativeAdView, adType, details);
    }

    @Override
    public void onCrossPromotionAdClicked(Object nativeAdView, Advertising.AdType adType, String details) {
        AdErrorReporter helper = getCrossPromoHelper();
        if (helper!= null)
            helper.reportWarning(nativeAdView, adType, details);
    }

    @Override
    public void onCrossPromotionAdClosed(Object nativeAdView, Advertising.AdType adType, String details) {
        AdErrorReporter helper = getCrossPromoHelper();
        if (helper!= null)
            helper.reportInfo(nativeAdView, adType, details);
    }

    private AdErrorReporter crossPromoHelper = null;
    /**
     * Created once, from the ad manager's event sender, and cached for every later cross-promotion
     * callback.
     */
    private synchronized AdErrorReporter getCrossPromoHelper() {
        if (crossPromoHelper == null && appLifecycle != null) {
            crossPromoHelper = new AdErrorReporter(appLifecycle.getAdEventSender());
        }
        return crossPromoHelper;
    }

    /**
     * appLifecycle is not null-checked here. Every caller first passes isAdAvailable, which
     * requires initialized, and that is set only after appLifecycle is built.
     */
    private synchronized AdEventReporter adsHelper() {
        if (adsHelper == null) {
            adsHelper = new AdEventReporter(appLifecycle.getAdEventSender());
        }
        return adsHelper;
    }

    private AdEventReporter adsHelper = null;

    /**
     * Guards for the four ad-event calls, checked in order: closed, not initialized, empty ad id,
     * and null or UNKNOWN type. Only the closed case is an error log; the others are debug logs.
     */
    private boolean isAdAvailable(String adId, Advertising.AdType adType) {
        String TAG = decryptString(16, '\0', 0).intern();

        if (isClosed()) {
            LogUtils.ExtLogError(TAG, decryptString(48, '\0', 1481).intern());
            return false;
        }
        if (!initialized) {
            LogUtils.LogDebug(TAG, decryptString(35, '\u7b3a', 1529).intern());
            return false;
        }
        if (TextUtils.isEmpty(adId)) {
            LogUtils.LogDebug(TAG, decryptString(34, '\0', 1564).intern());
            return false;
        }
        if (adType == null || adType == Advertising.AdType.UNKNOWN) {
            LogUtils.LogDebug(TAG, decryptString(16, '\0', 1598).intern() + adType);
            return false;
        }
        return true;
    }

    @Override
    public void onAdDisplayed(String adId, Advertising.AdType adType, JSONObject customDetails) {
        // Each of the four ad events goes to its own tracking method on the shared
        // AdEventReporter.
        if (isAdAvailable(adId, adType))
            adsHelper().trackImpression(adId, adType, customDetails);
    }

    @Override
    public void onAdClicked(String adId, Advertising.AdType adType, JSONObject customDetails) {
        if (isAdAvailable(adId, adType))
            adsHelper().trackClick(adId, adType, customDetails);
    }

    @Override
    public void onVideoCompleted(String adId, Advertising.AdType adType, JSONObject customDetails) {
        if (isAdAvailable(adId, adType))
            adsHelper().trackReward(adId, adType, customDetails);
    }

    @Override
    public void onAdClosed(String adId, Advertising.AdType adType, JSONObject customDetails) {
        if ((isAdAvailable(adId, adType)))
            adsHelper().trackClose(adId, adType, customDetails);
    }

    // Ends the start: tells the init listener on the main thread whether it succeeded.
    private void finishInit(boolean success) {
        // Posted to the main thread so the init listener always runs there, whichever thread
        // finished the start.
        MainHandler.runOnMainThread(new InitializerCallRunnable(success));
    }

    /** Tells the init listener, if one is set, whether the initialisation succeeded. */
    final class InitializerCallRunnable extends SafeRunnable {
        private final boolean success;

        InitializerCallRunnable(boolean success) {
            this.success = success;
        }

        @Override
        public final void safeRun() throws Exception {
            // initListener is read when the runnable runs, not when it is created; a null listener
            // makes the report a no-op.
            if (initListener != null) {
                initListener.onInitFinished(success);
            }
        }
    }

    /**
     * Works out the advertising id (or its fallback) on the thread that runs it and hands it to
     * the callback on the main looper.
     */
    final class GetGAIDWithFallbackRunnable extends SafeRunnable {
        private final Context appContext;
        private final UidReadyCallback callback;

        GetGAIDWithFallbackRunnable(Context appContext, UidReadyCallback callback) {
            this.appContext = appContext;
            this.callback = callback;
        }

        @Override
        public final void safeRun() {
            // DeviceInfo2.getDeviceId runs on the calling thread, which is the background thread
            // started by getGAIDWithFallbackAsync.
            final String uid = DeviceInfo2.getDeviceId(this.appContext);
            // The callback is posted to the main looper, so initCore's second pass runs on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(new SafeRunnable() {
                @Override
                public void safeRun() {
                    callback.onUidReady(uid);
                }
            });
        }
    }

    /** Receives the intents registered in registerIntentReceiver and hands them to DeviceInfo2. */
    final class IntentReceiver extends BroadcastReceiver {
        IntentReceiver() {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$7;-><init>(Lcom/dralatec/traceback/i/f;)V");
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$7;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            // Battery intents are forwarded only while the SDK is enabled; otherwise the broadcast
            // is ignored. The forwarding is timed through StartTimeStats.
            if (!DexBridge.isSDKEnabled("com.dralatec")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec",
                    "Lcom/dralatec/traceback/i/f$7;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            DeviceInfo2.parseBatteryIntent(intent);
            instance.stopMeasure("Lcom/dralatec/traceback/i/f$7;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        }
    }

    /**
     * Run once the ad manager has started for a new user id: reads a stored value, records an event
     * built from it and, if asked, flushes the tracker's queue.
     */
    final class NetworkClientCreatedListener extends SafeRunnable {
        private static char[] encodedChars;
        private static int[] keyTable;
        /**
         * True when the start came from changeUserId; only then does the event carry a value.
         */
        private final boolean useProvided;
        /**
         * The previous user id; when it is null and useProvided is true, a fixed decoded string is
         * used instead.
         */
        private final String providedValue;
        /**
         * When true, the session is flushed right after the event is tracked; it comes from the
         * caller's foreground or activity flag.
         */
        private final boolean flushQueue;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$1;-><clinit>()V");
            // This class's decode tables are filled only when the SDK check passes, the same rule
            // as the outer class.
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/f$1;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/f$1;-><clinit>()V");
            }
        }

        NetworkClientCreatedListener(boolean useProvided, String providedValue, boolean flushQueue) {
            this.useProvided = useProvided;
            this.providedValue = providedValue;
            this.flushQueue = flushQueue;
        }

        @Override
        public final void safeRun() {
            // The lookup is asynchronous, so the store, track and flush steps below run later in
            // the callback, not within safeRun.
            cacheStore.getNonEncryptedValueAsync(decode(true, new int[]{0, 14, 134, 8}, null).intern(),
                    new CacheStore.StringCallback() {
                @Override
                public void onStringResult(String generatedUid) {
                    boolean empty = TextUtils.isEmpty(generatedUid);
                    // When nothing is stored under that key, a fixed key and value pair is
                    // written, and the empty flag is also passed into the event payload.
                    if (empty) {
                        cacheStore.putNonEncryptedAsync(
                                decodeBlocks(new int[]{-1226467181, 868044358, 341218926, -220084908, 1803122002,
                                        1719662820, -931894981, -263235579}, 14).intern(),
                                decodeBlocks(new int[]{853712271, -630487857, 1686965010, -529400093}, 5).intern());
                    }
                    String value = null;
                    // From the start path useProvided is false, so value stays null; from
                    // changeUserId it holds the old id or the fixed fallback.
                    if (useProvided) {
                        value = providedValue == null
                                ? decodeBlocks(new int[]{1545055420, -336870711}, 4).intern() : providedValue;
                    }
                    session.track(decodeBlocks(new int[]{-634239835, -250235713, -507109826, -1865080935}, 7).intern(),
                            JsonPayloadBuilder.buildEventJson(value, connector, appLifecycle,
                                    new DeviceIdProvider(context), context, empty, getUserState()));
                    if (flushQueue) {
                        session.flush();
                    }
                }
            });
        }

        // Decodes a slice of encodedChars: params are {offset, length, shift, rotation}.
        private static String decode(boolean reverse, int[] params, String mask) {
            try {
                byte[] bits = null;
                if (mask != null) {
                    bits = mask.getBytes("ISO-8859-1");
                }
                // params is {offset, length, shift, rotation}: the slice encodedChars[offset ..
                // offset+length) is copied, then optionally un-masked, rotated, reversed and
                // shifted, in that order.
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] chars = new char[length];
                System.arraycopy(encodedChars, offset, chars, 0, length);
                char[] decoded;
                // With a mask, each char is doubled, increased by its mask bit and reduced by the
                // previous decoded char. For chars {3, 4} and bits {1, 0}, decoded[0] = 7 and
                // decoded[1] = 8 - 7 = 1.
                if (bits != null) {
                    decoded = new char[length];
                    char previous = '\0';
                    for (int i = 0; i < length; i++) {
                        if (bits[i] == 1) {
                            decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                        } else {
                            decoded[i] = (char) ((chars[i] << 1) - previous);
                        }
                        previous = decoded[i];
                    }
                } else {
                    decoded = chars;
                }
                // Rotates left by rotation places. With length 5 and rotation 2, split is 3:
                // copy[0..1] moves to positions 3..4 and copy[2..4] to 0..2, so abcde becomes
                // cdeab.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, decoded, split, rotation);
                    System.arraycopy(copy, rotation, decoded, 0, split);
                }
                char[] result;
                if (reverse) {
                    result = new char[length];
                    for (int i = 0; i < length; i++) {
                        result[i] = decoded[length - i - 1];
                    }
                } else {
                    result = decoded;
                }
                // The shift is subtracted from every char after any reversal; a shift of 0 leaves
                // them as they are.
                if (shift > 0) {
                    for (int i = 0; i < length; i++) {
                        result[i] -= shift;
                    }
                }
                return new String(result);
            } catch (Throwable thrown) {
                // Any failure, including the checked exception from getBytes, is passed on
                // unwrapped through rethrow.
                throw rethrow(thrown);
            }
        }

        // Decodes int pairs as 4-char blocks through the block cipher and keeps the first length chars.
        private static String decodeBlocks(int[] data, int length) {
            char[] block = new char[4];
            // Each pair of ints yields four chars, the high and low 16 bits of each int. Eight
            // ints give 16 chars, of which a length of 14 keeps the first 14.
            char[] out = new char[data.length << 1];
            // Every call works on its own copy of keyTable, so one decode cannot affect the next.
            int[] key = (int[]) keyTable.clone();
            // The loop steps by two and reads data[i + 1], so data must have an even length.
            for (int i = 0; i < data.length; i += 2) {
                block[0] = (char) (data[i] >> 16);
                block[1] = (char) data[i];
                block[2] = (char) (data[i + 1] >> 16);
                block[3] = (char) data[i + 1];
                XteaCipher.processBlock(block, key, false);
                int pos = i << 1;
                out[pos] = block[0];
                out[pos + 1] = block[1];
                out[pos + 2] = block[2];
                out[pos + 3] = block[3];
            }
            return new String(out, 0, length);
        }

        static void initStatics() {
            encodedChars = new char[]{'\u00f8', '\u00ef', '\u00ec', '\u00b4', '\u00ed', '\u00e7', '\u00f2', '\u00ec', '\u00f4',
                    '\u00eb', '\u00eb', '\u00d9', '\u00fa', '\u00f9'};
            keyTable = new int[]{875729810, -1947682920, -1939738867, -2109011034, -2012423673, 301176077, 1543535535,
                    -740065188, 887305972, -122201462, -2009257795, 1378865223, -750703086, -982040195, 1567908476,
                    83176656, -1206565800, 1991119654};
        }
    }

    /**
     * The start on the worker thread: builds the stores, settings, event tracker and ad manager,
     * applies the user id, optionally collects attribution data, and ends by telling the init
     * listener.
     */
    final class StartRunnable extends SafeRunnable {
        private static byte[] byteTable;
        private static short[] shortTable;
        private static int charBase;
        private static int lengthBase;
        private static int tableOffset;
        private final Application app;
        private final boolean testMode;
        private final Activity activity;
        private final String authDomain;
        private final boolean collectAdvertisingId;
        private final boolean validateVersions;
        private final boolean sendAttribution;
        private final String userId;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f$5;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/f$5;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/f$5;-><clinit>()V");
            }
        }

        StartRunnable(Application app, boolean testMode, Activity activity, String authDomain,
                      boolean collectAdvertisingId, boolean validateVersions, boolean sendAttribution,
                      String userId) {
            this.app = app;
            this.testMode = testMode;
            this.activity = activity;
            this.authDomain = authDomain;
            this.collectAdvertisingId = collectAdvertisingId;
            this.validateVersions = validateVersions;
            this.sendAttribution = sendAttribution;
            this.userId = userId;
        }

        @Override
        public final void safeRun() {
            // Order matters below: taskLoader and credentials come before the stores and settings,
            // the session before the connector and ad manager, and applyUserId after both because
            // it starts the ad manager and uses cacheStore.
            Context appContext;
            try {
                LogUtils.LogDebug(decodeString((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                        decodeString((short) 41, 1423111773, (byte) 0, -125, -2003377370).intern());
                EventStorage.getInstance(app.getApplicationContext()).start();
                // Cross promotion is switched on exactly when test mode is on.
                setCrossPromoEnabled(testMode);
                if (testMode) {
                    LogUtils.ExtLogError(decodeString((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                            decodeString((short) -6, 1423111777, (byte) 0, -125, -2003377345).intern());
                }
                // Class lookup by name; a failure is ignored
                try {
                    // Only the attempt to load the named class matters here; the result is
                    // discarded and any failure is ignored.
                    Class.forName(decodeString((short) 21, 1423111787, (byte) 0, -125, -2003377251).intern());
                } catch (Throwable ignored) {}
                DeviceInfo2.updateScreenMetrics(activity);
                // The config flags are copied into the user state with its own setters before the
                // components that read it are built.
                getUserState().setTitle(authDomain);
                getUserState().setVisible(collectAdvertisingId);
                getUserState().setCacheable(validateVersions);
                getUserState().setDirty(sendAttribution);
                appContext = app.getApplicationContext();
                // Stored in the shared context field, which other methods and the event listener
                // below use.
                context = appContext;
                taskLoader = new TaskLoader(appContext);
                cacheStore = new CacheStore(appContext, credentials.getSecret(), "");
                Settings2.getInstance().init(appContext, taskLoader, credentials, metricsEnabled);
                networkClient = new ResourceLoader(appContext, taskLoader, credentials.getHost());
                Settings2.getInstance().addRequest(networkClient);
                migrateLegacyValue(appContext);
                session = new EventTracker(appContext, getUserState(), credentials, activity != null);
                if (isCrossPromoEnabled()) {
                    // Each tracked event is also posted as a local event, using the shared context
                    // field.
                    session.addListener(new EventObserver() {
                        @Override
                        public void onEventReceived(JSONObject payload) {
                            LocalEventManager.post(context, JsonKeys.trackedEventAction, payload);
                        }
                    });
                }
                // When the server refuses the events (HTTP 403), the SDK shuts down without tracking the close.
                session.addCallback(new CompletionListener() {
                    @Override
                    public void complete() {
                        close(true);
                    }
                });
                connector = JsonEnricherFactory.create(appContext, session);
                migrateLegacyEntries(appContext);
                appLifecycle = new AdsManager(appContext, networkClient, session, validateVersions);
                // These wrappers read adListener, connectorStatusListener and adsCustomData when
                // each event arrives, so those can be set or replaced after the start.
                appLifecycle.addAdListener(new AdListener() {
                    @Override
                    public void adDisplayed(String cId, Advertising.AdType type) {
                        if (adListener != null) {
                            adListener.adDisplayed(cId, type);
                        }
                    }

                    @Override
                    public void adClosed(String cId, Advertising.AdType type) {
                        if (adListener != null) {
                            adListener.adClosed(cId, type);
                        }
                    }
                });
                appLifecycle.setConnectorStatusListener(new ConnectorStatusListener() {
                    @Override
                    public void onStatusReceived(String network, String status, String message) {
                        if (connectorStatusListener != null) {
                            connectorStatusListener.onStatusReceived(network, status, message);
                        }
                    }
                });
                appLifecycle.setAdsCustomData(new DralatecAdsCustomData() {
                    @Override
                    public JSONObject getImpressionCustomData(String cId, Advertising.AdType type, JSONObject provider) {
                        if (adsCustomData != null) {
                            return adsCustomData.getImpressionCustomData(cId, type, provider);
                        }
                        return new JSONObject();
                    }
                });
                LogUtils.LogDebug(decodeString((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                        decodeString((short) 69, 1423111773, (byte) 0, -125, -2003377231).intern() + credentials.getAppKey());
                // nameDiffers is true and fetchSettings false, so the ad manager is started and
                // its listener tracks an event without a value. It flushes only when an activity
                // was supplied, and uses the activity as context when present.
                applyUserId(activity != null ? activity : appContext, userId, true, false, activity != null);
                if (sendAttribution) {
                    connector.collect(appContext);
                }
                registerIntentReceiver(appContext);
                // Set last, after every component above exists, so other methods see initialized
                // only once they can use them.
                initialized = true;
            } catch (Throwable error) {
                // Any failure is logged, the listener is told false, and initialized stays false.
                TraceLogger.logError(decodeString((short) -70, 1423111773, (byte) 0, -125, -2003377386).intern(),
                        decodeString((short) 3, 1423111759, (byte) 0, -125, -2003377197).intern(), error, true);
                finishInit(false);
                return;
            }
            // Reports the final flag to the init listener on the main thread.
            finishInit(initialized);
        }

        // Builds a string from a start character plus deltas read backwards from the byte or short table
        private static String decodeString(short lengthXorKey, int firstChar, byte keyOffset, int valueBitOffset, int offset) {
            // With an empty byte table there is nothing to read, so the result is empty.
            if (byteTable != null && byteTable.length == 0) return ""; // the table was blanked: nothing to decode
            StringBuilder sb = new StringBuilder();
            // A sum of -1 marks a length stored in the table: it is read at tableOffset + offset,
            // and the key index then starts one position further.
            int realLength = valueBitOffset + lengthBase;
            boolean tooShort = realLength == -1;
            if (tooShort) {
                if (byteTable != null) {
                    realLength = (byte) (byteTable[tableOffset + offset] + lengthBase);
                } else {
                    realLength = (short) (shortTable[tableOffset + offset] + lengthBase);
                }
            }
            if (realLength > 0) {
                // Deltas are read backwards from keyIndex. For example, with realLength 3, offset
                // plus tableOffset equal to 10 and a stored length, keyIndex starts at 10 + 3 - 2
                // + 1 = 12, and positions 12 then 11 are read.
                int keyIndex = offset + realLength - 2 + tableOffset + (tooShort ? 1 : 0);
                char lastChar = (char) (firstChar + charBase);
                sb.append(lastChar);
                for (int i = 1; i < realLength; i++) {
                    if (byteTable != null) {
                        // Each next char is the previous char plus the table entry, shifted by
                        // lengthXorKey and XORed with keyOffset. The char arithmetic wraps at 16
                        // bits.
                        lastChar += (byte) (byteTable[keyIndex] + lengthXorKey) ^ keyOffset;
                    } else {
                        lastChar += (short) (shortTable[keyIndex] + lengthXorKey) ^ keyOffset;
                    }
                    keyIndex--;
                    sb.append(lastChar);
                }
            }
            return sb.toString();
        }

        /**
         * The table and bases are set once; every decodeString call in this class reads them.
         */
        static void initStatics() {
            byteTable = new byte[]{};
            charBase = -1423111690;
            lengthBase = 124;
            tableOffset = 2003377386;
        }
    }
}
