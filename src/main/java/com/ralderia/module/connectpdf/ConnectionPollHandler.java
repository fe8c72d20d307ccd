/*
 * Handler on the box's looper thread that runs a polling loop. Messages 1 and 2 look for a waiting
 * entry and retry after 5 s. Messages 3 and 4 refresh the boxes and poll again after 1 s. Messages
 * 2 and 4 first drop any pending 1 and 3, so a forced check does not leave an older one scheduled.
 */
package com.ralderia.module.connectpdf;

import android.os.Handler;
import android.os.Message;

class ConnectionPollHandler extends Handler {
   final HandlerThreadStarter starter;

   ConnectionPollHandler(HandlerThreadStarter threadStarter) {
      this.starter = threadStarter;
   }

   // 1: 轮询, 2: 立即重新检查, 3: 刷新后继续轮询, 4: 点击后刷新
   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         // Waits while a box is showing or both lists are empty; otherwise it takes the first
         // entry.
         if(this.starter.owner.isShowing() || (this.starter.owner.messages.size() == 0 && this.starter.owner.contents.size() == 0)) {
            this.starter.owner.handler.sendEmptyMessageDelayed(1, 5000L);
         } else if(this.starter.owner.processFirstEntry()) {
            this.starter.owner.handler.sendEmptyMessageDelayed(3, 5000L);
         }
         break;
      case 2:
         this.starter.owner.handler.removeMessages(3);
         this.starter.owner.handler.removeMessages(1);
         if(this.starter.owner.isShowing() || (this.starter.owner.messages.size() == 0 && this.starter.owner.contents.size() == 0)) {
            this.starter.owner.handler.sendEmptyMessageDelayed(1, 5000L);
         } else if(this.starter.owner.processFirstEntry()) {
            this.starter.owner.handler.sendEmptyMessageDelayed(3, 5000L);
         }
         break;
      case 3:
         this.starter.owner.refreshBoxes();
         this.starter.owner.handler.sendEmptyMessageDelayed(1, 1000L);
         break;
      case 4:
         this.starter.owner.handler.removeMessages(3);
         this.starter.owner.handler.removeMessages(1);
         this.starter.owner.refreshBoxes();
         this.starter.owner.handler.sendEmptyMessageDelayed(1, 1000L);
      }

   }
}
