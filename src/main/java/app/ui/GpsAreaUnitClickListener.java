/*
 * Makes yd2Chip the only checked area chip and saves unit 4 under TYPE_AREA_UNIT and under
 * default_square_unit in the UnitRegistry preferences. It then reloads the units and refreshes the
 * area text.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import prefs.UnitRegistry;

public final class GpsAreaUnitClickListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsAreaUnitClickListener(GPSAreaActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.km2Chip.setChecked(false);
        this.activity.m2Chip.setChecked(false);
        this.activity.ftChip.setChecked(false);
        this.activity.haChip.setChecked(false);
        this.activity.yd2Chip.setChecked(true);
        // Both commits are synchronous and finish before loadUnitPreferences runs, so any read of
        // these keys there sees 4.
        this.activity.prefsEditor.putInt("TYPE_AREA_UNIT",4);
        this.activity.prefsEditor.commit();
        UnitRegistry.preferences(this.activity).edit().putInt("default_square_unit", 4).commit();
        this.activity.loadUnitPreferences();
        this.activity.refreshAreaText();
    }
}
