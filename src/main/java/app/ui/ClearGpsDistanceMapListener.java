/*
 * On click, resets the measure view of the GPS distance map and hides the selection text and the
 * detail tool panel.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;

public final class ClearGpsDistanceMapListener implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;

    public ClearGpsDistanceMapListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.measureView != null) {
            try {
                activity.measureView.reset();
            } catch (Exception ignored) {
                // Ignore exceptions from reset
            }
            // These views are hidden even if reset threw, because that exception is swallowed.
            // While measureView is null the click changes nothing.
            activity.chooseText.setVisibility(View.GONE);
            activity.detailToolLayout.setVisibility(View.GONE);
        }
    }
}
