package com.ralderia.read.panel.annot;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Each change of the search text narrows the list to the comments whose author or text holds it.
 */
class SearchTextWatcher implements TextWatcher {
    final AnnotPanel panel;

    SearchTextWatcher(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        panel.searchClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        if (panel.annotAdapter != null)
            panel.filterAnnots(s.toString().toLowerCase());
    }
}
