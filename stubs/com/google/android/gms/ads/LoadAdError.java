// Stand-in for the Google Mobile Ads SDK load error (an ad service, not rebuilt here).
// Every load ends with one: code AdRequest.ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code) {
        super(code);
    }
}
