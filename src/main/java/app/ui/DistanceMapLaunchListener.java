/*
 * Click handler that opens Map4DistanceMapActivity, using the compass fragment's host activity as
 * the Intent context.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.privimex.landareacalculator.CompassFragment;
import com.privimex.landareacalculator.Map4DistanceMapActivity;

public final class DistanceMapLaunchListener implements View.OnClickListener {
    public final CompassFragment fragment;

    public DistanceMapLaunchListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // getActivity() is null once the fragment is detached, so this needs an attached fragment.
        Intent intent = new Intent(this.fragment.getActivity(), Map4DistanceMapActivity.class);
        fragment.startActivity(intent);
    }
}
