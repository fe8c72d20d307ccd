package com.fx.reader.accountmodule.view;

import android.text.Editable;
import android.text.TextWatcher;

/** Enables the submit button once the code has its full length. */
class ExchangeCodeTextWatcher implements TextWatcher {
    final ExchangeCodeActivity activity;

    ExchangeCodeTextWatcher(ExchangeCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(s.toString().trim().length() == activity.codeLength);
    }
}
