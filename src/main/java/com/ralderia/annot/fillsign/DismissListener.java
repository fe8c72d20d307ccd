package com.ralderia.annot.fillsign;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.ralderia.doc.PageView;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Carries out the entry chosen in the tool's item menu (the ids of FillSignTool.buildToolItems):
 * 1 smaller, 2 larger, 3 and 12 the type menu, 4 delete, 5 to 11 an item of a kind at the
 * long-press point or in place of the selected item.
 */
class DismissListener implements ITB_BaseItem.OnItemClickListener {
    /** The kinds of ids 5 to 11: check, cross, dot, line, rectangle, text, combed text. */
    static final int[] KINDS = {153, 154, 155, 156, 157, 151, 152};
    final FillSignTool tool;

    DismissListener(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        int id = item.getItemId();
        boolean longPress = tool.toolbarType == FillSignTool.LONG_PRESS_MENU_TYPE;
        tool.hideDialog();
        if (tool.isEditorShowing())
            tool.commitText();
        FillSignItem current = longPress ? null : tool.currentItem;
        if (id == 3 || id == 12) {
            tool.showMenu(FillSignTool.TYPE_CHANGE_MENU);
            return;
        }
        if (id == 4) {
            tool.deleteCurrentItem();
            return;
        }
        PageView pageView = longPress ? tool.docView.getPageView(tool.pointerId)
                : current != null ? tool.docView.getPageView(current.pageIndex) : null;
        if (pageView == null)
            return;
        // the long-press point, or the selected item's box, in page-view space
        RectF box = new RectF(tool.longPressPoint.x, tool.longPressPoint.y, tool.longPressPoint.x, tool.longPressPoint.y);
        if (current != null) {
            box = current.bbox.toRectF();
            pageView.convertPdfRectToPageViewRect(box);
        }
        if (id == 1 || id == 2) {
            float scale = id == 2 ? 1.25f : 0.8f;
            if (current.fontSize != null)
                current.fontSize *= scale;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale, box.centerX(), box.centerY());
            tool.transformItem(pageView, matrix);
            tool.showMenu(FillSignTool.SHOW_ON_SELECTION);
            return;
        }
        int kind = KINDS[id - 5];
        PointF at = new PointF(box.centerX(), box.centerY());
        if (current != null)
            tool.deleteCurrentItem();
        if (kind == 151 || kind == 152)
            tool.startEditing(kind, pageView, at, true, current != null ? current.fontSize : null, current != null ? current.text : null, false);
        else
            tool.createItem(kind, pageView, at, false);
    }
}
