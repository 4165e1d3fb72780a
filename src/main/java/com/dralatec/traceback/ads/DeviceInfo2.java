/*
 * Gathers device facts for ad and analytics requests, either cached in static fields or written
 * into a caller's JSONObject. getDeviceId prefers the advertising ID, then a value from
 * PrefsValueStore, then the Android ID. The add* methods each fill a JSONObject for one area:
 * screen, location, memory, traffic, battery, mobile network or Wi-Fi. Each of them catches its
 * own exceptions, so a failing area only leaves keys out. Every key and log text comes from
 * decodeString, which needs the character table and key that the static initializer sets through
 * initStringBuffer. addBatteryInfo adds nothing until parseBatteryIntent has run, and
 * addTrafficStats adds a speed only from its second supported reading on.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecNetworkBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides convenience methods for getting device data.
 */
public final class DeviceInfo2 {
    /**
     * Cached Android ID, or the fixed fallback once the setting came back empty; the static
     * initializer resets it to null.
     */
    private static String androidId;
    /**
     * Cached advertising ID. An empty string marks a lookup that already failed, so later calls
     * return null without asking again.
     */
    private static String advertisingId;
    /**
     * Cached country code. It stays null when neither the locale nor a location gives one, so the
     * next call tries again.
     */
    private static String countryCode;
    /**
     * Created lazily by getScreenMetrics with -1 for width and height; updateScreenMetrics later
     * writes real pixel sizes into this same object.
     */
    private static JSONObject screenMetrics;
    /**
     * Replaced by each parseBatteryIntent call and read by addBatteryInfo, both holding the
     * Timestamps.class lock; null until the first parse.
     */
    private static JSONObject batteryInfo;

    /**
     * Returns the ANDROID_ID of this device if retrieved or retrieve it.
     *
     * @param context the context of the app
     * @return the Android ID of this device. When ANDROID_ID is empty a fixed
     * fallback value is stored and returned instead.
     */
    public static String getAndroidId(Context context) {

        // Not synchronized, so two threads calling at once may both query the setting; both store
        // the same result.
        if (DeviceInfo2.androidId == null) {

            // The assignment inside the condition caches the Secure setting before it is tested; a
            // null or empty value takes the fallback branch.
            if (TextUtils.isEmpty(DeviceInfo2.androidId = Settings.Secure.getString(context.getContentResolver(), decodeString(10, '\u344a', 0).intern()))) {

                LogUtils.LogError(decodeString(18, '\0', 10).intern(), decodeString(25, '\uddf5', 28).intern());
                // The fallback is cached too, so later calls skip both the lookup and the error
                // log.
                DeviceInfo2.androidId = decodeString(7, '\u80d2', 53).intern();


            }
        }

        return DeviceInfo2.androidId;
    }

    /**
     * Returns the advertising id if available.
     *
     * @param context the context of the app
     * @return the advertising id, or null if it could not be retrieved.
     */
    public static String getAdvertisingId(Context context) {

        if (DeviceInfo2.advertisingId == null) {
            try {
                // The inner wrapper fetches the Info and the outer one reads its ID. Google's
                // lookup can block, so callers should stay off the UI thread.
                DeviceInfo2.advertisingId = safedk_AdvertisingIdClient$Info_getId_bf1a41a6e25f7451c57044637a1b33f7(safedk_AdvertisingIdClient_getAdvertisingIdInfo_a25a8bf8fb49c143963fe20acf62f4eb(context));
            } catch (Error e) {
                advertisingId = getFallbackId(context, e);
            } catch (Exception e) {
                advertisingId = getFallbackId(context, e);
            }

            // Turning null into "" caches the failure for the life of the process; only the static
            // initializer clears it.
            if (DeviceInfo2.advertisingId == null) {
                DeviceInfo2.advertisingId = "";
            }
        }

        // The empty marker is reported as null, which is the signal getDeviceId checks before
        // falling back.
        if (TextUtils.isEmpty(DeviceInfo2.advertisingId)) {
            return null;
        }

        return DeviceInfo2.advertisingId;
    }

