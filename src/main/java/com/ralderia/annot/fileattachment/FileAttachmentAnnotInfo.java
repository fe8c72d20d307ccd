package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Review data of a file attachment.
 */
public interface FileAttachmentAnnotInfo extends AnnotProperties {
    int getIconType();

    String getFilePath();

    String getFileName();

    int getFileSize();

    String getCreationTime();

    String getModificationTime();

    String getDescription();
}
