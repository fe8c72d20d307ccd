/*
 * Wraps a document model so that page sizes, page objects, outlines, searches, rendering and
 * security updates come from in-memory caches when possible. Otherwise each request becomes a job
 * on a task queue, and the job's callback fills the caches. An integer state tracks the lifecycle:
 * 0 at construction, 2 after applyDocState has copied the open results in, 3 while closing and 4
 * after onClose. The page size cache, keyed by page index, feeds the page-to-view matrix used by
 * every coordinate conversion. Page objects are cached under mPpoSyncObj, and their reference
 * counts decide which ones can be unloaded. Most requests need a reading session attached through
 * setSession and return quietly without one.
 */
package com.ralderia.doc.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Document model whose state is split between fields filled from open and load results, the two
 * SparseArray caches, and jobs run by the task queue it was built with.
 */
class CachedDocument extends DM_Document
{
    /**
     * Lifecycle code compared by isReady, isOpened, isClosing and isClosed: 2 opened, 3 closing, 4
     * closed; 0 until applyDocState runs.
     */
    protected int state;
    /**
     * Token bumped by each scheduleLoad call that gets past its ready check, and handed to the
     * page-size prefetch callback.
     */
    protected long sequence;
    /**
     * Reading view this document belongs to; page loads, matrices and conversions return early or
     * fail while it is null.
     */
    protected ReadingView session;
    /**
     * Queue that every job built here runs on; it also answers haveModifyTasks,
     * haveUnfinishedJniEvent and isWaitingKey.
     */
    protected DocTaskManager taskQueue;
    
    /**
     * Starts with empty size, schema-size and page caches and state 0, so nothing reports opened
     * until applyDocState sets 2.
     */
    protected CachedDocument(DocTaskManager taskQueue)
    {
        this.taskQueue = taskQueue;
        mPageSchemaSizes = new ArrayList<PointF>();
        mPageSizes = new SparseArray<PageSizeInfo>();
        mPageInfos = new SparseArray<DM_Page>();
        state = 0;
        sequence = 0;
    }
    
    protected void setSession(ReadingView session)
    {
        this.session = session;
    }
    
    protected ReadingView getSession()
    {
        return session;
    }
    
    /**
     * Copies permissions and security identifiers into the fields, then resolves the security
     * handler from the stored name, fires a document-changed event and re-applies the reader
     * state. SecurityChangedTask is posted on the main handler only when the security type
     * actually changed and the document is already modified.
     */
    public void updateSecurity(boolean owner, int origPermission, int permission, int signPermission,
            String password, int securityType, int signType, String docId, String versionId, String endPoint) {
        int oldSecurityType = mSecurityType;
        mIsOwner = owner;
        mOrigPermissions = origPermission;
        mSignPermissions = signPermission;
        mSecurityPermissions = permission;
        // mSecurityType still holds the old value here, so the removal event reports the type
        // being removed; it fires only on a change from nonzero to zero.
        if (mSecurityType != 0 && securityType == 0) {
            AppContext.getInstance().getEventManager().onSecurityRemoved(
                    AppContext.getInstance().getReaderContext().getDocView().getDocument(), mSecurityType);
        }

        mSecurityName = password;
        mSecurityType = securityType;
        mSignType = signType;
        mCpdfDocId = docId;
        mCpdfVersionId = versionId;
        mCpdfEndPoint = endPoint;
        // For type 256 the permissions and name come from the file descriptor and replace the
        // values just passed in.
        if (mSecurityType == 256)
        {
            mSecurityPermissions = mFileDescriptor.securityPermissions;
            mSecurityName = mFileDescriptor.securityName;
        }
        // A null name clears the handler, so a stale handler from an earlier security type cannot
        // survive.
        if (mSecurityName != null) {
            mSecurityHandler = mHandlerMgr.getActionHandler(mSecurityName);
        } else {
            mSecurityHandler = null;
        }
        AppContext.getInstance().getEventManager().onDocumentChanged(this, 0);
        // Hands the reader context its own current state back, re-applying it without changing the
        // value.
        AppContext.getInstance().getReaderContext().setState(AppContext.getInstance().getReaderContext().getState());
        // oldSecurityType was captured before any field was overwritten, so this compares the type
        // before and after this call.
        if (mSecurityType != oldSecurityType && isModified()) {
            mApp.getThreadManager().getMainHandler().post(new SecurityChangedTask(this));
        }
    }

    /**
     * Re-runs updateSecurity with every stored value. The argument goes into the permission slot,
     * and the security type slot keeps mSecurityType.
     */
    @Override
    public void updateSecurityInformation(int securityType) {
        updateSecurity(mIsOwner, mOrigPermissions, securityType, mSignPermissions, mSecurityName, mSecurityType, mSignType, mCpdfDocId,
                mCpdfVersionId, mCpdfEndPoint);
    }

    /**
     * Adopts a reloaded file descriptor when the event supplies one, sets the password type from
     * the key length, and pushes the event's security values through updateSecurity. It ends by
     * copying the security result status into mDocInfo.
     */
    protected void applyLoadParams(JniEventTask params)
    {
        Document descriptor;
        descriptor = params.event.reloadFileDescriptor();
        if (null != descriptor) {
            mFileDescriptor = descriptor;
            // The display name falls back to an empty string, so fileName is never null after a
            // reload.
            mDocInfo.fileName = (mFileDescriptor.displayName != null) ? mFileDescriptor.displayName : "";
        }
        // Guards against both a null reload result and a descriptor that was never set; the
        // password type then stays untouched.
        if (mFileDescriptor != null)
        {
            // Key length 256 gives password type 2, and any other length gives 1; for example 128
            // gives 1.
            if (params.keyLength == 256) {
                mFileDescriptor.passwordType = 2;
            } else {
                mFileDescriptor.passwordType = 1;
            }
        }
        updateSecurity(params.encrypted, params.encryptType, params.permissions, params.securityVersion,
                params.ownerPassword, params.keyLength, params.securityFlags, params.userPassword, params.ownerKey, params.securityHandler);
        mDocInfo.status = params.securityResult.status;
    }

