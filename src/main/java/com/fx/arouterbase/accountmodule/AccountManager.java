package com.fx.arouterbase.accountmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrilin.tools.dialog.VisitorDialog;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.ralderia.app.frame.AppActivity;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.view.AccountActivity;
import com.fx.reader.accountmodule.view.VipActivity;

/**
 * The program's entry to the account module: sign-in state, membership and the account pages,
 * which callers name by route path.
 */
public class AccountManager {
    public static final String PATH_ACCOUNT = "/accountmodule/accountactivity";
    public static final String PATH_VIP = "/accountmodule/vipactivity";
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /** Whether this build carries the account pages (declared in the manifest). */
    public boolean isAvailable() {
        Context context = AccountConfig.getInstance().getContext();
        return context.getPackageManager().resolveActivity(new Intent(context, AccountActivity.class), 0) != null;
    }

    public boolean isLoggedIn() {
        return AccountConfig.getInstance().isLoggedIn();
    }

    public boolean isVip() {
        FxUserInfo info = getAccountInfo();
        return info != null && info.isVip;
    }

    /** The signed-in account, or null when nobody is signed in. */
    public FxUserInfo getAccountInfo() {
        return isLoggedIn() ? AccountConfig.getInstance().getUserInfo() : null;
    }

    public void logout() {
        AccountConfig.getInstance().setUserInfo(null);
    }

    public boolean isGooglePlayVersion() {
        return "googleplay".equals(AccountConfig.getInstance().getChannel());
    }

    public void navigate(Context context, int requestCode, String path) {
        navigate(context, requestCode, path, null);
    }

    public void navigate(Context context, String path, Bundle bundle) {
        navigate(context, 0, path, bundle);
    }

    /**
     * Opens the page of the route path; from an activity with a request code above 0 the result
     * comes back to it.
     */
    public void navigate(Context context, int requestCode, String path, Bundle bundle) {
        Class<?> page = PATH_VIP.equals(path) ? VipActivity.class : AccountActivity.class;
        Intent intent = new Intent(context, page);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** Offers guests the sign-in page; signed-in users see nothing. */
    public void showVisitorDialog(Activity activity, VisitorDialog.ClickCallback callback) {
        if (isLoggedIn() || activity.isFinishing()) {
            return;
        }
        VisitorDialog dialog = new VisitorDialog(activity, 6, false);
        dialog.setListener(callback);
        dialog.show();
    }

    /** The main screen's update check, with a progress dialog when showProgress. */
    public void checkUpdate(Activity activity, boolean showProgress) {
        if (activity instanceof AppActivity) {
            ((AppActivity) activity).checkUpdate(showProgress);
        }
    }
}
