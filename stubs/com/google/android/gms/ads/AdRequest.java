// Stand-in for the ads SDK (no ad network exists here): an ad request and its builder.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        /**
         * Ignores the device id; the SDK's builder adds it to the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
