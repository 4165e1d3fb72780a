package com.dralatec.traceback.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttributionManager implements ReferrerCollector {
    private static long keyMask;
    private static char[] keyTable;

    // Counters driving the opaque branch predicates
    static int mark = 1;
    static int cursor;

    boolean ready = false;
    boolean registered = false;
    int retries = 0;

    ReflectionHub finder = new ReflectionHub();

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bb;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bb;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bb;-><clinit>()V");
        }
    }

    public static void addUid(Context context, JSONObject data) {
        int i = cursor + 49;
        mark = i % 128;
        try {
            String key = decodeString(3, '\udf89', 0).intern();
            String value = fetchAppsFlyerUid(context);
            data.put(key, value);
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(25, '\u0000', 3).intern(), decodeString(27, '\u3919', 28).intern(), e);
            return;
        }
        int i2 = cursor + 27;
        mark = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    static String fetchAppsFlyerUid(Context context) {
        int i = mark + 33;
        cursor = i % 128;
        String str;
        try {
            str = safedkGetAppsFlyerUid(safedkGetAppsFlyerLib(), context);
        } catch (Throwable th) {
            TraceLogger.logErrorWithData(decodeString(25, '\u0000', 3).intern(), decodeString(27, '\u0000', 55).intern(), decodeString(9, '\u5242', 82).intern(), th, null);
            return null;
        }
        int i2 = cursor + 25;
        mark = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 68 / 0;
        }
        return str;
    }

    static Map<String, String> parseReferrer(Context context, String str) {
        boolean booleans = false;
        Map<String, String> result = new LinkedHashMap<String, String>();

        for (String str2 : str.split(decodeString(1, '\ucba8', 127).intern())) {
            int equalsIndex = str2.indexOf(decodeString(1, '\u0000', 128).intern());
            String key = equalsIndex > 0 ? str2.substring(0, equalsIndex) : str2;

            if (!result.containsKey(key)) {
                if (key.equals(decodeString(1, '\u43bd', 129).intern())) {
                    key = decodeString(8, '\u0000', 130).intern();
                    int i1 = mark + 19;
                    cursor = i1 % 128;
                } else if (key.equals(decodeString(3, '\u9612', 138).intern())) {
                    int i1 = mark + 1;
                    cursor = i1 % 128;
                    key = decodeString(12, '\u9b83', 141).intern();
                } else if (key.equals(decodeString(6, '\u0000', 153).intern())) {
                    key = decodeString(6, '\u0366', 159).intern();
                    booleans = true;
                }
                result.put(key, new String());
            }

            String value = null;
            if (equalsIndex <= 0 || str2.length() <= equalsIndex + 1) {
                int i1 = cursor + 55;
                mark = i1 % 128;
            } else {
                value = str2.substring(equalsIndex + 1);
            }

            result.put(key, value);
        }

        try {
            if (!result.containsKey(decodeString(12, '\ua342', 165).intern())) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                long firstInstallTime = info.firstInstallTime;
                String dateFormatString = decodeString(19, '\u75d0', 177).intern();
                DateFormat format = new SimpleDateFormat(dateFormatString);
                String key = decodeString(12, '\ua342', 165).intern();
                String value = format.format(new Date(firstInstallTime));
                result.put(key, value);
            }
        } catch (Exception ignored) {
        }

        if (!result.containsKey(decodeString(9, '\u12f8', 196).intern())) {
            String key = decodeString(9, '\u12f8', 196).intern();
            String value = decodeString(11, '\u89b6', 205).intern();
            result.put(key, value);
        }
        if (booleans) {
            int i1 = mark + 83;
            cursor = i1 % 128;
            String key = decodeString(12, '\u9b83', 141).intern();
            result.remove(key);
        }

        return result;
    }

    static Map<String, String> parseJsonMap(String jsonString) {
        Map<String, String> result = new HashMap<String, String>();
        JSONObject object;
        Iterator<String> keys;
        try {
            object = new JSONObject(jsonString);
            keys = object.keys();
        } catch (JSONException e) {
            return null;
        }
        try {
            while (keys.hasNext()) {
                int i = cursor + 13;
                mark = i % 128;
                String key = keys.next();
                List<String> ignoreFields = Arrays.asList(decodeString(8, '\u0000', 216).intern());
                if (!ignoreFields.contains(key)) {
                    int i4 = cursor + 85;
                    mark = i4 % 128;
                    result.put(key, object.getString(key));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        int i2 = mark + 103;
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            ((AttributionManager) null).superHashCode();
        }
        return result;
    }

    @Override
    public final void collect(Context context, ReferrerReporter callback) {
        new Handler(Looper.getMainLooper()).post(new AttributionInitTask(this, context, callback));
        new Handler(Looper.getMainLooper()).postDelayed(new RetryTask(this, context, callback), 5000);
        int i22 = mark + 105;
        cursor = i22 % 128;
        if (i22 % 2 != 0) {
            ((AttributionManager) null).superHashCode();
        }
    }

    // Reads the install referrer from AppsFlyer, falling back to the stored conversion data
    static Map loadReferrerData(Context context) throws RuntimeException {
        int i = cursor + 23;
        mark = i % 128;
        SharedPreferences settings;
        String appsFlyerData;
        if (i % 2 == 0) {
            settings = context.getSharedPreferences(decodeString(64, '\ubb3e', 56).intern(), 1);
            appsFlyerData = safedkGetReferrer(safedkGetAppsFlyerProperties(), context);
        } else {
            settings = context.getSharedPreferences(decodeString(14, '\ubb3e', 91).intern(), 0);
            appsFlyerData = safedkGetReferrer(safedkGetAppsFlyerProperties(), context);
        }
        if (appsFlyerData != null && appsFlyerData.length() > 0) {
            int i3 = mark + 59;
            cursor = i3 % 128;
            boolean foundReferrer = i3 % 2 != 0
                    ? appsFlyerData.contains(decodeString(54, '\u0000', 48).intern())
                    : appsFlyerData.contains(decodeString(9, '\u0000', 105).intern());
            if (foundReferrer) {
                return parseReferrer(context, appsFlyerData);
            }
        }
        String string = settings.getString(decodeString(13, '\u0000', 114).intern(), null);
        if (string == null || string.length() <= 0) {
            throw new RuntimeException();
        }
        int i3 = mark + 57;
        cursor = i3 % 128;
        Map<String, String> map = parseJsonMap(string);
        if (i3 % 2 != 0) {
            ((AttributionManager) null).superHashCode();
        }
        int i4 = mark + 117;
        cursor = i4 % 128;
        if (i4 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return map;
    }

    // Decodes an obfuscated string constant from the key table
    static String decodeString(int i5, char c2, int i6) {
        if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
        int i = cursor + 45;
        mark = i % 128;
        char[] cArr = new char[i5];
        int i4 = cursor + 79;
        mark = i4 % 128;
        int i3 = 0;
        while (i3 < i5) {
            int i7 = mark + 11;
            cursor = i7 % 128;
            if (i7 % 2 == 0) {
                cArr[i3] = (char) (keyTable[i6 + i3] ^ i3 * keyMask ^ c2);
                i3++;
            } else {
                cArr[i3] = (char) (keyTable[i6 + i3] * (i3 ^ keyMask) / c2);
                i3 += 86;
            }
        }
        return new String(cArr);
    }

    public static String safedkGetAppsFlyerUid(AppsFlyerLib appsFlyerLib, Context context) {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerLib;->getAppsFlyerUID(Landroid/content/Context;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerLib;->getAppsFlyerUID(Landroid/content/Context;)Ljava/lang/String;");
        String appsFlyerUID = appsFlyerLib.getAppsFlyerUID(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AppsFlyerLib;->getAppsFlyerUID(Landroid/content/Context;)Ljava/lang/String;");
        return appsFlyerUID;
    }

    public static AppsFlyerLib safedkGetAppsFlyerLib() {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerLib;->getInstance()Lcom/appsflyer/AppsFlyerLib;");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerLib;->getInstance()Lcom/appsflyer/AppsFlyerLib;");
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AppsFlyerLib;->getInstance()Lcom/appsflyer/AppsFlyerLib;");
        return instance;
    }

    public static void safedkRegisterConversionListener(AppsFlyerLib appsFlyerLib, Context context, AppsFlyerConversionListener appsFlyerConversionListener) {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerLib;->registerConversionListener(Landroid/content/Context;Lcom/appsflyer/AppsFlyerConversionListener;)V");
        if (DexBridge.isSDKEnabled("com.appsflyer")) {
            StartTimeStats.getInstance().startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerLib;->registerConversionListener(Landroid/content/Context;Lcom/appsflyer/AppsFlyerConversionListener;)V");
            appsFlyerLib.registerConversionListener(context, appsFlyerConversionListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AppsFlyerLib;->registerConversionListener(Landroid/content/Context;Lcom/appsflyer/AppsFlyerConversionListener;)V");
        }
    }

    public static AppsFlyerProperties safedkGetAppsFlyerProperties() {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerProperties;->getInstance()Lcom/appsflyer/AppsFlyerProperties;");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerProperties;->getInstance()Lcom/appsflyer/AppsFlyerProperties;");
        AppsFlyerProperties instance = AppsFlyerProperties.getInstance();
        StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AppsFlyerProperties;->getInstance()Lcom/appsflyer/AppsFlyerProperties;");
        return instance;
    }

    public static String safedkGetReferrer(AppsFlyerProperties appsFlyerProperties, Context context) {
        Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerProperties;->getReferrer(Landroid/content/Context;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.appsflyer")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerProperties;->getReferrer(Landroid/content/Context;)Ljava/lang/String;");
        String referrer = appsFlyerProperties.getReferrer(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AppsFlyerProperties;->getReferrer(Landroid/content/Context;)Ljava/lang/String;");
        return referrer;
    }

    static void safedkStaticInit() {
        keyTable = new char[] {};
        keyMask = 4563197245405017695L;
    }

    final class ConversionForwarder implements AppsFlyerConversionListener {
        private static int mark = 1;
        private static int cursor;
        private static int salt = 68;
        private AppsFlyerConversionListener delegate;
        private Context appContext;
        private ReferrerReporter callback;

        private AttributionManager owner = AttributionManager.this;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bb$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bb$a;-><clinit>()V");
                safedkForwarderStaticInit();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bb$a;-><clinit>()V");
            }
        }

        ConversionForwarder(Context context, AppsFlyerConversionListener originalListener, ReferrerReporter callback) {
            this.appContext = context.getApplicationContext();
            this.delegate = originalListener;
            this.callback = callback;
        }

        @Override
        public final void onInstallConversionDataLoaded(Map<String, String> map) {
            try {
                MainHandler.runOnMainThread(new ReferrerTask(owner, callback, map, appContext));
            } catch (Throwable th) {
                TraceLogger.logError(unscramble("", true, 21, 25, 161).intern(), unscramble("", true, 36, 38, 167).intern(), th, false);
            }

            if (this.delegate != null) {
                int i36 = cursor + 81;
                mark = i36 % 128;
                if (i36 % 2 == 0) {
                    safedkOnInstallConversionDataLoaded(this.delegate, map);
                } else {
                    safedkOnInstallConversionDataLoaded(this.delegate, map);
                    int length = ((Object[]) null).length;
                }
            }
            int i1 = cursor + 71;
            mark = i1 % 128;
        }

        @Override
        public final void onInstallConversionFailure(String err) {
            int i = mark + 117;
            cursor = i % 128;
            if (i % 2 != 0) {
                AppsFlyerConversionListener listener = this.delegate;
                ((ConversionForwarder) null).superHashCode();
                if (listener == null) {
                    int i2 = mark + 59;
                    cursor = i2 % 128;
                    return;
                }
            } else if (this.delegate == null) {
                int i1 = mark + 59;
                cursor = i1 % 128;
                return;
            }

            safedkOnInstallConversionFailure(this.delegate, err);
            int i1 = cursor + 113;
            mark = i1 % 128;
            int i3 = mark + 59;
            cursor = i3 % 128;
        }

        @Override
        public final void onAppOpenAttribution(Map<String, String> attributionData) {
            int i = mark + 47;
            cursor = i % 128;
            if (this.delegate != null) {
                int i2 = cursor + 41;
                mark = i2 % 128;
                if (i2 % 2 == 0) {
                    safedkOnAppOpenAttribution(this.delegate, attributionData);
                    int length = ((Object[]) null).length;
                } else {
                    safedkOnAppOpenAttribution(this.delegate, attributionData);
                }
            }
        }

        @Override
        public final void onAttributionFailure(String err) {
            if (this.delegate != null) {
                int i1 = mark + 17;
                cursor = i1 % 128;
                if (i1 % 2 == 0) {
                    safedkOnAttributionFailure(this.delegate, err);
                } else {
                    safedkOnAttributionFailure(this.delegate, err);
                    int length = ((Object[]) null).length;
                }
            }
            int i2 = mark + 75;
            cursor = i2 % 128;
        }

        // Decodes an obfuscated string constant
        private static String unscramble(String str, boolean z, int i, int i2, int i3) {
            char[] charArray = null;
            int i4 = mark + 73;
            cursor = i4 % 128;
            if (str != null) {
                int i5 = cursor + 99;
                mark = i5 % 128;
                if (i5 % 2 == 0) {
                    charArray = str.toCharArray();
                    int length = ((Object[]) null).length;
                } else {
                    charArray = str.toCharArray();
                }
            }
            char[] cArr = new char[i2];
            int i6 = mark + 91;
            cursor = i6 % 128;
            for (int i7 = 0; i7 < i2; i7++) {
                cArr[i7] = (char) (charArray[i7] + i3);
                cArr[i7] -= salt;
            }
            if (i > 0) {
                char[] cArr2 = new char[i2];
                System.arraycopy(cArr, 0, cArr2, 0, i2);
                System.arraycopy(cArr2, 0, cArr, i2 - i, i);
                System.arraycopy(cArr2, i, cArr, 0, i2 - i);
            }
            char[] cArr3;
            if (z) {
                cArr3 = new char[i2];
                int i7 = 0;
                while (i7 < i2) {
                    int i8 = mark + 67;
                    cursor = i8 % 128;
                    if (i8 % 2 != 0) {
                        cArr3[i7] = cArr[(i2 * i7) - 1];
                        i7 += 80;
                    } else {
                        cArr3[i7] = cArr[(i2 - i7) - 1];
                        i7++;
                    }
                }
                int i9 = cursor + 101;
                mark = i9 % 128;
            } else {
                cArr3 = cArr;
            }
            return new String(cArr3);
        }

        public static void safedkOnAppOpenAttribution(AppsFlyerConversionListener appsFlyerConversionListener, Map map) {
            Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerConversionListener;->onAppOpenAttribution(Ljava/util/Map;)V");
            if (DexBridge.isSDKEnabled("com.appsflyer")) {
                StartTimeStats.getInstance().startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerConversionListener;->onAppOpenAttribution(Ljava/util/Map;)V");
                appsFlyerConversionListener.onAppOpenAttribution(map);
                StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AppsFlyerConversionListener;->onAppOpenAttribution(Ljava/util/Map;)V");
            }
        }

        public static void safedkOnAttributionFailure(AppsFlyerConversionListener appsFlyerConversionListener, String str) {
            Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerConversionListener;->onAttributionFailure(Ljava/lang/String;)V");
            if (DexBridge.isSDKEnabled("com.appsflyer")) {
                StartTimeStats.getInstance().startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerConversionListener;->onAttributionFailure(Ljava/lang/String;)V");
                appsFlyerConversionListener.onAttributionFailure(str);
                StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AppsFlyerConversionListener;->onAttributionFailure(Ljava/lang/String;)V");
            }
        }

        public static void safedkOnInstallConversionDataLoaded(AppsFlyerConversionListener appsFlyerConversionListener, Map map) {
            Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerConversionListener;->onInstallConversionDataLoaded(Ljava/util/Map;)V");
            if (DexBridge.isSDKEnabled("com.appsflyer")) {
                StartTimeStats.getInstance().startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerConversionListener;->onInstallConversionDataLoaded(Ljava/util/Map;)V");
                appsFlyerConversionListener.onInstallConversionDataLoaded(map);
                StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AppsFlyerConversionListener;->onInstallConversionDataLoaded(Ljava/util/Map;)V");
            }
        }

        public static void safedkOnInstallConversionFailure(AppsFlyerConversionListener appsFlyerConversionListener, String str) {
            Logger.d("AppsFlyer|SafeDK: Call> Lcom/appsflyer/AppsFlyerConversionListener;->onInstallConversionFailure(Ljava/lang/String;)V");
            if (DexBridge.isSDKEnabled("com.appsflyer")) {
                StartTimeStats.getInstance().startMeasure("com.appsflyer", "Lcom/appsflyer/AppsFlyerConversionListener;->onInstallConversionFailure(Ljava/lang/String;)V");
                appsFlyerConversionListener.onInstallConversionFailure(str);
                StartTimeStats.getInstance().stopMeasure("Lcom/appsflyer/AppsFlyerConversionListener;->onInstallConversionFailure(Ljava/lang/String;)V");
            }
        }

        static void safedkForwarderStaticInit() {
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
