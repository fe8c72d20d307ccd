/*
 * Creates, adds, modifies and deletes ink annots by building an IA_Event around an undo item and
 * handing it to the tool manager or the base class. Completion is routed back through the
 * AddEventListener, ModifyCallback and DeleteCallback adapters. It also maps ink and psi points
 * when an annot is transformed by a matrix, and sets round-capped paint that fills ink type 1
 * paths and strokes the others. It drives the toolbar actions and the property panel for the
 * current annot. The edit state (editingAnnot, annotBackup, dirty) is shared with the listeners
 * and cleared by resetState.
 */
package com.ralderia.annot.ink;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotHandler;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.doc.model.ToolHandler;
import com.ralderia.view.propertybar.PropertyBarActions;

import java.util.ArrayList;

class InkAnnotHandler extends AnnotHandler
{
    /**
     * Shared with the tool session, and supplies the property mask returned by getPropertyMask.
     */
    protected InkPathUtils inkHelper;

    /**
     * Action ids offered on the property bar for the current annot. They are rebuilt by
     * updateToolbarActions and emptied on activity start.
     */
    protected ArrayList<Integer> toolbarActions;
    /**
     * The ink tool, which is also returned as the annot menu. Its colour, opacity and thickness
     * seed the handler's defaults.
     */
    protected InkToolHandler inkSession;

    public InkAnnotHandler(InkToolHandler tool, InkPathUtils inkHelper)
    {
        // Registers under the type name "Ink", which onAnnotAdded compares against.
        super("Ink");

        this.inkSession = tool;
        this.color = inkSession.getColor();
        this.opacity = inkSession.getOpacity();
        this.lineWidth = inkSession.getThickness();

        this.inkHelper = inkHelper;
        this.toolbarActions = new ArrayList<Integer>();

        // Round joins and caps on the shared paint; setupPaint sets the cap again for each annot.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected ToolHandler getAnnotMenu()
    {
        return this.inkSession;
    }

    @Override
    public void onSelected(DM_Annot annot, boolean refreshPanel)
    {
        // Copies the annot's colour, its opacity converted from a 0–255 scale to 0–100, and its
        // line width before the base selection logic runs.
        this.color = AnnotUtil.convertColor(annot.getColor());
        this.opacity = AnnotUtil.opacity255To100(annot.getOpacity());
        this.lineWidth = annot.getLineWidth();
        super.onSelected(annot, refreshPanel);
    }

    /**
     * With no pending edit, the annot is removed normally. With a pending edit, nothing is
     * removed. The edited annot is committed against its backup as an undoable modify that
     * rebuilds the bitmap, and the passed sync flag decides whether the commit is synchronous.
     */
    @Override
    public void onDeselected(DM_Annot annot, boolean sync)
    {
        if (!dirty)
            super.onDeselected(annot, sync);
        else
        {
            modifyAnnot(editingAnnot, annotBackup, true, true, sync, new AnnotChangeListener(this));
            // Detaches and hides the toolbar action bar.
            onAnnotModified();
            hidePropertyBar();
        }
    }

    @Override
    public void addAnnot(int pageIndex, AnnotProperties properties, boolean addUndo, boolean sync,
                  DM_Event.EventListener callback, AppParams params)
    {
        // Starts from an empty ink annot and copies the given properties in. Event tag 1 is used,
        // the same as in createAnnot.
        IA_Annot annot = new IA_Annot(null, 0);

        annot.setProperties(properties);

        addAnnot(pageIndex, annot, 1, addUndo, sync, new AddCallback(this, callback), params);
    }

    /**
     * Creates an ink annot and adds it to the specified page.
     */
    protected DM_Annot createAnnot(String unique, int pageIndex, DM_RectF rect, int color, int opacity,
                                   float lineWidth, int inkType, ArrayList<ArrayList<PointF>> inkList,
                                   ArrayList<ArrayList<Float>> pressList, boolean addUndo, boolean sync,
                                   ResultCallback<DM_Page, DM_Annot, Void> callback)
    {
        IA_Annot annot = IA_Annot.create(docView.getDocument(), null, rect, color, opacity, lineWidth,
                inkType, inkList, pressList);
        // Only a non-empty id replaces the annot's NM.
        if (!StringUtil2.isEmpty((CharSequence) unique))
            annot.setNM(unique);
        addAnnot(pageIndex, annot, 1, addUndo, sync, callback, null);
        return annot;
    }

    protected void addAnnot(int pageIndex, IA_Annot annot, int eventTag, boolean addUndo, boolean sync,
                            ResultCallback<DM_Page, DM_Annot, Void> callback, AppParams params)
    {
        // The annot is prepared against the document before its NM is read into the event below.
        AnnotUtil.prepareAnnot(docView.getDocument(), annot);

        // Holds the page index and the annot's current values. AddEventListener may later
        // overwrite its psi data, and pushes it to the document's undo list when addUndo is set.
        DM_UndoItem undoItem = new IA_AddUndoItem(this);
        undoItem.mPageIndex = pageIndex;
        undoItem.setCurrentValue(annot);

        // Event type 101: execute and redo add the annot to the page, and undo removes it.
        DM_Event event = new IA_Event(101)
        {
            @Override
            public boolean execute(DM_Page page)
            {
                return page.addAnnot(this);
            }

            @Override
            public boolean undo(DM_Page page)
            {
                return page.removeAnnot(this);
            }

            @Override
            public boolean redo(DM_Page page)
            {
                return page.addAnnot(this);
            }
        };
        event.mPageIndex = pageIndex;
        event.mNM = annot.getNM();
        event.mUndoItem = undoItem;
        // Adds apply the current values, not the old ones.
        event.mUseOldValue = false;
        // Tag 1 together with ink type 1 makes AddEventListener copy the psi path from the event
        // data.
        event.mTag = eventTag;

        addAnnotWithEvent(pageIndex, annot, event, addUndo, sync, callback, params);
    }

    @Override
    public DM_Annot addAnnotWithEvent(int pageIndex, DM_Annot annot, DM_Event event, boolean addUndo,
                                      boolean sync, ResultCallback<DM_Page, DM_Annot, Void> callback, AppParams params)
    {
        // Hands the event to the tool manager with AddEventListener, which completes the add and
        // calls the callback. The same annot object is returned.
        reader.getToolManager().notifyEventConditional(2, getType(),
                event, docView.getDocument(), sync, new AddEventListener(this, callback, annot, params, addUndo));
        return annot;
    }

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, boolean sync,
                                          DM_Event.EventListener l, AppParams params)
    {
        // Public modify: new values and the page index come from properties, and old values come
        // from the annot. No modified date is set, and the bitmap is rebuilt.
        IA_ModifyUndoItem undoItem = new IA_ModifyUndoItem(this);
        undoItem.mPageIndex = properties.getPageIndex();
        undoItem.setCurrentValue(properties);
        undoItem.setOldValue(annot);
        runModifyEvent(undoItem, false, true, addUndo, sync, l, params);
    }

