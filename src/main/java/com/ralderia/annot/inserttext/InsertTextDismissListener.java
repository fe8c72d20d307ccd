/*
 * Dismiss handler for the insert dialog. It marks the dialog hidden and clears pendingReplace. It
 * then converts the PDF-space selection rect to page-view pixels, passes that to applyPopupRect,
 * invalidates it, and only then empties selectionRect.
 */
package com.ralderia.annot.inserttext;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.PageView;

class InsertTextDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final PageView pageView;
    final InsertTextTool tool;

    InsertTextDismissListener(InsertTextTool inserttexttool, PageView pageview)
    {
        super();
        tool = inserttexttool;
        pageView = pageview;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        tool.dialogVisible = false;
        tool.pendingReplace = false;
        // A copy is needed because the conversion rewrites the rect in place, while selectionRect
        // itself is emptied afterward.
        RectF rectf = new RectF(tool.selectionRect);
        pageView.convertPdfRectToPageViewRect(rectf);
        Rect rect = new Rect();
        rectf.roundOut(rect);
        tool.applyPopupRect(rect);
        pageView.invalidate(rect);
        tool.selectionRect.setEmpty();
    }
}
