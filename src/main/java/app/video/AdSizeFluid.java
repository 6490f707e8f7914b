/*
 * Subclass of AdSizeBase built from a flag, width and height.
 */
package app.video;

public final class AdSizeFluid extends AdSizeBase {
    public AdSizeFluid(boolean flag, int width, int height) {
    }
}
