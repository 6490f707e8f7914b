package com.privimex.landareacalculator;

import android.content.Context;

/**
 * Screen insets and the last elevation reading shared by the map screens.
 */
public class UtilsConstants {

    /** The last elevation in metres; -Float.MAX_VALUE until a reading exists. */
    public static float lastElevation = -Float.MAX_VALUE;

    public static int getStatusBarHeight(Context context) {
        return getDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimension(context, "navigation_bar_height");
    }

    public static boolean isElevationAvailable(Context context) {
        return lastElevation > -Float.MAX_VALUE;
    }

    private static int getDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
