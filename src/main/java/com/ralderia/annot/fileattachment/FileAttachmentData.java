package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of a file attachment: icon, the attached file and its dates.
 */
public interface FileAttachmentData extends AnnotProperties {
    int getIconType();

    String getFilePath();

    String getFileName();

    int getFileSize();

    String getCreation();

    String getModification();

    /**
     * The attachment's description; sources that carry none give an empty one.
     */
    default String getDesc() {
        return "";
    }
}
