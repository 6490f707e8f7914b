package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Use where an OnInitializationCompleteListener is required but no reaction is wanted.
 */
public final class NoOpCallback implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus s) {
        // No-op
    }
}
