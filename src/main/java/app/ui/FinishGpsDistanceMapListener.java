/*
 * Closes the GPS distance map screen on click, by calling finish on the activity passed to the
 * constructor.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;

public final class FinishGpsDistanceMapListener implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;

    public FinishGpsDistanceMapListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
