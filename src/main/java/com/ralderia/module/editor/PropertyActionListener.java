/*
 * Dispatches property-bar taps to the owning editing tool by item index. Before the switch it
 * computes the focus object's box in display coordinates, which indexes 22 and 23 use to reopen
 * the bar at another level. Most actions hide the bar. Indexes 22, 23, 25, 26, 29 and unknown
 * indexes leave it up, and 29 reopens it at level 4. In mode 7, delete and edit go to the link
 * tool instead of the focus object.
 */
package com.ralderia.module.editor;

import android.Manifest;
import android.graphics.PointF;
import android.graphics.RectF;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.propertybar.PropertyBarController;

/**
 * 属性面板点击事件
 *
 */
class PropertyActionListener implements PropertyBarController.IndexCallback {

    // 上级ＣＬＡＳＳ
    final EditTxtImgTool owner;
    PropertyActionListener(EditTxtImgTool owner) {
        this.owner = owner;
    }

    /**
     * 回调方法
     * @param index 点击的index
     */
    public void onSelect(int index) {

        // Stays empty when nothing has focus; only 22 and 23 read it, and both check focus first.
        RectF viewRectF = new RectF();
        if (owner.focusObj != null) {
            viewRectF = owner.focusObj.getBBox().toRectF();
            owner.docView.convertPdfRectToPageViewRect(owner.focusObj.pageIndex, viewRectF);
            owner.docView.convertPageViewRectToDisplayViewRect(owner.focusObj.pageIndex, viewRectF);
        }

        switch (index) {

            case 1:
                owner.copyFocusText();
                owner.hidePropertyBar();
                break;

            // In mode 7 the current link is removed; otherwise the focused object is deleted.
            case 2:
                if (owner.editTool.getMode() == 7) {
                    owner.linkTool.removeCurrentLink();
                    owner.hidePropertyBar();
                } else {
                    owner.deleteFocusObj();
                    owner.hidePropertyBar();
                }
                break;

            case 5:
                if (owner.editTool.getMode() == 7) {
                    owner.linkTool.editCurrentLink();
                    owner.hidePropertyBar();
                } else {
                    owner.editFocusObj();
                    owner.hidePropertyBar();
                }
                break;

            case 21:
                owner.selectAllFocusText();
                owner.hidePropertyBar();
                break;

            case 22:
                if (owner.focusObj != null) {
                    owner.showPropertyBar(2, viewRectF);
                }
                break;

            case 23:
                if (owner.focusObj != null) {
                    owner.showPropertyBar(3, viewRectF);
                }
                break;

            case 24:
                owner.showFileSelect();
                owner.hidePropertyBar();
                break;

            case 25:
                owner.rotateFocusObj(true);
                break;

            case 26:
                owner.rotateFocusObj(false);
                break;

            case 27: {
                if (owner.pendingAction == 3) {
                    owner.showToast(300);
                } else {
                    owner.showToast(301);
                }
                owner.hidePropertyBar();
                break;
            }
            case 28: {
                // pendingAction 401 requests recording permission instead of showing a tip; 3
                // shows tip 302 and any other value tip 303.
                if (owner.pendingAction == 3) {
                    owner.showCaptureTip(302);
                } else if (owner.pendingAction == 401) {
                    owner.requestRecordPermission();
                } else {
                    owner.showCaptureTip(303);
                }
                owner.hidePropertyBar();
                break;
            }

            case 29: {

                // A thin box around the touch point in page-view coordinates whose bottom uses
                // dragCurrent.y; e.g. touchDown (50,100) with dragCurrent.y 180 gives
                // (49,99,51,181).
                RectF viewRectF1 = new RectF(owner.touchDown.x - 1, owner.touchDown.y - 1,
                        owner.touchDown.x + 1, owner.dragCurrent.y + 1);
                owner.docView.convertPageViewRectToDisplayViewRect(owner.touchPage, viewRectF1);
                // Pages are redrawn before the bar reopens at level 4 around that box.
                AppContext.getInstance().getReaderContext().getDocView().refreshPages();

                owner.showPropertyBar(4, viewRectF1);
                break;
            }

            case 30: {
    
                // touchDown is in page-view coordinates, so a copy is converted back to PDF before
                // the text object is added; touchDown itself stays unchanged.
                PointF point1 = new PointF(owner.touchDown.x, owner.touchDown.y);
                owner.docView.convertPageViewPtToPdfPt(owner.touchPage, point1);
                owner.addTextObj(owner.touchPage, point1);

                owner.hidePropertyBar();
                break;
            }

            case 34: {
                // The request shows the recording function's name; PermissionCheckTask opens the
                // record panel only after a grant.
                String[] perms = {Manifest.permission.RECORD_AUDIO};
                AppContext.getInstance().getMainActivity().requestPermissions(perms, true,
                        AppResource.getString("", R.string.rd_function_recording),
                        new PermissionCheckTask(this));
                owner.hidePropertyBar();
                break;
            }

            case 35:
            // Both media picks pass the index through so openMediaPicker can tell them apart.
            case 36: {
                owner.openMediaPicker(index);
                owner.hidePropertyBar();
                break;
            }
            default:
                break;
        }

    }
    
}
