/*
 * Holds one static int constant, which is assigned once in the static initializer.
 */
package app.ui;

import java.util.WeakHashMap;

public abstract class ViewCompatConstants {
    public static final int defaultTagKey;

    static {
        defaultTagKey = 0;
        new WeakHashMap<>();
    }
}
