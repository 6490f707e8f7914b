/*
 * Click handler for the distance tab of the GPS distance screen. It hides the share and unit
 * panels, sets the activity's mode to 1, and restyles the five bottom tabs. The distance tab gets
 * primary-color text, a white icon and the selected oval. The area, unit, elevation and share tabs
 * get black text, black tint and the plain oval. The handlers for modes 2 and 3 repeat this
 * pattern, so a styling change belongs in all three.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import com.privimex.landareacalculator.R;

import app.tint.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

/**
 * Switches to mode 1 and highlights the distance tab.
 */
public final class GpsDistanceTabOneClick implements View.OnClickListener {
    /**
     * Activity whose mode and tab views are changed; set once in the constructor.
     */
    public final Map4GPSDistanceMapActivity activity;

    @Override
    public final void onClick(final View view) {
        activity.moreShareLayout.setVisibility(View.GONE);
        // Mode goes to the activity before the tabs are restyled.
        activity.setMode(1);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.areaText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.areaIcon);
        activity.unitDetailLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        ButtonColorHelper.setTextColor(activity, R.color.colorPrimary, activity.distanceValueText);
        ButtonColorHelper.setTintColor(activity, R.color.white, activity.distanceIcon);
        // normal
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.unitText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.unitIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.elevationText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.elevationIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.shareText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.shareIcon);
        // All five backgrounds are set on each click, so no earlier selection survives.
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.areaIcon);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_erea_selected, activity.distanceIcon);
        // normal
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.unitIcon);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.elevationIcon);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.shareIcon);



    }

    // Constructor
    public GpsDistanceTabOneClick(final Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }
}
