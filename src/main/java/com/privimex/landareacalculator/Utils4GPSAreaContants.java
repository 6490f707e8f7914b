package com.privimex.landareacalculator;

import android.content.Context;
import android.net.Uri;

import com.privimex.landareacalculator.trupiviots.Config;
import com.privimex.landareacalculator.trupiviots.FileUtils;
import com.privimex.landareacalculator.trupiviots.GPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Opens a .wgs point file that a VIEW intent hands to GPSAreaActivity.
 */
public class Utils4GPSAreaContants {

    /**
     * The points go into a new editor, which measures them as the recorded ones.
     */
    public static void loadFromUri(Uri uri, GPSAreaActivity activity) {
        List<GPoint> points = readPoints(uri, activity);
        if (points == null) return;
        activity.startEdit();
        activity.editView.loadPoints(points);
    }

    /**
     * openTDF reads a path, and a content Uri has none, so the file is copied to the temp folder
     * first. Null when it cannot be read.
     */
    static List<GPoint> readPoints(Uri uri, Context context) {
        File copy = new File(Config.getTempDir(context), "view" + FileUtils.FILE_EXT_EDIT);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return FileUtils.getInstance().openTDF(copy.getPath());
    }
}
