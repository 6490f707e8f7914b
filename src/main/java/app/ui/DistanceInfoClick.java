/*
 * Click handler that opens the unit-detail view of the GPS distance screen. It hides the share
 * panel, syncs the metric checkbox and gives it a toggle listener, then shows the unit panels. It
 * fills two text views with the traced distance and the polygon area, each converted to several
 * units. It reads the activity's fields directly: traceDistance, points, the static isMetric flag
 * and the static decimalFormat. Last, it restyles the bottom tabs so only the unit tab looks
 * selected; the close icon hides the three views this click made visible.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import com.privimex.landareacalculator.R;

import java.text.NumberFormat;

import app.geometry.AreaCalculator;
import app.tint.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

/**
 * DistanceInfoOnClickListener
 */
public final class DistanceInfoClick implements View.OnClickListener {
    /**
     * Activity whose views and fields the handlers read and write; set once in the constructor.
     */
    public final Map4GPSDistanceMapActivity activity;


    @Override
    public final void onClick(final View view) {
        // close tab share (if selected)
        activity.moreShareLayout.setVisibility(View.GONE);
        final CheckBox metricsChk = (CheckBox) activity.findViewById(R.id.metric);
        // in case metric changed
        metricsChk.setChecked(Map4GPSDistanceMapActivity.isMetric);
        // Each click attaches a new listener in place of the previous one on the same checkbox.
        metricsChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the static flag shared with the activity instead of copying isChecked; the
                // line below saves the checkbox's new state under key "metric" in the private
                // "settings" file, and commit writes it synchronously.
                Map4GPSDistanceMapActivity.isMetric = !Map4GPSDistanceMapActivity.isMetric;
                activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("metric", isChecked).commit();
                // The distance text view may not exist yet, so the refresh runs only when it does.
                if(activity.distanceText != null) {
                    activity.updateDistanceText();
                }
            }
        });
        // The unit divisors below treat this result as square metres.
        final double area = AreaCalculator.computeArea(activity.points);
        final TextView unitText = (TextView) activity.findViewById(R.id.distance_unit);
        final TextView areaValue = (TextView) activity.findViewById(R.id.area);
        final ImageView imgClose = (ImageView) activity.findViewById(R.id.img_close);
        // Closing hides the same two panels and the checkbox that this click shows below.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view2) {
                activity.metricUnitLayout.setVisibility(View.GONE);
                activity.unitDetailLayout.setVisibility(View.GONE);
                metricsChk.setVisibility(View.GONE);
            }
        });

        activity.metricUnitLayout.setVisibility(View.VISIBLE);
        activity.unitDetailLayout.setVisibility(View.VISIBLE);
        metricsChk.setVisibility(View.VISIBLE);

        // Every value uses this one shared formatter, so all units follow the same formatting
        // rules.
        final NumberFormat df = Map4GPSDistanceMapActivity.decimalFormat;
        // Only the metre, foot and yard values are clamped at zero. Example: traceDistance
        // 1609.344 gives 1.609344 km, 5280 ft (1609.344 / 0.3048), 1760 yd (/ 0.9144), 1 mi and
        // about 0.869 nautical miles (/ 1852).
        final String m = df.format(Math.max(0.0f,
                activity.traceDistance)); // Meter
        final String km = df.format(activity.traceDistance / 1000); // Kilometer
        final String ft = df.format(Math.max(0.0f,
                activity.traceDistance / 0.3048f)); // Foot
        final String yd = df.format(Math.max(0.0,
                activity.traceDistance
                        / 0.9144)); // Yard
        final String mi = df.format(activity.traceDistance
                / 1609.344f); // International Mile
        final String nm = df.format(activity.traceDistance
                / 1852f); // Nautical Mile

        // Metric and imperial groups are separated by a blank line.
        unitText.setText(m + " m\n"
                + km + " km\n\n"
                + ft + " ft\n"
                + yd + " yd\n"
                + mi + " mi\n"
                + nm + " nautical miles");

        // Example: area 10000 gives 10000 m², 1 ha, 0.01 km², about 107639.1 ft² (10000 /
        // 0.09290304), about 2.471 survey acres (/ 4046.8726099) and about 0.00386 mi².
        final String m2 = df.format(Math.max(0.0,
                area)); // Square Meter
        final String ha = df.format(area / 10000.0); // Hectare
        final String km2 = df.format(area / 1000000.0); // Square Kilometer
        final String ft2 = df.format(Math.max(0.0,
                area / 0.09290304)); // Square Foot
        final String ac = df.format(area / 4046.8726099); // U.S. Survey Acre
        final String sqmi = df.format(area / 2589988.110336); // Square Mile

        areaValue.setText(m2 + " m"+'\u00b2'+"\n"
                + ha + " ha\n"
                + km2 + " km"+'\u00b2'+"\n\n"
                + ft2 + " ft"+'\u00b2'+"\n"
                + ac + " ac (U.S. Survey)\n"
                + sqmi + " mi"+'\u00b2');
        // Area and distance tabs go back to black text, black tint and the plain oval; the unit
        // tab below gets primary-color text, a white icon and the selected oval.
        ButtonColorHelper.setTintColor(activity, R.color.black, activity.areaIcon);
        ButtonColorHelper.setTintColor(activity,R.color.black, activity.distanceIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.areaText);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.distanceValueText);
        ButtonDrawableHelper.setDrawable(activity, R.drawable.oval_menu, activity.areaIcon);
        ButtonDrawableHelper.setDrawable(activity,R.drawable.oval_menu,activity.distanceIcon);

        ButtonColorHelper.setTextColor(activity, R.color.colorPrimary, activity.unitText);
        ButtonColorHelper.setTintColor(activity,R.color.white, activity.unitIcon);
        ButtonDrawableHelper.setDrawable(activity,R.drawable.oval_erea_selected,activity.unitIcon);
        // normal
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.elevationText);
        ButtonColorHelper.setTintColor(activity,R.color.black, activity.elevationIcon);
        ButtonDrawableHelper.setDrawable(activity,R.drawable.oval_menu,activity.elevationIcon);
        ButtonColorHelper.setTextColor(activity, R.color.black, activity.shareText);
        ButtonColorHelper.setTintColor(activity,R.color.black, activity.shareIcon);
        ButtonDrawableHelper.setDrawable(activity,R.drawable.oval_menu,activity.shareIcon);
    }

    // Constructor
    public DistanceInfoClick(final Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }
}
