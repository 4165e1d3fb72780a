// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): the ad activity (named only as X.class) and its adapter interface.
package com.amazon.device.ads;

import android.app.Activity;
import android.content.res.Configuration;

public class AdActivity {
    public interface AdActivityAdapter {
        void setActivity(Activity activity);

        void preOnCreate();

        void onCreate();

        void onPause();

        void onResume();

        void onWindowFocusChanged();

        void onStop();

        void onDestroy();

        void onConfigurationChanged(Configuration configuration);

        boolean onBackPressed();
    }
}