    protected void modifyAnnot(DM_Annot annot, DM_Annot oldAnnot, boolean isBuildBitmap, boolean addUndo, boolean sync,
                               DM_Event.EventListener callback)
    {
        // Commits an edited annot against its backup. It stamps the modified date and lets the
        // caller choose whether to rebuild the bitmap.
        DM_UndoItem redoItem = new IA_ModifyUndoItem(this);
        // An annot with no page leaves the undo item's page index at its default.
        if (annot.getPage() != null)
            redoItem.mPageIndex = annot.getPage().getPageIndex();
        redoItem.setOldValue(oldAnnot);
        redoItem.setCurrentValue(annot);
        redoItem.mModifiedDate = AnnotUtil.getCurrentDate();
        runModifyEvent(redoItem, false, isBuildBitmap, addUndo, sync, callback, null);
    }

    protected void runModifyEvent(DM_UndoItem undoItem, boolean useOld, boolean isBuildBitmap, boolean addUndo,
                                         boolean sync, DM_Event.EventListener listener, AppParams params)
    {
        // Event type 103: execute, undo and redo all call the page's modifyAnnot with this event.
        DM_Event event = new IA_Event(103)
        {
            @Override
            public boolean execute(DM_Page page)
            {
                return page.modifyAnnot(this);
            }

            @Override
            public boolean undo(DM_Page page)
            {
                return page.modifyAnnot(this);
            }

            @Override
            public boolean redo(DM_Page page)
            {
                return page.modifyAnnot(this);
            }
        };
        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;
        // Both modifyAnnot overloads pass false, so the current values are applied.
        event.mUseOldValue = useOld;
        modifyAnnotWithEvent(event, isBuildBitmap, addUndo, sync, new ModifyCallback(this, listener), params);
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean addUndo, boolean sync, DM_Event.EventListener callback, AppParams params)
    {
        // The page index is read from annot.getPage(), so the annot must be attached to a page.
        DM_UndoItem undoItem = new IA_DeleteUndoItem(this);
        undoItem.mPageIndex = annot.getPage().getPageIndex();
        undoItem.setOldValue(annot);
        runDeleteEvent(undoItem, addUndo, sync, callback, params);
    }

