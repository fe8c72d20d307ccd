package com.ralderia.module.create;

import com.ralderia.app.AppModule;

/**
 * The create-PDF part: blank PDFs, PDFs from files and from web pages, and merging, all through
 * the CreatePdfPanel.
 */
public class CreatePdfModule implements AppModule {

    @Override
    public String getName() {
        return "CreatePdfModule";
    }
}
