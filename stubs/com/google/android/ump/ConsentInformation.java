// Stand-in for Google's User Messaging Platform consent information (a consent service, not
// rebuilt here). Ads may be requested once a consent update has found consent obtained or not
// required; this version of the app asks for no update, so, as on a fresh install with the
// platform, it may not.
package com.google.android.ump;

public final class ConsentInformation {

    ConsentInformation() {
    }

    public boolean canRequestAds() {
        return false;
    }
}
