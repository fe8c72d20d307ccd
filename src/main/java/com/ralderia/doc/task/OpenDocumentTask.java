/*
 * Opens a document in the core and collects its properties into fields for the callback. execute
 * runs from state 1 or 4. A result code of 702 parks the task in state 4 without notifying anyone,
 * so it can be run again once a password is available. On success it reads twenty property slots
 * and a DocumentInfo, and the open counts as complete only when the page count is above zero. The
 * ad platform and the ad document lists are set up empty here, and execute does not touch them.
 */
package com.ralderia.doc.task;

import android.graphics.PointF;

import com.ralderia.adplat.AdPlatform;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.nativ.IDN_AppProvider;

import java.util.ArrayList;
import java.util.HashMap;

class OpenDocumentTask extends DocTask 
{
    // for ad
    protected AdPlatform                     adPlatform;
    protected ArrayList<com.ralderia.doc.task.AdDocument> pendingAdDocs;
    protected ArrayList<com.ralderia.doc.task.AdDocument> adDocuments;
    
    protected Document                      doc;
    private IDN_AppProvider                  provider;
    // returns
    protected int                            pageCount;
    protected int                            fileFlags;
    protected int                            pageSize;
    protected boolean                        encrypted;
    protected int                            pageCountInfo;
    protected ArrayList<PointF>              pointList;
    protected String                         title;
    protected int                            accessFlags;
    protected int                            lockLevel;
    protected int                            rotation;
    protected ArrayList<byte[]>              keyData;
    protected String                         ownerName;
    protected String                         creatorName;
    protected String                         producerName;
    protected int                            keyBits;
    protected ArrayList<String>              bookmarks;
    protected int                            extraFlags;
    protected DM_Document.DocumentInfo       documentResult;
    /**
     * extras starts empty, and execute does not fill it.
     */
    protected HashMap<Object, Object>        extras            = new HashMap<Object, Object>();
    protected boolean                        hasSignature;
    protected boolean                        readOnly;
    protected String                         ownerHandle;
    
    protected OpenDocumentTask(DocTaskManager doc, CachedDocument document, Document docCtx, IDN_AppProvider provider,
            AdPlatform platform, DocTaskCallback callback) 
    {
        super(doc, document, callback);
        this.doc = docCtx;
        this.provider = provider;
        this.adPlatform = platform;
        this.adDocuments = new ArrayList<AdDocument>();
        this.pendingAdDocs = new ArrayList<AdDocument>();
    }

    @Override
    protected void execute() 
    {
        // runs when started (1) or resumed after a password prompt (4)
        if (state != 1 && state != 4)
            return;
        // State 2 is set before the open, so a second execute call during it returns at once.
        state = 2;
        
        // The lines below read doc fields without a check, so callers must pass a non-null
        // Document.
        int mode = doc != null ? doc.openMode : 1;
        String path = doc.filePath;
        IAppFileAccess fileRead = doc.fileAccess;
        // The null arguments fill slots this task never supplies; the password comes from doc and
        // the modules data comes from the cached document.
        result = core.openDocument(
                mode,
                null,
                null,
                path, 
                fileRead, 
                doc != null ? doc.password : null,
                doc.fileId, 
                doc.certPassword, 
                null, 
                null,
                null, 
                document.getModulesData(), 
                provider);

        // Example: the first run returns 702, the state becomes 4 and notifyCallback stays silent;
        // a later execute passes the entry check because state 4 is accepted.
        if (getResultCode() == 702)
        {// needs a password, wait to be resumed
            state = 4;
            return;
        }
        
        if (getResultCode() == 0)
        {
            // read document info
            AppParams res = new AppParams();
            // Each slot is cast by index, so a missing or wrongly typed slot throws and aborts
            // execute.
            core.getDocumentProperties(doc.fileId, res);

            pageCount       = (Integer) res.getValue(1);
            fileFlags       = (Integer) res.getValue(2);
            pageSize        = (Integer) res.getValue(3);
            encrypted       = (Boolean) res.getValue(4);
            pageCountInfo   = (Integer) res.getValue(5);
            pointList       = (ArrayList<PointF>) res.getValue(6);
            title           = (String) res.getValue(7);
            accessFlags     = (Integer) res.getValue(8);
            lockLevel       = (Integer) res.getValue(9);
            rotation        = (Integer) res.getValue(10);
            keyData         = (ArrayList<byte[]>) res.getValue(11);
            ownerName       = (String) res.getValue(12);
            creatorName     = (String) res.getValue(13);
            producerName    = (String) res.getValue(14);
            keyBits         = (Integer) res.getValue(15);
            bookmarks       = (ArrayList<String>) res.getValue(16);
            extraFlags      = (Integer) res.getValue(17);
            ownerHandle     = (String) res.getValue(18);
            hasSignature    = (Boolean) res.getValue(19);
            readOnly        = (Boolean) res.getValue(20);

            DocumentInfoTask docProps = new DocumentInfoTask(manager, document, null);
            // Runs inline, so documentResult is filled before the callback fires.
            docProps.execute();
            documentResult = docProps.documentInfo;
            
            // A document that opens but reports zero pages ends in state -1 while its result code
            // stays 0.
            if (pageCount > 0)
            {
                // open complete
                state = 3;
            }
            else
                state = -1;
        }
        else
            state = -1;
    }
    
    @Override
    protected void notifyCallback() 
    {
        // Only state 4 is silenced, so a password wait produces no callback, while both success
        // and failure notify.
        if (state != 4)
            super.notifyCallback();
    }

    @Override
    protected void prepare() 
    {
    }

    @Override
    protected boolean isRemovable() 
    {
        // Returns false, so the base task machinery never treats an open as removable.
        return false;
    }

    @Override
    public String toString() 
    {
        return "DV_OpenDocumentTask";
    }
}
