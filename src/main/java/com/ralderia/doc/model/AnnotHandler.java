/*
 * Base for per-type annotation tools: it keeps the selected annotation's editing state, turns
 * touches into move or resize drags, draws a live preview of the drag, and syncs color, opacity
 * and line width with the property bar and annotation menu. Selection and deselection repaint the
 * annotation's area and set or clear the editing state, either right away or from a render
 * listener. Adds, edits and removals go out as document events through the tool manager, and the
 * matching listener classes apply them to the page, undo list and screen. Subclasses supply the
 * paths, the transform and the per-type hooks.
 */
package com.ralderia.doc.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.annot.AnnotGeometry;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;

import java.util.ArrayList;

public abstract class AnnotHandler implements com.ralderia.doc.AnnotHandler, PropertyBarActions.PropertyListener{
	/**
	 * Set on selection together with annotBackup, a clone taken at the same moment; onDraw only
	 * previews the annotation that equals this one.
	 */
	public DM_Annot editingAnnot;
	protected DM_Annot annotBackup;
	
	// 0: move the whole annot, 1: resize by a control point
	protected int touchMode;
	// 0: idle, 1: dragging after a touch down, 2: dragging after a single tap
	protected int dragState;
	/**
	 * Index of the control point grabbed on touch down, as returned by
	 * AnnotGeometry.hitTestHandle; -1 means none was hit, and it is set back to -1 after every
	 * drag.
	 */
	protected int handleIndex;
	
	/**
	 * Cleared on selection and set whenever a property change or a finished drag alters the
	 * editing annotation.
	 */
	protected boolean dirty;
	
	protected Paint paint;
	/**
	 * downPoint and lastPoint are page view coordinates; lastPoint minus downPoint is the drag
	 * offset that both onDraw and the final transform use, and both are reset to (0,0) after a
	 * drag so the offset is zero while idle.
	 */
	protected PointF downPoint;
	protected PointF lastPoint;
		
	protected int color;
	/**
	 * Kept on the 0 to 100 scale; setOpacity converts it to 0 to 255 before storing it on the
	 * annotation.
	 */
	protected int opacity;
	protected float lineWidth;
	public String type;
	
	public AppContext app;
	
	public ReaderContext reader;
	
	public Context context;
	
	public DocView docView;
	
	public PropertyBarController propertyBarMgr;
	
	protected PropertyBarActions propertyBar;
	
	/**
	 * Scratch rectangle that the listener classes fill with a rounded refresh area just before
	 * each refresh call, so its contents only mean anything right after being filled.
	 */
	Rect tmpRect = new Rect();
	
	
	public AnnotHandler(String type){
		// reader must be fetched first because the document view and both property bar objects are
		// reached through it.
		app = AppContext.getInstance();
		reader = app.getReaderContext();
		context = AppContext.getInstance().getApplicationContext();
		docView = reader.getDocView();
		propertyBarMgr = reader.getMainFrame().getPropertyBarHost();
		propertyBar = reader.getMainFrame().getPropertyBar();
		this.type = type;
		// One paint, set up for stroked antialiased lines, is reused for every preview path;
		// setupPaint sets its color, alpha and width per annotation.
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setDither(true);
		downPoint = new PointF();
		lastPoint = new PointF();
	}
	
	protected abstract	 ArrayList<Path> buildPaths(PageView view, DM_Annot annot);
	
	public int getColor(){
		return color;
	}
	
	/**
	 * Stores the handler color, applies the converted color to the annotation being edited and
	 * repaints it with no extra margin; with property sync on, the annotation menu gets the same
	 * color.
	 */
	public void setColor(int color){
		this.color = color;
		if(editingAnnot != null){
			editingAnnot.setColor(AnnotUtil.convertColor(color));
			dirty = true;
			refreshAnnot(editingAnnot,0,0);
		}
		if(app.getSettings().isPropertySyncEnabled()){
			getAnnotMenu().setColor(color);
		}
	}
	
