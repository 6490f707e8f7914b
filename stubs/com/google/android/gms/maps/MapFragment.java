/*
 * Stand-in for the Google Maps SDK's MapFragment (play-services-maps needs Google Play services):
 * a platform Fragment whose view is the stand-in GoogleMap's plain view.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.createView(inflater.getContext());
    }

    /**
     * The callback runs on the main thread once the map view has been laid out.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        map.getMapAsync(callback);
    }
}
