/*
 * Closes one document on the task queue. It saves pending changes when asked, takes a snapshot of
 * the document's properties, closes the document in the core, then closes every ad document and ad
 * page captured from DocViewConfig at construction. The results come back through result,
 * documentResult and the base class callback. The task is never removable, and it reports done
 * only while its result code is zero.
 */
package com.ralderia.doc.task;

import com.ralderia.adplat.AdPlatform;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class CloseDocumentTask extends DocTask
{
    String                  fileId;
    String                  savePath;
    boolean                 saveIncrement;
    AppParams               params;

    // returns
    DM_Document.DocumentInfo documentResult;
    ArrayList<AdPlatform.AdDocEntry>  adPlatDocs;
    ArrayList<AdPlatform.AdPageEntry> adPlatPages;

    protected CloseDocumentTask(DocTaskManager doc, CachedDocument document, String savePath, boolean saveIncrement,
            AppParams params, DocTaskCallback callback)
    {
        super(doc, document, callback);
        this.fileId = document.getFileId();
        this.savePath = savePath;
        this.saveIncrement = saveIncrement;
        this.params = params;
        
        // ad documents to close along with this document
        this.adPlatDocs = DocViewConfig.adRecords;
        this.adPlatPages = DocViewConfig.adRequests;
    }
    
    @Override
    protected boolean isDone()
    {
        // A nonzero code, such as 120 after a failed save, keeps the task from counting as done
        // whatever the base class says.
        if (getResultCode() != 0)
            return false;
        return super.isDone();
    }

    @Override
    protected void execute()
    {
        // A document whose state is -1 is not closed; result 9 is reported and the task state is
        // left unchanged.
        if (document.getState() == -1)
        {
            result = 9;
            return;
        }
        
        // Runs only from the started state 1, so a second call after closing returns 9 instead of
        // closing twice.
        if (state != 1)
        {
            result = 9;
            return;
        }
        state = 2;
        
        // save a modified document first unless told to skip; closing goes on even if saving fails
        if (document.isModified() && !saveIncrement)
        {
            int res = core.saveDocument(fileId, savePath, document.isSaveIncrement(), false);
            // The failure is recorded but not returned, so properties are still read and the
            // document is still closed.
            if (res != 0)
            {
                result = 120;
            }
        }

        // get document property
        DocumentInfoTask docProps = new DocumentInfoTask(manager, document, null);
        // Runs inline before closeDocument, so the properties are read while the core still holds
        // the file open.
        docProps.execute();
        documentResult = docProps.documentInfo;

        // close document
        core.closeDocument(fileId, params);

        // State 3 is set before the ad closes, so their outcomes never change it.
        state = 3;
        closeAdDocuments();
        
    }
    
    void closeAdDocuments() 
    {
        // When adPlatDocs is null the method returns here, so adPlatPages is not walked either.
        if (adPlatDocs == null)
            return;
        for (int i=0; i<adPlatDocs.size(); i++)
        {
            AdPlatform.AdDocEntry record = adPlatDocs.get(i);
            // regardless of the close result
            core.closeDocument(record.fileId, null);
        }
        
        if (adPlatPages == null)
            return;
        for (int i=0; i<adPlatPages.size(); i++)
        {
            AdPlatform.AdPageEntry record = adPlatPages.get(i);
            // regardless of the close result
            core.closeDocument(record.fileId, null);
        }
    }

    @Override
    protected boolean isRemovable()
    {
        return false;
    }
    
    @Override
    protected void prepare()
    {

    }

    @Override
    public String toString()
    {
        return "DV_CloseDocumentTask";
    }

}
