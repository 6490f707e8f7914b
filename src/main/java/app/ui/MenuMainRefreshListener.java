/*
 * On each update, starts ads on MenuMainActivity through initAds, but only when its consentInfo
 * reports that ads can be requested.
 */
package app.ui;

import callbacks.UpdateCallback;
import com.privimex.landareacalculator.MenuMainActivity;

public final class MenuMainRefreshListener  implements UpdateCallback {

    public final MenuMainActivity activity;

    public MenuMainRefreshListener(MenuMainActivity activity)  {
            this.activity = activity;
    }

    @Override
    public final void onUpdated() {
            if (this.activity.consentInfo.canRequestAds()) this.activity.initAds();
    }
}
