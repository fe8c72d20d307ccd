package com.ralderia.home.cloud;

import android.os.Bundle;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.ralderia.app.AppContext;

/**
 * The program's drive signed the account out: the cloud page goes back to its accounts and the
 * account page opens to sign in again.
 */
class ReloginRunnable implements Runnable {
    final CloudModule.ListTask task;

    ReloginRunnable(CloudModule.ListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CloudModule owner = (CloudModule) AppContext.getInstance().getModuleByName("cloud");
        if (owner != null) {
            owner.currentUser = null;
            owner.getUserList();
            owner.setViewState(0);
        }
        AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 0,
                "/accountmodule/accountactivity", new Bundle());
    }
}
