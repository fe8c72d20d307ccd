package com.ralderia.read.func.tabs;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;

/**
 * Opens documents in the reader's tabs.
 */
public class MultipleTabFunc implements AppModule {

    public static final String NAME = "MultipleTabView";

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Opens path in the reader. sourcePath names the document path was saved from; the new
     * document replaces it on screen, so only path is opened.
     */
    public void openDocument(boolean forceReopen, String path, String sourcePath, boolean readOnly) {
        AppContext.getInstance().getReaderContext().openDocumentByPath(path, readOnly, forceReopen);
    }
}
