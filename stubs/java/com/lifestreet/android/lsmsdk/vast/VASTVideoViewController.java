// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the VAST video controller (named only as X.class) and its listener.
package com.lifestreet.android.lsmsdk.vast;

import android.view.View;

public class VASTVideoViewController {
    public interface VASTVideoViewControllerListener {
        void onSetContentView(View view);

        void onStartActivity();

        void onClick();

        void onFinish();

        void onFail();

        void onSetRequestedOrientation(int orientation);
    }
}