    /**
     * Copies the results of an open task into the model and marks the document opened. It needs
     * mFileDescriptor to be set already, because the display name and security mode are read from
     * it. mDocInfo is replaced by the task's object, not merged into.
     */
    protected void applyDocState(OpenDocumentTask task)
    {
        mPageCount = task.pageCount;
        mIsOwner = task.encrypted;
        mHaveXfaForm = task.pageCountInfo;
        mXfaType = task.rotation;
        mHaveForm = task.extraFlags;
        mPageSchemaSizes = task.pointList;
        mDocInfo = task.documentResult;
        mDocInfo.fileName = (mFileDescriptor.displayName != null) ? mFileDescriptor.displayName : "";
        mOrigPermissions = task.fileFlags;
        mSignPermissions = task.lockLevel;
        mSecurityPermissions = task.pageSize;
        mSecurityType = task.accessFlags;
        mSignType = task.keyBits;
        mSecurityName = task.title;
        mIdArray = task.keyData;
        mCpdfReviewId = task.ownerName;
        mCpdfDocId = task.creatorName;
        mCpdfVersionId = task.producerName;
        mCpdfEndPoint = task.ownerHandle;
        mPageLabels = task.bookmarks;
        mEnforceTracking = task.hasSignature;
        mIsForceUpdate = task.readOnly;
        // Security mode 2 takes permissions and name from the descriptor instead of the task's
        // values.
        if (mFileDescriptor.securityMode == 2)
        {
            mSecurityPermissions = mFileDescriptor.securityPermissions;
            mSecurityName = mFileDescriptor.securityName;
        }
        if (mSecurityName != null) {
            // The handler here is looked up through the tool manager, while updateSecurity asks
            // mHandlerMgr.
            mSecurityHandler = AppContext.getInstance().getReaderContext().getToolManager().getActionHandler(mSecurityName);
        } else {
            mSecurityHandler = null;
        }
        // The state is set last, so isReady and isOpened become true only after every field above
        // is in place.
        state = 2;
    }

    /**
     * Marks the document closed before anything else, drops all cached page sizes, and copies the
     * close status only when the info, the task and its result all exist.
     */
    protected void onClose(CloseDocumentTask task)
    {
        state = 4;
        clearPageSizes();
        if (mDocInfo != null && task != null && task.documentResult != null)
        {
            mDocInfo.status = task.documentResult.status;
        }
    }

    /**
     * Same test as isOpened; callers here use it before scheduling page loads.
     */
    protected boolean isReady()
    {
        return state == 2;
    }
    
    protected int getState()
    {
        return state;
    }
    
    /**
     * Accepts any code without checking; for example, 3 makes isClosing true.
     */
    protected void setState(int status)
    {
        state = status;
    }
    
    /**
     * Starts one background size job for the first page at or after pageIndex whose size is not
     * cached yet. It does nothing when pageIndex is out of range, when every page from there on is
     * cached, or when no session is attached. It runs under mPpoSyncObj, so the search and the job
     * hand-off cannot interleave with page cache changes.
     */
    void queuePageLoad(int pageIndex, final long sync)
    {
        synchronized (mPpoSyncObj) {
            if (pageIndex < 0 || pageIndex >= mPageCount) {
                return;
            }

            int firstpage = pageIndex;

            // Example: with 5 pages and sizes cached for 0 to 2, pageIndex 0 stops at i = 3. The
            // last-page test comes after the null test, so a missing size on the final page is
            // still found.
            for (int i = firstpage; i < mPageCount; i++) {
                if (mPageSizes.get(i) == null) {
                    firstpage = i;
                    break;
                }
                if (i == mPageCount - 1) {
                    return;
                }
            }
            if (session == null) {
                return;
            }
            // The view mode is taken from the session at the moment the job is built, with zero
            // view size and scale 1; the sync token travels only inside the callback.
            PageSizeJob pageSizeJob = new PageSizeJob(taskQueue, this, firstpage, session.getReadingStatus().viewMode,
                    0, 0, 1.0f, new PageQueueCallback(this, sync));
            // Priority 1 for this prefetch, compared with 5 given to script jobs.
            pageSizeJob.setPriority(1);
            taskQueue.runTask(pageSizeJob);
        }
    }

    /**
     * Starts prefetching page sizes from page 0 for a local (non-cloud) document that is opened.
     * It bumps the sequence token first, so view mode 3 also advances the token even though it
     * queues nothing.
     */
    protected void scheduleLoad()
    {
        if (mFileDescriptor.cloudPath == null && isReady())
        {
            // The session is read once into a local variable, so the null check and the view-mode
            // reads below use the same object.
            ReadingView session = this.session;
            if (session == null) {
                return;
            }
            sequence++;
        	
            // View mode 3 returns here and never starts a size prefetch.
            if (session.getReadingStatus().viewMode == 3)
            {
                boolean needLayout = this.session.getReadingStatus().needLayout;
                return;
            }
            queuePageLoad(0, sequence);
        }
    }
    
    protected void clearPageSizes()
    {
        mPageSizes.clear();
    }
    
    /**
     * Queues a dirty-cache removal for every page from last to first with an empty rectangle, then
     * removes all Java-side annotations and resets the form flag. The cache removals are queued
     * tasks, so they may finish after this method returns.
     */
    protected void resetPages(int pageIndex)
    {
        RectF dirty = new RectF();
        for (int i = getPageCount() - 1; i >= 0; i--)
        {
            removeDirtyCaches(i, dirty);
        }
        _removeAllJavaAnnots();
        mHaveForm = 0;
    }

