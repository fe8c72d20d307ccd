/*
 * Click listener that sends message 4 to the owning box's handler, which refreshes at once.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

class ClickMessageSender implements View.OnClickListener {
   final MessageBox owner;

   ClickMessageSender(MessageBox box) {
      this.owner = box;
   }

   @Override
   public void onClick(View view) {
      this.owner.handler.sendEmptyMessage(4);
   }
}
