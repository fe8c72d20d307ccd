/*
 * Holds the display state of one attachment row, copied from a file attachment annotation. A null
 * argument or any other annotation type leaves every field at its default: pageIndex 0, strings
 * null and flags false.
 */
package com.ralderia.read.panel.attachment;

import com.ralderia.annot.fileattachment.FAT_Annot;
import com.ralderia.doc.model.DM_Annot;

public class AttachmentItem {

    public String path;
    public String fileName;
    public int fileSize;
    public String modification;
    public String description;
    public String annotId;
    public int pageIndex;
    public boolean validIcon;
    public boolean first;
    public String author;
    public String userId;
    public boolean checked;
    public boolean modified;
    public boolean editing;

    public AttachmentItem(DM_Annot dm_annot) {
        if (dm_annot != null && (dm_annot instanceof FAT_Annot)) {
            FAT_Annot fat_annot = (FAT_Annot) dm_annot;
            if (fat_annot.getPage() != null) {
                pageIndex = fat_annot.getPage().getPageIndex();
            }
            // The icon counts as valid only when the icon type is non-negative and NM is
            // non-empty. Only valid items copy the path; the others keep path null.
            if (fat_annot.getIconType() < 0 || fat_annot.getNM().length() < 1) {
                validIcon = false;
                fileName = fat_annot.getFileName();
            } else {
                validIcon = true;
                path = fat_annot.getPath();
                fileName = fat_annot.getFileName();
            }
            fileSize = fat_annot.getFileSize();
            modification = fat_annot.getModification();
            if (modification == null || modification.length() < 1) {
                modification = "D:20160808123005+\'08\'00";
            }
            description = fat_annot.getDesc();
            // Description is turned into an empty string when null, so later code can use it
            // directly. Author and userId are copied as they are.
            if (description == null) {
                description = "";
            }
            annotId = fat_annot.getNM();
            author = fat_annot.getAuthor();
            userId = fat_annot.getCuserId();
            modified = false;
        }
    }
}
