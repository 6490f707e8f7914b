/*
 * Declares a public integer default of zero for other code to read.
 */
package app.ui;

import java.util.WeakHashMap;

public abstract class DistanceConstants {

    /* Default value */
    public static final int DEFAULT_VALUE = 0;

    static {
        new WeakHashMap<>();
    }

}
