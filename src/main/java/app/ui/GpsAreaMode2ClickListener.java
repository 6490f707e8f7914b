/*
 * Switches the GPS area activity to mode 2 and restyles its bottom bar so only the area entry
 * shows as selected. It matches the mode 1 listener, with the highlight moved to the area entry.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.privimex.landareacalculator.R;

import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class GpsAreaMode2ClickListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsAreaMode2ClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMode(2);
        // Any open share or unit panel closes when the mode changes.
        activity.moreShareLayout.setVisibility(View.GONE);
        // The area label gets primary-colour text and its icon a white tint. Every other label and
        // icon goes black, undoing whichever entry was highlighted before.
        ButtonColorHelper.setTextColor(activity, R.color.colorPrimary, activity.areaLabel);
        ButtonColorHelper.setTintColor(activity, R.color.white, activity.areaIcon);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.distanceLabel);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.distanceIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.unitLabel);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.unitIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.elevationLabel);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.elevationIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.shareLabel);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.shareImage);
        // Only the area icon takes the selected oval; the other four revert to the plain oval, so
        // text, tint and background all agree on a single selected entry.
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_erea_selected, activity.areaIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_menu, activity.distanceIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_menu, activity.unitIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.oval_menu, activity.shareImage);
    }
}