    /**
     * Under the page lock, unloads every cached page whose reference count is zero. Afterwards
     * clear() empties the map entirely, so pages with a nonzero count leave the cache without
     * being unloaded.
     */
    protected void releaseUnusedPages() {
        synchronized (mPpoSyncObj)
        {
            // The loop walks backwards, so removing the entry at i does not shift the indices
            // still to be visited.
            for (int i = mPageInfos.size() - 1; i >= 0; i--)
            {
                DM_Page p = mPageInfos.valueAt(i);
                if (p.getRefCount() == 0)
                {
                    p.unload();
                    mPageInfos.remove(mPageInfos.keyAt(i));
                }
            }
            mPageInfos.clear();
        }
    }
    
    /**
     * Only the upper bound is checked; an index at or past the list size gives null, while a
     * negative index makes ArrayList.get throw.
     */
    protected PointF getSchemaPageSize(int pageIndex)
    {
        if (pageIndex < mPageSchemaSizes.size())
        {
            return mPageSchemaSizes.get(pageIndex);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns the cached displayed size, or null when no size job has filled this page yet.
     */
    protected PointF getCachedPageSize(int pageIndex)
    {
        PageSizeInfo info = mPageSizes.get(pageIndex);
        if (info != null) {
            return info.size;
        } else {
            return null;
        }
    }

    /**
     * Returns the cached schema size right away when present. Otherwise it starts a job chosen by
     * the item's scale mode and returns null, and the result arrives through the callback. Mode 3
     * lays out by view width, mode 2 scales to the view size with a minimum scale, and mode 1
     * loads the plain size. Any other mode starts nothing, so the callback is never called.
     */
    protected PointF requestPageSize(int pageIndex, PageItem item, ResultCallback<Integer, PointF, PointF> callback)
    {
        PageSizeInfo info = mPageSizes.get(pageIndex);
        if (info != null) {
            return info.schemaSize;
        }
        
        switch (item.getScaleMode())
        {
        case 3:
           loadPageInfo(pageIndex, item.getViewSize().x, new PageSizeLayoutCallback(this, callback));
            break;
        case 2:
            loadPageScaled(pageIndex, item.getViewSize(), item.getMinScale(), new PageSizeCallback(this, callback));
            break;
        case 1:
            loadPageSize(pageIndex, new PageSizeCallback(this, callback));
            break;
        }
        
        return null;
    }
    
    /**
     * When the size is cached, the callback runs synchronously on the caller's thread before this
     * returns; otherwise it runs when the size job finishes.
     */
    @Override
    public void getPageSize(int pageIndex, ResultCallback<PointF, Void, Void> callback)
    {
        PageSizeInfo info = mPageSizes.get(pageIndex);
        if (info != null) {
            callback.onResult(true, info.size, null, null);
            return;
        }
        loadPageSize(pageIndex, new PageSizeReadyCallback(this, callback));
    }
    
    /**
     * A cache hit answers from the entry's width field; a miss loads the size and lets
     * PageRotateCallback produce the answer.
     */
    @Override
    public void getPageRotate(int pageIndex, ResultCallback<Integer, Void, Void> callback)
    {
        PageSizeInfo info = mPageSizes.get(pageIndex);
        if (info != null) {
            callback.onResult(true, info.width, null, null);
            return;
        }
        loadPageSize(pageIndex, new PageRotateCallback(this, callback));
    }
    
    /**
     * A cache hit answers from the entry's height field, which findPageByObjNum also compares
     * against object numbers.
     */
    @Override
    public void getPageObjNum(int pageIndex, ResultCallback<Integer, Void, Void> callback)
    {
        PageSizeInfo info = mPageSizes.get(pageIndex);
        if (info != null)
        {
            callback.onResult(true, info.height, null, null);
            return;
        }
        loadPageSize(pageIndex, new PageObjNumCallback(this, callback));
    }

    @Override
    public void getPageIndexByObjNum(int dwObjNum, ResultCallback<Integer, Void, Void> callback)
    {
        findPageByObjNum(dwObjNum, 0, callback);
    }
    
    /**
     * First scans cached entries for one whose height field equals dwObjNum and reports that
     * entry's page index. Otherwise it continues from startIndex: outside view mode 3 it loads
     * that page's size, and in mode 3 it waits up to 500 for the page's objects. With no session
     * or no session document, the callback is never called.
     */
    public void findPageByObjNum(int dwObjNum, int startIndex, ResultCallback<Integer, Void, Void> callback)
    {
        if (session == null || session.getDocument() == null) {
            return;
        }
        int count = mPageSizes.size();
        // SparseArray keeps its keys sorted, so when several entries match, the lowest page index
        // is reported.
        for (int i= 0; i < count; i++)
        {
            PageSizeInfo info = mPageSizes.valueAt(i);
            if (info.height == dwObjNum)
            {
                callback.onResult(true, mPageSizes.keyAt(i), null, null);
                return;
            }
        }
        if (session.getReadingStatus().viewMode != 3)
        {
            loadPageSize(startIndex, new PageIndexCallback(this, dwObjNum, callback, startIndex));  
        }
        else
        {
            waitForPage(startIndex, 500, new ObjNumSearchCallback(this, dwObjNum, callback, startIndex));
        }
    }

    /**
     * Not cached at all: every call starts a new property job.
     */
    @Override
    public void getPageSizeProp(int pageIndex, ResultCallback<String, Void, Void> callback)
    {
       PageSizePropJob task = new PageSizePropJob(taskQueue,this,pageIndex,
                             new PageSizePropCallback(this, callback));
        taskQueue.runTask(task);
    }
    
    /**
     * Queues the save task first, then mirrors the six known tags into mDocInfo at once, so
     * readers see the new values before the task completes. tags and values are parallel lists,
     * and values must be at least as long as tags. Null values become empty strings, and other
     * tags reach only the task. Any non-empty tag list marks the document modified.
     */
    @Override
    public void setDocumentInfo(ArrayList<String> tags, ArrayList<String> values)
    {
        SetDocumentInfoTask task = new SetDocumentInfoTask(taskQueue, this, tags, values, new DocInfoCallback(this));
        taskQueue.runTask(task);
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            String value = values.get(i);
            if ("Title".equals(tag)) {
                if (value == null) {
                    value = "";
                }
                mDocInfo.title = value;
            } else if ("Subject".equals(tag)) {
                if (value == null) {
                    value = "";
                }                
                mDocInfo.subject = value;
            } else if ("Creator".equals(tag)) {
                if (value == null) {
                    value = "";
                }                
                mDocInfo.creator = value;
            } else if ("Author".equals(tag)) {
                if (value == null) {
                    value = "";
                }
                mDocInfo.author = value;
            } else if ("Producer".equals(tag)) {
                if (value == null) {
                    value = "";
                }
                mDocInfo.producer = value;
            } else if ("Keywords".equals(tag)) {
                if (value == null) {
                    value = "";
                }
                mDocInfo.keywords = value;  
            }
        }
        if (tags.size() > 0) {
            setModified(true);
        }
    }

    /**
     * Plain size job: zero view size and scale 1. With no session it returns without calling the
     * callback.
     */
    private void loadPageSize(int pageIndex, ResultCallback<PageSizeJob, PointF, PointF> callback)
    {
        if (session == null) {
            return;
        }
        PageSizeJob pageSizeJob = new PageSizeJob(taskQueue, this, pageIndex, session.getReadingStatus().viewMode, 0,
                0, 1f, new PageLoadCallback(this, callback));
        taskQueue.runTask(pageSizeJob);
    }
    
    /**
     * Same as loadPageSize, but passes the target view size and minimum scale so the job can fit
     * the page to that size.
     */
    private void loadPageScaled(int pageIndex, Point size, float minscale, ResultCallback<PageSizeJob, PointF, PointF> callback)
    {
        if (session == null) return;
        PageSizeJob pageSizeJob = new PageSizeJob(taskQueue, this, pageIndex, session.getReadingStatus().viewMode, size.x, size.y, minscale, new PageLoadCallback(
                this, callback));
        taskQueue.runTask(pageSizeJob);
    }
    
    /**
     * Runs an objects task that may wait up to waitTime for the page; with no session the callback
     * is never called.
     */
    private void waitForPage(int pageIndex, int waitTime, ResultCallback<PageObjsTask, Void, Void> callback)
    {
        if (session == null) {
            return;
        }
        PageObjsTask task = new PageObjsTask(taskQueue, this, pageIndex, waitTime, new DelayedPageCallback(this, callback));
        taskQueue.runTask(task);
    }
    
    /**
     * Uses the session's page mode, where the size jobs use view mode, together with the target
     * width.
     */
    private void loadPageInfo(int pageIndex, int width, ResultCallback<PageInfoJob, PointF, PointF> callback)
    {
        if (session == null) {
            return;
        }
        PageInfoJob pageInfoJob = new PageInfoJob(taskQueue, this, pageIndex, width, session.getReadingStatus().pageMode,
                new PageInfoCallback(this, callback));
        taskQueue.runTask(pageInfoJob);
    }
    
    /**
     * Returns the labels list stored in the size entry, or null when the page has no cached size.
     */
    protected ArrayList<String> getPageFileNames(int pageIndex) {
        PageSizeInfo info = mPageSizes.get(pageIndex);
        if (info != null) {
            return info.labels;
        } else {
            return null;
        }
    }
    
    /**
     * A cached margin is delivered synchronously as a new DM_RectF, and a null callback is
     * tolerated on that path. Otherwise a margin job is queued, and its callback is given the page
     * index.
     */
    @Override
    public void getPageContentMargin(final int pageIndex, ResultCallback<DM_RectF, Void, Void> callback)
    {
        PageSizeInfo info = mPageSizes.get(pageIndex);
        if (info != null && info.contentMargin != null)
        {
            if (callback != null) {
                callback.onResult(true, new DM_RectF(info.contentMargin), null, null);
            }
            return;
        }
        ContentMarginJob task = new ContentMarginJob(taskQueue, this, pageIndex, new ContentMarginCallback(this, pageIndex, callback));
        taskQueue.runTask(task);
    }
    
    /**
     * Stores a margin only when the page already has a size entry; otherwise it is dropped. An
     * existing margin object is updated in place through set.
     */
    protected void setPageContentMargin(int pageIndex, DM_RectF margin)
    {
        PageSizeInfo info = mPageSizes.get(pageIndex);
        if (info == null) {
            return;
        } else {
            if (info.contentMargin == null) {
                info.contentMargin = new DM_RectF();
            }
            info.contentMargin.set(margin);
        }
    }
    
    /**
     * Builds the page-to-view matrix for one page. It starts from the cached entry's matrix and
     * appends an affine map fixed by three view points: origin, end of the x axis and end of the y
     * axis, placed according to the session rotation. It returns null with no session, no cached
     * size, a zero page dimension or a rotation outside 0 to 3.
     */
    protected Matrix getPageMatrix(PageItem page, int pageIndex) {
        if (session == null) return null;
        // XFA type 0 uses this branch. The other branch is identical except for the second matrix
        // row.
        if (this.getXfaType() == 0) {
            PageSizeInfo info = mPageSizes.get(pageIndex);
            if (info == null) return null;
            float pageWidth = info.schemaSize.x;
            float pageHeight = info.schemaSize.y;
            // A zero width or height would make the scale divisions below infinite, so the method
            // returns null here.
            if (pageWidth == 0 || pageHeight == 0) {
                return null;
            }
            int rotate = session.getReadingStatus().rotation;
            float viewWidth = 0;
            float viewHeight = 0;
            // prefer the size the page view already has
            if (page != null && page.width() > 0 && page.height() > 0)
            {
                viewWidth = page.width();
                viewHeight = page.height();
            } else {
                // Used when the page item is missing or not yet measured. The product is truncated
                // to an int, for example 612 × 1.5 × 1.0 = 918.
                float dpi = session.docView.getPageScale(pageIndex, pageWidth, pageHeight);
                float zoom = session.docView.getLayoutScale(pageIndex);
                viewWidth = (int) (pageWidth * dpi * zoom);
                viewHeight = (int) (pageHeight * dpi * zoom);
            }
            
            float originX, originY, xAxisX, xAxisY, yAxisX, yAxisY;

            // Each rotation places origin, x-axis end and y-axis end on different corners of the
            // view rectangle. Rotations 1 and 2 put the page's x onto view y and its y onto view
            // x, so those cases swap axes.
            switch (rotate) {
            case 0:
                xAxisX = 0.f + viewWidth;
                xAxisY = 0.f + viewHeight;
                originY = xAxisY;
                originX = 0;
                yAxisX = 0;
                yAxisY = 0;
                break;
            case 1:
                yAxisX = 0.f + viewWidth;
                xAxisY = 0.f + viewHeight;
                xAxisX = 0;
                originX = 0;
                originY = 0;
                yAxisY = 0;
                break;
            case 2:
                yAxisX = 0.f + viewWidth;
                yAxisY = 0.f + viewHeight;
                xAxisY = 0;
                originY = 0;
                originX = yAxisX;
                xAxisX = 0;
                break;
            case 3:
                xAxisX = 0.f + viewWidth;
                originY = 0.f + viewHeight;
                yAxisY = originY;
                yAxisX = 0;
                xAxisY = 0;
                originX = xAxisX;
                break;
            default:
                return null;
            }
            
            float[] values = new float[9];
            // Example for rotation 0 with a 600×800 page and a 300×400 view: origin (0,400), x end
            // (300,400), y end (0,0). That gives scale x = 300/600 = 0.5, skew x 0, translate x 0,
            // skew y 0, scale y = (400−0)/800 = 0.5 and translate y 0, so page (600,800) maps to
            // (300,400).
            values[Matrix.MSCALE_X] = (xAxisX - originX) / pageWidth;
            values[Matrix.MSKEW_X] = (yAxisX - originX) / pageHeight;
            values[Matrix.MTRANS_X] = originX;
            values[Matrix.MSKEW_Y] = (xAxisY - originY) / pageWidth;
            values[Matrix.MSCALE_Y] = (originY - yAxisY) / pageHeight;
            values[Matrix.MTRANS_Y] = yAxisY;
            values[Matrix.MPERSP_0] = 0;
            values[Matrix.MPERSP_1] = 0;
            values[Matrix.MPERSP_2] = 1;
            Matrix newTransMatrix = new Matrix();
            newTransMatrix.setValues(values);
            // The copy keeps the cached matrix unchanged; postConcat applies it first and the
            // rotation map second.
            Matrix matrix = new Matrix(info.matrix);
            matrix.postConcat(newTransMatrix);
            return matrix;
        } else {
            PageSizeInfo info = mPageSizes.get(pageIndex);
            if (info == null) return null;
            float pageWidth = info.schemaSize.x;
            float pageHeight = info.schemaSize.y;
            if (pageWidth == 0 || pageHeight == 0) {
                return null;
            }
            // Same rotation, size fallback and corner placement as the first branch; only the y
            // row of the matrix differs.
            int rotate = session.getReadingStatus().rotation;
            float viewWidth = 0;
            float viewHeight = 0;
            // prefer the size the page view already has
            if (page != null && page.width() >0 && page.height() >0)
            {
                viewWidth = page.width();
                viewHeight = page.height();
            } else {
                float dpi = session.docView.getPageScale(pageIndex, pageWidth, pageHeight);
                float zoom = session.docView.getLayoutScale(pageIndex);
                viewWidth = (int) (pageWidth * dpi * zoom);
                viewHeight = (int) (pageHeight * dpi * zoom);
            }
            
            float originX, originY, xAxisX, xAxisY, yAxisX, yAxisY;

            switch (rotate) {
            case 0:
                xAxisX = 0.f + viewWidth;
                xAxisY = 0.f + viewHeight;
                originY = xAxisY;
                originX = 0;
                yAxisX = 0;
                yAxisY = 0;
                break;
            case 1:
                yAxisX = 0.f + viewWidth;
                xAxisY = 0.f + viewHeight;
                xAxisX = 0;
                originX = 0;
                originY = 0;
                yAxisY = 0;
                break;
            case 2:
                yAxisX = 0.f + viewWidth;
                yAxisY = 0.f + viewHeight;
                xAxisY = 0;
                originY = 0;
                originX = yAxisX;
                xAxisX = 0;
                break;
            case 3:
                xAxisX = 0.f + viewWidth;
                originY = 0.f + viewHeight;
                yAxisY = originY;
                yAxisX = 0;
                xAxisY = 0;
                originX = xAxisX;
                break;
            default:
                return null;
            }
            
            float[] values = new float[9];
            values[Matrix.MSCALE_X] = (xAxisX - originX) / pageWidth;
            values[Matrix.MSKEW_X] = (yAxisX - originX) / pageHeight;
            values[Matrix.MTRANS_X] = originX;
            values[Matrix.MSKEW_Y] = (xAxisY - originY) / pageWidth;
            // Here scale y is (yAxisY − originY) / pageHeight and translate y is originY. With the
            // same 600×800 page and 300×400 view at rotation 0, that is −0.5 and 400, so page y 0
            // maps to view y 400.
            values[Matrix.MSCALE_Y] = (yAxisY - originY) / pageHeight;
            values[Matrix.MTRANS_Y] = originY;
            values[Matrix.MPERSP_0] = 0;
            values[Matrix.MPERSP_1] = 0;
            values[Matrix.MPERSP_2] = 1;
            Matrix newTransMatrix = new Matrix();
            newTransMatrix.setValues(values);
            Matrix matrix = new Matrix(info.matrix);
            matrix.postConcat(newTransMatrix);
            return matrix;
        }
    }
    
    /**
     * Maps a page-space point into view space in place, then applies the page item's offset. It
     * works only in view modes 1 and 2. On false the point is left unchanged.
     */
    protected boolean toViewPoint(PageItem page, int index, DM_PointF point)
    {
        if (session == null) return false;
        int mode = session.getReadingStatus().viewMode;
        if (mode != 1 && mode != 2) {
            return false;
        }
        Matrix matrix = getPageMatrix(page, index);
        if (matrix == null) {
            return false;
        }
        float[] pt = new float[2];
        pt[0] = point.x;
        pt[1] = point.y;
        
        matrix.mapPoints(pt);
        point.x = pt[0];
        point.y = pt[1];
        if (page != null) {
            page.offsetPoint(point, false);
        }
        return true;
    }
    
    /**
     * PointF wrapper around toViewPoint; the result is copied back even on failure, when it still
     * holds the input values.
     */
    protected boolean toViewPointF(PageItem page, int index, PointF point)
    {
        DM_PointF pt = new DM_PointF(point.x, point.y);
        boolean ret = toViewPoint(page, index, pt);
        point.set(pt.x, pt.y);
        return ret;
    }
    
    /**
     * mapRect stores the bounding box of the mapped corners, so a rotated rectangle stays
     * axis-aligned. The page offset is added afterwards.
     */
    protected boolean toViewRect(PageItem page, int index, RectF rect)
    {
        if (session == null) return false;
        int mode = session.getReadingStatus().viewMode;
        if (mode != 1 && mode != 2) {
            return false;
        }
        Matrix matrix = getPageMatrix(page, index);
        if(matrix == null)
        {
            return false;
        }
        matrix.mapRect(rect);
        if (page != null) {
            page.offsetRect(rect, false);
        }
        return true;
    }
    
    /**
     * Inverse of toViewPoint, with the steps in reverse order: the page offset is removed first,
     * then the inverted matrix maps the point back to page space.
     */
    protected boolean toPagePoint(PageItem page, int index, DM_PointF point)
    {
        if (session == null) return false;
        int mode = session.getReadingStatus().viewMode;
        if (mode != 1 && mode != 2) {
            return false;
        }
        Matrix matrix = getPageMatrix(page, index);
        if (matrix == null)
        {
            return false;
        }
        Matrix invert = new Matrix();
        matrix.invert(invert);
        if (page != null) {
            page.offsetPoint(point, true);
        }
        float[] pt = new float[2];
        pt[0] = point.x;
        pt[1] = point.y;
        invert.mapPoints(pt);
        point.x = pt[0];
        point.y = pt[1];
        return true;
    }
    
    /**
     * PointF wrapper around toPagePoint, copying the possibly unchanged coordinates back.
     */
    protected boolean toPagePointF(PageItem page, int index, PointF point)
    {
        DM_PointF pt = new DM_PointF(point.x, point.y);
        boolean ret = toPagePoint(page, index, pt);
        point.set(pt.x, pt.y);
        return ret;
    }
    
    /**
     * Inverse of toViewRect, with the offset removed before the inverse map. The final swap leaves
     * top holding the larger y and bottom the smaller; for example, top 100 and bottom 300 become
     * top 300 and bottom 100.
     */
    protected boolean toPageRect(PageItem page, int index, RectF rect)
    {
        if (session == null) return false;
        int mode = session.getReadingStatus().viewMode;
        if (mode != 1 && mode != 2) {
            return false;
        }
        Matrix matrix = getPageMatrix(page, index);
        if(matrix == null)
        {
            return false;
        }
        Matrix invert = new Matrix();
        matrix.invert(invert);
        if (page != null) {
            page.offsetRect(rect, true);
        }
        invert.mapRect(rect);
        float temp = rect.top;
        rect.top = rect.bottom;
        rect.bottom = temp;
        return true;
    }

    /**
     * Does nothing until more than 8 pages are cached. Past that it unloads every page whose count
     * is zero, not just enough to get back to 8. For example, 10 cached pages with 3 still
     * referenced leave 3.
     */
    protected void trimPageCache()
    {
        synchronized (mPpoSyncObj) {
            if (mPageInfos.size() > 8) {
                for (int i = mPageInfos.size() - 1; i >= 0; i--) {
                    DM_Page p = mPageInfos.valueAt(i);
                    if (p.getRefCount() == 0) {
                        p.unload();
                        mPageInfos.remove(mPageInfos.keyAt(i));
                    }
                }
            }
        }
    }

    /**
     * When the index is already cached, the existing page is returned and the argument is neither
     * loaded nor stored, so callers must use the return value. Otherwise onLoaded runs and the
     * page is added under the lock.
     */
    protected DM_Page cachePage(DM_Page page)
    {
        synchronized (mPpoSyncObj) {
            DM_Page saved = getPage(page.getPageIndex());
            if (saved == null && page != null) {
                page.onLoaded();
                mPageInfos.append(page.getPageIndex(), page);
            } else {
                return saved;
            }
            return page;
        }
    }
    
    /**
     * 以下为基类接口实现
     */
    
    @Override
    public String getPassword()
    {
        return mFileDescriptor.password;
    }
    
    @Override
    public DM_Page getPage(int pageIndex) // return Page info
    {
        // Synchronous lookup under the page lock; null means the page has not been loaded or has
        // been evicted.
        synchronized (mPpoSyncObj) {
            return mPageInfos.get(pageIndex);
        }
    }
    
    @Override
    public void getPage(int pageIndex, ResultCallback<DM_Page, Void, Void> callback) {
        fetchPage(pageIndex, false, callback);
    }
    
    @Override
    public void getPage(int pageIndex, boolean queue, ResultCallback<DM_Page, Void, Void> callback) {
        fetchPage(pageIndex, queue, callback);
    }
    
    /**
     * A cached page is reported synchronously and null is returned, with the callback running
     * while mPpoSyncObj is held. An out-of-range index fails at once. Otherwise a load task is
     * queued or run, depending on the queue flag, and returned when the queue accepts it; a
     * rejected task reports failure and returns null.
     */
    protected DocTask fetchPage(int pageIndex, boolean queue, ResultCallback<DM_Page, Void, Void> callback) {
        synchronized (mPpoSyncObj) {
            DM_Page p = mPageInfos.get(pageIndex);
            if (p != null) {
                callback.onResult(true, p, null, null);
                return null;
            }

            if (pageIndex < 0 || pageIndex >= getPageCount()) {
                callback.onResult(false, null, null, null);
                return null;
            }
        
            LoadPageTask task = new LoadPageTask(taskQueue, this, pageIndex, new FetchPageCallback(
                                            this, callback));
            if ((queue ? taskQueue.queueTask(task) : taskQueue.runTask(task)) != null) {
                return task;
            }
            callback.onResult(false, null, null, null);
            return null;
        }
    }
    
    void reloadPage(DM_Page page)
    {
        synchronized (mPpoSyncObj)
        {
            // Retaining first keeps the reference count above zero, so the unload loops in
            // trimPageCache and releaseUnusedPages skip this page while the reload is pending.
            page.retain();
            page.ndkClearInfo();
            LoadPageTask task = new LoadPageTask(taskQueue, this, page.getPageIndex(), new ReloadPageCallback(
                    this, page));
            taskQueue.runTask(task);
        }
    }

    /**
     * Queued with no callback, so callers get no notice of when the removal is done.
     */
    @Override
    public void removeDirtyCaches(int pageIndex, RectF viewrect) {
        RemoveDirtyCachesTask task = new RemoveDirtyCachesTask(taskQueue, this, pageIndex, viewrect,
                null);
        taskQueue.runTask(task);
    }
    
    @Override
    public void removeAllCaches() {
        RemoveAllCachesTask task = new RemoveAllCachesTask(taskQueue, this, null);
        taskQueue.runTask(task);
    }
    
    protected void loadOutline(OutlineItem item,
            ResultCallback<OutlineItem, Void, Void> callback) {
        OutlineTask task = new OutlineTask(taskQueue, this, item, new OutlineCallback(this, callback));
        taskQueue.runTask(task);
    }
    
    protected void searchInPage(int pageIndex, String keyword,
            ResultCallback<Integer, String, ArrayList<SearchResult>> callback) {
        SearchTask task = new SearchTask(taskQueue, this, pageIndex, keyword, new SearchCallback(this, callback));
        taskQueue.runTask(task);
    }
    
    @Override
    public void getOutlineInfo(OutlineItem root,
            ResultCallback<OutlineItem, Void, Void> callback) {
        loadOutline(root, callback);
    }
    
    @Override
    public void searchPage(int pageIndex, String keyword, ResultCallback<Integer, String, ArrayList<SearchResult>> callback) {
        searchInPage(pageIndex, keyword, callback);
    }
    
    /**
     * Script jobs get priority 5, compared with 1 for the page-size prefetch.
     */
    @Override
    public void getJsScript(String script, ResultCallback<String, Void, Void> callback)
    {
        JsScriptJob task = new JsScriptJob(taskQueue, this, script, new JsScriptCallback(this, callback));
        task.setPriority(5);
        taskQueue.runTask(task);
    }
    
    /**
     * Always false when a session is attached that is not the reader's current doc view; a null
     * session passes this gate. Otherwise any non-empty review title, review email or review
     * account value, or the mCpdfReviewType flag, makes it true.
     */
    @Override
    public boolean isShareReviewFile()
    {
        if (null != session && session != AppContext.getInstance().getReaderContext().getDocView()) {
            return false;
        }
        String name = AppContext.getInstance().getAccount().getReviewTitle();
        String mail = AppContext.getInstance().getAccount().getReviewEmail();
        String cpdf = AppContext.getInstance().getAccount().getCpdfReview();
        return !StringUtil2.isEmpty((CharSequence) name) || !StringUtil2.isEmpty((CharSequence) mail)
                || !StringUtil2.isEmpty((CharSequence) cpdf) || mCpdfReviewType;
    }
    
    @Override
    public boolean isEmailReviewFile()
    {
        // Same session gate as isShareReviewFile; only the review email decides the result.
        if (null != session && session != AppContext.getInstance().getReaderContext().getDocView()) {
            return false;
        }
        String mail = AppContext.getInstance().getAccount().getReviewEmail();
        return !StringUtil2.isEmpty((CharSequence) mail);
    }

    @Override
    public boolean isCpdfReviewFile() {
        if (null != session && session != AppContext.getInstance().getReaderContext().getDocView()) {
            return false;
        }
        return isCpdfReviewType();
    }

    @Override
    public String getShareReviewTitle()
    {
        // Returns an empty string, not null, for a document that is not the one currently viewed.
        if (null != session && session != AppContext.getInstance().getReaderContext().getDocView()) {
            return "";
        }
        return AppContext.getInstance().getAccount().getReviewTitle();
    }
    
    @Override
    public boolean isCloudReadingFile()
    {
        return mFileDescriptor.cloudPath != null;
    }
    
    @Override
    public void handleTestTest(int eId, AppParams inParams, AppParams outParams)
    {
        taskQueue.runTestCommand(eId, inParams, outParams);
    }
    
    /**
     * The jump happens asynchronously, once the page object is available through getPage.
     */
    @Override
    public void jumpToAnnot(int pageIndex, String nm)
    {
        getPage(pageIndex, new JumpAnnotCallback(this, nm, pageIndex));
    }
    
    /**
     * Switches the selected annotation. Selecting the same object again does nothing, and an
     * annotation without a handler is treated like null. The task with page and annotation
     * indices, both −1 for a clear, is queued before the handlers run. The old selection is
     * deselected and its page released, balancing the retain made when it was selected. The new
     * selection's page is retained, and listeners get both the old and the new annotation.
     */
    @Override
    public void setCurrentAnnot(DM_Annot annot, boolean passive)
    {
        if (mCurAnnot == annot) {
            return;
        }
        
        int pageIndex = -1;
        int annotIndex = -1;
        if (annot != null && annot.getAnnotHandler() != null) {
            DM_Page page = annot.getPage();
            pageIndex = page.getPageIndex();
            annotIndex = page.getAnnotIndex(annot);
        }
        
        SetCurrentAnnotTask task = new SetCurrentAnnotTask(taskQueue, this, pageIndex, annotIndex, null);
        taskQueue.runTask(task);
        
        // The previous selection is captured before being cleared, so the change event can report
        // it.
        DM_Annot curAnnot = mCurAnnot;
        if (mCurAnnot != null) {
            mLastAnnot = mCurAnnot;
            mCurAnnot = null;
            mLastAnnot.getAnnotHandler().onDeselected(mLastAnnot, passive);
            mLastAnnot.getPage().release();
        }

        if (annot != null && annot.getAnnotHandler() != null) {
            mCurAnnot = annot;
            mCurAnnot.getPage().retain();
            mCurAnnot.getAnnotHandler().onSelected(mCurAnnot, passive);
        }
        AppContext.getInstance().getEventManager().onCurrentAnnotChanged(curAnnot, mCurAnnot);
        mApp.getEventManager().refresh();
    }
    
    @Override
    public void undo()
    {
        // Deselection comes first, so the handler finishes with the annotation before its state is
        // rolled back.
        if (getCurrentAnnot() != null) {
            setCurrentAnnot(null, true);
        }

        // While modify tasks are pending, the undo is posted to the main handler instead of
        // running directly on the base class.
        if (haveModifyTasks()) {
            UndoTask task = new UndoTask(this);
            AppContext.getInstance().getThreadManager().getMainHandler().post(task);
        } else {
            super.undo();
        }
    }

    @Override
    public void redo()
    {
        if (getCurrentAnnot() != null) {
            setCurrentAnnot(null, true);
        }

        // Same deferral as undo: pending modify tasks push the redo onto the main handler.
        if (haveModifyTasks()) {
            RedoTask task = new RedoTask(this);
            AppContext.getInstance().getThreadManager().getMainHandler().post(task);
        } else {
            super.redo();
        }
    }

    /**
     * Cloud documents and non-writable files both refuse modification.
     */
    @Override
    public boolean canModifyFile() {
        if (mFileDescriptor.cloudPath != null) {
            return false;
        }
        if (!mFileDescriptor.writable) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canSaveAsFile() {
        if (mFileDescriptor.cloudPath != null) {
            return false;
        }
        // A local file can be saved as a copy when the license allows either save-as or export.
        return AppContext.getInstance().getLicenseManager().canSaveAs() || AppContext.getInstance().getLicenseManager().canExport();
    }

    @Override
    public boolean isOpened()
    {
        return state == 2;
    }
    
    @Override
    public boolean isClosing()
    {
        return state == 3;
    }
    
    @Override
    public boolean isClosed()
    {
        return state == 4;
    }

    @Override
    protected String getDiskCacheFolder() {
        return FileUtils.getCacheDir();
    }

    @Override
    public boolean haveModifyTasks()
    {
        return taskQueue.canModify(this);
    }

    @Override
    protected boolean haveUnfinishedJniEvent() {
        return taskQueue.canClose(this);
    }
    
    @Override
    public void renderPage(int index, int width, int height, int x1, int y1, int x2, int y2,
            ResultCallback<Bitmap, Void, Void> callback) {
        // The four coordinates form the Rect as left, top, right and bottom, and width × height is
        // the output bitmap size.
        RenderJob pageSizeJob = new RenderJob(taskQueue, this, index, 1, 0, 0, new Rect(x1, y1, x2, y2),
                new Point(new Point(width, height)), -1, 0, 0, 0, null, new RenderCallback(this, callback));
        taskQueue.runTask(pageSizeJob);
    }

    @Override
    public boolean isWaitingKey() {
        return taskQueue.isWaiting();
    }

    /**
     * Posts page events through the thread manager, so listeners run where that manager
     * dispatches, not on the caller's thread.
     */
    void postPageLoaded(int pageIndex) {
        AppContext.getInstance().getThreadManager().post(new PageLoadedEvent(this, pageIndex));
    }

    void postPageUnloaded(int pageIndex) {
        AppContext.getInstance().getThreadManager().post(new PageUnloadedEvent(this, pageIndex));
    }

    void postPagesMoved(int from, int to) {
        AppContext.getInstance().getThreadManager().post(new PageMovedEvent(this, from, to));
    }

    void postPageZoom(int pageIndex, float oldZoom, float newZoom, int oldLevel) {
        AppContext.getInstance().getThreadManager().post(new PageZoomEvent(this, pageIndex, oldZoom, newZoom, oldLevel));
    }
    
    /**
     * Content-change reports from native code are reposted as events, not handled on the calling
     * thread.
     */
    @Override
    public void onPageContentModifiedFromJni(int pageIndex, boolean modified) {
        AppContext.getInstance().getThreadManager().post(new PageContentEvent(this, pageIndex, modified));
    }
    
    /**
     * SparseArray.append also accepts keys lower than existing ones; an existing key is
     * overwritten, so the newest size for a page wins.
     */
    void putPageSize(int pageIndex, PageSizeInfo info) {
        mPageSizes.append(pageIndex, info);
    }
}
