package com.privimex.landareacalculator;

import android.net.Uri;

import com.privimex.landareacalculator.trupiviots.GPoint;

import java.util.List;

/**
 * Opens a measurement file (.wgs) that a VIEW intent hands to Map4DistanceMapActivity: its points
 * go into a fresh polyline editor, which moves the camera to them and shows their length.
 */
public class Utils4Contants {

    public static void handleViewIntent(Uri uri, Map4DistanceMapActivity map) {
        List<GPoint> points = Utils3Constants.openTDF(uri, map);
        map.startEdit();
        if (points != null) map.editView.loadPoints(points);
    }
}
