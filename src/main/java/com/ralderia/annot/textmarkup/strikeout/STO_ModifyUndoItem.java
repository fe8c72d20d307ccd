/*
 * Undo entry for a changed strikeout that keeps two snapshots, undo and redo, of contents, color,
 * opacity, per-line rects, bounding box and quad points. Undo or redo first copies the matching
 * snapshot into this item's current fields, then sends a modify event built from this item to the
 * tool manager. The OOM variant sends a modify event with the current fields through
 * notifyEventOther and no callback.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class STO_ModifyUndoItem extends STO_UndoItem {
	private static final long serialVersionUID = -5906109778318776434L;
	public STO_ModifyUndoItem() {
	}

	/**
	 * Snapshot written into the current fields by undo.
	 */
	public String mUndoContents;
	public int mUndoColor;
	public int mUndoOpacity;
	public ArrayList<RectF> mUndoRects = new ArrayList<RectF>();
	public DM_RectF mUndoBbox = new DM_RectF();
	public ArrayList<QuadPoints> mUndoQuadPoints = new ArrayList<QuadPoints>();

	/**
	 * Snapshot written into the current fields by redo.
	 */
	public String mRedoContents;
	public int mRedoColor;
	public int mRedoOpacity;
	public ArrayList<RectF> mRedoRects = new ArrayList<RectF>();
	public DM_RectF mRedoBbox = new DM_RectF();
	public ArrayList<QuadPoints> mRedoQuadPoints = new ArrayList<QuadPoints>();

	@Override
	public boolean undo() {
		// Creating the event before copying the snapshot still works because the event refers to
		// this item itself, so it carries the values set below.
		STO_ModifyEvent event = new STO_ModifyEvent(this);
		event.mUndoItem.mNM = mNM;
		event.mPageIndex = mPageIndex;
		mColor = mUndoColor;	
		mOpacity = mUndoOpacity;
		mContents = mUndoContents;
		// setRectFs also resets mRectCount to the snapshot size, and setQuadPoints deep-copies, so
		// the current quads do not share points with the snapshot.
		setRectFs(mUndoRects);
		setBbox(mUndoBbox);
		setQuadPoints(mUndoQuadPoints);
        
		DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "StrikeOut", event, document, new UndoModifyCallback(this));

		return true;
	}

	@Override
	public boolean redo() {
		STO_ModifyEvent event = new STO_ModifyEvent(this);
		event.mPageIndex = mPageIndex;
		mColor = mRedoColor;
		mOpacity = mRedoOpacity;
		mContents = mRedoContents;
		setRectFs(mRedoRects);
		setBbox(mRedoBbox);
		setQuadPoints(mRedoQuadPoints);
		 
		DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "StrikeOut", event, document, new RedoModifyCallback(this));

		return true;
	}
	
	@Override
	public boolean redoForOOM() {
		STO_ModifyEvent event = new STO_ModifyEvent(this);
		
		DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, "StrikeOut", event, document, null);

		return false;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
