package com.ralderia.home.help;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralderia.app.util.KeyboardUtil;

/**
 * The keyboard's done key in the code field activates like the activate button.
 */
class ActivationCodeEditorActionListener implements TextView.OnEditorActionListener {
    final HelpModule owner;

    ActivationCodeEditorActionListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_GO
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        KeyboardUtil.hideKeyboard(v);
        owner.hideActivationError();
        owner.activate(v.getText().toString().trim(), null);
        return true;
    }
}
