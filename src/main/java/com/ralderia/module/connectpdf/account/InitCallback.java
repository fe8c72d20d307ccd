/*
 * Receives the service list result requested in loadModule. On failure it ends the online check by
 * setting loginStatus to 2; on success it runs checkOnlineState.
 */
package com.ralderia.module.connectpdf.account;

import com.ralderia.app.common.SimpleCallback;

class InitCallback extends SimpleCallback<Void, Void, Void> {
   final AppFoxitAccount account;

   InitCallback(AppFoxitAccount owner) {
      this.account = owner;
   }

   @Override
   public void onResult(boolean success, Void result, Void extra1, Void extra2) {
      if(!success) {
         this.account.loginStatus = 2;
      } else {
         this.account.checkOnlineState();
      }

   }
}
