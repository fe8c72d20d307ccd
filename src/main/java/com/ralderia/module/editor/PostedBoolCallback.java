/*
 * Relays a purchase-check result to a wrapped callback by posting PostedBoolRunnable to the UI
 * thread, so the wrapped callback may touch views. When there is no wrapped callback, the result
 * is dropped.
 */
package com.ralderia.module.editor;

import com.ralderia.app.AppContext;
import com.ralderia.iab.IapCallback;

class PostedBoolCallback implements IapCallback {
   final EditModule editor;
   final IapCallback callback;

   PostedBoolCallback(EditModule editor, IapCallback callback) {
      this.editor = editor;
      this.callback = callback;
   }

   @Override
   public void onResult(boolean result) {
      if (this.callback != null) {
         AppContext.getInstance().getThreadManager().runOnUiThread(new PostedBoolRunnable(this, result));
      }

   }
}