    protected void runDeleteEvent(DM_UndoItem undoItem, boolean addUndo, boolean sync, DM_Event.EventListener callback,
                                         AppParams params)
    {
        // Event type 102 mirrors an add: execute and redo remove the annot, and undo adds it back.
        DM_Event event = new IA_Event(102)
        {
            @Override
            public boolean execute(DM_Page page)
            {
                return page.removeAnnot(this);
            }

            @Override
            public boolean undo(DM_Page page)
            {
                return page.addAnnot(this);
            }

            @Override
            public boolean redo(DM_Page page)
            {
                return page.removeAnnot(this);
            }
        };
        event.mPageIndex = undoItem.mPageIndex;
        event.mNM = undoItem.mNM;
        event.mUndoItem = undoItem;
        event.mUseOldValue = false;
        removeAnnotWithEvent(event, addUndo, sync, new DeleteCallback(this,callback), params);
    }

    @Override
    public int handleEvent(int pageIndex, AppParams inParams, AppParams outParams)
    {
        // Key 1 of inParams must hold a RectF. The invalidate runs on the UI thread through
        // UpdateRectRunnable, and 0 is returned without waiting.
        RectF rect = (RectF)inParams.getValue(1);
        reader.getMainFrame().getActivity().runOnUiThread(new UpdateRectRunnable(this,rect));
        return 0;
    }

    @Override
    protected ArrayList<Path> buildPaths(PageView pageView, DM_Annot annot)
    {
        return InkPathUtils.buildPaths(pageView, (IA_Annot) annot);
    }

    @Override
    protected void transformAnnot(PageView pageView, DM_Annot annot, Matrix matrix)
    {
        // The bbox is transformed in page view space and converted back to PDF space before it is
        // stored.
        RectF rect = getAnnotRect(pageView, annot);
        matrix.mapRect(rect);
        pageView.convertPageViewRectToPdfRect(rect);
        annot.setBBox(AnnotUtil.toDmRectF(rect));


        IA_Annot inkAnnot = (IA_Annot) annot;
        mapInkPoints(pageView, inkAnnot, matrix);
        // Ink type 1 annots also carry a psi path, which is mapped the same way as the ink points.
        if (inkAnnot.getInkType() == 1)
            mapPsiPoints(pageView, inkAnnot, matrix);
    }

    /**
     * Each PointF from the ink list goes from PDF to page view coordinates, through the matrix,
     * and back to PDF, then is set back on the same object. For example, with a matrix translating
     * by (10, 0), a view point at (50, 80) becomes (60, 80) before the conversion back.
     */
    private void mapInkPoints(PageView pageView, IA_Annot inkAnnot, Matrix matrix)
    {
        float[] point = {0, 0};
        ArrayList<ArrayList<PointF>> paths = inkAnnot.getInkList();
        {
            for (int pathIndex = 0; pathIndex < paths.size(); pathIndex++)
            {
                for (int pointIndex = 0; pointIndex < paths.get(pathIndex).size(); pointIndex++)
                {
                    PointF pointF = paths.get(pathIndex).get(pointIndex);
                    pageView.convertPdfPtToPageViewPt(pointF);
                    point[0] = pointF.x;
                    point[1] = pointF.y;
                    matrix.mapPoints(point);
                    pointF.set(point[0], point[1]);
                    pageView.convertPageViewPtToPdfPt(pointF);
                }
            }
        }
    }

    private void mapPsiPoints(PageView pageView, IA_Annot inkAnnot, Matrix matrix)
    {
        float[] point = {0, 0};
        // A null psi path is skipped.
        ArrayList<PointF> psiPoints = inkAnnot.getPsiPath();
        if (psiPoints != null)
        {
            for (int i = 0; i < psiPoints.size(); i++)
            {
                PointF pointF = psiPoints.get(i);
                pageView.convertPdfPtToPageViewPt(pointF);
                point[0] = pointF.x;
                point[1] = pointF.y;
                matrix.mapPoints(point);
                pointF.set(point[0], point[1]);
                pageView.convertPageViewPtToPdfPt(pointF);
            }
        }
    }

