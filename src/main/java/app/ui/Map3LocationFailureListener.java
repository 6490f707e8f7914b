/*
 * Handles a failed location settings check on the Map3 screen by branching on the status code read
 * from the exception.
 */
package app.ui;

import android.content.IntentSender;
import android.util.Log;

import com.privimex.landareacalculator.Map3;

public final class Map3LocationFailureListener implements q4.g {
    public final Map3 map;

    public Map3LocationFailureListener(Map3 map) {
        this.map = map;
    }

    @Override
    public final void a(Exception e) {
        // 6: resolution required, 8502: settings change unavailable
        int i = ((o3.b_2) e).h.i;
        // Code 6 hands Map3 to the exception's a method as host; a send failure is logged, and the
        // handler returns either way.
        if (i == 6) {
            try {
                ((o3.h_2) e).a(map);
                return;
            } catch (IntentSender.SendIntentException ex) {
                Log.e("GPS", "Unable to execute request.");
                return;
            }
        }
        // Any other code is ignored without logging.
        if (i == 8502) {
            Log.e("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
        }
    }
}
