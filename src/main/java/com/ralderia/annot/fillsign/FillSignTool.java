/*
 * Runs the fill-and-sign editing mode on top of a document view: touch gestures create, select,
 * move and resize items on a page, and free text is typed into an overlay editor and committed
 * when the user finishes. Each change to the document goes out as a DM_Event through the tool
 * manager, and the results come back in the same event's data under the keys 110 and above. The
 * selected item (currentItem) and the gesture fields (touchState, activeMode, activeHandle,
 * downPoint, lastPoint) are shared between onTouchEvent and onDraw, so the item is drawn with its
 * handles and a live preview while it is being dragged. The editor, its context menu, the keyboard
 * listener and the loupe are all created lazily and added to the main frame's root layout only
 * while they are in use. Button tags 151 to 159 choose what a tap creates; 159 hands touches to
 * the signature controller.
 */
package com.ralderia.annot.fillsign;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.module.signature.SignatureController;
import com.ralderia.view.annot.AnnotGeometry;
import com.ralderia.view.dialog.ToolMenu;
import com.ralderia.view.dialog.ToolMenuDialog;
import com.ralderia.view.loupe.LoupeView;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.TitleView;

import java.util.ArrayList;

// Item/tool tags: 151 text, 152 combed text, 153 check, 154 cross, 155 dot,
// 156 line, 157 rounded box, 158 cached text, 159 signature
public class FillSignTool implements DocSelection
{
	/**
	 * The selected item, or null when nothing is selected; onDraw draws only this item, and only
	 * on its own page. Change it through setCurrentItem so that the old and new areas are
	 * repainted.
	 */
	FillSignItem currentItem;
	/**
	 * Created on first use by getTextEditor; it counts as showing only while it is attached to a
	 * parent view.
	 */
	TextEditor textEditor;

	FillAndSignTool toolHost;
	/**
	 * Menu type last passed to showMenuAt; refreshEditor posts it again through postRefresh.
	 */
	int toolbarType;
	DocView docView;

    ContextMenu contextMenu;
    KeyboardUtil.KeyboardListener layoutListener;
    FillSignSettings signatureSizes;

    PointF downPoint;
    /**
     * Holds the page index of the last long press, not a pointer id; showMenu reads it to find the
     * page for LONG_PRESS_MENU_TYPE.
     */
    int pointerId;

	/**
	 * Caches the doc view and the controller registered as "SignatureTool", creates the gesture
	 * points and size settings, and registers a PageFollower for page events.
	 */
	FillSignTool(FillAndSignTool toolHost)
	{
		docView = AppContext.getInstance().getReaderContext().getDocView();
		this.toolHost = toolHost;
		this.signatureTool = (SignatureController) AppContext.getInstance().getReaderContext().getToolManager().getTool("SignatureTool");
		downPoint = new PointF();
        lastPoint = new PointF();
        longPressPoint = new PointF();
		pointerId = -1;
		signatureSizes = new FillSignSettings();
		docView.registerPageEventListener(new PageFollower(this));
	}

	@Override
	public String getName()
	{
		return "FillAndSign";
	}

	@Override
	public void onActivate()
	{

	}

	@Override
	public void onDeactivate()
	{
		// When a toolbar button is still selected, it is passed back to the host's click handler
		// before the rest is torn down.
		if (getToolTag() != 0)
			toolHost.onButtonClicked(toolHost.getSelectedButton());

		// commitText selects the item it creates, which is why the item check below follows it and
		// clears that new selection.
		if (isEditorShowing())
			commitText();
		if (currentItem != null)
			setCurrentItem(null);
		if (isDialogShowing())
			hideDialog();
		// updateBarState filled the reader's bottom bar with the tool's buttons: the reader's own and the Tools button come back
		AppContext.getInstance().getReaderContext().getMainFrame().restoreBottomBar();
		AppContext.getInstance().getReaderContext().getMainFrame().getBottomBar().addItem(toolHost.mainButton, ITB_BaseBar.TB_Position.Position_CENTER);
	}

