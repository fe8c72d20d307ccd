/*
 * Forwards one native event to the core for a document. When the event names an existing page
 * index, it also makes sure that page is loaded and retained for the callback. The constructor
 * takes the page from the document if it is available, prepare tries again before running, and
 * execute loads it into a PendingPage only when none was found. After a security-changing event,
 * execute also reads the new encryption settings and a fresh DocumentInfo. notifyCallback swaps in
 * the document's cached copy of the page, calls the callback, then releases its own hold.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class JniEventTask extends DocTask
{
    protected int              eventType;
    protected String           eventData;
    protected DM_Event         event;
    protected int              pageIndex;
    protected DM_Page          page;

    protected String           fileId;
    protected int              encryptType;
    protected int              permissions;
    protected int              securityVersion;
    protected String           ownerPassword;
    protected int              keyLength;
    protected int              securityFlags;
    protected String           userPassword;
    protected String           ownerKey;
    protected String           securityHandler;
    protected DM_Document.DocumentInfo securityResult;
    protected boolean          encrypted;
    
    protected JniEventTask(DocTaskManager doc, CachedDocument document, int eventType, String eventData, DM_Event event, DocTaskCallback callback)
    {
        super(doc, document, callback);
        if (document != null)
            this.fileId = document.getFileId();
        this.eventType = eventType;
        this.eventData = eventData;
        this.event = event;
        // An out-of-range index, such as 7 in a 5-page document, sets pageIndex to -1, which turns
        // off page loading in prepare and execute.
        if (this.event.mPageIndex >= 0 && this.event.mPageIndex < document.getPageCount())
        {
            this.pageIndex = this.event.mPageIndex;
            this.page = document.getPage(event.mPageIndex);
            // The task keeps its own reference, which notifyCallback releases.
            if (this.page != null)
                this.page.retain();
        } else
        {
            this.pageIndex = -1;
            this.page = null;
        }
        this.setPriority(6);
    }

    @Override
    protected boolean isRemovable()
    {
        // Document-modifying events are never removable, and isUrgent marks exactly those same
        // events as urgent.
        return !event.isModifyDocument();
    }

    @Override
    protected boolean isUrgent()
    {
        return event.isModifyDocument();
    }
    
    @Override
    protected void prepare()
    {
        if (this.page == null && pageIndex >= 0)
        {// if is page open task, may be open at the same time with proc event, so need to use page open by proc event
            this.page = this.document.getPage(pageIndex);
            if (this.page != null)
                this.page.retain();
        }
    }
    
    @Override
    protected void execute()
    {
        // states: 1 started, 2 running, 3 done, -1 failed
        if (state != 1)
            return;
        state = 2;
        
        result = core.handleJniEvent(eventType, eventData, event, fileId); 
        if (result == 0 && page == null && pageIndex >= 0)
        {// open page
            page = new PendingPage(document, pageIndex);
            int res = core.loadPage(fileId, pageIndex, page);
            // A failed load leaves page null, so notifyCallback has no page to cache or release.
            if (res == 0)
                page.retain();
            else
                page = null;
            // Only the bits above the low 16 are kept: a code of 0x10005 becomes 0x10000, and any
            // code below 0x10000 becomes 0.
            result = res & ~0xffff;
        }
        
        if (getResultCode() == 0)
        {
            if (event.isModifySecurity())
            {
                // Unboxing these slots throws if the core leaves any of them null or of another
                // type.
                AppParams res = new AppParams();
                core.getDocumentProperties(fileId, res);
                this.encrypted = (Boolean) res.getValue(4);
                this.encryptType = (Integer) res.getValue(2);
                this.permissions = (Integer) res.getValue(3);
                this.securityVersion = (Integer) res.getValue(9);
                this.ownerPassword = (String) res.getValue(7);
                this.keyLength = (Integer) res.getValue(8);
                this.securityFlags = (Integer) res.getValue(15);
                this.userPassword = (String) res.getValue(13);
                this.ownerKey = (String) res.getValue(14);
                this.securityHandler = (String) res.getValue(18);
                
                DocumentInfoTask docProps = new DocumentInfoTask(manager, document, null);
                // Runs inline, so securityResult is filled before the callback fires.
                docProps.execute();
                securityResult = docProps.documentInfo;
            }
            state = 3;
        } else
            state = -1;
    }

    @Override
    protected void notifyCallback()
    {
        if (page != null)
        {
            DM_Page cached = document.cachePage(page);
            
            // If the document already caches another object for this page, that copy replaces ours
            // and the extra reference moves with it, so the task still holds exactly one.
            if (cached != page)
            {
                page.release();
                page = cached;
                page.retain();
            }
        }
        super.notifyCallback();
        
        // Releases the single hold taken in the constructor, prepare or execute, or the one moved
        // onto the cached copy.
        if (page != null)
            page.release();
    }

    @Override
    public String toString()
    {
        return "DV_JniEventTask";
    }
    
}