    /**
     * Returns the best way of identifying device based on Google Ads
     * documentation.
     *
     * @param context the context of the app
     * @return Google ADS advertising Id if correctly retrieved. Otherwise, the
     * Android ID is returned
     */
    public static String getDeviceId(Context context) {

        String id;

        // Example: advertising lookup throws and PrefsValueStore also fails, so the cache holds
        // "", getAdvertisingId returns null, and the Android ID is used.
        if ((id = DeviceInfo2.getAdvertisingId(context)) == null) {

            id = DeviceInfo2.getAndroidId(context);
        }

        return id;
    }

    /**
     * Logs a warning and returns the value held by PrefsValueStore. If that throws, it logs again,
     * adds the original throwable to the log only when debug logging is on, and returns null.
     */
    private static String getFallbackId(Context context, Throwable e) {
        LogUtils.LogWarning(decodeString(18, '\0', 10).intern(), decodeString(56, '\u375e', 60).intern());
        try {
            return PrefsValueStore.getStoredValue(context);
        } catch (Exception e0) {
            LogUtils.LogWarning(decodeString(18, '\0', 10).intern(), decodeString(58, '\0', 116).intern());
            if (LogUtils.logDebug) {
                Log.w(decodeString(18, '\0', 10).intern(), e);
            }
            return null;
        }
    }

    /**
     * Returns current version of Android OS.
     *
     * @return current version of Android OS
     */
    public static String getOsVersion() {

        return Build.VERSION.RELEASE;
    }

    /**
     * Adds the screen width and screen height of the device to the JSONObject.
     *
     * @param json The JSONObject where the screen metrics are going to be
     *             added.
     */
    public static void addScreenMetrics(JSONObject json) {
        try {
            // Attaches the shared metrics object under one key; a JSONException is ignored,
            // leaving the caller's JSON without that key.
            json.put(decodeString(4, '\0', 174).intern(), DeviceInfo2.getScreenMetrics());
        } catch (JSONException e) {
        }
    }

    /**
     * Static synchronized, so concurrent first calls create a single object, and
     * updateScreenMetrics can call it while already holding the same class lock.
     */
    private static synchronized JSONObject getScreenMetrics() {
        if (DeviceInfo2.screenMetrics != null) {
            return DeviceInfo2.screenMetrics;
        }

        // The field is set before it is filled; if a put fails, the object is still cached without
        // its placeholders.
        DeviceInfo2.screenMetrics = new JSONObject();

        // In case this value is not retrieved, set to -1;
        try {
            DeviceInfo2.screenMetrics.put(decodeString(1, '\u6993', 178).intern(), -1);
            DeviceInfo2.screenMetrics.put(decodeString(1, '\0', 179).intern(), -1);
        } catch (JSONException e) {
        }

        return screenMetrics;
    }

    /**
     * Updates the JSON object with the new screen metrics values.
     *
     * @param activity the current application activity.
     */
    public static synchronized void updateScreenMetrics(Activity activity) {
        // With no activity the stored values stay as they were, which is -1 if nothing was ever
        // measured.
        if (activity == null) {
            return;
        }

        try {
            JSONObject screenMetrics = DeviceInfo2.getScreenMetrics();
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            // Fills metrics with the default display's size in pixels. Any exception up to the
            // second put is logged, and earlier values remain.
            display.getMetrics(metrics);

            screenMetrics.put(decodeString(1, '\u6993', 178).intern(), metrics.widthPixels);
            screenMetrics.put(decodeString(1, '\0', 179).intern(), metrics.heightPixels);
        } catch (Exception e) {
            LogUtils.LogError(decodeString(18, '\0', 10).intern(), decodeString(25, '\0', 180).intern(), e);
        }
    }

