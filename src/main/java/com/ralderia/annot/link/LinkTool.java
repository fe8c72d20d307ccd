/*
 * Link tool for the page view: the user drags a rectangle on one page, the tool tracks and paints
 * it, and on release opens a settings dialog whose callbacks create or modify a link through
 * LinkAnnotHandler. While a link is selected, or for event types 100 and 101 outside a drag,
 * touches go to the handler instead. The DocView overloads do nothing; the PageView overloads do
 * the work. resetTouchState is the shared exit used by the dialog, gesture and edit callbacks.
 */
package com.ralderia.annot.link;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.module.editor.EditModule;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTool implements DocSelection {
	/**
	 * dragging is true from a down until up or cancel; activePage is the page the drag started on,
	 * or -1 when idle.
	 */
	protected boolean		dragging = false;
	protected int 			activePage = -1;
	/**
	 * Page-view coordinates; equal points mean nothing has been dragged.
	 */
	protected PointF 		downPoint = new PointF();
	protected PointF 		lastPoint = new PointF();
    GestureDetector gestureDetector;
    /**
     * Latest touch, kept so LinkGestureListener can forward a tap to the handler.
     */
    PageView page;
    PointF touchPoint;
    Paint paint;
    LinkAnnotHandler handler;

    @Override
	public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent e1, int type, PointF pointToPDF) {
		return false;
	}

	@Override
	public void onDraw(DocView docView, Canvas canvas) {
	}

	@Override
	public String getName() {
		return "LinkTool";
	}

	@Override
	public void onActivate() {
	}

	@Override
	public void onDeactivate() {
	}
	
	@Override
	public int handleEventFromJni(int action, AppParams input, AppParams output) {
		return 0;
	}
	
	@Override
	public int correspondingReadState() {
		return 0;
	}

    LinkTool(LinkAnnotHandler handler) {
        gestureDetector = new GestureDetector(AppContext.getInstance().getApplicationContext(), new LinkGestureListener(this));
        this.handler = handler;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * Ends any drag; copying downPoint into lastPoint makes drawDragRect draw nothing.
     */
    void resetTouchState() {
        dragging = false;
        activePage = -1;
        lastPoint.set(downPoint);
        // The editor popup is dismissed only when the "inMode" preference is true, which is also
        // its default.
        if (AppContext.getInstance().getPreferences().getBoolean("NAME_CustomToolBar", "inMode", true)) {
            ((EditModule) AppContext.getInstance().getModuleByName("EditTxtImg")).dismissPopup();
        }
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e, MotionEvent motionEvent, int type, PointF point) {
        // A damaged document can't be edited: tell the user and drop the current tool.
        if (pageView.getPage().isDamaged()) {
            if (type == MotionEvent.ACTION_DOWN) {
                StringUtil2.showCannotEditTip(AppContext.getInstance().getApplicationContext());
                AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
            }
            // Every event on a damaged page is consumed, but only the down shows the tip and
            // clears the active tool.
            return true;
        }

        // Stored before the detector runs because onSingleTapUp reads them.
        page = pageView;
        touchPoint = point;
        gestureDetector.onTouchEvent(e);

        if (!dragging) {
            // While a link is selected and no drag runs, the handler alone decides and its answer
            // is returned.
            DM_Annot current = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
            if (current != null) {
                if (handler.onTouchEvent(pageView, e, motionEvent, type, point, current)) {
                    return true;
                } else
                    return false;
            }

            switch (type) {
                case 100:
                case 101:
                    return handler.onTouchEvent(pageView, e, motionEvent, type, point, null);
            }
        }

        switch (type) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    PointF local = new PointF(point.x, point.y);

                    // Only moves on the drag's own page repaint. The refresh area joins the old
                    // and new rectangles, so the area the old one left is redrawn too. Down
                    // (10,10), last (40,40) and now (30,60) give (10,10)-(40,40) and
                    // (10,10)-(30,60), refreshed as (10,10)-(40,60).
                    if (activePage == pageView.getPageIndex() && !local.equals(lastPoint)) {
                        RectF prevBBox = new RectF(downPoint.x, downPoint.y, downPoint.x, downPoint.y);
                        RectF currentBBox = new RectF(downPoint.x, downPoint.y, downPoint.x, downPoint.y);

                        prevBBox.union(lastPoint.x, lastPoint.y);
                        currentBBox.union(local.x, local.y);
                        currentBBox.union(prevBBox);
                        pageView.refresh(currentBBox);

                        lastPoint.set(local);
                    }

                    // On release the drag ends; a rectangle with size opens the settings dialog
                    // for a new link, while a single point is discarded.
                    if (type == MotionEvent.ACTION_UP || type == MotionEvent.ACTION_CANCEL) {
                        dragging = false;
                        activePage = -1;

                        if (!lastPoint.equals(downPoint)) {
                            showLinkSettings(pageView, null);
                        } else {
                            lastPoint.set(downPoint);
                        }
                    }

                    return true;
                }
                return false;
            case MotionEvent.ACTION_DOWN:
            case 101:
                // A down starts a drag unless one already runs on another page; on the same page
                // it restarts at the new point. activePage is set only when idle, so a drag stays
                // bound to its first page.
                if (!dragging || activePage == pageView.getPageIndex()) {
                    dragging = true;
                    downPoint.set(point);
                    lastPoint.set(point);

                    if (activePage == -1) {
                        activePage = pageView.getPageIndex();
                    }

                    return true;
                }
                return false;
            default:
                break;
        }
        return false;
        }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        // Draws only while the reader state is 9; save and restore keep paint changes from leaking
        // to other drawers.
        if (AppContext.getInstance().getReaderContext().getState() != 9)
            return;
        canvas.save();

        drawLinks(pageView, canvas);

        if (pageView.getPageIndex() == activePage) {
            drawDragRect(pageView, canvas);
        }
        canvas.restore();
    }

    void drawLinks(PageView pageView, Canvas canvas) {
        LA_Annot annot;
        DM_Annot selected = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
        ArrayList<DM_Annot> annots = pageView.getPage().getAnnotsByType("Link");

        // The selected link is skipped; the others get a highlight fill unless handler.configFlag
        // is set, and the handler then draws each link's text over its box.
        for (int i = annots.size() - 1; i >= 0; i--) {
            annot = (LA_Annot) annots.get(i);

            if (annot == selected)
                continue;

            RectF bbox = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(bbox);

            if (!handler.configFlag) {
                paint.setColor(LinkAnnotHandler.highlightColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(bbox, paint);
            }

            handler.drawLinkText(pageView, canvas, bbox, annot);
        }
    }

    void drawDragRect(PageView pageView, Canvas canvas) {
        if (!lastPoint.equals(downPoint)) {
            // Same normalized rectangle that LinkSettingDialogCallback turns into the link, so the
            // preview matches the result.
            RectF bbox = new RectF(downPoint.x, downPoint.y, downPoint.x, downPoint.y);
            bbox.union(lastPoint.x, lastPoint.y);

            paint.setColor(LinkAnnotHandler.highlightColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(bbox, paint);
        }
    }

    /**
     * Removes the selected annotation through the handler; does nothing when none is selected.
     */
    public void removeCurrentLink(){
		DM_Annot annot = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();

		if (annot == null) {
			return;
		}

        handler.removeAnnot(annot, true, false, null, null);
	}

	/**
	 * Reopens the settings dialog for the selected link on its own page; returns without effect
	 * when nothing is selected or that page has no view.
	 */
	public void editCurrentLink() {
		DM_Annot annot = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();

        if (annot == null) {
            return;
        }

        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());
        if( pageView  == null){
            return;
        }

		showLinkSettings(pageView, (LA_Annot) annot);
	}

    void showLinkSettings(final PageView page, final LA_Annot annot) {
        final UIMatchDialog dialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
        dialog.setTitle(AppResource.getString("", R.string.fx_string_setting));
        // The button flags 5L are passed as given; LinkSettingDialogCallback treats DIALOG_OK
        // apart from every other button.
        dialog.setButtonFlags(5L);

        View anchor = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70300_link_setting, null);
        dialog.setContentView(anchor);
        dialog.show();

        final EditText pageText = (EditText) anchor.findViewById(R.id.link_setting_pageto_et);
        final ImageView pageClearButton = (ImageView) anchor.findViewById(R.id.link_setting_pageto_clear);
        final ImageView thumbnailButton = (ImageView) anchor.findViewById(R.id.link_setting_pageto_thumbnail);
        final ImageView pageCheck = (ImageView) anchor.findViewById(R.id.link_setting_pageto_check);
        final EditText webText = (EditText) anchor.findViewById(R.id.link_setting_webto_et);
        final ImageView webClearButton = (ImageView) anchor.findViewById(R.id.link_setting_webto_clear);
        final ImageView webThumbnailButton = (ImageView) anchor.findViewById(R.id.link_setting_webto_thumbnail);
        final ImageView webCheck = (ImageView) anchor.findViewById(R.id.link_setting_webto_check);

        webText.setInputType(webText.getInputType()|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Defaults to the current page, 1-based, so index 4 shows "5"; web links keep this default
        // in the page field.
        pageText.setText(""+ (page.getPageIndex() + 1));

        // Web links (type 2) prefill and focus the web field. Page links (type 1) show their
        // stored destination plus one. New links and any other type focus the page field.
        if (annot == null) {
            pageText.requestFocus();
            pageCheck.setVisibility(View.VISIBLE);
        } else if (annot.mLinkType == 2) {
            webText.setText(annot.mDestStr);
            webText.setSelection(webText.getText().length());
            webText.requestFocus();
            webClearButton.setVisibility((!StringUtil2.isEmpty(annot.mDestStr)? View.VISIBLE:View.INVISIBLE));
            webCheck.setVisibility(View.VISIBLE);
        } else if (annot.mLinkType == 1) {
            pageText.setText(""+ (annot.getDestPageIndex() + 1));
            pageText.setSelection(pageText.getText().length());
            pageText.requestFocus();
            pageCheck.setVisibility(View.VISIBLE);
            pageClearButton.setVisibility((!StringUtil2.isEmpty(annot.mDestStr)? View.VISIBLE:View.INVISIBLE));
        } else {
            pageText.requestFocus();
            pageCheck.setVisibility(View.VISIBLE);
        }

        // The focus listeners move the check icon, which LinkSettingDialogCallback reads to choose
        // the link type.
        pageText.setOnFocusChangeListener(new PageFocusListener(this, pageCheck, webCheck));
        webText.setOnFocusChangeListener(new WebFocusListener(this, pageCheck, webCheck));
        pageText.addTextChangedListener(new LinkTextWatcher(this, pageText, pageClearButton));
        webText.addTextChangedListener(new ClearButtonWatcher(this, webText, webClearButton));
        pageText.setOnEditorActionListener(new SearchEditorListener(this, dialog));
        webText.setOnEditorActionListener(new EnterKeyListener(this, dialog));

        pageClearButton.setOnClickListener(new ClearTextClickListener(this, pageText));
        webClearButton.setOnClickListener(new ResetTextClickListener(this, webText));
        thumbnailButton.setOnClickListener(new PageJumpClickListener(this, page, pageText));

        // One AppResult is shared: the dialog callback sets mResult, and the dismiss listener
        // resets the drag only while it is still null.
        final AppResult result = new AppResult();
        dialog.setListener(new LinkSettingDialogCallback(this, result, page, pageCheck, pageText, dialog, webText, annot));
        dialog.setOnDismissListener(new LinkDialogDismissListener(this, dialog, result, page));
    }

	public static boolean isValidUrl(String url){
		if (StringUtil2.isEmpty(url))
			return false;
	    String regex = (url.indexOf(":") >=0) ? "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]" : "[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
	    Pattern p = Pattern.compile(regex);
	    Matcher m = p.matcher(url);
	    return m.matches();
	}
}
