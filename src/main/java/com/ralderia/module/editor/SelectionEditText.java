/*
 * An EditText that holds a reference to the editing tool; its selection override only calls the
 * base class.
 */
package com.ralderia.module.editor;

import android.content.Context;
import android.widget.EditText;

class SelectionEditText extends EditText {

    // 上级类
    final EditTxtImgTool editTxtImgTool;

    SelectionEditText(EditTxtImgTool tool, Context context) {
        super(context);
        editTxtImgTool = tool;
    }

    protected void onSelectionChanged(int selStart, int selEnd) {

        super.onSelectionChanged(selStart, selEnd);
    }

}