	/**
	 * Page-level touch handling keyed on nChangedFlags: 0 is a down, 1 to 3 are moves (1 and 3 end
	 * the gesture), and 100 or 101 are taps, where 101 can also open the long-press menu.
	 * Returning true consumes the event. For every flag except a move over the selected item, the
	 * signature button (159) forwards the event to the signature controller.
	 */
	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent2, int nChangedFlags, PointF point)
	{
		// Touch point in page space
		PointF pvPoint = new PointF(point.x, point.y);
		// pvPoint ends up in PDF space for the bbox and hit tests, while point stays in page-view
		// space for handles and geometry.
		pageView.convertPageViewPtToPdfPt(pvPoint);

		int toolTag = getToolTag();

		if (nChangedFlags == 0)
		{
			// Down
			if (toolTag == 159)
				return signatureTool.onTouchEvent(pageView, motionEvent, motionEvent, nChangedFlags, point);

			// A down with no editor and no selection but an open menu only closes the menu;
			// touchState 2 then swallows the moves until the gesture ends.
			if (!isEditorShowing() && this.currentItem == null && isDialogShowing())
			{
				hideDialog();
				touchState = 2;
				return true;
			}

			if (this.currentItem != null && pageView.getPageIndex() == this.currentItem.pageIndex)
			{
				// Item Editing Mode
				RectF pageRect = this.currentItem.bbox.toRectF();
				pageView.convertPdfRectToPageViewRect(pageRect);

				if (currentItem.type == 156)
				{
					// A line can only be resized at its two ends
					PointF start = new PointF(pageRect.left + 0, pageRect.centerY());
					PointF end = new PointF(pageRect.right - 0, pageRect.centerY());
					activeHandle = AnnotGeometry.hitTestLineHandle(start, end, point,
							AppContext.getInstance().getAppDisplay().getTouchTolerance() / 5,
							AppContext.getInstance().getAppDisplay().getTouchTolerance() / 4);

					// hitTestLineHandle's results 0 and 1 are remapped to 7 and 3, the handle
					// indexes passed on to AnnotGeometry's rect and matrix helpers. Any other
					// result is kept, so -1 still means no handle was hit.
					if (activeHandle == 0)
						activeHandle = 7;
					else if (activeHandle == 1)
						activeHandle = 3;
				}
				else if (currentItem.type == 157)
				{
					// A rounded box gets its handles on a frame grown by the 10 dp padding, so the
					// touch is tested against that frame rather than the bare bbox.
					RectF boundingRect = AnnotGeometry.expandRect(pageView, pageRect, getPaddingDp(),
							AppContext.getInstance().getAppDisplay().getTouchTolerance() / 5);
					activeHandle = AnnotGeometry.hitTestHandle(boundingRect, point,
							AppContext.getInstance().getAppDisplay().getTouchTolerance() / 4);
				}
				else
				{
					// Text, check, cross and dot items have no resize handles here; they can only
					// be moved.
					activeHandle = -1;
				}

				if (activeHandle != -1)
				{
					// Resize
					touchState = 1;
					activeMode = 1;
					downPoint.set(point);
					lastPoint.set(point);
					maxMoveDistance = 0;
					return true;
				}

				RectF moveRect = new RectF(pageRect);
				// The move area is the bbox grown by a quarter of the touch tolerance on each
				// side, so a touch just outside the item still grabs it.
				moveRect.inset(-AppContext.getInstance().getAppDisplay().getTouchTolerance() / 4, -AppContext.getInstance().getAppDisplay().getTouchTolerance() / 4);
				if (moveRect.contains(point.x, point.y))
				{
					// Move
					touchState = 1;
					activeMode = 0;
					downPoint.set(point);
					lastPoint.set(point);
					maxMoveDistance = 0;
					return true;
				}
			}
		}
		else if (nChangedFlags == 1 || nChangedFlags == 2 || nChangedFlags == 3)
		{
			// Move; 1 and 3 end the gesture
			if (touchState == 2)
			{
				if (nChangedFlags == 1 || nChangedFlags == 3)
					touchState = 0;
				return true;
			}

			// currentItem is non-null whenever touchState is 1, because the down that set state 1
			// required a selected item.
			if (touchState == 1 &&
					pageView.getPageIndex() == this.currentItem.pageIndex)
			{
				if (point.x != lastPoint.x || point.y != lastPoint.y)
				{
					if (isDialogShowing())
						hideDialog();

					showPopup();
					// The loupe follows the finger during the drag and is removed when the gesture
					// ends.
					getPopupView().onTouchEvent(motionEvent);

					RectF pageBBox = this.currentItem.bbox.toRectF();
					pageView.convertPdfRectToPageViewRect(pageBBox);

					// Get an encompassing screen rectangle
					// to make sure we clean up the drawing

					// First calculate the old
					RectF oldRect = AnnotGeometry.calculateRect(pageView, pageBBox,
							getPaddingDp(), activeMode, activeHandle, (lastPoint.x - downPoint.x),
							(lastPoint.y - downPoint.y));

					// Now the new
					RectF newRect = AnnotGeometry.calculateRect(pageView, pageBBox,
							getPaddingDp(), activeMode, activeHandle, (point.x - downPoint.x),
							(point.y - downPoint.y));

					PointF snap = AnnotGeometry.calculateCorrection(pageView, newRect, activeMode, activeHandle);
					AnnotGeometry.applyCorrection(newRect, activeMode, activeHandle, snap);

					// Repainting the union of the old and new preview rects erases the spot the
					// item just left as well as drawing it at the new place.
					newRect.union(oldRect);

					AnnotGeometry.inflate(newRect);
					pageView.refresh(newRect);

					// lastPoint stores the snapped position, so the matrix applied on release and
					// the preview in onDraw use the corrected offset.
					lastPoint.set(point.x + snap.x, point.y + snap.y);

					// Largest straight-line distance from the down point reached during the drag,
					// in page-view pixels; for example a down at (100,100) and a last point at
					// (103,104) gives 5.
					float dist = (float) Math.sqrt((lastPoint.x - downPoint.x) * (lastPoint.x - downPoint.x) + (lastPoint.y - downPoint.y) * (lastPoint.y - downPoint.y));
					if (dist > maxMoveDistance)
						maxMoveDistance = dist;
				}
				if (nChangedFlags == 1 || nChangedFlags == 3)
				{
					// A release at the exact down point changes nothing, so no transform is sent
					// to the document.
					if (!lastPoint.equals(downPoint))
					{
						RectF pageBBox = this.currentItem.bbox.toRectF();
						pageView.convertPdfRectToPageViewRect(pageBBox);
						Matrix matrix = AnnotGeometry.calculateMatrix(pageBBox, activeMode, activeHandle,
								(lastPoint.x - downPoint.x), (lastPoint.y - downPoint.y));
						transformItem(pageView, matrix);
					}

					// Redraw
					RectF pageBBox = this.currentItem.bbox.toRectF();
					docView.convertPdfRectToPageViewRect(this.currentItem.pageIndex, pageBBox);
					docView.convertPageViewRectToDisplayViewRect(this.currentItem.pageIndex, pageBBox);
					showMenu(SHOW_ON_SELECTION);
					hidePopup();
					int moveTolerance = 2;

					// A drag whose largest distance converts to under 2 dp counts as a tap; on a
					// text item (151 or 152) it reopens the item in the editor.
					if (DensityUtil.px2dp(maxMoveDistance) < moveTolerance)
					{
						if (currentItem != null && (currentItem.type == 151 ||
								currentItem.type == 152))
						{
							editSelectedItem(pageView, currentItem.type);
						}
					}

					// Resetting the gesture fields makes onDraw's matrix the identity again, so
					// the item is drawn with handles only and no preview.
					touchState = 0;
					downPoint.set(0, 0);
					lastPoint.set(0, 0);
					activeMode = -1;
					activeHandle = -1;
					maxMoveDistance = 0;

				}

				return true;
			}
		}
		else if (nChangedFlags == 100 || nChangedFlags == 101)
		{
			// Tap on the item that is already selected
			if (currentItem != null && currentItem.bbox.contains(pvPoint.x, pvPoint.y))
			{
				return true;
			}

			// A tap while the editor is open only commits the text; it never creates or selects
			// anything in the same tap.
			if (isEditorShowing())
			{
				commitText();
				return true;
			}

			// Test to see if you hit an existing FillSignItem
			if (hitTestText(pageView, pvPoint))
			{
				return true;
			}

			// Records whether a selection was cleared, so that the event counts as handled even if
			// nothing new is created.
			boolean cleanup = false;
			if (currentItem != null)
			{
				setCurrentItem(null);
				cleanup = true;
			}

			if (toolHost.getSelectedButton() != null)
			{
				if (toolTag == 159)
					return signatureTool.onTouchEvent(pageView, motionEvent, motionEvent, nChangedFlags, point);

				switch (toolTag)
				{
					case 151:
					case 152:
						// Create the text box if not already created
						if (isEditorShowing())
							commitText();
						else
							startEditing(toolTag, pageView, point, true, null, null, false);
						return true;
					case 153:
					case 154:
					case 155:
					case 156:
					case 157:
						// Create a default object at the location
						createItem(toolTag, pageView, point, false);
						return true;
					case 158:
						createTextAnnotation(toolTag, pageView, point);
						return true;
				}
			}

			// The long-press menu is offered only when the document reports no form.
			if (nChangedFlags == 101 && docView.getDocument() != null && !docView.getDocument().haveForm())
			{
				pointerId = pageView.getPageIndex();
				longPressPoint.set(point);
				showMenu(LONG_PRESS_MENU_TYPE);
				return true;
			}

			return cleanup;
		}

		if (toolTag == 159)
		{
			return signatureTool.onTouchEvent(pageView, motionEvent, motionEvent, nChangedFlags, point);
		}
		return false;
	}

	/**
	 * Turns a committed text item back into a live editor: the item's font size and text are kept,
	 * its annotation is deleted, and the editor opens at the item's old top-left corner. The
	 * commit later creates a new annotation from the editor's position.
	 */
	void editSelectedItem(PageView pageView, int tag)
	{
		if (currentItem == null)
			return;

		// Screen space
		RectF rect = this.currentItem.bbox.toRectF();
		pageView.convertPdfRectToPageViewRect(rect);

		// Delete currentItem because its position will be
		// set by the text editor when it commits
		// But first cache off the text & fontSize
		String prevText = null;
		Float prevFontSize = null;
		if (this.currentItem.type == 151 ||
				this.currentItem.type == 152)
		{
			prevFontSize = this.currentItem.fontSize;
			prevText = this.currentItem.text;
		}
		deleteCurrentItem();

		startEditing(tag, pageView, new PointF(rect.left, rect.top), true, prevFontSize, prevText, true);
	}

	/**
	 * Positions the editor inside the root RelativeLayout through its left and top margins; it
	 * does nothing while the editor is detached.
	 */
	void setEditorMargins(int left, int top)
	{
		if (!isEditorShowing())
			return;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getTextEditor().getLayoutParams();
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		getTextEditor().setLayoutParams(layoutParams);

		if (getTextEditor().getParent() != null)
			getTextEditor().getParent().requestLayout();
	}

	/**
	 * Builds the editor once with the fill-sign size settings, multi-line black monospace text, no
	 * background or padding, suggestions off and a Done action. Its action, key, text-change and
	 * selection callbacks all route back to this tool.
	 */
	TextEditor getTextEditor()
	{
		if (textEditor != null)
			return textEditor;

		new GestureDetector(AppContext.getInstance().getApplicationContext(), new GestureListener(this));

		textEditor = new TextEditor(this, AppContext.getInstance().getApplicationContext());
		textEditor.setProperty(signatureSizes);
		textEditor.setSingleLine(false);
		textEditor.setText("");
		textEditor.setBackground(null);
		textEditor.setPadding(0, 0, 0, 0);
		int inputType = textEditor.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		textEditor.setInputType(inputType);
		textEditor.setTextColor(Color.BLACK);
        textEditor.setTypeface(Typeface.MONOSPACE);
		textEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);

		textEditor.setOnEditorActionListener(new EditorActionListener(this));
		textEditor.setOnKeyListener(new EditorKeyListener(this));
		textEditor.addTextChangedListener(new EditorTextWatcher(this));
		textEditor.setCustomSelectionActionModeCallback(new SelectionCallback(this));
		return textEditor;
	}

	/**
	 * Adds the editor at child index 1 of the root layout the first time it is shown and clears
	 * its text on every call, so callers set the text afterwards. Keyboard, layout listener and
	 * context menu come up only when asked.
	 */
	void showEditor(PageView pageView, boolean showKeyboardAndMenu)
    {
        getTextEditor();

		if (textEditor.getParent() == null)
		{
			// Add the text editor to the page view
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(textEditor, 1, params);
		}

        textEditor.setText("");

		if (showKeyboardAndMenu)
		{
			KeyboardUtil.showKeyboard(textEditor);

			getLayoutListener();
			getContextMenu().show();
		}
	}

	/**
	 * Detaches the editor and hides the keyboard when it is attached, then always closes the
	 * dialog, drops the keyboard listener and hides the context menu. The final refreshEditor sees
	 * no editor and resets the bottom offset to 0.
	 */
	void removeEditor()
	{
		if (textEditor != null)
		{
			if (textEditor.getParent() != null)
			{
				KeyboardUtil.hideKeyboard(textEditor);

				AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(textEditor);
			}
		}
		hideDialog();
		KeyboardUtil.removeKeyboardListener(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout());
		getContextMenu().hide();
		refreshEditor();
	}

	boolean isEditorShowing()
	{
		return (textEditor != null && textEditor.getParent() != null);
	}

	void setEditorText(String text)
	{
		if (!isEditorShowing())
			return;
        getTextEditor().setText(text);
	}

	/**
	 * Converts the editor's stored PDF top-left point to display coordinates and adds the view's
	 * current width and height; it returns an empty rect when no editor exists.
	 */
	RectF getEditorRect()
	{
		RectF rect = new RectF();
		if (textEditor != null)
		{
			int pageIndex = getTextEditor().getPageIndex();
			PointF docLTOffsetkPoint = getTextEditor().getDocLtOffset();
			PointF docLtOffset = new PointF(docLTOffsetkPoint.x, docLTOffsetkPoint.y);

			docView.convertPdfPtToPageViewPt(pageIndex, docLtOffset);
			docView.convertPageViewPtToDisplayViewPt(pageIndex, docLtOffset);
			int editorRectWidth = textEditor.getWidth();
			int editorRectHeight = textEditor.getHeight();
			rect.set(docLtOffset.x, docLtOffset.y, docLtOffset.x + editorRectWidth, docLtOffset.y + editorRectHeight);
		}
		return rect;
	}

    /**
     * Sets the editor's text size and returns the resulting line height, not the text size.
     */
    float applyTextSize(float pageTextSize)
    {
		getTextEditor().setTextSize(pageTextSize);
		float screenLineHeight = getTextEditor().getLineHeight();
		return screenLineHeight;
    }

	void hideSelectionMenu()
	{
		if (getContextMenu().isShowing())
			KeyboardUtil.dismissMenu(getContextMenu());
	}

	ContextMenu getContextMenu()
	{
		if (contextMenu == null)
		{
			contextMenu = new ContextMenu(this);
		}
		return contextMenu;
	}

	/**
	 * Creates the listener once but registers it on the root layout on every call.
	 */
	KeyboardUtil.KeyboardListener getLayoutListener()
	{
		if (layoutListener == null)
			layoutListener = new LayoutChangeListener(this);

		KeyboardUtil.setKeyboardListener(AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout(), layoutListener);
		return layoutListener;
	}

	void scrollCursorIntoView()
	{
		if (!isEditorShowing())
			return;
		PageView pageView = docView.getPageView(getTextEditor().getPageIndex());
		if (pageView == null)
			return;
		// Empty text returns early because there is no line to locate.
		if (getTextEditor().getText().toString().length() == 0)
			return;

		if (docView.getBottomOffset() != 0)
			detachContextMenu();

		TextEditor editor = getTextEditor();
		editor.measureLines();
		ArrayList<String> lines = editor.lineInfo.lines;

		int cursor = editor.getSelectionEnd();
		int lineCount = lines.size();
		int nLine = 0;
		int totalChars = 0;

		// Find the line that holds the cursor
		for (; nLine < lines.size(); nLine++)
		{
			String line = lines.get(nLine);
			int nChars = line.length();
			if (nChars + totalChars >= cursor)
			{
				break;
			}

			totalChars += nChars;
		}

		// A cursor past the last measured line leaves the menu where it is.
		if (nLine >= lineCount)
			return;

		int cursorLinePos = cursor - totalChars;
		String cursorLine = lines.get(nLine).substring(0, cursorLinePos);
		if (cursorLine.length() > 0 && cursorLine.charAt(cursorLine.length() - 1) == '\n' && lines.size() > nLine + 1)
		{
			// The line ends with a newline,
			// so the cursor is at the start of the next line

			nLine += 1;
			cursorLinePos -= cursorLine.length();
			cursorLine = lines.get(nLine).substring(0, cursorLinePos);
		}

		int scrollY = editor.getScrollY();

		float lineHeight = editor.getLineHeight();
		// Vertical position of the cursor line inside the editor, taking the editor's own scroll
		// into account.
		float offsetY = nLine * lineHeight - scrollY;

		float offsetX = editor.getPaddingLeft();

		if (cursorLine.length() > 0)
		{
			float[] widths = new float[cursorLine.length()];
			editor.getPaint().getTextWidths(cursorLine, widths);

			for (int iChar = 0; iChar < cursorLine.length(); iChar++)
			{
				offsetX += widths[iChar];
			}
		}

		// The cursor rect is one line high and one line height wide, centred on the cursor's x,
		// then moved into display space by the editor's left and top.
		float stdThickness = lineHeight / 2;
		RectF lineRect = new RectF(offsetX - stdThickness,
				offsetY,
				offsetX + stdThickness,
				offsetY + lineHeight);

		lineRect.offset(editor.getLeft(), editor.getTop());
		pageView.convertDisplayViewRectToPageViewRect(lineRect);
		pageView.convertPageViewRectToPdfRect(lineRect);
		showTextMenu(getTextEditor().getPageIndex(), lineRect);

		if (docView.getBottomOffset() != 0)
			detachContextMenu();
	}

	void detachContextMenu()
	{
		KeyboardUtil.restoreOffset(docView, getContextMenu());
	}

	/**
	 * Clamps the keyboard offset into 0..screenHeight before it is applied; for example (1920,
	 * 2200) gives 1920 and (1920, -50) gives 0.
	 */
	void setBottomOffset(int screenHeight, int keyboardOffset)
	{
		int offset = Math.max(0, Math.min(keyboardOffset, screenHeight));
		docView.setBottomOffset(offset);
	}

	void showTextMenu(int nDocumentPage, RectF boundPageRect)
	{
		KeyboardUtil.adjustOffset(docView, getContextMenu(), nDocumentPage, boundPageRect);
	}

	/**
	 * Keeps the editor over its page spot while the keyboard moves the document view: the menu is
	 * placed over the editor bounds and then the cursor, and the editor's margins are raised by
	 * the doc view's bottom offset. A refresh for the last menu type is posted at the end.
	 */
	void refreshEditor()
	{
		if (docView.getBottomOffset() != 0)
			detachContextMenu();

		// With no editor, or with its page not laid out, the document view's bottom offset goes
		// back to 0.
		if (!isEditorShowing())
		{
			setBottomOffset(0, 0);
			return;
		}

		int pageIndex = getTextEditor().getPageIndex();
		PageView pageView = docView.getPageView(pageIndex);
		if (pageView == null)
		{
			setBottomOffset(0, 0);
			return;
		}
		// Keep the editor and its cursor in view

		RectF bounds = getEditorRect();
		pageView.convertDisplayViewRectToPageViewRect(bounds);
		pageView.convertPageViewRectToPdfRect(bounds);
		showTextMenu(pageIndex, bounds);

		scrollCursorIntoView();

		if (docView.getBottomOffset() != 0)
			detachContextMenu();

		PointF docLTOffsetPoint = getTextEditor().getDocLtOffset();
		PointF docLtOffset = new PointF(docLTOffsetPoint.x, docLTOffsetPoint.y);
		docView.convertPdfPtToPageViewPt(pageIndex, docLtOffset);
		docView.convertPageViewPtToDisplayViewPt(pageIndex, docLtOffset);
		// The document view is shifted up by its bottom offset, so the editor's display y must be
		// lowered by the same amount to stay on the text.
		docLtOffset.y -= docView.getBottomOffset();
		setEditorMargins((int) docLtOffset.x, (int) docLtOffset.y);

		postRefresh(toolbarType);
	}

	final static int SHOW_ON_SELECTION = 0;
	final static int TYPE_CHANGE_MENU = 1;
	final static int LONG_PRESS_MENU_TYPE = 2;

	float maxMoveDistance;

	/**
	 * Runs later on the main thread through DelayedRefreshTask, not during the current call.
	 */
	void postRefresh(final int nMode)
	{
		AppContext.getInstance().getThreadManager().getMainHandler().post(new DelayedRefreshTask(this, nMode));
	}

	/**
	 * Padding, in pixels for 10 dp, between an item's bbox and the frame its handles are drawn on.
	 */
	float getPaddingDp()
	{
		return DensityUtil.dp2px(10.0f);
	}

	/**
	 * Returns the tag of the selected toolbar button, or 0 if none is selected.
	 */
	int getToolTag()
	{
		return toolHost.getSelectedButton() != null ? (Integer) toolHost.getSelectedButton().getContentView().getTag() : 0;
	}

	/**
	 * An open editor takes precedence: text style 0 reports 151 and any other style 152. Otherwise
	 * the selected item's type is returned, or 0 when nothing is selected.
	 */
	int getCurrentType()
	{
		int currentType = 0;
		if (isEditorShowing())
		{
			if (getTextEditor().getTextStyle() == 0)
				currentType = 151;
			else
				currentType = 152;

		}
		else if (this.currentItem != null)
			currentType = this.currentItem.type;
		return currentType;
	}

	/**
	 * The type being worked on falls back to the selected button's tag, and to 0 when neither
	 * exists.
	 */
	int getActiveType()
	{
		return this.getCurrentType() != 0 ? this.getCurrentType() : this.getToolTag() != 0 ? this.getToolTag() : 0;
	}

	LoupeView magnifier;

	/**
	 * Loupe of 300 px, offset by (-150, -75) from the touch, so it is centred horizontally and
	 * sits a quarter of its size above.
	 */
	LoupeView getPopupView()
	{
		if (magnifier != null)
			return magnifier;

		int size = 300;
		int xOff = -size / 2;
		int yOff = -size / 4;
		magnifier = new LoupeView(AppContext.getInstance().getApplicationContext(), size, new Point(xOff, yOff));
		return magnifier;
	}

	void showPopup()
	{
		if (getPopupView().getParent() == null)
			AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(getPopupView());
		getPopupView().setVisibility(View.VISIBLE);
	}

	void hidePopup()
	{
		if (getPopupView().getParent() != null)
			AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(getPopupView());
	}

	// 0: idle, 1: dragging the current item, 2: ignoring the rest of the gesture
	int touchState;

	/**
	 * 0 moves the whole item and 1 resizes it through activeHandle; -1 means no gesture is active.
	 */
	int activeMode;
	/**
	 * Index of the handle being dragged, or -1; for lines it holds the remapped 7 or 3.
	 */
	int activeHandle;
	PointF lastPoint;
	PointF longPressPoint;

	/**
	 * Sends the event to the tool manager under the name "SignatureTool", with an EventHandler
	 * bound to this tool; callers read the handler's outputs from event.mDatas after this returns.
	 */
	int dispatchEvent(DM_Event event)
	{
		AppResult result = new AppResult();
		AppContext.getInstance().getReaderContext().getToolManager()
				.notifyEventAfter(1, "SignatureTool",
						event, AppContext.getInstance().getReaderContext().getDocView().getDocument(),
						new EventHandler(this));
		return result.mResult != null ? (Integer) result.mResult : 0;
	}

	/**
	 * Only a change of selection closes the open menu. Selecting an item opens the selection menu,
	 * and the inflated bboxes of both the old and new items are repainted so that handles drawn
	 * outside the bbox are erased or shown.
	 */
	void setCurrentItem(FillSignItem item)
	{
		FillSignItem old = this.currentItem;

		// Pass in null to de select the item
		if (item != old && isDialogShowing())
			hideDialog();

		this.currentItem = item;
		if (this.currentItem != null)
			showMenu(SHOW_ON_SELECTION);

		PageView pageView;
		if (old != null)
		{
			pageView = docView.getPageView(old.pageIndex);
			if (pageView != null)
			{
				RectF pageBBox = old.bbox.toRectF();
				pageView.convertPdfRectToPageViewRect(pageBBox);
				AnnotGeometry.inflate(pageBBox);
				pageView.refresh(pageBBox);
			}
		}

		if (this.currentItem != null)
		{
			pageView = docView.getPageView(this.currentItem.pageIndex);
			if (pageView != null)
			{
				RectF pageBBox = this.currentItem.bbox.toRectF();
				pageView.convertPdfRectToPageViewRect(pageBBox);
				AnnotGeometry.inflate(pageBBox);
				pageView.refresh(pageBBox);
			}
		}
	}

	/**
	 * Asks for a new item through event type 100 with the PDF-space rect under key 0, then selects
	 * the item built from the returned address (110) and rect (111). Checks, crosses and dots are
	 * square at checkSize; types not listed in the switch keep zero size and end up as a single
	 * point.
	 */
	void createItem(int type, PageView pageView, PointF touchPoint, boolean forTextBox)
	{
		DM_Event event = new DM_Event();
		event.mType = 100;
		event.mTag = type;
		event.mPageIndex = pageView.getPageIndex();

		PointF annotDims = new PointF();
		switch (type)
		{
			case 153:
			case 154:
			case 155:
				annotDims.set(signatureSizes.checkSize, signatureSizes.checkSize);
				break;
			case 156:
				annotDims.set(signatureSizes.textBoxSize);
				break;
			case 157:
				annotDims.set(signatureSizes.checkBoxSize);
				break;
		}

		PointF pageSpaceTouch = new PointF(touchPoint.x, touchPoint.y);
		pageView.convertPageViewPtToPdfPt(pageSpaceTouch);
		DM_RectF rect = new DM_RectF(pageSpaceTouch.x, pageSpaceTouch.y, pageSpaceTouch.x, pageSpaceTouch.y);

		// Text-box style anchors the rect's top-left at the touch and extends it right by the
		// width and to a lower y by the height; otherwise the point is grown by half the size on
		// each side, centring the item on the touch.
		if (forTextBox)
		{
			rect.right = rect.left + annotDims.x;
			rect.bottom = rect.top - annotDims.y;
		}
		else
		{
			rect.inset(-annotDims.x / 2, -annotDims.y / 2);
		}

		event.mDatas.setValue(0, rect);
		dispatchEvent(event);
		long annotAddr = (Long) event.mDatas.getValue(110);
		DM_RectF returnRect = (DM_RectF) event.mDatas.getValue(111);
		FillSignItem item = new FillSignItem(type, pageView.getPageIndex(), returnRect);
		item.annotAddr = annotAddr;
		setCurrentItem(item);
	}

	/**
	 * Opens the editor at touchPoint in page-view space. The editor's minimum size comes from the
	 * text size, its maximum size runs from the touch to the page's right and bottom edges, and
	 * its PDF top-left, page index and page size are stored for later commit and refresh.
	 */
	void startEditing(int type, PageView pageView, PointF touchPoint, boolean showKeyboard, Float textSize, String text, boolean textBoxStyle)
	{
		// Create the text editor, which is positioned accordingly
		// Set it up with the correct text type

		showEditor(pageView, showKeyboard);

		float fontPx = signatureSizes.getScaledFontSize(pageView);
		if (textSize != null)
		{
			// A given font size overrides the default one
			float fontSize = pageView.convertPdfSizeToPageViewSize(textSize);
			// The given size is in PDF units; it becomes page-view pixels and then dp, the unit
			// handed to setTextSize below.
			fontPx = DensityUtil.px2dp(fontSize);
		}

		if (text != null)
		{
			getTextEditor().setText(text);
			getTextEditor().setSelection(text.length());
		}

		getTextEditor().setTextSize(fontPx);

		// Screen space
		float edgeLength = getTextEditor().getTextSize();
		// The starting box is half the text size wide and one text size high; with text size 40 at
		// (200,300) it is (200,300,220,340), and the centring step moves it to (190,280,210,320).
		RectF rect = new RectF(touchPoint.x, touchPoint.y, touchPoint.x + edgeLength / 2, touchPoint.y + edgeLength);
		if (!textBoxStyle)
			rect.offset(-rect.width() / 2, -rect.height() / 2);

		getTextEditor().setMinWidth((int) rect.width());
		getTextEditor().setMinHeight((int) rect.height());
		int maxWidth = (int) (pageView.getPageViewWidth() - (touchPoint.x));
		int maxHeight = (int) (pageView.getPageViewHeight() - (touchPoint.y));
		getTextEditor().setMaxWidth(maxWidth);
		getTextEditor().setMaxHeight(maxHeight);
		pageView.convertPageViewRectToDisplayViewRect(rect);

		setEditorMargins((int) rect.left, (int) rect.top);

		// Page space
		PointF ltPoint = new PointF(rect.left, rect.top);
		pageView.convertDisplayViewPtToPageViewPt(ltPoint);
		pageView.convertPageViewPtToPdfPt(ltPoint);
		getTextEditor().setPageIndex(pageView.getPageIndex());
		getTextEditor().setPvSize(new Point(pageView.getPageViewWidth(), pageView.getPageViewHeight()));
		getTextEditor().setDocLtOffset(ltPoint);

		// Set the padding after setting the minWidth
		// of the text editor
		if (type == 152)
		{
			getTextEditor().setTextStyle(1);
			getTextEditor().setLetterSpacing(signatureSizes.fontSpacing);
			getTextEditor().setPadding(0, 0, (int) edgeLength, 0);
		}
		else
		{
			getTextEditor().setTextStyle(0);
			getTextEditor().setLetterSpacing(0);
			getTextEditor().setPadding((int) signatureSizes.padding, 0, (int) (signatureSizes.padding), 0);
		}

		if (showKeyboard)
		{
			// Screen Space
			RectF toolbarRect = new RectF(rect.left, rect.top, rect.left + 2, rect.top + 2);
			showMenuAt(SHOW_ON_SELECTION, toolbarRect);
		}
	}

	/**
	 * Places the host's cached text at the touch, centred and without the keyboard, after clearing
	 * the selected toolbar button; empty cached text does nothing. Follow-up work runs later in
	 * PostCreateTask.
	 */
	void createTextAnnotation(int type, PageView pageView, PointF touchPoint)
	{
		// Create the text annotation
		toolHost.selectButton((TitleView) null);
		String text = toolHost.cachedText;

		if (StringUtil2.isEmpty(text))
			return;

		startEditing(type, pageView, touchPoint,
				false, null, text, false);

		AppContext.getInstance().getThreadManager().getMainHandler().post(new PostCreateTask(this));
	}

	/**
	 * Sends removal (event type 102) only for items that already have an annotation address, and
	 * always clears the selection.
	 */
	void deleteCurrentItem()
	{
		if (this.currentItem == null)
			return;

		if (this.currentItem.annotAddr != 0)
		{
			DM_Event event = new DM_Event();
			event.mType = 102;
			event.mPageIndex = this.currentItem.pageIndex;
			event.mDatas.setValue(0, this.currentItem.annotAddr);

			dispatchEvent(event);
		}

		setCurrentItem(null);
	}

	/**
	 * Sends the selected item's address, bbox, split text lines, font size, colour and padding to
	 * the document with event type 103, and stores the annotation address it returns under key
	 * 110.
	 */
	void updateItemData()
	{
		if (this.currentItem == null)
			return;
		PageView pageView = docView.getPageView(this.currentItem.pageIndex);
		if (pageView == null)
			return;

		DM_Event event = new DM_Event();
		event.mType = 103;
		event.mTag = this.currentItem.type;
		event.mPageIndex = this.currentItem.pageIndex;
		event.mDatas.setValue(0, this.currentItem.annotAddr);
		event.mDatas.setValue(1, this.currentItem.bbox);
		event.mDatas.setValue(2, FillSignItem.splitLines(this.currentItem.text));
		event.mDatas.setValue(3, this.currentItem.fontSize);
		event.mDatas.setValue(4, this.currentItem.color);
		event.mDatas.setValue(5, pageView.convertPageViewSizeToPdfSize(signatureSizes.padding));

		float fontPx = 0.0f;
		if (this.currentItem.fontSize != null)
		{
			// Key 6 receives the editor's line height for the item's font size, converted back to
			// PDF units, and stays 0 when the item has no font size.
			float screenFontSize = applyTextSize(signatureSizes.scaleToPage(pageView, this.currentItem.fontSize));
			fontPx = pageView.convertPageViewSizeToPdfSize(screenFontSize);
		}
		event.mDatas.setValue(6, fontPx);

		dispatchEvent(event);
		long annotAddr = (Long) event.mDatas.getValue(110);
		this.currentItem.annotAddr = annotAddr;
	}

	/**
	 * Applies the drag matrix to the item's bbox in page-view space, writes the result back in PDF
	 * space, and sends the update.
	 */
	void transformItem(PageView pageView, Matrix matrix)
	{
		// Get the annotation
		RectF pageRect = this.currentItem.bbox.toRectF();
		pageView.convertPdfRectToPageViewRect(pageRect);
		matrix.mapRect(pageRect);

		if (this.currentItem.type == 156)
		{
			// A line keeps its height
			float itemHeight = pageView.convertPdfSizeToPageViewSize(signatureSizes.textBoxSize.y);
			float midY = pageRect.centerY();
			pageRect.top = midY - (itemHeight / 2);
			pageRect.bottom = midY + (itemHeight / 2);
		}

		pageView.convertPageViewRectToPdfRect(pageRect);
		this.currentItem.bbox.set(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom);
		updateItemData();
	}

	/**
	 * Asks the document for an item under a PDF-space point, with a quarter of the touch tolerance
	 * as slack. A non-null value under key 110 means a hit; keys 111 to 116 then give the tag,
	 * rect, address, text, font size and colour of the item that becomes selected.
	 */
	boolean hitTestText(PageView pageView, PointF touchPoint)
	{
		int pageIndex = pageView.getPageIndex();

		float tolerance = pageView.convertPageViewSizeToPdfSize(AppContext.getInstance().getAppDisplay().getTouchTolerance() / 4);

		DM_Event event = new DM_Event();
		event.mType = 104;
		event.mPageIndex = pageIndex;
		event.mDatas.setValue(0, touchPoint);
		event.mDatas.setValue(1, tolerance);

		dispatchEvent(event);

		if (((Boolean) event.mDatas.getValue(110)) != null)
		{
			Integer tag = (Integer) event.mDatas.getValue(111);
			DM_RectF returnRect = (DM_RectF) event.mDatas.getValue(112);
			long annotAddr = (Long) event.mDatas.getValue(113);
			String text = (String) event.mDatas.getValue(114);
			Float fontSize = (Float) event.mDatas.getValue(115);
			Float color = (Float) event.mDatas.getValue(116);

			FillSignItem item = new FillSignItem(tag, pageIndex, returnRect);
			item.annotAddr = annotAddr;
			item.text = text;
			item.color = color;
			item.fontSize = fontSize;

			setCurrentItem(item);

			if (pageView != null)
				pageView.invalidate((Rect) null);

			return true;
		}

		return false;
	}

	/**
	 * Anchors the menu at a 2-px spot on the editor's top-left corner when the editor is open, or
	 * else over the selected item's display rect. With nothing selected, only the long-press type
	 * shows, at the pressed point on its page; every other type returns without a menu.
	 */
	void showMenu(int type)
	{
		RectF rect = new RectF();
		if (isEditorShowing())
		{
			rect.set(getTextEditor().getLeft(),
					getTextEditor().getTop(),
					getTextEditor().getLeft() + 2,
					getTextEditor().getTop() + 2);
		}
		else
		{
			if (this.currentItem != null)
			{
				rect = this.currentItem.bbox.toRectF();
				docView.convertPdfRectToPageViewRect(this.currentItem.pageIndex, rect);
				docView.convertPageViewRectToDisplayViewRect(this.currentItem.pageIndex, rect);
			}
			else
			{
				if (type == LONG_PRESS_MENU_TYPE)
				{
					// In screen mode
					PageView pageView = docView.getPageView(pointerId);

					if (pageView == null)
						return;
					RectF dummyRect = new RectF(longPressPoint.x,
							longPressPoint.y,
							longPressPoint.x + 2,
							longPressPoint.y + 2);

					pageView.convertPageViewRectToDisplayViewRect(dummyRect);
					rect = dummyRect;
				}
				else
				{
					// Exit early since the current Item is null
					return;
				}
			}
		}

		showMenuAt(type, rect);
	}

	/**
	 * Turns the display-space anchor into screen coordinates by adding the root layout's visible
	 * origin, then opens the menu on layer 4.
	 */
	void showMenuAt(int type, RectF toolbarRect)
	{
		// toolbarRect is Screen Space
		toolbarType = type;

		Rect decorationRect = new Rect();
		docView.getRootLayout().getGlobalVisibleRect(decorationRect);
		Rect rcF = new Rect((int) toolbarRect.left, (int) toolbarRect.top, (int) toolbarRect.right, (int) toolbarRect.bottom);
		rcF.offset(decorationRect.left, decorationRect.top);

		ToolMenuDialog.show(buildToolItems(type), dismissListener, rcF, getLayerIndex());
	}

	/**
	 * The selection menu offers smaller, larger, more and delete. The type-change menu lists every
	 * type except the active one, and the long-press menu lists them all. Combed text (11) is
	 * offered only from API 21 (Lollipop).
	 */
	ArrayList<ToolMenu.Item> buildToolItems(int type)
	{
		ArrayList<ToolMenu.Item> items = new ArrayList<ToolMenu.Item>();
		switch (type)
		{
			case SHOW_ON_SELECTION:
				items.add(new ToolMenu.Item(1, R.drawable._70200_fillsign_white_smaller));
				items.add(new ToolMenu.Item(2, R.drawable._70200_fillsign_white_larger));
				items.add(new ToolMenu.Item(3, R.drawable._70200_fillsign_white_more));
				items.add(new ToolMenu.Item(4, R.drawable._70200_fillsign_white_delete));
				break;
			case TYPE_CHANGE_MENU:
				if (getActiveType() != 153)
					items.add(new ToolMenu.Item(5, R.drawable._70200_fillsign_white_check));
				if (getActiveType() != 154)
					items.add(new ToolMenu.Item(6, R.drawable._70200_fillsign_white_x));
				if (getActiveType() != 155)
					items.add(new ToolMenu.Item(7, R.drawable._70200_fillsign_white_dot));
				if (getActiveType() != 156)
					items.add(new ToolMenu.Item(8, R.drawable._70200_fillsign_white_line));
				if (getActiveType() != 157)
					items.add(new ToolMenu.Item(9, R.drawable._70200_fillsign_white_rect));
				if (getActiveType() != 151)
					items.add(new ToolMenu.Item(10, R.drawable._70200_fillsign_white_text));
				if (getActiveType() != 152 && AppConfig.sdkInt >= Build.VERSION_CODES.LOLLIPOP)
					items.add(new ToolMenu.Item(11, R.drawable._70200_fillsign_white_combo_text));
				items.add(new ToolMenu.Item(12, R.drawable._70200_fillsign_white_more));
				break;
			case LONG_PRESS_MENU_TYPE:
				items.add(new ToolMenu.Item(5, R.drawable._70200_fillsign_white_check));
				items.add(new ToolMenu.Item(6, R.drawable._70200_fillsign_white_x));
				items.add(new ToolMenu.Item(7, R.drawable._70200_fillsign_white_dot));
				items.add(new ToolMenu.Item(8, R.drawable._70200_fillsign_white_line));
				items.add(new ToolMenu.Item(9, R.drawable._70200_fillsign_white_rect));
				items.add(new ToolMenu.Item(10, R.drawable._70200_fillsign_white_text));
				if (AppConfig.sdkInt >= Build.VERSION_CODES.LOLLIPOP)
					items.add(new ToolMenu.Item(11, R.drawable._70200_fillsign_white_combo_text));
				break;
		}
		// Each id from 1 to 12 names its word by the entry at id - 1; for example id 5 reads
		// MENU_WORDS[4], the check label.
		for (ToolMenu.Item item : items)
			item.word = AppResource.getString("", MENU_WORDS[item.id - 1]);
		return items;
	}

	/** The words of the menu's ids 1 to 12: smaller, larger, more, delete, check, cross, dot, line, rectangle, text, combed text, more. */
	static final int[] MENU_WORDS = {R.string.added_module_smaller, R.string.added_module_larger, R.string.action_more, R.string.fx_string_delete,
			R.string.fillsign_bar_check, R.string.fillsign_bar_cross, R.string.fillsign_bar_dot, R.string.fillsign_bar_line, R.string.fillsign_bar_rect,
			R.string.fillsign_bar_text, R.string.fillsign_bar_combo_text, R.string.action_more};

	//Dialog interfaces
	ITB_BaseItem.OnItemClickListener dismissListener = new DismissListener(this);

	boolean isDialogShowing()
	{
		return ToolMenuDialog.isShowing();
	}

	void hideDialog()
	{
		ToolMenuDialog.dismiss();
	}

	/**
	 * Turns the open editor into a text item (event type 101): the type comes from the text style,
	 * and the lines, PDF bounds, font size, letter spacing, left padding and line height go under
	 * keys 0 to 5. Everything is read before removeEditor detaches the view. The returned rect
	 * (112), address (113), text (114) and colour (116) build the item that is then selected.
	 */
	void commitText()
	{
		int pageIndex = getTextEditor().getPageIndex();
		PageView pageView = docView.getPageView(pageIndex);
		if (pageView == null)
		{
			removeEditor();
			hideDialog();
			return;
		}

		// Empty text discards the editor without creating anything.
		if (StringUtil2.isEmpty(getTextEditor().getText().toString()))
		{
			//Remove the text box
			removeEditor();
			hideDialog();
			return;
		}

		int i = 151;
		if (getTextEditor().getTextStyle() == 1)
			i = 152;

		DM_Event event = new DM_Event();
		event.mType = 101;
		event.mTag = i;
		event.mPageIndex = getTextEditor().getPageIndex();

		getTextEditor().measureLines();
		ArrayList<String> textArray = FillSignItem.normalizeLines(getTextEditor().lineInfo.lines);
		event.mDatas.setValue(0, textArray);

		RectF bounds = getEditorRect();
		docView.convertDisplayViewRectToPageViewRect(pageIndex, bounds);
		docView.convertPageViewRectToPdfRect(pageIndex, bounds);
		DM_RectF sendRect = new DM_RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
		event.mDatas.setValue(1, sendRect);

		float fontPt = pageView.convertPageViewSizeToPdfSize(getTextEditor().getTextSize());
		event.mDatas.setValue(2, fontPt);

		// Letter spacing is read only from API 21 (Lollipop); earlier versions send 0.
		if (AppConfig.sdkInt >= Build.VERSION_CODES.LOLLIPOP)
		{
			event.mDatas.setValue(3, getTextEditor().getLetterSpacing());
		}
		else
		{
			event.mDatas.setValue(3, 0);
		}

		float padding = getTextEditor().getPaddingLeft();
		float pagePadding = pageView.convertPageViewSizeToPdfSize(padding);
		event.mDatas.setValue(4, pagePadding);

		float lineHeight = pageView.convertPageViewSizeToPdfSize(getTextEditor().getLineHeight());
		event.mDatas.setValue(5, lineHeight);

		removeEditor();
		hideDialog();
		dispatchEvent(event);

		DM_RectF returnRect = (DM_RectF) event.mDatas.getValue(112);
		long annotObj = (Long) event.mDatas.getValue(113);
		String text = (String) event.mDatas.getValue(114);
		Float color = (Float) event.mDatas.getValue(116);
		FillSignItem item = new FillSignItem(i, pageIndex, returnRect);
		item.annotAddr = annotObj;
		item.text = text;
		item.color = color;
		item.fontSize = fontPt;
		setCurrentItem(item);
	}

	/**
	 * Any toolbar click commits open text first; the cached-text and signature buttons also clear
	 * the selection.
	 */
	void onToolbarItemClicked(TitleView button)
	{
		if (isEditorShowing())
			commitText();
		
		int tag = (Integer) button.getContentView().getTag();
		if (tag == 159 || tag == 158)
		{
			if (currentItem != null)
				setCurrentItem(null);
		}
	}


	@Override
	public int correspondingReadState()
	{
		return 13;
	}

	@Override
	public int handleEventFromJni(int type, AppParams i, AppParams j)
	{
		return 0;
	}

	@Override
	public void onDraw(DocView docView, Canvas canvas)
	{

	}

	@Override
	public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent motionEvent2, int nChangedFlags, PointF point)
	{
		return false;
	}

	int getLayerIndex()
	{
		return 4;
	}

    /**
     * Draws the selected item's handles on its own page. While a drag is in progress the gesture
     * matrix differs from the identity, so a preview of the moved or resized item is also drawn in
     * the highlight colour. Each call posts a PostDrawTask to the main thread.
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas)
    {
		FillSignItem item = this.currentItem;
		if (item == null)
			return;

		if (item.pageIndex != pageView.getPageIndex())
			return;

		RectF pageRect = item.bbox.toRectF();
		pageView.convertPdfRectToPageViewRect(pageRect);

		Matrix mRectMatrix = AnnotGeometry.calculateMatrix(pageRect, activeMode, activeHandle,
				(lastPoint.x - downPoint.x), (lastPoint.y - downPoint.y));

		// Rect for handle drawing
		RectF clearRect = AnnotGeometry.calculateRect(pageView, pageRect, getPaddingDp(), activeMode,
				activeHandle, (lastPoint.x - downPoint.x), (lastPoint.y - downPoint.y));

		// Rect for annotation drawing
		RectF annotRect = AnnotGeometry.calculateRect(pageView, pageRect, 0, activeMode,
				activeHandle, (lastPoint.x - downPoint.x), (lastPoint.y - downPoint.y), 0);

		int color = AppResource.getColor("", R.color.ui_color_blue_ffaf44af);

		if (!mRectMatrix.equals(new Matrix()))
		{
			// While the item is being transformed, draw its preview
			float textSize;

			// Text previews take their size from the line height that applyTextSize returns for
			// the item's font size scaled to the page.
			switch (this.currentItem.type)
			{
				case 151:
				case 152:
					textSize = applyTextSize(signatureSizes.scaleToPage(pageView, this.currentItem.fontSize));
					SignIcons.drawText(pageView, canvas, annotRect, color, this.currentItem, signatureSizes.padding, textSize);
					break;
				case 153:
					SignIcons.drawCheck(canvas, annotRect, color);
					break;
				case 154:
					SignIcons.drawCross(canvas, annotRect, color);
					break;
				case 155:
					SignIcons.drawCircle(canvas, annotRect, color);
					break;
				case 156:
					SignIcons.drawUnderline(pageView, canvas, annotRect, color);
					break;
				case 157:
					SignIcons.drawRoundedBox(pageView, canvas, annotRect, color);
					break;
			}
		}
		
		// Draw the handles
		switch (this.currentItem.type)
		{
			case 151:
			case 152:
				AnnotGeometry.drawControls(canvas, annotRect, color, 255, null);
				break;
			case 153:
			case 154:
			case 155:
				AnnotGeometry.drawControls(canvas, clearRect, color, 255, null);
				break;
			case 156:
				AnnotGeometry.drawLineControls(canvas,
						new PointF(annotRect.left + 0, annotRect.centerY()),
						new PointF(annotRect.right - 0, annotRect.centerY()),
						color, 255, (float) 0);
				break;
			case 157:
				AnnotGeometry.drawFrameControls(canvas, clearRect, color, 255, null);
				break;
		}
		AppContext.getInstance().getThreadManager().getMainHandler().post(new PostDrawTask(this));
	}


	//signature Tool specific
	SignatureController signatureTool;
}
