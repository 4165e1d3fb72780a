// Stand-in for Play services' HintRequest (what the hint picker offers). Nothing in the stand-in
// reads it, so the settings are not kept.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    private HintRequest() {
    }

    public static final class Builder {
        public Builder setHintPickerConfig(CredentialPickerConfig config) {
            return this;
        }

        public Builder setEmailAddressIdentifierSupported(boolean supported) {
            return this;
        }

        public HintRequest build() {
            return new HintRequest();
        }
    }
}
