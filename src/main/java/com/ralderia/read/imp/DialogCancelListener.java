/*
 * When the password dialog is cancelled, marks the prompt as handled, finishes the document with
 * the values it was built with, and clears the import flag in preferences.
 */
package com.ralderia.read.imp;

import android.content.DialogInterface;

import com.ralderia.app.AppContext;
import com.ralderia.doc.Document;

/**
 * Cancel listener for password dialog.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener
{
    private final ReaderController reader;
    private final Document docInfo;
    private final int flags;
    private final int option;
    
    DialogCancelListener(ReaderController reader, Document docInfo, 
                         int flags, int option)
    {
        this.reader = reader;
        this.docInfo = docInfo;
        this.flags = flags;
        this.option = option;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Marking the tag before finishing keeps DelayedOpenCallback from finishing the same
        // document again.
        reader.passwordDialog.getPromptView().setTag(true);
        reader.finishDocument(docInfo, flags, option);
        AppContext.getInstance().getPreferences().putBoolean("EmailReview", "NeedImportFDF", false);
    }
}
