/*
 * Closes the distance map screen when clicked, by calling finish on the activity it was built
 * with.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4DistanceMapActivity;

public final class FinishDistanceMapListener implements View.OnClickListener {
    public final Map4DistanceMapActivity activity;

    public FinishDistanceMapListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
