package com.ralderia.annot.fileattachment;

import com.ralderia.annot.common.AnnotUndoItem;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Base of the file attachment undo items: the values that rebuild the annotation.
 */
public abstract class FAT_UndoItem extends AnnotUndoItem {
    private static final long serialVersionUID = 1L;
    public int mIconType;
    public String mPath;
    public String mFileName;
    public String mFileDesc;
    public int mFileSize;
    public String mFile_creation;
    public String mFile_modification;

    @Override
    public String getHandlerType() {
        return "FileAttachment";
    }

    @Override
    public DM_Annot createAnnot(DM_Page page) {
        return new FAT_Annot(page, "FileAttachment", mBBox, mColor == null ? 0 : mColor, mIconType);
    }

    @Override
    public void applyGeometry(DM_Annot annot) {
        FAT_Annot a = (FAT_Annot) annot;
        a.setIconType(mIconType);
        if (mPath != null) {
            a.setPath(mPath);
        }
        if (mFileName != null) {
            a.setFileName(mFileName);
        }
        if (mFileDesc != null) {
            a.setDesc(mFileDesc);
        }
        a.setFileSize(mFileSize);
        a.setCreation(mFile_creation);
        a.setModification(mFile_modification);
    }
}
