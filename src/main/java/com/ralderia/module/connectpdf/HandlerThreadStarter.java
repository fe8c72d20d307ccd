/*
 * Polling thread body: prepares a looper, installs the poll handler on the box, queues the first
 * poll, then loops without returning.
 */
package com.ralderia.module.connectpdf;

import android.os.Looper;

class HandlerThreadStarter implements Runnable {
   final MessageBox owner;

   HandlerThreadStarter(MessageBox box) {
      this.owner = box;
   }

   @Override
   public void run() {
      Looper.prepare();
      this.owner.handler = new ConnectionPollHandler(this);
      this.owner.handler.sendEmptyMessage(1);
      Looper.loop();
   }
}
