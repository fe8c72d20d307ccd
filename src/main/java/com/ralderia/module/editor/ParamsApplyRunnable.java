/*
 * Applies a result carried in AppParams to the editing tool's focus state. Keys 1 to 4 hold the
 * page, the action type, the PDF rectangle and a nested parameter set. It first redraws the page
 * of any current focus object. A null or -1 type then clears the selection. Otherwise it builds a
 * new EditItem from the nested values, shows a property bar around it and refreshes the new
 * rectangle's area.
 */
package com.ralderia.module.editor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.annot.AnnotGeometry;

/**
 * 处理各种动作在UI上的状态
 *
 */
class ParamsApplyRunnable implements Runnable {

    final EditTxtImgTool controller;

    final AppParams params;

    ParamsApplyRunnable(EditTxtImgTool controller, AppParams params) {
        this.controller = controller;
        this.params = params;
    }

    public void run() {

        Integer pageIndex = (Integer) params.getValue(1);
        Integer actionType = (Integer) params.getValue(2);
        DM_RectF rectF = (DM_RectF) params.getValue(3);
        AppParams param = (AppParams) params.getValue(4);

        // The old focus page is invalidated before focusObj is replaced, so the previous selection
        // is redrawn away.
        if (controller.focusObj != null) {
            PageView pv = controller.readContext.getDocView().getPageView(controller.focusObj.pageIndex);
            if (pv != null)
                pv.invalidate((Rect) null);// invalidate the old position

            boolean isImage = controller.focusObj.enabled;
        }

        if (actionType == null || actionType == -1) {
            controller.clearSelection();
            // Mode becomes 0 only when it was 3 with customMode off; any other state goes to mode
            // 2, and customMode is reset either way.
            if (controller.editTool.getMode() == 3 && !controller.customMode)
                controller.editTool.setMode(0);
            else
                controller.editTool.setMode(2);
            controller.customMode = false;
        } else {
            // The new EditItem replaces any previous focus; type 1 reads an image, any other type
            // reads text.
            controller.focusObj = new EditItem(pageIndex, actionType, rectF);

            if (actionType == 1) {
                // image
                Bitmap bmp = (Bitmap) param.getValue(0);
                // Keys 1 to 4 are the bounds, 5 the rotation and 6 the resource type; the bitmap
                // is set before the matrix is updated from them.
                Integer left = (Integer) param.getValue(1);
                Integer top = (Integer) param.getValue(2);
                Integer right = (Integer) param.getValue(3);
                Integer bottom = (Integer) param.getValue(4);
                Integer rotation = (Integer) param.getValue(5);
                Integer resourceType = (Integer) param.getValue(6);
                controller.focusObj.setBitmap(bmp);
                controller.focusObj.updateMatrix(left, top, right, bottom, rotation, resourceType);
            } else {
                // text
                String text = (String) param.getValue(10);
                controller.focusObj.setText(text);
            }

            controller.refreshScroll();

            // The bar is placed in display coordinates: the box goes from PDF to page view, then
            // from page view to display.
            RectF viewRef = controller.focusObj.getBBox().toRectF();
            controller.docView.convertPdfRectToPageViewRect(controller.focusObj.pageIndex, viewRef);
            controller.docView.convertPageViewRectToDisplayViewRect(controller.focusObj.pageIndex, viewRef);

            if (controller.focusObj.type == 1)
                controller.showPropertyBar(1, viewRef);
            else
                controller.showPropertyBar(100, viewRef);
            // Mode 3 marks a new focus; the clearing branch above tests for it.
            controller.editTool.setMode(3);
            PageView pv = controller.readContext.getDocView().getPageView(controller.focusObj.pageIndex);
            if (pv != null) {
                // The refresh uses the incoming rectangle rather than the item's box. It is
                // expanded with zero padding and normalised before the page view redraws that
                // area.
                RectF pdfRef = rectF.toRectF();
                pv.convertPdfRectToPageViewRect(pdfRef);
                pdfRef = AnnotGeometry.expandRect(pv, pdfRef, 0.0F);
                AnnotGeometry.normalizeRect(pdfRef);
                pv.refresh(pdfRef);
            }
        }
    }
}
