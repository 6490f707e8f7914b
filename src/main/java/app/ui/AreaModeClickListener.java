package app.ui;

import android.view.View;

import androidx.appcompat.widget.l;
import androidx.recyclerview.widget.f_2;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.privimex.landareacalculator.R;

import colors.ButtonColorHelper;

/**
 * Sets mode 3 and marks the elevation button as selected. The share options and both unit panels
 * are closed.
 */
public final class AreaModeClickListener implements View.OnClickListener {
    public final GPSAreaActivity activity;

    @Override
    public void onClick(View view) {
        // The mode changes before the panels close and the buttons restyle.
        this.activity.setMode(3);
        this.activity.moreShareLayout.setVisibility(8);
        this.activity.detailUnitLayout.setVisibility(8);
        this.activity.metricUnitLayout.setVisibility(8);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.areaLabel);
        l.c(this.activity, R.color.black, this.activity.areaIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.distanceLabel);
        l.c(this.activity, R.color.black, this.activity.distanceIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.unitLabel);
        l.c(this.activity, R.color.black, this.activity.unitIcon);
        // Only the elevation button gets primary text, a white icon and the selected oval. The
        // other four are reset to black on the plain oval.
        ButtonColorHelper.setTextColor(this.activity, R.color.colorPrimary, this.activity.elevationLabel);
        l.c(this.activity, R.color.white, this.activity.elevationIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.shareLabel);
        l.c(this.activity, R.color.black, this.activity.shareImage);
        f_2.b(this.activity, R.drawable.oval_menu, this.activity.areaIcon);
        f_2.b(this.activity, R.drawable.oval_menu, this.activity.distanceIcon);
        f_2.b(this.activity, R.drawable.oval_menu, this.activity.unitIcon);
        f_2.b(this.activity, R.drawable.oval_erea_selected, this.activity.elevationIcon);
        f_2.b(this.activity, R.drawable.oval_menu, this.activity.shareImage);
    }

    public AreaModeClickListener(GPSAreaActivity gPSAreaActivity) {
        this.activity = gPSAreaActivity;
    }
}
