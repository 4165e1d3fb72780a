/*
 * Static helpers for an Android SDK. They read manifest metadata and package info, collect locale,
 * network and device details into a DeviceInfo, Bundle or JSONObject, build Volley JSON and string
 * requests with a fixed retry policy, and show alerts. The sleep-account and withdrawal dialogs
 * post to server endpoints through newStoveRequest and RequestManager, then report results through
 * OnSleepAccountListener and OnUnregistAccountListener. The two DialogFragment subclasses build
 * the same dialogs so they can be shown through a FragmentManager. The cookie helpers take a purge
 * list from OnlineSetting's config map, clear the WebView CookieManager and set back the cookies
 * that are kept. getDeviceInfo and getBundleDeviceInfo read a stored rooting flag from the ROOTING
 * preferences, while getDeviceInfos computes it again through getDeviceRooting.
 */
package com.fenvozo.stovesdkcore.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.AutoLoginResult;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.DeviceInfo;
import com.fenvozo.stovesdkcore.models.JoinResult;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.LoginResult;
import com.fenvozo.stovesdkcore.models.NoticeInfo;
import com.fenvozo.stovesdkcore.models.UnregisterCancelEntity;
import com.fenvozo.stovesdkcore.models.WakeupEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class StoveUtils {
    public static final String TAG = "StoveUtils";
    // Fixed file paths checked in this order by checkRootingFiles; finding any one of them as a
    // regular file makes getDeviceRooting report Y.
    public static final String ROOTING_PATH_1 = "/system/bin/su";
    public static final String ROOTING_PATH_2 = "/system/xbin/su";
    public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
    public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";
    // Holds the last result of getDeviceRooting as Y or N; only that method writes it, so it reads
    // N until the method has run.
    private static String m_IsRooting = "N";

    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^([\\w-]+(?:\\.[\\w-]+)*)@((?:[\\w-]+\\.)*\\w[\\w-]{0,66})\\.([a-z]{2,6}(?:\\.[a-z]{2})?)$");

    // Reads a string entry from the application's manifest meta-data. Returns null when the
    // ApplicationInfo or its metadata Bundle is absent, when the key is missing, or when the
    // package lookup fails (that failure is only printed). Bundle.getString also yields null for a
    // value stored as a number or boolean.
    public static String getMetaData(Context context, String key) {
        String value = null;

        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (ai == null) return null;

            Bundle bundle = ai.metaData;
            if (bundle == null) return null;

            value = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    // Maps an environment name, case-insensitively, to one of four CDN host constants; for example
    // "QA" gives STOVE_CDN_QA_HOST. Any other name, and null, give null, so callers must handle a
    // missing host.
    public static String getEnvironmentPrefix(String environment) {
        if (environment == null)
            return null;

        if (environment.equalsIgnoreCase("dev"))
            return StoveURL.STOVE_CDN_DEV_HOST;
        else if (environment.equalsIgnoreCase("qa"))
            return StoveURL.STOVE_CDN_QA_HOST;
        else if (environment.equalsIgnoreCase("sandbox"))
            return StoveURL.STOVE_CDN_SANDBOX_HOST;
        else if(environment.equalsIgnoreCase("live"))
            return StoveURL.STOVE_CDN_LIVE_HOST;
        else
            return null;
    }


    // Builds a non-cancelable dialog for an account pending withdrawal. One button only hands
    // control back through onUnregistManualLogin. The other shows a progress bar, posts an
    // UnregisterCancelEntity for memberNo with the access token, and reports through
    // onUnregistCancel either the server's return code and message or 39001 with the network
    // string on a Volley error.
    private static Dialog unregistAccountDialog(final Activity act, final long memberNo, final String accessToken, final String requestId, final String withdrawalDt, final OnUnregistAccountListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);

        builder.setCancelable(false);

        // A title is set only when a withdrawal date string is given; without one the dialog shows
        // just the message.
        if (!TextUtils.isEmpty(withdrawalDt)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

                String textFormat = act.getString(R.string.login_alert_notice_unregisterdelay);
                String dateTextFormat = act.getString(R.string.login_alert_notice_unregisterdelay_date);

                // The date-pattern resource string appears literally inside the title resource.
                // The input is parsed as yyyy.MM.dd, formatted with that pattern, and replace
                // swaps the pattern text in the title for the formatted date.
                builder.setTitle(textFormat.replace(dateTextFormat, new SimpleDateFormat(dateTextFormat).format(format.parse(withdrawalDt))));
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure or an invalid pattern in the resource lands here and leaves an
                // empty title rather than the raw pattern text.
                builder.setTitle("");
            }
        }


        builder.setMessage(R.string.login_alert_notice_unregister);
        // The negative button carries the confirm label and leads to manual login; the positive
        // button carries the cancel label and sends the withdrawal-cancel request. Keep labels and
        // actions paired as they are.
        builder.setNegativeButton(R.string.login_alert_notice_unregister_button_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onUnregistManualLogin();
                }
            }
        });

        builder.setPositiveButton(R.string.login_alert_notice_unregister_button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The progress bar is created before the request is queued and destroyed in both
                // the success and the error listener, so either outcome clears it.
                StoveProgress.createProgressBar(act, false);

                final UnregisterCancelEntity entity = new UnregisterCancelEntity(memberNo);

                String url = StoveURL.STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL;

                JsonObjectRequest request = newStoveRequest(act, accessToken, Request.Method.POST, url, entity, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        StoveProgress.destroyProgressBar();

                        // optInt gives 0 when return_code is absent, so a body without it reaches
                        // the listener as code 0 with an empty message.
                        if (listener != null) listener.onUnregistCancel(json.optInt("return_code"), json.optString("return_message"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        StoveProgress.destroyProgressBar();

                        if (listener != null) listener.onUnregistCancel(39001,act.getString(R.string.common_ui_label_networkcontents));
                    }
                });

                RequestManager.getInstance(act).addToRequestQueue(request);
            }
        });

        return builder.create();
    }

    // Builds a non-cancelable dialog for a sleeping account. Confirm posts a WakeupEntity (member
    // number plus OnlineSetting's market game id) to the wakeup endpoint and reports through
    // onAwake. Cancel reports 39003. When isFinish is true, the activity is finished on a network
    // error and on cancel.
    private static Dialog sleepAccountDialog(final Activity act, final long memberNo, final String accessToken, final boolean isFinish, final String requestId, final OnSleepAccountListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);

        builder.setCancelable(false);
        builder.setPositiveButton(R.string.login_alert_notice_quiescence_button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                StoveProgress.createProgressBar(act, false);

                WakeupEntity entity = new WakeupEntity(memberNo,
                        OnlineSetting.getInstance().getMarketGameId());

                JsonObjectRequest request = newStoveRequest(act, accessToken, Request.Method.POST, StoveURL.STOVE_SERVER_URL_AUTH_WAKEUP, entity, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        StoveProgress.destroyProgressBar();

                        try {
                            // getInt throws when return_code is absent or not numeric; the
                            // exception is only logged, so onAwake is not called for such a
                            // response.
                            if (listener != null) listener.onAwake(json.getInt("return_code"), json.optString("return_message"));
                        } catch (JSONException e) {
                            StoveLogger.e(TAG, "Error Response wakeup", e);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        StoveProgress.destroyProgressBar();
                        StoveLogger.e(TAG, "Network Error...", e);
                        if (listener != null) listener.onAwake(39001, act.getString(R.string.common_ui_label_networkcontents));

                        // Only the error path finishes the activity here; a successful response
                        // leaves it open for the listener to continue.
                        if (isFinish) {
                            act.finish();
                        }

                    }
                });

                RequestManager.getInstance(act).addToRequestQueue(request);
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is told first; with isFinish the cancel then shows a developer
                // toast, sends a failed LoginModel for requestId through
                // StoveNotifier.notifyLogin, and finishes the activity, in that order.
                if (listener != null) listener.onAwake(39003, "Task canceled");

                if (isFinish) {
                    StoveToast.showDevToast(act, "Login", 39003, "Task canceled");
                    StoveNotifier.notifyLogin(new LoginModel(requestId, 39003, "Task canceled"));
                    act.finish();
                }
            }
        }).setMessage(R.string.login_alert_notice_quiescence);

        return builder.create();
    }

    public static void showSleepAccountAlert(final Activity act, final long memberNo, final String accessToken, final boolean isFinish, final String requestId, final OnSleepAccountListener listener) {
        // Shows the dialog directly on the activity, without a fragment; FragmentAlert builds the
        // same dialog for use through a FragmentManager.
        sleepAccountDialog(act, memberNo, accessToken, isFinish, requestId, listener).show();
    }

    public static void showUnregisterAccountAlert(final Activity act, final long memberNo, final String accessToken, final String requestId, final String withdrawalDt, final OnUnregistAccountListener listener) {
        // Direct-show counterpart of UnregisterCancleFragmentAlert, built by the same
        // unregistAccountDialog.
        unregistAccountDialog(act, memberNo, accessToken, requestId, withdrawalDt, listener).show();
    }

    // True only when an active network exists and is both available and connected. A missing
    // ConnectivityManager or no active network gives false. Uses the same test as
    // getAcitiveNetworkInfo, which returns the type instead of a boolean.
    public static boolean isAvailableNetwork(Context context) {
        boolean rv = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        int connectType = -1;

        if (activeNetwork != null) {
            if (activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                connectType = activeNetwork.getType();
            }
        }

        // connectType changes from its initial -1 only when the connected check passes, so any
        // other value means online.
        if (connectType != -1) rv = true;

        return rv;
    }

    // Returns versionName from this package's PackageInfo, or null when the lookup fails;
    // versionName itself is null when the manifest declares none.
    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pi;
        String appVersion = null;

        try {
            pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersion;
    }

    // Treats null, empty and whitespace-only strings alike: "   " gives true and " a " gives
    // false. trim strips only characters up to U+0020.
    public static boolean isNull(String string) {
        boolean rv = true;

        if (string != null) {
            if (string.trim().length() > 0) rv = false;
        }
        return rv;
    }

    // Downloads and decodes an image synchronously, with 5-second connect and read timeouts, so it
    // blocks the calling thread. Any exception, and a body that BitmapFactory cannot decode, yield
    // null.
    public static Bitmap urlToBitmap(String url) {
        Bitmap bm = null;

        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), 1024);

            bm = BitmapFactory.decodeStream(bis);

            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }

    // Fills a DeviceInfo from the configuration locale, ANDROID_ID, the trimmed model name, the
    // registered network's MCC and MNC, the OS release, the rooting flag and the advertising id
    // cached by StoveShare.
    public static DeviceInfo getDeviceInfo(Context context) {
        Locale locale = getCurrentLocale(context);

        DeviceInfo info = new DeviceInfo();
        info.setTransaction_id(StoveLogger.getTranID());
        info.setDevice_id((getDeviceId(context)));
        info.setDevice_name(Build.MODEL.trim());
        info.setLanguage(locale.getLanguage());
        info.setMnc(getMobileNetworkCode(context));
        info.setMcc(getMobileCountryCode(context));
        info.setOs_name("android");
        info.setOs_version(Build.VERSION.RELEASE);
        // Reads the stored ROOTING preference (N when nothing was stored) instead of calling
        // getDeviceRooting, so the value is only as fresh as the last write to that file.
        SharedPreferences sp = context.getSharedPreferences("ROOTING", Context.MODE_PRIVATE);
        info.setRooting(sp.getString("ROOTING", "N"));


        info.setCountry(locale.getCountry());
        info.setAdid(StoveShare.getAdvertisingId(context));

        return info;
    }

    // Carries the same fields as getDeviceInfo in a Bundle with snake_case keys. Language and
    // country come from Locale.getDefault instead of the resource configuration, so the two can
    // differ after a per-context locale change. phone_number is always empty.
    public static Bundle getBundleDeviceInfo(Context context) {
        Bundle bundle = new Bundle();

        bundle.putString("transaction_id", StoveLogger.getTranID());
        bundle.putString("device_id", getDeviceId(context));
        bundle.putString("device_name", Build.MODEL.trim());
        bundle.putString("mnc", getMobileNetworkCode(context));
        bundle.putString("mcc", getMobileCountryCode(context));
        bundle.putString("os_name", "android");
        bundle.putString("os_version", Build.VERSION.RELEASE);
        SharedPreferences sp = context.getSharedPreferences("ROOTING", Context.MODE_PRIVATE);
        bundle.putString("rooting", sp.getString("ROOTING", "N"));
        bundle.putString("language", Locale.getDefault().getLanguage());
        bundle.putString("country", Locale.getDefault().getCountry());
        bundle.putString("adid", StoveShare.getAdvertisingId(context));
        bundle.putString("phone_number", "");

        return bundle;
    }

    // The operator string is the MCC followed by the MNC, so 31026 splits into MCC 310 and MNC 26.
    // This returns everything after the first three characters, or an empty string when the
    // operator is blank.
    private static String getMobileNetworkCode(Context context) {

        String mnc = "";

        String networkOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();

        if (!StoveUtils.isNull(networkOperator)) {
            mnc = networkOperator.substring(3);
        }

        return mnc;
    }

    // Takes the first three characters of the network operator string as the MCC; a blank
    // operator, as when no network is registered, gives an empty string.
    public static String getMobileCountryCode(Context context) {
        String mcc = "";

        String networkOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();

        if (!StoveUtils.isNull(networkOperator)) {
            mcc = networkOperator.substring(0, 3);
        }

        return mcc;
    }

    // Returns Settings.Secure.ANDROID_ID and logs it at info level; from Android 8.0 this value
    // differs per app signing key and user.
    public static String getDeviceId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        StoveLogger.i(TAG, "getAndroidID : " + android_id);
        return android_id;
    }

    // Checks the four fixed paths, stores Y or N in m_IsRooting and returns it; a single match is
    // enough for Y.
    public static String getDeviceRooting() {

        File[] files = createFiles(ROOTING_PATH_1, ROOTING_PATH_2, ROOTING_PATH_3, ROOTING_PATH_4);

        boolean rooting = checkRootingFiles(files);

        if (rooting)  m_IsRooting = "Y";
        else  m_IsRooting =  "N";

        return m_IsRooting;
    }

    // Wraps each path in a File in argument order; nothing touches the filesystem here.
    private static File[] createFiles(String... paths) {
        File[] files = new File[paths.length];

        for (int i = 0; i < paths.length; i++) {
            files[i] = new File(paths[i]);
        }
        return files;
    }

    // Returns true at the first entry that is non-null, exists and is a regular file. A directory
    // at one of these paths does not count, and an empty array gives false.
    private static boolean checkRootingFiles(File... files) {

        boolean rv = false;

        for (File file : files) {
            if (file != null && file.exists() && file.isFile()) {
                rv = true;
                break;
            }
        }

        return rv;
    }

    public static String getNation() {
        // Country code of the default locale, which is empty for a language-only locale.
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    // ISO 4217 code for the default locale's country; for example Locale.US gives USD.
    // Currency.getInstance throws IllegalArgumentException when the country is missing or
    // unsupported, and the country code itself, possibly empty, is returned instead.
    public static String getCurrency() {
        String currency;
        Locale locale = Locale.getDefault();
        try{
            currency = Currency.getInstance(locale).getCurrencyCode();
        }catch(IllegalArgumentException e){
            currency = locale.getCountry();
        }
        return currency;
    }

    // OnlineSetting's screen orientation 0 maps to vert; 1 and every other value map to hori.
    public static String getOrientation() {
        String orientation = "hori";

        if(OnlineSetting.getInstance().getScreenOrientation() == 1){
            orientation = "hori";
        }
        else if(OnlineSetting.getInstance().getScreenOrientation() == 0){
            orientation = "vert";
        }
        else{
            orientation = "hori";
        }
        return orientation;
    }

    // Closes the soft keyboard for the window the view belongs to; a null context or view is
    // ignored.
    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    // Accepts any non-empty string of at most 49 characters, so 49 passes and 50 fails; the format
    // is not checked.
    public static boolean findPasswordEmailLengthCheck(String email) {
        return !TextUtils.isEmpty(email) && email.length() <= 49;
    }

    // Passes if either the platform's Patterns.EMAIL_ADDRESS or the local pattern matches, making
    // it looser than checkEmail; email must be non-null.
    public static boolean sendingEmailCheck(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches() || EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    public static boolean checkEmail(String email) {
        if (email.length() < 9) return false;

        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    // Returns NetworkInfo.getType of the active network when it is available and connected, else
    // -1; -1 also covers a missing ConnectivityManager.
    public static int getAcitiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;

        int connectType = -1;

        if (activeNetwork != null) {
            if (activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                connectType = activeNetwork.getType();
            }
        }

        return connectType;
    }

    // Opens the URL with whatever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets a
    // non-Activity context start it, and startActivity throws ActivityNotFoundException when no
    // app handles the URI.
    public static void openNewWebPage(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public static String getAppLabel(Context context) {
        // Loads the label through the PackageManager, so a label given as a string resource comes
        // back localized.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    // Both delimiters are regular expressions passed to split, so characters such as | or . must
    // be escaped. A pair that does not split into exactly two parts is dropped: with & and =,
    // a=1&b&c=2=3&d= gives {a=1}, since d= loses its trailing empty part. A repeated key keeps its
    // last value.
    public static HashMap<String, String> stringToMap(String value, String pairDelimiter, String keyDelimiter) {
        HashMap<String, String> map = new HashMap<>();
        String[] pairs = value.split(pairDelimiter);
        for (String pair : pairs) {
            String[] keyValue = pair.split(keyDelimiter);
            if (keyValue.length == 2)
                map.put(keyValue[0], keyValue[1]);
        }
        return map;
    }

    // A BitmapDrawable returns its own bitmap, not a new one. Any other drawable is drawn onto a
    // new ARGB_8888 bitmap of its intrinsic size, so it must report a positive intrinsic width and
    // height for createBitmap.
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the whole canvas so the drawable fills the bitmap instead of drawing
        // at whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static String getAdvertisingId(Context context)
    {
        // Blocking call into Google Play services. The result stays an empty string when Play
        // services is missing or needs repair, or when the lookup fails with an IO or state error;
        // those exceptions are only printed.
        String advertisingId = "";

        // UI 스레드에서 호출시 예외 발생
        try
        {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = info.getId();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e)
        {
            e.printStackTrace();
        }

        return advertisingId;
    }

    /**
     *     JSON Object방식의 POST 요청을 처리한다
     * */
    public static JsonObjectRequest newStoveRequest(Context context, String url, Object request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // POST with an empty access token, delegating to the seven-argument JSON builder.
        return newStoveRequest(context, "", Request.Method.POST, url, request, listener, errorListener);
    }

    /**
     *     JSON Object방식의 METHOD 요청을 처리한다
     * */
    public static JsonObjectRequest newStoveRequest(Context context, int method, String url, Object request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Caller-chosen method with an empty access token, delegating to the seven-argument JSON
        // builder.
        return newStoveRequest(context, "", method, url, request, listener, errorListener);
    }


    /**
     *     JSON Object방식의 METHOD 요청을 처리한다
     */
    public static JsonObjectRequest newStoveRequest(Context context, String accessToken, int method, String url, Object request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is converted to JSON in one of four ways. A JSONObject is used as is, a Bundle
        // goes through JSONUtil.getBundleToJson, any other object is serialized by StoveGson and
        // parsed back, and null becomes an empty object.
        JSONObject params;

        try {
            if (request instanceof JSONObject) {
                params = (JSONObject) request;
            }
            else if (request instanceof Bundle) {
                params = JSONUtil.getBundleToJson((Bundle) request);
            }
            else if (request != null) {
                params = new JSONObject(StoveGson.gson.toJson(request));
            }
            else {
                params = new JSONObject();
            }
        }
        catch (Exception e) {
            // Any conversion failure returns null; neither listener is called in that case.
            return null;
        }

        // Logs the URL and the full JSON body at debug level.
        StoveLogger.d(TAG, String.format("Request URL : %s\nParams : %s", url, params.toString()));

        // The access token and context go to StoveJsonRequest along with the method, URL, body and
        // both listeners.
        JsonObjectRequest stoveRequest = new StoveJsonRequest(
                method,
                url,
                params,
                listener,
                errorListener,
                accessToken,
                context);

        // 10000 ms timeout, zero retries, backoff multiplier 1.0: each request is sent once and
        // fails if no response arrives within 10 seconds.
        stoveRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

        return stoveRequest;
    }

    /**
     *     JSON String방식의 GET 요청을 처리한다
     */
    public static StringRequest newStoveRequest(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // GET with an empty access token, delegating through the method overload.
        return newStoveRequest(context, Request.Method.GET, url, listener, errorListener);
    }

    /**
     *     JSON String방식의 METHOD 요청을 처리한다
     */
    public static StringRequest newStoveRequest(Context context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Empty access token, delegating to the six-argument string builder.
        return newStoveRequest(context, "", method, url, listener, errorListener);
    }

    /**
     *     JSON String방식의 METHOD 요청을 처리한다
     */
    public static StringRequest newStoveRequest(Context context, String accessToken, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        // Only the URL is logged, since these string requests carry no body.
        StoveLogger.d(TAG, String.format("Request URL : %s", url));

        StoveStringRequest stringRequest = new StoveStringRequest(
                method,
                url,
                listener,
                errorListener,
                accessToken,
                context
        );

        // Same single-attempt, 10-second policy as the JSON builder.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

        return  stringRequest;
    }

    // With an Activity context, shows a dialog with only an OK button and skips the title when it
    // is empty. Any other context falls back to a short toast of the message alone, because a
    // dialog needs an activity window.
    public static void showAlert(Context context, String title, String message) {

        if (context instanceof Activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!TextUtils.isEmpty(title)) builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }

    // Resource-id variant; the title is set unconditionally, and the toast path shows only the
    // message resource.
    public static void showAlert(Context context, int title, int message) {

        if (context instanceof Activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    // The listener is attached to the OK button; on the toast path for a non-Activity context it
    // is never called.
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) {

        if (context instanceof Activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!TextUtils.isEmpty(title)) builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, listener);
            builder.show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }

    // Message given as a resource id; as above, the listener runs only when a dialog is shown.
    public static void showAlert(Context context, String title, int message, DialogInterface.OnClickListener listener) {

        if (context instanceof Activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!TextUtils.isEmpty(title)) builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, listener);
            builder.show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }

    // Logs total memory, available memory and the low-memory flag from ActivityManager, plus the
    // JVM's free heap, at info level. The message is prefixed with no separator, and totalMem
    // needs API 16, hence the annotation.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void printMemory(Context context, String message) {
        boolean isShowMessage = true;

        StringBuilder builder = new StringBuilder();

        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo =  new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            if (!TextUtils.isEmpty(message)) builder.append(message);
            builder.append("Total MEM : ").append(memoryInfo.totalMem).append(", Avail MEM : ").append(memoryInfo.availMem).append(", Low MEM : ").append(memoryInfo.lowMemory).append(", Free MEM : ").append(Runtime.getRuntime().freeMemory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isShowMessage) Log.i("----- MEMORY -----", builder.toString());

    }

    // Does nothing without setting info, config info or a GDS_URL key. Otherwise sends a GET to
    // GDS_URL and, when res_code is 0, stores res_data and its nation field through StoveShare.
    public static void requestGdsInfo(final Context context) {

        if (OnlineSetting.getInstance().getSettingInfo() == null) return;

        if (OnlineSetting.getInstance().getSettingInfo().getCONFIG_INFO() == null) return;

        Map m = OnlineSetting.getInstance().getSettingInfo().getCONFIG_INFO();

        if (m.containsKey("GDS_URL")) {
            String language = getLanguage();
            String country = getNation();

            StringBuilder url = new StringBuilder((String) m.get("GDS_URL"));

            // Builds the query ?policy_grp=mobilesdk&client_lang=...&device_nation=... . For
            // Chinese the country is added to client_lang, so zh with TW gives client_lang=zh-TW,
            // while en gives client_lang=en.
            url.append("?").append("policy_grp").append("=").append("mobilesdk");

            if ("zh".equalsIgnoreCase(language)) {
                url.append("&").append("client_lang").append("=").append(language).append("-").append(country);
            } else {
                url.append("&").append("client_lang").append("=").append(language);
            }

            url.append("&").append("device_nation").append("=").append(country);

            StoveLogger.d(TAG, url.toString());

            StoveGdsRequest request = new StoveGdsRequest(Request.Method.GET, url.toString(), new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        StoveLogger.d(TAG, response.toString());

                        // optInt gives 0 when res_code is absent, so a response without it takes
                        // the success branch.
                        int code = response.optInt("res_code");

                        if (code == 0) {
                            JSONObject obj = response.optJSONObject("res_data");

                            StoveShare.setGdsInfo(context, obj);

                            String nation = obj.optString("nation");
                            StoveShare.setGdsNation(context, nation);
                        }
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "GDS Error Response Parsing", e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StoveLogger.e(TAG, "GDS Error Response", error);
                }
            });

            // Creates a new Volley RequestQueue for this single request instead of using
            // RequestManager's shared queue.
            Volley.newRequestQueue(context).add(request);

        }

    }

    // Primary locale of this context's resource configuration: the first entry of getLocales from
    // API 24, the single locale field before that. Unlike Locale.getDefault, it follows
    // per-context configuration.
    public static Locale getCurrentLocale(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else{
            return context.getResources().getConfiguration().locale;
        }
    }

    /*
    *  각종 회원가입, 로그인 정보로 부터  NoticeInfo를 파씽한다.
    * */
    public static NoticeInfo parseNoticeInfo(BaseResult baseResult) {
        // Only LoginResult, JoinResult and AutoLoginResult carry notice info; null input or any
        // other BaseResult subtype gives null.
        if (baseResult == null) return null;

        NoticeInfo noticeInfo = null;
        if (baseResult instanceof LoginResult) {
            noticeInfo = ((LoginResult) baseResult).getNotice_info();
        }
        else if (baseResult instanceof JoinResult) {
            noticeInfo = ((JoinResult) baseResult).getNotice_info();
        }
        else if (baseResult instanceof AutoLoginResult) {
            noticeInfo = ((AutoLoginResult) baseResult).getNotice_info();
        }

        return noticeInfo;
    }

    /**
     * MultiDex 클래스가 등록되었는지 여부를 반환한다.
     * AndroidManifest.xml에 MultiDexApplication이 등록되었는지 확인한다.
     *
     * @return true(MultiDex 클래스가 등록되었을 경우), false(MultiDex 클래스가 등록되지 않았을때)
     */
    public static boolean isMultiDexEnabled(Context context) {
        // Compares the manifest's application class name, case-insensitively, with the AndroidX
        // MultiDexApplication name only, so a custom Application subclass of it gives false, as
        // does any lookup failure.
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return "androidx.multidex.MultiDexApplication".equalsIgnoreCase(appInfo.className);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 신 비밀번호 형식 검사
     */
    public static boolean isValidPassword(String password) {
        // password must be non-null. Accepts at least 8 characters with at least one ASCII digit,
        // at least one ASCII letter and nothing outside letters, digits and the listed symbols.
        // For example, abc12345 passes, abcdefgh fails for lacking a digit, and abc 1234 fails
        // because of the space.
        int length = password.length();
        if (TextUtils.isEmpty(password) || length == 0) return false;
        if (length < 8) return false;

        int numberOfNumber = password.toString().replaceAll("[\\D]", "").length();
        if(numberOfNumber < 1) {
            return false;
        }

        int numberOfAlpha = password.toString().replaceAll("[^a-zA-Z]", "").length();
        if(numberOfAlpha < 1) {
            return false;
        }

        // Inside the character class the commas are literal, so a comma counts as an allowed
        // symbol; \- is a literal hyphen.
        int numberOfWrongChar = password.toString().replaceAll("[a-zA-Z0-9!,@,#,$,%,^,&,*,?,_,~,(,),+,\\-,/,=,:,;]", "").length();
        if(numberOfWrongChar > 0) {
            return false;
        }

        return true;
    }


    // True when the PackageManager resolves the package, false on NameNotFoundException. From
    // Android 11 the result also depends on the package-visibility queries declared in the
    // manifest.
    public static boolean isInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return false;
    }

    public static void removeCookie(String url) {
        // Removes only the configured and default cookie names, with no extras.
        removeCookie(url, null);
    }

    // Collects cookie names from a URL-decoded JSON array under PURGE_COOKIE in OnlineSetting's
    // config map, four fixed names and any extra names, then strips those from url's cookies. A
    // malformed array is only printed, leaving the fixed and extra names, and the Set drops
    // duplicates.
    public static void removeCookie(String url, String[] etcCookies) {
        Map configInfo = OnlineSetting.getInstance().getSettingInfo().getCONFIG_INFO();
        Set<String> cookies = new HashSet<>();
        Object value = configInfo.get("PURGE_COOKIE");
        if (value != null) {
            String json = (String) configInfo.get("PURGE_COOKIE");
            json = URLDecoder.decode(json);
            JSONArray jsonarray = null;
            try {
                jsonarray = new JSONArray(json);

                for (int i=0; i<jsonarray.length(); i++) {
                    cookies.add((String)jsonarray.get(i));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //기본 삭제 쿠키들
        cookies.add("HD");
        cookies.add("PLD");
        cookies.add("RFT");
        cookies.add("SIGN");

        //추가로 삭제 할 쿠키들이 넘어오면 리스트에 추가
        if (etcCookies != null && etcCookies.length > 0) {
            for (String cookie : etcCookies) {
                cookies.add(cookie);
            }
        }

        removeCookies(cookies, url);
    }

    // Reads url's cookie header, clears every cookie in the WebView store, then sets back each
    // name=value pair from that header whose name is not in the removal set. Cookies of other
    // hosts are cleared by removeAllCookies and not set back. An empty or null set returns before
    // anything is touched.
    private static void removeCookies(Set<String> removeCookies, String url) {
        if (removeCookies == null || removeCookies.size() == 0) return;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookieValue = cookieManager.getCookie(url);

        // cookieValue was read before this call, so the saved header survives the clear and
        // supplies the pairs to set back.
        removeAllCookies();

        if (cookieValue != null) {
            String tempCookies[] = cookieValue.split(";");

            ArrayList<String> arrCookies = new ArrayList<String>();
            Collections.addAll(arrCookies, tempCookies);

            ArrayList<String> removeList = new ArrayList<String>();
            removeList.addAll(removeCookies);

            // Walks the pairs from last to first so that removing index i from arrCookies does not
            // shift pairs still to be checked. Names are trimmed first, because each pair after a
            // semicolon begins with a space.
            for(int i=(tempCookies.length-1); i >=0; i--) {
                String[] kv = tempCookies[i].split("=");

                for (String removeStr : removeList) {
                    if (kv[0].trim().equals(removeStr)) {
                        arrCookies.remove(i);
                    }
                }
            }

            for (int i=0;i<arrCookies.size();i++) {
                // Each kept pair is written back for url as a bare name=value string.
                cookieManager.setCookie(url, arrCookies.get(i).trim());
            }

            // Below Lollipop a CookieSyncManager sync is needed to persist the changes; from
            // Lollipop CookieManager handles this itself.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    // Clears every WebView cookie. Below Lollipop it uses removeAllCookie plus a sync; from
    // Lollipop it uses the asynchronous removeAllCookies with a logging callback. Exceptions are
    // ignored in both branches.
    private static void removeAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookie();
            try {
                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {
            }
        } else {
            try {
                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {
                        StoveLogger.d(TAG, "removeAllCookies onReceiveValue : " + aBoolean);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    // Removes only session cookies, those without an expiry. Below Lollipop,
    // CookieSyncManager.createInstance runs before getInstance().sync; from Lollipop the
    // asynchronous call logs its result.
    public static void removeSessionCookies(Context context) {

        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookie();
            try {
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {
            }
        } else {
            try {
                cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {
                        StoveLogger.d(TAG, "removeSessionCookies onReceiveValue : " + aBoolean);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    public static void printCookie(String tag, String url) {
        // Logs the raw cookie header for url at debug level under the caller's tag; it shows null
        // when the url has no cookies.
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieValue = cookieManager.getCookie(url);
        StoveLogger.d(tag, "cookies: " + cookieValue);
    }

    /**
     * 권역 체크 함수
     * @param ctx Context
     * @return boolean
     */
    public static boolean isGDPRState(Context ctx) {
        // Returns false only when stored GDS info has a non-empty regulation containing ETC or
        // KOREA in any letter case; EU gives true and etc gives false. Missing info, unparsable
        // JSON, no regulation key or an empty value all give true.
        String gdsInfo = StoveShare.getGdsInfo(ctx);
        if( !TextUtils.isEmpty(gdsInfo) ) {
            try {
                JSONObject json = new JSONObject(gdsInfo);
                if( json.has("regulation") ) {
                    String str = json.getString("regulation");
                    if (!TextUtils.isEmpty(str)) {
                        return !str.toUpperCase().contains("ETC")
                                && !str.toUpperCase().contains("KOREA");
                    }
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 디바이스 사이즈
     * @param ctx Context
     * @return JSONObject
     */
    public static JSONObject getDeviceSize(Context ctx) {
        // ctx must be an Activity because of the cast. Reports the default display's width and
        // height in pixels as getMetrics gives them.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width",width);
            jsonObject.put("height",height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 사용자 에이전트
     * @param ctx Context
     * @return String
     */
    public static String getUserAgent(Context ctx) {
        // Returns the WebView default user agent. Before API 17 a throwaway WebView is created to
        // read it, which must happen on the main thread; any failure leaves an empty string.
        String userAgent = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(ctx);
            } else {
                userAgent = new WebView(ctx).getSettings().getUserAgentString();
            }
        } catch (Exception e) {
        }
        return userAgent;
    }

    /**
     * 디바이스 정보 조회.
     * @param ctx Context
     * @return String
     */
    public static String getDeviceinfoLog(Context ctx) {
        // Serializes getDeviceInfos into a compact JSON string, which also runs a new rooting
        // check.
        JSONObject json = StoveUtils.getDeviceInfos(ctx);
        return json.toString();
    }

    /**
     * 디바이스 기본정보.
     * @param ctx Context
     * @return JSONObject
     */
    public static JSONObject getDeviceInfos(Context ctx) {
        // Builds the basic device JSON. Unlike getDeviceInfo, rooting comes from a fresh
        // getDeviceRooting check, and there is no MCC, MNC or transaction id.
        Locale locale = getCurrentLocale(ctx);
        SharedPreferences sp_rooting = ctx.getSharedPreferences("ROOTING", Context.MODE_PRIVATE);

        String adid = StoveShare.getAdvertisingId(ctx);
        String country = locale.getCountry();
        String device_id = getDeviceId(ctx);
        String device_name = Build.MODEL.trim();
        String language = locale.getLanguage();
        String os_name = "android";
        String os_version = Build.VERSION.RELEASE;
        String rooting = getDeviceRooting();

        JSONObject json = new JSONObject();
        try {
            json.put("adid",adid);
            json.put("country",country);
            json.put("device_id",device_id);
            json.put("device_name",device_name);
            json.put("language",language);
            json.put("os_name",os_name);
            json.put("os_version",os_version);
            json.put("rooting",rooting);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 디바이스 기본정보
     * @param ctx Context
     * @return JSONObject
     */
    public static JSONObject getDeviceInfoObject(Context ctx) {
        // Adds device_size and user_agent to getDeviceInfos; ctx must be an Activity because
        // getDeviceSize casts it.
        JSONObject json = getDeviceInfos(ctx);
        try {
            //화면정보 추가
            json.put("device_size", StoveUtils.getDeviceSize(ctx));
            //유저 에이전트 추가
            json.put("user_agent", StoveUtils.getUserAgent(ctx));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    // Resolves the color with the context theme from API 23 and with the themeless call before
    // that; a null context gives 0, which is fully transparent black.
    @SuppressLint("DeprecatedMethod")
    public static int getColor(Context context, int id) {
        if (context != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getResources().getColor(id, context.getTheme());
            } else {
                return context.getResources().getColor(id);
            }

        }

        return 0;
    }

    // Same version split for a ColorStateList; a null context gives a list holding only color 0.
    @SuppressLint("DeprecatedMethod")
    public static ColorStateList getColorStateList(Context context, int id) {
        if (context != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getResources().getColorStateList(id, context.getTheme());
            } else {
                return context.getResources().getColorStateList(id);
            }

        }

        return ColorStateList.valueOf(0);
    }

    // Searches back-stack entry names, not fragment tags, for an exact match. A null manager or
    // blank tag gives false, and exceptions while reading entries are printed and treated as not
    // found.
    public static boolean hasFragment(FragmentManager manager, String tag) {
        if (manager == null) return false;

        if (isNull(tag)) return false;

        try {
            int count = manager.getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                if (manager.getBackStackEntryAt(i) != null) {
                    if (tag.equals(manager.getBackStackEntryAt(i).getName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // Logs the back-stack count and each entry's name at info level, printing NULL for a missing
    // entry.
    public static void printBackStackEntry(FragmentManager manager) {
        if (manager != null) {
            try {
                int size = manager.getBackStackEntryCount();
                StoveLogger.i(TAG, "printBackStackEntry(), backStackEntryCount : " + size);
                for (int i = 0; i < size; i++) {
                    StoveLogger.i(TAG, "printBackStackEntry(), [" + i + "] : " + ((manager.getBackStackEntryAt(i) != null) ? manager.getBackStackEntryAt(i).getName() : "NULL"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            StoveLogger.i(TAG, "printBackStackEntry(), FragmentManager is null");
        }
    }

    // Returns a new list sorted ascending by the int under sortKey and leaves the input list
    // untouched; null input gives an empty list. Bundle.getInt gives 0 for a missing or non-int
    // key, so such bundles sort as 0. Collections.sort is stable, so equal values keep their input
    // order.
    public static List<Bundle> bundleListSort(List<Bundle> bundleList, final String sortKey) {
        List<Bundle> resultBundles = new ArrayList<>();

        if (bundleList == null) return resultBundles;

        resultBundles.addAll(bundleList);

        Collections.sort(resultBundles, new Comparator<Bundle>() {
            @Override
            public int compare(Bundle a, Bundle b) {
                int valueA = a.getInt(sortKey);
                int valueB = b.getInt(sortKey);

                // Both branches give the same order; Integer.compare needs API 19, and the
                // fallback compares directly rather than subtracting, so extreme values cannot
                // overflow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return Integer.compare(valueA, valueB);
                } else {
                    return valueA < valueB ? -1 : valueA == valueB ? 0 : 1;
                }
            }
        });
        return resultBundles;
    }

    public static String getSimpleDateFormatString(int year, int month, int date) {
        // Day/month/year, zero-padded: (1, 2, 3) gives 03/02/0001. month is printed as given, so a
        // zero-based Calendar month must be adjusted by the caller.
        return String.format("%02d/%02d/%04d", date, month, year);
    }

    public static String getBirthdayDateFormatString(int year, int month, int date) {
        // Year, month and day run together with zero padding: (1, 2, 3) gives 00010203.
        return String.format("%04d%02d%02d", year, month, date);
    }

    // Returns true when any of access_token, refresh_token or game_access_token is missing or
    // empty; optString yields an empty string for a missing key. Otherwise it stores the tokens
    // through setPasswordResponseValue and returns false.
    public static Boolean isExistResponseValue(final Context context, JSONObject res) {
        String accessToken = res.optString("access_token");
        String refreshToken = res.optString("refresh_token");
        String commuToken = res.optString("game_access_token");

        if ( TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(commuToken) ) {
            return true;
        } else {
            setPasswordResponseValue(context, res);
            return false;
        }
    }

    // Saves the access token through Stove and the refresh token through StoveShare, and updates
    // the in-memory account info. It then blanks the online tokens and sets the issue member
    // number to -1 in the community token preferences, written asynchronously by apply.
    public static void setPasswordResponseValue(final Context context, JSONObject res) {

        String accessToken = res.optString("access_token");
        String refreshToken = res.optString("refresh_token");
        String commuToken = res.optString("game_access_token");
        Long expiresIn = res.optLong("expires_in", -1);

        Stove.setAccessToken(context, accessToken);
        StoveShare.setLoginRefreshToken(context, refreshToken);
        Stove.getAccountInfo().setRefresh_token(refreshToken);
        Stove.getAccountInfo().setGame_access_token(commuToken);

        // -1 is also the optLong default, so a response without expires_in keeps the previous
        // expiry. Otherwise setExpiresIn runs before getNewExpiresTime is read for the stored
        // expire time.
        if (expiresIn != -1) {
            Stove.setExpiresIn(expiresIn);
            Stove.setExpire_time(context, Stove.getNewExpiresTime());
        }

        SharedPreferences sp = context.getSharedPreferences("COMMNUNITY_TOKEN_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ONLINE_ACCESS_TOKEN", "");
        editor.putString("ONLINE_REFRESH_TOKEN", "");
        editor.putLong("ISSUE_MEMBER_NO", -1L);
        editor.apply();
    }

    public static void stoveEventAction(Context context, int result_code, String result_message) {
        // Sets the event state, then sends the code and message to the first target present: the
        // community view listener, then the view listener. Otherwise StoveNotifier is used when
        // the SDK alert dialog is turned off, or else a DIALOG action goes to
        // StoveCore.displayPalmpleUI.
        Stove.setStoveEventState(true);
        // NonActivity인지 여부 판단
        boolean isDisplayedActivity = false;
        // The flag passed as isDisplayedActivity is true exactly when context is not an Activity.
        if (!(context instanceof Activity)) {
            isDisplayedActivity = true;
        }

        if (StoveSdk.getInstance().getCommunityViewListener() != null) {
            // 커뮤니티 InApp Notice
            StoveSdk.getInstance().getCommunityViewListener().notifyStoveEventAction(result_code, result_message, isDisplayedActivity);
        } else if (StoveSdk.getInstance().getViewListener() != null) {
            // 뷰 리스너 Alert
            StoveSdk.getInstance().getViewListener().notifyStoveEventAction(result_code, result_message, isDisplayedActivity);
        } else {
            if (!Stove.useStoveAlertDialog()) {
                StoveNotifier.notifyEventIdResult(result_code, result_message, true);
                return;
            }

            // 기본 Alert
            JSONObject jsonObject = new JSONObject();
            // The dialog receives the result as a JSON string with return_code and return_message;
            // a put failure is only printed and leaves the object partly filled.
            try {
                jsonObject.put("return_code", result_code);
                jsonObject.put("return_message", result_message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            StoveCore.displayPalmpleUI(context, "HeartBeat", "com.palmple.action.DIALOG", jsonObject.toString());
        }
    }

    /**
     * response_code, return_code 파싱
     *
     * @return int
     */
    public static int getResultCode(JSONObject response) {
        // response_code wins over return_code when both exist. Null input, neither key present, or
        // a non-numeric value gives -1; for example {return_code: 0} gives 0.
        if (response == null) return -1;

        int code = -1;

        if(response.has("response_code")) {
            code = response.optInt("response_code", -1);
        }
        else if(response.has("return_code")) {
            code = response.optInt("return_code", -1);
        }

        return code;
    }

    /**
     * response_message, return_message 파싱
     *
     * @return String
     */
    public static String getResultMessage(JSONObject response) {
        // Same precedence for messages, response_message over return_message, with Fail as the
        // fallback for null input or when neither key is present.
        if (response == null) return "Fail";

        String message = "Fail";

        if (response.has("response_message")) {
            message = response.optString("response_message", "Fail");
        }
        else if (response.has("return_message")) {
            message = response.optString("return_message", "Fail");
        }

        return message;
    }

    /**
     * 휴면/휴면 해제 Fragment Alert
     */
    public static class FragmentAlert extends DialogFragment {

        /**
         * Set only through setParams, normally from newInstance, and read when onCreateDialog
         * builds the dialog.
         */
        private OnSleepAccountListener mListener;
        private long mMemberNo;
        private String mAccessToken, mRequestId;

        public FragmentAlert() {
        }

        public void setParams(String requestId, long memberNo, String accessToken, OnSleepAccountListener listener) {
            mRequestId = requestId;
            mListener = listener;
            mMemberNo = memberNo;
            mAccessToken = accessToken;
        }

        /**
         * Creates the fragment, fills its fields and makes it non-cancelable, so back presses and
         * outside touches do not dismiss the dialog.
         */
        public static FragmentAlert newInstance(String requestId, long memberNo, String accessToken, StoveUtils.OnSleepAccountListener listener) {
            FragmentAlert fragment = new FragmentAlert();
            fragment.setParams(requestId, memberNo, accessToken, listener);
            fragment.setCancelable(false);

            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Always passes isFinish as true, so cancel and network errors finish the hosting
            // activity.
            return sleepAccountDialog(getActivity(), mMemberNo, mAccessToken, true, mRequestId, mListener);
        }

    }

    // DialogFragment wrapper for the withdrawal dialog; setParams stores the values, which are
    // passed to unregistAccountDialog when the dialog is created.
    public static class UnregisterCancleFragmentAlert extends DialogFragment {

        private OnUnregistAccountListener mListener;
        private long mMemberNo;
        private String mAccessToken, mWithdrawalDt, mRequestId;

        public UnregisterCancleFragmentAlert() {
        }

        public void setParams(String requestId, long memberNo, String accessToken, String withdrawalDt, OnUnregistAccountListener listener) {
            mRequestId = requestId;
            mWithdrawalDt = withdrawalDt;
            mListener = listener;
            mAccessToken = accessToken;
            mMemberNo = memberNo;
        }

        /**
         * Non-cancelable, so the user has to choose one of the dialog's two buttons.
         */
        public static UnregisterCancleFragmentAlert newInstance(String requestId, long memberNo, String accessToken, String withdrawalDt, OnUnregistAccountListener listener) {
            UnregisterCancleFragmentAlert fragment = new UnregisterCancleFragmentAlert();
            fragment.setParams(requestId, memberNo, accessToken, withdrawalDt, listener);
            fragment.setCancelable(false);

            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            return unregistAccountDialog(getActivity(), mMemberNo, mAccessToken, mRequestId, mWithdrawalDt, mListener);
        }

    }


    // onAwake gets the server return code and message from the wakeup request, 39001 with the
    // network string on a request error, or 39003 on cancel.
    public interface OnSleepAccountListener {
        void onAwake(int returnCode, String returnMessage);
    }

    // onUnregistCancel gets the withdrawal-cancel result or 39001 on a network error;
    // onUnregistManualLogin fires when the user picks the other button.
    public interface OnUnregistAccountListener {
        void onUnregistCancel (int returnCode, String returnMessage);
        void onUnregistManualLogin ();
    }
}
