/*
 * Reports each edit of the input box to the editing tool as backspaces followed by inserted text.
 * beforeTextChanged saves the text about to be replaced. onTextChanged skips the common prefix of
 * the old and new text, sends one \b per remaining old character, then sends the rest of the new
 * text.
 */
package com.ralderia.module.editor;

import android.text.Editable;
import android.text.TextWatcher;

class TextDiffWatcher implements TextWatcher {

    // 上级类
    final EditTxtImgTool txtImgTool;

    // 旧文字
    String oldText;

    // 构造方法
    TextDiffWatcher(final EditTxtImgTool txtImgTool) {
        this.txtImgTool = txtImgTool;
        this.oldText = "";
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        if (count > 0) {
            oldText = s.subSequence(start, count + start).toString();
        } else
            oldText = "";
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String diffText = "";
        int i = 0;

        // Example: replacing "cat" with "car" at the same start matches the prefix "ca", so one \b
        // and then "r" are sent.
        int pos = Math.min(before, count);
        for (i = 0; i < pos; i++) {
            if (oldText.charAt(i) != s.charAt(i + start))
                break;
        }

        for (int j = i; j < oldText.length(); j++)
            diffText += "\b";

        if (count > 0)
            diffText += s.subSequence(i + start, start + count).toString();

        // A change that removes and adds nothing sends no input.
        if (diffText.length() > 0) {
            txtImgTool.onCharInput(diffText);
        }
    }

}
