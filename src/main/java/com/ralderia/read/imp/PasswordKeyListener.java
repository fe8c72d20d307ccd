/*
 * Lets the Enter key in the password dialog submit the typed password, following the confirm
 * button's steps apart from its preference write and event.
 */
package com.ralderia.read.imp;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.doc.Document;

/**
 * Key listener for password input dialog.
 * Handles Enter key to submit password.
 */
class PasswordKeyListener implements View.OnKeyListener
{
    private final ReaderController reader;
    private final Document docInfo;
    
    PasswordKeyListener(ReaderController reader, Document docInfo)
    {
        this.reader = reader;
        this.docInfo = docInfo;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only the key-down of Enter acts, so the matching key-up returns false and does not
        // submit a second time.
        if (KeyEvent.KEYCODE_ENTER == keyCode
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The tag is set before dismiss so that DelayedOpenCallback treats the prompt as
            // handled.
            reader.passwordDialog.getPromptView().setTag(true);
            reader.passwordDialog.dismiss();
            reader.pendingFilePath = reader.passwordDialog.getInputEditText().getText()
                    .toString();
            docInfo.password = reader.pendingFilePath;
            reader.tryOpenDocument(docInfo, false);
            return true;
        }
        return false;
    }
}
