/*
 * Click handler for the elevation tab of the GPS distance screen. It sets the activity's mode to 3
 * and hides the share and unit panels. It then gives the elevation tab primary-color text, a white
 * icon and the selected oval. The area, distance, unit and share tabs get black text, black tint
 * and the plain oval. It follows the same steps as the mode 1 and mode 2 handlers.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import com.privimex.landareacalculator.R;

import app.tint.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

/**
 * TabThreeOnClickListener
 */
public final class GpsDistanceTabThreeClick implements View.OnClickListener {
    /**
     * Activity whose mode and tab views are changed; set once in the constructor.
     */
    public final Map4GPSDistanceMapActivity activity;

    @Override
    public final void onClick(final View view) {
        // Mode 3 goes to the activity before any view changes.
        activity.setMode(3);
        activity.moreShareLayout.setVisibility(View.GONE);
        activity.unitDetailLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);

        ButtonColorHelper.setTextColor(activity, R.color.black, activity.areaText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.areaIcon);

        ButtonColorHelper.setTextColor(activity, R.color.black, activity.distanceValueText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.distanceIcon);

        ButtonColorHelper.setTextColor(activity, R.color.black, activity.unitText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.unitIcon);

        ButtonColorHelper.setTextColor(activity, R.color.colorPrimary, activity.elevationText);
        ButtonColorHelper.setTintColor(activity,R.color.white, activity.elevationIcon);

        ButtonColorHelper.setTextColor(activity, R.color.black, activity.shareText);
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.shareIcon);

        // Each of the five icons gets its background here, so a selection left from an earlier tab
        // is cleared.
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.areaIcon);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.distanceIcon);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.unitIcon);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_erea_selected, activity.elevationIcon);
        // normal
        ButtonDrawableHelper.setDrawable(activity,R.drawable.oval_menu,activity.shareIcon);
    }

    // Constructor
    public GpsDistanceTabThreeClick(final Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }
}
