/*
 * Subclass of AdSizeBase built from a flag, width and height.
 */
package app.video;

public final class AdSizeLarge extends AdSizeBase {
    public AdSizeLarge(boolean flag, int width, int height) {
    }
}
