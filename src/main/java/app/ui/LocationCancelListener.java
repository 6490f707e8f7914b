/*
 * Logs an error-level message when the location settings check task is canceled.
 */
package app.ui;

import android.util.Log;

public final class LocationCancelListener implements q4.e_2 {
    @Override
    public final void onCanceled() {
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
