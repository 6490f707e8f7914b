/*
 * On click, switches the activity to mode 3, closes all three side panels and restyles the five
 * bottom-bar buttons so that only elevation looks selected. Every button is reset, not just the
 * one that was active before, so the result does not depend on which button was highlighted
 * earlier. Each button's look comes from three calls: text color, icon tint and icon background.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.privimex.landareacalculator.R;

import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class AreaModeClickListener implements View.OnClickListener {
    public final GPSAreaActivity activity;

    @Override
    public void onClick(View view) {
        // The mode is set before any restyling; what 3 selects is up to GPSAreaActivity.setMode.
        this.activity.setMode(3);
        // Unlike the share listener, this one hides the share panel as well, so no panel stays
        // open in this mode.
        this.activity.moreShareLayout.setVisibility(View.GONE);
        this.activity.detailUnitLayout.setVisibility(View.GONE);
        this.activity.metricUnitLayout.setVisibility(View.GONE);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.areaLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.areaIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.distanceLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.distanceIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.unitLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.unitIcon);
        // Elevation is highlighted with a primary label, a white icon and, further down, the
        // selected oval; all others get black on the plain oval.
        ButtonColorHelper.setTextColor(this.activity, R.color.colorPrimary, this.activity.elevationLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.white, this.activity.elevationIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.shareLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.shareImage);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.areaIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.distanceIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.unitIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_erea_selected, this.activity.elevationIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.shareImage);
    }

    public AreaModeClickListener(GPSAreaActivity gPSAreaActivity) {
        this.activity = gPSAreaActivity;
    }
}
