package com.ralderia.home.help;

import android.view.View;

import com.ralderia.app.util.KeyboardUtil;

/**
 * The close button of the activation dialog.
 */
class DialogDismissClickListener implements View.OnClickListener {
    final HelpModule owner;

    DialogDismissClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(v);
        if (owner.activationDialog != null) {
            owner.activationDialog.dismiss();
        }
    }
}
