/*
 * Subclass of AdSizeBase built from a flag, width and height.
 */
package app.video;

public final class AdSizeMedium extends AdSizeBase {
    public AdSizeMedium(boolean flag, int width, int height) {
    }
}
