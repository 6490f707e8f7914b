// Stand-in for the Google Mobile Ads SDK error (an ad service, not rebuilt here).
package com.google.android.gms.ads;

public class AdError {

    private final int code;

    public AdError(int code) {
        this.code = code;
    }
}