    @SuppressWarnings("ResourceType")
    public static void addLocation(Context context, JSONObject json) {
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(decodeString(8, '\0', 205).intern());
            // Location is read only when the app holds this permission; otherwise the JSON is left
            // unchanged.
            if (AppInfo2.hasPermission(context,
                    decodeString(39, '\u7731', 213).intern())) {
                // Uses the last cached fix of one provider without asking for a new one, so it may
                // be null or old.
                Location location = locationManager.getLastKnownLocation(decodeString(7, '\0', 252).intern());
                if (location != null) {
                    String separator = decodeString(1, '\u8179', 294).intern();
                    // All six values go into one string. Example: 48.1, 11.5, 20.0, 0.0, 0.0, 0.0
                    // becomes those numbers joined by the separator in this order.
                    json.put(decodeString(4, '\0', 259).intern(), location.getLatitude() + separator
                                    + location.getLongitude() + separator
                                    + location.getAccuracy() + separator
                                    + location.getAltitude() + separator + location.getSpeed()
                                    + separator + location.getBearing());
                }
            }
        } catch (Exception e) {
            // Also covers a missing location service, since the null manager throws inside the
            // try; the exception's message is appended to the log text.
            LogUtils.LogError(decodeString(18, '\0', 10).intern(), decodeString(31, '\0', 263).intern() + e.getLocalizedMessage());
        }
    }

    public static void addMemoryInfo(Context context, JSONObject json) {
        try {

            ActivityManager manager = (ActivityManager) context
                    .getSystemService(decodeString(8, '\ub005', 295).intern());
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

            manager.getMemoryInfo(memInfo);

            // Dividing by 1048576 (2^20) turns bytes into whole MiB and truncates. Example:
            // 3,221,225,472 available bytes gives 3072.
            json.put(decodeString(4, '\0', 303).intern(), memInfo.availMem / 1048576L);
            json.put(decodeString(4, '\0', 307).intern(), memInfo.threshold / 1048576L);

            // The low-memory flag is added only when true, so a missing key means memory was not
            // low.
            if (memInfo.lowMemory) {
                json.put(decodeString(4, '\uc5d3', 311).intern(), memInfo.lowMemory);
            }

            // totalMem exists only from API 16 (Jelly Bean), so older devices get no total.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                json.put(decodeString(4, '\u507b', 315).intern(), memInfo.totalMem / 1048576L);
            }
        } catch (Throwable e) {
            LogUtils.LogError(decodeString(18, '\0', 10).intern(),
                    decodeString(28, '\u4cb7', 319).intern() + e.getLocalizedMessage());
        }
    }

    // The previous call's reading: the receive speed is measured over the time since it.
    private static long lastRxBytes = TrafficStats.UNSUPPORTED;
    /**
     * Time of the last supported reading in milliseconds; it is only used once lastRxBytes holds a
     * real count.
     */
    private static long startTime;

    public static void addTrafficStats(JSONObject json) {
        long endTime;
        try {
            endTime = System.currentTimeMillis();
            long rxBytes = TrafficStats.getTotalRxBytes();
            // On devices without traffic counters nothing is added and the stored state stays
            // untouched.
            if (rxBytes != TrafficStats.UNSUPPORTED) {
                long diff = rxBytes - lastRxBytes;
                long TimeDiff = endTime - startTime;

                // On the first supported call lastRxBytes is still UNSUPPORTED, so only the total
                // is added. Requiring TimeDiff > 0 avoids dividing by zero when two calls fall in
                // the same millisecond.
                if (lastRxBytes != TrafficStats.UNSUPPORTED && TimeDiff > 0) {
                    // Bytes per second from bytes per elapsed millisecond. Example: 500,000 bytes
                    // over 2,000 ms gives 500000 × 0.5 = 250,000. The float math loses precision
                    // for very large differences.
                    int rxSpeed = Math.round(diff * ((1000 / (float) TimeDiff)));
                    json.put(decodeString(4, '\u29fe', 347).intern(), rxSpeed);
                }
                // Total bytes received since the device booted, added on every supported call.
                json.put(decodeString(4, '\u709d', 351).intern(), rxBytes);
                // The baseline moves on every supported reading, whether or not a speed was
                // written.
                lastRxBytes = rxBytes;
                startTime = endTime;
            }
        } catch (Throwable e) {
            LogUtils.LogError(decodeString(18, '\0', 10).intern(), decodeString(35, '\ub429', 355).intern(), e);
        }
    }

    /**
     * Adds into JSONObject access to retrieved battery information.
     *
     * @param json the JSONObject the battery information is merged into
     */
    public static void addBatteryInfo(JSONObject json) {
        // Shares the Timestamps.class lock with parseBatteryIntent, so a merge never sees an
        // object that is still being filled.
        synchronized (Timestamps.class) {
            if (batteryInfo != null) {
                // Merges the parsed battery values into the caller's JSON; if no battery intent
                // has been parsed, nothing is added.
                JsonUtils.mergeJson(json, batteryInfo);
            }
        }
    }

    public static void addNetworkInfo(Context context, JSONObject json,
                                      boolean isAdMob) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(decodeString(12, '\0', 390).intern());
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(decodeString(5, '\0', 402).intern());
            // Goes through a bridge wrapper for the mobile network entry; when it is null, only
            // the cell-location block below can still add data.
            NetworkInfo mobileInfo = DralatecNetworkBridge.connectivityManagerGetNetworkInfo(connManager, ConnectivityManager.TYPE_MOBILE);

            if (mobileInfo != null) {
                // The state is always recorded, but type, subtype and operator details are added
                // only while the mobile connection is CONNECTED.
                json.put(decodeString(4, '\0', 407).intern(), mobileInfo.getState());

                if (NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
                    json.put(decodeString(5, '\uddde', 411).intern(), mobileInfo.getType());
                    json.put(decodeString(4, '\ue9cf', 416).intern(), mobileInfo.getTypeName());
                    json.put(decodeString(5, '\ub3f2', 420).intern(), mobileInfo.getSubtype());
                    json.put(decodeString(4, '\0', 425).intern(), mobileInfo.getSubtypeName());
                    json.put(decodeString(4, '\0', 429).intern(), manager.getNetworkOperator());
                    json.put(decodeString(4, '\ue04d', 433).intern(), manager.getNetworkOperatorName());
                    json.put(decodeString(4, '\0', 437).intern(), manager.getNetworkCountryIso());

                    // SIM operator code and name are added only when the caller sets isAdMob.
                    if (isAdMob) {
                        json.put(decodeString(4, '\ubc2e', 441).intern(), manager.getSimOperator());
                        json.put(decodeString(4, '\0', 445).intern(), manager.getSimOperatorName());
                    }

                }
            }
            // Either of the two permissions allows adding the cell location. This runs even when
            // there is no mobile network entry.
            if (AppInfo2.hasPermission(context,
                    decodeString(41, '\0', 449).intern())
                    || AppInfo2.hasPermission(context,
                    decodeString(39, '\u7731', 213).intern())) {
                json.put(decodeString(4, '\u6902', 490).intern(), manager.getCellLocation());
            }

        } catch (Exception e) {
            // An exception stops any further keys, but keys already put in the JSON stay.
            LogUtils.LogError(decodeString(18, '\0', 10).intern(), decodeString(33, '\0', 494).intern(), e);
        }
    }

    public static void addWifiInfo(Context context, JSONObject json) {
        try {
            // Wi-Fi is read only when this permission is held; without it the JSON gets no Wi-Fi
            // keys.
            if (AppInfo2.hasPermission(context,
                    decodeString(36, '\u93a1', 527).intern())) {
                WifiManager manager = (WifiManager) context.getSystemService(decodeString(4, '\0', 563).intern());
                WifiInfo wifi = manager.getConnectionInfo();

                // The supplicant state is always added. RSSI (dBm) and link speed (Mbps) are added
                // only once association reaches COMPLETED.
                json.put(decodeString(4, '\0', 567).intern(), wifi.getSupplicantState());

                if (SupplicantState.COMPLETED == wifi.getSupplicantState()) {
                    json.put(decodeString(4, '\0', 571).intern(), wifi.getRssi());
                    json.put(decodeString(4, '\0', 575).intern(), wifi.getLinkSpeed());
                }
            }
        } catch (Exception e) {
            LogUtils.LogError(
                    decodeString(18, '\0', 10).intern(),
                    decodeString(31, '\0', 579).intern(), e);
        }
    }

    /**
     * Builds a new battery object under the lock and replaces the old one. If a put throws, the
     * partly filled object stays as the current battery info.
     */
    public static void parseBatteryIntent(Intent intent) {
        synchronized (Timestamps.class) {
            batteryInfo = new JSONObject();

            try {
                // Extras that are not present default to -1. A null intent yields 0 for every
                // read, because the wrapper returns 0.
                batteryInfo.put(decodeString(4, '\0', 610).intern(), safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(intent, decodeString(7, '\ue53c', 614).intern(), -1));

                // Retrieve battery level in percentage
                int level = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(intent,
                        decodeString(5, '\0', 621).intern(), -1);
                int scale = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(intent,
                        decodeString(5, '\u7f59', 626).intern(), -1);

                // Level as a rounded percentage of scale. Example: level 45 and scale 50 give
                // round(4500 / 50) = 90.
                batteryInfo.put(decodeString(4, '\udd54', 631).intern(), Math.round((100f * level) / scale));
            } catch (Exception ex) {
                LogUtils.LogDebug(decodeString(18, '\0', 10).intern(),
                        decodeString(37, '\ueabd', 635).intern()
                                + ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Uses the locale's country first and asks the geocoder only when that is empty. A failed
     * result is not cached, and the method returns "".
     */
    public synchronized static String getCountryCode2(Context context) {
        if (DeviceInfo2.countryCode == null) {
            DeviceInfo2.countryCode = context.getResources().getConfiguration().locale.getCountry();
            // Try to detect country by user's location if app has access to
            if (TextUtils.isEmpty(DeviceInfo2.countryCode)) {
                String countryCodeByLocation = getCountryFromLocation(context,
                        findBestLastLocation(context));
                if (TextUtils.isEmpty(countryCodeByLocation)) {
                    // Leaving the cache null makes the next call try the locale and location
                    // again.
                    DeviceInfo2.countryCode = null;
                    LogUtils.LogWarning(decodeString(18, '\0', 10).intern(), decodeString(24, '\0', 672).intern());
                    return "";
                }
                DeviceInfo2.countryCode = countryCodeByLocation;

            }
        }
        return DeviceInfo2.countryCode;
    }

    @SuppressWarnings("ResourceType")
    private static String getCountryFromLocation(Context context, Location location) {

        // Without any fix there is no country to look up, and the caller treats null as failure.
        if (location == null)
            return null;
        Geocoder coder = new Geocoder(context);
        String countryCode = null;
        try {
            // Asks for a single address at the fix's coordinates; an IOException from the geocoder
            // is logged and the method returns null.
            List<Address> address = coder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (address != null && address.size() > 0) {
                countryCode = address.get(0).getCountryCode();
            }
        } catch (IOException e) {
            LogUtils.LogError(decodeString(18, '\0', 10).intern(), decodeString(51, '\0', 696).intern(), e);
        }
        return countryCode;
    }

    @SuppressWarnings("ResourceType")
    private static Location findBestLastLocation(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(decodeString(8, '\0', 205).intern());
            // Asks every provider, enabled or not, for its last fix and keeps the newest; any
            // exception, such as a missing permission, returns null.
            List<String> providers = locationManager.getAllProviders();
            Location lastBestLoc = null;
            for (Iterator<String> iterator = providers.iterator(); iterator
                    .hasNext(); ) {
                String provider = iterator.next();
                Location lastLoc = locationManager
                        .getLastKnownLocation(provider);
                if (lastLoc == null)
                    continue;
                if (lastBestLoc == null) {
                    lastBestLoc = lastLoc;
                    continue;
                }
                // Example: network fix at time 1000 and GPS fix at 2000 gives GPS. On equal times
                // the first provider found is kept.
                if (lastBestLoc.getTime() < lastLoc.getTime())
                    lastBestLoc = lastLoc;
            }
            return lastBestLoc;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Logs the call. If the wrapped SDK is disabled it returns a DexBridge placeholder without
     * touching info; otherwise it times info.getId().
     */
    public static String safedk_AdvertisingIdClient$Info_getId_bf1a41a6e25f7451c57044637a1b33f7(AdvertisingIdClient.Info info) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("", "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        String result = info.getId();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;->getId()Ljava/lang/String;");
        return result;
    }

    /**
     * Returns null when the SDK is disabled. The checked exceptions from the lookup propagate to
     * getAdvertisingId's catch blocks, and the timing is then not stopped.
     */
    public static AdvertisingIdClient.Info safedk_AdvertisingIdClient_getAdvertisingIdInfo_a25a8bf8fb49c143963fe20acf62f4eb(Context paramContext)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
        if (!DexBridge.isSDKEnabled("")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("", "Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
        AdvertisingIdClient.Info result = AdvertisingIdClient.getAdvertisingIdInfo(paramContext);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/identifier/AdvertisingIdClient;->getAdvertisingIdInfo(Landroid/content/Context;)Lcom/google/android/gms/ads/identifier/AdvertisingIdClient$Info;");
        return result;
    }

    /**
     * A null intent returns 0, not the caller's default i; a non-null intent returns the extra or
     * i.
     */
    public static int safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(Intent intent, String str, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(str, i);
    }

    /**
     * Character table read by decodeString; set only by initStringBuffer.
     */
    private static char[] stringBuffer;
    /**
     * Key mixed into each decoded character, multiplied by the character's position.
     */
    private static long xorKey;

    /**
     * Reads the bytes as ISO-8859-1 and views them as big-endian chars, two bytes per char, then
     * stores the table and key. It must run before any decodeString call; the static initializer
     * does this.
     */
    static void initStringBuffer() {
        try {
            char[] buffer = new char[0]; // the table was blanked: it holds nothing
            ByteBuffer
                    .wrap("".getBytes("ISO-8859-1"))
                    .asCharBuffer()
                    .get(buffer, 0, 0);
            DeviceInfo2.stringBuffer = buffer;
            xorKey = -3598774863989135315l;
        } catch (Throwable t) {
            // Rethrows checked failures such as an unsupported charset without declaring or
            // wrapping them.
            throw sneakyThrow(t);
        }
    }

    /**
     * Generic erasure makes the cast unchecked, so any Throwable escapes undeclared; the
     * RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
            throws T {
        throw (T) t;
    }

    // Decodes a string stored XOR-encoded in the character table.
    private static String decodeString(final int length, final char modifier,
                                       final int index) {
        if (stringBuffer.length == 0) return ""; // the table was blanked: nothing to decode
        final char[] charArray = new char[length];
        for (int i = 0; i < length; i++) {
            // i * xorKey is computed first as a long, then XORed with the table char and modifier;
            // the cast keeps the low 16 bits. For i = 0 the key term is 0, so only table and
            // modifier count. index + length must stay within the table.
            charArray[i] = (char) (DeviceInfo2.stringBuffer[index + i] ^ i * DeviceInfo2.xorKey ^ modifier);
        }
        return new String(charArray);
    }

    static {
        // The setup runs only when the SDK is enabled for this package prefix, so decodeString's
        // table exists only after that branch runs.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/js;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/js;-><clinit>()V");
            safedk_js_clinit_0ec1122118f378e7f7c33cc7c59a6292();
            StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/js;-><clinit>()V");
        }
    }

    /**
     * Loads the character table and clears the identifier, country and screen caches. The battery
     * and traffic fields are left as they are.
     */
    static void safedk_js_clinit_0ec1122118f378e7f7c33cc7c59a6292() {
        initStringBuffer();
        DeviceInfo2.advertisingId = null;
        DeviceInfo2.androidId = null;
        DeviceInfo2.countryCode = null;
        DeviceInfo2.screenMetrics = null;
    }
}
