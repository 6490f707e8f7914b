package com.privimex.landareacalculator;

import android.net.Uri;

import com.privimex.landareacalculator.trupiviots.GPoint;

import java.util.List;

/**
 * Opens a .wgs point file that a VIEW intent hands to GPSAreaActivity.
 */
public class Utils4GPSAreaContants {

    /**
     * The points go into a new editor, which measures them as the recorded ones.
     */
    public static void loadFromUri(Uri uri, GPSAreaActivity activity) {
        List<GPoint> points = Utils3Constants.openTDF(uri, activity);
        activity.startEdit();
        if (points != null) activity.editView.loadPoints(points);
    }
}
