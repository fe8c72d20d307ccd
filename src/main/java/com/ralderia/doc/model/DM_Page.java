/*
 * Holds one page's annotations and text page, and routes annotation queries, edits and touch input
 * to the AnnotHandler bound to each annotation by its type. The ndk* methods fill the page, and
 * onLoaded then binds a handler to every annotation already in the list, using "Default" as the
 * fallback. Edit requests made with properties or an NM are passed to handlers. The *JavaAnnot
 * methods and the DM_Event overloads change the in-memory list directly, and notify the event
 * manager only when the document's XFA type is non-zero. A reference count kept by retain and
 * release decides when the page counts as expired, and touch handling depends on the document's
 * current annotation.
 */
package com.ralderia.doc.model;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.PageView;
import com.ralderia.doc.manager.DocumentManager;

import java.util.ArrayList;

public class DM_Page {
    protected AppContext mApp;
    protected DocumentManager mDocMananger;
    /**
     * Changed only by retain and release. isExpiried reports true whenever it is zero or below,
     * which includes a freshly built page.
     */
    protected int mRefCount;
    protected int mPageIndex;
    protected boolean mIsAdPage;
    protected int mRotate;
    protected DM_TextPage mTextPage;
    /**
     * Kept in insertion order. Hit tests that walk it backwards give later entries priority.
     */
    protected ArrayList<DM_Annot> mAnnotList;
    protected DM_Document mDmDocument;
    protected boolean mIsDamaged;
    protected int mObjNum;

    /**
     * Clears the text page's info as well as the annotation list, whereas unload and
     * _removeAllJavaAnnots clear only the annotations.
     */
    public void ndkClearInfo(){
        mTextPage.ndkClearInfo();
        mAnnotList.clear();
    }

    protected DM_TextPage ndkGetTextPage() {
        return getTextPage();
    }

    protected void ndkAddAnnot(DM_Annot annot) {
        mAnnotList.add(annot);
    }

    /**
     * Only the keys "Rotate" and "ObjNum" are stored, and other keys or a null key or value are
     * ignored. The value is cast to Integer, so any other boxed type throws ClassCastException.
     */
    protected void ndkSetProp(String pro_key, Object pro_value) {
        if (pro_key == null || pro_value == null)
            return;
        switch (pro_key) {
            case "Rotate":
                mRotate = (Integer)pro_value;
                break;
            case "ObjNum":
                mObjNum = (Integer)pro_value;
                break;
            default:
                break;
        }
    }

