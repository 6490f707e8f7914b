/*
 * On click, opens the unit results panel. It shows the current trace length and polygon area
 * converted to several units, links a metric checkbox to a shared preference, and highlights the
 * unit button in the bottom bar. The length comes from the activity's traceLength field, while the
 * area is recomputed from its points on every click. The checkbox listener and the close listener
 * are attached anew each time the panel opens, replacing the ones set on the previous open.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.privimex.landareacalculator.R;

import colors.ButtonColorHelper;
import geometry.AreaCalculator;

import java.text.NumberFormat;
import drawables.ButtonDrawableHelper;

public final class ResultsClickListener implements View.OnClickListener {
    public final GPSAreaActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.moreShareLayout.setVisibility(View.GONE);
        final CheckBox metricUnitCheck = (CheckBox) this.activity.findViewById(R.id.metric);
        // The checkbox state is read from the static GPSAreaActivity.isMetric each time the panel
        // opens.
        metricUnitCheck.setChecked(GPSAreaActivity.isMetric);
        metricUnitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The static flag is flipped, while the "metric" key in the "settings" preferences
                // is written from b; commit writes synchronously, before updateAreaText runs.
                GPSAreaActivity.isMetric ^= true;
                ResultsClickListener.this.activity.getSharedPreferences("settings", 0).edit().putBoolean("metric", b).commit();
                ResultsClickListener.this.activity.updateAreaText();
            }
        });
        // The area is recomputed from the activity's points on every open rather than cached.
        double area = AreaCalculator.computeArea(this.activity.points);
        TextView distance = (TextView) this.activity.findViewById(R.id.distance_unit);
        TextView areatext = (TextView) this.activity.findViewById(R.id.area);
        ((ImageView) this.activity.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides both panels and the checkbox but leaves the bottom-bar button
                // styling unchanged.
                ResultsClickListener.this.activity.metricUnitLayout.setVisibility(View.GONE);
                ResultsClickListener.this.activity.detailUnitLayout.setVisibility(View.GONE);
                metricUnitCheck.setVisibility(View.GONE);
            }
        });
        this.activity.metricUnitLayout.setVisibility(View.VISIBLE);
        this.activity.detailUnitLayout.setVisibility(View.VISIBLE);
        metricUnitCheck.setVisibility(View.VISIBLE);
        NumberFormat nf = GPSAreaActivity.distanceFormat;
        // Conversions divide the metre length by fixed factors: a traceLength of 1609.344 gives
        // 1.609344 km, 5280 ft, 1760 yd, 1 mi and about 0.869 nautical miles before formatting.
        // Only the m, ft and yd figures are clamped at 0, so a negative length would still show
        // negative km, mi and nautical miles.
        String m = nf.format((double) Math.max(0.0f, this.activity.traceLength));
        String km = nf.format((double) (this.activity.traceLength / 1000.0f));
        String ft = nf.format((double) Math.max(0.0f, this.activity.traceLength / 0.3048f));
        double dlength = (double) this.activity.traceLength;
        Double.isNaN(dlength);
        Double.isNaN(dlength);
        Double.isNaN(dlength);
        // A blank line separates the metric figures from the imperial ones in both texts.
        distance.setText(m + " m\n" + km + " km\n\n" + ft + " ft\n" + nf.format(Math.max(0.0d, dlength / 0.9144d)) + " yd\n" + nf.format((double) (this.activity.traceLength / 1609.344f)) + " mi\n" + nf.format((double) (this.activity.traceLength / 1852.0f)) + " nautical miles");
        // The area is in square metres: 10000 m² gives 1 ha, 0.01 km², about 107639 ft², about
        // 2.471 ac and about 0.00386 mi². Only the m² and ft² lines are clamped at 0.
        areatext.setText(nf.format(Math.max(0.0d, area)) + " m\u00b2\n" + nf.format(area / 10000.0d) + " ha\n" + nf.format(area / 1000000.0d) + " km\u00b2\n\n" + nf.format(Math.max(0.0d, area / 0.09290304d)) + " ft\u00b2\n" + nf.format(area / 4046.8726099d) + " ac (U.S. Survey)\n" + nf.format(area / 2589988.110336d) + " mi\u00b2");
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.areaLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.areaIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, distance);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.distanceIcon);
        // The unit button is highlighted with a primary label, a white icon and, further down, the
        // selected oval; the other buttons get black on the plain oval.
        ButtonColorHelper.setTextColor(this.activity, R.color.colorPrimary, this.activity.unitLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.white, this.activity.unitIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.elevationLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.elevationIcon);
        ButtonColorHelper.setTextColor(this.activity, R.color.black, this.activity.shareLabel);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.shareImage);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.areaIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.distanceIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_erea_selected, this.activity.unitIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.elevationIcon);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.oval_menu, this.activity.shareImage);
    }

    public ResultsClickListener(GPSAreaActivity gPSAreaActivity) {
        this.activity = gPSAreaActivity;
    }
}
