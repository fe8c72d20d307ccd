/*
 * Handles the end of closing or saving a document. It marks the document closed, hides progress
 * when the document is on top, and records history on success or shows a toast for error code 120.
 * It then detaches the document from the view and, for the top document, clears the open list and
 * may finish the activity. Last, it clears the remembered restore entry if it names this file or
 * if no documents remain.
 */
package com.ralderia.read.imp;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.common.HistoryManager.HistoryItem;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.state.DocViewState;

/**
 * Callback for saving documents asynchronously.
 * Handles save completion, history updates, and UI cleanup.
 */
class SaveDocumentCallback extends SimpleCallback<DM_Document, Integer, Integer>
{
    private final ReaderController reader;
    private final Document docInfo;
    private final String password;
    private final DocViewState openParams;
    
    SaveDocumentCallback(ReaderController reader, Document docInfo, 
                         String password, 
                         DocViewState openParams)
    {
        this.reader = reader;
        this.docInfo = docInfo;
        this.password = password;
        this.openParams = openParams;
    }
    
    @Override
    public void onResult(boolean result, DM_Document document, Integer errorCode, Integer subCode)
    {
        // Set first, so the state reads closed even when the result failed.
        docInfo.state = Document.STATE_CLOSED;
        
        if (docInfo == reader.getTopDocument())
        {
            reader.hideProgress();
        }
        
        if (StringUtil2.isEqual((CharSequence) password,
                (CharSequence) reader.documentManager.getOpeningPath()))
        {
            reader.documentManager.setOpeningPath(null);
        }
        
        if (result && document != null)
        {
            // History uses originalPath when present and falls back to filePath; for example, a
            // null originalPath with a filePath of /a.pdf records /a.pdf.
            HistoryItem item = new HistoryItem(
                    document
                            .getFileDescriptor().originalPath == null ? document
                            .getFileDescriptor().filePath : document
                            .getFileDescriptor().originalPath,
                    document.getDocumentInfo().title,
                    document.getDocumentInfo().author,
                    document.getDocumentInfo().subject,
                    document.getDocumentInfo().keywords,
                    openParams);
            
            AppContext.getInstance().getHistoryManager().updateDocumentState(true, item, document.getFileDescriptor());
        }
        else if (errorCode.intValue() == 120)
        {
            // Show toast notification for error
            String errorString = AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
            AppContext.getInstance().getToastManager().show(errorString);
        }
        
        // The view is cleared only while it still shows this same object; the null test stops a
        // failed result from matching a view that is already empty.
        if (reader.readerView.getDocument() == document
                && document != null)
        {
            // The layout is told of the close before the view drops its document.
            reader.readerLayout.onDocumentClosed(document);
            reader.readerView.setDocument(null, null);
        }
        
        if (docInfo == reader.getTopDocument())
        {
            // Only the top document resets the open list and the pending open settings; closing a
            // document behind it leaves them as they are.
            reader.clearOpenDocuments();
            reader.pendingOpenParams = null;
            
            if (reader.readerLayout.getHostActivity() != null)
            {
                // Finishes the activity only when a host activity exists and the layout asks for
                // it.
                if (reader.readerLayout.shouldFinishOnClose() == true)
                    reader.finishActivity();
            }
        }
        
        // Forget the remembered document if it was this one
        String savePath = AppContext.getInstance().getPreferences().getString(
                reader.readDbName, reader.restoreDocKey, "");
        if (document != null
                && document.getFileDescriptor() != null
                && document.getFileDescriptor().filePath != null
                && document.getFileDescriptor().filePath.equals(savePath))
        {
            // The guards above keep a failed close, or a descriptor without a path, from reaching
            // equals.
            AppContext.getInstance().getPreferences().putString(reader.readDbName, reader.restoreDocKey, "");
            AppContext.getInstance().getPreferences().putInt(reader.readDbName, reader.restoreInteractKey, 0);
        }
        
        // Also clears the entry once the manager holds no documents, even if it named another
        // file; while one document is still open, the entry stays.
        if (reader.documentManager.getDocumentCount() == 0)
        {
            AppContext.getInstance().getPreferences().putString(reader.readDbName, reader.restoreDocKey, "");
            AppContext.getInstance().getPreferences().putInt(reader.readDbName, reader.restoreInteractKey, 0);
        }
    }
}
