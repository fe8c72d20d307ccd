package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * File attachment annotation: an icon on the page and the attached file (path, name, size,
 * description and the file's own dates).
 */
public class FAT_Annot extends DM_Annot {
    private int mIconType;
    private String mPath;
    private String mFileName = "";
    int mFileSize;
    String mDesc = "";
    private String mCreation = "";
    private String mModification = "";

    public FAT_Annot(DM_Page page, String type) {
        super(page, type);
    }

    public FAT_Annot(DM_Page page, String type, DM_RectF bbox, int color, int iconType) {
        super(page, type);
        if (bbox != null) {
            setBBox(bbox);
        }
        setColor(color);
        mIconType = iconType;
    }

    public int getIconType() {
        return mIconType;
    }

    public void setIconType(int iconType) {
        mIconType = iconType;
    }

    /**
     * The attached file on disk; null until a file is attached.
     */
    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    /**
     * The icon name the file stores for an icon type: 0 Graph, 1 PaperClip, 3 Tag, otherwise
     * PushPin.
     */
    public String getTypeValueByIconId(int iconType) {
        switch (iconType) {
            case 0:
                return "Graph";
            case 1:
                return "PaperClip";
            case 3:
                return "Tag";
            default:
                return "PushPin";
        }
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName == null ? "" : fileName;
    }

    public int getFileSize() {
        return mFileSize;
    }

    public void setFileSize(int fileSize) {
        mFileSize = fileSize;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc == null ? "" : desc;
    }

    public String getCreation() {
        return mCreation;
    }

    public void setCreation(String creation) {
        mCreation = creation == null ? "" : creation;
    }

    public String getModification() {
        return mModification;
    }

    public void setModification(String modification) {
        mModification = modification == null ? "" : modification;
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        if (properties instanceof FileAttachmentData) {
            FileAttachmentData data = (FileAttachmentData) properties;
            mIconType = data.getIconType();
            setPath(data.getFilePath());
            setFileName(data.getFileName());
            setFileSize(data.getFileSize());
            setCreation(data.getCreation());
            setModification(data.getModification());
            setDesc(data.getDesc());
        }
    }

    @Override
    public DM_Annot clone() {
        FAT_Annot annot = new FAT_Annot(mPage, mType, mRect, mColor, mIconType);
        annot.setNM(mNM);
        annot.setOpacity(getOpacity());
        annot.setFlags(mFlags);
        annot.setAuthor(mAuthor);
        annot.setSubject(mSubject);
        annot.setContents(mContents);
        annot.setCreationDate(mCreationDate);
        annot.setModifiedDate(mModifiedDate);
        annot.setPath(mPath);
        annot.setFileName(mFileName);
        annot.setFileSize(mFileSize);
        annot.setDesc(mDesc);
        annot.setCreation(mCreation);
        annot.setModification(mModification);
        annot.setAnnotHandler(mAnnotHandler);
        return annot;
    }
}
