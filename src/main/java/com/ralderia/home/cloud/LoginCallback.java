package com.ralderia.home.cloud;

import android.content.ContentValues;

import com.ralderia.app.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A sign-in to a cloud service from the list of services ended: a new account is stored in the
 * "cloudserver" table and opened at its root folder.
 */
class LoginCallback implements CloudProvider.LoginCallback {
    final CloudModule.ProviderClickListener parent;

    LoginCallback(CloudModule.ProviderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLogin(int code, CloudUser user) {
        CloudModule owner = (CloudModule) AppContext.getInstance().getModuleByName("cloud");
        if (code != 0 || user == null || owner == null) {
            return;
        }
        storeUser(user);
        owner.getUserList();
        owner.openUser(user);
    }

    /** Stores the account in the "cloudserver" table. */
    static void storeUser(CloudUser user) {
        ContentValues values = new ContentValues();
        values.put("servername", user.provider.getName());
        values.put("accesstoken", user.accessToken);
        values.put("accesssecret", user.accessSecret);
        values.put("user_id", user.userId);
        values.put("lastlog", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date()));
        values.put("refreshtoken", user.refreshToken);
        values.put("unique_id", user.uniqueId);
        AppContext.getInstance().getDatabase().insert("cloudserver", values);
    }
}
