/*
 * Immutable settings. The private constructor copies each Builder field once, so changing the
 * Builder later leaves a built config untouched. The Builder offers only the init-listener setter.
 * Every other field keeps its starting value, so each built config has a null user id, userIdSet
 * and testMode false, and the remaining three flags true.
 */
package com.dralatec.traceback;

/**
 * How the SDK is started. Built with {@link Builder}; the defaults: no user id (the advertising id
 * is collected and used instead), not in test mode, versions validated, attribution data sent.
 */
public final class DralatecConfig {

    private final DralatecInitListener initListener;
    private final String userId;
    /**
     * Kept apart from userId, this flag reports whether an id was supplied at all, whatever
     * userId's value is.
     */
    private final boolean userIdSet;
    private final boolean testMode;
    private final boolean collectAdvertisingId;
    private final boolean validateVersions;
    private final boolean sendAttributionData;

    private DralatecConfig(Builder builder) {
        this.initListener = builder.initListener;
        this.userId = builder.userId;
        this.userIdSet = builder.userIdSet;
        this.testMode = builder.testMode;
        this.collectAdvertisingId = builder.collectAdvertisingId;
        this.validateVersions = builder.validateVersions;
        this.sendAttributionData = builder.sendAttributionData;
    }

    public DralatecInitListener getInitListener() {
        return initListener;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUserIdSet() {
        return userIdSet;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isCollectAdvertisingId() {
        return collectAdvertisingId;
    }

    public boolean shouldValidateVersions() {
        return validateVersions;
    }

    public boolean shouldSendAttributionData() {
        return sendAttributionData;
    }

    public static final class Builder {
        private DralatecInitListener initListener;
        private String userId;
        private boolean userIdSet;
        private boolean testMode;
        /**
         * These three start true, unlike the other booleans, which take Java's default of false.
         */
        private boolean collectAdvertisingId = true;
        private boolean validateVersions = true;
        private boolean sendAttributionData = true;

        /** The listener told on the main thread when the start has finished. */
        public Builder setInitListener(DralatecInitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        /**
         * build can be called more than once. Each call makes a new config from the builder's
         * values at that moment.
         */
        public DralatecConfig build() {
            return new DralatecConfig(this);
        }
    }
}
