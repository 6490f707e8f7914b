/*
 * Leaves ydChip as the only checked distance chip and stores unit 3 under TYPE_DISTANCE_UNIT and
 * under default_linear_unit in the UnitRegistry preferences. It then reloads the units and updates
 * the distance text.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import prefs.UnitRegistry;

public final class GpsDistanceUnitThreeListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceUnitThreeListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.km2Chip.setChecked(false);
        this.activity.m2Chip.setChecked(false);
        this.activity.ftChip.setChecked(false);
        this.activity.ydChip.setChecked(true);
        // commit writes synchronously, so both values are stored before loadUnitPreferences and
        // updateDistanceText run.
        this.activity.prefsEditor.putInt("TYPE_DISTANCE_UNIT", 3);
        this.activity.prefsEditor.commit();
        UnitRegistry.preferences(this.activity).edit().putInt("default_linear_unit", 3).commit();
        this.activity.loadUnitPreferences();
        this.activity.updateDistanceText();
    }
}
