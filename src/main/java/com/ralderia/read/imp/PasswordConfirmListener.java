/*
 * When the confirm button is clicked, marks the prompt as handled, closes the dialog and retries
 * the open with the password typed into it.
 */
package com.ralderia.read.imp;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.doc.Document;

/**
 * Click listener for password confirm button.
 */
class PasswordConfirmListener implements View.OnClickListener
{
    private final ReaderController reader;
    private final Document docInfo;
    
    PasswordConfirmListener(ReaderController reader, Document docInfo)
    {
        this.reader = reader;
        this.docInfo = docInfo;
    }
    
    @Override
    public void onClick(View view)
    {
        reader.passwordDialog.getPromptView().setTag(true);
        reader.passwordDialog.dismiss();
        // The typed text is kept in pendingFilePath and also set as the document's password before
        // tryOpenDocument is called with false.
        reader.pendingFilePath = reader.passwordDialog.getInputEditText().getText()
                .toString();
        
        docInfo.password = reader.pendingFilePath;
        
        // Records in preferences and with the event manager that a password was entered;
        // PasswordKeyListener's Enter path does neither.
        AppContext.getInstance().getPreferences().putInt("password", "enctry", 1);
        AppContext.getInstance().getEventManager().onPasswordEntered(1);
        reader.tryOpenDocument(docInfo, false);
    }
}
