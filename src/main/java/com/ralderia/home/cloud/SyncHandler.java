package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralderia.app.AppContext;

import java.util.List;

/**
 * A cloud document's account is not signed in (obj holds its provider and the ProviderLoadTask):
 * the provider's sign-in runs on the UI thread, and the task goes on when it succeeds.
 */
class SyncHandler extends Handler {
    final CloudModule owner;

    SyncHandler(CloudModule owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        List<?> params = (List<?>) msg.obj;
        CloudProvider provider = (CloudProvider) params.get(0);
        final ProviderLoadTask task = (ProviderLoadTask) params.get(1);
        provider.login(owner.activity, owner.contentContainer, new CloudProvider.LoginCallback() {
            @Override
            public void onLogin(int code, CloudUser user) {
                if (code == 0 && user != null) {
                    LoginCallback.storeUser(user);
                }
                AppContext.getInstance().getThreadManager().execute(task);
            }
        });
    }
}
