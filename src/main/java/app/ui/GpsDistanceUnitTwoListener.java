/*
 * Checks ftChip, unchecks the other three distance chips, and stores unit 2 under
 * TYPE_DISTANCE_UNIT and under default_linear_unit in the UnitRegistry preferences. It then
 * reloads the units and updates the distance text.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import prefs.UnitRegistry;

public final class GpsDistanceUnitTwoListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceUnitTwoListener(Map4GPSDistanceMapActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.km2Chip.setChecked(false);
        this.activity.m2Chip.setChecked(false);
        this.activity.ftChip.setChecked(true);
        this.activity.ydChip.setChecked(false);
        // Both writes are committed synchronously before loadUnitPreferences runs, so any read of
        // these keys there sees 2.
        this.activity.prefsEditor.putInt("TYPE_DISTANCE_UNIT", 2);
        this.activity.prefsEditor.commit();
        UnitRegistry.preferences(this.activity).edit().putInt("default_linear_unit", 2).commit();
        this.activity.loadUnitPreferences();
        this.activity.updateDistanceText();
    }
}
