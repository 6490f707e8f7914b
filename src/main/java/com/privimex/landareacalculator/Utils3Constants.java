package com.privimex.landareacalculator;

import android.content.Context;
import android.net.Uri;

import com.privimex.landareacalculator.trupiviots.Config;
import com.privimex.landareacalculator.trupiviots.FileUtils;
import com.privimex.landareacalculator.trupiviots.GPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Opens a measurement file (.wgs, one "info;lat;lng;0" line per point) that a VIEW intent hands to
 * Map3: its points go into a fresh polygon editor, which moves the camera to them and shows their
 * area.
 */
public class Utils3Constants {

    public static void handleViewIntent(Uri uri, Map3 map) {
        List<GPoint> points = openTDF(uri, map);
        map.startEdit();
        if (points != null) map.editView.loadPoints(points);
    }

    /**
     * The file or content behind the Uri is copied to the temp folder and read with
     * FileUtils.openTDF; null when it cannot be read.
     */
    static List<GPoint> openTDF(Uri uri, Context context) {
        File file = new File(Config.getTempDir(context), "view" + FileUtils.FILE_EXT_EDIT);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return FileUtils.getInstance().openTDF(file.getPath());
    }
}
