package app.ui;

import com.privimex.landareacalculator.AppOpenManager;

public final class AppOpenAdCallback extends androidx.fragment.app.f_2 {
    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager manager) {
        super();
        this.appOpenManager = manager;
    }

    @Override
    public final void i() {
    }

    @Override
    public final void k() {
        // isShowingAd is static, so one flag is shared by every AppOpenManager.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public final void g() {
        // The ad reference and the flag are reset before loadAd runs.
        AppOpenManager manager = this.appOpenManager;
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }
}
