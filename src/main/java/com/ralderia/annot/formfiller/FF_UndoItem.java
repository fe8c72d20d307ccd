package com.ralderia.annot.formfiller;

import android.graphics.PointF;

import com.ralderia.doc.model.DM_UndoItem;

/**
 * Base undo item for form fields. undo, redo and redoForOOM report failure until a subclass
 * overrides them.
 */
public class FF_UndoItem extends DM_UndoItem {

    protected int mFieldType;
    protected PointF mPoint = new PointF();

    public FF_UndoItem() {
        super();
        // Every new item starts with key 0 of mDatas set to false.
        mDatas.setValue(0, false);
    }


    /**
     * Sets field type.
     * @param fieldType the field type
     */
    public void setFieldType(int fieldType) {
        mFieldType = fieldType;
    }

    /**
     * Gets current field type.
     * @return the field type
     */
    public int getFieldType() {
        return mFieldType;
    }


    public void setPoint(PointF point) {
        // Copies the coordinates into the PointF this item owns, so later changes to the caller's
        // point have no effect. A null point throws.
        mPoint.set(point);
    }

    /**
     * Returns the owned instance, so a caller's changes alter this item's point.
     */
    public PointF getPoint() {
        return mPoint;
    }

    /**
     * Gets information of undo item.
     * @return information of undo item
     */
    @Override
    public String getDescription() {
        return null;
    }


    /**
     * Undoes current undo item.
     * @return true on success
     */
    @Override
    public boolean undo() {
        return false;
    }

    /**
     * Redo current undo item.
     * @return true on success
     */
    @Override
    public boolean redo() {
        return false;
    }

    @Override
    public boolean redoForOOM() {
        return false;
    }
}
