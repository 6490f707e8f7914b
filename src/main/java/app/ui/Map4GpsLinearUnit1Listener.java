/*
 * Selects linear unit 1 on the GPS distance screen. Only km2Chip stays checked, the value is
 * stored under TYPE_DISTANCE_UNIT and default_linear_unit, and the distance text is rebuilt.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;

public final class Map4GpsLinearUnit1Listener implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;

    public Map4GpsLinearUnit1Listener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.km2Chip.setChecked(true);
        activity.m2Chip.setChecked(false);
        activity.ftChip.setChecked(false);
        activity.ydChip.setChecked(false);
        activity.prefsEditor.putInt("TYPE_DISTANCE_UNIT", 1);
        activity.prefsEditor.commit();
        c2.a_2.a(activity).edit().putInt("default_linear_unit", 1).commit();
        // The reload and redraw come after both commits, so they follow the written value.
        activity.loadUnitPreferences();
        activity.updateDistanceText();
    }
}
