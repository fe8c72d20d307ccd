/*
 * Form-field annotation that keeps each widget's settings (item count, custom-text flag, font
 * size, rotation, read-only and visible flags) in plain fields next to what WG_Annot holds. The
 * search callbacks read read-only, visible and field type to decide which fields can receive
 * focus. The setters store values as given, with no range or consistency checks.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.annot.widget.WG_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class FF_Annot extends WG_Annot {
    private boolean mAllowCustomText;
    private int mItemsCount;
    private int mFontSize;
    private int mRotate;
    private boolean mReadOnly;
    private boolean mVisible;

    public native void ndkFlag();

    public void ndkMemberInit() {
    }

    /**
     * Sets the box, colour 0 and field type through the base class before the local fields. The
     * colour is always 0 here, whatever field is built.
     */
    public FF_Annot(DM_Page page, String name, DM_RectF bbox, int fieldType, int itemsCount, boolean allowCustomText, int fontSize, int rotate, boolean readOnly, boolean visible) {
        super(page, name);
        setBBox(bbox);
        setColor(0);
        setFieldType(fieldType);
        mItemsCount = itemsCount;
        mAllowCustomText = allowCustomText;
        mFontSize = fontSize;
        mRotate = rotate;
        mReadOnly = readOnly;
        mVisible = visible;
        // ndkMemberInit runs last, so an override of it sees every field above already assigned.
        ndkMemberInit();
    }

    public void setItemsCount(int itemsCount) {
        mItemsCount = itemsCount;
    }

    public int getItemsCount() {
        return mItemsCount;
    }

    public void setAllowCustomText(boolean isAllowCustom) {
        mAllowCustomText = isAllowCustom;
    }

    public boolean getAllowCustomText() {
        return mAllowCustomText;
    }

    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
    }

    public int getFontSize() {
        return mFontSize;
    }

    /**
     * Any int is accepted; no normalisation into a fixed set of angles is done.
     */
    public void setRotate(int rotate) {
        mRotate = rotate;
    }

    public int getRotate() {
        return mRotate;
    }

    public boolean getReadOnly() {
        return mReadOnly;
    }

    public void setReadOnly(boolean isReadOnly) {
        mReadOnly = isReadOnly;
    }

    public void setVisible(boolean isVisible) {
        mVisible = isVisible;
    }

    public boolean getVisible() {
        return mVisible;
    }
}
