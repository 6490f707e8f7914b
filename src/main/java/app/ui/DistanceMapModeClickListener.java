/*
 * Handles a tap that puts the distance map activity into tool mode 3 and restyles its bottom bar
 * so only the elevation entry looks selected.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4DistanceMapActivity;
import com.privimex.landareacalculator.R;

import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class DistanceMapModeClickListener implements View.OnClickListener {

    public final Map4DistanceMapActivity activity;

    public DistanceMapModeClickListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tool mode 3 highlights the elevation button. The share, unit-detail and metric panels
        // all close first.
        activity.setToolMode(3);
        activity.moreShareLayout.setVisibility(View.GONE);
        activity.unitDetailLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        // Each of the five bar entries gets a text colour and an icon tint. Unselected entries get
        // black text with a black tint. The selected one gets primary-colour text with a white
        // tint, so its icon reads against the selected oval.
        TextColorHelper.setTextColor(activity, R.color.black, activity.areaValueView);
        ButtonColorHelper.setIconTint(activity, R.color.black, activity.areaIcon);
        TextColorHelper.setTextColor(activity, R.color.black, activity.distanceLabel);
        ButtonColorHelper.setIconTint(activity, R.color.black, activity.distanceIcon);
        TextColorHelper.setTextColor(activity, R.color.black, activity.unitView);
        ButtonColorHelper.setIconTint(activity, R.color.black, activity.unitIcon);
        TextColorHelper.setTextColor(activity, R.color.colorPrimary, activity.elevationView);
        ButtonColorHelper.setIconTint(activity, R.color.white, activity.elevationIcon);
        TextColorHelper.setTextColor(activity, R.color.black, activity.shareView);
        ButtonColorHelper.setIconTint(activity, R.color.black, activity.shareIcon);
        // Backgrounds follow the same pattern: every icon gets the plain oval except the elevation
        // icon, which gets the selected oval. A new entry added to the bar needs a line in each
        // group, or it keeps whatever style the last mode left on it.
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_menu, activity.areaIcon);
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_menu, activity.distanceIcon);
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_menu, activity.unitIcon);
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_erea_selected, activity.elevationIcon);
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_menu, activity.shareIcon);
    }
}
