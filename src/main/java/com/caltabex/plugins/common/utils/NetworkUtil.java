package com.caltabex.plugins.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caltabex.plugins.common.enums.ENetworkType;

public class NetworkUtil
{
    /**
     * 디바이스의 현재 네트워크 연결 상태를 확인한다.</br>
     * <p>
     * LTE, cdma, 3G 등 모바일 네트워크에 연결되어 있다면 MOBILE 을 반환한다.</br>
     * WIFI를 사용하는 경우만 WIFI를 반환한다.</br>
     * 그 외 모두는 NOT_CONNECTED를 반환한다.</br>
     * </p>
     */
    public static ENetworkType getStatus(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, and the status then stays NOT_CONNECTED.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        ENetworkType status = ENetworkType.NOT_CONNECTED;

        //현재 활성화된 네트워크가 있을 때만 타입을 확인함
        if(networkInfo != null)
        {
            // Only mobile and wifi are mapped. Any other active network type, such as ethernet, is
            // still reported as NOT_CONNECTED.
            switch (networkInfo.getType())
            {
                case ConnectivityManager.TYPE_MOBILE:
                    //모바일 연결 상태
                    status = ENetworkType.MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    //와이파이 연결 상태
                    status = ENetworkType.WIFI;
                    break;
            }
        }

        return status;
    }

}
