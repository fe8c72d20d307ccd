package com.ralderia.banner;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;

/**
 * The ad banner rows of the home file lists. refresh() makes the lists draw again, so the banner
 * appears or goes after the account (and its membership) changed.
 */
public class BannerModule implements AppModule {
    public static final String NAME = "Banner";

    @Override
    public String getName() {
        return NAME;
    }

    public void refresh() {
        AppContext.getInstance().getEventManager().notifyChanged();
    }
}
