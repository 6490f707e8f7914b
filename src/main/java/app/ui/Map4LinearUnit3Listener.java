/*
 * Selects linear unit 3 on the distance screen. Only chipYd2 stays checked, the value is stored
 * under TYPE_DISTANCE_UNIT and default_linear_unit, and the distance label is rebuilt.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4DistanceMapActivity;

public final class Map4LinearUnit3Listener implements View.OnClickListener {
    public final Map4DistanceMapActivity activity;

    public Map4LinearUnit3Listener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.chipKm2.setChecked(false);
        activity.chipM2.setChecked(false);
        activity.chipFt2.setChecked(false);
        activity.chipYd2.setChecked(true);
        activity.prefsEditor.putInt("TYPE_DISTANCE_UNIT", 3);
        activity.prefsEditor.commit();
        c2.a_2.a(activity).edit().putInt("default_linear_unit", 3).commit();
        // Settings are reloaded only after both commits, then the label is redrawn.
        activity.loadUnitSettings();
        activity.updateDistanceLabel();
    }
}
