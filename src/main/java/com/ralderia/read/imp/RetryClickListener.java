/*
 * Gives up on the password prompt when its button is clicked: marks the prompt as handled, closes
 * the dialog, finishes the document with the stored values, clears the import flag and resets
 * passwordError.
 */
package com.ralderia.read.imp;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.doc.Document;

/**
 * Click listener for the password dialog button that gives up opening the document.
 */
class RetryClickListener implements View.OnClickListener
{
    private final ReaderController reader;
    private final Document docInfo;
    private final int flags;
    private final int option;
    
    RetryClickListener(ReaderController reader, Document docInfo, 
                       int flags, int option)
    {
        this.reader = reader;
        this.docInfo = docInfo;
        this.flags = flags;
        this.option = option;
    }
    
    @Override
    public void onClick(View view)
    {
        reader.passwordDialog.getPromptView().setTag(true);
        reader.passwordDialog.dismiss();
        // The tag is already true by this point, so DelayedOpenCallback will not run a second
        // finish for the same document.
        reader.finishDocument(docInfo, flags, option);
        AppContext.getInstance().getPreferences().putBoolean("EmailReview", "NeedImportFDF", false);
        reader.passwordError = false;
    }
}
