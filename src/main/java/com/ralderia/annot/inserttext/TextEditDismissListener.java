/*
 * Dismiss handler for the edit dialog. It marks the dialog hidden and calls finishEdit, then
 * converts the selection rect to page-view pixels, passes it to applyPopupRect and invalidates
 * that area. Unlike InsertTextDismissListener, it leaves selectionRect and pendingReplace as they
 * are.
 */
package com.ralderia.annot.inserttext;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.PageView;

class TextEditDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final PageView pageView;
    final InsertTextTool tool;

    TextEditDismissListener(InsertTextTool inserttexttool, PageView pageview)
    {
        super();
        tool = inserttexttool;
        pageView = pageview;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        tool.dialogVisible = false;
        // Copied before finishEdit so the area can still be redrawn after the edit ends.
        RectF rectf = new RectF(tool.selectionRect);
        tool.finishEdit();
        pageView.convertPdfRectToPageViewRect(rectf);
        Rect rect = new Rect();
        rectf.roundOut(rect);
        tool.applyPopupRect(rect);
        pageView.invalidate(rect);
    }
}
