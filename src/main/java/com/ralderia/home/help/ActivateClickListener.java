package com.ralderia.home.help;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralderia.app.util.KeyboardUtil;

/**
 * The activation dialog's activate button: activates with the typed code.
 */
class ActivateClickListener implements View.OnClickListener {
    final HelpModule owner;
    final TextView activateButton;
    final EditText codeView;

    ActivateClickListener(HelpModule owner, TextView activateButton, EditText codeView) {
        this.owner = owner;
        this.activateButton = activateButton;
        this.codeView = codeView;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(v);
        owner.hideActivationError();
        owner.activate(codeView.getText().toString().trim(), null);
    }
}
