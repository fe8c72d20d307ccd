/*
 * Writes the temp annotation XML back on a worker thread. The third argument to saveTempXml is the
 * path only when forceSave is set and countItems returns more than zero; otherwise it is null. The
 * flag argument is true on every path.
 */
package com.ralderia.module.sharedreview;

import org.dom4j.Document;

class DocSaveTask implements Runnable {

    final ShareReviewManager manager;
    final String path;
    final boolean forceSave;

    DocSaveTask(ShareReviewManager manager, String path, boolean forceSave) {
        this.manager = manager;
        this.path = path;
        this.forceSave = forceSave;
    }

    @Override
    public void run() {
        Document tempDoc = this.manager.requestHelper.loadTempXml(this.path);
        if (!this.forceSave) {
            this.manager.requestHelper.saveTempXml(tempDoc, Boolean.valueOf(true), null);
        } else {
            int annotCount = this.manager.requestHelper.countItems(this.path, this.manager);
            if (annotCount > 0) {
                this.manager.requestHelper.saveTempXml(tempDoc, Boolean.valueOf(true), this.path);
            } else {
                this.manager.requestHelper.saveTempXml(tempDoc, Boolean.valueOf(true), null);
            }
        }
    }
}
