/*
 * On click, opens the share panel of the distance map screen and marks its share button as the
 * selected one, hiding the unit detail and metric unit panels. Labels are recolored through
 * LabelColorHelper, icon tints go through ButtonColorHelper.setTint and backgrounds through
 * ButtonDrawableHelper. Changing a button's selected look therefore means editing its calls in all
 * three helpers.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4DistanceMapActivity;
import com.privimex.landareacalculator.R;

import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class DistanceMapClickListener implements View.OnClickListener {
    /**
     * Distance map activity that owns every view restyled here; set once in the constructor.
     */
    public final Map4DistanceMapActivity activity;

    @Override
    public void onClick(View view) {
        // The share panel opens while both unit panels close, so only one panel is shown at a
        // time.
        this.activity.moreShareLayout.setVisibility(View.VISIBLE);
        this.activity.unitDetailLayout.setVisibility(View.GONE);
        this.activity.metricUnitLayout.setVisibility(View.GONE);
        LabelColorHelper.setTextColor(this.activity, R.color.black, this.activity.areaValueView);
        ButtonColorHelper.setTint(this.activity, R.color.black, this.activity.areaIcon);
        LabelColorHelper.setTextColor(this.activity, R.color.black, this.activity.distanceValueView);
        ButtonColorHelper.setTint(this.activity, R.color.black, this.activity.distanceIcon);
        LabelColorHelper.setTextColor(this.activity, R.color.black, this.activity.unitView);
        ButtonColorHelper.setTint(this.activity, R.color.black, this.activity.unitIcon);
        LabelColorHelper.setTextColor(this.activity, R.color.black, this.activity.elevationView);
        ButtonColorHelper.setTint(this.activity, R.color.black, this.activity.elevationIcon);
        // Share gets the primary label and white icon that go with the selected oval set on its
        // background below.
        LabelColorHelper.setTextColor(this.activity, R.color.colorPrimary, this.activity.shareView);
        ButtonColorHelper.setTint(this.activity, R.color.white, this.activity.shareIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.areaIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.distanceIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.unitIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.elevationIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_erea_selected, this.activity.shareIcon);
    }

    public DistanceMapClickListener(Map4DistanceMapActivity map4DistanceMapActivity) {
        this.activity = map4DistanceMapActivity;
    }
}
