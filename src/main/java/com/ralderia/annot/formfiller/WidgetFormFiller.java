/*
 * Handles form-field widget annotations in the reader: hit-testing, selection, touch, drawing and
 * submission. Every call for field type 7 is forwarded to the handler registered as "Widget2". For
 * the other types, touches become field events sent through the tool manager, each with an
 * FF_ModifyUndoItem describing the field. Fields of type 6, and type 4 fields that allow custom
 * text, get a 1x1 EditText in the root layout for keyboard input, plus a repeating
 * AnnotPositionUpdater. onDraw then scrolls such a field above the keyboard through bottomOffset.
 * handleEvent answers numbered native events, posts UI work to the UI thread or MessageHandler,
 * and may block the caller on waitResult.
 */
package com.ralderia.annot.formfiller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.widget.WG_Annot;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.FtpUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The AnnotHandler for type "Widget". Most state is package-visible so the helper listeners and
 * runnables, each built with this instance, can read and change it.
 */
public class WidgetFormFiller
    implements AnnotHandler

{
	/**
	 * Static, so one flag is shared by every instance. Message 9 sets it, and each onSelected call
	 * clears it at the end.
	 */
	public static boolean suppressSelect = false;
	/**
	 * Pixels the page is pushed up so an edited field clears the keyboard. It is set in onDraw,
	 * and resetBottomOffset returns it to 0; docView is only told when the value is nonzero.
	 */
	private int bottomOffset;
	/**
	 * Hidden input view for the field being typed into. It is null until the first text-editing
	 * selection, replaced on each such selection, and removed from the root layout on tap-out or
	 * dismissEditing.
	 */
	EditText editText = null;

	// Keeps refreshing the edited field while it is being typed into.
	class AnnotPositionUpdater extends Handler implements Runnable
	{

		/**
		 * Field whose box is redrawn. setAnnot retargets it, so one updater can follow the user
		 * from field to field.
		 */
		private DM_Annot annot;

		public AnnotPositionUpdater(DM_Annot annot)
		{
			this.annot = annot;
		}
		
		public void setAnnot(DM_Annot annot)
		{
			this.annot = annot;
		}

		@Override
		public void run()
		{
			// The page view is looked up on every tick because it may not exist. Returning here
			// also skips the repost below, so the loop ends.
			PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
			if (pageView == null)
			{
				return;
			}
			// The box is stored in PDF coordinates and must be converted to page-view coordinates
			// before the refresh.
			RectF rectF = AnnotUtil.toRectF(annot.getBBox());
			pageView.convertPdfRectToPageViewRect(rectF);
			pageView.refresh(AnnotUtil.toRect(rectF), true, false, new PanelCallback(this));
			// A keyboard shorter than a fifth of the screen counts as closed. For example, on a
			// 2000 px screen anything under 400 px clears the navigation padding.
			if (KeyboardUtil.getKeyboardHeight() < app.getAppDisplay().getScreenHeight() / 5)
				WidgetFormFiller.this.getNavigation().setPadding(0, 0, 0, 0);
			// Reposts itself every 500 ms. The loop stops only when removeCallbacks is called (tap
			// outside, dismissEditing) or the page view is missing.
			this.postDelayed(this, 500);
		}
	}
	/**
	 * Null while no field is being typed into. The first text-editing selection creates it with a
	 * 300 ms first delay; later selections only retarget it.
	 */
	AnnotPositionUpdater positionTracker = null;
	private AnnotHandler annotHandler = null;
	boolean navigationPending = false;
	/**
	 * Undo point attached to the select event in onSelected. Taps (modes 100 and 101) reset it to
	 * (0,0).
	 */
	PointF lastTouchPoint = new PointF(0, 0);
	/**
	 * Receives native events that handleEvent does not handle inline; msg.what holds the event
	 * type.
	 */
	private Handler messageHandler;
	/**
	 * Set when a down lands inside the current field. The following up is then accepted even if
	 * the finger left the box.
	 */
	private boolean touchDownOnAnnot = false;
	boolean needRefresh = false;
	/**
	 * Set on each text-editing selection and cleared after the single scroll onDraw performs for
	 * it.
	 */
	private boolean needScroll = false;
	String pendingText = null;
	boolean editTextAttached = false;
	public FormNavigationBar navigation = null;
	long lastDelayTime = 0;
	long lastUpdateTime =  0;
	PointF lastPoint = new PointF();
	String editTextContent = "";
	String fieldName = null;
	PointF lastMovePoint = new PointF();
	private boolean ready = false;
	/**
	 * Handshake with UI tasks. false means the native caller is waiting; null or true releases the
	 * polling loop in handleEvent.
	 */
	private AppResult waitResult;
	boolean inputActive;
	boolean inputDone;

	Runnable nextFieldSearch = new NextFieldSearch(this);
	Runnable prevFieldSearch = new PrevFieldSearch(this);

	/**
	 * Lazily fetches the "FormNavigation" module, hides it, and wires its four buttons with clear
	 * disabled. The nested getNavigation() calls return at once because navigation is already
	 * assigned by then.
	 */
	public FormNavigationBar getNavigation()
	{
		if(navigation == null)
		{
			navigation = (FormNavigationBar) AppContext.getInstance().getModuleByName("FormNavigation");
			navigation.hide();
			navigation.getPreButton().setOnClickListener(new ToolbarClickListener(this));
			navigation.getNextButton().setOnClickListener(new XfaOrFormClickListener(this));
			getNavigation().getClearButton().setOnClickListener(new AnnotModifyClickListener(this));
			getNavigation().getFinishButton().setOnClickListener(new ClearSelectionClickListener(this));
			navigation.setClearEnabled(false);
		}
		return navigation;
	}

	/**
	 * These three are read once when the instance is built, before the constructor body runs. A
	 * DocView replaced later in the reader context is not seen here.
	 */
	AppContext app = AppContext.getInstance();
	Context context = null;
	ReaderContext reader = AppContext.getInstance().getReaderContext();
	DocView docView = AppContext.getInstance().getReaderContext().getDocView();

	/**
	 * Prepares the wait handshake and the dashed outline paint. It also empties the submit folder,
	 * so files left by an earlier session are gone.
	 */
	public WidgetFormFiller()
	{
		waitResult = new AppResult();
		ready = false;
		inputActive = false;
		inputDone = false;

		context = AppContext.getInstance().getApplicationContext();

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		// Dash pattern: 1 px on, 2 off, 4 on, 8 off, starting 1 px into the pattern. onDraw uses
		// it for the focus outline.
		strokePaint.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 1));

		messageHandler = new MessageHandler();

		// Deletes every plain file in the submit folder; see clearSubmitFolder.
		clearSubmitFolder();
	}

	/**
	 * A Handler posting itself. Handler() binds to the creating thread's Looper, so
	 * scheduleHideNavigation must run on a thread that has one.
	 */
	private class HideNavTask extends Handler implements Runnable
	{
		@Override
		public void run()
		{
			if (docView != null && docView.getDocument() != null)
			{
				// Checked only after the delay. If another form field became current within those
				// 500 ms, the bar stays up and the keyboard stays open.
				if (docView.getDocument().getCurrentAnnot() == null
				        || !(docView.getDocument().getCurrentAnnot() instanceof FF_Annot))
				{
					getNavigation().hide();
					KeyboardUtil.hideKeyboard(editText);
					resetBottomOffset();
				}
			}
		}
	}

	private void scheduleHideNavigation()
	{
		// Called from onDeselected, so deselect-then-select of a second field does not flash the
		// navigation bar.
		HideNavTask task = new HideNavTask();
		task.postDelayed(task, 500);
	}

	/**
	 * Unlike getNavigation, this never creates the bar. It reports false until the bar has been
	 * fetched once.
	 */
	public boolean isNavigationVisible()
	{
		if (navigation == null)
		{
			return false;
		}
		else
		{
			return navigation.isNavigationVisible();
		}
	}

	/**
	 * Every annotation passed in is cast to WG_Annot and FF_Annot. Type 7 depends on "Widget2" and
	 * is untouchable without it; other types are touchable only when visible.
	 */
	@Override
	public boolean canTouch(DM_Annot pAnnot)
	{
		// signature fields are handled by the Widget2 handler
		if(((WG_Annot) pAnnot).getFieldType() == 7)
		{
			if(reader.getToolManager().getAnnotHandler("Widget2") != null)
				return reader.getToolManager().getAnnotHandler("Widget2").canTouch(pAnnot);
			else
				return false;
		}
		else
		{
			if(((FF_Annot) pAnnot).getVisible() == false)
				return false;
			else
				return true;
		}
	}

	/**
	 * Type 7 asks "Widget2" for its box. Without that handler, and for every other type, the raw
	 * PDF box is returned.
	 */
	@Override
	public DM_RectF getAnnotBBox(DM_Annot pAnnot)
	{
		if(((WG_Annot) pAnnot).getFieldType() == 7)
		{
			if(reader.getToolManager().getAnnotHandler("Widget2") != null)
				return reader.getToolManager().getAnnotHandler("Widget2").getAnnotBBox(pAnnot);
			else
			{
				return pAnnot.getBBox();
			}
		}
		else
		{
			return pAnnot.getBBox();
		}
	}

	/**
	 * pt is in PDF coordinates. Both the point and the box are moved into page-view coordinates,
	 * so any enlargement is done in screen pixels. The method stores pt itself in lastPoint and
	 * returns false when the page view is missing.
	 */
	@Override
	public boolean containsPoint(DM_Annot pAnnot, PointF pt)
	{
		if (((WG_Annot) pAnnot).getFieldType() == 7)
		{
			if (reader.getToolManager().getAnnotHandler("Widget2") != null)
				return reader.getToolManager().getAnnotHandler("Widget2").containsPoint(pAnnot, pt);
			else
				return false;
		}
		else
		{
			lastPoint = pt;
			DM_RectF bbox = pAnnot.getBBox();
			RectF bboxRectF = new RectF(bbox.left, bbox.top, bbox.right, bbox.bottom);
			PointF tmp = new PointF(pt.x, pt.y);
			DM_Page page = pAnnot.getPage();
			PageView pageView = docView.getPageView(page.getPageIndex());
			if (pageView == null)
				return false;

			pageView.convertPdfRectToPageViewRect(bboxRectF);
			pageView.convertPdfPtToPageViewPt(tmp);
			// Enlargement applies only while some annotation is current. It is not tied to pAnnot
			// being that annotation: type 4 grows for font size and type 6 is widened.
			if (docView.getDocument().getCurrentAnnot() != null && ((FF_Annot) pAnnot).getFieldType() == 4)
				FormFillerUtils.expandRectForFontSize(bboxRectF, pageView, pAnnot);
			if (docView.getDocument().getCurrentAnnot() != null && ((FF_Annot) pAnnot).getFieldType() == 6)
				FormFillerUtils.widenRect(bboxRectF, pageView, pAnnot);
			if (bboxRectF.contains(tmp.x, tmp.y))
				return true;
			return false;
		}
	}

	/**
	 * Sends a char event for the field, with a fixed point of (8,8), through the tool manager. It
	 * then marks the document modified at once, without waiting for the callback, and redraws the
	 * field.
	 */
	public void notifyAnnotChanged(DM_Annot annot)
	{
		PointF point = new PointF();
		point.y = 8;
		point.x = 8;
		
					FF_ModifyUndoItem undoitem = new FF_ModifyUndoItem();
					undoitem.mPageIndex = annot.getPage().getPageIndex();
					undoitem.mNM = annot.getNM();
					undoitem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
					undoitem.setPoint(point);
					FF_CharEvent eventEdit = new FF_CharEvent(undoitem, ((FF_Annot) annot).getFieldType());
					eventEdit.mPageIndex = annot.getPage().getPageIndex();
					reader.getToolManager().notifyEvent(2, getType(), eventEdit, docView.getDocument(), new FormEventCallback(this));
				docView.getDocument().setModified(true);
				{

					RectF annotrect = annot.getBBox().toRectF();
					DM_Page pageEdit = annot.getPage();
					PageView pageViewEdit = docView.getPageView(pageEdit.getPageIndex());
					if (pageViewEdit != null)
					{
				
						pageViewEdit.convertPdfRectToPageViewRect(annotrect);
						// Grows the page-view box by 5 px on every side so the outline drawn by
						// onDraw is repainted too. For example, 100..200 becomes 95..205.
						annotrect.inset(-5, -5);
						pageViewEdit.invalidate(AnnotUtil.toRect(annotrect));
						pageViewEdit.refresh(AnnotUtil.toRect(annotrect), true, false, new IgnoredEventCallback(this));
					}
				}
	}


	/**
	 * Type 7 is handed to "Widget2" and stops here, with no select event and no navigation change.
	 * Other types dismiss popups first.
	 */
	@Override
	public void onSelected(DM_Annot pAnnot, boolean bReRender)
	{
		if (((WG_Annot) pAnnot).getFieldType() == 7)
		{
			if (reader.getToolManager().getAnnotHandler("Widget2") != null)
				reader.getToolManager().getAnnotHandler("Widget2").onSelected(pAnnot, bReRender);
			return;
		}
		
		reader.getMainFrame().dismissAllPopups();
		// text fields and editable combo boxes get a hidden EditText to receive keyboard input
		if (((WG_Annot) pAnnot).getFieldType() == 6 || (((FF_Annot) pAnnot).getFieldType() == 4 && ((FF_Annot) pAnnot).getAllowCustomText()))
		{
			// The old editor is removed before a new one is made, so at most one hidden EditText
			// sits in the root layout.
			needScroll = true;
			editTextContent = " ";
			if (editText != null)
			{
				reader.getMainFrame().getRootLayout().removeView(editText);
			}
			editText = new EditText(context);
			// The view is 1x1 px, so it takes keyboard input without showing on screen. The field
			// itself is redrawn by the position updater.
			editText.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
			editText.setSingleLine(false);
			editText.setText(" ");
			editText.setOnEditorActionListener(new EditorDoneListener(this));
			// The editor is attached to the layout before the keyboard is requested for it.
			reader.getMainFrame().getRootLayout().addView(editText);
			KeyboardUtil.setKeyboardListener((View) null, (KeyboardUtil.KeyboardListener) null);
			KeyboardUtil.showKeyboard(editText);
			editTextAttached = true;
			editText.setOnKeyListener(new BackspaceKeyListener(this, pAnnot));
			editText.addTextChangedListener(new FieldTextWatcher(this, pAnnot));
			// Only the first selection starts the refresh loop. Later selections retarget the
			// running updater instead of starting a second one.
			if (this.positionTracker == null)
			{
				this.positionTracker = new AnnotPositionUpdater(pAnnot);
				positionTracker.postDelayed(this.positionTracker, 300);
			}
			else
			{
				this.positionTracker.setAnnot(pAnnot);
			}
		}
				// Every non-type-7 field gets a select event. Its point is lastTouchPoint, which
				// is (0,0) after a tap.
				FF_ModifyUndoItem undoitem = new FF_ModifyUndoItem();
				undoitem.mPageIndex = pAnnot.getPage().getPageIndex();
				undoitem.mNM = pAnnot.getNM();
				undoitem.mBBox = new DM_RectF(pAnnot.getBBox().left, pAnnot.getBBox().top, pAnnot.getBBox().right, pAnnot.getBBox().bottom);
				undoitem.setPoint(lastTouchPoint);
				undoitem.mFieldType = ((FF_Annot) pAnnot).getFieldType();
				FF_SelectEvent eventEdit = new FF_SelectEvent(undoitem, ((FF_Annot) pAnnot).getFieldType());
				eventEdit.mPageIndex = pAnnot.getPage().getPageIndex();
				reader.getToolManager().notifyEvent(2, getType(), eventEdit, docView.getDocument(), new ModifyUndoListener(this, undoitem, pAnnot));
		// Clear is enabled for type 2, type 6, and type 4 with custom text; any other type
		// disables it.
		if (((FF_Annot) pAnnot).getFieldType() == 2 || ((FF_Annot) pAnnot).getFieldType() == 6 || (((FF_Annot) pAnnot).getFieldType() == 4 && ((FF_Annot) pAnnot).getAllowCustomText()))
		{
			getNavigation().setClearEnabled(true);
		}
		else
		{
			getNavigation().setClearEnabled(false);
		}
		// Type 1 never shows the bar, matching isFieldAnnot and the padding logic in onDraw.
		if(((FF_Annot) pAnnot).getFieldType() != 1)
		{
			getNavigation().show();
		}
		suppressSelect = false;

		// Listeners hear about the selection only after the navigation state above is set.
		AppContext.getInstance().getEventManager().notifyAnnotSelected(AppContext.getInstance().getReaderContext().getDocView().getDocument(), pAnnot);
	}

	/**
	 * Type 7 goes to "Widget2" only. Others schedule a delayed bar hide, then send a deselect
	 * event that carries the field type.
	 */
	@Override
	public void onDeselected(DM_Annot pAnnot, boolean bReRender)
	{
		if (((WG_Annot) pAnnot).getFieldType() == 7)
		{
			if (reader.getToolManager().getAnnotHandler("Widget2") != null)
				reader.getToolManager().getAnnotHandler("Widget2").onDeselected(pAnnot, bReRender);
			return;
		}
		
		scheduleHideNavigation();
		FF_ModifyUndoItem undoitem = new FF_ModifyUndoItem();
		undoitem.mPageIndex = pAnnot.getPage().getPageIndex();
		undoitem.mNM = pAnnot.getNM();
		undoitem.mBBox = new DM_RectF(pAnnot.getBBox().left, pAnnot.getBBox().top, pAnnot.getBBox().right, pAnnot.getBBox().bottom);
		undoitem.mFieldType = ((FF_Annot) pAnnot).getFieldType();
		FF_DeselectEvent eventEdit = new FF_DeselectEvent(undoitem, ((FF_Annot) pAnnot).getFieldType());
		eventEdit.mPageIndex = pAnnot.getPage().getPageIndex();
		reader.getToolManager().notifyEvent(2, getType(), eventEdit, docView.getDocument(), new DeselectUndoListener(this, undoitem, pAnnot));
	}

	@Override
	public boolean onTouchEvent(DocView pView, MotionEvent evLast, MotionEvent ev, int action, PointF pointB)
	{

		// Only a current annotation of type 7 is forwarded. Returning false otherwise leaves the
		// gesture to the doc view.
		DM_Annot pAnnot = docView.getDocument().getCurrentAnnot();
		if (pAnnot instanceof WG_Annot && ((WG_Annot) pAnnot).getFieldType() == 7
				&& reader.getToolManager().getAnnotHandler("Widget2") != null)
		{
			return reader.getToolManager().getAnnotHandler("Widget2").onTouchEvent(pView, evLast, ev, action, pointB);
		}
		return false;
	}

	/**
	 * mode picks the gesture: 0 is logged as down; 1, 3 and 102 as up; 2 is move; 100 is logged as
	 * tap; 101 is also handled. Any other value returns false.
	 */
	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent evLast, MotionEvent ev, int mode, PointF point, DM_Annot annot)
	{
		WG_Annot wgAnnot=(WG_Annot) annot;
		// Type 7 is forwarded before the permission and read-only checks below, so "Widget2"
		// applies its own rules.
		if (wgAnnot.getFieldType() == 7)
		{
			if (reader.getToolManager().getAnnotHandler("Widget2") != null)
			{
				return reader.getToolManager().getAnnotHandler("Widget2").onTouchEvent(pageView, evLast, ev, mode, point, annot);
			}
			else
				return false;
		}
		int formFillType = wgAnnot.getFieldType();
		// Without form-fill permission only type 1 fields still receive touches.
		if (!docView.getDocument().canFillForm() && formFillType != 1)
		{
			return false;
		}

		FF_Annot annotFF = (FF_Annot) annot;
		// Read-only fields never consume a touch, so the gesture falls through to the viewer.
		if (annotFF.getReadOnly())
		{
			return false;
		}

		// point is in page-view coordinates. This copy is converted to PDF coordinates for
		// containsPoint and for the undo point.
		PointF linterPoint = new PointF(point.x, point.y);
		pageView.convertPageViewPtToPdfPt(linterPoint);
		
		PointF pagexy = new PointF(point.x, point.y);
		docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), pagexy);
		switch (mode)
		{
			case 0:
				AppLogger.info("ff", "!!!! java down");
				// A down counts only on the current field, on its own page, and inside its box. A
				// down on any other field returns false.
				if (annot == docView.getDocument().getCurrentAnnot()
				        && pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, linterPoint))
				{
					touchDownOnAnnot = true;
					
					FF_ModifyUndoItem undoitem = new FF_ModifyUndoItem();
					undoitem.mPageIndex = annot.getPage().getPageIndex();
					undoitem.mNM = annot.getNM();
					undoitem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
					undoitem.setPoint(linterPoint);
					FF_TouchDownEvent eventDown = new FF_TouchDownEvent(undoitem, annotFF.getFieldType());
					eventDown.mPageIndex = annot.getPage().getPageIndex();
					reader.getToolManager().notifyEvent(2, getType(), eventDown, docView.getDocument(), new AnnotRefreshListener(this, annot));
					return true;
				}
				return false;
			case 1:
			case 3:
			case 102:
				AppLogger.info("ff", "!!!! java up");
				// An up is taken inside the box, or anywhere after a down that landed inside.
				// Clearing the flag keeps the next gesture from inheriting it.
				if (pageView.getPageIndex() == annot.getPage().getPageIndex() && (containsPoint(annot, linterPoint) || touchDownOnAnnot))
				{
					touchDownOnAnnot = false;
					
					FF_ModifyUndoItem undoitem = new FF_ModifyUndoItem();
					undoitem.mPageIndex = annot.getPage().getPageIndex();
					undoitem.mNM = annot.getNM();
					undoitem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
					undoitem.setPoint(linterPoint);
					FF_TouchUpEvent eventUp = new FF_TouchUpEvent(undoitem, annotFF.getFieldType());
					eventUp.mPageIndex = annot.getPage().getPageIndex();
					// Only types 2 and 3 record their field type on the up event's undo item.
					if(annotFF.getFieldType() == 2 || annotFF.getFieldType() == 3 )
			    	{
			    		undoitem.mFieldType = annotFF.getFieldType();
			    	}
					reader.getToolManager().notifyEvent(2, getType(), eventUp, docView.getDocument(), new RefreshAndUndoListener(this, annot, undoitem));
					return true;
				}
				return false;
			case 2:
				// Zero-length moves are dropped. For example, repeated reports at (10,10) send one
				// event; the first move ever is compared against (0,0).
				if (distance(point, lastMovePoint) > 0
				        && annot == docView.getDocument().getCurrentAnnot()
				        && pageView.getPageIndex() == annot.getPage().getPageIndex())
				{
					lastMovePoint.set(point);
					FF_ModifyUndoItem undoitem = new FF_ModifyUndoItem();
					undoitem.mPageIndex = annot.getPage().getPageIndex();
					undoitem.mNM = annot.getNM();
					undoitem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
					undoitem.setPoint(linterPoint);
					FF_TouchMoveEvent eventMove = new FF_TouchMoveEvent(undoitem, annotFF.getFieldType());
					eventMove.mPageIndex = annot.getPage().getPageIndex();
					reader.getToolManager().notifyEvent(2, getType(), eventMove, docView.getDocument(), new RectUpdateListener(this, annot, pageView));
					return true;
				}
				return false;
			case 100:
			{
				AppLogger.info("ff", "!!!! java tap");
				// Resetting lastTouchPoint means a selection made by this tap sends (0,0) as its
				// select-event point.
				lastTouchPoint.set(0, 0);
				boolean handled = true;
				if (annot == docView.getDocument().getCurrentAnnot())
				{
					// tapping outside the focused field ends editing
					if (pageView.getPageIndex() != annot.getPage().getPageIndex() || !containsPoint(annot, linterPoint))
					{
						// Ending edit mode stops the refresh loop, hides the keyboard, and
						// detaches the editor. It must happen before the current annotation is
						// cleared.
						if (isTextFieldAnnot(annot))
						{
							if (this.positionTracker != null)
								this.positionTracker.removeCallbacks(positionTracker);
							positionTracker = null;
							KeyboardUtil.hideKeyboard(editText);
							editTextAttached = false;
							reader.getMainFrame().getRootLayout().removeView(editText);
						}
						if (isFieldAnnot(annot))
						{
							getNavigation().hide();
							getNavigation().setPadding(0, 0, 0, 0);
							resetBottomOffset();
						}
						docView.getDocument().setCurrentAnnot(null, true);
						// Returning false on a tap outside the current field lets the viewer
						// handle the same tap, for example to select something else.
						handled = false;
					}
				}
				else
				{
					docView.getDocument().setCurrentAnnot(annot, true);
				}
				// Checked again because setCurrentAnnot above may have changed the current
				// annotation. A tap inside is then replayed as a down event followed by an up
				// event.
				if (annot == docView.getDocument().getCurrentAnnot()
				        && pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, linterPoint))
				{
					FF_ModifyUndoItem undoitem = new FF_ModifyUndoItem();
					undoitem.mPageIndex = annot.getPage().getPageIndex();
					undoitem.mNM = annot.getNM();
					undoitem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
					undoitem.setPoint(linterPoint);
					FF_TouchDownEvent eventDown = new FF_TouchDownEvent(undoitem, annotFF.getFieldType());
					eventDown.mPageIndex = annot.getPage().getPageIndex();
					reader.getToolManager().notifyEvent(2, getType(), eventDown, docView.getDocument(), new TapDownRefreshListener(this, annot));
				}
				if (annot == docView.getDocument().getCurrentAnnot()
				        && pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, linterPoint))
				{
					FF_ModifyUndoItem undoitem = new FF_ModifyUndoItem();
					undoitem.mPageIndex = annot.getPage().getPageIndex();
					undoitem.mNM = annot.getNM();
					undoitem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
					undoitem.setPoint(linterPoint);
					if(annotFF.getFieldType() == 2 || annotFF.getFieldType() == 3 )
			    	{
			    		undoitem.mFieldType = annotFF.getFieldType();
			    	}
					FF_TouchUpEvent eventUp = new FF_TouchUpEvent(undoitem, annotFF.getFieldType());
					eventUp.mPageIndex = annot.getPage().getPageIndex();
					reader.getToolManager().notifyEvent(2, getType(), eventUp, docView.getDocument(), new TapUpRefreshAndUndoListener(this, annot, undoitem));
				}
				return handled;
			}
			// Same tap-out teardown as mode 100, but bottomOffset is not reset here. A gesture
			// inside the current field is consumed without sending any events.
			case 101:
				lastTouchPoint.set(0, 0);
				if (annot == docView.getDocument().getCurrentAnnot())
				{
					if (pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, linterPoint))
					{
						return true;
					}
					if (isTextFieldAnnot(annot))
					{
						if (this.positionTracker != null)
							this.positionTracker.removeCallbacks(positionTracker);
						positionTracker = null;
						KeyboardUtil.hideKeyboard(editText);
						editTextAttached = false;
						reader.getMainFrame().getRootLayout().removeView(editText);
					}
					if (isFieldAnnot(annot))
					{
						getNavigation().hide();
						getNavigation().setPadding(0, 0, 0, 0);
					}
					docView.getDocument().setCurrentAnnot(null, true);
					return false;
				}
				// A gesture on a field that is not current makes it current and consumes the
				// gesture.
				docView.getDocument().setCurrentAnnot(annot, true);
				return true;
			default:
				return false;
		}
	}

	/**
	 * Draws the dashed focus outline and, for a field being typed into, scrolls it above the
	 * keyboard. Any call here may also hide or re-pad the navigation bar.
	 */
	@Override
	public void onDraw(PageView pageView, Canvas postCanvas, DM_Annot annot)
	{
		if (annot == null || !(annot instanceof WG_Annot))
		{
			return;
		}
		if(((WG_Annot) annot).getFieldType() == 7)
		{
			if (reader.getToolManager().getAnnotHandler("Widget2") != null)
				reader.getToolManager().getAnnotHandler("Widget2").onDraw(pageView, postCanvas, annot);
			return;
		}
		// pt ends in display coordinates, for comparison with the screen height; ptRaw stays in
		// page-view coordinates, for computePageOffset.
		PointF pt = new PointF(annot.getBBox().left, annot.getBBox().bottom);
		PointF ptRaw = new PointF(annot.getBBox().left, annot.getBBox().bottom);
		docView.convertPdfPtToPageViewPt(pageView.getPageIndex(), pt);
		docView.convertPdfPtToPageViewPt(pageView.getPageIndex(), ptRaw);
		docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), pt);
		if (annot != null && annot == docView.getDocument().getCurrentAnnot())
		{
			// scroll the edited field above the soft keyboard
			if((((FF_Annot) annot).getFieldType() == 6 || (((FF_Annot) annot).getFieldType() == 4 && ((FF_Annot) annot).getAllowCustomText()))
					&& needScroll && KeyboardUtil.getKeyboardHeight() > (app.getAppDisplay().getScreenHeight() / 5))
			{
				// Scrolls when the space below the field is under keyboard height plus 116 dp. For
				// example, with a 2000 px screen, an 800 px keyboard and pt.y 1500: 500 < 800 +
				// 116 dp, so bottomOffset = 800 - 500 = 300.
				if ((app.getAppDisplay().getScreenHeight() - pt.y) < (KeyboardUtil.getKeyboardHeight() + (DensityUtil.dp2px(116))))
				{
					// The value can be negative when the field is already above the keyboard but
					// inside the 116 dp margin. For example, pt.y 1300 gives 800 - 700 = -100.
					bottomOffset = (int) (KeyboardUtil.getKeyboardHeight() -(app.getAppDisplay().getScreenHeight() - pt.y));

					// Java groups this as (nonzero offset and last page) or page mode 1.
					if(bottomOffset != 0 && (pageView.getPageIndex()== docView.getDocument().getPageCount() - 1) ||  docView.getReadingStatus().pageMode == 1)
					{

						PointF pt1 = new PointF(0, docView.getPageView(pageView.getPageIndex()).getPageViewHeight());
						docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), pt1);
						// Extra space below the page is added only when the page's bottom edge
						// already fits inside the content height.
						if (pt1.y <= app.getAppDisplay().getContentHeight())
						docView.setBottomOffset(bottomOffset +  DensityUtil.dp2px(116));
					}
					
					// Scrolls to the field's page offset moved down by bottomOffset plus the 116
					// dp margin. needScroll is then cleared, so this happens once per selection.
					docView.gotoPage(pageView.getPageIndex(), FormFillerUtils.computePageOffset(docView, pageView, ptRaw.x, ptRaw.y).x, FormFillerUtils.computePageOffset(docView, pageView, ptRaw.x, ptRaw.y).y + bottomOffset + DensityUtil.dp2px(116), false);
					needScroll = false;
				
				}else
				{
					resetBottomOffset();
				}
			}
		}
		// Pages other than the last, in any mode other than 1, always drop the extra bottom space.
		if(pageView.getPageIndex() == docView.getDocument().getPageCount() - 1 || docView.getReadingStatus().pageMode == 1)
		{}
		else
		{
			resetBottomOffset();
		}
		// On the last page or in mode 1, the extra space stays only while the keyboard is open.
		if(KeyboardUtil.getKeyboardHeight() < (app.getAppDisplay().getScreenHeight() / 5) && ( (pageView.getPageIndex()== docView.getDocument().getPageCount() - 1) ||  docView.getReadingStatus().pageMode == 1))
		{
			resetBottomOffset();
		}
		
		if ((docView.getDocument().getCurrentAnnot() != null)
				&& ((docView.getDocument().getCurrentAnnot() instanceof FF_Annot)) && ((FF_Annot)docView.getDocument().getCurrentAnnot()).getFieldType() != 1)
		{
			if (((FF_Annot)docView.getDocument().getCurrentAnnot()).getFieldType() == 6 || (((FF_Annot)docView.getDocument().getCurrentAnnot()).getFieldType() == 4 && ((FF_Annot)docView.getDocument().getCurrentAnnot()).getAllowCustomText()))
			{
				// Padding the bar's bottom by the keyboard height keeps it above the keyboard.
				int padding = KeyboardUtil.getKeyboardHeight();
				// On SDK levels below 14 a closed keyboard's reported height is ignored and the
				// padding is forced to 0.
				if (com.ralderia.config.AppConfig.sdkInt < 14 && KeyboardUtil.getKeyboardHeight() < (app.getAppDisplay().getScreenHeight() / 5))
					padding = 0;
				getNavigation().setPadding(0, 0, 0, padding);
			} else
			{
				getNavigation().setPadding(0, 0, 0, 0);
				editTextAttached = false;
			}
		}
		// Runs for every widget drawn, so with no current annotation each redraw hides the bar.
		if (docView.getDocument().getCurrentAnnot() == null)
		{
			getNavigation().hide();
		}
		// The save/restore pair keeps the draw filter from leaking into later drawing on the
		// shared canvas.
		postCanvas.save();
		// PaintFlagsDrawFilter's first argument clears flags and its second sets them; here
		// anti-aliasing and bitmap filtering are switched on.
		postCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		if (annot.getPage().getPageIndex() == pageView.getPageIndex() && docView.getDocument().getCurrentAnnot() == annot
				&& ((FF_Annot) annot).getFieldType() != 1)
		{
			RectF rectF = annot.getBBox().toRectF();
			pageView.convertPdfRectToPageViewRect(rectF);
			rectF.sort();
			// sort() is needed because the PDF-to-view conversion can flip top and bottom. The
			// outline then sits 5 px outside the field, the same margin the refreshes use.
			rectF.inset(-5, -5);
			
			postCanvas.drawLine(rectF.left, rectF.top, rectF.left, rectF.bottom, strokePaint);
			postCanvas.drawLine(rectF.left, rectF.bottom, rectF.right, rectF.bottom, strokePaint);
			postCanvas.drawLine(rectF.right, rectF.bottom, rectF.right, rectF.top, strokePaint);
			postCanvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.top, strokePaint);
		}
		postCanvas.restore();
	}

	/**
	 * Only a current type 7 widget draws at document level, through "Widget2".
	 */
	@Override
	public void onDraw(DocView pDocView, Canvas canvas)
	{
		DM_Annot pAnnot = docView.getDocument().getCurrentAnnot();
		if (pAnnot != null && pAnnot instanceof WG_Annot)
		{
			if(pAnnot != null && ((WG_Annot) pAnnot).getFieldType() == 7)
			{
				if (reader.getToolManager().getAnnotHandler("Widget2") != null)
					reader.getToolManager().getAnnotHandler("Widget2").onDraw(pDocView, canvas);
			}
		}
	}

	/**
	 * Arms the wait in handleEvent. It is skipped on the UI thread, which must never block on its
	 * own tasks.
	 */
	void markUiNotReady()
	{
		if (!app.getThreadManager().isUiThread())
		{
			waitResult.mResult = false;
		}
	}

	/**
	 * Releases a waiting handleEvent, because the polling loop returns once mResult is null.
	 */
	void resetWaitResult()
	{
		if (waitResult.mResult != null)
		{
			waitResult.mResult = null;
		}
	}

	/**
	 * Called by the native side with numbered events. Events 3, 10, 14 and 15 post UI work and
	 * then wait; 6, 11 and 110 reply through result; 111 posts a dismiss. Any other type goes to
	 * MessageHandler with parameter as the message object.
	 */
	@Override
	public int handleEvent(int eventType, AppParams parameter, AppParams result)
	{
		AppLogger.info("ff", "handleEventFromJni " + eventType);
		if (eventType == 3)
		{
			markUiNotReady();
			AppContext.getInstance().getThreadManager().runOnUiThread(new TextInputDialogRunnable(this, parameter, result));
		}
		else if (eventType == 10)
		{
			markUiNotReady();
			reader.getMainFrame().getActivity().runOnUiThread(new ButtonDialogRunnable(this, parameter, result));
		}
		else if (eventType == 6)
		{
			// With no document, event 6 returns 1 without touching result.
			if (docView.getDocument() == null)
			{
				return 1;

			}
			// Key 38 holds a mode: 2 asks for the modified flag, answered 1 or 0 under the same
			// key; 1 sets the flag; 0 clears it.
			int nFlag = (Integer) parameter.getValue(38);

			if (nFlag == 2)
			{
				if (docView.getDocument().isModified())
				{
					result.setValue(38, 1);
				}
				else
				{
					result.setValue(38, 0);
				}
			}
			if (nFlag == 1)
			{
				docView.getDocument().setModified(true);
			}
			if (nFlag == 0)
			{
				docView.getDocument().setModified(false);
			}
			return 0;
		}
		else if (eventType == 11)
		{
			String key = (String) parameter.getValue(43);
			String title = "";
			// Maps a message key to a localized string. An unknown key leaves title empty, and
			// that empty string is returned under key 43.
			if (key.contentEquals("IDS_STRING_JSALERT"))
			{
				title = context.getResources().getString(R.string.formfiller_jsalert);

			}
			else if (key.contentEquals("IDS_STRING_JSAFNUMBER_KEYSTROKE"))
			{
				title = context.getResources().getString(R.string.formfiller_jsafnumber_keystroke);
			}
			else if (key.contentEquals("IDS_STRING_JSPARAM_TOOLONG"))
			{
				title = context.getResources().getString(R.string.formfiller_jsparam_toolong);
			}
			else if (key.contentEquals("IDS_STRING_JSPARSEDATE"))
			{
				title = context.getResources().getString(R.string.formfiller_jsparsedate);
			}
			else if (key.contentEquals("IDS_STRING_JSRANGE1"))
			{
				title = context.getResources().getString(R.string.formfiller_jsrange1);
			}
			else if (key.contentEquals("IDS_STRING_JSRANGE2"))
			{
				title = context.getResources().getString(R.string.formfiller_jsrange2);
			}
			else if (key.contentEquals("IDS_STRING_JSRANGE3"))
			{
				title = context.getResources().getString(R.string.formfiller_jsrange3);
			}
			else if (key.contentEquals("IDS_WARNING_REQUIRED"))
			{
				title = context.getResources().getString(R.string.formfiller_warning_required);
			}
			else if (key.contentEquals("IDS_WARNING_UNDEFINED"))
			{
				title = context.getResources().getString(R.string.fromfiller_warning_undefined);
			}

			result.setValue(43, title);
			return 0;

		}else if (eventType == 14)
		{
			markUiNotReady();
			reader.getMainFrame().getActivity().runOnUiThread(new DeferredFormRefreshRunnable(this));
		}
		else if (eventType == 15)
		{
			markUiNotReady();
			reader.getMainFrame().getActivity().runOnUiThread(new ShowFormDialogRunnable(this, parameter, result));
		}else if(eventType == 110)
		{
			// Passing true deletes any file already at the returned path. A null path is stored
			// when the folder cannot be made.
			String filePath = getSubmitFilePath(docView.getDocument().getDisplayFilePath(), true);
			result.setValue(0, filePath);
			return 0;
		}else if (eventType == 111)
		{
			postDismiss();
		}
		else
		{
			// These events run later on the handler's thread; handleEvent does not wait for them.
			Message msg = new Message();
			msg.what = eventType;
			msg.obj = parameter;
			messageHandler.sendMessage(msg);
		}

		// block the native thread until the UI task has stored its result
		if (waitResult.mResult != null && ((Boolean) waitResult.mResult) == false)
		{
			// Polls every 200 ms until a UI task resets or sets the result. Blocking the UI thread
			// would stop that task from running, so on the UI thread the code only logs.
			if (!AppContext.getInstance().getThreadManager().isUiThread())
			{
				while (true)
				{
					try
					{
						// An interrupt is caught and printed, and polling goes on. Only a null or
						// true result ends the loop.
						Thread.sleep(200);
						if(waitResult.mResult == null || ((Boolean) waitResult.mResult) == true)
						{
							return 0;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				AppLogger.error("", "could not wait on ui thread!!!");
			}
		}
		return 0;
	}

	/**
	 * Gives the path in the submit folder under external storage that has the same file name as
	 * originPath. For example, a path ending "form.pdf" maps to that folder's "form.pdf". It
	 * returns null if the folder still does not exist after mkdirs.
	 */
	public String getSubmitFilePath(String originPath, boolean isSubmitByFile)
	{
		
			String filePath = "";
			String folderPath = Environment.getExternalStorageDirectory() + "/" + "ExampleVendor" +"/"+ "SubmitForm" +"/";
			File folder = new File(folderPath);
			folder.exists();
			folder.mkdirs();
			if(folder.exists())
			{
				File file = new File(folder, FileUtils.getFileName(originPath));
				if(file.exists() && isSubmitByFile)
				{
					file.delete();
				}
				filePath = file.getPath();
				return filePath;
			}else
			{
				return null;
			}
		
	}
	
	/**
	 * Deletes plain files only; subfolders and their contents stay. Any exception is printed and
	 * ignored.
	 */
	private void clearSubmitFolder()
	{
		try {
			String folderPath = Environment.getExternalStorageDirectory() + "/" + "ExampleVendor" +"/"+ "SubmitForm" +"/";
			File folder = new File(folderPath);
			if(folder.exists() && folder.length() > 0)
			{
				File[] files = folder.listFiles();
				for(File file : files)
				{
					if(file.isFile())
						file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Export-name prompt used during a submit. The buttons and cancel listener carry params,
	 * callback and result so the submit flow can continue or stop.
	 */
	void showSubmitExportDialog(final AppParams result, final AppParams params,
			final ResultCallback<Void, Void, Void> callback) {
		final PermissionDialog dialog = new PermissionDialog(reader.getMainFrame().getActivity());
		dialog.setTitle(context.getResources().getString(R.string.formfiller_export_title));
		dialog.getInputEditText().setVisibility(View.VISIBLE);
		String fileName = FileUtils.getBaseName(this.docView.getDocument().getDocumentInfo().filePath);
		dialog.getInputEditText().setText(fileName + ".fdf");
		Editable etext = dialog.getInputEditText().getText();
		if (etext instanceof Spannable)
		{
			// Only the base name is pre-selected, so typing replaces it and keeps ".fdf". For
			// example, "report.fdf" selects characters 0 to 6.
			Selection.setSelection((Spannable) etext, 0, fileName.length());
		}
		KeyboardUtil.showKeyboard(dialog.getInputEditText());
		dialog.getCancelButton()
		        .setOnClickListener(
				        new DialogCancelClick(WidgetFormFiller.this, dialog, params, callback));
		dialog.setOnCancelListener(new DialogCancelListener(WidgetFormFiller.this, params, callback));
		dialog.getOkButton().setOnClickListener(
				        new SaveClick(WidgetFormFiller.this, dialog, params, callback, result));
		dialog.show();
		
	}
	
	/**
	 * Reads server, user, password, sender and file path from keys 24 to 29. A path still ending
	 * in ".tmp" is treated as a failed export: it is deleted and a failure toast is shown.
	 */
	void submitByEmail(AppParams parameter)
	{
		String smtpserver = (String) parameter.getValue(24);
		String username = (String) parameter.getValue(25);
		String passwd = (String) parameter.getValue(26);
		String to = (String) parameter.getValue(27);
		String from = (String) parameter.getValue(28);
		String path = (String) parameter.getValue(29);
		if (path.endsWith(".tmp"))
		{
			AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
			deleteTempFile(path);
			return;
		}
		// The subject is built from the document's display name; the share manager reports back
		// through SubmitResultCallback.
		String subject = "Data from " + docView.getDocument().getDisplayFileName();
		app.getShareManager().send( reader.getMainFrame().getActivity(), path, smtpserver, username, passwd, subject,
		        from, false, new SubmitResultCallback(this));
	}

	/**
	 * Parses src of the form "//user:pass@host:port/path:port" and uploads the file at key 29. For
	 * example, "//bob:pw@h:2121/up:990" gives user bob, password pw, host h, remote path "up" and
	 * port 990. A src without a leading "//" does nothing.
	 */
	void submitViaFtp(AppParams parameter)
	{
		String src = (String) parameter.getValue(24);
		String path = (String) parameter.getValue(29);
		String ftpInfo = src;
		String user = "";
		String password = "";
		String remotePath = "";
		int port = 21;
		if (!StringUtil2.isEmpty(ftpInfo) && ftpInfo.startsWith("//"))
		{
			// parse the ftp url info.
			ftpInfo = ftpInfo.substring(2);
			// lastIndexOf is used so an "@" inside the password stays in the credentials part.
			int period = ftpInfo.lastIndexOf("@");
			if (period != -1)
			{
				user = ftpInfo.substring(0, ftpInfo.lastIndexOf("@"));
				if (user.indexOf(":") != -1)
				{
					password = (user.indexOf(":") + 1) < user.length() ? user.substring(user.indexOf(":") + 1) : "";
					user = user.substring(0, user.indexOf(":"));
				}
			}
			else
			{
				// With no "@", the login is anonymous with an empty password.
				user = "anonymous";
				password = "";
			}

			period = ftpInfo.lastIndexOf("@");
			if (period != -1)
			{
				ftpInfo = ftpInfo.substring(ftpInfo.lastIndexOf("@") + 1);
				if (ftpInfo.indexOf("/") != -1)
				{
					remotePath = ftpInfo.substring(ftpInfo.indexOf("/") + 1);
					ftpInfo = ftpInfo.substring(0, ftpInfo.indexOf("/"));
				}
			}
			else
			{
				if (ftpInfo.indexOf("/") != -1)
				{
					remotePath = ftpInfo.substring(ftpInfo.indexOf("/") + 1);
					ftpInfo = ftpInfo.substring(0, ftpInfo.indexOf("/"));
				}
			}

			// The host port defaults to 21. A non-numeric value after ":" is ignored and the
			// default kept.
			int hostPort = 21;
			period = ftpInfo.indexOf(":");
			if (period != -1)
			{
				if (ftpInfo.indexOf(":") + 1 < ftpInfo.length())
				{
					String portString = ftpInfo.substring(ftpInfo.indexOf(":") + 1);
					try
					{
						hostPort = Integer.parseInt(portString);
					}
					catch (Exception e)
					{

					}
				}
				ftpInfo = ftpInfo.substring(0, ftpInfo.indexOf(":"));
			}

			// a port given after the remote path takes precedence over the host port
			period = remotePath.indexOf(":");
			// A non-numeric port after the path leaves port at 21. A trailing ":" with nothing
			// after it falls back to hostPort.
			if (!StringUtil2.isEmpty(remotePath) && period != -1)
			{
				if (remotePath.indexOf(":") + 1 < remotePath.length())
				{
					String portString = remotePath.substring(remotePath.indexOf(":") + 1);
					try
					{
						port = Integer.parseInt(portString);
					}
					catch (Exception e)
					{

					}
				}
				else
				{
					port = hostPort;
				}
				remotePath = remotePath.substring(0, remotePath.indexOf(":"));
			}
			else
			{
				// No port after the path means the host's port, or 21, is used.
				port = hostPort;
			}

			File file = new File(path);

			if (file.exists())
			{
				// A ".tmp" name means the export did not finish, so nothing is uploaded and the
				// file is removed.
				if (file.getName().endsWith(".tmp"))
				{
					AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
					deleteTempFile(path);
					return;
				}

				FtpUtil.upload(ftpInfo, port, user, password, remotePath, file, new FtpUploadListener(this, path));

			}
			else
			{
				AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
			}
		}
	}

	/**
	 * A src starting with "//" gets "http:" prepended. Otherwise an empty path fails at once, and
	 * any other src gets the scheme plus a space, which the replace below strips.
	 */
	void submitViaHttp(AppParams parameter)
	{
		String src = (String) parameter.getValue(24);
		String path = (String) parameter.getValue(29);
		String url;

		if (!StringUtil2.isEmpty(src) && src.startsWith("//"))
		{
			url = "http:" + src;
		}
		else if (StringUtil2.isEmpty(path))
		{
			AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
			return;
		}
		else
		{
			url = "http:// " + src;
		}

		File file = new File(path);

		if (file.exists())
		{
			FileInputStream inputStream = null;
			try
			{
				inputStream = new FileInputStream(file);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
				return;
			}
			// replace removes every space in the URL, including any inside src. The success toast
			// and the file deletion follow as soon as post returns.
			HttpUtil.post(url.replace(" ", ""), inputStream, null, null);
			AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_success", R.string.form_submit_success));
			deleteTempFile(path);
		}
		else
		{
			AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
		}
	}

	/**
	 * Same flow as submitViaHttp, with the "https:" scheme.
	 */
	void submitViaHttps(AppParams parameter)
	{
		String src = (String) parameter.getValue(24);
		String path = (String) parameter.getValue(29);
		String url;
		if (!StringUtil2.isEmpty(src) && src.startsWith("//"))
		{
			url = "https:" + src;
		}
		else if (StringUtil2.isEmpty(path))
		{
			AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
			return;
		}
		else
		{
			url = "https:// " + src;
		}

		File file = new File(path);

		if (file.exists())
		{
			FileInputStream inputStream = null;
			try
			{
				inputStream = new FileInputStream(file);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
				return;
			}
			HttpUtil.post(url.replace(" ", ""), inputStream, null, null);
			AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_success", R.string.form_submit_success));
			deleteTempFile(path);
		}
		else
		{
			AppContext.getInstance().getToastManager().show(AppResource.getString("form_submit_failed", R.string.form_submit_failed));
		}
	}

	/**
	 * Empty paths and missing files are ignored.
	 */
	void deleteTempFile(String filePath)
	{
		if (!StringUtil2.isEmpty(filePath))
		{
			File file = new File(filePath);
			if (file.exists())
			{
				file.delete();
			}
		}
	}

	/**
	 * Euclidean distance. For example, (0,0) to (3,4) gives 5.
	 */
	private double distance(PointF point1, PointF point2)
	{
		return Math.sqrt(Math.abs((point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y)));
	}


	/**
	 * Sends a form-wide event of type 44 with an empty undo item and field type 0.
	 */
	public void resetForm()
	{
		FF_ModifyUndoItem undoitem = new FF_ModifyUndoItem();
		FF_ResetFormEvent eventEdit = new FF_ResetFormEvent(undoitem, 0);
		// The type is set after construction, overriding whatever FF_ResetFormEvent's constructor
		// chose.
		eventEdit.mType = 44;
		reader.getToolManager().notifyEvent(2, getType(), eventEdit, docView.getDocument(), new FormEventCallback(this));
	}

	public void showImportDialog(final DM_Event.EventListener listener)
	{
		final UIFileSelectDialog selectDialog = new UIFileSelectDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(),
				FileUtils.getRootPath());
		// The list is filled through FdfFileFilter before the dialog is shown. Button 4 then
		// starts disabled.
		selectDialog.refresh(new FdfFileFilter(this), true);
		selectDialog.show();
		selectDialog.setTitle(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.formfiller_import_title));
		// Flags and button 4 are framework values of UIFileSelectDialog; FileSelectCallback and
		// DismissCallback report back to listener.
		selectDialog.setButtonFlags(5);
		selectDialog.setButtonEnabled(false, 4);
		selectDialog.setListener(new FileSelectCallback(this, selectDialog, listener));
		selectDialog.setOnDismissListener(new DismissCallback(this, listener));

	}

	
	/**
	 * Same name preparation as showSubmitExportDialog, but its buttons only dismiss or export,
	 * with no submit callback.
	 */
	public void showExportDialog()
	{
		final PermissionDialog dialog = new PermissionDialog(reader.getMainFrame().getActivity());
		dialog.setTitle(context.getResources().getString(R.string.formfiller_export_title));
		dialog.getInputEditText().setVisibility(View.VISIBLE);
		String fileName = FileUtils.getBaseName(docView.getDocument().getDocumentInfo().filePath);
		dialog.getInputEditText().setText(fileName + ".fdf");
		Editable etext = dialog.getInputEditText().getText();
		if (etext instanceof Spannable)
		{
			Selection.setSelection((Spannable) etext, 0, fileName.length());
		}
		KeyboardUtil.showKeyboard(dialog.getInputEditText());
		dialog.getCancelButton().setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.getOkButton().setOnClickListener(new ExportClickListener(this, dialog));
		dialog.show();

	}

	/**
	 * Event type 47 carries the FDF path under key 1. No callback is passed, so no completion is
	 * reported.
	 */
	public void sendDataEvent(String FDFFilePath)
	{
		FF_Event event = new FF_Event();
		event.mType = 47;
		event.mDatas = new AppParams();
		event.mDatas.setValue(1, FDFFilePath);
		reader.getToolManager().notifyEvent(2, getType(), event, docView.getDocument(), null);

	}

	/**
	 * Dashed paint built in the constructor and used only for the focus outline.
	 */
	private Paint strokePaint;
	DM_Page currentPage;
	/**
	 * Held in a field so the registered listener stays referenced after registerListener returns.
	 */
	private AnnotEventListener appEventListener;

	/**
	 * True for type 6, and for type 4 when custom text is allowed. These are the fields that get
	 * the hidden editor.
	 */
	private boolean isTextFieldAnnot(DM_Annot annot)
	{
		if (annot == null)
		{
			return false;
		}
		if (!(annot instanceof FF_Annot))
		{
			return false;
		}
		return ((FF_Annot) annot).getFieldType() == 6
		        || (((FF_Annot) annot).getFieldType() == 4
		        && ((FF_Annot) annot).getAllowCustomText());
	}

	/**
	 * Every FF_Annot except type 1, including type 7, unlike usesNavigation.
	 */
	final boolean isFieldAnnot(DM_Annot annot)
	{
		if (annot == null)
		{
			return false;
		}
		if (!(annot instanceof FF_Annot))
		{
			return false;
		}
		return ((FF_Annot) annot).getFieldType() != 1;
	}

	public void registerListener()
	{
		appEventListener = new AnnotSelectionListener(this);
		AppContext.getInstance().getEventManager().registerListener(appEventListener);
	}

	/**
	 * Nothing is released here; editing state is cleared by dismissEditing.
	 */
	public void onClose()
	{
	}

	/**
	 * Tears down edit mode in any order-safe way: hides the bar, stops the refresh loop, detaches
	 * the editor, drops bottom offset, and finally hides the keyboard.
	 */
	public void dismissEditing()
	{
		if (isNavigationVisible())
		{
			getNavigation().hide();
			getNavigation().setPadding(0, 0, 0, 0);
		}
		// Removing callbacks before dropping the reference stops the pending tick from reposting.
		if (this.positionTracker != null)
			this.positionTracker.removeCallbacks(positionTracker);
		positionTracker = null;
		editTextAttached = false;
		if(editText != null)
			reader.getMainFrame().getRootLayout().removeView(editText);
		resetBottomOffset();
		KeyboardUtil.hideKeyboard(editText);
	}
	/**
	 * docView is touched only when an offset was applied, so repeated calls from onDraw cost
	 * nothing.
	 */
	public void  resetBottomOffset()
	{
		if(bottomOffset != 0)
		{
			bottomOffset = 0;
			docView.setBottomOffset(bottomOffset);
		}
	}

	/**
	 * Runs DismissRunnable on the UI thread, so handleEvent can call it for event 111 from another
	 * thread.
	 */
	protected void postDismiss()
	{
		AppContext.getInstance().getThreadManager().runOnUiThread(new DismissRunnable(this));
	}

	// State shared with the field search, text watcher, export and refresh helpers.
	int prevPage;
	int prevAnnot;
	int nextPage;
	int nextAnnot;
	boolean searchFound;
	boolean searchWrapped;
	java.util.concurrent.CountDownLatch pageLoadLatch;
	String fdfPath;
	String submitFilePath;
	long lastRefreshTime;
	long lastInputTime;
	boolean suppressDelete;
	boolean refreshing;
	/**
	 * Starts empty rather than null.
	 */
	String textBeforeChange = "";
	DM_Annot previousAnnot;
	DM_Annot lastAnnot;
	/** Moves to the previous field; run by the navigation bar's previous button. */
	final Runnable nextTarget = prevFieldSearch;
	/** Ends field editing; run by the keyboard's Done key. */
	final Runnable doneTarget = new DismissRunnable(this);

	/**
	 * Whether a field is edited through the text editor: text fields and editable combo boxes.
	 */
	boolean usesEditText(DM_Annot annot)
	{
		// instanceof is false for null, so a null annotation returns false without a separate
		// check.
		if (!(annot instanceof FF_Annot))
			return false;
		FF_Annot field = (FF_Annot) annot;
		return field.getFieldType() == 6 || (field.getFieldType() == 4 && field.getAllowCustomText());
	}

	/**
	 * Whether a field gets the navigation bar: every form field but push buttons and signatures.
	 */
	boolean usesNavigation(DM_Annot annot)
	{
		if (!(annot instanceof FF_Annot))
			return false;
		int type = ((FF_Annot) annot).getFieldType();
		// Type 7 is excluded as well, so a type 7 field gets no bar even though isFieldAnnot
		// accepts it.
		return type != 1 && type != 7;
	}

	/**
	 * Export was declined; whoever waits for the result stops waiting.
	 */
	void onExportCanceled()
	{
		// Sets the result to null, which ends the polling loop in handleEvent with return 0.
		resetWaitResult();
	}

	/**
	 * Refreshes the reader's view of the form, then tells listener.
	 */
	void waitForRefresh(DM_Event.EventListener listener)
	{
		// The listener is called right after refreshPages returns, with true and 0, whether or not
		// drawing has finished.
		AppContext.getInstance().getReaderContext().getDocView().refreshPages();
		listener.onEvent(null, true, 0, null);
	}

	/**
	 * Built in the constructor with Handler(), so messages run on the Looper of the thread that
	 * created this filler.
	 */
	class MessageHandler extends Handler
	{
		/** The form filler this handler works for. */
		final WidgetFormFiller owner = WidgetFormFiller.this;

		private MessageHandler()
		{
		}

		@Override
		public void handleMessage(Message msg)
		{
			// msg.obj is the parameter that handleEvent received; each case reads its own keys.
			AppParams result = (AppParams) msg.obj;
			switch (msg.what)
			{
				// Repaints a whole page: key 20 is the page index, keys 21 and 22 its view width
				// and height.
				case 0:
				{
					int index = (Integer) result.getValue(20);
					int pageViewWidth = (Integer) result.getValue(21);
					int pageViewHeight = (Integer) result.getValue(22);
					docView.refreshPageRect(index, new RectF(0, 0, pageViewWidth, pageViewHeight));
					break;
				}
				case 1:
				{
					String title = (String) result.getValue(23);

					StringUtil2.showAlert(reader.getMainFrame().getActivity(), title);
					break;
				}
				// Redraws one field found by page index (key 36) and name (key 37), grown by 5 px.
				// An unknown name refreshes the whole page through a null rect.
				case 4:
				{
					int index = (Integer) result.getValue(36);
					String strNm = (String) result.getValue(37);
					PageView pageView = docView.getPageView(index);
					// A missing page view, document or page drops the message silently.
					if (pageView == null)
						break;
					if (docView.getDocument() == null)
						break;
					if (docView.getDocument().getPage(index) == null)
						break;
					DM_Annot annot = docView.getDocument().getPage(index).getAnnot(strNm);
					if (annot != null)
					{
						DM_RectF t = annot.getBBox();
						RectF rect = new RectF(t.left, t.top, t.right, t.bottom);
						pageView.convertPdfRectToPageViewRect(rect);
						rect.inset(-5, -5);
						pageView.invalidate(AnnotUtil.toRect(rect));
						pageView.refresh(AnnotUtil.toRect(rect), true, false, new AnnotBoxRefreshListener(this));
					}
					else
					{
						pageView.refresh((Rect) null, true, false, (DM_Event.EventListener) new WholePageRefreshListener(this));
					}
					break;
				}
				// The page is fetched asynchronously for the removal. Meanwhile the old area at
				// key 8 is repainted right away.
				case 5:
				{
					int index = (Integer) result.getValue(36);
					String strNm = (String) result.getValue(37);
					RectF rectNm = (RectF) result.getValue(8);
					docView.getDocument().getPage(index, new RemoveAnnotCallback(this, strNm));
					PageView pageView = docView.getPageView(index);
					if (pageView != null)
					{
						// Converted in place, so the RectF stored under key 8 now holds page-view
						// coordinates.
						pageView.convertPdfRectToPageViewRect(rectNm);
						rectNm.inset(-5, -5);
						pageView.refresh(AnnotUtil.toRect(rectNm), true, false, new BatchDoneCallback(this));
					}
					break;
				}
				// Field properties are applied once the page is loaded; key 39 is passed through
				// with the name and the whole parameter.
				case 7:
				{
					int index = (Integer) result.getValue(36);
					String strNm = (String) result.getValue(37);
					int nParam = (Integer) result.getValue(39);
					docView.getDocument().getPage(index, new SetFieldPropsCallback(this, strNm, nParam, result));
					break;
				}
				case 8:
				{
					int index = (Integer) result.getValue(36);
					String strNm = (String) result.getValue(37);
					// Jumps to the named field after its page is loaded.
					docView.getDocument().getPage(index, new JumpToAnnotCallback(this, strNm, index));
					break;
				}
				// Sets the static flag; the next onSelected clears it.
				case 9:
				{
					suppressSelect = true;
					break;
				}
				case 12:
				{
					// Undo and redo history is dropped, so earlier edits can no longer be undone.
					docView.getDocument().clearUndoRedo();
					break;
				}
				// For each page, refreshes one rectangle covering every FF_Annot on it, converted
				// to page-view coordinates.
				case 13:
				{
					// refresh the union of all form fields on each page
					PageView pageView = null;
					for (int i = 0; i < docView.getDocument().getPageCount(); ++i)
					{
						DM_Page page = docView.getDocument().getPage(i);
						if (page != null)
						{
							// Starts empty. Android's RectF.union replaces an empty rectangle with
							// the first box instead of stretching from (0,0).
							RectF rect = new RectF(0, 0, 0, 0);
							for (int index = 0; index < page.getAnnotCount(); ++index)
							{
								DM_Annot annot = docView.getDocument().getPage(i).getAnnot(index);

								if (!(annot instanceof FF_Annot))
									continue;
								pageView = docView.getPageView(i);
								if (pageView != null)
								{
									DM_RectF t = annot.getBBox();
									RectF rect1 = new RectF(t.left, t.top, t.right, t.bottom);
									pageView.convertPdfRectToPageViewRect(rect1);
									rect.union(rect1);
								}
							}
							// With no fields on a page, rect stays empty and the inset turns it
							// into (-5,-5,5,5).
							rect.inset(-5, -5);
							if (pageView != null)
								pageView.refresh(AnnotUtil.toRect(rect), true, false, new AllFieldsRefreshDoneCallback(this));
						}
					}
					break;
				}
				// Email submission runs on this handler's thread.
				case 102:
				{
					submitByEmail(result);
					break;
				}
				// Events 103 to 105 run their work on the thread manager's background threads, off
				// the handler thread.
				case 103:
				{
					AppContext.getInstance().getThreadManager().execute(new UpdateParamsRunnable(this, result));
					break;
				}
				case 104:
				{
					AppContext.getInstance().getThreadManager().execute(new RefreshParamsRunnable(this, result));
					break;
				}
				case 105:
				{
					AppContext.getInstance().getThreadManager().execute(new HttpsSubmitTask(this, result));
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Used as the handler type in every notifyEvent call here.
	 */
	@Override
	public String getType()
	{
		return "Widget";
	}

	/**
	 * The add, modify and remove overrides do nothing; listener and result are left untouched.
	 */
	@Override
	public void addAnnot(int pageIndex, AnnotProperties properties, boolean isJSInvoke, boolean undoable, DM_Event.EventListener listener, AppParams result)
	{

	}
	@Override
	public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean isJSInvoke, boolean undoable, DM_Event.EventListener listener, AppParams result)
	{
	
	}

	@Override
	public void removeAnnot(DM_Annot annot, boolean isJSInvoke, boolean undoable, DM_Event.EventListener listener, AppParams result)
	{

	}
	
}
