/*
 * Subclass of AdSizeBase built from a flag, width and height.
 */
package app.video;

public final class AdSizeSearch extends AdSizeBase {
    public AdSizeSearch(boolean flag, int width, int height) {
    }
}
