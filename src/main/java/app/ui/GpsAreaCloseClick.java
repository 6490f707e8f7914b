/*
 * Closes the GPS area screen by finishing its activity when the bound view is clicked.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;

/**
 * CloseOnClickListener
 */
public final class GpsAreaCloseClick implements View.OnClickListener {
    public final GPSAreaActivity activity;

    // Constructor
    public GpsAreaCloseClick(final GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
