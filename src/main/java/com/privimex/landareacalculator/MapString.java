/*
 * Static helpers that format a latitude/longitude pair as degree text for display, and save or
 * read string values in the shared preferences file named by Constant.Pref.
 */
package com.privimex.landareacalculator;

import android.content.Context;
import android.content.SharedPreferences;

public class MapString {
    public static String[] getFormattedLocationInDegree(double latitude, double longitude) {
        String strArr1 = "";
        String strArr2 = "";
        String[] strArr = new String[2];
        double dd1 = latitude;
        dd1 *= 3600;
        try {

            // The coordinate is converted to whole arc-seconds, then split into degrees, minutes
            // and seconds by integer division. For example, latitude 10.5 gives 37800 s, then 10°,
            // 30', 0" and the text "10°30'0 N". Longitude -122.25 gives -440100 s, and truncating
            // division yields deg -122 while abs(-900) gives 15' 0", so the text is "122°15'0 W".
            int l1 = (int) Math.round(dd1);
            int deg1 = l1 / 3600;
            int min1 = Math.abs(l1 % 3600);
            int sec1 = min1 % 60;
            min1 = min1 / 60;

            double dd2 = longitude * 3600;
            int l2 = (int) Math.round(dd2);
            int deg2 = l2 / 3600;
            int min2 = Math.abs(l2 % 3600);
            int sec2 = min2 % 60;
            min2 = min2 / 60;
            // The sign is taken from the raw input, not from deg, so a value such as -0.5 still
            // reports S even though deg is 0.
            String direction1 = latitude >= 0 ? "N" : "S";
            String direction2 = longitude >= 0 ? "E" : "W";
            strArr1 = Math.abs(deg1) + "°" + min1 + "'" + sec1 + " " + direction1;
            strArr2 = Math.abs(deg2) + "°" + min2 + "'" + sec2 + " " + direction2;

        } catch (Exception e) {
            // On an exception the method returns a one-element array holding both coordinates to
            // five decimals instead of two elements, so callers must check the length.
            strArr1 = String.format("%8.5f", latitude) + "  " + String.format("%8.5f", longitude);
            return new String[]{strArr1};
        }
        strArr[0] = strArr1;
        strArr[1] = strArr2;
        return strArr;
    }

    public static String[] getFormattedLocationInDegree1(double latitude, double longitude) {
        String strArr1 = "";
        String strArr2 = "";
        String[] strArr = new String[2];
        double dd1 = latitude;
        dd1 *= 3600;
        try {

            int l1 = (int) Math.round(dd1);
            int deg1 = l1 / 3600;
            int min1 = Math.abs(l1 % 3600);

            double dd2 = longitude * 3600;
            int l2 = (int) Math.round(dd2);
            int deg2 = l2 / 3600;
            int min2 = Math.abs(l2 % 3600);
            // Decimal minutes
            float minutes1 = min1 / 60.0F, minutes2 = min2 / 60.0F;

            strArr1 = Math.abs(deg1) + "°" + String.format("%.3f", minutes1);
            strArr2 = Math.abs(deg2) + "°" + String.format("%.3f", minutes2);

        } catch (Exception e) {
            strArr1 = String.format("%8.5f", latitude) + "  " + String.format("%8.5f", longitude);
            return new String[]{strArr1};
        }
        strArr[0] = strArr1;
        strArr[1] = strArr2;
        return strArr;
    }
    public static void saveSettings(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.Pref, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // method returns.
        editor.putString(key, value).commit();

    }
    public static String getSetting(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.Pref, 0);
        // Returns an empty string when the key was never saved.
        return preferences.getString(key, "");
    }
}