    /**
     * A new page starts with a count of 0 and with no annotations. The document manager is taken
     * from the app's reader context.
     */
    public DM_Page(DM_Document doc, int pageIndex) {
        mApp = AppContext.getInstance();
        mDocMananger = (DocumentManager)mApp.getReaderContext().getDocumentManager();
        mDmDocument = doc;
        mRefCount = 0;
        mPageIndex = pageIndex;
        mTextPage = new DM_TextPage();
        mAnnotList = new ArrayList<>();
        mIsDamaged = true;
    }
    /**
     * Only annotations already in the list get a handler, and ndkAddAnnot binds none, so this has
     * to run after they are added. A type with no registered handler gets the "Default" one.
     */
    public void onLoaded() {
        for (DM_Annot annot: mAnnotList) {
            AnnotHandler handler = mApp.getReaderContext().getToolManager().getAnnotHandler(annot.getType());
            if (handler != null){
                annot.setAnnotHandler(handler);
            }else{
                annot.setAnnotHandler(mApp.getReaderContext().getToolManager().getAnnotHandler("Default"));
            }
        }
    }
    public int getRefCount() {return mRefCount;}
    /**
     * Each call moves the count by exactly one, and release does not stop at zero, so extra
     * releases leave the page expired.
     */
    public void retain() {mRefCount ++;}
    public void release() {mRefCount --;}
    public boolean isAdPage() {return mIsAdPage;}
    public void setAdPage(boolean isAdPage) {mIsAdPage = isAdPage;}
    public boolean isDamaged() {return mIsDamaged;}
    public boolean isExpiried() {return mRefCount <= 0;}
    public int getRotate() {return mRotate;}
    public void setRotate(int rotate) {mRotate = rotate;}
    public int getObjNum() {return mObjNum;}
    public void setObjNum(int objNum) {mObjNum = objNum;}
    public void unload() {mAnnotList.clear();}
    public DM_Document getDocument() {return mDmDocument;}
    public int getPageIndex() {return mPageIndex;}
    public void resetPageIndex(int pageIndex){mPageIndex = pageIndex;}
    public DM_TextPage getTextPage() {return mTextPage;}
    public int getAnnotCount() {return mAnnotList.size();}
    /**
     * Out-of-range indexes, including negative ones and any index on an empty list, give null
     * instead of throwing.
     */
    public DM_Annot getAnnot(int annotIndex) {
        if(annotIndex < 0 || annotIndex >= mAnnotList.size())
            return null;
        return mAnnotList.get(annotIndex);
    }
    /**
     * Returns the first annotation whose NM equals the argument, or null when none does. addAnnot
     * relies on this to choose between adding and modifying.
     */
    public DM_Annot getAnnot(String NM) {
        for (DM_Annot annot : mAnnotList) {
                if (annot.getNM().equals(NM)) {
                        return annot;
                }
        }
        return null;
    }

    /**
     * Matches the given string against each annotation's author, in list order. An empty list
     * comes back when nothing matches.
     */
    public ArrayList<DM_Annot> getAnnotsByTitle(String title)
    {
        ArrayList<DM_Annot> retList = new ArrayList<>();

        for (DM_Annot annot : mAnnotList) {
                if (annot.getAuthor().equals(title)) {
                        retList.add(annot);
                }
        }

        return retList;
    }

    public ArrayList<DM_Annot> getAnnotsByType(String type)
    {
        ArrayList<DM_Annot> retList = new ArrayList<>();

        for (DM_Annot annot : mAnnotList) {
                if (StringUtil2.isEqual((CharSequence) annot.getType(), (CharSequence) type)) {
                        retList.add(annot);
                }
        }
        return retList;
    }


    /**
     * Gives -1 when annot is not in the list.
     */
    public int getAnnotIndex(DM_Annot annot) {return mAnnotList.indexOf(annot);}
    /**
     * Scans from the last entry to the first and returns the first hit, so when annotations
     * overlap, the one latest in the list wins. Entries with bit 0x02 set in their flags are
     * skipped, and so are entries with no handler. The handler decides containment; onTouchEvent
     * passes a point already converted to PDF page coordinates.
     */
    public DM_Annot getAnnotAtPoint(PointF point) {
        for (int i = mAnnotList.size() - 1; i >= 0; --i) {
                DM_Annot annot = mAnnotList.get(i);
                int flags = annot.getFlags();
                if ((flags & 0x02) == 0x02) {
                        continue;
                } else {
                        AnnotHandler pAnnotHandler = annot.getAnnotHandler();
                        if (pAnnotHandler != null)
                        {
                                if (pAnnotHandler.containsPoint(annot, point)) {
                                        return annot;
                                }
                        }
                }
        }
        return null;
    }
    /**
     * Uses the same filtering as getAnnotAtPoint but collects every hit in list order, so the last
     * element is the one getAnnotAtPoint would return.
     */
    public ArrayList<DM_Annot> getAnnotsAtPoint(PointF point) {
        ArrayList<DM_Annot> list = new ArrayList<>(4);
        for (DM_Annot annot : mAnnotList) {
                int flags = annot.getFlags();
                if ((flags & 0x02) == 0x02) {
                        continue;
                } else {
                        AnnotHandler pAnnotHandler = annot.getAnnotHandler();
                        if (pAnnotHandler != null)
                        {
                                if (pAnnotHandler.containsPoint(annot, point)) {
                                    list.add(annot);
                                }
                        }
                }
        }
        return list;
    }

