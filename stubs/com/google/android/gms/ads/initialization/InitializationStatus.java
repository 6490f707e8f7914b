// Stand-in for the Google Mobile Ads SDK initialization status (an ad service, not rebuilt here).
// No caller reads it, so it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
