/*
 * Opens the share panel of the GPS distance activity and restyles its bottom bar so only the share
 * entry shows as selected.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import com.privimex.landareacalculator.R;

import backgrounds.BackgroundColorHelper;
import colors.ButtonColorHelper;

public final class ShowGpsPanelClickListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public ShowGpsPanelClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The share panel opens while the detail and metric panels close, so only one panel
        // shows.
        activity.moreShareLayout.setVisibility(View.VISIBLE);
        activity.detailUnitLayout.setVisibility(View.GONE);
        activity.metricUnitLayout.setVisibility(View.GONE);
        // The share pair takes primary-colour text and a white icon tint. The other four labels
        // and icons go black, clearing any entry highlighted by an earlier mode.
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.areaText);
        BackgroundColorHelper.setIconTint(activity, R.color.black, activity.areaIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.distanceValueText);
        BackgroundColorHelper.setIconTint(activity, R.color.black, activity.distanceIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.unitText);
        BackgroundColorHelper.setIconTint(activity, R.color.black, activity.unitIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.elevationText);
        BackgroundColorHelper.setIconTint(activity, R.color.black, activity.elevationIcon);
        ButtonColorHelper.setTextColor(activity, R.color.colorPrimary, activity.shareText);
        BackgroundColorHelper.setIconTint(activity, R.color.white, activity.shareIcon);
        // Background ovals follow the same choice: every icon gets the plain oval except the share
        // icon, which gets the selected oval. No setMode call is made here, so the activity's mode
        // stays as it was.
        ViewStyleHelper.setImageBackground(activity, R.drawable.oval_menu, activity.areaIcon);
        ViewStyleHelper.setImageBackground(activity, R.drawable.oval_menu, activity.distanceIcon);
        ViewStyleHelper.setImageBackground(activity, R.drawable.oval_menu, activity.unitIcon);
        ViewStyleHelper.setImageBackground(activity, R.drawable.oval_menu, activity.elevationIcon);
        ViewStyleHelper.setImageBackground(activity, R.drawable.oval_erea_selected, activity.shareIcon);
    }
}
