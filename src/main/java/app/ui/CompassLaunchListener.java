/*
 * Click handler that opens MapsCompassActivity from the compass fragment, using the fragment's
 * host activity as the Intent context.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.privimex.landareacalculator.CompassFragment;
import com.privimex.landareacalculator.MapsCompassActivity;

public final class CompassLaunchListener implements android.view.View.OnClickListener {
    public final CompassFragment fragment;

    public CompassLaunchListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View v) {
        // getActivity() is null when the fragment is detached, so the fragment must be attached
        // when clicked.
        Intent intent = new Intent(this.fragment.getActivity(), MapsCompassActivity.class);
        fragment.startActivity(intent);
    }
}
