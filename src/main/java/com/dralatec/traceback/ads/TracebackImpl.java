package com.dralatec.traceback.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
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
import com.dralatec.traceback.UidReadyCallback;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TracebackImpl extends DralatecTraceback {
    private static long xorKey;

    // Decodes an entry of the packed string table.
    static String decryptString(int len, char initialKey, int offset)
    {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++)
        {
            chars[i] = (char)(int)(charTable[offset + i] ^ i * xorKey ^ initialKey);
        }
        return new String(chars);
    }
    private static char[] charTable;

    // Loads the packed string table.
    static void initCharTable()
    {
        char[] table = new char[1614];
        byte[] data;
        try
        {
            data = "".getBytes("ISO-8859-1");
            java.nio.CharBuffer cb = ByteBuffer.wrap(data).asCharBuffer();
            cb.get(table, 0, 1614);
            charTable = table;
            xorKey = -5931640100606945539L;
        } catch(Throwable t){
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/f;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/f;-><clinit>()V");
            initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/f;-><clinit>()V");
        }
    }

    static void initStatics() {
        initCharTable();
        instance = null;
    }

    private TracebackImpl() {
        // Operations are postponed until initialize is called.
    }

    private static TracebackImpl instance = null;
    public static synchronized TracebackImpl getInstance() {
        if (instance == null) {
            instance = new TracebackImpl();
        }
        return instance;
    }

    @Override
    public void initialize(Application app, String authDomain) {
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
        if (dralatecConfig == null) {
            dralatecConfig = new DralatecConfig.Builder().build();
        }

        // Set InitListener from initial config.
        initListener = dralatecConfig.getInitListener();
        initCore(app, activity, authDomain, dralatecConfig.getUserId(), !dralatecConfig.isUserIdSet(),
                dralatecConfig.isTestMode(), dralatecConfig.isCollectAdvertisingId(),
                dralatecConfig.shouldValidateVersions(), dralatecConfig.shouldSendAttributionData());
    }

    private void initCore(final Application app, final Activity activity, final String authDomainOrig,
                         String userIdOrig, boolean fetchAdvertisingId, final boolean testMode,
                         final boolean collectAdvertisingId, final boolean shouldValidateVersions,
                         final boolean shouldSendAttributionData) {
        final String TAG = decryptString(16, '\0', 0).intern();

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

        ActivityTracker.getInstance().initialize(app, activity);
        StartupListener.getInstance().startListening();
        UsageTracker.getInstance().startTracking();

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


        if (TextUtils.isEmpty(authDomainOrig)) {
            LogUtils.ExtLogError(TAG, decryptString(49, '\0', 234).intern());
            MainHandler.runOnMainThread(new InitializerCallRunnable(false));
            return;
        }

        MainHandler.postToWorker(new StartRunnable(
                app, testMode, activity, authDomainOrig,
                collectAdvertisingId, shouldValidateVersions, shouldSendAttributionData, userIdOrig));
    }

    final synchronized UserState getUserState() {
        return userState;
    }
    private UserState userState = new UserState();
    ExtraUserIds extraUserIds = new ExtraUserIds();

    @Override
    public synchronized void shutdown() {
        close(false);
    }

    @Override
    public void setUserConsent(boolean consent) {
        getUserState().setEnabled(consent);
    }

    @Override
    public void getGAIDWithFallbackAsync(Context ctx, UidReadyCallback uidReadyCallback) {
        DralatecThreadBridge.threadStart(new Thread(new GetGAIDWithFallbackRunnable(ctx, uidReadyCallback)));
    }

    boolean initialized = false;
    private boolean closed = false;
    Context context;
    AdListener adListener;
    Session session;
    CacheStore cacheStore;
    NetworkClient networkClient;
    AppLifecycle appLifecycle;
    Connector connector;
    TaskLoader taskLoader;
    DralatecInitListener initListener;
    DralatecAdsCustomData adsCustomData;
    private boolean crossPromoEnabled = false;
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
            if (!devErrorInInit) {
                session.track(decryptString(11, '\u2ed0', 380).intern(), new JSONObject());
            }
            closed = true;
            EventStorage.getInstance(context).shutdown();
            appLifecycle.shutdown();

            taskLoader.stop();

            session.stop();
        } catch (Exception e) {
            ErrorReporter.logError(TAG, decryptString(19, '\0', 391).intern(), e, true);
        }
    }

    @Override
    public void changeUserId(String userId) {
        try {
            if (!isValidUserId(userId)) {
                return;
            }

            boolean nameDiffers = !userId.equals(getUserState().getName());
            boolean hasPendingEvents = ActivityTracker.getInstance().isInForeground();

            if (nameDiffers && hasPendingEvents) {
                session.flush();
            }

            applyUserId(context, userId, nameDiffers, true, hasPendingEvents);

        } catch (Exception e) {
            ErrorReporter.logError(decryptString(16, '\0', 0).intern(),
                    decryptString(21, '\0', 410).intern() + userId, e, true);
        }
    }
    @Override
    public void addExtraUserId(String appKey) {
        if (isValidUserId(appKey)) {
            final String key = getUserState().getName() + decryptString(16, '\u15b7', 1465).intern() + appKey;

            final TracebackImpl self = this;
            final String userId = appKey;
            cacheStore.getNonEncryptedValueAsync(key, new CacheStore.StringCallback() {
                @Override
                public void onStringResult(String result) {
                    if (result == null) {
                        JsonUtils.sendJson(userId, self.session);
                        self.cacheStore.putNonEncryptedAsync(key, userId);
                    }
                }
            });
        }
    }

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
        String oldUserId = getUserState().getName();
        getUserState().setName(userId);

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

        Settings2.getInstance().fetchSettings(ctx, getUserState());

        if (nameDiffers) {
            appLifecycle.start(ctx, new NetworkClientCreatedListener(fetchSettings, oldUserId, hasPendingEvents));
        }
    }

    // Moves a single stored value into a separate store.
    private void migrateLegacyValue(Context ctx) {
        String value = cacheStore.getNonEncryptedValue(decryptString(10, '\u74d5', 989).intern());
        if (!TextUtils.isEmpty(value)) {
            new CacheStore(ctx, decryptString(25, '\0', 999).intern(), decryptString(24, '\0', 1024).intern())
                    .put(decryptString(10, '\u74d5', 989).intern(), value);
            cacheStore.remove(decryptString(10, '\u74d5', 989).intern());
        }
    }

    // Moves all matching stored entries into a separate store.
    private void migrateLegacyEntries(Context ctx) {
        Map map = cacheStore.getAllMatching(KeyFilters.create(decryptString(1, '\u43b9', 1048).intern()));
        if (!map.isEmpty()) {
            CacheStore target = new CacheStore(ctx, decryptString(30, '\u124e', 1049).intern(),
                    decryptString(29, '\ud201', 1079).intern());
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                target.put(key, (String) map.get(key));
                cacheStore.remove(key);
            }
        }
    }

    private void registerIntentReceiver(Context ctx) {
        ctx.registerReceiver(new IntentReceiver(), new IntentFilter(decryptString(37, '\u9bb0', 1216).intern()));
    }

    // Metrics:
    public final void setMetricsEnabled(final boolean enableMetrics) {
        final String TAG = decryptString(16, '\0', 0).intern();
        synchronized (this) {
            if (isClosed()) {
                LogUtils.ExtLogError(TAG, decryptString(60, '\ua2f4', 1108).intern());
            } else if (initialized) {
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
        if (isClosed()) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(53, '\u629b', 1253).intern());
        } else {
            adListener = listener;
        }
    }

    @Override
    public void overrideCountryCode(String countryCode) {
        getUserState().setDescription(countryCode);
    }

    @Override
    public synchronized void addTags(List<String> tags) {
        if (isClosed()) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(46, '\u9590', 1306).intern());
        } else if (!initialized) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(46, '\u9590', 1306).intern());
        } else {
            TagManager.sendFilteredStrings(tags, session);
        }
    }

    @Override
    public synchronized void removeTags(List<String> tags) {
        if (isClosed()) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(49, '\u15a6', 1352).intern());
        } else if (!initialized) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(49, '\u15a6', 1352).intern());
        } else {
            TagManager.sendIfNotEmpty(tags, session);
        }
    }
    private TagManager tagManager = null;

    // Connector
    ConnectorStatusListener connectorStatusListener;

    @Override
    public void setConnectorStatusListener(ConnectorStatusListener listener) {
        connectorStatusListener = listener;
    }

    @Override
    public void setAdsCustomData(DralatecAdsCustomData data) {
        adsCustomData = data;
    }

    public final void addExtraId(String id) {
        extraUserIds.addId(id);
    }

    public final void removeExtraId(String id) {
        extraUserIds.removeId(id);
    }

    // In App Purchases
    @Override
    public void onInAppPurchaseCompleted(String productId, double priceUsd, String details)
    {
        if (isClosed()) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(64, '\0', 1401).intern());
        } else if (!initialized) {
            LogUtils.ExtLogError(decryptString(16, '\0', 0).intern(), decryptString(64, '\0', 1401).intern());
        } else {
            PurchaseTracker.reportEvent(productId, priceUsd, details, session);
        }
    }
    private PurchaseTracker purchaseTracker = null;

    // Cross Promo
    @Override
    public void onCrossPromotionAdDisplayed(Object nativeAdView, Advertising.AdType adType, String details) {
        CrossPromoHelper helper = getCrossPromoHelper();
        if (helper!= null)
            helper.reportWarning(nativeAdView, adType, details);
    }

    @Override
    public void onCrossPromotionAdClicked(Object nativeAdView, Advertising.AdType adType, String details) {
        CrossPromoHelper helper = getCrossPromoHelper();
        if (helper!= null)
            helper.trackClick(nativeAdView, adType, details);
    }

    @Override
    public void onCrossPromotionAdClosed(Object nativeAdView, Advertising.AdType adType, String details) {
        CrossPromoHelper helper = getCrossPromoHelper();
        if (helper!= null)
            helper.reportInfo(nativeAdView, adType, details);
    }

    private CrossPromoHelper crossPromoHelper = null;
    private synchronized CrossPromoHelper getCrossPromoHelper() {
        if (crossPromoHelper == null && context != null) {
            crossPromoHelper = new CrossPromoHelper(appLifecycle.getAdEventSender());
        }
        return crossPromoHelper;
    }

    private synchronized AdsHelper adsHelper() {
        if (adsHelper == null) {
            adsHelper = new AdsHelper(appLifecycle.getAdEventSender());
        }
        return adsHelper;
    }

    private AdsHelper adsHelper = null;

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

}
