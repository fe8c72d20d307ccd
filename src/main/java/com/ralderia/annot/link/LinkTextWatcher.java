/*
 * Shows the page field's clear button only while that field holds text, re-checking after every
 * edit; the other two TextWatcher hooks do nothing.
 */
package com.ralderia.annot.link;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralderia.app.util.StringUtil2;

class LinkTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable editable) {
        String text = pageText.getText().toString();

        if (StringUtil2.isEmpty(text)) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int before, int start, int end) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int before, int start, int end) {
    }

    LinkTextWatcher(LinkTool tool, EditText editText, ImageView imageView) {
        owner = tool;
        pageText = editText;
        clearButton = imageView;
    }

    final LinkTool owner;
    final EditText pageText;
    final ImageView clearButton;
}
