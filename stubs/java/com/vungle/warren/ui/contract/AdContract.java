// Stand-in for the Vungle SDK 6.x (com.vungle.warren): the ad view and presenter contract.
package com.vungle.warren.ui.contract;

import com.vungle.warren.ui.state.OptionsState;

public interface AdContract {
    interface AdView {
    }

    interface AdvertisementPresenter {
        interface EventListener {
        }

        void attach(AdView adView, OptionsState state);

        void detach(boolean isCompleteView);

        boolean handleExit(String action);

        void start();

        void stop(boolean isChangingConfig, boolean completeView);

        void generateSaveState(OptionsState saveState);

        void restoreFromSave(OptionsState savedState);

        void setEventListener(EventListener eventListener);

        void onViewConfigurationChanged();
    }
}
