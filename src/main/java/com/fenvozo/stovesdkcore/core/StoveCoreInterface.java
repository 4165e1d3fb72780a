/*
 * Declares two callback contracts: one for closing a view and relaying event actions with a
 * payload, and one for reporting an access-token refresh.
 */
package com.fenvozo.stovesdkcore.core;

public interface StoveCoreInterface {
    interface StoveEventListener {
        void closeView();
        void notifyStoveEventAction(int eventType, String payload, boolean showLoadingBar);
    }

    interface OnRefreshAccessTokenCallback {
        void onComplete(int errorCode, String oauthToken, String accessToken);
    }
}
