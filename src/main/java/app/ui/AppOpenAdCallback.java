/*
 * Reacts to a full-screen app-open ad held by AppOpenManager. Showing the ad sets the static
 * isShowingAd flag. Dismissal drops the held ad, clears the flag and loads the next ad. A failed
 * show changes nothing.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.privimex.landareacalculator.AppOpenManager;

public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager manager) {
        super();
        this.appOpenManager = manager;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AppOpenManager manager = this.appOpenManager;
        // appOpenAd is nulled before loadAd, so the manager does not keep the dismissed ad.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }
}
