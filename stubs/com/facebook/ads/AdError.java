// Stand-in for the Audience Network SDK error (an ad service, not rebuilt here).
// Every load ends with NO_FILL.
package com.facebook.ads;

public final class AdError {

    public static final AdError NO_FILL = new AdError(1001);

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }
}
