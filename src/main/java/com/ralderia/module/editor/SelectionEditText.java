package com.ralderia.module.editor;

import android.content.Context;
import android.widget.EditText;

/**
 * EditText tied to the tool. The selection override only calls through and adds nothing.
 */
class SelectionEditText extends EditText {

    // 上级类
    final EditTxtImgTool editTxtImgTool;

    SelectionEditText(EditTxtImgTool arg0, Context arg1) {
        super(arg1);
        editTxtImgTool = arg0;
    }

    protected void onSelectionChanged(int selStart, int selEnd) {

        super.onSelectionChanged(selStart, selEnd);
    }

}