	public int getOpacity(){
		return opacity;
	}
	
	public void setOpacity(int opacity){
		this.opacity = opacity;
		if(editingAnnot != null){
			editingAnnot.setOpacity(AnnotUtil.opacity100To255(opacity));
			dirty = true;
			refreshAnnot(editingAnnot,0,0);
		}
		if(app.getSettings().isPropertySyncEnabled()){
			getAnnotMenu().setOpacity(opacity);
		}
	}
	
	public float getLineWidth(){
		return lineWidth;
	}
	
	public void setLineWidth(float lineWidth){
		this.lineWidth = lineWidth;
		if(editingAnnot != null){
			// Half the width change is how far each side of the stroke moves. Example: going from
			// 2 to 6 gives delta 2, so the box is inset by -2 and grows 2 on each side; going from
			// 6 to 2 gives delta -2 and a shrinking box.
			float delta = (lineWidth - editingAnnot.getLineWidth()) / 2;
			DM_RectF bbox = editingAnnot.getBBox();
			bbox.inset(-delta,-delta);
			editingAnnot.setLineWidth(lineWidth);
			dirty = true;
			// A growing stroke is covered by the already enlarged box; a shrinking one needs an
			// extra margin of -delta + 1, 3 units in the example above, so the area the wider
			// stroke used to cover is repainted.
			if(delta > 0){
				refreshAnnot(editingAnnot,0,0);
			}
			else{
				refreshAnnot(editingAnnot,-delta + 1, -delta + 1);
			}
		}
		if(app.getSettings().isPropertySyncEnabled()){
			getAnnotMenu().setThickness(lineWidth);
		}
	}

	/**
	 * Opens the property bar for the document's current annotation: it registers this handler for
	 * changes, loads its values and places the bar over the annotation's box after converting it
	 * from PDF to page view to display coordinates. With no current annotation nothing happens.
	 */
	public void onPropertyChanged(long property) {
		DM_Annot currentAnnot = docView.getDocument().getCurrentAnnot(); 
		if(currentAnnot != null){
			propertyBar.setPropertyListener(this);
			fillPropertyBar(propertyBar);
			propertyBar.selectObject(getPropertyMask());
			
			RectF rect = currentAnnot.getBBox().toRectF();
			//convert to docview coordinate
			docView.convertPdfRectToPageViewRect(currentAnnot.getPage().getPageIndex(),rect);
			//convert to device coordinate
			docView.convertPageViewRectToDisplayViewRect(currentAnnot.getPage().getPageIndex(), rect);
			
			propertyBar.showRect(rect, false);
		}
		
	}
	
	@Override
	public void onIntChanged(long property, int value) {
		// Property 1 sets the color; 128 first pushes the value to the menu's fill color when sync
		// is on, then sets the color the same way; 2 sets opacity; other values are ignored.
		if (property == 1L){
			setColor(value);
		}
		else if (property == 128L){
			if(app.getSettings().isPropertySyncEnabled()){
				getAnnotMenu().setFillColor(value);
			}
			setColor(value);
		}
		else if (property == 2L) {
			setOpacity(value);
		}
	}

	@Override
	public void onFloatChanged(long property, float value) {
		// Only property 4 is handled, and it sets the line width.
		if (property == 4L){
			setLineWidth(value);
		}
	}

	@Override
	public void onStringChanged(long property, String value) {
	}

	@Override
	public String getType() {
		return type;
	}
	
	

	/**
	 * Empty here, so adding or editing from properties does nothing unless overridden.
	 */
	@Override
	public void addAnnot(int pageIndex, AnnotProperties props,
						boolean undo, boolean redraw,
						DM_Event.EventListener listener, AppParams params) {}

	@Override
	public void modifyAnnot(DM_Annot annot, AnnotProperties props,
						boolean undo, boolean redraw,
						DM_Event.EventListener listener, AppParams params) {}
	
