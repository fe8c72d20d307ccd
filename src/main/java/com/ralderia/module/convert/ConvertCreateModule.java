package com.ralderia.module.convert;

import com.ralderia.app.AppModule;
import com.ralderia.module.browser.CreatePdfPanel;

/**
 * Converts files to PDF: opens the create panel on a folder.
 */
public class ConvertCreateModule implements AppModule {

    @Override
    public String getName() {
        return "ConvertCreatePDFModule";
    }

    /** mode: 0 create a PDF, 1 merge, 2 pick a file to convert, 3 convert a web page. */
    public void openDocument(String dir, int mode) {
        new CreatePdfPanel(false, 0).showWithMode(dir, mode);
    }
}
