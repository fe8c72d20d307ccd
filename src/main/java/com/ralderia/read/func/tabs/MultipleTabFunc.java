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

    /** Opens path as openDocument does; the merge and flatten saves call it under this name. */
    public void openFile(boolean forceReopen, String path, String sourcePath, boolean readOnly) {
        openDocument(forceReopen, path, sourcePath, readOnly);
    }
}
