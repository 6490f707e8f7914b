/*
 * Click handler for the area tab of the GPS distance screen. It sets the activity's mode to 2,
 * hides the share and unit panels, and restyles the five bottom tabs. The area tab gets
 * primary-color text, a white icon and the selected oval. Distance, unit, elevation and share go
 * back to black text, black tint and the plain oval. It matches the mode 1 and mode 3 handlers
 * with the selected tab swapped.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import com.privimex.landareacalculator.R;

import app.tint.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

/**
 * Switches to mode 2 and highlights the area tab.
 */
public final class GpsDistanceTabTwoClick implements View.OnClickListener {
    /**
     * Activity whose mode and tab views are changed; set once in the constructor.
     */
    public final Map4GPSDistanceMapActivity activity;

    @Override
    public final void onClick(final View view) {
        activity.setMode(2);
        activity.moreShareLayout.setVisibility(View.GONE);
        ButtonColorHelper.setTextColor(activity, R.color.colorPrimary, activity.areaText);
        ButtonColorHelper.setTintColor(activity, R.color.white, activity.areaIcon);
        activity.unitDetailLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.distanceValueText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.distanceIcon);
        // normal
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.unitText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.unitIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.elevationText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.elevationIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.shareText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.shareIcon);
        // Backgrounds for all five tabs are reset here, so only the area tab keeps the selected
        // oval.
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_erea_selected, activity.areaIcon);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.distanceIcon);
        // normal
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.unitIcon);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.elevationIcon);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.shareIcon);

    }

    // Constructor
    public GpsDistanceTabTwoClick(final Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }
}