    /**
     * The type filter is applied after the hit test and compares the annotation's type with exact
     * equals.
     */
    public ArrayList<DM_Annot> getAnnotsAtPoint(PointF point, String annotType) {
        ArrayList<DM_Annot> list = new ArrayList<>(4);
        for (DM_Annot annot : mAnnotList) {
                int flags = annot.getFlags();
                if ((flags & 0x02) == 0x02) {
                        continue;
                } else {
                        AnnotHandler pAnnotHandler = annot.getAnnotHandler();
                        if (pAnnotHandler != null)
                        {
                                if (pAnnotHandler.containsPoint(annot, point)) {
                                    if(annot.getType().equals(annotType))
                                        list.add(annot);
                                }
                        }
                }
        }
        return list;
    }

    /**
     * Relies on the handler's bounding box and DM_RectF.intercts. That test needs strict overlap,
     * so a box that only shares an edge with rect is left out.
     */
    public ArrayList<DM_Annot> getAnnotsInteractRect(DM_RectF rect, String annotType) {
        ArrayList<DM_Annot> list = new ArrayList<>(4);
        for (DM_Annot annot : mAnnotList) {
                int flags = annot.getFlags();
                if ((flags & 0x02) == 0x02) {
                        continue;
                } else {
                        AnnotHandler pAnnotHandler = annot.getAnnotHandler();
                        if (pAnnotHandler != null)
                        {
                                if (pAnnotHandler.getAnnotBBox(annot).intercts(rect)) {
                                    if(annot.getType().equals(annotType))
                                        list.add(annot);
                                }
                        }
                }
        }
        return list;
    }

    /**
     * Appends without checking for an existing NM and points the annotation back to this page. The
     * handler lookup falls back to "Default", and when that is missing too, the annotation keeps
     * whatever handler it had.
     */
    public void addJavaAnnot(DM_Annot annot, final AppParams data) {
        if (annot == null)
                return;
        annot.mPage = this;
        mAnnotList.add(annot);
        AnnotHandler handler = mApp.getReaderContext().getToolManager().getAnnotHandler(annot.getType());
        if (handler == null)
                handler = mApp.getReaderContext().getToolManager().getAnnotHandler("Default");
        if (handler != null)
                annot.setAnnotHandler(handler);

        // Only documents with a non-zero XFA type report the addition to the event manager. For
        // type 0 the list change is the whole effect.
        if (mDmDocument.getXfaType() == 0)
        {
                //not Xfa doc
                return;
        }
        else
        {
                //Xfa doc
                AppContext.getInstance().getEventManager().onAnnotAdded(this, annot, data);
        }
    }

    /**
     * Leaves the list untouched, because the annotation is expected to be updated already. Only
     * XFA documents get the onAnnotModified notification.
     */
    public void javaAnnotModified(DM_Annot annot, final AppParams data) {
        if (annot == null)
                return;

        if (mDmDocument.getXfaType() == 0)
        {
                //not Xfa doc
                return;
        }
        else
        {
                //Xfa doc
                AppContext.getInstance().getEventManager().onAnnotModified(this, annot, data);
        }
    }

    public void removeJavaAnnot(DM_Annot annot, final AppParams data) {
        if (annot == null)
                return;
        // The list is updated before onAnnotDeleted is sent. An annotation that is not in the list
        // makes the removal a no-op, but the notification still goes out for XFA documents.
        mAnnotList.remove(annot);

        if (mDmDocument.getXfaType() == 0)
        {
                //not Xfa doc
                return;
        }
        else
        {
                //Xfa doc
                AppContext.getInstance().getEventManager().onAnnotDeleted(this, annot, data);
        }
    }

