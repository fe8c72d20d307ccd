package com.ralderia.annot.tm;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Properties of a text markup built from a live text selection. Subclasses supply the selection,
 * page, author and type; the geometry comes from the selection's line rects.
 */
public abstract class MarkupAnnot implements AnnotProperties {

    public abstract TextSelection getTextSelection();

    public ArrayList<RectF> getRectFs() {
        return getTextSelection().getRects();
    }

    @Override
    public long suppliedProperties() {
        // bbox, color, opacity, flags, subject, author, dates, contents, intent, reply to/type
        return 0x2L | 0x4L | 0x8L | 0x20L | 0x40L | 0x100L | 0x200L | 0x400L | 0x1000L | 0x2000L
                | 0x10000L | 0x20000L;
    }

    @Override
    public String getNM() {
        return AnnotUtil.getUuid(null);
    }

    @Override
    public DM_RectF getBBox() {
        RectF box = getTextSelection().getBBox();
        return new DM_RectF(box.left, box.top, box.right, box.bottom);
    }

    @Override
    public int getColor() {
        return 0xFFFF00;
    }

    @Override
    public int getOpacity() {
        return 255;
    }

    @Override
    public float getLineWidth() {
        return 1.0f;
    }

    @Override
    public int getFlags() {
        return 4;
    }

    @Override
    public String getSubject() {
        return getType();
    }

    @Override
    public String getCreationDate() {
        return AnnotUtil.getCurrentDate();
    }

    @Override
    public String getModifiedDate() {
        return AnnotUtil.getCurrentDate();
    }

    @Override
    public String getContents() {
        return getTextSelection().getText();
    }

    @Override
    public String getIntent() {
        return "";
    }

    @Override
    public String getBorderStyle() {
        return "S";
    }

    @Override
    public ArrayList<Float> getDashes() {
        return null;
    }

    @Override
    public String getReplyTo() {
        return "";
    }

    @Override
    public String getReplyType() {
        return "";
    }

    @Override
    public String getCuserId() {
        return "";
    }

    @Override
    public String getServerTime() {
        return "";
    }
}
