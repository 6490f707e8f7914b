/*
 * Pauses GPS tracking on click by setting the activity's trackingPaused flag, shows the start
 * button in place of the stop button and reveals both tool panels. LocationSettingsClickListener
 * undoes each of these steps when tracking resumes.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;

public final class GpsPanelClickListener implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;

    public GpsPanelClickListener(Map4GPSDistanceMapActivity map4GPSDistanceMapActivity) {
        this.activity = map4GPSDistanceMapActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.trackingPaused = true;
        this.activity.startButton.setVisibility(View.VISIBLE);
        this.activity.stopButton.setVisibility(View.GONE);
        this.activity.detailToolLayout.setVisibility(View.VISIBLE);
        this.activity.toolsLayout.setVisibility(View.VISIBLE);
    }
}
