/*
 * Implements text selection on a page: custom action 101 picks the word or text object under the
 * point, or opens an insert menu on a blank spot, and dragging either handle moves the start or
 * end of the range. The touch handlers update the shared textSelection, its PDF-space box and the
 * hasSelection and isAnnotating flags. refreshSelection and the clear paths invalidate the merged
 * old and new view rects, grown by inflateForHandles so the handle bitmaps are repainted.
 * onDraw(PageView) paints the highlight, edge lines and handles, while onDraw(DocView) keeps the
 * property bar placed at the selection. Menu items come from updateMenuItems, which reads document
 * permissions, loaded modules and registered HandleEntry callbacks.
 */
package com.ralderia.module.textselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.AppEventManager;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.module.editor.EditModule;
import com.ralderia.module.editor.EditTxtImgTool;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.tts.TtsModule;
import com.ralderia.view.loupe.LoupeView;
import com.ralderia.view.propertybar.PropertyBarController;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

import java.util.ArrayList;

public class TextSelectTool implements DocSelection {
	/**
	 * Loupe view shown during a handle drag; it is added to the root layout in onActivate and
	 * removed in onDeactivate, so touch input needs onActivate to have run first.
	 */
	private LoupeView popupView;
	
    /**
     * A character whose code equals any value here ends a word in expandWordRange; the scan stops
     * on it and leaves it out of the range.
     */
    int[] wordBreakChars = new int[] {
            0x0000, 0x000A, 0x000D, 0x0020,
            0x0021, 0x0022, 0x0023, 0x0024,
            0x0025, 0x0026, 0x0027, 0x0028,
            0x0029, 0x002A, 0x002B, 0x002C,
            0x002D, 0x002E, 0x002F, 0x003A,
            0x003B, 0x003C, 0x003D, 0x003E,
            0x003F, 0x0040 };

    int[] spaceChars = new int[] {
            0x0000, 0x000A, 0x000D, 0x0020 };
	
	private int dragMode = 0; // 0 idle, 1 for dragging the start bar, 2 for dragging the end bar.
	/**
	 * Page that owns the selection; set on action 101 and used by both onDraw methods,
	 * updateSelectionEnd and the clear paths to find the page view.
	 */
	public int pageIndex;
	/**
	 * Page view size captured at touch down or when a selection starts; updateDragRect clamps drag
	 * points to it.
	 */
	private int pageWidth;
	private int pageHeight;
	private Point downPoint = new Point();
	private RectF dragRect = new RectF();
 /**
  * View-space area swept by drags since the selection began; each move unions dragRect into it,
  * and it is emptied whenever the selection is cleared.
  */
 RectF selectRect = new RectF();
	/**
	 * The same object is cast to the listener type below, so SelectionEventCallback must implement
	 * both interfaces.
	 */
	DM_Event.Callback eventCallback = new SelectionEventCallback(this);
	/** Told when a markup made from the selection was added. */
	DM_Event.EventListener eventListener = (DM_Event.EventListener) eventCallback;
	
	private Paint paint = new Paint();
	/**
	 * View-space box last invalidated for the selection; refreshSelection merges it with the new
	 * box so that a shrinking selection erases its old area, then replaces it.
	 */
	public RectF viewRect;
	/**
	 * Holds the result of mergeRects; some branches return this object itself, so a returned rect
	 * must be used before the next call.
	 */
	private RectF unionRect;
	public Bitmap handleBitmap;
	
	public PropertyBarController toolbar;
	private ArrayList<Integer> quickActions;
	private ArrayList<Integer> menuItems;
	ArrayList<Integer> extraItems;
	/**
	 * Whether some text is selected.
	 */
	public boolean hasSelection;
	/**
	 * Whether the menu for a tap on an empty spot is shown.
	 */
	public boolean isAnnotating;
	
	/**
	 * Non-null only while the blank-spot menu is open; onDraw(DocView) then anchors the toolbar at
	 * pagePoint instead of the selection box.
	 */
	PointF touchPoint = null;
	/**
	 * PDF-space copy of the blank-spot point, read by applyEdit and onDraw(DocView).
	 */
	PointF pagePoint;
	RectF touchRect;
	
	protected final TextSelection textSelection = new TextSelection();
	/**
	 * Registered extensions; updateMenuItems appends each entry's handleType to both the quick
	 * actions and the blank-spot menu.
	 */
	ArrayList<HandleEntry> callbacks = new ArrayList<HandleEntry> ();
	
