/*
 * Holds the source file path, target folder, tags and categories of one save. When the document
 * model reports a successful event, it starts a new thread running SaveDocumentTask with itself
 * and that event; failed events are ignored.
 */
package com.ralderia.module.editor;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.List;

class SaveDocumentListener implements DM_Event.EventListener {
    final FlattenResultCallback owner;
    final String filePath;
    final String folderPath;
    final List tags;
    final List categories;
    SaveDocumentListener(FlattenResultCallback owner, String filePath, String folderPath, List tags, List categories){
        this.owner = owner;
        this.filePath = filePath;
        this.folderPath = folderPath;
        this.tags = tags;
        this.categories = categories;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
        if (success) {
            new Thread(new SaveDocumentTask(this, event)).start();
        }
    }
}
