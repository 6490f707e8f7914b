/*
 * Switches the GPS area activity to mode 1 and restyles its bottom bar so only the distance entry
 * shows as selected.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.privimex.landareacalculator.R;

import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class GpsAreaMode1ClickListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsAreaMode1ClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The share, detail and metric panels all close before the mode switch is shown.
        activity.moreShareLayout.setVisibility(View.GONE);
        activity.setMode(1);
        // Labels take black text and icons a black tint, except the distance pair, which gets
        // primary-colour text and a white tint so it stands out on the selected oval.
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.areaLabel);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.areaIcon);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        ButtonColorHelper.setTextColor(activity, R.color.colorPrimary, activity.distanceLabel);
        ButtonColorHelper.setTintColor(activity, R.color.white, activity.distanceIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.unitLabel);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.unitIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.elevationLabel);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.elevationIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.shareLabel);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.shareImage);
        // Background ovals mirror that choice: only the distance icon gets the selected oval.
        // Every entry is restyled on each click, so switching from any other mode leaves no
        // earlier highlight behind.
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_menu, activity.areaIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_erea_selected, activity.distanceIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_menu, activity.unitIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_menu, activity.shareImage);
    }
}
