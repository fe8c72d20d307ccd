/*
 * Keeps the dialog's confirm button in step with the edit text. The button is disabled and grey
 * while the text is empty, and enabled with the selector color once any character is present. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package com.ralderia.annot.inserttext;

import android.text.Editable;
import android.text.TextWatcher;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

class ConfirmButtonTextWatcher
    implements TextWatcher
{

    final InsertTextTool tool;

    ConfirmButtonTextWatcher(InsertTextTool inserttexttool)
    {
        super();
        tool = inserttexttool;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Reads the length from tool.editText itself rather than from the charsequence argument,
        // so the check reflects the field's current content.
        if (tool.editText.getText().length() == 0)
        {
            tool.confirmButton.setEnabled(false);
            tool.confirmButton.setTextColor(tool.context.getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "ui_color_grey_ff9a9a9a", R.color.ui_color_grey_ff9b9b9b)));
        } else
        {
            tool.confirmButton.setEnabled(true);
            tool.confirmButton.setTextColor(tool.context.getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "dlg_bt_text_selector", R.color.dlg_bt_text_selector)));
        }
    }
}
