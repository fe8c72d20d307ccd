/*
 * Describes a note annotation placed at a single point. Its getters report a fixed type, flags,
 * module name and position, and leave most other properties null, zero or empty.
 * NoteOrPencilCallback builds one from the long-press point and adds it to the page.
 */
package com.ralderia.module.textselect;

import android.graphics.PointF;

import com.ralderia.annot.text.NoteAnnotInfo;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class NoteAnnot implements NoteAnnotInfo {
    /**
     * A point in PDF page coordinates. The constructor copies the x and y values, so later changes
     * to the caller's point do not move the note.
     */
    private PointF position = new PointF();
    private int pageIndex;
    public NoteAnnot(PointF point2, int pageIndex) {
        this.position.set(point2.x,point2.y);
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageIndex() {
        return this.pageIndex;
    }

    @Override
    public String getNM() {
        return null;
    }

    @Override
    public DM_RectF getBBox() {
        // A zero-size box, because all four edges come from the one point. For example, a position
        // of (120, 80) yields a rect of (120, 80, 120, 80).
        return new DM_RectF(this.position.x, this.position.y, this.position.x, this.position.y);
    }

    @Override
    public String getContents() {
        return null;
    }

    @Override
    public String getType() {
        return "Text";
    }

    @Override
    public String getBorderStyle() {
        return null;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public ArrayList<Float> getDashes() {
        return null;
    }

    @Override
    public String getCreationDate() {
        return null;
    }

    @Override
    public String getModifiedDate() {
        return null;
    }

    @Override
    public int getFlags() {
        return 4;
    }

    @Override
    public String getSubject() {
        return null;
    }

    @Override
    public long suppliedProperties() {
        return 0;
    }

    @Override
    public String getIconName() {
        return "";
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getCuserId() {
        return null;
    }

    @Override
    public String getReplyTo() {
        return null;
    }

    @Override
    public String getReplyType() {
        return null;
    }

    @Override
    public String getIntent() {
        return null;
    }

    @Override
    public float getLineWidth() {
        return 0;
    }

    @Override
    public String getServerTime() {
        return null;
    }

    @Override
    public String getModuleName() {
        // The module name reported for the annotation that is created.
        return "TextSelectModule";
    }
}
