/*
 * Selects area unit 0 on the GPS area screen. Only m2Chip stays checked, the value is saved under
 * TYPE_AREA_UNIT and default_square_unit, and the area text is rebuilt.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;

public final class GpsSquareUnit0Listener implements View.OnClickListener {
    public final GPSAreaActivity activity;

    public GpsSquareUnit0Listener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.km2Chip.setChecked(false);
        activity.m2Chip.setChecked(true);
        activity.ftChip.setChecked(false);
        activity.haChip.setChecked(false);
        activity.yd2Chip.setChecked(false);
        activity.prefsEditor.putInt("TYPE_AREA_UNIT", 0);
        activity.prefsEditor.commit();
        c2.a_2.a(activity).edit().putInt("default_square_unit", 0).commit();
        // The reload and refresh come after both commits, so they run once the new unit is
        // written.
        activity.loadUnitPreferences();
        activity.refreshAreaText();
    }
}
