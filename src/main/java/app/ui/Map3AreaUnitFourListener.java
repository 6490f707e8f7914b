/*
 * Makes chipYd2 the only checked area chip on the Map3 screen and saves 4 under TYPE_AREA_UNIT and
 * default_square_unit. It then calls loadUnits and refreshAreaLabel.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;
import prefs.UnitRegistry;

public final class Map3AreaUnitFourListener implements View.OnClickListener {

    public final Map3 map;

    public Map3AreaUnitFourListener(Map3 map) {
            this.map = map;
    }

    @Override
    public final void onClick(View view) {
        this.map.chipKm2.setChecked(false);
        this.map.chipM2.setChecked(false);
        this.map.chipFt2.setChecked(false);
        this.map.chipHa.setChecked(false);
        this.map.chipYd2.setChecked(true);
        // Both writes use the synchronous commit, so they are stored before loadUnits reads the
        // units back.
        this.map.prefsEditor.putInt("TYPE_AREA_UNIT", 4);
        this.map.prefsEditor.commit();
        UnitRegistry.preferences(map).edit().putInt("default_square_unit", 4).commit();
        this.map.loadUnits();
        this.map.refreshAreaLabel();
    }
}
