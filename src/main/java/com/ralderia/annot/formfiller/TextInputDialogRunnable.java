/*
 * Builds and shows a text input dialog from dialogParams and reports the outcome through
 * resultParams. OK writes 1 under key 35 and the text under key 34. The Cancel button and
 * cancelling both write 0 under key 35. Every close releases the owner's waiting caller through
 * the dismiss listener. run() creates views, so it must execute on the UI thread.
 */
package com.ralderia.annot.formfiller;

import android.text.InputType;

import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.PermissionDialog;

class TextInputDialogRunnable implements Runnable {
    final WidgetFormFiller owner;
    final AppParams dialogParams;
    final AppParams resultParams;

    TextInputDialogRunnable(WidgetFormFiller owner, AppParams dialogParams, AppParams resultParams) {
        this.owner = owner;
        this.dialogParams = dialogParams;
        this.resultParams = resultParams;
    }

    @Override
    public void run() {
        // Keys 29 to 33 carry the prompt, title, default text, password flag and an optional error
        // message. Key 32 is unboxed below, so it must hold a Boolean.
        String content = (String) dialogParams.getValue(29);
        String title = (String) dialogParams.getValue(30);
        String defaultValue = (String) dialogParams.getValue(31);
        Boolean isPassword = (Boolean) dialogParams.getValue(32);
        String errMessage = (String) dialogParams.getValue(33);
        final PermissionDialog dialog = new PermissionDialog(owner.reader.getMainFrame().getActivity());
        // An error message is shown on a new line under the prompt. For example, "Enter code" and
        // "Wrong code" display as two lines.
        if (errMessage != null) {
            dialog.getPromptView().setText(content + "\r\n" + errMessage);
        } else {
            dialog.getPromptView().setText(content);
        }
        dialog.setTitle(title);
        dialog.getInputEditText().setText(defaultValue);
        if (isPassword) {
            // Password variation combined with the text class hides the typed characters. Without
            // it the field keeps its default input type.
            dialog.getInputEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // The buttons are read after show(), and their listeners are set on the visible dialog.
        dialog.show();
        dialog.getOkButton().setOnClickListener(new InputDialogConfirmListener(this, dialog));
        dialog.getCancelButton().setOnClickListener(new InputDialogCancelListener(this, dialog));
        dialog.setOnCancelListener(new InputDialogOnCancelListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));
    }
}
