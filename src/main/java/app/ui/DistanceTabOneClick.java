/*
 * Click handler for the distance tab of the distance map screen. It hides the share and unit
 * panels, switches the activity to tool mode 1, and restyles the five bottom tabs. A selected tab
 * gets primary-color text, a white icon tint and the selected oval background. Every other tab
 * gets black text, black tint and the plain oval. The area handler uses the same pattern with the
 * roles swapped, so the two should be changed together to keep the styling consistent.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4DistanceMapActivity;
import com.privimex.landareacalculator.R;

import app.icon.IconTintHelper;
import app.shape.BackgroundHelper;

/**
 * Switches to mode 1 and highlights the distance tab.
 */
public final class DistanceTabOneClick implements View.OnClickListener {
    /**
     * Activity whose tab views are restyled; set once in the constructor.
     */
    public final Map4DistanceMapActivity activity;


    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(final View v) {
        activity.moreShareLayout.setVisibility(View.GONE);
        // Mode 1 goes to the activity first; everything after only changes how views look.
        activity.setToolMode(1);
        TextColorHelper.setTextColor(activity, R.color.black, activity.areaValueView);
        IconTintHelper.applyTint(activity, R.color.black, activity.areaIcon);
        activity.unitDetailLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        TextColorHelper.setTextColor(activity, R.color.colorPrimary, activity.distanceValueView);
        IconTintHelper.applyTint(activity, R.color.white, activity.distanceIcon);
        // normal
        TextColorHelper.setTextColor(activity, R.color.black, activity.unitView);
        IconTintHelper.applyTint(activity,R.color.black, activity.unitIcon);
        TextColorHelper.setTextColor(activity, R.color.black, activity.elevationView);
        IconTintHelper.applyTint(activity,R.color.black, activity.elevationIcon);
        TextColorHelper.setTextColor(activity, R.color.black, activity.shareView);
        IconTintHelper.applyTint(activity,R.color.black, activity.shareIcon);
        // Every tab's background is set on each click, so a selection left from an earlier click
        // is always cleared.
        BackgroundHelper.setBackgroundDrawable(activity,R.drawable.oval_menu,activity.areaIcon);
        BackgroundHelper.setBackgroundDrawable(activity,R.drawable.oval_erea_selected,activity.distanceIcon);
        // normal
        BackgroundHelper.setBackgroundDrawable(activity,R.drawable.oval_menu,activity.unitIcon);
        BackgroundHelper.setBackgroundDrawable(activity,R.drawable.oval_menu,activity.elevationIcon);
        BackgroundHelper.setBackgroundDrawable(activity,R.drawable.oval_menu,activity.shareIcon);
    }

    // Constructor
    public DistanceTabOneClick(final Map4DistanceMapActivity activity) {
        this.activity = activity;
    }
}
