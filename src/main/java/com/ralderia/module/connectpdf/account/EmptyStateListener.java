package com.ralderia.module.connectpdf.account;

import com.ralderia.app.event.LoginStateListener;

/**
 * Registered for login-state changes but ignores every change.
 */
class EmptyStateListener implements LoginStateListener {
   final AppFoxitAccount account;

   EmptyStateListener(AppFoxitAccount owner) {
      this.account = owner;
   }

   @Override
   public void onLoginStateChanged(boolean loggedIn) {
   }
}
