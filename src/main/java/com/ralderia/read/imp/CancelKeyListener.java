/*
 * Makes the back key on the password dialog cancel it, mark the prompt as handled, clear the
 * import flag in preferences and reset the reader's passwordError.
 */
package com.ralderia.read.imp;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;

/**
 * Key listener for cancel dialog.
 * Handles back key to cancel password input.
 */
class CancelKeyListener implements DialogInterface.OnKeyListener
{
    private final ReaderController reader;
    
    CancelKeyListener(ReaderController reader)
    {
        this.reader = reader;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Setting the tag first lets DelayedOpenCallback see the prompt as handled, so it
            // skips its own finish.
            reader.passwordDialog.getPromptView().setTag(true);
            reader.passwordDialog.getDialog().cancel();
            AppContext.getInstance().getPreferences().putBoolean("EmailReview", "NeedImportFDF", false);
            reader.passwordError = false;
            // True consumes the back key; every other key returns false and keeps default
            // handling.
            return true;
        }
        return false;
    }
}
