package com.ralderia.doc.task;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.ralderia.app.common.AppResult;
import com.ralderia.doc.model.DM_Document;

/**
 * Reads a page's size, rotation, object number and matrix from the core. With a view size the
 * schema size is the page scaled to fit that width, but never below minScale.
 */
class PageSizeJob extends DocTask {
    protected String fileId;
    protected int pageIndex;
    protected int viewMode;
    protected int width;
    protected int height;
    protected float minScale;

    /** The displayed page size in points. */
    protected PointF size = new PointF();
    protected PointF schemaSize = new PointF();
    protected int rotation;
    protected int objNum = -1;
    protected Matrix matrix = new Matrix();

    protected PageSizeJob(DocTaskManager manager, CachedDocument document, int pageIndex, int viewMode,
                          int width, int height, float minScale, DocTaskCallback callback) {
        super(manager, document, callback);
        this.fileId = document.getFileId();
        this.pageIndex = pageIndex;
        this.viewMode = viewMode;
        this.width = width;
        this.height = height;
        this.minScale = minScale;
    }

    @Override
    protected void execute() {
        if (state != TSK_PENDING)
            return;
        state = TSK_EXECUTING;
        result = core.getPageSize(fileId, pageIndex, size);
        if (getResultCode() != 0) {
            state = TSK_ABORTED;
            return;
        }
        core.getPageMatrix(fileId, pageIndex, matrix);
        AppResult res = new AppResult();
        if (core.getPageRotate(fileId, pageIndex, res) == 0 && res.mResult instanceof Integer)
            rotation = (Integer) res.mResult;
        res = new AppResult();
        if (core.getPageObjNum(fileId, pageIndex, res) == 0 && res.mResult instanceof Integer)
            objNum = (Integer) res.mResult;
        if (width > 0 && size.x > 0) {
            float scale = Math.max(minScale, width / size.x);
            schemaSize.set(size.x * scale, size.y * scale);
        } else {
            schemaSize.set(size);
        }
        state = TSK_FINISHED;
    }

    /** The cache entry of the page; rotation and object number go where the document reads them. */
    protected DM_Document.PageSizeInfo toInfo() {
        return new DM_Document.PageSizeInfo(rotation, size.x > size.y, new PointF(size.x, size.y),
                new PointF(size.x, size.y), new Matrix(matrix), null, rotation, objNum);
    }

    @Override
    public String toString() {
        return "DV_PageSizeJob";
    }
}