	/**
	 * barListener serves the selection toolbar and menuListener the blank-spot menu; onTouchEvent
	 * sets the matching one each time it shows the toolbar.
	 */
	PropertyBarController.IndexCallback barListener = new PropertyBarMenuListener(this);
	PropertyBarController.IndexCallback menuListener = new AnnotMenuListener(this);
	
	private AppContext appCore;
	ReaderContext readManager;
	Context context;
	DocView docView;
	
	private AnnotEventListener annotListener;
	
    /**
     * An entry already present, as judged by indexOf, is not added again, so its menu item cannot
     * appear twice.
     */
    public void addCallback(HandleEntry callback) {
		if(callbacks.indexOf(callback)<0)
			callbacks.add(callback);
	}
	public void removeCallback(HandleEntry callback) {callbacks.remove(callback);};
	
	public interface SelectCallback{
		void onHandleMoved(int handleType, PageView page, PointF ended);
	};
	
	public static class HandleEntry {
		public int handleType;
		public SelectCallback callback;
		/** The menu item this entry adds, and what runs when it is picked. */
		public int menuId;
		public MenuHandler handler;
	};

	/** Runs a registered menu item on the selection (or page view) at point, in page view space. */
	public interface MenuHandler {
		void onItemClick(int menuId, Object target, PointF point);
	}
	
