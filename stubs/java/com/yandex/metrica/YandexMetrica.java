// Stand-in for Yandex AppMetrica (com.yandex.metrica): answers a device-id request with the id it was given, or an error when it has none.
package com.yandex.metrica;

public class YandexMetrica {
    private static String deviceId;

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static void requestAppMetricaDeviceID(AppMetricaDeviceIDListener listener) {
        if (deviceId != null) {
            listener.onLoaded(deviceId);
        } else {
            listener.onError(AppMetricaDeviceIDListener.Reason.UNKNOWN);
        }
    }
}
