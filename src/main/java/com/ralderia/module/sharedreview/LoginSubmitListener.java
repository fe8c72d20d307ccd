package com.ralderia.module.sharedreview;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.match.MatchDialog;

/**
 * The login dialog's buttons: OK signs in to the share server off the UI thread and hands the
 * answer to the validation listener; cancel and back tell the dialog's listener.
 */
class LoginSubmitListener implements MatchDialog.DialogListener {
    final SR_DialogFragment dialog;
    final EditText userText;
    final EditText passwordText;
    final LoginValidationListener validation;

    LoginSubmitListener(SR_DialogFragment dialog, EditText userText, EditText passwordText,
                        LoginValidationListener validation) {
        this.dialog = dialog;
        this.userText = userText;
        this.passwordText = passwordText;
        this.validation = validation;
    }

    @Override
    public void onResult(long buttonType) {
        if (buttonType != MatchDialog.DIALOG_OK) {
            cancel();
            return;
        }
        final String user = userText.getText().toString().trim();
        final String password = passwordText.getText().toString();
        dialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        dialog.progressDialog = new ProgressDialog(dialog.getContext());
        dialog.progressDialog.setMessage(AppResource.getString(AppContext.getInstance().getApplicationContext(),
                "cloud_login", R.string.fm_processing));
        dialog.progressDialog.setCancelable(false);
        dialog.progressDialog.show();
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.shareTarget.setCredentials(user, password);
                final int code = dialog.shareTarget.login(user, password);
                AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        validation.onLoginResult(code);
                    }
                });
            }
        });
    }

    @Override
    public void onBackClick() {
        cancel();
    }

    private void cancel() {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onResult(1);
        }
    }
}
