/*
 * Finishes a failed open with the stored values when it becomes ready, but only if no password
 * dialog listener has already handled the prompt.
 */
package com.ralderia.read.imp;

import com.ralderia.app.common.callback.ReadyCallback;
import com.ralderia.doc.Document;

/**
 * Callback that reports the open failure unless the password dialog was already handled.
 */
class DelayedOpenCallback implements ReadyCallback
{
    private final ReaderController reader;
    private final Document docInfo;
    private final int flags;
    private final int option;
    
    DelayedOpenCallback(ReaderController reader, Document docInfo, 
                        int flags, int option)
    {
        this.reader = reader;
        this.docInfo = docInfo;
        this.flags = flags;
        this.option = option;
    }
    
    @Override
    public void onReady()
    {
        // The prompt view's tag must hold a Boolean here; the listeners in this package set it to
        // true, and true skips the finish.
        if (!(Boolean) reader.passwordDialog.getPromptView().getTag())
        {
            reader.finishDocument(docInfo, flags, option);
        }
    }
}
