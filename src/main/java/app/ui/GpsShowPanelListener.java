/*
 * Puts the GPS area screen into measuring mode, showing start and both tool panels and hiding
 * stop.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;

public final class GpsShowPanelListener implements View.OnClickListener {
    public final GPSAreaActivity activity;

    public GpsShowPanelListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // These are the five fields the settings-success callback sets, each set here to the
        // opposite value.
        activity.measuring = true;
        activity.startButton.setVisibility(View.VISIBLE);
        activity.stopButton.setVisibility(View.GONE);
        activity.detailToolLayout.setVisibility(View.VISIBLE);
        activity.toolsLayout.setVisibility(View.VISIBLE);
    }
}
