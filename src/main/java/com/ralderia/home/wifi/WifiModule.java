package com.ralderia.home.wifi;

import com.ralderia.app.AppModule;

/**
 * The Wi-Fi transfer module of the home side, kept by AppContext under its name.
 */
public class WifiModule implements AppModule {

    @Override
    public String getName() {
        return "wifi";
    }
}
