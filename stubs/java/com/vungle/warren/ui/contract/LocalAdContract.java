// Stand-in for the Vungle SDK 6.x (com.vungle.warren): the local (video) ad contract.
package com.vungle.warren.ui.contract;

public interface LocalAdContract {
    interface LocalView extends AdContract.AdView {
    }

    interface LocalPresenter extends AdContract.AdvertisementPresenter {
        void onProgressUpdate(int progress, float progressPercent);

        void onVideoStart(int progress, float progressPercent);

        void onMute(boolean isMuted);

        void onDownload();

        boolean onMediaError(String serverErrorMessage);

        void onPrivacy();

        void onMraidAction(String action);
    }
}