    /**
     * An existing NM turns the call into a modification. For a new NM, the handler registered for
     * the type (or else "Default") performs the add with this page's index. With no handler at
     * all, the listener is told (false, 1) and nothing is added.
     */
    public void addAnnot(AnnotProperties properties, boolean needAsyn, boolean needRefresh, DM_Event.EventListener listener, final AppParams data) {
        DM_Annot annot = getAnnot(properties.getNM());

        if (annot != null) {
                //modify annot
                if (!modifyAnnotForCurrentCpdfUser(properties, annot, needAsyn, listener, data))
                        modifyAnnot(annot, properties, needAsyn, needRefresh, listener, data);
        } else {
                //add annot
                AnnotHandler annotHandler = mApp.getReaderContext().getToolManager().getAnnotHandler(properties.getType());
                if (annotHandler == null)
                        annotHandler = mApp.getReaderContext().getToolManager().getAnnotHandler("Default");
                if (annotHandler != null) {
                        annotHandler.addAnnot(mPageIndex, properties, needAsyn, needRefresh, listener, data);
                } else {
                        if (listener != null)
                                listener.onEvent(null, false, 1, this);
                }
        }
    }

    /**
     * Falls back to addAnnot when NM is unknown. addAnnot then looks up properties.getNM(), not
     * this NM argument.
     */
    public void modifyAnnot(String NM, AnnotProperties properties, boolean needAsyn, boolean needRefresh, DM_Event.EventListener listener, final AppParams data) {
        DM_Annot annot = getAnnot(NM);
        if (annot != null) {
                if (!modifyAnnotForCurrentCpdfUser(properties, annot, needAsyn, listener, data))
                        modifyAnnot(annot, properties, needAsyn, needRefresh, listener, data);
        } else {
                addAnnot(properties, needAsyn, needRefresh, listener, data);
        }
    }

