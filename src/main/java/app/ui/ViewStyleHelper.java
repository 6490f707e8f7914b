/*
 * Static helpers that style image views from resource ids, plus a lookup from a small index to a
 * standard Java system property name. The styling helpers resolve resources through the given
 * activity's application context.
 */
package app.ui;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.privimex.landareacalculator.Map3;
import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;

public final class ViewStyleHelper {

    /**
     * Resolves the color resource to an ARGB int and applies it as a color filter, which tints the
     * image content and not its background. The Map3 map-type listeners use this to make the
     * selected icon white and the others black.
     */
    public static void tintImageView(Map3 activity, int colorRes, ImageView imageView) {
        imageView.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), colorRes));
    }

    /**
     * Replaces the view's background with the drawable resource, resolved through the application
     * context.
     */
    public static void setImageBackground(Map4GPSDistanceMapActivity activity, int drawableRes, ImageView imageView) {
        imageView.setBackground(ContextCompat.getDrawable(activity.getApplicationContext(), drawableRes));
    }

    /**
     * Maps indexes 1 to 28 to standard system property keys: for example, 1 gives "java.version",
     * 20 gives "os.name" and 28 gives "user.dir".
     */
    public static String systemPropertyKey(int index) {
        switch (index) {
            case 1:
                return "java.version";
            case 2:
                return "java.vendor";
            case 3:
                return "java.vendor.url";
            case 4:
                return "java.home";
            case 5:
                return "java.vm.specification.version";
            case 6:
                return "java.vm.specification.vendor";
            case 7:
                return "java.vm.specification.name";
            case 8:
                return "java.vm.version";
            case 9:
                return "java.vm.vendor";
            case 10:
                return "java.vm.name";
            case 11:
                return "java.specification.version";
            case 12:
                return "java.specification.vendor";
            case 13:
                return "java.specification.name";
            case 14:
                return "java.class.version";
            case 15:
                return "java.class.path";
            case 16:
                return "java.library.path";
            case 17:
                return "java.io.tmpdir";
            case 18:
                return "java.compiler";
            case 19:
                return "java.ext.dirs";
            case 20:
                return "os.name";
            case 21:
                return "os.arch";
            case 22:
                return "os.version";
            case 23:
                return "file.separator";
            case 24:
                return "path.separator";
            case 25:
                return "line.separator";
            case 26:
                return "user.name";
            case 27:
                return "user.home";
            case 28:
                return "user.dir";
            default:
                // Any other index, including 0 or a negative one, throws a NullPointerException,
                // because throwing a null reference does that in Java.
                throw null;
        }
    }
}
