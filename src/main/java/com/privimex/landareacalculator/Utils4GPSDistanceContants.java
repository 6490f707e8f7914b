package com.privimex.landareacalculator;

import android.net.Uri;

import com.privimex.landareacalculator.trupiviots.GPoint;

import java.util.List;

/**
 * Opens a .wgs point file that a VIEW intent hands to Map4GPSDistanceMapActivity.
 */
public class Utils4GPSDistanceContants {

    /**
     * onMapReady returns before starting the editor for a VIEW intent, so it is started here.
     */
    public static void handleViewUri(Uri uri, Map4GPSDistanceMapActivity activity) {
        List<GPoint> points = Utils3Constants.openTDF(uri, activity);
        activity.startEdit();
        if (points != null) activity.editView.loadPoints(points);
    }
}
