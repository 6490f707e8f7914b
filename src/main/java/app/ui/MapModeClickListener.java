package app.ui;

import android.view.View;

import androidx.appcompat.widget.f0_2;
import androidx.fragment.app.d_2;

import com.privimex.landareacalculator.Map3;
import com.privimex.landareacalculator.R;

/**
 * Sets mode 1 and marks the distance button as selected. The share options and both unit panels
 * are closed.
 */
public final class MapModeClickListener implements View.OnClickListener {
    public final Map3 map;

    @Override
    public void onClick(View view) {
        this.map.moreShareLayout.setVisibility(8);
        this.map.setMode(1);
        d_2.b(this.map, R.color.black, this.map.areaText);
        ViewDrawableHelper.setTint(this.map, R.color.black, this.map.areaIcon);
        this.map.unitDetailLayout.setVisibility(8);
        this.map.metricUnitLayout.setVisibility(8);
        // Distance gets primary text and a white icon, and its selected oval is set below. All
        // other buttons stay black on the plain oval.
        d_2.b(this.map, R.color.colorPrimary, this.map.distanceText);
        ViewDrawableHelper.setTint(this.map, R.color.white, this.map.distanceIcon);
        d_2.b(this.map, R.color.black, this.map.unitText);
        ViewDrawableHelper.setTint(this.map, R.color.black, this.map.unitIcon);
        d_2.b(this.map, R.color.black, this.map.elevationText);
        ViewDrawableHelper.setTint(this.map, R.color.black, this.map.elevationIcon);
        d_2.b(this.map, R.color.black, this.map.shareText);
        ViewDrawableHelper.setTint(this.map, R.color.black, this.map.shareIcon);
        f0_2.d(this.map, R.drawable.oval_menu, this.map.areaIcon);
        f0_2.d(this.map, R.drawable.oval_erea_selected, this.map.distanceIcon);
        f0_2.d(this.map, R.drawable.oval_menu, this.map.unitIcon);
        f0_2.d(this.map, R.drawable.oval_menu, this.map.elevationIcon);
        f0_2.d(this.map, R.drawable.oval_menu, this.map.shareIcon);
    }

    public MapModeClickListener(Map3 map3) {
        this.map = map3;
    }
}
