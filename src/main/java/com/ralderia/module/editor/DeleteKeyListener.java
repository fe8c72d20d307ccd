/*
 * Turns a delete key press on an empty input box into onCharInput(null), so deleting still reaches
 * the tool when the box has no text to remove.
 */
package com.ralderia.module.editor;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.util.StringUtil2;

/**
 * 编辑文本是按键事件
 *
 */
class DeleteKeyListener implements View.OnKeyListener {

    // 上级类
    final EditTxtImgTool txtImgTool;

    DeleteKeyListener(EditTxtImgTool txtImgTool) {
        this.txtImgTool = txtImgTool;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down counts, so one press sends one null input rather than two.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            String oldText = txtImgTool.inputBox.getText().toString();
            if (StringUtil2.isEmpty((CharSequence) oldText))
                txtImgTool.onCharInput(null);
        }
        // Returning false lets the key still reach the input box.
        return false;
    }

}
