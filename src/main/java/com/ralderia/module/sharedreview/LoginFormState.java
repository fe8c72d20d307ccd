package com.ralderia.module.sharedreview;

import android.widget.EditText;

/** The user and password fields of the share server login, read the same way by every listener. */
class LoginFormState {
    final SR_DialogFragment dialog;
    final EditText userText;
    final EditText passwordText;

    LoginFormState(SR_DialogFragment dialog, EditText userText, EditText passwordText) {
        this.dialog = dialog;
        this.userText = userText;
        this.passwordText = passwordText;
    }

    String user() {
        return userText.getText().toString().trim();
    }

    String password() {
        return passwordText.getText().toString();
    }

    /** Login (OK, 4) is allowed once both fields are filled. */
    void updateOkButton() {
        dialog.setButtonEnabled(user().length() > 0 && password().length() > 0, 4L);
    }
}
