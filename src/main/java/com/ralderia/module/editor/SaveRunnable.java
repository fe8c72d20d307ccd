/*
 * Runs the final merge on a worker thread: it builds a CreatePdfPanel, attaches SaveResultCallback
 * and merges the event's files.
 */
package com.ralderia.module.editor;

import android.os.Looper;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.module.browser.CreatePdfPanel;
import com.lantelix.commonlibrary.log.Logger;

class SaveRunnable implements Runnable {
   final DocumentEventCallback outer;
   final DM_Event event;

   SaveRunnable(DocumentEventCallback outer, DM_Event event) {
      this.outer = outer;
      this.event = event;
   }

   @Override
   public void run() {
      // prepare gives this thread a message queue, which must exist before a Handler is created on
      // it. loop() below serves that queue and does not return until the looper quits.
      Looper.prepare();
      // A path with no slash is kept whole, because lastIndexOf returns -1 and -1 + 1 is 0.
      String fileName = this.outer.fileName.substring(this.outer.fileName.lastIndexOf("/") + 1);
      Logger.debug("fileName" + fileName);
      CreatePdfPanel createPdfPanel = new CreatePdfPanel(false, 210);
      createPdfPanel.setListener(new SaveResultCallback(this, fileName, createPdfPanel));
      createPdfPanel.mergeFiles(this.event);
      Looper.loop();
   }
}
