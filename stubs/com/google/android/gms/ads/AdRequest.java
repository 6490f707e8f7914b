// Stand-in for the Google Mobile Ads SDK ad request (an ad service, not rebuilt here).
// The app builds requests with no targeting, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    // The error code of a load that the ad service could not fill.
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
