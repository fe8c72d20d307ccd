package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Values of a polygon, cloud or polyline drawn with an add tool, in PDF coordinates. It supplies
 * the common values and the vertex, arrow, fill and border-effect bits PLG_Annot reads.
 */
class PolygonData implements PolygonProperties {
    String type;
    int pageIndex;
    ArrayList<PointF> vertices;
    DM_RectF bbox;
    int color;
    int opacity;
    float lineWidth;
    String startArrowStyle = "None";
    String endArrowStyle = "None";
    int hasFillColor;
    int fillColor;
    String beStyle = "";
    int beType;
    private final String nm = AnnotUtil.getUuid(null);
    private final String date = AnnotUtil.getCurrentDate();

    @Override
    public long suppliedProperties() {
        // common: bbox, color, opacity, width, flags, subject, author, dates, intent, border style;
        // polygon: vertices, start and end arrows, fill, border effect
        return 0x2L | 0x4L | 0x8L | 0x10L | 0x20L | 0x40L | 0x100L | 0x200L | 0x400L | 0x2000L
                | 0x4000L | 0x20000000000L | 0x40000000000L | 0x80000000000L | 0x100000000000L
                | 0x200000000000L;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String getNM() {
        return nm;
    }

    @Override
    public DM_RectF getBBox() {
        return bbox;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getOpacity() {
        return opacity;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public int getFlags() {
        // print
        return 4;
    }

    @Override
    public String getSubject() {
        return type;
    }

    @Override
    public String getAuthor() {
        return DisplayUtil.getAuthor(AppContext.getInstance().getReaderContext().getDocView().getDocument());
    }

    @Override
    public String getCreationDate() {
        return date;
    }

    @Override
    public String getModifiedDate() {
        return date;
    }

    @Override
    public String getContents() {
        return null;
    }

    @Override
    public String getIntent() {
        return "C".equals(beStyle) ? "PolygonCloud" : null;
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
        return null;
    }

    @Override
    public String getReplyType() {
        return null;
    }

    @Override
    public String getCuserId() {
        return null;
    }

    @Override
    public String getServerTime() {
        return null;
    }

    @Override
    public ArrayList<PointF> getVertices() {
        return vertices;
    }

    @Override
    public String getStartArrowStyleName() {
        return startArrowStyle;
    }

    @Override
    public String getEndArrowStyleName() {
        return endArrowStyle;
    }

    @Override
    public int getHasFillColor() {
        return hasFillColor;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public String getBEStyle() {
        return beStyle;
    }

    @Override
    public int getBEType() {
        return beType;
    }
}
