/*
 * Turns one queued log record into an enriched JSON event and POSTs it to the configured host on
 * the calling thread, reporting the outcome through an optional callback before sendEvent returns.
 * sendEvent checks connectivity against the network policy in the setting, makeSendingData parses
 * the record's JSON into an Event and fills in app, device, locale and environment fields, and the
 * body is sent with the setting's timeout and extra headers. Success needs HTTP status 200 and a
 * response JSON whose result is 200; everything else, including exceptions during the request, is
 * reported as failure.
 */
package com.fenvozo.stovelog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvozo.stovelog.model.StoveLogData;
import com.fenvozo.stovelog.model.StoveLogSetting;
import com.fenvozo.stovelog.model.data.Event;
import com.fenvozo.stovelog.model.data.IDEngine;
import com.fenvozo.stovelog.model.data.ScreenSize;
import com.fenvozo.stovelog.utils.CollectorLog;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.DeviceInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StoveLogSender {
    private Context context;
    private Gson gson;
    /**
     * Used when applySetting is never called or is given null.
     */
    private StoveLogSetting setting = new StoveLogSetting();
    private StoveLogSenderCallback callback;


    public StoveLogSender(Context context) {
        this.context = context;
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * The passed object is kept, not copied, so filling a null host here also changes the caller's
     * object.
     */
    public void applySetting(StoveLogSetting setting) {
        if (setting != null) {
            this.setting = setting;
            if (this.setting.host == null) {
                this.setting.host = "http://log-collector.example/events";
            }
        }
    }

    public void sendEvent(StoveLogData logData, StoveLogSenderCallback callback) {
        // Kept per call; a null callback makes the send fire-and-forget, with no result reported.
        this.callback = callback;

        CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "Setting host: " + setting.host);

        // Fails without any request when isAvailableNetwork rejects the current connection.
        if (!isAvailableNetwork()) {
            if (callback != null) {
                callback.fail(logData);
            }
            return;
        }

        // Built before the try block, so an exception while building the body does not become a
        // failure callback and reaches the caller.
        String sendingData = makeSendingData(logData);


        OutputStream os = null;
        BufferedReader br = null;

        try {

            URL u = new URL(setting.host);

            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
            // Both timeouts use the same value in milliseconds; HttpURLConnection treats 0 as no
            // timeout.
            conn.setReadTimeout((int) setting.timeOut);
            conn.setConnectTimeout((int) setting.timeOut);
            conn.setRequestProperty("Accept", "text/html,application/json,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
            conn.setRequestProperty("Content-Type", "application/json");


            // Custom headers are set after the defaults, so a setting key such as Content-Type
            // replaces the default value.
            if (setting != null && setting.header != null && setting.header.size() > 0) {
                Set<String> keys = setting.header.keySet();

                for (String key : keys) {
                    conn.setRequestProperty(key, setting.header.get(key));
                }
            }

            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);


            os = conn.getOutputStream();
            os.write(sendingData.getBytes("UTF-8"));
            os.flush();
            os.close();
            // Nulled after closing so the finally block does not close it again.
            os = null;


            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    callback.fail(logData);
                }
            } else {


                br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));


                StringBuilder sb = new StringBuilder();

                for (String line; (line = br.readLine()) != null; )
                    sb.append(line);

                br.close();
                br = null;

                String jsonStr = sb.toString();
                // Trace: body {"result":200} calls success; {"result":500}, a body without result
                // (read as -1), or a body that is not JSON (JSONException, caught below) calls
                // fail.
                int result = new JSONObject(jsonStr).optInt("result", -1);

                if (callback != null) {
                    if (result == 200) {
                        callback.success(logData);
                    } else {
                        callback.fail(logData);
                    }
                }
            }


            // Reached only on the normal path; the catch blocks return without disconnecting.
            conn.disconnect();
            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.fail(logData);
                return;
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.fail(logData);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.fail(logData);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.fail(logData);
            }
            return;
        } finally {
            // Closes streams still open when an exception cut the normal path short.
            if (os!=null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The enrichment overwrites app, country, device, environment and version fields of the parsed
     * Event, but install_referrer is kept when already set and becomes an empty string otherwise.
     */
    private String makeSendingData(StoveLogData logData) {

        Event event = gson.fromJson(logData.logData, Event.class);

        String country = null;
        PackageInfo packageInfo;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }

        DeviceInfo deviceInfo = StoveUtils.getDeviceInfo(context);
        String gdsInfo = StoveShare.getGdsInfo(context);

        // Country comes from the nation field of the stored GDS JSON, uppercased, so "kr" gives
        // "KR"; when it is absent or unparsable the default locale's country is used.
        if (gdsInfo != null) {
            try {
                JSONObject jo = new JSONObject(gdsInfo);
                country = jo.optString("nation", null);
            } catch (JSONException e) {
            }
        }

        // A null launching zone becomes "", and "qa2" in any case becomes "qa". A non-empty
        // LOG_ENVIRONMENT config value overrides both, so zone "QA2" with LOG_ENVIRONMENT "live"
        // yields "live".
        String environment = OnlineSetting.getInstance().getLaunchingZone();
        if (environment == null) {
            environment = "";
        } else if (environment.equalsIgnoreCase("qa2")) {
            environment = "qa";
        }

        Map configInfo = OnlineSetting.getInstance().getConfigInfo();
        if (configInfo != null) {
            String log_environment = (String) configInfo.get("LOG_ENVIRONMENT");
            if (!TextUtils.isEmpty(log_environment)) {
                environment = log_environment;
            }
        }

        event.setApp_id(OnlineSetting.getInstance().getGameId());
        event.setCountry(country == null ? Locale.getDefault().getCountry() : country.toUpperCase());
        event.setClient_ip("");
        event.setEnvironment(environment);
        event.setLocale(StoveUtils.getLanguage() + "-" + StoveUtils.getNation());
        event.setApp_publish_ver(packageInfo == null ? "" : packageInfo.versionName);
        event.setDevice_id(deviceInfo.getDevice_id());
        event.setDevice_name(deviceInfo.getDevice_name());
        event.setDevice_adid(deviceInfo.getAdid());
        event.setTransaction_id(deviceInfo.getTransaction_id());
        event.setDevice_os_name("android");
        event.setDevice_os_ver(deviceInfo.getOs_version());
        event.setMarket_game_id(OnlineSetting.getInstance().getMarketGameId());
        event.setLog_sdk_version("1.0.2.0");
        if(TextUtils.isEmpty(event.getInstall_referrer())) {
            event.setInstall_referrer("");
        }
        event.setId_engine(getIDEngineInfo(deviceInfo));

        event.setMobile_sdk_version("1.9.7.6");

        return gson.toJson(event);
    }


    /**
     * Fields copied from DeviceInfo stay unset when it is null; screen size and user agent stay
     * unset without a Context.
     */
    private IDEngine getIDEngineInfo(DeviceInfo deviceInfo) {
        IDEngine idEngine = new IDEngine();
        if (deviceInfo != null) {
            idEngine.setAdid(deviceInfo.getAdid());
            idEngine.setCountry(deviceInfo.getCountry());
            idEngine.setDevice_id(deviceInfo.getDevice_id());
            idEngine.setDevice_name(deviceInfo.getDevice_name());
            idEngine.setLanguage(deviceInfo.getLanguage());
            idEngine.setOs_name(deviceInfo.getOs_name());
            idEngine.setOs_version(deviceInfo.getOs_version());
            idEngine.setRooting(deviceInfo.getRooting());
        }

        if (context != null) {
            idEngine.setDevice_size(getScreenSize(context));
            idEngine.setUser_agent(StoveUtils.getUserAgent(context));
        }

        return idEngine;
    }

    private ScreenSize getScreenSize(Context context) {
        ScreenSize screenSize = new ScreenSize();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screenSize.setWidth(size.x);
        screenSize.setHeight(size.y);

        return screenSize;
    }

    /**
     * The network type stays -1 unless an active network is both available and connected. Wi-Fi is
     * always accepted, mobile data only when useNetwork is BOTH, and any other type is refused.
     * Example: a connected mobile network with a non-BOTH setting returns false, so the send fails
     * at once.
     */
    private boolean isAvailableNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        int network = -1;
        if (cm != null) {
            NetworkInfo activiNetwork = cm.getActiveNetworkInfo();

            if (activiNetwork != null) {
                if (activiNetwork.isAvailable()) {
                    if (activiNetwork.isConnected()) {
                        network = activiNetwork.getType();
                    }
                }
            }
        }

        if (network == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return setting.useNetwork == StoveLogSetting.Network.BOTH && network == ConnectivityManager.TYPE_MOBILE;
        }
    }
}
