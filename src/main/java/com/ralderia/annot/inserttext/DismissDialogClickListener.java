/*
 * Click handler that closes the tool's dialog through the app's dialog manager and hides the
 * keyboard. Unlike CancelClickListener, it leaves the selection and popup rect untouched.
 */
package com.ralderia.annot.inserttext;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;

class DismissDialogClickListener
    implements android.view.View.OnClickListener
{

    final InsertTextTool tool;

    DismissDialogClickListener(InsertTextTool inserttexttool)
    {
        super();
        tool = inserttexttool;
    }

    @Override
    public void onClick(View view)
    {
        AppContext.getInstance().getDialogManager().dismiss(tool.dialog);
        KeyboardUtil.hideKeyboard(tool.editText);
    }
}
