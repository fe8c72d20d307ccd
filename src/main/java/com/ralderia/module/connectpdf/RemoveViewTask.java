/*
 * Closes the download overlay of the task's owner on the main frame: removes downloadView from the
 * root layout and clears both it and downloader. With reloadAfter set, it also opens the file at
 * localPath before downloader is cleared.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;

class RemoveViewTask implements Runnable {
   final DownloadOpenTask owner;
   final boolean reloadAfter;

   RemoveViewTask(DownloadOpenTask task, boolean reload) {
      this.owner = task;
      this.reloadAfter = reload;
   }

   @Override
   public void run() {
      // Runs only while both are set, so a second run does nothing.
      if(this.owner.owner.downloadView != null && this.owner.owner.downloader != null) {
         if(!this.reloadAfter) {
            AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(this.owner.owner.downloadView);
            this.owner.owner.downloadView = null;
            this.owner.owner.downloader = null;
         } else {
            AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(this.owner.owner.downloadView);
            this.owner.owner.downloadView = null;
            this.owner.owner.openDocument(this.owner.localPath);
            this.owner.owner.downloader = null;
         }
      }

   }
}