    @Override
    protected void resetState()
    {
        // After the reset, a later deselect takes the plain base path instead of committing an
        // edit.
        annotBackup = null;
        editingAnnot = null;
        dirty = false;
    }

    @Override
    protected void onAnnotAdded()
    {
        // Only an Ink current annot gets the toolbar. With no current annot or another type, the
        // method returns without touching the bar.
        DM_Annot annot = docView.getDocument().getCurrentAnnot();

        if (annot == null)
        {
            return;
        }

        if (!annot.getType().equals("Ink"))
        {
            return;
        }

        updateToolbarActions();
        propertyBarMgr.setItems(toolbarActions);

        // The bbox goes from PDF to page view to display coordinates, so the bar is placed over
        // the annot on screen.
        RectF r = annot.getBBox().toRectF();
        docView.convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), r);
        docView.convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), r);

        // Show the property bar.
        propertyBarMgr.showAt(r);
        // The listener is set after showAt, and onAnnotModified clears it again.
        propertyBarMgr.setListener(new ToolbarActionListener(this));
    }

    @Override
    protected void onAnnotModified()
    {
        propertyBarMgr.setListener(null);
        propertyBarMgr.hide();
    }

    @Override
    public void onPropertyChanged(long property)
    {
        DM_Annot annot = docView.getDocument().getCurrentAnnot();

        if (annot == null)
        {
            return;
        }

        if (!(annot instanceof IA_Annot))
        {
            return;
        }

        IA_Annot inkAnnot = (IA_Annot) annot;

        // The property argument is not read, so which properties show depends only on this mask
        // and the ink type.
        long flags = getPropertyMask();
        if (inkAnnot.getInkType() == 1)
            flags &= ~4L; // Ink type 1 drops property bit 4.

        // The handler becomes the listener, and the bar is filled with colours and base items
        // before the mask selects what shows.
        propertyBar.setPropertyListener(this);
        fillPropertyBar(propertyBar);

        // Select the required properties.
        propertyBar.selectObject(flags);

        RectF r = annot.getBBox().toRectF();
        docView.convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), r);
        docView.convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), r);

        // Show the property panel
        propertyBar.showRect(r, false);
    }

    @Override
    public void setupPaint(PageView pageView, Paint paint, DM_Annot annot)
    {
        // The cap is forced round after the base setup. Ink type 1 paths are filled, and all
        // others are stroked.
        super.setupPaint(pageView, paint, annot);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (((IA_Annot) annot).getInkType() == 1)
            paint.setStyle(Paint.Style.FILL);
        else
            paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected long getPropertyMask()
    {
        // The mask comes from the path helper. onPropertyChanged may clear bit 4 from it.
        return inkHelper.getAnnotType();
    }

    @Override
    protected void fillPropertyBar(PropertyBarActions bar)
    {
        // The bar gets a copy of the shared fill colour table, so changes to the array it holds
        // leave the static table untouched.
        int[] array = new int[PropertyBarActions.fillColors.length];
        System.arraycopy(PropertyBarActions.fillColors, 0, array, 0, array.length);
        bar.setColors(array);
        super.fillPropertyBar(bar);
    }

    protected void clearToolbarActions()
    {
        toolbarActions.clear();
    }

    protected void updateToolbarActions()
    {
        DM_Annot annot = docView.getDocument().getCurrentAnnot();
        if (annot == null)
        {
            return;
        }

        // Actions are added in the order 6, 3, 2. A locked annot, or a document that cannot add
        // annots, gets only 3. File type 3 drops action 3, so a locked annot in such a file gets
        // an empty list.
        boolean bReadonly = AnnotUtil.isLocked(docView.getDocument(), annot);

        // Cleared before refilling, so repeated calls do not stack duplicate ids.
        toolbarActions.clear();
        if (!bReadonly && docView.getDocument().canAddAnnot())
        {
            toolbarActions.add(6);
        }

        if (docView.getDocument().getFileDescriptor().fileType != 3)
        {
            toolbarActions.add(3);
        }

        if (!bReadonly && docView.getDocument().canAddAnnot())
        {
            toolbarActions.add(2);
        }
    }


}
