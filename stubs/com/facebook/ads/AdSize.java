// Stand-in for the Audience Network SDK banner size (an ad service, not rebuilt here).
// No banner is ever filled, so a size has nothing to lay out.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
