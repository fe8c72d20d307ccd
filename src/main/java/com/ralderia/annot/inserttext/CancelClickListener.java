/*
 * Cancel handler for the text dialog: dismisses it, hides the keyboard, then clears the tool's
 * text selection and empties its popup rect, so no selection state survives the cancel.
 */
package com.ralderia.annot.inserttext;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;

class CancelClickListener
    implements android.view.View.OnClickListener
{

    final InsertTextTool tool;

    CancelClickListener(InsertTextTool inserttexttool)
    {
        super();
        tool = inserttexttool;
    }

    @Override
    public void onClick(View view)
    {
        AppContext.getInstance().getDialogManager().dismiss(tool.dialog);
        KeyboardUtil.hideKeyboard(tool.editText);
        tool.textSelection.clear();
        tool.popupRect.setEmpty();
    }
}
