/*
 * Holds one editable object on a page: its page index, type, PDF-space bounding rectangle,
 * optional text or bitmap, and three matrices. updateMatrix builds the matrix that places the
 * bitmap on the page for the current view orientation, then appends a caller-supplied affine
 * transform. applyTransform moves the box along with the text and adds to the two accumulated
 * transforms.
 */
package com.ralderia.module.editor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;

public class EditItem {
    // 所在页索引
    public int                  pageIndex;
    // 类型
    public int                  type;
    public boolean              enabled;
    // 控件范围
    public DM_RectF             rect;
    public String               text;
    public Bitmap               bitmap;
    // 矩阵
    public Matrix               transform;
    public Matrix               inverseTransform;
    /**
     * Result of updateMatrix and returned by getMatrix.
     */
    public Matrix               matrix;

    EditItem(int pageIndex, int type, DM_RectF rect) {
        this.pageIndex = pageIndex;
        this.type = type;
        this.rect = new DM_RectF(rect);
        this.transform = new Matrix();
        this.inverseTransform = new Matrix();
    }

    void setText(String content) {
        this.text = content;
    }

    void setBitmap(Bitmap image) {
        this.bitmap = image;
    }

    /** 视图缩放变化后图片的形变需矩阵map */
    void updateMatrix(float a, float b, float c, float d, float e, float f) {
        // PDF points (0,0) and (1,1) are mapped into the page view; the signs of their x and y
        // differences select one of four rotations below.
        DocView docView = AppContext.getInstance().getReaderContext().getDocView();
        // 左上角坐标点
        PointF originPoint = new PointF(0, 0);
        // 右下角坐标点
        PointF adjustPoint = new PointF(1, 1);

        docView.convertPdfPtToPageViewPt(pageIndex, originPoint);
        docView.convertPdfPtToPageViewPt(pageIndex, adjustPoint);

        Matrix cm = docView.getPageMatrix(pageIndex);
        Matrix inverseCm = new Matrix();
        cm.invert(inverseCm);
        Matrix gesture = new Matrix();
        // 创建矩阵空间大小
        gesture.preScale(1.0f / bitmap.getWidth(), 1.0f / bitmap.getHeight());

        // Example: in an unrotated view, PDF y grows upward, so (0,0) lands below (1,1). This
        // gives origin.x < adjust.x and origin.y > adjust.y, so the unit square is scaled by those
        // one-unit distances and moved to the top-left corner (origin.x, adjust.y). If either
        // difference is zero, no branch runs and the bitmap is only normalised to the unit square.
        if (originPoint.x < adjustPoint.x && originPoint.y > adjustPoint.y) {
            gesture.postScale(Math.abs(adjustPoint.x - originPoint.x), Math.abs(adjustPoint.y - originPoint.y));
            gesture.postTranslate(originPoint.x, adjustPoint.y);
        } else if (originPoint.x > adjustPoint.x && originPoint.y > adjustPoint.y) {
            // 绕中点旋转90°
            gesture.postRotate(-90f, 1f / 2, 1f / 2);
            gesture.postScale(Math.abs(adjustPoint.x - originPoint.x), Math.abs(adjustPoint.y - originPoint.y));
            gesture.postTranslate(adjustPoint.x, adjustPoint.y);
        } else if (originPoint.x < adjustPoint.x && originPoint.y < adjustPoint.y) {
            // 绕中点旋转90°
            gesture.postRotate(90f, 1f / 2, 1f / 2);
            gesture.postScale(Math.abs(adjustPoint.x - originPoint.x), Math.abs(adjustPoint.y - originPoint.y));
            gesture.postTranslate(originPoint.x, originPoint.y);
        } else if (originPoint.x > adjustPoint.x && originPoint.y < adjustPoint.y) {
            // 绕中点旋转180°
            gesture.postRotate(180f, 1f / 2, 1f / 2);
            gesture.postScale(Math.abs(adjustPoint.x - originPoint.x), Math.abs(adjustPoint.y - originPoint.y));
            gesture.postTranslate(adjustPoint.x, originPoint.y);
        }
        // The inverse of the page matrix is applied after the view-space placement, and the
        // caller's transform is applied last.
        gesture.postConcat(inverseCm);
        matrix = gesture;
        // Android Matrix values are row-major (scaleX, skewX, transX, skewY, scaleY, transY, then
        // perspective), so a to f are read as the affine [a c e; b d f], with e and f as the
        // translation.
        float[] values = { a, c, e, b, d, f, 0, 0, 1 };

        Matrix last = new Matrix();
        last.setValues(values);
        matrix.postConcat(last);
    }

    Matrix getMatrix() {
        return matrix;
    }

    DM_RectF getBBox() {
        return rect;
    }

    /***将控件随文本平移**/
    void applyTransform(PageView tile, Matrix mM, Matrix k) {
        // Items of type 2 are never moved or transformed here.
        if (type == 2)
            return;

        // The box goes from PDF to page-view space, is mapped by mM, and is converted back before
        // being written into the stored rect.
        DM_RectF dm_ = rect;
        RectF rectF = dm_.toRectF();
        tile.convertPdfRectToPageViewRect(rectF);
        mM.mapRect(rectF);
        tile.convertPageViewRectToPdfRect(rectF);
        rect.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
        // Each call post-concatenates, so repeated moves compose into inverseTransform (from mM)
        // and transform (from k).
        inverseTransform.postConcat(mM);
        transform.postConcat(k);
    }

    Matrix getInverseTransform() {
        return inverseTransform;
    }
}
