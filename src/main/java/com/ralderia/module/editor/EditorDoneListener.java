/*
 * Ends editing of the focused object when the soft keyboard's Done action fires and consumes that
 * action; any other action returns false so default handling runs.
 */
package com.ralderia.module.editor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 编辑文本框输入的文本确定事件
 *
 */
class EditorDoneListener implements android.widget.TextView.OnEditorActionListener {

    // 上级类
    final EditTxtImgTool txtImgTool;

    EditorDoneListener(EditTxtImgTool txtImgTool) {
        this.txtImgTool = txtImgTool;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            txtImgTool.deactivateFocusObj();
            return true;
        }

        return false;
    }
}
