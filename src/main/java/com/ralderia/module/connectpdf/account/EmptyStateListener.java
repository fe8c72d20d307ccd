/*
 * Account event listener whose login-state handler does nothing; AppFoxitAccount registers it in
 * registerListeners.
 */
package com.ralderia.module.connectpdf.account;

import com.ralderia.app.event.AccountEventListener;

class EmptyStateListener implements AccountEventListener {
   final AppFoxitAccount account;

   EmptyStateListener(AppFoxitAccount owner) {
      this.account = owner;
   }

   @Override
   public void onLoginStateChanged(boolean loggedIn) {
   }
}
