/*
 * Opens the results panel of the distance map activity. It closes the share panel, wires the
 * metric checkbox and the close button, computes the traced area, and fills two text views with
 * the length and area converted into several units. It then restyles the bottom bar so only the
 * unit entry looks selected. The checkbox listener stores the choice in the settings preferences
 * and refreshes the distance label once the map exists.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privimex.landareacalculator.Map4DistanceMapActivity;
import com.privimex.landareacalculator.R;

import geometry.AreaCalculator;
import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

import java.text.NumberFormat;

public final class ShowDistanceResultsClickListener implements View.OnClickListener {
    public final Map4DistanceMapActivity activity;

    public ShowDistanceResultsClickListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreShareLayout.setVisibility(View.GONE);


        final CheckBox metric = (CheckBox) activity.findViewById(R.id.metric);
        metric.setChecked(activity.useMetric);
        // A new listener replaces the previous one on every click of the results button.
        metric.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // useMetric is flipped on each change, while isChecked is what gets stored. commit
                // writes the preference before returning.
                activity.useMetric = !activity.useMetric;
                activity.getSharedPreferences("settings", 0).edit().putBoolean("metric", isChecked).commit();

                // The distance label is refreshed only once the map exists.
                if (activity.map != null) {
                    activity.updateDistanceLabel();
                }
            }
        });
        double area = AreaCalculator.computeArea(activity.tracePoints);
        final TextView unitDetail = (TextView) activity.findViewById(R.id.distance_unit);
        final TextView areaDetail = (TextView) activity.findViewById(R.id.area);
        ImageView img = (ImageView) activity.findViewById(R.id.img_close);
        // The close button hides both panels and the checkbox; it is wired again on every click.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.metricUnitLayout.setVisibility(View.GONE);
                activity.unitDetailLayout.setVisibility(View.GONE);
                metric.setVisibility(View.GONE);

            }
        });
        activity.metricUnitLayout.setVisibility(View.VISIBLE);
        activity.unitDetailLayout.setVisibility(View.VISIBLE);
        metric.setVisibility(View.VISIBLE);
        NumberFormat format = Map4DistanceMapActivity.lengthFormat;

        // Worked numbers for 1000 m: 1 km, about 3280.84 ft (1000 / 0.3048), about 1093.61 yd,
        // about 0.6214 mi (1000 / 1609.344) and about 0.5400 nautical miles (1000 / 1852). Only m,
        // ft and yd are floored at 0; km, mi and nautical miles are not.
        String main_number = format.format(Math.max(0, activity.lengthMeters));
        String number = format.format(activity.lengthMeters / 1000);

        String number_feet = format.format(Math.max(0, activity.lengthMeters / 0.3048F));
        String number_yard = format.format(Math.max(0, activity.lengthMeters / 0.9144D));
        String sub_number = format.format(activity.lengthMeters / 1609.344F);
        String sub_number2 = format.format(activity.lengthMeters / 1852.0F);

        unitDetail.setText(main_number + " m\n" + number + " km\n\n" + number_feet + " ft\n" + number_yard + " yd\n" + sub_number + " mi\n"+sub_number2 +" nautical miles");
        // Worked numbers for 10000 m²: 1 ha, 0.01 km², about 107639 ft² (10000 / 0.09290304),
        // about 2.471 ac and about 0.00386 mi². Only m² and ft² are floored at 0.
        String number2 = format.format(Math.max(0, area));

        String number4 = format.format(area / 10000);
        areaDetail.setText(number2 + " m\u00B2\n" + number4 + " ha\n" + format.format(area / 1000000) + " km\u00B2\n\n" + format.format(Math.max(0, area / 0.09290304)) + " ft\u00B2\n" + format.format(area / 4046.8726099) + " ac (U.S. Survey)\n" + format.format(area / 2589988.110336) + " mi\u00B2");

        // unitView alone gets primary-colour text, and unitIcon alone gets the white tint and,
        // below, the selected oval, marking the unit entry as active.
        TextColorHelper.setTextColor(activity, R.color.black, activity.areaValueView);
        ButtonColorHelper.setIconTint(activity, R.color.black, activity.areaIcon);
        TextColorHelper.setTextColor(activity, R.color.black, unitDetail);
        ButtonColorHelper.setIconTint(activity, R.color.black, activity.distanceIcon);
        TextColorHelper.setTextColor(activity, R.color.colorPrimary, activity.unitView);
        ButtonColorHelper.setIconTint(activity, R.color.white, activity.unitIcon);
        TextColorHelper.setTextColor(activity, R.color.black, activity.elevationView);
        ButtonColorHelper.setIconTint(activity, R.color.black, activity.elevationIcon);
        TextColorHelper.setTextColor(activity, R.color.black, activity.shareView);
        ButtonColorHelper.setIconTint(activity, R.color.black, activity.shareIcon);
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_menu, activity.areaIcon);
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_menu, activity.distanceIcon);
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_erea_selected, activity.unitIcon);
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_menu, activity.elevationIcon);
        ButtonDrawableHelper.setIconDrawable(activity, R.drawable.oval_menu, activity.shareIcon);

    }
}
