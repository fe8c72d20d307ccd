package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.AnnotInfo;

/**
 * Review data of a file attachment.
 */
public interface FileAttachmentAnnotInfo extends AnnotInfo {
    int getIconType();

    String getFilePath();

    String getFileName();

    int getFileSize();

    String getCreationTime();

    String getModificationTime();

    String getDescription();
}
