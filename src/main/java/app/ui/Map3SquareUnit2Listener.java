/*
 * Selects area unit 2 on the Map3 screen. Only chipKm2 stays checked, the value is saved under
 * TYPE_AREA_UNIT and default_square_unit, and the area label is redrawn.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;

public final class Map3SquareUnit2Listener implements View.OnClickListener {
    public final Map3 map;

    public Map3SquareUnit2Listener(Map3 map) {
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        map.chipKm2.setChecked(true);
        map.chipM2.setChecked(false);
        map.chipFt2.setChecked(false);
        map.chipHa.setChecked(false);
        map.chipYd2.setChecked(false);
        map.prefsEditor.putInt("TYPE_AREA_UNIT", 2);
        map.prefsEditor.commit();
        c2.a_2.a(map).edit().putInt("default_square_unit", 2).commit();
        // This runs after both commits, so the reload follows the written value.
        map.loadUnits();
        map.refreshAreaLabel();
    }
}
