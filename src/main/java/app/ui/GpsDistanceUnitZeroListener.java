/*
 * Checks m2Chip, clears km2Chip, ftChip and ydChip, and records unit 0 under TYPE_DISTANCE_UNIT
 * and under default_linear_unit in the UnitRegistry preferences. It then reloads the units and
 * updates the distance text.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import prefs.UnitRegistry;

public final class GpsDistanceUnitZeroListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceUnitZeroListener(Map4GPSDistanceMapActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.km2Chip.setChecked(false);
        this.activity.m2Chip.setChecked(true);
        this.activity.ftChip.setChecked(false);
        this.activity.ydChip.setChecked(false);
        // Both writes are committed before loadUnitPreferences runs, so any read of these keys
        // there sees 0 rather than the previous unit.
        this.activity.prefsEditor.putInt("TYPE_DISTANCE_UNIT", 0);
        this.activity.prefsEditor.commit();
        UnitRegistry.preferences(this.activity).edit().putInt("default_linear_unit", 0).commit();
        this.activity.loadUnitPreferences();
        this.activity.updateDistanceText();
    }
}
