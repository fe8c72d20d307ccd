/*
 * Waits for the document event from the merge that starts after a file is picked. A successful
 * event hands the merge to SaveRunnable on a new thread, and a failed one is dropped.
 */
package com.ralderia.module.editor;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DocumentEventCallback implements DM_Event.EventListener {
   final FileSelectCallback outer;
   final String fileName;

   DocumentEventCallback(FileSelectCallback outer, String fileName) {
      this.outer = outer;
      this.fileName = fileName;
   }

   @Override
   public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
      if (success) {
         (new Thread(new SaveRunnable(this, event))).start();
      }

   }
}
