/*
 * When its view is clicked, shows the activity's more/share panel, hides the two unit panels and
 * restyles the five bottom-bar buttons so that only share looks selected. It keeps no state beyond
 * the activity passed to its constructor. Every view it touches is a field of that activity, so
 * the activity must have assigned them all before the first click. Each button gets a text color,
 * an icon tint and an icon background, and those three calls together make up one button's look.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.privimex.landareacalculator.R;

import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class AreaDisplayClickListener implements View.OnClickListener {
    /**
     * Activity whose panels and buttons are restyled; set once in the constructor.
     */
    public final GPSAreaActivity activity;

    @Override
    public void onClick(View view) {
        // Only the share panel stays open, and hiding the other two means just one panel shows at
        // a time.
        this.activity.moreShareLayout.setVisibility(View.VISIBLE);
        this.activity.detailUnitLayout.setVisibility(View.GONE);
        this.activity.metricUnitLayout.setVisibility(View.GONE);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.areaLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.areaIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.distanceLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.distanceIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.unitLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.unitIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.elevationLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.elevationIcon);
        // Share is the highlighted button: a primary-colored label and a white icon over the
        // selected oval, while the other four buttons reset to black on the plain oval.
        ButtonColorHelper.setTextColor(this.activity, R.color.colorPrimary, this.activity.shareLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.white, this.activity.shareImage);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.areaIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.distanceIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.unitIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.elevationIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_erea_selected, this.activity.shareImage);
    }

    public AreaDisplayClickListener(GPSAreaActivity gPSAreaActivity) {
        this.activity = gPSAreaActivity;
    }
}
