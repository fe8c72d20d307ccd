package com.ralderia.read.imp;

import android.content.DialogInterface;

import com.ralderia.doc.Document;

/**
 * The password dialog went away. When none of its buttons handled it, the open is reported as
 * failed; the handled mark keeps the failure from being reported twice.
 */
class PasswordDismissListener implements DialogInterface.OnDismissListener {
    private final ReaderController reader;
    private final Document docInfo;
    private final int flags;
    private final int option;

    PasswordDismissListener(ReaderController reader, Document docInfo, int flags, int option) {
        this.reader = reader;
        this.docInfo = docInfo;
        this.flags = flags;
        this.option = option;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (reader.passwordDialog == null)
            return;
        Object handled = reader.passwordDialog.getPromptView().getTag();
        if (Boolean.TRUE.equals(handled))
            return;
        reader.passwordDialog.getPromptView().setTag(true);
        reader.finishDocument(docInfo, flags, option);
    }
}
