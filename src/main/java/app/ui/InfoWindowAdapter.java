/*
 * Keeps the activity and a view inflated once from infowindow_point_layout. The four TextView
 * fields are declared but the constructor leaves them null.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privimex.landareacalculator.R;
import maps.MapWrapper;

public final class InfoWindowAdapter implements MapWrapper.MarkerListener {
    public TextView latitudeView;
    public TextView longitudeView;
    public TextView titleView;
    public TextView snippetView;
    public Activity activity;
    public View infoView;

    public InfoWindowAdapter(Activity activity) {
            this.activity = activity;
            // Passing null as the root returns the layout's top view without attaching it to any
            // parent.
            this.infoView = activity.getLayoutInflater().inflate(R.layout.infowindow_point_layout, null);
    }
}
