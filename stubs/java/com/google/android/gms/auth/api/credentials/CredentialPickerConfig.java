// Stand-in for Play services' CredentialPickerConfig (how the hint picker looks). Nothing in the
// stand-in reads it, so the settings are not kept.
package com.google.android.gms.auth.api.credentials;

public final class CredentialPickerConfig {
    private CredentialPickerConfig() {
    }

    public static class Builder {
        public Builder setShowCancelButton(boolean showCancelButton) {
            return this;
        }

        public Builder setPrompt(int prompt) {
            return this;
        }

        public CredentialPickerConfig build() {
            return new CredentialPickerConfig();
        }
    }
}