	@Override
	public boolean canTouch(DM_Annot annot) {
		// Touchable annotations are exactly those whose type string equals this handler's type.
		if (annot.getType().equals(type)) {
			return true;
		}
		return false;
	}

	@Override
	public DM_RectF getAnnotBBox(DM_Annot annot) {
		return annot.getBBox();
	}

	@Override
	public boolean containsPoint(DM_Annot annot, PointF point) {
		// point must already be in PDF coordinates, like the box; onTouchEvent converts it before
		// calling.
		DM_RectF r = this.getAnnotBBox(annot);
		return r.contains(point.x,point.y);
	}

	protected abstract void resetState();
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is consumed only while this handler is the active tool: it clears the
		// current annotation and returns true; any other key, or another active handler, returns
		// false.
		if (reader.getToolManager().getCurrentAnnotHandler() == this) { // current handler is this.
			if (keyCode == KeyEvent.KEYCODE_BACK){
				docView.getDocument().setCurrentAnnot(null, true);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onSelected(DM_Annot annot, boolean listener) {
		dirty = false;
		// When the page isn't shown the editing state is set at once; otherwise the annotation's
		// area is re-rendered first and SetCurrentAnnotListener sets it afterward, only if the
		// annotation is still current then.
		PageView view = docView.getPageView(annot.getPage().getPageIndex());
		if(view == null){
			annotBackup = annot.clone();
			editingAnnot = annot;
		}
		else{
			RectF rect = annot.getBBox().toRectF();
			view.convertPdfRectToPageViewRect(rect);
			Rect r = AnnotUtil.toRect(rect);
			view.refresh(r, listener, false, new SetCurrentAnnotListener(this,annot));
		}
		onAnnotAdded();
	}
	
	@Override
	public void onDeselected(DM_Annot annot, boolean listener ) {
		// Without a shown page the state is reset at once; with listener false the area is
		// refreshed and reset directly; otherwise ResetStateListener resets it after the refresh,
		// unless the editing annotation is current again by then.
		PageView view = docView.getPageView(annot.getPage().getPageIndex());
		if(view == null){
			resetState();
		}
		else{
			RectF rect = AnnotGeometry.getAnnotViewRect(view,annot);
			Rect r = new Rect();
			rect.roundOut(r);
			if(listener == false){
				view.refresh(r);
				resetState();
			}
			else{
				view.refresh(r, listener, false, new ResetStateListener(this));
			}
		}
		onAnnotModified();
		hidePropertyBar();
	}
	
	@Override
	public boolean onTouchEvent(DocView docView, MotionEvent motionEvent1,
			MotionEvent motionEvent2, int changedEvent, PointF point) {
		return false;
	}
	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent1,
			MotionEvent motionEvent2, int changedEvent, PointF point,
			DM_Annot annot) {
		
		switch(changedEvent){
		case MotionEvent.ACTION_DOWN:
			// A drag can only start on the current annotation and on its own page. Control points
			// are tested first, in page view coordinates, so a grabbed handle resizes (touchMode
			// 1) even where it overlaps the body; otherwise a touch inside the box moves it
			// (touchMode 0).
			if(pageView.getPageIndex() == annot.getPage().getPageIndex() && annot == docView.getDocument().getCurrentAnnot()){
				handleIndex = AnnotGeometry.hitTestHandle(AnnotGeometry.getAnnotViewRect(pageView, annot),point);
				if(handleIndex != -1){
					dragState = 1;
					touchMode = 1;
					downPoint.set(point);
					lastPoint.set(point);
					return true;
				}
				
				// A copy is converted so the caller's point stays in page view coordinates.
				PointF tempPoint = new PointF(point.x,point.y);
				pageView.convertPageViewPtToPdfPt(tempPoint);
				boolean isTouched = containsPoint(annot,tempPoint);
				if(isTouched){
					dragState = 1;
					touchMode = 0;
					downPoint.set(point);
					lastPoint.set(point);
					return true;
				}
			}
			break;
		// Move, up and cancel share one block; up and cancel additionally finish the drag.
		case MotionEvent.ACTION_MOVE:
			
		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_CANCEL:
			if(dragState > 0 && pageView.getPageIndex() == annot.getPage().getPageIndex() && annot == docView.getDocument().getCurrentAnnot()){
				// A locked annotation, or a document that refuses annotation changes, never moves:
				// the events are consumed and, on up or cancel, the drag state is cleared and the
				// property bar shown again.
				if(AnnotUtil.isLocked(docView.getDocument(), annot) || docView.getDocument().canAddAnnot() == false){
					
					
					if(changedEvent == MotionEvent.ACTION_UP || changedEvent == MotionEvent.ACTION_CANCEL){
						dragState = 0;
						downPoint.set(0,0);
						lastPoint.set(0,0);
						touchMode = -1;
						handleIndex = -1;
						if(editingAnnot == docView.getDocument().getCurrentAnnot()){
							RectF rect = annot.getBBox().toRectF();
							//convert to docview coordinate
							docView.convertPdfRectToPageViewRect(annot.getPage().getPageIndex(),rect);
							//convert to device coordinate
							docView.convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), rect);
							
							propertyBarMgr.showAt(rect);
						}
					}
					return true;
				}
				
				// The repaint covers the union of the rectangle at the previous offset and at the
				// new one, inflated, so both the old and the new position are redrawn.
				if(point.x != lastPoint.x || point.y != lastPoint.y){
					if(propertyBarMgr.isShowing()){
						propertyBarMgr.hide();
					}

					RectF oldRect = AnnotGeometry.calculateRect(pageView,annot, touchMode, handleIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
					RectF newRect = AnnotGeometry.calculateRect(pageView,annot, touchMode, handleIndex, point.x - downPoint.x, point.y - downPoint.y);
					
					// The correction adjusts the new rectangle and the same shift is added to
					// lastPoint, keeping the stored offset in step with the corrected rectangle.
					// Example: down at (100,100), move to (130,90) with zero correction gives
					// lastPoint (130,90) and an offset of (30,-10).
					PointF parallel = AnnotGeometry.calculateCorrection(pageView,newRect, touchMode, handleIndex);
					AnnotGeometry.applyCorrection(newRect, touchMode, handleIndex, parallel);
					lastPoint.set(point.x + parallel.x, point.y + parallel.y);
					
					newRect.union(oldRect);
					
					AnnotGeometry.inflate(newRect);
					pageView.invalidate(newRect);
				}
				if(changedEvent == MotionEvent.ACTION_UP || changedEvent == MotionEvent.ACTION_CANCEL){
					
					// The annotation is transformed only if the offset is non-zero; its box in
					// page view coordinates plus the offset gives the matrix, built the same way
					// as the one onDraw uses for the preview.
					if(!lastPoint.equals(downPoint)){
						RectF rect = annot.getBBox().toRectF();
						pageView.convertPdfRectToPageViewRect(rect);
						Matrix matrix = AnnotGeometry.calculateMatrix(rect, touchMode, handleIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
						transformAnnot(pageView, annot, matrix);
						dirty = true;
					}
					
					// Resetting the points to (0,0) and touchMode and handleIndex to -1 leaves a
					// zero offset for the next onDraw.
					dragState = 0;
					downPoint.set(0,0);
					lastPoint.set(0,0);
					touchMode = -1;
					handleIndex = -1;
					if(editingAnnot == docView.getDocument().getCurrentAnnot()){
						RectF rect = annot.getBBox().toRectF();
						//convert to docview coordinate
						docView.convertPdfRectToPageViewRect(annot.getPage().getPageIndex(),rect);
						//convert to device coordinate
						docView.convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), rect);
						
						propertyBarMgr.showAt(rect);
					}
				}
				return true;
			}
			break;
		// For event codes 100 and 101 a different annotation becomes current, and with 101 a move
		// drag also starts from this point (dragState 2). If the annotation is already current,
		// the event is consumed only when the point lies inside it on its own page.
		case 100:
		case 101:
			DM_Annot hit_annot = annot;
			if(hit_annot != docView.getDocument().getCurrentAnnot()){
				docView.getDocument().setCurrentAnnot(hit_annot, true);
				if(changedEvent == 101){
					dragState = 2;
					touchMode = 0;
					downPoint.set(point);
					lastPoint.set(point);
				}
			}
			else{
				PointF tempPoint = new PointF(point.x,point.y);
				pageView.convertPageViewPtToPdfPt(tempPoint);
				if(pageView.getPageIndex() == hit_annot.getPage().getPageIndex() && containsPoint(hit_annot, tempPoint)){
					return true;
				}
				else{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	protected abstract void transformAnnot(PageView view, DM_Annot annot, Matrix matrix);
	
	protected abstract void onAnnotAdded();	
	protected abstract void onAnnotModified();
	protected abstract long getPropertyMask();
	protected abstract AnnotMenu getAnnotMenu();
	
	@Override
	public void onDraw(PageView view, Canvas canvas, DM_Annot annot) {
		// Only the annotation being edited, of this handler's type and on this page, is drawn
		// here; each path is moved by the drag matrix so the preview follows the finger.
		if(annot != null && annot.getType().equals(type) && editingAnnot == annot && annot.getPage().getPageIndex() == view.getPageIndex()){
			RectF rect = annot.getBBox().toRectF();
			view.convertPdfRectToPageViewRect(rect);
			Matrix matrix = AnnotGeometry.calculateMatrix(rect, touchMode, handleIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
			RectF tempRect = AnnotGeometry.calculateRect(view,annot, touchMode, handleIndex, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);

			ArrayList<Path> pathList = buildPaths(view, editingAnnot);
			for(int i = 0; i < pathList.size(); i++){
				Path path = pathList.get(i);
				
				path.transform(matrix);
				
				setupPaint(view,paint,editingAnnot);
				
				canvas.drawPath(path, paint);
			}
			
			if(annot == docView.getDocument().getCurrentAnnot()){
				// The frame color is forced fully opaque before conversion; a locked annotation
				// gets a plain frame, otherwise resize controls.
				int color = AnnotUtil.convertColor(0xff000000 | annot.getColor());
				int opacity = annot.getOpacity();
				if(AnnotUtil.isLocked(docView.getDocument(), annot)){
					AnnotGeometry.drawFrame(canvas, tempRect,color,opacity);
				}
				else{
					AnnotGeometry.drawControls(canvas, tempRect,color,opacity);
				}
			}
		}
		
	}
	
	@Override
	public void onDraw(DocView docView, Canvas canvas) {
		// Keeps the property bar over the current annotation as the view redraws, but only when
		// this handler owns that annotation and its page is shown.
		DM_Annot lastHeightlight = this.docView.getDocument().getCurrentAnnot();
		if(lastHeightlight != null && lastHeightlight.getAnnotHandler() == this && docView.getPageView(lastHeightlight.getPage().getPageIndex()) != null){
			RectF rect = lastHeightlight.getBBox().toRectF();
			//convert to docview coordinate
			this.docView.convertPdfRectToPageViewRect(lastHeightlight.getPage().getPageIndex(),rect);
			//convert to device coordinate
			this.docView.convertPageViewRectToDisplayViewRect(lastHeightlight.getPage().getPageIndex(), rect);

			propertyBarMgr.updateRect(rect);
			if(propertyBar.isVisible()){
				propertyBar.setRect(rect);
			}
		}
	}

	public RectF getAnnotRect(PageView view, DM_Annot annot){
		RectF r = annot.getBBox().toRectF();
		view.convertPdfRectToPageViewRect(r);
		return r;
	}
	
	/**
	 * Invalidates the editing annotation's inflated view rectangle, widened on each side by dx and
	 * dy converted to page view size plus 5.
	 */
	public void refreshAnnot(DM_Annot annot,float dx, float dy){
		PageView view = docView.getPageView(editingAnnot.getPage().getPageIndex());
		if(view != null){
			
			RectF rect = AnnotGeometry.getAnnotViewRect(view, editingAnnot);
			
			AnnotGeometry.inflate(rect);
			
			rect.inset(-view.convertPdfSizeToPageViewSize(dx) - 5,-view.convertPdfSizeToPageViewSize(dy) - 5);
			
			view.invalidate(rect);
		}
	}


	
	/**
	 * Marks the document modified, hands the event to the tool manager with an
	 * AddAnnotEventListener that does the rest, and returns the given annotation.
	 */
	public DM_Annot addAnnotWithEvent(
			final int pageIndex, DM_Annot annot, DM_Event event, 
			final boolean undo, final boolean refresh,
			final ResultCallback<DM_Page, DM_Annot, Void> callBack,
			final AppParams params){

		docView.getDocument().setModified(true);//set document modified.
		DM_Event.EventListener listener = new AddAnnotEventListener(this, callBack, annot, params, undo);
		reader.getToolManager().notifyEventConditional(2, getType(), event, docView.getDocument(), refresh, listener);
		return annot;
	}


	protected void modifyAnnotWithEvent(
			DM_Event event, 
			final boolean refresh,
			final boolean undo,
			final boolean listener,
			final ResultCallback<DM_Page, DM_Annot, Void> callBack,
			final AppParams params){

		docView.getDocument().setModified(true);//set document modified.
		// refresh becomes the listener's redraw flag, while listener is the flag the tool manager
		// receives.
		DM_Event.EventListener dmEvent = new ModifyAnnotEventListener(this, callBack, undo, params, refresh);
		reader.getToolManager().notifyEventConditional(2, getType(), event, docView.getDocument(), listener, dmEvent);
	}

	protected void removeAnnotWithEvent(
			DM_Event event, 
			final boolean undo,
			final boolean listener,
			final ResultCallback<DM_Page, Void, Void> callBack,
			final AppParams params){
		
		// When the removed annotation's name matches the current annotation's, the current
		// annotation is cleared before the event is dispatched.
		if(event.mNM != null && event.mNM.length() > 0 && docView.getDocument().getCurrentAnnot() != null){
			if(event.mNM.equals(docView.getDocument().getCurrentAnnot().getNM())){
				docView.getDocument().setCurrentAnnot(null, false);
			}
		}
		
		DM_Event.EventListener dmEvent = new RemoveAnnotEventListener(this, callBack, params, undo);
		reader.getToolManager().notifyEventConditional(2, getType(), event, docView.getDocument(), listener, dmEvent);
	}


	/**
	 * Opacity goes straight to alpha because annotations hold it on the 0 to 255 scale; the line
	 * width is converted from PDF to page view size.
	 */
	public void setupPaint(PageView view, Paint paint, DM_Annot annot){
		paint.setColor(AnnotUtil.convertColor(annot.getColor()));
		paint.setAlpha(annot.getOpacity());
		paint.setStrokeWidth(view.convertPdfSizeToPageViewSize(annot.getLineWidth()));
	}
	
	
	@Override
	public int handleEvent(int type, AppParams originParams, AppParams userParams) {
		return 10;
	}
	
	/**
	 * hide property bar if it has been displayed.
	 */
	protected void hidePropertyBar(){
		if(propertyBar.isVisible()){
			propertyBar.reset();
		}
	}
	
	/**
	 * Loads color, opacity and line width under properties 1, 2 and 4, the same ones onIntChanged
	 * and onFloatChanged handle, then disables the bar.
	 */
	protected void fillPropertyBar(PropertyBarActions propertyBar2){
		propertyBar2.setPropertyInt(1L, getColor());
		propertyBar2.setPropertyInt(2L, getOpacity());
		propertyBar2.setPropertyFloat(4L, getLineWidth());
		propertyBar2.setEnabled(false);
	}
	
}
