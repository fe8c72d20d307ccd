package com.fx.reader.accountmodule.view;

import android.view.View;

import com.fx.reader.accountmodule.presenter.ExchangeCodePresenter;

/** Sends the typed code. */
class ExchangeCodeClickListener implements View.OnClickListener {
    final ExchangeCodeActivity activity;

    ExchangeCodeClickListener(ExchangeCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.codeEditText.getText().toString().trim();
        ((ExchangeCodePresenter) activity.presenter).exchange(code);
    }
}
