/*
 * When run, passes one stored boolean to the wrapped callback of PostedBoolCallback, which posts
 * this runnable to the UI thread.
 */
package com.ralderia.module.editor;

class PostedBoolRunnable implements Runnable {
   final PostedBoolCallback outer;
   final boolean result;

   PostedBoolRunnable(PostedBoolCallback outer, boolean result) {
      this.outer = outer;
      this.result = result;
   }

   @Override
   public void run() {
      this.outer.callback.onResult(this.result);
   }
}
