package com.ralderia.module.browser;

import com.ralderia.app.AppModule;

/**
 * Registers the web page to PDF part under its name; CreatePdfPanel shows the browser.
 */
public class BrowserModule implements AppModule {

    @Override
    public String getName() {
        return "BrowserModule";
    }
}