    /**
     * Gets the reader, doc view and toolbar from the app singleton, so the reader context must
     * exist before construction. The two listeners registered here, one held in the stateListener
     * field declared further down, stay attached until unregisterListeners is called.
     */
    public TextSelectTool() {
    	appCore = AppContext.getInstance();
    	docView = appCore.getReaderContext().getDocView();
    	context = appCore.getApplicationContext();
    	readManager = appCore.getReaderContext();
    	
    	paint.setAntiAlias(true);
    	// Multiply blending keeps the text under the highlight visible instead of painting over
    	// it.
    	paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.MULTIPLY));
    	viewRect = new RectF();
    	unionRect = new RectF();
    	
        handleBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable._30500_rv_textselect_handler);
        
        
    	toolbar = readManager.getMainFrame().getPropertyBarHost();

		quickActions = new ArrayList<Integer>();
		menuItems = new ArrayList<Integer>();
		extraItems = new ArrayList<Integer>();
		
		hasSelection = false;
		isAnnotating = false;
		annotListener = new SelectionAnnotListener(this);
		
    	AppEventManager manager = AppContext.getInstance().getEventManager();
    	stateListener = new DocChangeListener(this);
    	manager.registerListener(stateListener);
		AppContext.getInstance().getEventManager()
		.registerListener(annotListener);
    }
    
	@Override
	public void onActivate() {
		popupView = new LoupeView(AppContext.getInstance().getApplicationContext());
		AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(popupView);
		popupView.setVisibility(View.GONE);
	}

	@Override
	public void onDeactivate() {
        // Always clear	    
		RectF oldRect = new RectF(textSelection.getBBox());
        textSelection.clear();
        selectRect.setEmpty();
        PageView page = docView.getPageView(pageIndex);
        if (page != null) {
        page.convertPdfRectToPageViewRect(oldRect);
        RectF dirtyRect = mergeRects(oldRect, viewRect);
        Rect viewDirtyRect = new Rect();
        dirtyRect.roundOut(viewDirtyRect);

        inflateForHandles(viewDirtyRect);
        page.invalidate(viewDirtyRect);
        }
		
		// hide toolbar
		toolbar.hide();
		hasSelection = false;
		
		AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(popupView);
	}	
	
	public void unregisterListeners()
	{
		AppContext.getInstance().getEventManager()
				.unregisterListener(annotListener);
		AppContext.getInstance().getEventManager()
				.unregisterListener(stateListener);
	}
	
	/**
	 * Rebuilds all three lists on every call. Quick actions depend on copy and annotation rights
	 * and on which markup modules are loaded, the blank-spot menu depends on annotation and
	 * content-edit rights, and the extra items are fixed. Callers read quickActions right after
	 * this to decide whether to show the toolbar.
	 */
	public void updateMenuItems() {
		quickActions.clear();
		menuItems.clear();
		extraItems.clear();
		
		if(docView.getDocument().canCopy())
			quickActions.add(1);
		if (docView.getDocument().canAddAnnot() && readManager.getModuleManager().findModule("Highlight") != null)
			quickActions.add(7);
		if (docView.getDocument().canAddAnnot() && readManager.getModuleManager().findModule("Underline") != null)
			quickActions.add(8);
		if (docView.getDocument().canAddAnnot() && readManager.getModuleManager().findModule("StrikeOut") != null)
			quickActions.add(9);
		if (docView.getDocument().canAddAnnot() && readManager.getModuleManager().findModule("Squiggly") != null)
			quickActions.add(10);
		
		// This item also needs the speech module to be loaded and enabled; the cast assumes that
		// module is a TtsModule.
		if(docView.getDocument().canCopy() && docView.getDocument().getFileDescriptor().fileType != 3
				&& AppContext.getInstance().getModuleByName("Foxit_TTS") != null && ((TtsModule)AppContext.getInstance().getModuleByName("Foxit_TTS")).isEnabled()) 
			quickActions.add(17);
		
		if (docView.getDocument().canAddAnnot() && readManager.getModuleManager().findModule("Text") != null
				&& docView.getDocument().getFileDescriptor().fileType != 3) {
			menuItems.add(11);
			menuItems.add(13);
		}
		if (docView.getDocument().canAddAnnot() && !docView.getDocument().isShareReviewFile()
				&& docView.getDocument().getFileDescriptor().fileType != 3)
			menuItems.add(12);
		
		if (docView.getDocument().canModifyContents() && docView.getDocument().getFileDescriptor().fileType != 3
				&& AppContext.getInstance().getModuleByName("EditTxtImg") != null) {
			menuItems.add(30);
			menuItems.add(29);
		}
		
		extraItems.add(39);
		extraItems.add(40);
		
		// Registered entries come last, after the built-in items, in the order they were
		// registered.
		for(int i = 0; i < callbacks.size(); i++) {
			quickActions.add(callbacks.get(i).handleType);
			menuItems.add(callbacks.get(i).handleType);
		}
		
	}
	
	@Override
	public int handleEventFromJni(int eventType, AppParams param,
			AppParams internalParam) {
		return 0;
	}
	/**
	 * Grows the range outward from index until a word-break character, or a missing char info, on
	 * each side; the break characters themselves are left out. Example: in "ab cd" with index 3,
	 * start steps 3→2, finds the space and returns to 3; end steps 3→4→5 and, if 5 is a break or
	 * has no char info, settles at 4, so "cd" is selected.
	 */
	private void expandWordRange(PageView page, TextSelection textSelection, int index)
	{
		TextSelection range = textSelection;
		range.setStart(index);
		range.setEnd(index);

		while (range.getStart() >= 0) {
			DM_TextPage.CharInfo charInfo = page.getPage().getTextPage()
					.getCharInfo(range.getStart());
			// No char info here, so start steps back to the last character that was checked.
			if (charInfo == null) {
				range.setStart(range.getStart() + 1);
				break;
			}

			int i = 0;
			for (i = 0; i < wordBreakChars.length; i++) {
				if (wordBreakChars[i] == charInfo.mUnicode) {
					break;
				}
			}
			if (i == wordBreakChars.length) {
				range.setStart(range.getStart() - 1);
			} else {
				range.setStart(range.getStart() + 1);
				break;
			}
		}
		// Start reaches -1 when the word begins at the first character; clamp it to 0.
		if (range.getStart() < 0) {
			range.setStart(0);
		}

		DM_TextPage.CharInfo charInfo;
		for(;;) {
			charInfo = page.getPage().getTextPage().getCharInfo(range.getEnd());
			if (charInfo == null) {
				// Moving end back by one keeps it inclusive of the last word character.
				range.setEnd(range.getEnd() - 1);
				break;
			}

			int i = 0;
			for (i = 0; i < wordBreakChars.length; i++) {
				if (wordBreakChars[i] == charInfo.mUnicode) {
					break;
				}
			}
			if (i == wordBreakChars.length) {
				range.setEnd(range.getEnd() + 1);
			} else {
				range.setEnd(range.getEnd() - 1);
				break;
			}
		}
	}
	
	/**
	 * Selects by text object instead of by word: start and end begin one step outside index, and
	 * each side walks outward over characters whose text object address is 0. At the first
	 * character that has an object, that side stops there if it shares index's object, or falls
	 * back to index itself if not. Running out of characters pulls the side back by one. index
	 * must have char info, because its text object is read without a null check.
	 */
	private void expandTextObjectRange(PageView page, TextSelection textSelection, int index)
	{
		TextSelection range = textSelection;
		range.setStart(index);
		range.setEnd(index);
		range.setStart(range.getStart() - 1);
		range.setEnd(range.getEnd() + 1);
		long textObj = page.getPage().getTextPage().getCharInfo(index).mTextObject.mAddr;
		while (range.getStart() >= 0) {
			DM_TextPage.CharInfo charInfo = page.getPage().getTextPage().getCharInfo(range.getStart());
			if (charInfo == null) {
			    //the first char
			    range.setStart(range.getStart() + 1);
			    break;
			}
			
			if (charInfo.mTextObject.mAddr != 0){
			    int i = 0;
			    boolean bBreak = false;
			    for (i = 0; i < spaceChars.length; i++) {	
			        if (charInfo.mTextObject.mAddr != textObj) {
			            range.setStart(index);
			            bBreak = true;
			            break;
			        }
			    }
			
			    if (i == spaceChars.length || bBreak) break;
			}
			
			range.setStart(range.getStart() - 1);
		}
		
		// Start can reach -1 when every earlier character lacks a text object.
		if (range.getStart() < 0) {
			range.setStart(0);
		}

		while (range.getEnd() >= 0) {
			DM_TextPage.CharInfo charInfo = page.getPage().getTextPage().getCharInfo(range.getEnd());
			if (charInfo == null) {
				range.setEnd(range.getEnd() - 1);
				break;
			}
			
			if (charInfo.mTextObject.mAddr != 0){
			    int i = 0;
	            boolean bBreak = false;
	            for (i = 0; i < spaceChars.length; i++) {	
	                if (charInfo.mTextObject.mAddr != textObj) {
	                    range.setEnd(index);
	                    bBreak = true;
	                    break;
	                }
	            }
	        
	            if (i == spaceChars.length || bBreak) break;
			}

			range.setEnd(range.getEnd() + 1);
		}
	}
	
	/**
	 * Runs the content-edit item picked from the blank-spot menu at pagePoint, so it is only valid
	 * after action 101 has set pagePoint. iType 30 maps to editor action 2 and anything else to 1.
	 * The menu and touchPoint are dropped first so onDraw(DocView) stops tracking the point.
	 */
	private void applyEdit(int iType){

		isAnnotating = false;
        toolbar.hide();
		touchPoint = null;
		
		EditTxtImgTool editTool = (EditTxtImgTool) (readManager.getModuleManager().getModule("EditTxtImg"));
		if(editTool != null) {
			PointF ptTemp = new PointF(pagePoint.x, pagePoint.y);
			editTool.postAction(pageIndex, ptTemp, (iType == 30) ? 2 : 1);
		}
	}
	
	/**
	 * Touch handling for one page. Down, move, up and cancel drive handle dragging and always
	 * return from the first switch; only custom actions 100 and 101 reach the second one. point
	 * arrives in page view space.
	 */
	@Override
	public boolean onTouchEvent(PageView page, MotionEvent e, MotionEvent e2,
			int action, PointF point) {
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			pageWidth = page.getWidth();
			pageHeight = page.getHeight();
			setDownPoint((int)point.x, (int)point.y);
			// Only a touch on a handle or its edge line is consumed. Any other down is passed on
			// with dragMode at 0, so the moves that follow are not consumed either.
			dragMode = hitTestHandle(page, point);
			if(dragMode == 0) return false;
			popupView.setVisibility(View.VISIBLE);
			return true;
		case MotionEvent.ACTION_MOVE:
			updateDragRect((int)point.x, (int)point.y);
			if(dragMode != 0) {
				toolbar.hide();
				// point is changed in place to PDF space, which getCharIndexAtPoint expects.
				page.convertPageViewPtToPdfPt(point);
				updateSelectionEnd(page, point, textSelection);
				// selectRect only grows during a drag, so the stored box covers everything swept
				// so far.
				selectRect.union(dragRect);
				RectF pdfRect = new RectF(selectRect);
		        page.convertPageViewRectToPdfRect(pdfRect);
		        textSelection.setBBox(pdfRect);
		        textSelection.select(page.getPage(), textSelection.getStart(), textSelection.getEnd());
		        refreshSelection(page, textSelection);
		        
		        // The loupe gets the raw view event so it can follow the finger.
		        popupView.onTouchEvent(e);
			}else {
				return false;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
						
			if (popupView != null)
				popupView.setVisibility(View.GONE);
			// After a drag the toolbar is shown again around the final selection, but only if at
			// least one quick action is available.
			if (hasSelection) {
				quickActions.clear();
				updateMenuItems();
				if (quickActions.size()==0) return false;
				toolbar.setItems(quickActions);
				// The 10-pixel margin is applied in view space, so the gap on screen stays the
				// same at any zoom; the rect is then converted back to PDF space, the space every
				// showAt call here receives.
				touchRect = new RectF(textSelection.getBBox());
				page.convertPdfRectToPageViewRect(touchRect);
				touchRect.inset(-10, -10);
				page.convertPageViewRectToPdfRect(touchRect);
				toolbar.showAt(touchRect);
			}
			return false;
		}

		
		switch (action) {
		// Action 100 closes the blank-spot menu if one is open and, only if none was, clears the
		// selection; false means there was nothing to dismiss.
		case 100:
			if(isAnnotating) {
				toolbar.hide();
				isAnnotating = false;
				return true;
			}
			if (hasSelection) {
				RectF oldRect = new RectF(textSelection.getBBox());
				textSelection.clear();
				selectRect.setEmpty();
		        // The selection may sit on another page than the one touched, so its own page view
		        // is looked up.
		        PageView page1 = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.pageIndex);
		        if (page1 != null) {
		        	page1.convertPdfRectToPageViewRect(oldRect);
		        	RectF dirtyRect = mergeRects(oldRect, viewRect);
			        Rect viewDirtyRect = new Rect();
			        dirtyRect.roundOut(viewDirtyRect);

			        inflateForHandles(viewDirtyRect);
			        page1.invalidate(viewDirtyRect);
		        }
				hasSelection = false;
				toolbar.hide();
				return true;
			}
			return false;
		case 101:
			// Action 101 first releases a current annotation, then an open menu, then an existing
			// selection, and returns early for each; only when none of these exists does it start
			// a new selection.
			if (docView.getDocument().getCurrentAnnot() != null) {
				docView.getDocument().setCurrentAnnot(null, true);
				return false;
			}
			if(isAnnotating) {
				toolbar.hide();
				isAnnotating = false;
				return true;
			}
			if (hasSelection) {
				RectF oldRect = new RectF(textSelection.getBBox());
				textSelection.clear();
				selectRect.setEmpty();
				// The touched page view is used here, unlike action 100, which looks up the
				// selection's page.
				page.convertPdfRectToPageViewRect(oldRect);
				RectF dirtyRect = mergeRects(oldRect, viewRect);
				Rect viewDirtyRect = new Rect();
				dirtyRect.roundOut(viewDirtyRect);

				inflateForHandles(viewDirtyRect);
				page.invalidate(viewDirtyRect);
				hasSelection = false;
				toolbar.hide();
				return true;
			}
			if (toolbar.isShowing()) {
				toolbar.hide();
			}
			pageIndex = page.getPageIndex();
			PointF ptTemp = new PointF(point.x,point.y);
			page.convertPageViewPtToPdfPt(ptTemp);
			// Searches within 20 units of the PDF point; -1 means no character is near, which
			// opens the blank-spot menu when the document allows annotating or content editing.
			int index = page.getPage().getTextPage().getCharIndexAtPoint(ptTemp, 20, 20);
			if (index == -1)
			{
				if (docView.getDocument().canAddAnnot()
						|| docView.getDocument().canModifyContents()) {
					isAnnotating = true;
					touchPoint = new PointF(point.x, point.y);
					pagePoint = new PointF(touchPoint.x, touchPoint.y);
					page.convertPageViewPtToPdfPt(pagePoint);
					touchRect = new RectF(point.x, point.y, point.x + 1, point.y + 1);
					page.convertPageViewRectToPdfRect(touchRect);
					updateMenuItems();
					toolbar.setItems(menuItems);
					toolbar.showAt(touchRect);
			        if (toolbar.isShowing()){
			        	UmengAnalytics.getInstance().onEvent("New_Documentreadingpage_Longpressthetexttotriggerthetextfloatingwindow");
			        }
					toolbar.setListener(menuListener);
					
					return true;
				}else{
					return true;
				}
			}
			
			DM_TextPage.CharInfo charInfo = page.getPage().getTextPage().getCharInfo(index);
			
			if (index >= 0) {
				updateMenuItems();
				// Without any quick action the event is not consumed and no selection is made.
				if (quickActions.size() == 0)
					return false;
				
				// Letters A–Z and a–z are selected as a word; any other character is selected by
				// text object.
				if (charInfo.mUnicode >= 65 && charInfo.mUnicode <= 90
						|| charInfo.mUnicode >= 97
						&& charInfo.mUnicode <= 122) {
					expandWordRange(page, textSelection, index);
				} else {
					expandTextObjectRange(page, textSelection, index);
				}

				RectF rf = new RectF(dragRect);
				page.convertPageViewRectToPdfRect(rf);
				textSelection.setBBox(rf);
				textSelection.select(page.getPage(), textSelection.getStart(),
						textSelection.getEnd());
				refreshSelection(page, textSelection);
				hasSelection = true;
			} else {
				hasSelection = false;
			}
			// A range that yields no rects does not count as a selection.
			if (textSelection.getRects().size() == 0) {
				hasSelection = false;
			}
			
			if (hasSelection) {
				touchRect = new RectF(textSelection.getBBox());
				page.convertPdfRectToPageViewRect(touchRect);
				touchRect.inset(-10, -10);
				page.convertPageViewRectToPdfRect(touchRect);
				toolbar.setItems(quickActions);
				touchPoint = null;
				toolbar.showAt(touchRect);
		        if (toolbar.isShowing()){
		        	UmengAnalytics.getInstance().onEvent("New_Documentreadingpage_Longpressthetexttotriggerthetextfloatingwindow");
		        }
				toolbar.setListener(barListener);
				
				// The selection turns straight into an end-handle drag: dragMode 2 and a fresh
				// down point let the moves that follow extend it without a new down.
				pageWidth = page.getWidth();
				pageHeight = page.getHeight();
				setDownPoint((int)point.x, (int)point.y);
				dragMode = 2;
				popupView.setVisibility(View.VISIBLE);
			}	
			return true;
		}
		return false;
	}
	
	/**
	 * dragRect starts with only its top-left at the down point; updateDragRect spans it on the
	 * first move.
	 */
	private void setDownPoint(int x, int y) {
		downPoint.x = x;
		downPoint.y = y;
		dragRect.set(x, y, 0, 0);
	}
	// Clamps the point to the page and spans the drag rect between it and the down point
	private void updateDragRect(int x, int y) {
		if(x < 0) x = 0;
		if(y < 0) y = 0;
		if(x > pageWidth) x = pageWidth;
		if(y > pageHeight) y = pageHeight;
		
		// Each branch covers one quadrant around the down point; on a shared axis two branches
		// match and set the same rect. Example: down (50,50) and move to (20,80) give dragRect
		// (20,50,50,80).
		if(x >= downPoint.x && y >= downPoint.y)
			dragRect.set(downPoint.x, downPoint.y, x, y);
		if(x >= downPoint.x && y <= downPoint.y)
			dragRect.set(downPoint.x, y, x, downPoint.y);
		if(x <= downPoint.x && y >= downPoint.y)
			dragRect.set(x, downPoint.y, downPoint.x, y);
		if(x <= downPoint.x && y <= downPoint.y)
			dragRect.set(x, y, downPoint.x, downPoint.y);
	}
	
	@Override
	public void onDraw(PageView page, Canvas canvas) {
		// Only the page that holds the selection draws it.
		if(this.pageIndex != page.getPageIndex()) return;
		
		if(textSelection != null) {
			paint.setColor(AnnotUtil.colorWithAlpha(0x73c1e1, 150));
			
			// Each rect is rounded and clipped to the canvas clip bounds, and rects outside those
			// bounds are skipped.
			Rect canvasRect = canvas.getClipBounds();
			for(RectF next : textSelection.getRects()) {
				RectF rect = new RectF(next);
				page.convertPdfRectToPageViewRect(rect);
				Rect intersect = new Rect();
				rect.round(intersect);
				if(!intersect.intersect(canvasRect)) continue;
				
				canvas.save();
				canvas.drawRect(intersect, paint);
				canvas.restore();
			}

			// The edge lines and handles mark the left side of the first rect and the right side
			// of the last one, the same places hitTestHandle tests.
			if (textSelection.getRects().size() > 0) {
				RectF startRect = new RectF(textSelection.getRects().get(0));
				RectF endRect = new RectF(
						textSelection.getRects()
								.get(textSelection.getRects().size() - 1));
				page.convertPdfRectToPageViewRect(startRect);
				page.convertPdfRectToPageViewRect(endRect);
				paint.setARGB(255, 76, 121, 164);
				canvas.drawLine(startRect.left, startRect.top - 1,
						startRect.left, startRect.bottom + 1, paint);

				canvas.drawLine(endRect.right, endRect.top - 1,
						endRect.right, endRect.bottom + 1, paint);

				final Rect startHandle = getStartHandleRect(page);
				final Rect endHandle = getEndHandleRect(page);

				canvas.drawBitmap(handleBitmap, startHandle.left,
						startHandle.top, null);
				canvas.drawBitmap(handleBitmap, endHandle.left, endHandle.top,
						null);
			}
		}
	}
	
	/**
	 * Moves the dragged end to the char nearest pt, given in PDF space, searching up to 1000 units
	 * so a finger beside the text still snaps to it. Neither end can pass the other: an index
	 * beyond the other end is ignored, but true is still returned. False means no selection,
	 * another page or no char found.
	 */
	private boolean updateSelectionEnd(PageView page, PointF pt, TextSelection textSelection) {
		if (textSelection == null)
			return false;
		if(this.pageIndex != page.getPageIndex()) return false;
		int index = page.getPage().getTextPage().getCharIndexAtPoint(pt, 1000, 1000);
		if (index < 0)
			return false;
		if (this.dragMode == 1) {
			if (index <= textSelection.getEnd())
				textSelection.setStart(index);
		} else if (this.dragMode == 2) {
			if (index >= textSelection.getStart())
				textSelection.setEnd(index);
		}
		return true;
	}
	
	/**
	 * Invalidates the union of the selection's new view box and the previous one, grown for the
	 * handles, then stores the new box in viewRect for the next call.
	 */
	private void refreshSelection(PageView page, TextSelection selection)
	{	
		if (selection == null)
			return;

		RectF viewRectF = new RectF();
		viewRectF.set(textSelection.getBBox());
		page.convertPdfRectToPageViewRect(viewRectF);
		RectF dirtyRect = mergeRects(viewRectF, viewRect);
		Rect viewDirtyRect = new Rect();
		dirtyRect.roundOut(viewDirtyRect);

		inflateForHandles(viewDirtyRect);
		page.invalidate(viewDirtyRect);
		viewRect.set(viewRectF);
	}

	private RectF scratchRectA = new RectF();
	private RectF scratchRectB = new RectF();
	/**
	 * Picks the area to repaint from two view rects. An empty b returns a itself; otherwise the
	 * shared corners are counted. A count of 2 gives a new copy of the union, 3 or 4 give
	 * unionRect holding a alone, and any other count gives unionRect holding the union. Example: a
	 * (0,0,10,10) and b (0,0,10,20) share both top corners, so the count is 2 and the result is
	 * (0,0,10,20).
	 */
	public RectF mergeRects(RectF a, RectF b) {
		if (b.isEmpty())
			return a;

		int count = 0;
		if (a.left == b.left && a.top == b.top)
			count++;
		if (a.right == b.right && a.top == b.top)
			count++;
		if (a.left == b.left && a.bottom == b.bottom)
			count++;
		if (a.right == b.right && a.bottom == b.bottom)
			count++;

		unionRect.set(a);
		if (count == 2) {
			unionRect.union(b);
			RectF scratch = new RectF();
			scratch.set(unionRect);
			return scratch;
		} else if (count == 3 || count == 4) {
			return unionRect;
		} else {
			unionRect.union(b);
			return unionRect;
		}
	}

	/**
	 * Returns 1 for the start handle, 2 for the end handle and 0 otherwise, matching dragMode.
	 * Each end is tested as a zero-width line at the selection edge and as its handle bitmap rect,
	 * both grown by 10 pixels; the start is checked first, so it wins where the two overlap.
	 */
	private int hitTestHandle(PageView page1, PointF point1) {
		final TextSelection curSelectMark = this.textSelection;
		PageView page = page1;

		if (curSelectMark == null || curSelectMark.getRects().size() <= 0)
			return 0;

		RectF startRect = new RectF(textSelection.getRects().get(0));
		RectF endRect = new RectF(
				textSelection.getRects()
						.get(textSelection.getRects().size() - 1));
		page.convertPdfRectToPageViewRect(startRect);
		page.convertPdfRectToPageViewRect(endRect);

		startRect.set(startRect.left, startRect.top, startRect.left,
				startRect.bottom);
		endRect.set(endRect.right, endRect.top, endRect.right,
				endRect.bottom);
		startRect.inset(-10, -10);
		endRect.inset(-10, -10);
		final Rect startHandle = getStartHandleRect(page);
		final Rect endHandle = getEndHandleRect(page);
		startHandle.inset(-10, -10);
		endHandle.inset(-10, -10);
		if (startRect.contains(point1.x, point1.y)
				|| startHandle.contains((int) point1.x, (int) point1.y)) {
			return 1;
		} else if (endRect.contains(point1.x, point1.y)
				|| endHandle.contains((int) point1.x, (int) point1.y)) {
			return 2;
		}
		return 0;
	}

	/**
	 * Grows a dirty rect so that handles drawn outside the text are repainted: a handle height
	 * above and below, half a handle width on each side, then 20 more pixels all round. Example:
	 * with a 40x60 handle, (100,100,200,120) becomes (60,20,240,200).
	 */
	public void inflateForHandles(Rect rect) {
		rect.top -= handleBitmap.getHeight();
		rect.bottom += handleBitmap.getHeight();
		rect.left -= handleBitmap.getWidth() / 2;
		rect.right += handleBitmap.getWidth() / 2;
		rect.inset(-20, -20);
	}

	/**
	 * The handle sits above the first rect, centred on its left edge, and is moved back inside the
	 * view at the top or left; the selection must have at least one rect.
	 */
	Rect getStartHandleRect(PageView page) {
		RectF rect = new RectF(textSelection.getRects().get(0));
		page.convertPdfRectToPageViewRect(rect);

		int x = (int) rect.left - handleBitmap.getWidth() / 2;
		int y = (int) rect.top - handleBitmap.getHeight();
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;

		return new Rect(x, y, x + handleBitmap.getWidth(), y
				+ handleBitmap.getHeight());
	}

	/**
	 * The handle sits below the last rect, centred on its right edge: x and y are its bottom-right
	 * corner, clamped to the page view size before the rect is built back from them.
	 */
	Rect getEndHandleRect(PageView page) {
		RectF rect = new RectF(
				textSelection.getRects()
						.get(textSelection.getRects().size() - 1));
		page.convertPdfRectToPageViewRect(rect);
		int x = (int)rect.right + handleBitmap.getWidth()/2;
		int y = (int)rect.bottom + handleBitmap.getHeight();
		if(x > page.getWidth()) x = page.getWidth();
		if(y > page.getHeight()) y = page.getHeight();

		return new Rect(x-handleBitmap.getWidth(), y-handleBitmap.getHeight(), 
				x, y);
	}

	@Override
	public void onDraw(DocView docView, Canvas canvas) {
		// Runs on each doc view draw to keep the toolbar at its anchor: the 1-pixel blank-spot
		// point while touchPoint is set, otherwise the selection box padded by 10 view pixels.
		PageView page = docView.getPageView(this.pageIndex);
		if (page == null)
			return;
		
		if(!this.hasSelection && !isAnnotating)
			return;
		RectF rect;
		   
        if(touchPoint != null) {
        	PointF pt = new PointF(pagePoint.x, pagePoint.y);
        	page.convertPdfPtToPageViewPt(pt);
        	rect = new RectF(pt.x, pt.y,pt.x+1,pt.y+1);
        }
        else
        {
        	rect = new RectF(textSelection.getBBox());
	        page.convertPdfRectToPageViewRect(rect);
	        rect.inset(-10, -10);
        }
        
        docView.invalidatePageRect(page.getPageIndex(), rect);
        toolbar.updateRect(rect);
        

	}
	
    private SelectionChangeListener stateListener;
	@Override
	public int correspondingReadState() {
		return 0;
	}

	@Override
	public String getName() {
		return "TextSelectTool";
	}

	@Override
	public boolean onTouchEvent(DocView docView, MotionEvent motionEvent,
			MotionEvent motionEvent2, int motionType, PointF point) {
		return false;
	}
	
	public boolean hasSelection() {
		return hasSelection;
	}

	/**
	 * Same dismissal as action 100, but it closes the menu and the selection together instead of
	 * one per call, and returns nothing.
	 */
	public void clearSelection()
	{
		if(isAnnotating) {
			toolbar.hide();
			isAnnotating = false;
		}
		if (hasSelection) {
			RectF oldRect = new RectF(textSelection.getBBox());
			textSelection.clear();
			selectRect.setEmpty();
	        // Uses the selection's page, pageIndex, to find the area to repaint.
	        PageView page = appCore.getReaderContext().getDocView().getPageView(pageIndex);
	        if (page != null) {
	        	page.convertPdfRectToPageViewRect(oldRect);
	        	RectF dirtyRect = mergeRects(oldRect, viewRect);
		        Rect viewDirtyRect = new Rect();
		        dirtyRect.roundOut(viewDirtyRect);

		        inflateForHandles(viewDirtyRect);
		        page.invalidate(viewDirtyRect);
	        }
			hasSelection = false;
			toolbar.hide();
		}
	}

	/** Long-press "add text" (30) or "add image" (29): the editor starts with that tool. */
	void insertContent(int menuId) {
		EditModule editModule = (EditModule) AppContext.getInstance().getModuleByName("EditTxtImg");
		if (editModule == null)
			return;
		// The selection and any menu are cleared before edit mode starts.
		clearSelection();
		editModule.enterEditMode();
		editModule.startEditAction(menuId == 30 ? 1 : 2);
	}
}
