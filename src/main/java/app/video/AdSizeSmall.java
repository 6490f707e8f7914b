/*
 * Subclass of AdSizeBase built from a flag, width and height.
 */
package app.video;

public final class AdSizeSmall extends AdSizeBase {
    public AdSizeSmall(boolean flag, int width, int height) {
    }
}
