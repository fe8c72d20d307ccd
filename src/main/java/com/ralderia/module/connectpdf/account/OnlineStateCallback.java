/*
 * Ends the online check started by checkOnlineState: whatever the outcome or code, loginStatus
 * becomes 2, which releases waitForAccessToken.
 */
package com.ralderia.module.connectpdf.account;

import com.ralderia.app.common.SimpleCallback;

class OnlineStateCallback extends SimpleCallback<Integer, Void, Void> {
   final AppFoxitAccount account;

   OnlineStateCallback(AppFoxitAccount owner) {
      this.account = owner;
   }

   @Override
   public void onResult(boolean success, Integer code, Void extra1, Void extra2) {
      this.account.loginStatus = 2;
   }
}
