/*
 * Click handler that places a marker box at the end of the selection nearest a stored tap point.
 * It converts the point from page-view to PDF coordinates, sizes the box from the selection rect,
 * and passes it with the retained page to tool.addStrikeOutAnnot. It then hides the keyboard,
 * releases the page, clears the active tool unless committed, and dismisses the dialog.
 */
package com.ralderia.annot.inserttext;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Page;

class PopupPositionClickListener implements android.view.View.OnClickListener {

    final PointF point;
    final PageView pageView;
    final InsertTextTool tool;

    PopupPositionClickListener(InsertTextTool inserttexttool, PageView pageview, PointF pointf) {
        super();
        tool = inserttexttool;
        pageView = pageview;
        point = pointf;
    }

    @Override
    public void onClick(View view)
    {
        RectF rectf;
        DM_Page dm_page = pageView.getPage();
        // Keeps the page held until addStrikeOutAnnot has used it; released below.
        dm_page.retain();
        // Copied so the stored point is not rewritten by the in-place conversion.
        PointF pointf = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pointf);
        RectF rectf1 = new RectF(tool.selectionRect);
        RectF rectf2 = new RectF();
        // Place the marker at the end of the selection nearest to the tapped point
        if(tool.vertical)
        {
            // Vertical text: the box is 70% of the selection width wide and two-thirds of that
            // tall, centred on the chosen end and shifted left by 60% of its width.
            float f = ((rectf1.right - rectf1.left) * 7F) / 10F;
            float f2 = (f * 2.0F) / 3F;
            // True when the tap lies in the upper half of the selection, measured down from top.
            if(rectf1.top - pointf.y < (rectf1.top - rectf1.bottom) / 2.0F)
                rectf2.set(rectf1.left, rectf1.top + f2 / 2.0F, rectf1.left + f, rectf1.top - f2 / 2.0F);
            else
                rectf2.set(rectf1.left, rectf1.bottom + f2 / 2.0F, rectf1.left + f, rectf1.bottom - f2 / 2.0F);
            rectf2.offset(0.0F - f * 0.6F, 0.0F);
            rectf = rectf2;
        } else
        {
            // PDF y grows upward, so height is top minus bottom. Example: selection
            // (10,120,60,100) gives f1=14 and f3≈9.33. A tap at x 20 is within the half width of
            // 25, so the box is (5.33,114,14.67,100), then shifted down 8.4 to
            // (5.33,105.6,14.67,91.6).
            float f1 = ((rectf1.top - rectf1.bottom) * 7F) / 10F;
            float f3 = (f1 * 2.0F) / 3F;
            if(pointf.x - rectf1.left <= (rectf1.right - rectf1.left) / 2.0F)
                rectf2.set(rectf1.left - f3 / 2.0F, rectf1.bottom + f1, rectf1.left + f3 / 2.0F, rectf1.bottom);
            else
                rectf2.set(rectf1.right - f3 / 2.0F, rectf1.bottom + f1, rectf1.right + f3 / 2.0F, rectf1.bottom);
            rectf2.offset(0.0F, 0.0F - f1 * 0.6F);
            rectf = rectf2;
        }
        tool.addStrikeOutAnnot(dm_page, rectf);
        KeyboardUtil.hideKeyboard(tool.editText);
        dm_page.release();
        // An uncommitted tool deactivates after this single use.
        if(!tool.committed)
            tool.documentManager.getToolManager().setActiveTool((DocSelection) null);
        AppContext.getInstance().getDialogManager().dismiss(tool.dialog);
    }
}
