package com.ralderia.module.sharedreview;

import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.settings.AppSettings;
import com.ralderia.app.util.AppResource;

/**
 * The share server's answer to a login: 0 stores the user and password of that kind of server and
 * tells the callback; anything else shows the network error and lets the user try again.
 */
class LoginValidationListener {
    final SR_DialogFragment dialog;
    final LoginFormState form;

    LoginValidationListener(SR_DialogFragment dialog, LoginFormState form) {
        this.dialog = dialog;
        this.form = form;
        dialog.loginForm = form;
    }

    void onLoginResult(int code) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        if (code != 0) {
            AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string,
                    "rv_sharereview_toast_neterror", R.string.rv_sharereview_toast_neterror), Toast.LENGTH_SHORT);
            form.updateOkButton();
            return;
        }
        String prefix = dialog.shareTarget instanceof ShpShareTarget ? "SHP_" : "SMB_";
        AppSettings settings = AppContext.getInstance().getSettings();
        settings.putString("ShareReviewModule", prefix + "User", form.user());
        settings.putString("ShareReviewModule", prefix + "Passwd", form.password());
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onResult(0);
        }
    }
}
