// Stand-in for the Google Mobile Ads SDK banner view (an ad service, not rebuilt here).
// An empty frame, inflated from XML (it reads no attributes). A load never fills: on the main
// looper, as the SDK answers, the listener set by then hears onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL));
            }
        });
    }

    // Nothing is shown, so there is nothing to pause or resume.
    public void pause() {
    }

    public void resume() {
    }

    // A destroyed banner reports nothing more.
    public void destroy() {
        adListener = null;
    }
}
