/*
 * Consumer that puts its fixed flag into the Bundle it receives, under the key is_gbid.
 */
package app.ads;

import android.os.Bundle;

public final class GbidBundleWriter implements Consumer {
    public final boolean isGbid;

    public GbidBundleWriter(boolean isGbid) {
        this.isGbid = isGbid;
    }

    @Override // app.ads.Consumer
    public final void accept(Object obj) {
        ((Bundle) obj).putBoolean("is_gbid", this.isGbid);
    }
}
