/*
 * Collects, as public static fields, the event names the ad handlers use and the keys they read
 * from config and app data. The fields are not final, so any code in the package's callers can
 * reassign one at run time, and every later read of the field sees the new value. Code that copied
 * a value earlier keeps its copy.
 */
package com.dralatec.traceback.ads;

/**
 * The event names and config keys the ad handlers use. Like the SDK's other strings they were
 * hidden; which hidden constant each one is was not kept, so each reads as a blank table gives it:
 * the empty string.
 */
public final class Constants {

    /**
     * Private, so the class is used only through its static fields.
     */
    private Constants() {
    }

    /**
     * One name per Activity lifecycle callback: created, destroyed, paused, resumed, save instance
     * state, started and stopped.
     */
    public static String activityCreatedEvent = "";
    public static String activityDestroyedEvent = "";
    public static String activityPausedEvent = "";
    public static String activityResumedEvent = "";
    public static String activitySaveInstanceStateEvent = "";
    public static String activityStartedEvent = "";
    public static String activityStoppedEvent = "";
    /**
     * Ad event names follow, listed alphabetically, not in the order an ad goes through them.
     */
    public static String adBufferedEvent = "";
    public static String adCheckpointEvent = "";
    public static String adClickedEvent = "";
    public static String adCompletedEvent = "";
    public static String adDismissedEvent = "";
    public static String adErroredEvent = "";
    public static String adExitedEvent = "";
    public static String adFocusedEvent = "";
    public static String adHiddenEvent = "";
    public static String adImpressedEvent = "";
    public static String adLoadingEvent = "";
    public static String adMissedEvent = "";
    public static String adMutedEvent = "";
    public static String adPausedEvent = "";
    public static String adPendingEvent = "";
    public static String adPlayedEvent = "";
    public static String adProgressEvent = "";
    public static String adReadyEvent = "";
    public static String adRefreshedEvent = "";
    public static String adRequestedEvent = "";
    public static String adResumedEvent = "";
    public static String adRewardedEvent = "";
    public static String adSkippedEvent = "";
    public static String adStoppedEvent = "";
    public static String adTappedEvent = "";
    /**
     * The names ending in Key are keys, not events, and sit in the same alphabetical list:
     * adTypeKey, appVersionKey, bundleIdKey, keysConfigKey, queryParamsConfigKey, regexConfigKey
     * and sdkVersionKey.
     */
    public static String adTypeKey = "";
    public static String adUnavailableEvent = "";
    /**
     * The two app-state event names, one for returning to the foreground and one for going to the
     * background.
     */
    public static String appReturnedToForegroundEvent = "";
    public static String appSentToBackgroundEvent = "";
    public static String appVersionKey = "";
    public static String bundleIdKey = "";
    public static String durationEvent = "";
    public static String impressionEvent = "";
    public static String keysConfigKey = "";
    public static String queryParamsConfigKey = "";
    public static String regexConfigKey = "";
    public static String resetSessionEvent = "";
    public static String retryEvent = "";
    public static String sdkVersionKey = "";
}
