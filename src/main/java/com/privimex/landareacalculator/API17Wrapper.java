/*
 * Copies a display's real size and density into the caller's metrics object through
 * getRealMetrics.
 */
package com.privimex.landareacalculator;

import android.util.DisplayMetrics;
import android.view.Display;

public abstract class API17Wrapper {
    public static void getRealMetrics(Display display, DisplayMetrics displayMetrics) {
        display.getRealMetrics(displayMetrics);
    }
}
