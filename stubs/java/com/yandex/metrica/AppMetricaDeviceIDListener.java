// Stand-in for Yandex AppMetrica (com.yandex.metrica): the device-id callback.
package com.yandex.metrica;

public interface AppMetricaDeviceIDListener {
    enum Reason {
        /**
         * Only UNKNOWN here; AppMetrica's Reason also has NETWORK and INVALID_RESPONSE.
         */
        UNKNOWN
    }

    void onLoaded(String deviceId);

    void onError(Reason reason);
}
