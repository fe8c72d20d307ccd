/*
 * Click handler that places the marker box at the last selected character. It reads that
 * character's box from the page's text page and sizes the box from it rather than from the whole
 * selection. The box goes with the retained page to tool.addStrikeOutAnnot. The handler then
 * dismisses the dialog, hides the keyboard, releases the page and deactivates an uncommitted tool.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Page;

class ReplaceSelectionClickListener
    implements android.view.View.OnClickListener
{

    final PageView pageView;
    final InsertTextTool tool;

    ReplaceSelectionClickListener(InsertTextTool inserttexttool, PageView pageview)
    {
        super();
        tool = inserttexttool;
        pageView = pageview;
    }

    @Override
    public void onClick(View view)
    {
        RectF rectf;
        DM_Page dm_page = pageView.getPage();
        // Keeps the page held while its text page and addStrikeOutAnnot use it; released below.
        dm_page.retain();
        int i;
        RectF rectf1;
        // Use the last selected character, whichever end of the selection it is
        if(tool.textSelection.getEnd() > tool.textSelection.getStart())
            i = tool.textSelection.getEnd();
        else
            i = tool.textSelection.getStart();
        rectf1 = new RectF(dm_page.getTextPage().getCharInfo(i).mCharBox);
        RectF rectf2 = new RectF(rectf1);
        RectF rectf3 = new RectF();
        // Debug logging only; it does not affect the result.
        AppLogger.debug("==/", "IST_ToolHandler/RPL/endCharSelectedRectF:(" + rectf2.left + "," + rectf2.top + "," + rectf2.right + "," + rectf2.bottom + ")");
        AppLogger.debug("==/", "IST_ToolHandler/RPL/mCharSelectedRectF:(" + tool.selectionRect.left + "," + tool.selectionRect.top + "," + tool.selectionRect.right + "," + tool.selectionRect.bottom + ")");
        if(tool.vertical)
        {
            // Vertical text: the box is anchored at the character's bottom, 70% of its width wide
            // and two-thirds of that tall, then shifted left by 60% of its width.
            float f = ((rectf2.right - rectf2.left) * 7F) / 10F;
            float f1 = (f * 2.0F) / 3F;
            rectf3.set(rectf2.left, rectf2.bottom + f1 / 2.0F, rectf2.left + f, rectf2.bottom - f1 / 2.0F);
            rectf3.offset(0.0F - f * 0.6F, 0.0F);
            rectf = rectf3;
        } else
        {
            // Example: char box (10,120,18,100) gives f2=14 and f3≈9.33. The box is set to
            // (13.33,114,22.67,100) around the right edge, then shifted down 8.4 to
            // (13.33,105.6,22.67,91.6).
            float f2 = ((rectf2.top - rectf2.bottom) * 7F) / 10F;
            float f3 = (f2 * 2.0F) / 3F;
            rectf3.set(rectf2.right - f3 / 2.0F, rectf2.bottom + f2, rectf2.right + f3 / 2.0F, rectf2.bottom);
            rectf3.offset(0.0F, 0.0F - f2 * 0.6F);
            rectf = rectf3;
        }
        tool.addStrikeOutAnnot(dm_page, rectf);
        AppContext.getInstance().getDialogManager().dismiss(tool.dialog);
        KeyboardUtil.hideKeyboard(tool.editText);
        dm_page.release();
        // An uncommitted tool deactivates after this single use.
        if(!tool.committed)
            tool.documentManager.getToolManager().setActiveTool((DocSelection) null);
    }
}
