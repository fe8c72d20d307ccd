package com.ralderia.module.bannerinfo;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.ralderia.app.AppModule;

/**
 * Keeps whether the banner is shown: only to users without membership. The main activity calls
 * refresh after sign-in and purchase pages return.
 */
public class BannerInfoModule implements AppModule {
    boolean bannerShown;

    @Override
    public String getName() {
        return "BannerInfo";
    }

    @Override
    public boolean loadModule() {
        refresh();
        return true;
    }

    public void refresh() {
        bannerShown = !AccountManager.getInstance().isVip();
    }

    public boolean isBannerShown() {
        return bannerShown;
    }
}
