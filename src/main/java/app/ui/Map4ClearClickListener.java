/*
 * Clears the measurement on a Map4DistanceMapActivity. With no measureView it does nothing;
 * otherwise it resets the editor and hides chooseLabel and detailToolLayout.
 */
package app.ui;

import android.view.View;

import app.route.RouteEditor2;
import com.privimex.landareacalculator.Map4DistanceMapActivity;

public final class Map4ClearClickListener implements View.OnClickListener {

    public final Map4DistanceMapActivity activity;

    public Map4ClearClickListener(Map4DistanceMapActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RouteEditor2 measureEditor = this.activity.measureView;
        if (measureEditor == null) return;
        // Any exception from reset is dropped, so both views are hidden even when the reset
        // throws.
        try { measureEditor.reset(); } catch (Exception e) { }
        this.activity.chooseLabel.setVisibility(View.GONE);
        this.activity.detailToolLayout.setVisibility(View.GONE);
    }
}
