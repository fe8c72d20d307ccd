package com.ralderia.home.help;

import android.view.View;
import android.widget.EditText;

/**
 * The code field's hint goes away while the field has the focus and comes back when it leaves.
 */
class HintFocusChangeListener implements View.OnFocusChangeListener {
    final HelpModule owner;
    final EditText codeView;
    private final CharSequence hint;

    HintFocusChangeListener(HelpModule owner, EditText codeView) {
        this.owner = owner;
        this.codeView = codeView;
        this.hint = codeView.getHint();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        codeView.setHint(hasFocus ? null : hint);
    }
}