    /**
     * The edit is skipped only when both modified dates are non-null and equal and
     * haveSameProperties also agrees; the listener then hears (true, 0) and the handler is never
     * called. For example, equal dates with one changed property still go to the handler.
     */
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean needAsyn, boolean needRefresh, DM_Event.EventListener listener, final AppParams data) {
        // if annot is not modified, do not modify it
        if (annot.getModifiedDate() != null &&
                properties.getModifiedDate() != null &&
                annot.getModifiedDate().equals(properties.getModifiedDate()) &&
                annot.haveSameProperties(properties)) {
                if (listener != null)
                        listener.onEvent(null, true, 0, this);
        } else {
                // Without a handler the edit is not applied, and the listener is told (false, 1).
                if (annot.getAnnotHandler() != null) {
                        annot.getAnnotHandler().modifyAnnot(annot, properties, needAsyn, needRefresh, listener, data);
                } else {
                        if (listener != null)
                                listener.onEvent(null, false, 1, this);
                }
        }
    }

    /**
     * An unknown NM is reported to the listener as (false, 1) without touching the list.
     */
    public void removeAnnot(String NM, boolean needAsyn, boolean needRefresh, DM_Event.EventListener listener, final AppParams data) {
        DM_Annot annot = getAnnot(NM);
        if (annot != null) {
                removeAnnot(annot, needAsyn, needRefresh, listener, data);
        } else {
                if (listener != null)
                        listener.onEvent(null, false, 1, this);
        }
    }

    /**
     * The current annotation is cleared first, so the document stops pointing at the annotation
     * being deleted. The handler then performs the removal, and with no handler the call ends
     * after that deselection.
     */
    public void removeAnnot(DM_Annot annot, boolean needAsyn, boolean needRefresh, DM_Event.EventListener listener, final AppParams data) {
        if (annot == mDmDocument.getCurrentAnnot()) {
                mDmDocument.setCurrentAnnot(null, false);
        }
        if (annot.getAnnotHandler() != null) {
                annot.getAnnotHandler().removeAnnot(annot, needAsyn, needRefresh, listener, data);
        }
    }

    /**
     * Applies an annotation event to the annotations loaded for this page: the event's undo item
     * gives the values (the old ones when mUseOldValue is set). False when the event names no
     * annotation of this page or carries no values.
     */
    public boolean addAnnot(DM_Event event) {
        // Returns false without adding when the event has no undo item or an annotation with the
        // item's NM already exists, so replaying the same add leaves a single copy. The new
        // annotation takes the item's values, or its old values when mUseOldValue is set, and
        // addJavaAnnot binds its handler.
        DM_UndoItem item = event.mUndoItem;
        if (item == null || getAnnot(item.mNM) != null)
            return false;
        DM_Annot annot = new DM_Annot(this, item.mType);
        annot.setProperties(item, event.mUseOldValue);
        addJavaAnnot(annot, item.mDatas);
        return true;
    }

    public boolean removeAnnot(DM_Event event) {
        // The NM comes from the event itself first, then from its undo item. With neither, or with
        // no match on this page, false is returned and nothing changes. The event's own mDatas is
        // forwarded, not the undo item's.
        String nm = event.mNM != null ? event.mNM : event.mUndoItem != null ? event.mUndoItem.mNM : null;
        DM_Annot annot = nm != null ? getAnnot(nm) : null;
        if (annot == null)
            return false;
        removeJavaAnnot(annot, event.mDatas);
        return true;
    }

    /**
     * Updates the existing annotation in place from the undo item, using its old values when
     * mUseOldValue is set, and then reports the change. Returns false when there is no item or no
     * annotation with its NM.
     */
    public boolean modifyAnnot(DM_Event event) {
        DM_UndoItem item = event.mUndoItem;
        DM_Annot annot = item != null ? getAnnot(item.mNM) : null;
        if (annot == null)
            return false;
        annot.setProperties(item, event.mUseOldValue);
        javaAnnotModified(annot, item.mDatas);
        return true;
    }

    protected void _removeAllJavaAnnots() {
        mAnnotList.clear();
    }

    /**
     * Handlers always receive the original view-space point; only this page's own hit tests use a
     * converted copy. Motion types 0, then 1, 2, 3 and 102, then 100 and 101 take three separate
     * paths, and any other type returns false.
     */
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent1,
                                int motionType, PointF point) {
        switch (motionType) {
                // For type 0 the current annotation gets the first try: through its group parent
                // when it is a "Group" reply (matched ignoring case), then through its own
                // handler, with no canTouch check. If neither takes the event, the topmost
                // annotation under the point is tried the same way, but here its own handler must
                // pass canTouch.
                case 0: {
                        DM_Annot currAnnot = mDmDocument.getCurrentAnnot();
                        if (currAnnot != null) {
                                if (currAnnot.getReplyType() != null && currAnnot.getReplyTo() != null && currAnnot.getReplyType().equalsIgnoreCase("Group"))
                                {
                                        DM_Annot fatherAnnot = getAnnot(currAnnot.getReplyTo());
                                        if (fatherAnnot != null && fatherAnnot.getAnnotHandler() != null) {
                                                if (fatherAnnot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent1, motionType, point, currAnnot)) {
                                                    return true;
                                                }
                                        }
                                }
                                if (currAnnot.getAnnotHandler() != null && currAnnot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent1, motionType, point, currAnnot)) {
                                    return true;
                                }
                        }

                        // The point is converted on a copy, so point itself stays in view
                        // coordinates for the handler calls below.
                        PointF tempPoint = new PointF(point.x, point.y);
                        pageView.convertPageViewPtToPdfPt(tempPoint);
                        currAnnot = getAnnotAtPoint(tempPoint);

                        if (currAnnot != null) {
                                AnnotHandler annotHandler = currAnnot.getAnnotHandler();
                                if (currAnnot.getReplyType() != null && currAnnot.getReplyTo() != null && currAnnot.getReplyType().equalsIgnoreCase("Group"))
                                {
                                        DM_Annot fatherAnnot = getAnnot(currAnnot.getReplyTo());
                                        if (fatherAnnot != null && fatherAnnot.getAnnotHandler() != null) {
                                                if (fatherAnnot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent1, motionType, point, currAnnot)) {
                                                    return true;
                                                }
                                        }
                                }
                                if (annotHandler != null && annotHandler.canTouch(currAnnot)) {
                                        return annotHandler.onTouchEvent(pageView, motionEvent, motionEvent1, motionType, point, currAnnot);
                                }
                        }
                        return false;
                }
                // These types go only to the current annotation, never to whatever lies under the
                // point. With no current annotation they return false.
                case 1:
                case 2:
                case 3:
                case 102: {
                        DM_Annot currAnnot = mDmDocument.getCurrentAnnot();
                        if (currAnnot != null) {
                                AnnotHandler annotHandler = currAnnot.getAnnotHandler();

                                if (currAnnot.getReplyType() != null && currAnnot.getReplyTo() != null && currAnnot.getReplyType().equalsIgnoreCase("Group")) {
                                        DM_Annot fatherAnnot = getAnnot(currAnnot.getReplyTo());
                                        if (fatherAnnot != null && fatherAnnot.getAnnotHandler() != null) {
                                            if (fatherAnnot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent1, motionType, point, currAnnot)) {
                                                    return true;
                                            }
                                        }
                                }

                                if (annotHandler != null && annotHandler.canTouch(currAnnot)) {
                                        return annotHandler.onTouchEvent(pageView, motionEvent, motionEvent1, motionType, point, currAnnot);
                                }
                        }
                        return false;
                }
                // Types 100 and 101 try the current annotation's own handler first, then every
                // annotation under the point from last to first. A group parent is consulted only
                // for hits whose own handler passes canTouch.
                case 100:
                case 101: {
                        DM_Annot currAnnot = mDmDocument.getCurrentAnnot();
                        boolean currentAnnotCleared = false;
                        if (currAnnot != null) {
                                if (currAnnot.getAnnotHandler() != null && currAnnot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent1, motionType, point, currAnnot)) {
                                        return true;
                                }
                                // If the current handler declined the event but deselected the
                                // annotation, the event still counts as consumed when no hit below
                                // takes it.
                                currentAnnotCleared = (mDmDocument.getCurrentAnnot() == null);
                        }

                        PointF tempPoint = new PointF(point.x, point.y);
                        pageView.convertPageViewPtToPdfPt(tempPoint);
                        ArrayList<DM_Annot> annots = getAnnotsAtPoint(tempPoint);
                        for (int i = annots.size() - 1; i >= 0; --i) {
                                DM_Annot annot = annots.get(i);
                                AnnotHandler annotHandler = annot.getAnnotHandler();
                                if (annotHandler != null && annotHandler.canTouch(annot)) {
                                        if (annot.getReplyType() != null && annot.getReplyTo() != null && annot.getReplyType().equalsIgnoreCase("Group")) {
                                                DM_Annot fatherAnnot = getAnnot(annot.getReplyTo());
                                                if (fatherAnnot != null && fatherAnnot.getAnnotHandler() != null) {
                                                    if (fatherAnnot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent1, motionType, point, annot)) {
                                                            return true;
                                                    }
                                                }
                                        }
                                        if (annotHandler.onTouchEvent(pageView, motionEvent, motionEvent1, motionType, point, annot)) {
                                                return true;
                                        }
                                }
                        }
                        return currentAnnotCleared;
                }
                default:
                        return false;
        }
    }


    /**
     * Returns false in this class, so addAnnot and modifyAnnot(String, ...) always go on to the
     * generic modifyAnnot.
     */
    boolean modifyAnnotForCurrentCpdfUser(AnnotProperties properties, DM_Annot annot, boolean needAsyn,
    DM_Event.EventListener listener, final AppParams data) {
        return false;
    }
}
