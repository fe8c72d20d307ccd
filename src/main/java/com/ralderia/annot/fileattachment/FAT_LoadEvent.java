package com.ralderia.annot.fileattachment;

/**
 * Asks the document for its attachments (type 4); it reads and changes nothing.
 */
class FAT_LoadEvent extends FAT_Event {
    public FAT_LoadEvent() {
        mType = 4;
    }

    @Override
    public boolean isModifyDocument() {
        return false;
    }
}
