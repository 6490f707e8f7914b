/*
 * Fragment type declared as a location, sensor and click listener alongside several other callback
 * interfaces; DEFAULT_TAB is 0.
 */
package app.ui;

import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class MapFragment extends Fragment implements k4.c_2, k4.a_2.c_2, LocationListener, SensorEventListener, b2.b_2.a_2, View.OnClickListener, k4.a_2.h_2 {
    public static final int DEFAULT_TAB = 0;
}
