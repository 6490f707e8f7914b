// Stand-in for the Audience Network SDK entry point (an ad service, not rebuilt here).
// No ad is ever served, so there is nothing to set up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
