/*
 * Runs once a boolean check reports back. On success it makes the owning tool active and acts on
 * the stored PDF point for the stored page. Action 1 records the touch in page-view coordinates
 * and opens property bar 4 around it. Action 2 adds a text object at the unconverted point.
 */
package com.ralderia.module.editor;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.iab.IapCallback;

/**
 * 各种动作产生后的回调
 *
 */
class ActionResultCallback implements IapCallback {

    // 上级类
    final EditTxtImgTool txtImgTool;

    final int action;

    final PointF point;

    final int pageIndex;

    ActionResultCallback(EditTxtImgTool arg0, int arg1, PointF arg2, int arg3) {
        this.txtImgTool = arg0;
        this.action = arg1;
        this.point = arg2;
        this.pageIndex = arg3;
    }

    public void onResult(boolean ret) {
        if (ret) {
            txtImgTool.readContext.getToolManager().setActiveTool(txtImgTool);
            if (action == 1) {
                // The conversions below rewrite point1 in place, so this copy keeps the stored PDF
                // point unchanged.
                PointF point1 = new PointF(point.x, point.y);
                txtImgTool.docView.convertPdfPtToPageViewPt(pageIndex, point1);
                txtImgTool.touchPage = pageIndex;
                txtImgTool.touchDown.set(point1.x, point1.y);
                txtImgTool.docView.convertPageViewPtToDisplayViewPt(pageIndex, point1);
                
                // A 2x2 box centred on the display point anchors the bar; e.g. point (100,50)
                // gives (99,49,101,51).
                RectF rectF = new RectF(point1.x - 1, point1.y - 1, point1.x + 1, point1.y + 1);
                txtImgTool.showPropertyBar(4, rectF);
            } else if (action == 2) {
                
                txtImgTool.addTextObj(pageIndex, point);
            }
        }
    }

}
